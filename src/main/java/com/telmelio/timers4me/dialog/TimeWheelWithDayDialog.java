/*
 * Lets the user pick a day (today or up to 100 days ahead), an hour, a minute and, in 12-hour
 * mode, am or pm on wheels, then turns that choice into the number of seconds from now. The
 * constructor reads the time_format preference, findView builds the wheel adapters and sets the
 * wheels to the current time, and setOnWheelListener attaches the listeners. The OK button runs
 * onOkListener, which computes the target time, reports it to the callback set through
 * setOnTimeWheelWithDayChanged and dismisses the dialog. That callback must be set before OK is
 * pressed, because it is called without a null check.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeWheelWithDayDialog extends AlertDialog
{
	private WheelView hours;
	private WheelView mins;
	private WheelView day;
	private WheelView ampm;
	private Context context;
	private View viewWheel;
	private ITimeWheelWithDayDialogCallBack iTimeWheelWithDay;

	/**
	 * Draws each row of the day wheel relative to the given calendar: index 0 shows the "today"
	 * string, and index n shows the date n days later as MM/dd.
	 */
	public static class DayArrayAdapter extends AbstractWheelAdapter
	{
		// Count of days to be shown
		private static int daysCount = 100;

		Calendar calendar;

		public DayArrayAdapter(Context context, Calendar calendar)
		{
			super(context, R.layout.timer_with_date, 0);

			this.calendar = calendar;

			setItemTextResource(R.id.date);
		}

		@Override
		public View getItem(int index, View cachedView)
		{
			// Works on a clone so that adding index days never moves the shared calendar;
			// otherwise repeated getItem calls would accumulate offsets.
			Calendar newCalendar = (Calendar) calendar.clone();
			newCalendar.add(Calendar.DAY_OF_YEAR, index);

			View view = super.getItem(index, cachedView);
			TextView monthday = (TextView) view.findViewById(R.id.date);
			if (index == 0)
			{
				monthday.setText(context.getString(R.string.today));
				// Today gets its own text colour so it stands out from the dated rows.
				monthday.setTextColor(0xFF0000F0);
			}
			else
			{
				DateFormat formatMD = new SimpleDateFormat("MM/dd");
				// For example, with a calendar date of March 30, index 3 gives "04/02 ", with a
				// trailing space.
				monthday.setText(formatMD.format(newCalendar.getTime()) + " ");
				monthday.setTextColor(0xFF111111);
			}
			return view;
		}

		@Override
		public int getItemsCount()
		{
			// One more than daysCount, so indices 0 to 100 cover today plus the next 100 days.
			return daysCount + 1;
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			// Empty, because getItem writes the row text itself.
			return "";
		}
	}

	private SharedPreferences sharedData;
	private boolean is24HoursFormat;

	public TimeWheelWithDayDialog(Context context)
	{

		super(context);
		this.context = context;
		viewWheel = LayoutInflater.from(context).inflate(R.layout.timer_with_day_wheel, null);

		// Mode 0 opens the app's private preferences, and time_format defaults to true, which
		// means 24-hour wheels.
		sharedData = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		is24HoursFormat = sharedData.getBoolean("time_format", true);

		setView(viewWheel);
		// Must come after is24HoursFormat is read, since findView picks the hour range and the
		// am/pm visibility from it; setOnWheelListener needs the wheels that findView finds.
		findView();
		setOnWheelListener();

		setButton(context.getString(R.string.ok), onOkListener);
		// Passing a null listener lets Cancel just close the dialog without a callback.
		setButton2(context.getString(R.string.cancel), (android.content.DialogInterface.OnClickListener) null);
	}

	private void findView()
	{
		hours = (WheelView) viewWheel.findViewById(R.id.hour);
		NumericWheelAdapter hourAdapter;
		if (is24HoursFormat)
		{
			// In 24-hour mode the item index equals the hour, 0 to 23.
			hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
		}
		else
		{
			// In 12-hour mode the items are 1 to 12, so the index is the hour minus one.
			hourAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
		}
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(hourAdapter);
		hours.setCyclic(true);

		mins = (WheelView) viewWheel.findViewById(R.id.mins);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		mins.setViewAdapter(minAdapter);
		mins.setCyclic(true);

		ampm = (WheelView) viewWheel.findViewById(R.id.ampm);
		if (is24HoursFormat)
		{
			ampm.setVisibility(View.GONE);
		}
		else
		{
			ampm.setVisibility(View.VISIBLE);
			ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(context, new String[] { "am", "pm" });
			ampmAdapter.setItemResource(R.layout.wheel_text_item);
			ampmAdapter.setItemTextResource(R.id.text);
			ampm.setViewAdapter(ampmAdapter);
		}

		final Calendar calendar = Calendar.getInstance();
		if (is24HoursFormat)
		{
			hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		}
		else
		{
			hours.setCurrentItem(calendar.get(Calendar.HOUR) - 1);
		}
		mins.setCurrentItem(calendar.get(Calendar.MINUTE));
		// AM_PM is 0 for AM and 1 for PM, which matches the order of the "am" and "pm" items.
		ampm.setCurrentItem(calendar.get(Calendar.AM_PM));

		day = (WheelView) viewWheel.findViewById(R.id.day);

		// Receives the same calendar that was just read for the current time, so row 0 is the same
		// day.
		day.setViewAdapter(new DayArrayAdapter(context, calendar));
	}

	private void setOnWheelListener()
	{

		OnWheelChangedListener onWheelListener = new OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{

			}
		};

		hours.addChangingListener(onWheelListener);
		mins.addChangingListener(onWheelListener);
		day.addChangingListener(onWheelListener);
		ampm.addChangingListener(onWheelListener);

		OnWheelClickedListener click = new OnWheelClickedListener()
		{
			public void onItemClicked(WheelView wheel, int itemIndex)
			{
				// Clicking a visible item scrolls the wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);
		mins.addClickingListener(click);
		day.addClickingListener(click);
		ampm.addClickingListener(click);

		OnWheelScrollListener onScrollListener = new OnWheelScrollListener()
		{
			public void onScrollingStarted(WheelView wheel)
			{
				// Set to true while any wheel is scrolling and back to false when scrolling
				// finishes.
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel)
			{
				timeScrolled = false;
			}
		};

		hours.addScrollingListener(onScrollListener);
		mins.addScrollingListener(onScrollListener);
		day.addScrollingListener(onScrollListener);
		ampm.addScrollingListener(onScrollListener);

	}

	private boolean timeScrolled = false;

	DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			Log.e("CTTEST", (day.getCurrentItem()) + "");

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// newCa is the same object as c, not a copy.
			Calendar newCa = c;

			if (!is24HoursFormat)
			{
				// Converts the 12-hour index (0 to 11 for hours 1 to 12) to HOUR_OF_DAY. AM index
				// 11 (12 am) gives 0, and other AM indices give index+1. PM index 11 (12 pm) gives
				// 12, and other PM indices give index+13, so index 2 (3 pm) gives 15.
				if (ampm.getCurrentItem() == 0)
				{
					newCa.set(Calendar.AM_PM, Calendar.AM);

					if ((hours.getCurrentItem()) == 11)
					{
						newCa.set(Calendar.HOUR_OF_DAY, 0);
					}
					else
						newCa.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem() + 1);
				}
				else
				{
					newCa.set(Calendar.AM_PM, Calendar.PM);

					if ((hours.getCurrentItem()) == 11)
					{
						newCa.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem() + 1);
					}
					else
						newCa.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem() + 13);
				}
			}
			else
			{
				newCa.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem());
			}
			newCa.set(Calendar.MINUTE, mins.getCurrentItem());
			// Seconds are zeroed, but milliseconds keep the current value.
			newCa.set(Calendar.SECOND, 0);

			// Set targetTime
			Date myDate1 = newCa.getTime();
			// Date normalises day overflow. For example, offset 2 on the 30th of a 31-day month
			// gives day 32, which becomes the 1st of the next month.
			myDate1.setDate(myDate1.getDate() + day.getCurrentItem());

			// Set now
			Calendar nowCa = Calendar.getInstance();
			nowCa.setTimeInMillis(System.currentTimeMillis());
			// Now is read again, slightly after c, and is also passed to the callback.
			Date myDate2 = nowCa.getTime();
			// add 1 second for the countdown
			int seconds = ((int) ((myDate1.getTime() - myDate2.getTime()) / 1000)) + 1;

			// The +1 is already included. For example, at 10:00:30, picking today at 10:05 gives
			// about 270+1 = 271 seconds and success. Picking 10:00 today gives about -29, so the
			// callback gets false with 0. A 100-day offset is about 8.6 million seconds, which
			// fits in an int.
			if (seconds > 0)
			{
				iTimeWheelWithDay.onCallBack(TimeWheelWithDayDialog.this, true, seconds, myDate2);

			}
			else
			{
				iTimeWheelWithDay.onCallBack(TimeWheelWithDayDialog.this, false, 0, myDate2);
			}

			// The dialog closes after the callback in both cases.
			dismiss();

		}

	};

	/**
	 * Stores the single callback that onOkListener calls; a later call replaces the earlier one.
	 */
	public void setOnTimeWheelWithDayChanged(ITimeWheelWithDayDialogCallBack iTimeWheelWithDayCallBack)
	{

		this.iTimeWheelWithDay = iTimeWheelWithDayCallBack;
	}

}
