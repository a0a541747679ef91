/*
 * Shows stopwatch laps in a list, inflating a fresh row for every position instead of reusing
 * convertView. Rows alternate colors by even or odd position and by the dark theme flag. Normal
 * laps show an editable name, whose edits go to an EditTextWatcher bound to that lap, plus the lap
 * time, while id 0 rows show a pause line. items must hold Lap objects, and mInflater and context
 * must be set before the list draws.
 */
package app.alarm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialog.EditTextWatcher;
import app.timer.ThemeColors;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.StopWatch;

import java.util.ArrayList;

public final class TimerListAdapter extends BaseAdapter {
	public FragmentActivity context;

	public EditText lapName;
	public TextView lapTime;
	public ArrayList items;
	public LayoutInflater mInflater;
	public LinearLayout stripe;

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids come from the Lap, so several id 0 pause rows would report the same id.
		Lap lap =(Lap) items.get(position);
		return lap.id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
		Lap localLap =(Lap) items.get(position);
		View localView = mInflater.inflate(R.layout.stop_watch_lap_item, paramViewGroup, false);

		// These fields are overwritten on each call and so refer only to the row built most
		// recently.
		stripe = ((LinearLayout) localView.findViewById(R.id.stripe));
		lapName = ((EditText) localView.findViewById(R.id.lap_name));
		lapName.addTextChangedListener(new EditTextWatcher(localLap, 1));
		lapTime = ((TextView) localView.findViewById(R.id.lap_time));
		// Even positions take the item1 colors and odd positions item2; for example position 3
		// gives 1, the second style. Only the dark theme also sets the stripe and the ThemeColors
		// hint colors.
		int i = position % 2;
		Context localContext = context;

		if (i == 0) {
			if (ThemeColors.isDarkTheme) {
				lapName.setHintTextColor(Color.LTGRAY);
				localView.setBackgroundResource(R.color.stopwatch_item1);
				ThemeColors.setHintTextColor(lapName, localContext);
				ThemeColors.setHintTextColor(lapTime, localContext);
				stripe.setBackgroundResource(R.drawable.stripe_day);
			} else {
				lapName.setHintTextColor(Color.GRAY);
				localView.setBackgroundResource(R.color.stopwatch_day_item1);
			}
		} else if (ThemeColors.isDarkTheme) {
			lapName.setHintTextColor(Color.LTGRAY);
			localView.setBackgroundResource(R.color.stopwatch_item2);
			ThemeColors.setHintTextColor(lapName, localContext);
			ThemeColors.setHintTextColor(lapTime, localContext);
			stripe.setBackgroundResource(R.drawable.stripe_night);
		} else {
			lapName.setHintTextColor(Color.GRAY);
			localView.setBackgroundResource(R.color.stopwatch_day_item2);
		}

		// Lap id 0 marks a summary row: name hidden and total time shown instead.
		if (localLap.id != 0) {
			lapName.setVisibility(View.VISIBLE);

			// A missing name, or the literal text "null", leaves the field empty with a hint of
			// the lap string, a space and the id, such as the lap string followed by " 4" for lap
			// 4.
			if ((localLap.lapName == null)
					|| (localLap.lapName.equals("null")))
				lapName.setHint(localContext.getString(R.string.lap).toString()
						+ " " + localLap.id);
			else
				lapName.setText(localLap.lapName);

			lapTime.setText(StopWatch.formatFullTime(localLap.lapTime));
			localView.setId(localLap.id);
			localView.setTag(-1, localLap.id);
		} else {
			lapName.setVisibility(View.GONE);

			// A zero gap prints a plain pause marker; otherwise the pause length is shown without
			// centiseconds.
			if (localLap.gapTime == 0L)
				lapTime.setText("------"
						+ localContext.getString(R.string.pause).toString()
						+ "-----");
			else {
				lapTime.setText("-----"
						+ localContext.getString(R.string.paused)
								.toString()
						+ " : "
						+ StopWatch.formatTimeNoCentis(localLap.gapTime)
						+ "-----");
			}

			localView.setTag(-1, localLap.id);
		}

		return localView;
	}

}
