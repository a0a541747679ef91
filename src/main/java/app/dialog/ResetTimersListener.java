/*
 * Handles the auto-start dialog's buttons. Kind 0 (OK) saves the check box value, pauses every
 * timer whose stored status is ACTIVE or SNOOZE, clears the in-memory active timers, stops the
 * service, cancels notifications, redraws the widgets and ends the process. Every other kind only
 * dismisses. Kind 0 needs dialog.holder to be set and its target to be the AlarmList.
 */
package app.dialog;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmManagerHelper;
import app.timer.AlarmStatus;
import app.ui.RuleLoaderCallback;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.appwidgetprovider.WidgetProvider;

public final class ResetTimersListener implements DialogInterface.OnClickListener {
    public final int version;
    public final AutoStartDialog dialog;

    public ResetTimersListener(AutoStartDialog autoStartDialog, int n) {
        this.version = n;
        this.dialog = autoStartDialog;
    }

    @Override
    public final void onClick(DialogInterface object, int n) {
        AutoStartDialog autoStartDialog = this.dialog;
        switch (this.version) {
            default: {
                autoStartDialog.dismiss();
                return;
            }
            case 0: {
                RuleLoaderCallback holder = autoStartDialog.holder;
                // Read before dismissing; autoStart holds the last state the check box reported.
                boolean bl = autoStartDialog.autoStart;
                AlarmList alarmList = (AlarmList)holder.target;
                autoStartDialog.dismiss();
                SharedPreferences.Editor editor = AlarmList.prefs.edit();
                editor.putBoolean("auto_start_status", bl);
                editor.apply();
                Toast.makeText(alarmList, R.string.saved_auto_start, Toast.LENGTH_SHORT).show();
                AlarmManagerHelper alarmManagerHelper = alarmList.listManager;
                Timers4MePlus app = (Timers4MePlus)alarmManagerHelper.app;
                // Columns are read by position: 0 is the row id and 10 the status code.
                Cursor cursor = app.database.queryAlarmsByStatus();
                // Seconds since the epoch, written as lastusedtime on each paused row.
                long l = System.currentTimeMillis() / 1000L;
                while (cursor.moveToNext()) {
                    AlarmStatus status;
                    int n2 = cursor.getInt(0);
                    // Codes map 0 to SNOOZE, 1 to ACTIVE, 2 to PAUSE and 3 to STOP; any other code
                    // gives null, which the check below skips like PAUSE and STOP.
                    switch (cursor.getInt(10)) {
                        default: {
                            status = null;
                            break;
                        }
                        case 3: {
                            status = AlarmStatus.STOP;
                            break;
                        }
                        case 2: {
                            status = AlarmStatus.PAUSE;
                            break;
                        }
                        case 1: {
                            status = AlarmStatus.ACTIVE;
                            break;
                        }
                        case 0: {
                            status = AlarmStatus.SNOOZE;
                        }
                    }
                    if (status != AlarmStatus.ACTIVE && status != AlarmStatus.SNOOZE) continue;
                    // For each running timer the scheduled alarm is cancelled, its remaining
                    // seconds are read from the application, and the row is rewritten as PAUSE
                    // with that value.
                    alarmManagerHelper.cancelAlarm(n2);
                    int remaining = Timers4MePlus.getRemainingSeconds(n2);
                    AlarmDatabase database = app.database;
                    AlarmStatus paused = AlarmStatus.PAUSE;
                    ContentValues contentValues = new ContentValues();
                    // Status is stored as the enum's ordinal, so PAUSE is written as the same code
                    // 2 that the switch above reads back.
                    contentValues.put("status", Integer.valueOf(paused.ordinal()));
                    contentValues.put("remaintime", Integer.valueOf(remaining));
                    if (l != 0L) {
                        contentValues.put("lastusedtime", Long.valueOf(l));
                    }
                    database.db.update("AlarmInfos", contentValues, "_id=" + n2, null);
                }
                cursor.close();
                // Cleared only after every row is written, so getRemainingSeconds above could
                // still read each timer.
                Timers4MePlus.activeTimers.clear();
                alarmList.stopService(alarmList.serviceIntent);
                Toast.makeText(alarmList, alarmList.getString(R.string.stopped_all), Toast.LENGTH_SHORT).show();
                // The notification is cancelled if the icon setting is on or the icon is not kept
                // after all timers finish, so it may be cancelled twice.
                if (AlarmList.prefs.getBoolean("show_icon", true)) {
                    AlarmList.notifier.cancelAlarmNotifications();
                }
                if (!AlarmList.prefs.getBoolean("timer_hide_icon_after_all_finished", false)) {
                    AlarmList.notifier.cancelAlarmNotifications();
                }
                // The widgets are redrawn directly, before the process ends, so they show the
                // paused timers.
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(alarmList);
                new WidgetProvider().onUpdate(alarmList, widgetManager, widgetManager.getAppWidgetIds(new ComponentName(alarmList, WidgetProvider.class)));
                // System.exit(0) ends the whole process; the return after it is never reached.
                System.exit(0);
                return;
            }
        }
    }
}
