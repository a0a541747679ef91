package app.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.telmelio.timers4meplus.activity.PreferenceCardViews;
import com.telmelio.timers4meplus.activity.Preferences;

/**
 * Shared checked-change listener whose behaviour is chosen by kind: 0 persists the auto-start
 * switch, any other value forwards to the chip's own listener.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final Object target;

    public CheckedChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                PreferenceCardViews preferenceCardViews = (PreferenceCardViews) this.target;
                // While the card's checked flag is set the change is not persisted, so
                // programmatic toggles do not overwrite the stored value.
                if (!preferenceCardViews.checked) {
                    Preferences preferences = preferenceCardViews.owner;
                    preferences.editor.putBoolean("auto_start_status", z);
                    preferences.editor.commit();
                }
                return;
            default:
                Chip chip = (Chip) this.target;
                // A null forward listener is tolerated; the event is simply dropped.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.r;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                }
                return;
        }
    }
}
