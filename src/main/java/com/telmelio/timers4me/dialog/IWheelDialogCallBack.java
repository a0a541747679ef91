/*
 * Declares a callback receiving a dialog, an integer result code and a date string.
 */
package com.telmelio.timers4me.dialog;

import android.app.Dialog;

public interface IWheelDialogCallBack
{
	public void onCallBack(Dialog d, int resultCode, String date);
}
