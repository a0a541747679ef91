package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.Alarm;

import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.AlertActivity;

import screen.BackGestureHandler;

import webview.feature.ActivityWrapper;

/**
 * Receivers registered by the timer list and the alert screens; kind picks the target.
 * 1: AlarmList, "com.telmelio.timers4me.ADVANCED_TIMER_UPDATED" (local): reload the timer list.
 * 2: AlertActivity, "com.telmelio.timers4me.ALARM_SNOOZE" snoozes, "...ALARM_DISMISS" dismisses,
 *    and "alarm_killed" carrying this alarm closes the screen without stopping the tone again.
 * 3: BackGestureHandler, ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey": tell its listener.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ScreenReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (this.kind) {
            // Kind 1 ignores the action and the target: any broadcast it is registered for reloads
            // the list.
            case 1:
                AlarmList.reloadList();
                return;
            case 2:
                AlertActivity alert = (AlertActivity) this.target;
                if ("com.telmelio.timers4me.ALARM_SNOOZE".equals(action)) {
                    alert.snooze();
                    return;
                }
                if ("com.telmelio.timers4me.ALARM_DISMISS".equals(action)) {
                    // -1 ends the snooze chain, so onPause drops the saved count.
                    alert.snoozeLeft = -1;
                    alert.dismissAlarm(false);
                    return;
                }
                // Any other action is taken as "alarm_killed". Only a kill for the alarm this
                // screen shows closes it; a missing extra or another alarm's id is ignored.
                Alarm killed = intent.getParcelableExtra("intent.extra.alarm");
                if (killed != null && alert.alarm != null && killed.id == alert.alarm.id) {
                    alert.snoozeLeft = -1;
                    alert.dismissAlarm(true);
                }
                return;
            case 3:
                // Only the home key counts; system dialogs closing for any other reason are
                // ignored.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                        && "homekey".equals(intent.getStringExtra("reason"))) {
                    Object listener = ((BackGestureHandler) this.target).listener;
                    // With no listener, or one of another type, the home press is dropped.
                    if (listener instanceof ActivityWrapper) {
                        ((ActivityWrapper) listener).onHomePressed();
                    }
                }
                return;
            default:
                return;
        }
    }
}
