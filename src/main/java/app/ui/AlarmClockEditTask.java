/*
 * A Runnable that runs one of two AlarmClockEdit actions later: kind 0 saves the alarm, and any
 * other kind shows the time picker.
 */
package app.ui;

import com.telmelio.timers4meplus.activity.AlarmClockEdit;

public final class AlarmClockEditTask
    implements Runnable
{

    public final int kind;
    public final AlarmClockEdit clockEdit;

    /**
     * kind is fixed here, and any value other than 0 takes the picker branch.
     */
    public AlarmClockEditTask(AlarmClockEdit alarmclockedit, int i)
    {
        kind = i;
        clockEdit = alarmclockedit;
    }

    @Override
    public final void run()
    {
        AlarmClockEdit alarmclockedit = clockEdit;
        switch (kind)
        {
        case 0:
            alarmclockedit.saveAlarm();
            return;

        default:
            alarmclockedit.showTimePicker();
            return;
        }
    }
}
