/*
 * Reacts to the alert sound finishing playback. Mode 0 serves an AlertActivity, and any other mode
 * serves a TriggerActivity. Each stops the sound and effects, then either dismisses (when its
 * auto-snooze preference is 0 or no snoozes are left) or spends one snooze, with 10000 as an
 * unlimited count. Finally it unregisters itself from the player.
 */
package app.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import com.telmelio.timers4meplus.activity.AlertActivity;
import com.telmelio.timers4meplus.activity.TriggerActivity;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final Activity activity;

    public MediaCompletionListener(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        boolean z = mode != 0;
        if (!z) {
            // The activity passed with mode 0 must be an AlertActivity; otherwise this cast throws
            // ClassCastException.
            AlertActivity activity = (AlertActivity) this.activity;
            activity.stopAlarm();
            int alertSnooze2 = activity.prefs.getInt("clock_no_suto_snooze", 1);
            if (alertSnooze2 == 0) {
                activity.dismissAlarm(false);
            } else if (activity.snoozeLeft > 0) {
                int snoozeLeft = activity.snoozeLeft;
                if (snoozeLeft != 10000) {
                    activity.snoozeLeft = snoozeLeft - 1;
                }
                activity.snooze();
            } else {
                activity.snoozeLeft = -1;
                activity.dismissAlarm(false);
            }
            ((MediaPlayer) activity.mediaHelper.player).setOnCompletionListener(null);
            return;
        }
        TriggerActivity triggerActivity = (TriggerActivity) this.activity;
        Log.i("TAG", "complete");
        triggerActivity.stopAlarmEffects();
        // The timer side reads its own key, timer_no_auto_snooze, and unlike the alarm side it
        // also sets snoozeCount to -1 when the preference turns auto-snooze off.
        int alertSnooze = triggerActivity.prefs.getInt("timer_no_auto_snooze", 1);
        if (alertSnooze == 0) {
            triggerActivity.snoozeCount = -1;
            triggerActivity.handleDismiss();
        } else if (triggerActivity.snoozeCount > 0) {
            int snoozeLeft2 = triggerActivity.snoozeCount;
            if (snoozeLeft2 != 10000) {
                triggerActivity.snoozeCount = snoozeLeft2 - 1;
            }
            // A snooze length of 0 goes through snoozeWithNotification(true), and any other length
            // goes through snoozeFromKey.
            if (triggerActivity.snoozeMinutes == 0) {
                triggerActivity.snoozeWithNotification(true);
            } else {
                triggerActivity.snoozeFromKey();
            }
        } else {
            triggerActivity.snoozeCount = -1;
            triggerActivity.handleDismiss();
        }
        ((MediaPlayer) triggerActivity.ringtonePlayer.player).setOnCompletionListener(null);
    }
}
