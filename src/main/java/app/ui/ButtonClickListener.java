package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.ClockTimerFragmentActivity;

/**
 * The four buttons under the alarm time picker of ClockTimerFragmentActivity, in the order the
 * screen binds them: 0 cancel, 1 start (save the alarm switched on), 2 save (switched off),
 * 3 advanced (open AlarmClockEdit with the picked time).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ClockTimerFragmentActivity activity;
    public final int kind;

    public ButtonClickListener(ClockTimerFragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ClockTimerFragmentActivity screen = this.activity;
        // kind follows the binding order. Any value above 2 takes the advanced path.
        switch (kind) {
            case 0:
                screen.onBackPressed();
                return;
            case 1:
                // saveItem reads enabled, so it is set first.
                screen.enabled = true;
                screen.saveItem();
                return;
            case 2:
                screen.enabled = false;
                screen.saveItem();
                return;
            default: {
                int hour = screen.timePicker.getHours();
                int minute = screen.timePicker.getMinutes();
                // For an existing alarm a 0:00 reading means nothing was entered, so the stored
                // time is passed on.
                if (screen.alarmId != -1 && hour == 0 && minute == 0) {
                    hour = screen.hour;
                    minute = screen.minute;
                }
                // The caller's ActionStyle is passed on unchanged. It is -1 when it was not given.
                int actionStyle = screen.getIntent().getIntExtra("ActionStyle", -1);
                Intent intent = new Intent(screen, AlarmClockEdit.class);
                Bundle bundle = new Bundle();
                bundle.putInt("hour", hour);
                bundle.putInt("minute", minute);
                intent.putExtras(bundle);
                intent.putExtra("alarm_id", screen.alarmId);
                intent.putExtra("ActionStyle", actionStyle);
                // Only ActionStyle 1 edits. Every other value, including the -1 default, inserts.
                intent.setAction(actionStyle == 1 ? "com.telmelio.timers4me.AlarmClock.action.EDIT_ALARM"
                        : "com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM");
                screen.startActivity(intent);
            }
        }
    }
}
