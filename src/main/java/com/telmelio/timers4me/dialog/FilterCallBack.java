/*
 * Notifies a caller that a FilterDialog was confirmed, with a success flag.
 */
package com.telmelio.timers4me.dialog;

public interface FilterCallBack {
	public void onCallBack(FilterDialog dialog, boolean isSuccess);
}
