/*
 * Click handler for the alarm list screen. Action 0 opens the alarm editor to insert a new alarm,
 * preset to the current hour and minute, with its time dialog shown at once. Any other action
 * passes the click to the screen's onActionClick.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

import java.util.Calendar;

public final class OnClickListener implements View.OnClickListener {

    public final int action;

    public final AlarmClock alarmClock;

    public OnClickListener(AlarmClock alarmClock, int action) {
        this.action = action;
        this.alarmClock = alarmClock;
    }

    public final void onClick(View view) {
        int action = this.action;
        AlarmClock alarmClock = this.alarmClock;
        switch (action) {
            case 0:
                boolean fullscreen = AlarmClock.isFullscreen;
                // getClass() throws a NullPointerException if no screen was supplied, before any
                // intent is built.
                alarmClock.getClass();
                Calendar instance = Calendar.getInstance();
                Intent intent = new Intent(alarmClock, AlarmClockEdit.class);
                Bundle bundle = new Bundle();
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so a click at 14:05 sends
                // hour 14 and minute 5.
                bundle.putInt("hour", instance.get(11));
                bundle.putInt("minute", instance.get(12));
                intent.putExtras(bundle);
                intent.setAction("com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM");
                intent.putExtra("com.telmelio.timers4me.AlarmClock.extra.AUTO_SHOW_TIME_DIALOG", true);
                alarmClock.startActivity(intent);
                return;
            default:
                boolean fullscreenFlag = AlarmClock.isFullscreen;
                alarmClock.onActionClick();
                return;
        }
    }
}
