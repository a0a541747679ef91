/*
 * Callback contract that receives a dialog and whether its action succeeded.
 */
package com.telmelio.timers4me.dialog;

import android.app.Dialog;

public interface IDialogCallback {
	public void callback(Dialog dialog, boolean isSuccess);
}
