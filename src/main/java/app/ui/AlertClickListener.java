/*
 * Handles a button press on the alarm alert screen: mode 0 dismisses the alarm, and any other mode
 * snoozes it. The snooze path spends one of the activity's remaining snoozes, and a count of 10000
 * counts as unlimited, so it is never decremented. The dismiss path sets snoozeLeft to -1, deletes
 * the alarm if it is in the throw-away list, enables it again when it has days set or a nonzero
 * extraFourteen, and cancels the notification.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import app.alarm.AlarmUtils;
import app.compat.NotificationManagerCompat;
import app.prefs.CommonUtils;
import com.telmelio.timers4meplus.activity.AlertActivity;

public final class AlertClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertActivity activity;

    public AlertClickListener(AlertActivity alertActivity, int i) {
        this.mode = i;
        this.activity = alertActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean z = mode==0;
        AlertActivity alertActivity = this.activity;
        if (!z) {
            alertActivity.keyPressed = true;
            // A snooze length of zero shows dialog -1 instead of snoozing, and this happens before
            // the count is checked or changed.
            if (alertActivity.snoozeMinutes == 0) {
                alertActivity.showDialog(-1);
                return;
            }
            // With no snoozes left, the press is ignored. Example: snoozeLeft 0 returns here, 3
            // becomes 2 and snoozes, and 10000 stays 10000 and snoozes.
            if (alertActivity.snoozeLeft <= 0 && alertActivity.snoozeLeft != 10000) {
                return;
            }
            int i = alertActivity.snoozeLeft;
            if (i != 10000) {
                alertActivity.snoozeLeft = i - 1;
            }
            alertActivity.snooze();
            return;
        }
        alertActivity.keyPressed = true;
        alertActivity.snoozeLeft = -1;
        alertActivity.dismissAlarm(false);
        Log.d("SSS", "dismiss: " + alertActivity.alarm.id);
        // Alarms in the throw-away list are deleted once dismissed. The list mode is shared, so
        // it is set to the alarm list again first.
        new CommonUtils(alertActivity.prefs, 0);
        if (CommonUtils.containsId(alertActivity.settings.loadThrowAwayIds(), alertActivity.alarm.id)) {
            AlarmUtils.deleteAlarm(alertActivity, alertActivity.alarm.id);
        }
        if (alertActivity.alarm.days.hasDays() || alertActivity.alarm.extraFourteen != 0) {
            AlarmUtils.enableAlarm(alertActivity.getApplicationContext(), alertActivity.alarm.id, true);
        }
        NotificationManagerCompat notificationHelper = new NotificationManagerCompat(alertActivity);
        notificationHelper.cancelNotification();
    }
}
