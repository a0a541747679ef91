/*
 * Applies a freshly loaded timer list on the UI thread. It sets the shared running-timer flag,
 * replaces the adapter's items with the given ones in order, and tells the adapter to redraw.
 */
package app.ui;

import app.alarm.AlarmInfo;

import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.ArrayList;

public final class AlarmListUpdateRunnable implements Runnable {

    public final boolean hasRunningTimer;

    public final ArrayList timers;

    public AlarmListUpdateRunnable(ArrayList arrayList, boolean z) {
        this.hasRunningTimer = z;
        this.timers = arrayList;
    }

    @Override
    public final void run() {
        AlarmList.hasRunningTimer = this.hasRunningTimer;
        // Clearing first means no item from an earlier load is left behind. notifyDataSetChanged
        // must follow so the list view shows the new contents.
        AlarmList.timerAdapter.timers.clear();
        for (AlarmInfo alarmInfo : (ArrayList<AlarmInfo>) this.timers) {
            AlarmList.timerAdapter.timers.add(alarmInfo);
        }
        AlarmList.timerAdapter.notifyDataSetChanged();
    }
}
