package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

import app.alarm.ActivityStack;
import app.alarm.Alarm;
import webview.feature.ActivityWrapper;

/**
 * The "click clock operation" choice on an alarm clock row, asked while the "enter_pattern"
 * setting has no fixed choice: item 0 (easy) opens AlarmClockEdit straight on its time dialog,
 * item 1 (advanced) opens the full editor. host wraps the AlarmClock screen.
 */
public final class AlarmDialogListener implements DialogInterface.OnClickListener {
    public final ActivityWrapper host;
    public final Alarm alarm;
    public final int alarmId;

    public AlarmDialogListener(ActivityWrapper host, Alarm alarm, int alarmId) {
        this.host = host;
        this.alarm = alarm;
        this.alarmId = alarmId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // host.target must be the AlarmClock activity; any other activity makes this cast throw
        // ClassCastException.
        AlarmClock alarmClock = (AlarmClock) host.target;
        Intent intent = new Intent(alarmClock, AlarmClockEdit.class);
        Bundle bundle = new Bundle();
        bundle.putInt("hour", alarm.hour);
        bundle.putInt("minute", alarm.minute);
        intent.putExtras(bundle);
        intent.putExtra("alarm_id", alarmId);
        // 1 marks editing an existing alarm, the same value ButtonClickListener turns into
        // EDIT_ALARM.
        intent.putExtra("ActionStyle", 1);
        // Any item other than 0 takes the advanced path.
        if (which == 0) {
            intent.putExtra("com.telmelio.timers4me.AlarmClock.extra.AUTO_SHOW_TIME_DIALOG", true);
        } else {
            intent.putExtra("isFromAlarmClock", 1);
        }
        dialog.dismiss();
        alarmClock.startActivity(intent);
        ActivityStack.register(alarmClock, true);
    }
}
