/*
 * Lets the user pick one integer from startNum to endNum on a single wheel, opening at number. The
 * constructor inflates the view, places the wheel, then attaches listeners. dayValue caches the
 * pick whenever a wheel click or a finished scroll updates it. OK sends that cached value to the
 * registered callback and dismisses; Clear goes back to startNum; Cancel only dismisses.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telmelio.timers4me.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelNumberDialog extends AlertDialog
{
	private WheelView days;

	private View viewWheel;
	private Context context;
	/**
	 * Cached pick, always kept as wheel index plus startNum; OK reports this field rather than
	 * asking the wheel.
	 */
	private int dayValue;
	private boolean timeScrolled = false;

	private Button ok;
	private Button clear;
	private Button cancel;

	private int number;
	private int startNum;
	private int endNum;
	private String unitString;

	private IWheelDialogCallBack iWheelDialogCallBack;

	/**
	 * initialize must run after findViewsAndsetAdapters because it uses the wheel found there. The
	 * button listener fields are already set here, because Java runs field initializers right
	 * after super().
	 */
	public WheelNumberDialog(Context context, int number, int startNum, int endNum, String unitString)
	{
		super(context);
		this.context = context;

		this.number = number;
		this.startNum = startNum;
		this.endNum = endNum;

		this.unitString = unitString;

		viewWheel = LayoutInflater.from(context).inflate(R.layout.number_wheel, null);
		this.setView(viewWheel);

		this.findViewsAndsetAdapters();

		this.initialize();

		this.setOnWheelListener();
	}

	private void findViewsAndsetAdapters()
	{
		// Two-digit zero padding makes startNum 1 show as 01.
		NumericWheelAdapter adapter = new NumericWheelAdapter(context, startNum, endNum, "%02d");
		adapter.setItemResource(R.layout.time_wheel_with_label);
		adapter.setItemTextResource(R.id.text);
		adapter.setLabelResource(R.layout.time_wheel_with_label);
		adapter.setLabelTextResource(R.id.wheel_item_label);

		days = (WheelView) viewWheel.findViewById(R.id.day);
		days.setViewAdapter(adapter);
		days.setCyclic(true);
		days.setLabel(unitString);

		ok = (Button) viewWheel.findViewById(R.id.ok);
		clear = (Button) viewWheel.findViewById(R.id.clear);
		cancel = (Button) viewWheel.findViewById(R.id.cancel);

		ok.setOnClickListener(onOkListener);
		clear.setOnClickListener(onClearListener);
		cancel.setOnClickListener(onCancelListener);
	}

	private void initialize()
	{
		dayValue = number;
		// wheel item index is the value it shows minus startNum
		days.setCurrentItem(dayValue - startNum);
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

		OnWheelClickedListener click = new OnWheelClickedListener()
		{
			public void onItemClicked(WheelView wheel, int itemIndex)
			{
				wheel.setCurrentItem(itemIndex, true);

				// This applies the same index-to-value mapping as initialize(): index 4 caches startNum + 4.
				dayValue = days.getCurrentItem() + startNum;

			}
		};

		days.addClickingListener(click);

		OnWheelScrollListener onScrollListener = new OnWheelScrollListener()
		{
			public void onScrollingStarted(WheelView wheel)
			{
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel)
			{
				timeScrolled = false;

				// Reads the position the wheel settled on, so a dragged selection is cached with
				// the same index-plus-startNum mapping.
				dayValue = days.getCurrentItem() + startNum;

			}
		};

		days.addScrollingListener(onScrollListener);

	}

	View.OnClickListener onOkListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// setOnCallBack must have been called before OK is pressed, because the callback below
			// is invoked without a null check.
			number = dayValue;

			// The summary has no padding, unlike the wheel: 7 gives "7", not "07".
			String summary = Integer.toString(number);

			// 消失dialog
			iWheelDialogCallBack.onCallBack(WheelNumberDialog.this, number, summary);

			WheelNumberDialog.this.dismiss();
		}
	};

	View.OnClickListener onClearListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Index 0 maps to startNum, so the wheel and the cache agree after clearing.
			days.setCurrentItem(0);

			dayValue = startNum;

		}
	};

	View.OnClickListener onCancelListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Dismisses without calling the callback, so number stays unchanged.
			WheelNumberDialog.this.dismiss();
		}
	};

	public void setOnCallBack(IWheelDialogCallBack WheelCallBack)
	{
		this.iWheelDialogCallBack = WheelCallBack;
	}

}
