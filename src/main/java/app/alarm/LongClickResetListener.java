/*
 * Handles a long press on a timer row by storing 0 as longClickMark in the app's private
 * preferences and then opening the timer dialog for the position given at construction.
 */
package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.telmelio.timers4meplus.Timers4MePlus;

public final class LongClickResetListener implements View.OnLongClickListener {
	public final TimerViewHolder holder;
	public final int position;

	public LongClickResetListener(TimerViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// set longClickMark=0, then open the timer dialog
		final TimerViewHolder holder = this.holder;
		String[] databaseNames = Timers4MePlus.databaseNames;
		SharedPreferences sp = holder.adapter.app.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("longClickMark", 0); // set longClickMark=0
		// commit() writes synchronously, so the stored 0 is in place before showTimerDialog runs.
		editor.commit();
		final int pos = this.position;
		TimerAdapter.showTimerDialog(holder.adapter, pos);
		// Returning true consumes the long press, so the view does not also deliver a normal
		// click.
		return true;
	}
}
