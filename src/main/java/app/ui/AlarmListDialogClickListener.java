/*
 * Reacts to alarm-list dialog choices by kind. Kind 0 cancels the scheduled alarms, empties the
 * timer tables and the in-memory activeTimers, then refreshes the list and the notification. Kind
 * 1 records the picked alarm's id as the activity's pendingId, and any other kind resets pendingId
 * to 0.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.Cursor;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;

public final class AlarmListDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final AlarmList activity;

    public AlarmListDialogClickListener(AlarmList alarmList, int i) {
        this.kind = i;
        this.activity = alarmList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                AlarmManagerHelper alarmManagerHelper = this.activity.listManager;
                Timers4MePlus timers = (Timers4MePlus) alarmManagerHelper.timers;
                // Cancel the scheduled alarms before the tables are cleared
                Cursor cursor = timers.database.db.query(true, "AlarmInfos", null, "status=0 OR status=1", null, null,
                        null, null, null);
                // Only rows with status 0 or 1 are cancelled, and column 0 of each row is passed
                // as the alarm id. An empty result skips the loop.
                if (cursor.moveToFirst()) {
                    do {
                        alarmManagerHelper.cancelAlarm(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // A where clause of plain "_id" matches each row whose _id is non-zero. The
                // in-memory activeTimers is cleared to match.
                timers.database.db.delete("AlarmInfos", "_id", null);
                Timers4MePlus.activeTimers.clear();
                timers.database.db.delete("TaskAlarmInfos", "_id", null);
                alarmManagerHelper.updateStatus(0, Boolean.TRUE);
                alarmManagerHelper.refresh();
                AlarmList.reloadList();
                AlarmList.refreshNotification();
                return;
            }
            case 1:
                AlarmList alarmList = this.activity;
                // The which argument indexes the activity's timers list, so that list must be in
                // the same order as the dialog's items.
                alarmList.pendingId = ((AlarmInfo) alarmList.timers.get(i)).alarmId;
                return;
            default:
                this.activity.pendingId = 0;
                return;
        }
    }
}
