/*
 * Lets the user pick a duration in seconds on four wheels: days, hours, minutes and seconds. The
 * constructor inflates the layout and builds the wheels. It then splits totalTime into the four
 * parts, sets each wheel to its part, and attaches listeners. Clicks and finished scrolls on any
 * wheel re-read all four wheels into cached fields. OK rebuilds the total from those fields and
 * passes it, with a formatted summary, to the registered callback. Clear zeroes every wheel;
 * Cancel only dismisses.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelTimeDialog extends AlertDialog
{
	private WheelView days;
	private WheelView hours;
	private WheelView mins;
	private WheelView secs;

	private View viewWheel;
	private Context context;
	/**
	 * The four cached parts always equal their wheel's item index, because every wheel starts at
	 * 0.
	 */
	private int dayValue;
	private int hourValue;
	private int minuteValue;
	private int secondValue;
	private boolean timeScrolled = false;

	private Button ok;
	private Button clear;
	private Button cancel;

	/**
	 * Duration in seconds. It must lie between 0 and 8639999 so that each part lands inside its
	 * wheel's range; 8639999 is 99 days, 23:59:59.
	 */
	private int totalTime;

	private IWheelDialogCallBack iWheelDialogCallBack;

	public WheelTimeDialog(Context context, int totalTime)
	{
		super(context);
		this.context = context;

		this.totalTime = totalTime;

		viewWheel = LayoutInflater.from(context).inflate(R.layout.time_wheel, null);
		this.setView(viewWheel);

		this.findViewsAndsetAdapters();

		this.initialize();

		this.setOnWheelListener();
	}

	private void findViewsAndsetAdapters()
	{
		// days
		NumericWheelAdapter adapter = new NumericWheelAdapter(context, 0, 99, "%02d");
		// Day values run from 0 to 99, and each is shown as two zero-padded digits.
		adapter.setItemResource(R.layout.time_wheel_with_label);
		adapter.setItemTextResource(R.id.text);
		adapter.setLabelResource(R.layout.time_wheel_with_label);
		adapter.setLabelTextResource(R.id.wheel_item_label);

		days = (WheelView) viewWheel.findViewById(R.id.day);
		days.setViewAdapter(adapter);
		days.setCyclic(true);
		days.setLabel(context.getString(R.string.d));

		// hours
		adapter = new NumericWheelAdapter(context, 0, 23, "%02d");
		adapter.setItemResource(R.layout.time_wheel_with_label);
		adapter.setItemTextResource(R.id.text);
		adapter.setLabelResource(R.layout.time_wheel_with_label);
		adapter.setLabelTextResource(R.id.wheel_item_label);

		hours = (WheelView) viewWheel.findViewById(R.id.hour);
		hours.setViewAdapter(adapter);
		hours.setCyclic(true);
		hours.setLabel(context.getString(R.string.h));

		// minutes
		adapter = new NumericWheelAdapter(context, 0, 59, "%02d");
		adapter.setItemResource(R.layout.time_wheel_with_label);
		adapter.setItemTextResource(R.id.text);
		adapter.setLabelResource(R.layout.time_wheel_with_label);
		adapter.setLabelTextResource(R.id.wheel_item_label);

		mins = (WheelView) viewWheel.findViewById(R.id.mins);
		mins.setViewAdapter(adapter);
		mins.setCyclic(true);
		mins.setLabel(context.getString(R.string.m));

		// seconds
		adapter = new NumericWheelAdapter(context, 0, 59, "%02d");
		adapter.setItemResource(R.layout.time_wheel_with_label);
		adapter.setItemTextResource(R.id.text);
		adapter.setLabelResource(R.layout.time_wheel_with_label);
		adapter.setLabelTextResource(R.id.wheel_item_label);

		secs = (WheelView) viewWheel.findViewById(R.id.secd);
		secs.setViewAdapter(adapter);
		secs.setCyclic(true);
		secs.setLabel(context.getString(R.string.s));

		ok = (Button) viewWheel.findViewById(R.id.ok);
		clear = (Button) viewWheel.findViewById(R.id.clear);
		cancel = (Button) viewWheel.findViewById(R.id.cancel);

		ok.setOnClickListener(onOkListener);
		clear.setOnClickListener(onClearListener);
		cancel.setOnClickListener(onCancelListener);
	}

	private void initialize()
	{
		// Worked example for 93784 seconds: days 93784/86400 = 1, hours 93784/3600 = 26 minus 24 =
		// 2, minutes 1563 % 60 = 3, and seconds 93784 % 60 = 4.
		dayValue = totalTime / (60 * 60 * 24);

		// Whole hours minus the hours already counted as days gives the hours left over, from 0 to
		// 23.
		hourValue = totalTime / 3600 - dayValue * 24;

		minuteValue = (totalTime / 60) % 60;

		secondValue = totalTime % 60;

		// Each wheel's item index is the value itself, so no offset is needed here.
		days.setCurrentItem(dayValue);
		hours.setCurrentItem(hourValue);
		mins.setCurrentItem(minuteValue);
		secs.setCurrentItem(secondValue);
	}

	private void setOnWheelListener()
	{

		OnWheelChangedListener onWheelListener = new OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{

			}
		};

		days.addChangingListener(onWheelListener);
		hours.addChangingListener(onWheelListener);
		mins.addChangingListener(onWheelListener);
		secs.addChangingListener(onWheelListener);

		OnWheelClickedListener click = new OnWheelClickedListener()
		{
			public void onItemClicked(WheelView wheel, int itemIndex)
			{
				// One listener serves all four wheels, so it refreshes every cached part, not just
				// the one on the clicked wheel.
				wheel.setCurrentItem(itemIndex, true);

				dayValue = days.getCurrentItem();
				hourValue = hours.getCurrentItem();
				minuteValue = mins.getCurrentItem();
				secondValue = secs.getCurrentItem();
			}
		};

		days.addClickingListener(click);
		hours.addClickingListener(click);
		mins.addClickingListener(click);
		secs.addClickingListener(click);

		OnWheelScrollListener onScrollListener = new OnWheelScrollListener()
		{
			public void onScrollingStarted(WheelView wheel)
			{
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel)
			{
				timeScrolled = false;

				// Re-reads all four wheels when any of them stops scrolling, which keeps the cache
				// matching what is shown.
				dayValue = days.getCurrentItem();
				hourValue = hours.getCurrentItem();
				minuteValue = mins.getCurrentItem();
				secondValue = secs.getCurrentItem();

			}
		};

		days.addScrollingListener(onScrollListener);
		hours.addScrollingListener(onScrollListener);
		mins.addScrollingListener(onScrollListener);
		secs.addScrollingListener(onScrollListener);
	}

	View.OnClickListener onOkListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Reverses the split done in initialize: 1*86400 + 2*3600 + 3*60 + 4 = 93784. The
			// largest possible total, 8639999, fits easily in an int.
			totalTime = (dayValue * 3600 * 24) + (hourValue * 3600) + (minuteValue * 60) + secondValue;

			// The four parts and the context go to TimeFormatter, and a space and the "later"
			// string are appended. setOnCallBack must have been called before OK is pressed,
			// because the callback is invoked without a null check.
			String summary = TimeFormatter.getTotalTimeTest(dayValue, hourValue, minuteValue, secondValue, context)
					+ " " + context.getString(R.string.later);

			// 消失dialog
			iWheelDialogCallBack.onCallBack(WheelTimeDialog.this, totalTime, summary);

			WheelTimeDialog.this.dismiss();
		}
	};

	View.OnClickListener onClearListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The wheels and the cached parts are both reset, so an OK pressed right after Clear
			// reports 0.
			days.setCurrentItem(0);
			hours.setCurrentItem(0);
			mins.setCurrentItem(0);
			secs.setCurrentItem(0);

			dayValue = 0;
			hourValue = 0;
			minuteValue = 0;
			secondValue = 0;

		}
	};

	View.OnClickListener onCancelListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Closes without calling the callback, so totalTime stays unchanged.
			WheelTimeDialog.this.dismiss();
		}
	};

	/**
	 * Registers the receiver that the OK button calls with the dialog, the total seconds and the
	 * summary.
	 */
	public void setOnCallBack(IWheelDialogCallBack WheelCallBack)
	{
		this.iWheelDialogCallBack = WheelCallBack;
	}

}
