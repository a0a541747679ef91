/*
 * Dispatches the timer editor's buttons by a fixed type. 0 opens the alarm list and finishes every
 * activity on ActivityStack, 1 and 2 go back, and 3 saves the timer as active. Any other value
 * acts as the start button, saving the timer with a status that depends on whether it is new.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.alarm.ActivityStack;
import app.events.StatusBarHelper;
import app.timer.AlarmStatus;

import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.TimerEdit;

/**
 * OnClickListener for the TimerEdit buttons, chosen by type.
 */
public final class TimerEditClickListener implements View.OnClickListener {

    public final int           type;
    public final TimerEdit     edit;


    public TimerEditClickListener (TimerEdit edit, int type) {
        super();
        this.type   = type;
        this.edit   = edit;
    }


    @Override
    public void onClick (View v) {
        switch (type) {
            case 0: {
                /** Open the alarm list */
                Context ctx = edit;
                ctx.startActivity(new Intent(ctx, AlarmList.class));
                ActivityStack.finishAll();
                break;
            }
            case 1: {
                edit.onBackPressed();
                break;
            }
            case 2: {
                edit.onBackPressed();
                break;
            }
            case 3: {
                // Both wasStopped and the ACTIVE status are set before saveTimer runs, so the save
                // sees both.
                edit.wasStopped = true;
                edit.timer.alarmStatus = AlarmStatus.ACTIVE;
                TimerEdit.saveTimer(edit);
                break;
            }
            default: {
                /** Start button -- save the timer and leave */
                edit.wasRunning = true;
                StatusBarHelper.millisToSeconds(System.currentTimeMillis());
                Log.d("TimerEdit", "Start button tapped: timerId=" + edit.timerId
                        + ", totalTime=" + edit.pickerTime
                        + ", triggerMode=" + edit.timer.triggerMode);
                /** A new timer is saved as stopped. */
                if(edit.timerId == -1){
                    // A timerId of -1 is what this check treats as new; an existing timer is saved
                    // with whatever alarmStatus it already has.
                    edit.timer.alarmStatus = AlarmStatus.STOP;
                }
                TimerEdit.saveTimer(edit);
                break;
            }
        }
    }
}
