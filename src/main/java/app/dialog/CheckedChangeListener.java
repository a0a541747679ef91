/*
 * Copies a compound button's checked state into a holder chosen by field. Kind 0 writes
 * AutoStartDialog.autoStart, kind 1 a CheckBoxPreference, kind 2 a SwitchPreference, and any other
 * kind a SwitchPreferenceCompat. The holder's runtime type must match its kind, or the cast throws
 * ClassCastException.
 */
package app.dialog;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int field;
    public final Object holder;

    public CheckedChangeListener(Object object, int n) {
        this.field = n;
        this.holder = object;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        switch (this.field) {
            default: {
                // Every kind other than 0, 1 and 2 lands here.
                TwoStatePreference preference = (SwitchPreferenceCompat)this.holder;
                preference.setChecked(bl);
                return;
            }
            case 2: {
                TwoStatePreference preference = (SwitchPreference)this.holder;
                preference.setChecked(bl);
                return;
            }
            case 1: {
                TwoStatePreference preference = (CheckBoxPreference)this.holder;
                preference.setChecked(bl);
                return;
            }
            // Case 0 has no body and falls out of the switch to the assignment after it.
            case 0:
        }
        ((AutoStartDialog)this.holder).autoStart = bl;
    }
}
