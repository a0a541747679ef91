/*
 * Callback through which a dialog reports the auto-startup choice made in it.
 */
package com.telmelio.timers4meplus.dialog;

import android.app.Dialog;

public interface IDialogCallback {

	public void callback(Dialog dialog,boolean isAutoStartup);

}
