/*
 * Scheduled work for TriggerActivity that stops the alarm effects and then either snoozes again or
 * dismisses. Mode 0 decides by snoozeCount alone. Any other mode first reads timer_no_auto_snooze
 * from prefs: 0 dismisses at once, and a missing key counts as 1. A snooze spends one from
 * snoozeCount unless the count is 10000. It goes through snoozeWithNotification(true) when
 * snoozeMinutes is 0, and through snoozeFromKey otherwise. run executes on the Timer's background
 * thread, so the activity methods are called from that thread, not the UI thread.
 */
package app.ui;

import com.telmelio.timers4meplus.activity.TriggerActivity;

import java.util.TimerTask;

/**
 * TimerTask for trigger snooze/timeout behavior in TriggerActivity.
 * Mode discriminates which activity logic to run.
 */
public final class TriggerTimerTask extends TimerTask {
    public final int mode;
    public final TriggerActivity activity;

    public TriggerTimerTask(TriggerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                activity.stopAlarmEffects();
                // A count of 3 snoozes and drops to 2, while a count of 0 or below is dismissed
                // with snoozeCount set to -1.
                if (activity.snoozeCount > 0) {
                    // 10000 stands for an unlimited snooze count
                    if (activity.snoozeCount != 10000) {
                        --activity.snoozeCount;
                    }
                    // A snoozeMinutes of 0 (custom length) snoozes through the notification path,
                    // as playback ending does, instead of ringing again at once.
                    if (activity.snoozeMinutes == 0) {
                        activity.snoozeWithNotification(true);
                    } else {
                        activity.snoozeFromKey();
                    }
                } else {
                    activity.snoozeCount = -1;
                    activity.handleDismiss();
                }
                break;
            }
            default: {
                activity.stopAlarmEffects();
                int prefSnooze = activity.prefs.getInt("timer_no_auto_snooze", 1);
                // A value of 0 dismisses regardless of how many snoozes remain.
                if (prefSnooze == 0) {
                    activity.snoozeCount = -1;
                    activity.handleDismiss();
                } else {
                    if (activity.snoozeCount > 0) {
                        if (activity.snoozeCount != 10000) {
                            --activity.snoozeCount;
                        }
                        if (activity.snoozeMinutes == 0) {
                            activity.snoozeWithNotification(true);
                        } else {
                            activity.snoozeFromKey();
                        }
                    } else {
                        activity.snoozeCount = -1;
                        activity.handleDismiss();
                    }
                }
                break;
            }
        }
    }
}
