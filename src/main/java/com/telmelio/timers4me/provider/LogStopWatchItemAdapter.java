/*
 * Shows stopwatch laps as list rows. Lap entries get an editable name field and their gap time,
 * while entries with id 0 mark pauses and show a pause line instead. Rows are inflated anew on
 * each getView call and colored in alternating shades, with day-theme colors when
 * ThemeSettings.themeID is true. Names typed into a row are written straight back to that row's
 * LapInfo, so the list given to the constructor carries the edited names.
 */
package com.telmelio.timers4me.provider;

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

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.activity.StopWatch;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

public class LogStopWatchItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * These view fields are overwritten by each getView call and refer only to the most recently
	 * built row.
	 */
	private EditText lapNumberEditText;
	private  Context context;
	private LinearLayout lapLayout;
	private TextView lapTimeTextView;
	/**
	 * Replaced by the list given to the constructor, which is kept by reference.
	 */
	List<LapInfo> lapList=new ArrayList<LapInfo>();
	public LogStopWatchItemAdapter(Context context, List<LapInfo> data){
		mInflater = LayoutInflater.from(context);
		lapList=data;
		this.context = context;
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
		// Item ids are the lap ids, so every pause entry reports 0.
		LapInfo lapinfo=(LapInfo)getItem(position);
		return lapinfo.getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LapInfo lapInfo=(LapInfo)getItem(position);
		convertView = mInflater.inflate(R.layout.stop_watch_log_list_view_item, parent, false);
		lapLayout =(LinearLayout) convertView.findViewById(R.id.lapLayout);
		lapNumberEditText = (EditText) convertView.findViewById(R.id.lapnumber);
		// Writes each non-empty edit into this row's LapInfo; clearing the field leaves the last
		// name in place.
		final TextWatcher textWatcher = new TextWatcher() {
		
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
	            if (!TextUtils.isEmpty(s)) {
	            	lapInfo.setLapName(s.toString());
	            } 

            }

        };	
        // The watcher is attached before the name is filled in below, so setting the text also
        // fires afterTextChanged with the same name.
        lapNumberEditText.addTextChangedListener(textWatcher);
    	lapTimeTextView = (TextView) convertView.findViewById(R.id.lapTimetext);
    	// alternating row backgrounds according to the theme
		if (position % 2 == 0) {
			// In the day theme, an even row takes the first day shade and lap selector with themed
			// text colors, and an odd row takes the second set. Position 3, for example, gets
			// stopwatch_day_item2, or stopwatch_item2 outside the day theme.
			if(ThemeSettings.themeID){
				lapNumberEditText.setHintTextColor(Color.LTGRAY);
				convertView.setBackgroundResource(R.color.stopwatch_day_item1);
				ThemeSettings.setStopWatchTotalTimeTextColor(
						lapNumberEditText, 
						context);
				ThemeSettings.setStopWatchTotalTimeTextColor(
						lapTimeTextView, 
						context);
				lapLayout.setBackgroundResource(R.drawable.stopwatch_lap_selector1);
			}else {
				lapNumberEditText.setHintTextColor(Color.GRAY);
				convertView.setBackgroundResource(R.color.stopwatch_item1);
			}
		}else {
			if(ThemeSettings.themeID){
				lapNumberEditText.setHintTextColor(Color.LTGRAY);
				convertView.setBackgroundResource(R.color.stopwatch_day_item2);
				ThemeSettings.setStopWatchTotalTimeTextColor(
						lapNumberEditText, 
						context);
				ThemeSettings.setStopWatchTotalTimeTextColor(
						lapTimeTextView, 
						context);
				lapLayout.setBackgroundResource(R.drawable.stopwatch_lap_selector2);
			}else {
				lapNumberEditText.setHintTextColor(Color.GRAY);
				convertView.setBackgroundResource(R.color.stopwatch_item2);
			}
		}
		// A non-zero id is a lap. With no name, or the literal string "null", the hint is the lap
		// label, a space and the id, so id 4 ends in " 4". A stored name is shown as text instead.
		if (lapInfo.getId() != 0) {
			lapNumberEditText.setVisibility(View.VISIBLE);
			if (lapInfo.getLapName() == null || lapInfo.getLapName().equals("null")) {
				lapNumberEditText.setHint(
    					new StringBuilder()
    							.append(context.getString(R.string.lap)
    									.toString())
    							.append(" ").append(lapInfo.getId()).toString());
    		 } else {
				lapNumberEditText.setText(lapInfo.getLapName());
				
			}
			// The row shows the gap time formatted by StopWatch.getLapString and takes the lap id
			// as its view id.
			lapTimeTextView.setText(StopWatch.getLapString(lapInfo.getGapTime()));
			convertView.setId(lapInfo.getId());
			convertView.setTag(-1,lapInfo.getId());
		}else {
			lapNumberEditText.setVisibility(View.GONE);
			// An id of 0 marks a pause. A lap time of 0 shows a plain pause line; otherwise the
			// row shows the paused label and the paused duration formatted by
			// StopWatch.getPausedString.
			if(lapInfo.getLapTime() == 0L){
				lapTimeTextView.setText("------" +context.getString(R.string.pause).toString()+"-----");
			}else {
				lapTimeTextView.setText("-----" +context.getString(R.string.paused).toString() + " : " +
						StopWatch.getPausedString(lapInfo.getLapTime()) +"-----");
			}
			convertView.setTag(-1,lapInfo.getId());
		}
		return convertView;
	}
}
