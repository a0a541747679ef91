package com.telmelio.timers4meplus.provider;

import android.view.View;

/**
 * Callbacks for list rows; position is the row index in the adapter.
 */
public interface ItemClickListener {
	/**
	 * on certain item be clicked
	 * @param position The position clicked
	 * @param v View instance that has been clicked
	 */
	public void onItemClicked(int position, View v);
	/**
	 * on certain item be slide to right
	 * @param position The position clicked
	 * @param v View instance that has been clicked
	 */
	public void onItemSlideRight(int position, View v);
	/**
	 * on certain item be slide to left
	 * @param position The position clicked
	 * @param v View instance that has been clicked
	 */
	public void onItemSlideLeft(int position, View v);

	/**
	 * on certain item be long clicked
	 * @param position The position clicked
	 * @param v View instance that has been clicked
	 */
	public boolean onItemLongClicked(int position, View v);
}
