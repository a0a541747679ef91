/*
 * Runs one of two steps for the alarm list. Kind 0 loads the timer list and whether any alarm is
 * in progress, then passes both to AlarmListUpdateRunnable on the UI thread, logging any exception
 * instead of throwing it. Any other kind sends a message with what = 1 to the activity's handler.
 */
package app.ui;

import android.os.Message;
import android.util.Log;

import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.ArrayList;

public final class AlarmListRefreshRunnable implements Runnable {

    public final int kind;

    public final AlarmList activity;

    public AlarmListRefreshRunnable(AlarmList alarmList, int i) {
        this.kind = i;
        this.activity = alarmList;
    }

    @Override
    public final void run() {
        AlarmList alarmList = this.activity;
        switch (this.kind) {
            case 0:
                try {
                    ArrayList timers = AlarmList.loadTimers();
                    boolean hasRunningTimer = AlarmList.app.database.hasAlarmsInProgress();
                    // Loading runs on the calling thread. Applying the result is posted to the UI
                    // thread, because the adapter and its views may only be changed there.
                    alarmList.runOnUiThread(new AlarmListUpdateRunnable(timers, hasRunningTimer));
                } catch (Exception e) {
                    Log.e("AlarmList", "Error in async timer list refresh: " + e.getMessage(), e);
                }
                return;
            default:
                Message obtainMessage = new Message();
                obtainMessage.what = 1;
                alarmList.messageHandler.sendMessage(obtainMessage);
                return;
        }
    }
}
