/*
 * Handles item clicks in one of two modes, fixed by the constructor that was used. With an
 * IconGridDialog, the clicked position picks a preset length, and a new countdown timer is built
 * from stored preferences, added through the activity's list manager and shown at once. With a
 * list of strings, the item id picks the text that a long toast shows.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.alarm.AlarmInfo;
import app.dialog.IconGridDialog;
import app.timer.AlarmStatus;
import app.timer.Category;
import app.events.StatusBarHelper;

import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.ArrayList;

public final class AlarmListItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;

    public final AlarmList activity;

    public final Object data;

    public AlarmListItemClickListener(AlarmList alarmList, IconGridDialog iconGridDialog) {
        this.kind = 0;
        this.activity = alarmList;
        this.data = iconGridDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Object obj = this.data;
        AlarmList alarmList = this.activity;
        switch (this.kind) {
            case 0:
                // The active_status preference decides whether the new timer runs (ACTIVE) or
                // waits (STOP). The constructor receives STOP, and the chosen status is applied
                // only after the times are set.
                AlarmStatus alarmStatus = AlarmList.prefs.getBoolean("active_status", true) ? AlarmStatus.ACTIVE : AlarmStatus.STOP;
                boolean vibrate = AlarmList.prefs.getBoolean("viberate_staus", true);
                int now = StatusBarHelper.millisToSeconds(System.currentTimeMillis());
                Category category = Category.TIMER;
                AlarmInfo alarmInfo = new AlarmInfo(AlarmList.app.loadTimer(category.getValue()), 1,
                        category.getLocalCategoryName(alarmList), 0, 0, null, vibrate, AlarmStatus.STOP, 0L, -1);
                // A stored value of Silent becomes an empty ringtone uri. When nothing is stored,
                // the activity's defaultLabel is used.
                String ringtoneUri = AlarmList.prefs.getString("ringtone_uri", alarmList.defaultLabel);
                if ("Silent".equals(ringtoneUri)) {
                    alarmInfo.ringtoneUri = "";
                } else {
                    alarmInfo.ringtoneUri = ringtoneUri;
                }
                ((IconGridDialog) obj).cancel();
                // All times are seconds. Position 2 picks 300, so with now at 1000 both the
                // planned and the predicted end become 1300. The grid may offer at most ten items,
                // since positions past 9 are outside the table.
                long startTime = alarmInfo.lastUsedTime = now;
                // Preset countdown lengths in seconds, indexed by the clicked position
                int duration = (new int[]{60, 120, 300, 600, 900, 1200, 1800, 2700, 3600, 5400})[i];
                alarmInfo.totalTime = duration;
                alarmInfo.remainTime = duration;
                alarmInfo.startTime = startTime;
                alarmInfo.predictEndTime = alarmInfo.planedEndTime = now + duration;
                alarmInfo.alarmStatus = alarmStatus;
                alarmList.listManager.addAlarm(alarmInfo);
                AlarmList.reloadList();
                AlarmList.refreshNotification();
                return;
            default:
                ArrayList arrayList = (ArrayList) obj;
                // The row id, not the position, indexes the list, so every id must be a valid
                // index into it.
                Toast.makeText(alarmList, (String) arrayList.get((int) j), Toast.LENGTH_LONG).show();
                return;
        }
    }

    public AlarmListItemClickListener(AlarmList alarmList, ArrayList arrayList, AlertDialog alertDialog) {
        this.kind = 1;
        this.activity = alarmList;
        this.data = arrayList;
    }
}
