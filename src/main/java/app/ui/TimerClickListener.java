package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.timer.AlarmStatus;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerFragmentActivity;

/**
 * OnClickListener for the views of TimerFragmentActivity.
 * The mode selects the action: picker style choice, back, start, save, or opening the timer editor.
 */
public final class TimerClickListener implements View.OnClickListener
{
    public final int mode;
    public final TimerFragmentActivity activity;

    public TimerClickListener(final TimerFragmentActivity activity, final int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        switch (this.mode) {
        case 0: {
            new AlertDialog.Builder(this.activity)
                    .setTitle(this.activity.getString(R.string.activity_timer_choose_picker_style))
                    .setSingleChoiceItems(this.activity.getResources().getStringArray(R.array.activity_timer_picker_style_value), this.activity.pickerStyleSwitch ? 0 : 1, new DialogClickHandler(this.activity, 1))
                    .setNegativeButton(this.activity.getString(R.string.cancel), null)
                    .show();
            break;
        }
        case 1: {
            this.activity.onBackPressed();
            break;
        }
        case 2: {
            // The status is set before saveTimer runs, so the saved state carries ACTIVE.
            this.activity.currentAlarm.alarmStatus = AlarmStatus.ACTIVE;
            TimerFragmentActivity.saveTimer(this.activity);
            break;
        }
        case 3: {
            // The status is forced to STOP only when alarmId is -1; otherwise the current status
            // is saved unchanged.
            if (this.activity.alarmId == -1) {
                this.activity.currentAlarm.alarmStatus = AlarmStatus.STOP;
            }
            TimerFragmentActivity.saveTimer(this.activity);
            break;
        }
        default: {
            // readTimeFromPicker comes first, so it runs on every click. A false result stops here
            // only when alarmId is -1, and then only the must-set-time message appears. With any
            // other alarmId the code continues even if the read failed.
            if (!this.activity.readTimeFromPicker()
                    && this.activity.alarmId == -1) {
                final String message = this.activity.getString(R.string.activity_timer_must_set_time);
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
                dialog.setMessage(message);
                dialog.setPositiveButton(R.string.OK, null);
                dialog.create().show();
                break;
            }
            // For an existing alarm, an all-zero picker sends displayMark 2 with beforeTotalTime
            // instead of the time fields. A non-zero picker sends day, hour, minute and second
            // with displayMark 1, so 0 d 1 h 30 min 0 s gives hour 1, minute 30 and displayMark 1.
            if (this.activity.alarmId != -1) {
                final int ID = this.activity.alarmId;
                // Defaults to 0 when the key is missing, and it is sent only in the all-zero case.
                final int beforeTotalTime = this.activity.prefs.getInt("beforeTotalTime", 0);
                if (this.activity.pickerStyleSwitch) {
                    final int day = this.activity.dhmsPicker.getDays();
                    final int hour = this.activity.dhmsPicker.getHours();
                    final int minute = this.activity.dhmsPicker.getMinutes();
                    final int second = this.activity.dhmsPicker.getSeconds();
                    if (day == 0 && hour == 0 && minute == 0 && second == 0) {
                        final Intent i = new Intent(this.activity, TimerEdit.class);
                        final Bundle mBundle = new Bundle();
                        mBundle.putInt("ID", ID);
                        mBundle.putInt("beforeTotalTime", beforeTotalTime);
                        mBundle.putInt("displayMark", 2);
                        // saveAlarmToBundle runs after the picker keys are put and before
                        // putExtras, so its entries travel in the same extras.
                        TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                        i.putExtras(mBundle);
                        this.activity.startActivity(i);
                    }
                    else {
                        final Intent i = new Intent(this.activity, TimerEdit.class);
                        final Bundle mBundle = new Bundle();
                        mBundle.putInt("ID", ID);
                        mBundle.putInt("day", day);
                        mBundle.putInt("hour", hour);
                        mBundle.putInt("minute", minute);
                        mBundle.putInt("second", second);
                        mBundle.putInt("displayMark", 1);
                        TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                        i.putExtras(mBundle);
                        this.activity.startActivity(i);
                    }
                }
                else {
                    final int day = this.activity.noSecPicker.getDays();
                    final int hour = this.activity.noSecPicker.getHours();
                    final int minute = this.activity.noSecPicker.getMinutes();
                    if (day == 0 && hour == 0 && minute == 0) {
                        final Intent i = new Intent(this.activity, TimerEdit.class);
                        final Bundle mBundle = new Bundle();
                        mBundle.putInt("ID", ID);
                        mBundle.putInt("beforeTotalTime", beforeTotalTime);
                        mBundle.putInt("displayMark", 2);
                        TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                        i.putExtras(mBundle);
                        this.activity.startActivity(i);
                    }
                    else {
                        final Intent i = new Intent(this.activity, TimerEdit.class);
                        final Bundle mBundle = new Bundle();
                        mBundle.putInt("ID", ID);
                        mBundle.putInt("day", day);
                        mBundle.putInt("hour", hour);
                        mBundle.putInt("minute", minute);
                        mBundle.putInt("second", 0);
                        mBundle.putInt("displayMark", 1);
                        TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                        i.putExtras(mBundle);
                        this.activity.startActivity(i);
                    }
                }
                break;
            }
            // This path is reached only when alarmId is -1 and the read succeeded. It sends ID -1
            // and the picker values without displayMark, and makes no zero check.
            if (this.activity.pickerStyleSwitch) {
                final int day = this.activity.dhmsPicker.getDays();
                final int hour = this.activity.dhmsPicker.getHours();
                final int minute = this.activity.dhmsPicker.getMinutes();
                final int second = this.activity.dhmsPicker.getSeconds();
                final Intent i = new Intent(this.activity, TimerEdit.class);
                final Bundle mBundle = new Bundle();
                mBundle.putInt("ID", -1);
                mBundle.putInt("day", day);
                mBundle.putInt("hour", hour);
                mBundle.putInt("minute", minute);
                mBundle.putInt("second", second);
                TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                i.putExtras(mBundle);
                this.activity.startActivity(i);
            }
            else {
                final int day = this.activity.noSecPicker.getDays();
                final int hour = this.activity.noSecPicker.getHours();
                final int minute = this.activity.noSecPicker.getMinutes();
                final Intent i = new Intent(this.activity, TimerEdit.class);
                final Bundle mBundle = new Bundle();
                mBundle.putInt("ID", -1);
                mBundle.putInt("day", day);
                mBundle.putInt("hour", hour);
                mBundle.putInt("minute", minute);
                mBundle.putInt("second", 0);
                TimerFragmentActivity.saveAlarmToBundle(this.activity, mBundle);
                i.putExtras(mBundle);
                this.activity.startActivity(i);
            }
            break;
        }
        }
    }
}
