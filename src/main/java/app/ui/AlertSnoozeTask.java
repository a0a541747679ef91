/*
 * Timer callback that ends a ringing alert when its timer fires. It stops the alarm, then snoozes
 * if snoozes remain, spending one unless the count is the unlimited 10000; otherwise it sets
 * snoozeLeft to -1 and dismisses. Mode 0 takes this path directly. Any other mode first reads the
 * clock_no_suto_snooze preference (default 1) and dismisses straight away when it is 0.
 */
package app.ui;

import com.telmelio.timers4meplus.activity.AlertActivity;

import java.util.TimerTask;

public final class AlertSnoozeTask extends TimerTask {
    public final int mode;
    public final AlertActivity activity;

    public AlertSnoozeTask(AlertActivity alertActivity, int i) {
        this.mode = i;
        this.activity = alertActivity;
    }

    @Override
    public final void run() {
        int i;
        switch (mode) {
            case 0: {
                AlertActivity alertActivity = this.activity;
                alertActivity.stopAlarm();
                int i2 = alertActivity.snoozeLeft;
                // Example: 2 becomes 1 and snoozes, 10000 is kept and snoozes, and 0 or -1
                // dismisses.
                if (i2 > 0 || i2 == 10000) {
                    i = this.activity.snoozeLeft;
                    if (i != 10000) {
                        --this.activity.snoozeLeft;
                    }
                    this.activity.snooze();
                } else {
                    this.activity.snoozeLeft = -1;
                    this.activity.dismissAlarm(false);
                }
                return;
            } default: {
                AlertActivity alertActivity = this.activity;
                alertActivity.stopAlarm();
                // A preference value of 0 turns automatic snoozing off; this path leaves
                // snoozeLeft unchanged.
                if (alertActivity.prefs.getInt("clock_no_suto_snooze", 1) == 0) {
                    this.activity.dismissAlarm(false);
                } else {
                    int snoozeCount = this.activity.snoozeLeft;
                    if (snoozeCount > 0 || snoozeCount == 10000) {
                        i = this.activity.snoozeLeft;
                        if (i != 10000) {
                            --this.activity.snoozeLeft;
                        }
                        this.activity.snooze();
                    } else {
                        this.activity.snoozeLeft = -1;
                        this.activity.dismissAlarm(false);
                    }
                }
            }
        }
    }
}
