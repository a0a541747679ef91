/*
 * Takes a new picker value, truncates it to int and holds it within 1..730. The result is stored
 * in the activity's static repeatTimes and written to the times field.
 */
package app.ui;

import app.picker.ValueListener;

import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;

import java.math.BigDecimal;

public final class RepeatDaysListener implements ValueListener {
    public final SettingsDefinedRepeatActivity activity;

    public RepeatDaysListener(SettingsDefinedRepeatActivity settingsDefinedRepeatActivity) {
        this.activity = settingsDefinedRepeatActivity;
    }

    @Override
    public final void onValueChanged(BigDecimal bigDecimal) {
        SettingsDefinedRepeatActivity.repeatTimes = bigDecimal.intValue();
        if (SettingsDefinedRepeatActivity.repeatTimes < 1) {
            SettingsDefinedRepeatActivity.repeatTimes = 1;
        }
        // 730 is the same ceiling the times text watcher applies, so picker and typed input agree;
        // e.g. 1000 becomes 730 and 0 becomes 1.
        if (SettingsDefinedRepeatActivity.repeatTimes > 730) {
            SettingsDefinedRepeatActivity.repeatTimes = 730;
        }
        this.activity.timesValue.setText(String.valueOf(SettingsDefinedRepeatActivity.repeatTimes));
    }
}
