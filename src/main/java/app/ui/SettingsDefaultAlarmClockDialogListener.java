/*
 * Saves alarm clock defaults chosen in settings dialogs, where the click argument is the picked
 * list position. Kind 0 maps the position to a snooze length, kind 1 to an early-ring offset in
 * seconds, and any other kind to a snooze count. Each writes through the activity's editor,
 * updates the summary and cancels the dialog. For position 5 of the early-ring and snooze-count
 * lists, a custom picker dialog opens instead, and DialogClickListener2 handles its OK button.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import app.timer.SnoozeOption;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingsDefaultAlarmClock;

public final class SettingsDefaultAlarmClockDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final SettingsDefaultAlarmClock activity;

    public SettingsDefaultAlarmClockDialogListener(SettingsDefaultAlarmClock settingsDefaultAlarmClock, int i) {
        this.kind = i;
        this.activity = settingsDefaultAlarmClock;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDefaultAlarmClock settingsDefaultAlarmClock = this.activity;
        String str = "";
        switch (this.kind) {
            case 0:
                // The stored value is the time that SnoozeOption maps the position to, not the
                // position itself. The summary uses the text for the same position.
                int snoozeTime = SnoozeOption.getSnoozeTime(i);
                settingsDefaultAlarmClock.snoozeDurationPreference.setSummary(SnoozeOption.getSnoozeTimeString(i));
                SharedPreferences.Editor editor = settingsDefaultAlarmClock.editor;
                editor.putInt("alarm_clock_snooze_time", snoozeTime);
                editor.commit();
                dialogInterface.cancel();
                return;
            case 1:
                if (i == 0) {
                    // Offsets are in seconds: positions 1 to 4 give 60, 180, 300 and 600, which is
                    // 1, 3, 5 and 10 minutes early. Position 0 rings on time.
                    settingsDefaultAlarmClock.editor.putLong("alarm_clock_early_ring", 0);
                    settingsDefaultAlarmClock.earlyRingPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.on_time));
                } else if (i == 1) {
                    settingsDefaultAlarmClock.editor.putLong("alarm_clock_early_ring", 60);
                    settingsDefaultAlarmClock.earlyRingPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.m1_minute));
                } else if (i == 2) {
                    settingsDefaultAlarmClock.editor.putLong("alarm_clock_early_ring", 180);
                    settingsDefaultAlarmClock.earlyRingPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.m3_minute));
                } else if (i == 3) {
                    settingsDefaultAlarmClock.editor.putLong("alarm_clock_early_ring", 300);
                    settingsDefaultAlarmClock.earlyRingPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.m5_minute));
                } else if (i == 4) {
                    settingsDefaultAlarmClock.editor.putLong("alarm_clock_early_ring", 600);
                    settingsDefaultAlarmClock.earlyRingPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.m10_minute));
                } else if (i == 5) {
                    // The ISEARLYRING flag is set true in a separate private preferences file
                    // while the picker dialog is inflated and shown. It is set back to false as
                    // soon as show returns, while the dialog is still open.
                    SharedPreferences.Editor edit = settingsDefaultAlarmClock.getSharedPreferences("com.telmelio.timers4me", 0).edit();
                    String flagKey = Preferences.ISEARLYRING;
                    edit.putBoolean(flagKey, true);
                    edit.commit();
                    View inflate = settingsDefaultAlarmClock.getLayoutInflater().inflate(R.layout.early_ring_custom_timer_picker, (ViewGroup) settingsDefaultAlarmClock.findViewById(R.id.tp_layout));
                    CustomTimePicker customTimePicker = (CustomTimePicker) inflate.findViewById(R.id.timePicker);
                    new AlertDialog.Builder(settingsDefaultAlarmClock).setView(inflate).setPositiveButton(settingsDefaultAlarmClock.getString(R.string.ok), new DialogClickListener2(settingsDefaultAlarmClock, 5, customTimePicker)).setNegativeButton(settingsDefaultAlarmClock.getString(R.string.cancel), null).show();
                    SharedPreferences.Editor edit2 = settingsDefaultAlarmClock.getSharedPreferences("com.telmelio.timers4me", 0).edit();
                    edit2.putBoolean(flagKey, false);
                    edit2.commit();
                }
                // The put calls above only stage values, and this commit writes them. For position
                // 5, nothing new was staged here.
                settingsDefaultAlarmClock.editor.commit();
                dialogInterface.cancel();
                return;
            default:
                // Position 4 shows the always text and position 0 the no_snooze text. Other
                // positions use positionToValue: a value of 1 shows the one_times text.
                if (i == 4) {
                    settingsDefaultAlarmClock.snoozeCountPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.always));
                } else if (i == 0) {
                    settingsDefaultAlarmClock.snoozeCountPreference.setSummary(settingsDefaultAlarmClock.getResources().getString(R.string.no_snooze));
                } else if (i == 5) {
                    settingsDefaultAlarmClock.prefs.getInt("alarm_clock_snooze_count", 0);
                    View inflate2 = settingsDefaultAlarmClock.getLayoutInflater().inflate(R.layout.custom_number_picker_dialog, (ViewGroup) settingsDefaultAlarmClock.findViewById(R.id.number_picker_layout));
                    CustomNumberPicker customNumberPicker = (CustomNumberPicker) inflate2.findViewById(R.id.number_picker);
                    new AlertDialog.Builder(settingsDefaultAlarmClock).setView(inflate2).setPositiveButton(settingsDefaultAlarmClock.getString(R.string.ok), new DialogClickListener2(settingsDefaultAlarmClock, 3, customNumberPicker)).setNegativeButton(settingsDefaultAlarmClock.getString(R.string.cancel), null).show();
                } else {
                    // The number is joined to the times string with no separator. A value of 3,
                    // for example, shows 3 followed directly by that string.
                    String string = SettingsDefaultAlarmClock.positionToValue(settingsDefaultAlarmClock, i) + settingsDefaultAlarmClock.getString(R.string.times);
                    if (SettingsDefaultAlarmClock.positionToValue(settingsDefaultAlarmClock, i) == 1) {
                        str = settingsDefaultAlarmClock.getString(R.string.one_times);
                    } else {
                        str = string;
                    }
                    settingsDefaultAlarmClock.snoozeCountPreference.setSummary(str);
                }
                // Position 5 stores nothing here; the number picker saves the count once the user
                // confirms it.
                if (i != 5) {
                    // Positions 0 and 4 are also stored as whatever positionToValue returns for
                    // them, so that mapping decides how no snooze and always are kept in storage.
                    settingsDefaultAlarmClock.editor.putInt("alarm_clock_snooze_count", SettingsDefaultAlarmClock.positionToValue(settingsDefaultAlarmClock, i));
                    settingsDefaultAlarmClock.editor.commit();
                }
                dialogInterface.cancel();
                return;
        }
    }
}
