/*
 * Handles clicks on the alarm list screen by kind. Kind 0 opens a themed calendar date picker that
 * starts at today and reports the chosen date back to the activity. Kind 1 shows a custom time
 * picker in an alert dialog, and its OK button hands the picker to MultiDialogClickListener. Any
 * other kind asks the activity to handle a landscape rotation.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import app.timer.ThemeColors;

import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;

import java.util.Calendar;

public final class AlarmListClickListener implements View.OnClickListener {

    public final int kind;

    public final AlarmList activity;

    public AlarmListClickListener(AlarmList alarmList, int i) {
        this.kind = i;
        this.activity = alarmList;
    }

    @Override
    public final void onClick(View view) {
        AlarmList alarmList = this.activity;
        switch (this.kind) {
            case 0: {
                FragmentManager fragmentManager = alarmList.getSupportFragmentManager();
                Calendar instance = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, so January is 0) and
                // DAY_OF_MONTH. Together they give today's date to preselect.
                int year = instance.get(1);
                int month = instance.get(2);
                int day = instance.get(5);
                CalendarDatePickerDialogFragment datePicker = new CalendarDatePickerDialogFragment();
                // The activity itself is the date-set listener, so it receives the picked date.
                datePicker.setOnDateSetListener(alarmList);
                datePicker.setPreselectedDate(year, month, day);
                datePicker.setThemeCustom(R.style.DatePickerThemeCustom);
                // The picker style follows the app-wide dark flag in ThemeColors. Style 0 is
                // DialogFragment.STYLE_NORMAL.
                if (ThemeColors.isDarkTheme) {
                    datePicker.setStyle(0, R.style.PickerTheme_Night);
                } else {
                    datePicker.setStyle(0, R.style.PickerTheme_Day);
                }
                // Today is passed as the earliest date in the allowed range, and null is passed
                // for the end.
                datePicker.setDateRange(new MonthAdapter.CalendarDay(instance), null);
                datePicker.show(fragmentManager, "fragment_date_picker_name");
                return;
            }
            case 1: {
                // The OK button gives the picker to MultiDialogClickListener kind 2, so the time
                // is read only when the user confirms. Cancel has no listener and just closes the
                // dialog.
                View inflate = alarmList.getLayoutInflater().inflate(R.layout.custom_time_picker_dialog,
                        (ViewGroup) alarmList.getWindow().findViewById(R.id.custom_time_root));
                CustomTimePicker customTimePicker = (CustomTimePicker) inflate.findViewById(R.id.custom_time_picker);
                new AlertDialog.Builder(alarmList).setView(inflate)
                        .setPositiveButton(alarmList.getString(R.string.ok),
                                new MultiDialogClickListener(alarmList, 2, customTimePicker))
                        .setNegativeButton(alarmList.getString(R.string.cancel), null).show();
                return;
            }
            default:
                alarmList.handleLandscapeRotation();
                return;
        }
    }
}
