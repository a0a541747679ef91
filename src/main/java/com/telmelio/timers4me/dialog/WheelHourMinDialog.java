/*
 * Builds a dialog with two cyclic, labelled wheels for hours 0 to 23 and minutes 0 to 59. When
 * scrolling finishes on either wheel, both current positions are stored and can then be read
 * through the getters.
 */
package com.telmelio.timers4me.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmelio.timers4me.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelHourMinDialog extends AlertDialog.Builder {
	private Context context;
	private WheelView wheelHour;
	private WheelView wheelMin;
	private View view;
	private int mHourValue;
	private int mMinValue;

	/**
	 * Returns the hour recorded after the last scroll finished, or 0 if no wheel has been scrolled
	 * yet.
	 */
	public int getmHourValue() {
		return mHourValue;
	}

	public int getmMinValue() {
		return mMinValue;
	}

	public WheelHourMinDialog(Context context, int value) {
		super(context);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.hour_min_wheel,
				null);
		setView(view);
		findViewsAndsetAdapters();
	}

	private void findViewsAndsetAdapters() {
		// Both ranges start at 0, so a wheel's item index equals its value.
		NumericWheelAdapter adapterHour = new NumericWheelAdapter(context, 0,
				23, "%02d");
		NumericWheelAdapter adapterMin = new NumericWheelAdapter(context, 0,
				59, "%02d");

		wheelHour = (WheelView) view.findViewById(R.id.wheel_hour);
		wheelMin = (WheelView) view.findViewById(R.id.wheel_min);
		wheelHour.setViewAdapter(adapterHour);
		wheelMin.setViewAdapter(adapterMin);
		wheelHour.setCyclic(true);
		wheelMin.setCyclic(true);
		wheelHour.setLabel(context.getString(R.string.h));
		wheelMin.setLabel(context.getString(R.string.m));

		OnWheelScrollListener onScrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			// Reads both wheels whichever one moved, so the stored hour and minute always come
			// from the same moment.
			public void onScrollingFinished(WheelView wheel) {
				mHourValue = wheelHour.getCurrentItem();
				mMinValue = wheelMin.getCurrentItem();
			}
		};

		wheelHour.addScrollingListener(onScrollListener);
		wheelMin.addScrollingListener(onScrollListener);
	}
}
