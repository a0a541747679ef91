package app.ui;

import android.os.Message;

import webview.feature.ActivityWrapper;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.service.WidgetBackgroundService;

import java.util.TimerTask;

/**
 * One TimerTask type serving several callers; kind selects the action and fixes the runtime type
 * that target must have, so a mismatched pair fails with a ClassCastException when the task runs.
 */
public final class ScheduledTask extends TimerTask
{
    public final int kind;
    public final Object target;

    public ScheduledTask(Object obj, int i)
    {
        kind = i;
        target = obj;
    }

    @Override
    public final void run()
    {
        Object target = this.target;
        // Kinds 0 and 2 only post message 1 to a handler, so the real work runs on that handler's
        // thread rather than the timer thread.
        switch (kind)
        {
        case 0:
        {
            Message message = new Message();
            message.what = 1;
            ((AlarmClock) target).handler.sendMessage(message);
            return;
        }
        case 1:
        {
            // Kind 1 expects an ActivityWrapper whose activity is a TriggerActivity.
            ActivityWrapper wrapper = (ActivityWrapper) target;
            ((TriggerActivity) wrapper.target).stopAlarmEffects();
            TriggerActivity trigger = (TriggerActivity) wrapper.target;
            int count = trigger.snoozeCount;
            // Snooze again while snoozes remain, otherwise dismiss the alarm
            if (count > 0)
            {
                trigger.snoozeCount = count - 1;
                trigger.snoozeFromKey();
            } else
            {
                trigger.snoozeCount = -1;
                trigger.handleDismiss();
            }
            return;
        }
        case 2:
        {
            Message message = new Message();
            message.what = 1;
            ((WidgetBackgroundService) target).updater.sendMessage(message);
            return;
        }
        // Any other kind was the Facebook SDK's codeless ViewIndexer screenshot task. It reads the
        // indexer's private activity reference and UI handler, so that library role is left out;
        // ViewIndexer.schedule() runs the SDK's own task.
        default:
            return;
        }
    }
}
