package com.telmelio.timers4meplus.dialog;

/**
 * Callback fired when the filter dialog's OK button is pressed.
 */
public interface FilterCallBack {

	/**
	 * after the {@link FilterDialog}'s <code>Positive Button</code> was click
	 * call back.
	 * 
	 * @param dialog
	 *            - {@link FilterDialog} call this <code>CallBack</code>
	 * @param dismissDialog
	 *            - whether the dialog should be dismissed
	 */
	public void onCallBack(FilterDialog dialog, boolean dismissDialog);
}
