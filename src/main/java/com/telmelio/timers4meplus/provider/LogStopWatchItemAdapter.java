/*
 * Shows the laps and pauses of a stopwatch log in a list, with one freshly inflated row per entry.
 * Rows with a nonzero id are laps that show an editable name and their gap time, and id 0 marks a
 * pause row. Names typed into a row are written into the LapInfo objects of the list passed to the
 * constructor, so the caller sees the edits. Row colours alternate by position and follow the
 * ThemeSettings flag.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

public class LogStopWatchItemAdapter extends BaseAdapter {
	
	private Context context;
	List<LapInfo> lapList = new ArrayList<LapInfo>();
	private LayoutInflater mInflater;
	/**
	 * These hold the views of the most recently built row only, and each getView call overwrites
	 * them.
	 */
	private LinearLayout lapLayout;
	private EditText lapNumberEditText;
	private TextView lapTimeTextView;
	
	
	public LogStopWatchItemAdapter(Context ctx, List<LapInfo> list) {
		mInflater = LayoutInflater.from(ctx);
		lapList = list;
		context = ctx;
	}
	
	@Override
	public int getCount() {
		return lapList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return lapList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// All pause rows share id 0, so ids are not unique across the list.
		return ((LapInfo)getItem(position)).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LapInfo lapInfo = (LapInfo)getItem(position);
		// convertView is always discarded and a new row inflated, so each row gets its own watcher
		// and no earlier watcher stays attached.
		convertView = mInflater.inflate(R.layout.stop_watch_log_list_view_item, parent, false);
		lapLayout = (LinearLayout)convertView.findViewById(R.id.lapLayout);
		lapNumberEditText = (EditText)convertView.findViewById(R.id.lapnumber);
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is not written back, so clearing the field keeps the previous name in
				// the LapInfo.
				if(!TextUtils.isEmpty(s)) {
					lapInfo.setLapName(s.toString());
				}
			}
		};
		lapNumberEditText.addTextChangedListener(watcher);
		lapTimeTextView = (TextView)convertView.findViewById(R.id.lapTimetext);
		// Even and odd positions get the two alternating backgrounds. With themeID true the day
		// palette is used and the text colours and lap selector are set as well; otherwise only
		// the hint colour and background change.
		if(position % 2 == 0) {
			if(ThemeSettings.themeID == true) {
				lapNumberEditText.setHintTextColor(Color.LTGRAY);
				convertView.setBackgroundResource(R.color.stopwatch_day_item1);
				ThemeSettings.setStopWatchTotalTimeTextColor(lapNumberEditText, context);
				ThemeSettings.setStopWatchTotalTimeTextColor(lapTimeTextView, context);
				lapLayout.setBackgroundResource(R.drawable.stopwatch_lap_selector1);
			} else {
				lapNumberEditText.setHintTextColor(Color.GRAY);
				convertView.setBackgroundResource(R.color.stopwatch_item1);
			}
		}else {
			if(ThemeSettings.themeID == true) {
				lapNumberEditText.setHintTextColor(Color.LTGRAY);
				convertView.setBackgroundResource(R.color.stopwatch_day_item2);
				ThemeSettings.setStopWatchTotalTimeTextColor(lapNumberEditText, context);
				ThemeSettings.setStopWatchTotalTimeTextColor(lapTimeTextView, context);
				lapLayout.setBackgroundResource(R.drawable.stopwatch_lap_selector2);
			} else {
				lapNumberEditText.setHintTextColor(Color.GRAY);
				convertView.setBackgroundResource(R.color.stopwatch_item2);
			}
		}		
		
		if(lapInfo.getId() != 0) {
			lapNumberEditText.setVisibility(View.VISIBLE);
			// A name stored as the text "null" counts as no name, and the hint then shows the
			// localized lap label followed by the id.
			if(lapInfo.getLapName() != null && !lapInfo.getLapName().equals("null")) {
				lapNumberEditText.setText(lapInfo.getLapName());
			} else {
				lapNumberEditText.setHint(
						context.getString(R.string.lap).toString() + " " + 
						lapInfo.getId());
			}
			// Lap rows show the gap time, not the lap time, formatted by StopWatch.getLapString.
			lapTimeTextView.setText(StopWatch.getLapString(lapInfo.getGapTime()));
			convertView.setId(lapInfo.getId());
			convertView.setTag(-1, lapInfo.getId());
		} else {
			lapNumberEditText.setVisibility(View.GONE);
			// On a pause row, a lap time of 0 shows only the pause label. Any other value shows
			// the paused duration from StopWatch.getPausedString between dashes.
			if(lapInfo.getLapTime() == 0) {
				lapTimeTextView.setText("------" + context.getString(R.string.pause).toString() + "-----");				
			} else {
				lapTimeTextView.setText("-----" + context.getString(R.string.paused).toString() + " : " 
						+ StopWatch.getPausedString(lapInfo.getLapTime()) + "-----");
			}
			convertView.setTag(-1, lapInfo.getId());
		}
		return convertView;
	}
	

}
