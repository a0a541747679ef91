/*
 * Routes clicks on the alarm-clock edit screen to one action chosen by the kind given at
 * construction. Kind 0 opens the AlarmClock screen, 1 shows the time picker, 2 finishes editing,
 * and 3 or above saves the alarm.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.alarm.ActivityStack;

import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

public final class AlarmClockEditClickListener implements View.OnClickListener {

    public final int kind;

    public final AlarmClockEdit activity;

    public AlarmClockEditClickListener(AlarmClockEdit alarmClockEdit, int i) {
        this.kind = i;
        this.activity = alarmClockEdit;
    }

    @Override
    public final void onClick(View view) {
        AlarmClockEdit alarmClockEdit = this.activity;
        switch (this.kind) {
            case 0:
                alarmClockEdit.startActivity(new Intent(alarmClockEdit, AlarmClock.class));
                ActivityStack.finishAll();
                return;
            case 1:
                alarmClockEdit.showTimePicker();
                return;
            case 2:
                alarmClockEdit.finishEditing();
                return;
            case 3:
                // Kind 3 turns the alarm on before it is saved.
                alarmClockEdit.enabled = true;
                alarmClockEdit.saveAndExit();
                return;
            default:
                // Kinds above 3 land here. An alarm whose id is still -1 is saved disabled, while
                // any other alarm keeps its current enabled flag.
                if (alarmClockEdit.alarmId == -1) {
                    alarmClockEdit.enabled = false;
                }
                alarmClockEdit.saveAndExit();
                return;
        }
    }
}
