/*
 * Applies a date picked in a DatePickerDialog to the timer log. The owner's calendar is set and
 * its list refreshed, the second StatsPagerAdapter title shows the date, the indicator redraws and
 * the pager moves to that page.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.Calendar;

import app.alarm.StatsPagerAdapter;

// the callback received when the user "sets" the date in the dialog
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TimerLogFragment owner;
    public final TitlePageIndicator indicator;
    public final ViewPager viewPager;

    public DateSetListener(final TimerLogFragment owner, final TitlePageIndicator indicator, final ViewPager viewPager) {
        this.owner = owner;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {

        // Set the calendar
        final Calendar cal = this.owner.calendar;
        cal.set(year, month, day);

        // Refresh data
        this.owner.refreshList();
        // month is zero-based, so month 11 is written as 12. titles is static, so every adapter
        // shares this title.
        StatsPagerAdapter.titles[1] = year + "/" + (month + 1) + "/" + (day); //$NON-NLS-1$ //$NON-NLS-2$
        indicator.invalidate();
        viewPager.setCurrentItem(1);
    }
}
