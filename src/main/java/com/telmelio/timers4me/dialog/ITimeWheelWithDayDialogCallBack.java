/*
 * Declares the callback a day-and-time picker reports to, with a success flag, a countdown in
 * seconds and the current time.
 */
package com.telmelio.timers4me.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.Date;

public interface ITimeWheelWithDayDialogCallBack
{
	public void onCallBack(Dialog d, boolean success, int timeInSeconds, Date now);

	public void onCallBack(Context mContext, boolean isSuccess, int mAdjustedTimeInSeconds, Date now);
}
