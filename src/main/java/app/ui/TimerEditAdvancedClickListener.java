/*
 * Dialog click handler for the TimerEditAdvanced settings screen, in which kind selects the
 * setting the tapped index changes: the timer to trigger (kinds 0 to 2), how early to ring, how
 * many snoozes, or the snooze length. Each branch writes fields on the activity, usually updates a
 * preference screen's summary, and then calls adapter.notifyDataSetChanged so the list redraws.
 * Kind 0 only records a tapped timer and kind 1 turns that record into trigger mode 1, so kind 0
 * must run before kind 1 for a timer to be set.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;

import app.alarm.AlarmInfo;
import app.dialog.ListPickerDialog;
import webview.feature.ActivityWrapper;
import app.timer.SnoozeOption;
import app.util.SqlUtils;

public final class TimerEditAdvancedClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TimerEditAdvanced activity;

    public TimerEditAdvancedClickListener(TimerEditAdvanced timerEditAdvanced, int i) {
        this.kind = i;
        this.activity = timerEditAdvanced;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TimerEditAdvanced timerEditAdvanced;
        switch (this.kind) {
            case 0:
                timerEditAdvanced = this.activity;
                // The toast echoes the label at index i, and i must also be a valid index into
                // timers, since both are read at the same position.
                Toast.makeText(timerEditAdvanced.getApplicationContext(), timerEditAdvanced.triggerLabels[i].toString(), Toast.LENGTH_SHORT).show();
                timerEditAdvanced.selectedTimer = (AlarmInfo) timerEditAdvanced.timers.get(i);
                timerEditAdvanced.triggerTimerId = timerEditAdvanced.selectedTimer.alarmId;
                return;
            case 1:
                timerEditAdvanced = this.activity;
                // A zero id means no timer was picked, so the summary shows never and triggerMode
                // is left as it was.
                if (timerEditAdvanced.triggerTimerId != 0) {
                    timerEditAdvanced.triggerMode = 1;
                    String description = timerEditAdvanced.describeTimer(timerEditAdvanced.selectedTimer);
                    timerEditAdvanced.triggerScreen.setSummary(timerEditAdvanced.getString(R.string.trigger) + ": " + description);
                } else {
                    timerEditAdvanced.triggerScreen.setSummary(timerEditAdvanced.getString(R.string.never));
                }
                timerEditAdvanced.adapter.notifyDataSetChanged();
                return;
            case 2:
                timerEditAdvanced = this.activity;
                // Both trigger mode and id are cleared, so a later kind 1 confirm shows never
                // until a timer is picked again.
                timerEditAdvanced.triggerMode = 0;
                timerEditAdvanced.triggerTimerId = 0;
                timerEditAdvanced.triggerScreen.setSummary(timerEditAdvanced.getString(R.string.never));
                timerEditAdvanced.adapter.notifyDataSetChanged();
                return;
            case 3:
                timerEditAdvanced = this.activity;
                if (i == 0) {
                    // earlyRing is in seconds: indexes 0 to 4 give 0, 60, 180, 300 and 600,
                    // matching the on time, 1, 3, 5 and 10 minute summaries.
                    timerEditAdvanced.earlyRing = 0L;
                    timerEditAdvanced.earlyRingScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.on_time));
                } else if (i == 1) {
                    timerEditAdvanced.earlyRing = 60L;
                    timerEditAdvanced.earlyRingScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.m1_minute));
                } else if (i == 2) {
                    timerEditAdvanced.earlyRing = 180L;
                    timerEditAdvanced.earlyRingScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.m3_minute));
                } else if (i == 3) {
                    timerEditAdvanced.earlyRing = 300L;
                    timerEditAdvanced.earlyRingScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.m5_minute));
                } else if (i == 4) {
                    timerEditAdvanced.earlyRing = 600L;
                    timerEditAdvanced.earlyRingScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.m10_minute));
                } else if (i == 5) {
                    final int defaultIndex = TimerEditAdvanced.defaultIndex;
                    String[] permissions = Timers4MePlus.databaseNames;
                    // ISEARLYRING is committed true before the type 6 ListPickerDialog is built
                    // and shown, then committed false once show returns, so the flag is true only
                    // while show runs.
                    SharedPreferences.Editor editor = (timerEditAdvanced.prefs = timerEditAdvanced.getSharedPreferences("com.telmelio.timers4me", 0))
                            .edit();
                    String key = Preferences.ISEARLYRING;
                    editor.putBoolean(key, true);
                    editor.commit();
                    ListPickerDialog pickerDialog = new ListPickerDialog(timerEditAdvanced);
                    pickerDialog.dialogType = 6;
                    pickerDialog.show();
                    pickerDialog.listener = new ActivityWrapper(timerEditAdvanced, 9);
                    SharedPreferences.Editor editor2 = timerEditAdvanced.prefs.edit();
                    editor2.putBoolean(key, false);
                    editor2.commit();
                }
                timerEditAdvanced.adapter.notifyDataSetChanged();
                // The choice dialog is cancelled on every branch, including the one that opened
                // the custom picker.
                dialogInterface.cancel();
                return;
            case 4: {
                timerEditAdvanced = this.activity;
                int count = 3;
                final int snoozeCount = timerEditAdvanced.snoozeCount;
                final int selectedYear = AlarmClockEdit.selectedYear;
                // The index maps to a snooze count: 0 gives 0, 1 gives 1, 2 gives 3, 3 gives 5,
                // and 4 gives 10000, which is shown as always. Index 5 keeps the current count
                // while a number picker asks for a new one, and any other index also gives 0.
                if (i == 1) {
                    count = 1;
                } else if (i == 2) {
                    count = 3;
                } else if (i == 3) {
                    count = 5;
                } else if (i == 4) {
                    count = 10000;
                } else if (i == 5) {
                    count = snoozeCount;
                } else {
                    count = 0;
                }
                timerEditAdvanced.snoozeCount = count;
                if (i == 4) {
                    timerEditAdvanced.getString(R.string.always);
                    timerEditAdvanced.snoozeCountScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.always));
                } else if (i == 0) {
                    timerEditAdvanced.getString(R.string.no_snooze);
                    timerEditAdvanced.snoozeCountScreen.setSummary(timerEditAdvanced.getResources().getString(R.string.no_snooze));
                } else if (i == 5) {
                    // The picker's OK button goes to DialogClickListener2 kind 11, which receives
                    // the CustomNumberPicker to read.
                    final View contentView = timerEditAdvanced.getLayoutInflater().inflate(R.layout.custom_number_picker_dialog, (ViewGroup) timerEditAdvanced.findViewById(R.id.number_picker_layout));
                    final CustomNumberPicker snoozeCountPicker = (CustomNumberPicker) contentView.findViewById(R.id.number_picker);
                    new AlertDialog.Builder(timerEditAdvanced).setView(contentView)
                            .setPositiveButton(timerEditAdvanced.getString(R.string.ok), new DialogClickListener2(timerEditAdvanced, 11, snoozeCountPicker))
                            .setNegativeButton(timerEditAdvanced.getString(R.string.cancel), null).show();
                } else {
                    // Counts other than 1 are shown as the number followed by the times string, as
                    // for 3 or 5; an unexpected index also arrives here, with count 0.
                    String times = count == 1 ? timerEditAdvanced.getString(R.string.one_times)
                            : SqlUtils.builderOf(count).append(timerEditAdvanced.getString(R.string.times)).toString();
                    timerEditAdvanced.snoozeCountScreen.setSummary(times);
                }
                timerEditAdvanced.adapter.notifyDataSetChanged();
                dialogInterface.cancel();
                return;
            }
            default:
                timerEditAdvanced = this.activity;
                // The chosen option's value is multiplied by 60, so an option of 5 stores 300, and
                // the summary text comes from SnoozeOption for the same index.
                timerEditAdvanced.snoozeDuration = SnoozeOption.getSnoozeTime(i) * 60;
                timerEditAdvanced.snoozeDurationScreen.setSummary(SnoozeOption.getSnoozeTimeString(i));
                timerEditAdvanced.adapter.notifyDataSetChanged();
                dialogInterface.cancel();
                return;
        }
    }
}
