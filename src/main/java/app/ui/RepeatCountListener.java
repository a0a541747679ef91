/*
 * Takes a new picker value, truncates it to int and clamps it into 1..maxValue. The result is
 * stored in the activity's static intervalValue and shown in the unit field.
 */
package app.ui;

import app.picker.ValueListener;

import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;

import java.math.BigDecimal;

public final class RepeatCountListener implements ValueListener {
    public final SettingsDefinedRepeatActivity activity;
    public final int maxValue;

    public RepeatCountListener(SettingsDefinedRepeatActivity settingsDefinedRepeatActivity, int i) {
        this.activity = settingsDefinedRepeatActivity;
        this.maxValue = i;
    }

    @Override
    public final void onValueChanged(BigDecimal bigDecimal) {
        // intValue drops the fraction, so 2.9 becomes 2; the checks below then give 1 for zero or
        // negatives and maxValue for anything larger, e.g. 50 with maxValue 30 becomes 30.
        SettingsDefinedRepeatActivity.intervalValue = bigDecimal.intValue();
        if (SettingsDefinedRepeatActivity.intervalValue < 1) {
            SettingsDefinedRepeatActivity.intervalValue = 1;
        }
        if (SettingsDefinedRepeatActivity.intervalValue > this.maxValue) {
            SettingsDefinedRepeatActivity.intervalValue = this.maxValue;
        }
        this.activity.unitValue.setText(String.valueOf(SettingsDefinedRepeatActivity.intervalValue));
    }
}
