/*
 * Applies a choice made in one of AlarmAdvancedSetting's dialogs back onto that activity. The mode
 * fixed at construction picks the setting, and the clicked item index picks the value. Each branch
 * writes the value and its display string into public fields of the activity, updates the matching
 * preference summary, and then calls notifyDataSetChanged on the activity's adapter so the list
 * redraws. Mode 1 only records which alarm was picked, and mode 2 turns that record into summary
 * text, so mode 1 has to run first for a real choice to be shown. Modes 0 and 4 and the early-ring
 * default cancel the dialog themselves; modes 1 to 3 do not.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.alarm.AlarmInfo;
import app.dialog.ListPickerDialog;
import app.timer.SnoozeOption;
import app.util.SqlUtils;
import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.Preferences;

/**
 * Dialog click handler for AlarmAdvancedSetting; the mode selects the setting being changed.
 */
public final class AlarmSettingClickListener implements DialogInterface.OnClickListener {
    /**
     * The activity whose public fields each branch writes; it also serves as the Context for
     * strings, inflation and preferences.
     */
    public final AlarmAdvancedSetting setting;
    /**
     * Selects the branch in onClick: 0 snooze duration, 1 trigger pick, 2 trigger confirm, 3 no
     * trigger, 4 snooze count, and any other value early ring.
     */
    public final int mode;

    public AlarmSettingClickListener(AlarmAdvancedSetting setting, int mode) {
        this.mode = mode;
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: { // snooze duration
                // The value from SnoozeOption is multiplied by 60 before it is stored, so a
                // returned 5 is kept as 300.
                setting.snoozeDuration = SnoozeOption.getSnoozeTime(which) * 60L;
                // getSnoozeTimeString yields a resource id. Here it is resolved to text for the
                // stored string, and on the next line it is passed as an id to setSummary.
                setting.snoozeDurationStr = setting.getString(SnoozeOption.getSnoozeTimeString(which));
                setting.snoozeDurationPref.setSummary(SnoozeOption.getSnoozeTimeString(which));
                setting.adapter.notifyDataSetChanged();
                dialog.cancel();
                break;
            }

            case 1: { // trigger alarm selection
                // Only records the choice: the toast echoes the picked item, and the summary is
                // left for mode 2 to write.
                Toast.makeText(setting.getApplicationContext(), setting.triggerItems[which].toString(), Toast.LENGTH_SHORT).show();
                setting.selectedIndex = which;
                // triggerItems and alarmList are indexed by the same which, so dialog row N must
                // correspond to alarm N in the list.
                setting.triggerTimer = ((AlarmInfo) setting.alarmList.get(which)).alarmId;
                break;
            }

            case 2: { // trigger confirm
                // A triggerTimer of 0 means that no alarm was picked in mode 1, or that mode 3
                // cleared it. In that case the summary falls back to the none text, and
                // triggerMode is left as it was.
                if (setting.triggerTimer != 0) {
                    setting.triggerMode = 1;
                    // selectedIndex comes from mode 1, and the description of that alarm follows
                    // the simple-trigger label in the summary.
                    String string = setting.describeAlarm((AlarmInfo) setting.alarmList.get(setting.selectedIndex));
                    setting.triggerStr = SqlUtils.concat(string, "");
                    setting.triggerPref.setSummary(setting.getString(R.string.activity_alarm_advanced_trigger_simple) + ": " + string);
                } else {
                    setting.triggerPref.setSummary(setting.getString(R.string.activity_alarm_advanced_trigger_none));
                    setting.triggerStr = setting.getString(R.string.activity_alarm_advanced_trigger_none);
                }
                setting.adapter.notifyDataSetChanged();
                break;
            }

            case 3: { // trigger no alarm
                // Clears both the mode and the alarm id, so a later mode 2 confirm sees 0 and
                // shows the none text.
                setting.triggerMode = 0;
                setting.triggerTimer = 0;
                setting.triggerPref.setSummary(setting.getString(R.string.activity_alarm_advanced_trigger_none));
                setting.triggerStr = setting.getString(R.string.activity_alarm_advanced_trigger_none);
                setting.adapter.notifyDataSetChanged();
                break;
            }

            case 4: { // snooze count
                // Item 5 keeps the current count, because the custom value is set later by
                // MultiDialogClickListener (kind 0).
                int newCount = setting.snoozeCount;
                // Maps the item index to a count: 0 gives 0, 1 gives 1, 2 gives 3, 3 gives 5, 4
                // gives 10000, and 5 keeps the current count. Any other index falls to 0.
                switch (which) {
                    case 5: {
                        // custom count is set later from the number picker
                        newCount = setting.snoozeCount;
                        break;
                    }
                    case 4: {
                        newCount = 10000;
                        break;
                    }
                    case 3: {
                        newCount = 5;
                        break;
                    }
                    case 2: {
                        newCount = 3;
                        break;
                    }
                    case 1: {
                        newCount = 1;
                        break;
                    }
                    case 0: {
                        newCount = 0;
                        break;
                    }
                    default: {
                        newCount = 0;
                        break;
                    }
                }
                // For item 5 this writes back the unchanged count, and its summary is left to the
                // number picker dialog.
                setting.snoozeCount = newCount;
                // Items 4 and 0 get fixed labels, item 5 opens the picker, and items 1 to 3 build
                // a label from the count.
                if (which == 4) {
                    setting.snoozeCountStr = setting.getString(R.string.activity_alarm_uncertain);
                    setting.snoozeCountPref.setSummary(setting.getResources().getString(R.string.activity_alarm_uncertain));
                } else if (which == 0) {
                    setting.snoozeCountStr = setting.getString(R.string.activity_alarm_advanced_no);
                    setting.snoozeCountPref.setSummary(setting.getResources().getString(R.string.activity_alarm_advanced_no));
                } else if (which == 5) {
                    // The picker layout is inflated with the activity's rl_number_picker view as
                    // parent. Cancel has no listener, so dismissing the picker leaves the previous
                    // count untouched.
                    View numberPickerView = setting.getLayoutInflater().inflate(R.layout.number_picker_dialog, (ViewGroup) setting.findViewById(R.id.rl_number_picker));
                    CustomNumberPicker picker = (CustomNumberPicker) numberPickerView.findViewById(R.id.np_snooze_count);
                    AlertDialog.Builder builder = new AlertDialog.Builder(setting);
                    builder.setView(numberPickerView)
                            .setPositiveButton(setting.getString(R.string.OK), new MultiDialogClickListener(setting, 0, picker))
                            .setNegativeButton(setting.getString(R.string.cancel), null)
                            .show();
                } else {
                    // The count is followed by the unit text, so item 2 gives 3 plus the unit
                    // string; a count of 1 is replaced by the once label just after.
                    setting.snoozeCountStr = setting.snoozeCount + setting.getString(R.string.activity_alarm_advanced_time_unit);
                    if (setting.snoozeCount == 1) {
                        setting.snoozeCountStr = setting.getString(R.string.activity_alarm_advanced_once);
                    }
                    setting.snoozeCountPref.setSummary(setting.snoozeCountStr);
                }
                setting.adapter.notifyDataSetChanged();
                // Cancelled even when item 5 has just shown the number picker, so only the picker
                // stays on screen.
                dialog.cancel();
                break;
            }

            default: { // early ring
                // Items 0 to 4 set the early-ring offset to 0, 60, 180, 300 or 600 with a matching
                // label. Item 5 opens a list picker instead and leaves earlyRing unchanged.
                if (which == 0) {
                    setting.earlyRing = 0L;
                    setting.earlyRingStr = setting.getString(R.string.activity_alarm_advanced_punctual);
                    setting.earlyRingPref.setSummary(setting.getResources().getString(R.string.activity_alarm_advanced_punctual));
                } else if (which == 1) {
                    setting.earlyRing = 60L;
                    setting.earlyRingStr = setting.getString(R.string.activity_alarm_early_one);
                    setting.earlyRingPref.setSummary(setting.getResources().getString(R.string.activity_alarm_early_one));
                } else if (which == 2) {
                    setting.earlyRing = 180L;
                    setting.earlyRingStr = setting.getString(R.string.activity_alarm_early_three);
                    setting.earlyRingPref.setSummary(setting.getResources().getString(R.string.activity_alarm_early_three));
                } else if (which == 3) {
                    setting.earlyRing = 300L;
                    setting.earlyRingStr = setting.getString(R.string.activity_alarm_early_five);
                    setting.earlyRingPref.setSummary(setting.getResources().getString(R.string.activity_alarm_early_five));
                } else if (which == 4) {
                    setting.earlyRing = 600L;
                    setting.earlyRingStr = setting.getString(R.string.activity_alarm_early_ten);
                    setting.earlyRingPref.setSummary(setting.getResources().getString(R.string.activity_alarm_early_ten));
                } else if (which == 5) {
                    // ISEARLYRING is written true before the ListPickerDialog is built and shown,
                    // and written false again once show returns, each time with apply.
                    setting.preferences = setting.getSharedPreferences("com.telmelio.timers4me", 0);
                    SharedPreferences.Editor editor = setting.preferences.edit();
                    editor.putBoolean(Preferences.ISEARLYRING, true);
                    editor.apply();
                    ListPickerDialog listDialog = new ListPickerDialog(setting);
                    listDialog.dialogType = 6;
                    listDialog.show();
                    listDialog.listener = new RuleLoaderCallback(setting);
                    setting.preferences = setting.getSharedPreferences("com.telmelio.timers4me", 0);
                    editor = setting.preferences.edit();
                    editor.putBoolean(Preferences.ISEARLYRING, false);
                    editor.apply();
                }
                // Runs for every item, including 5, which changes no early-ring field here.
                setting.adapter.notifyDataSetChanged();
                dialog.cancel();
                break;
            }
        }
    }
}
