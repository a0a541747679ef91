/*
 * Whenever the trigger dialog it is attached to is dismissed, this listener snoozes through
 * TriggerActivity's notification path, passing false where TriggerTimerTask passes true.
 */
package app.ui;

import android.content.DialogInterface;

import com.telmelio.timers4meplus.activity.TriggerActivity;

/**
 * OnDismissListener for trigger dialogs in TriggerActivity.
 */
public final class TriggerDismissListener implements DialogInterface.OnDismissListener {
    public final TriggerActivity activity;

    public TriggerDismissListener(TriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.snoozeWithNotification(false);
    }
}
