/*
 * Saves choices from the alarm clock settings dialogs, where the click argument is the chosen list
 * position. Kind 0 sets the time entry pattern, kind 1 the vibrate pattern, and any other kind the
 * page finish mode. Each writes the preference, updates the matching summary and cancels the
 * dialog.
 */
package app.ui;

import android.content.DialogInterface;

import app.timer.VibratePattern;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingAlarmClock;

public final class SettingAlarmClockDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final SettingAlarmClock activity;

    public SettingAlarmClockDialogListener(SettingAlarmClock settingAlarmClock, int i) {
        this.kind = i;
        this.activity = settingAlarmClock;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                SettingAlarmClock settingAlarmClock = this.activity;
                // Position 0 stores edit_time and position 1 stores advanced_pattern. Any other
                // value, such as a button index, returns without saving or closing the dialog.
                if (i == 0) {
                    settingAlarmClock.preferences.edit().putString("enter_pattern", "edit_time").commit();
                    settingAlarmClock.enterPatternPreference.setSummary(settingAlarmClock.getString(R.string.easy_pattern));
                    dialogInterface.cancel();
                    return;
                } else if (i == 1) {
                    settingAlarmClock.preferences.edit().putString("enter_pattern", "advanced_pattern").commit();
                    settingAlarmClock.enterPatternPreference.setSummary(settingAlarmClock.getString(R.string.advanced_pattern));
                    dialogInterface.cancel();
                    return;
                } else {
                    return;
                }
            case 1:
                SettingAlarmClock settingAlarmClock1 = this.activity;
                // The position itself is stored as the pattern index, so the dialog items must be
                // in the order that VibratePattern.getVibratePatternString expects.
                settingAlarmClock1.vibratePatternPreference.setSummary(VibratePattern.getVibratePatternString(i));
                settingAlarmClock1.editor.putInt("alarm_clock_vibrate_pattern", i);
                settingAlarmClock1.editor.commit();
                dialogInterface.cancel();
                return;
            default:
                SettingAlarmClock settingAlarmClock2 = this.activity;
                // Position 0 means auto finish and is stored as true. Every other position means
                // tap to finish and is stored as false.
                settingAlarmClock2.editor.putBoolean("alarm_clock_page_finish_mode", i == 0).commit();
                settingAlarmClock2.finishModePreference.setSummary(i == 0 ? R.string.auto_finish : R.string.tap_to_finish);
                dialogInterface.cancel();
                return;
        }
    }
}
