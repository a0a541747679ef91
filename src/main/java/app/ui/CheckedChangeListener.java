package app.ui;

import android.widget.CompoundButton;

import com.telmelio.timers4meplus.activity.PreferenceCardViews;
import com.telmelio.timers4meplus.activity.Preferences;

/**
 * Shared checked-change listener whose behaviour is chosen by kind: 0 persists the auto-start
 * switch; any other kind (a material Chip role) does nothing here.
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
                // Any other kind was material's Chip forwarding to its internal checked listener,
                // a private field of Chip; that library role is left out (Chip runs its own).
                return;
        }
    }
}
