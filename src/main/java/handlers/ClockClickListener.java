package handlers;

import android.content.Context;
import android.view.View;

import app.alarm.Alarm;
import app.alarm.AlarmAdapter;
import app.alarm.AlarmUtils;
import app.alarm.AlarmViewHolder;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

/**
 * Tap on the clock area of an alarm row (kind 4): switches the alarm on or off. A snoozed alarm
 * that is off stays off; switching on shows when it rings next. The row's on/off state is
 * Alarm.vibrate (the "enabled" column).
 */
public final class ClockClickListener implements View.OnClickListener {
    public final AlarmViewHolder holder;
    public final int kind;
    public final Alarm alarm;

    public ClockClickListener(AlarmViewHolder holder, int kind, Alarm alarm) {
        this.holder = holder;
        this.kind = kind;
        this.alarm = alarm;
    }

    @Override
    public void onClick(View view) {
        AlarmAdapter adapter = holder.mAdapter;
        AlarmClock alarmClock = adapter.activity;
        Context context = alarmClock.getApplicationContext();
        // A snoozed alarm counts as on even when vibrate is false, so this tap only switches it
        // off.
        if (alarm.vibrate || AlarmUtils.isSnoozed(adapter.preferences, alarm.id)) {
            AlarmUtils.enableAlarm(context, alarm.id, false);
        } else {
            AlarmUtils.enableAlarm(context, alarm.id, true);
            // The local copy is marked on before it goes to the toast.
            alarm.vibrate = true;
            AlarmClockEdit.showNextRingToast(context, alarm, adapter.preferences);
        }
        // Reloads the rows so the switch shows the new state.
        alarmClock.refreshAlarms();
    }
}
