/*
 * Receives the end date picked for a repeating alarm and stores it in AlarmRepeatSetting's static
 * fields. It then shows the date as the preference summary and sets the end time to the start of
 * that day.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmRepeatSetting;

import java.util.Calendar;

public final class AlarmRepeatDateListener implements DatePickerDialog.OnDateSetListener {

    public final AlarmRepeatSetting activity;

    public AlarmRepeatDateListener(AlarmRepeatSetting activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        AlarmRepeatSetting.year = year;
        // DatePicker months run 0 to 11 while the stored month runs 1 to 12, so January is kept as
        // 1 and turned back into 0 wherever a Calendar is set.
        AlarmRepeatSetting.month = month + 1;
        AlarmRepeatSetting.day = day;
        int yearVal = AlarmRepeatSetting.year;
        int monthVal = AlarmRepeatSetting.month;
        int dayVal = AlarmRepeatSetting.day;
        AlarmRepeatSetting act = activity;
        Calendar cal = Calendar.getInstance();
        cal.set(yearVal, monthVal - 1, dayVal);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case 1:
                act.getString(R.string.sunday);
                break;
            case 2:
                act.getString(R.string.monday);
                break;
            case 3:
                act.getString(R.string.tuesday);
                break;
            case 4:
                act.getString(R.string.wednesday);
                break;
            case 5:
                act.getString(R.string.thursday);
                break;
            case 6:
                act.getString(R.string.friday);
                break;
            case 7:
                act.getString(R.string.saturday);
                break;
        }
        // The summary is the month name followed directly by the day, a comma and the year.
        String str = act.getMonthName(AlarmRepeatSetting.month) + AlarmRepeatSetting.day + "," + AlarmRepeatSetting.year;
        act.setDatePref.setSummary(str);
        // Sets end mode 2 alongside the date-based endTime computed below.
        AlarmRepeatSetting.endTimeMode = 2;
        Calendar endCal = Calendar.getInstance();
        // Hours, minutes and seconds are set to zero and milliseconds are cleared next, so endTime
        // is local midnight at the start of the chosen day, in epoch milliseconds.
        endCal.set(AlarmRepeatSetting.year, AlarmRepeatSetting.month - 1, AlarmRepeatSetting.day, 0, 0, 0);
        endCal.set(Calendar.MILLISECOND, 0);
        AlarmRepeatSetting.endTime = endCal.getTimeInMillis();
    }
}
