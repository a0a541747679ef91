/*
 * Applies a timer style chosen in a dialog of radio buttons, storing it under timer_ui_style. Mode
 * 0 selects the classic style and any other mode the modern one.
 */
package app.ui;

import android.view.View;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingsTimer;

public final class TimerStyleClickListener implements View.OnClickListener {

    public final int mode;
    public final android.app.AlertDialog dialog;
    public final SettingsTimer activity;
    public final android.widget.RadioButton button;

    public TimerStyleClickListener(SettingsTimer activity, android.widget.RadioButton button, android.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Checks the tapped radio button, commits the style key, shows the matching
                // summary and closes the dialog.
                button.setChecked(true);
                SettingsTimer settings = activity;
                settings.prefsEditor.putString("timer_ui_style", "timer_class_style");
                settings.prefsEditor.commit();
                settings.timerStylePref.setSummary(settings.getString(R.string.classical_mode));
                dialog.dismiss();
                break;
            default:
                button.setChecked(true);
                SettingsTimer settings2 = activity;
                // The modern branch differs only in the stored value and the summary string.
                settings2.prefsEditor.putString("timer_ui_style", "timer_modern_style");
                settings2.prefsEditor.commit();
                settings2.timerStylePref.setSummary(settings2.getString(R.string.timer_style_modern));
                dialog.dismiss();
                break;
        }
    }
}
