/*
 * Supplies the rows of a log list from an ArrayList of TimerLogInfo records. getView inflates a
 * row once and keeps its child views in an ItemViewHolder tag for reuse. It then fills the time
 * line, message, delay, status, icon, label colour and an optional date header. Equal start and
 * end timestamps draw an alarm row, category 19 with timerId -2 a stopwatch lap, anything else a
 * timer. Headers compare each row with the one before it, so a date is grouped under one header
 * only when the list is ordered by end time.
 */
package app.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import static app.timer.Category.ALARM;
import static app.timer.Category.TIMER;
import static app.timer.Category.getCategoryIcon;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.util.SqlUtils;

public final class TimerLogAdapter extends BaseAdapter {
	public final FragmentActivity activity;
	/**
	 * Holds TimerLogInfo elements only; getItemId and getView cast each element without a check.
	 */
	public ArrayList logItems = null;
    public final LayoutInflater inflater;
    public final Timers4MePlus app;
    public boolean shortFormat = false;
    /**
     * Both day bounds are fixed when the adapter is built, so rows are judged against that day
     * even if the list stays open past midnight.
     */
    public final Date todayStart;
    public final Date todayEnd;
    public final SimpleDateFormat dateFormat;
    /**
     * 1 skips the date-header step, leaving titleView as inflated or as a recycled row left it;
     * any other value shows headers.
     */
    public final int headerMode;
	public final int dateFormatIndex;

	public TimerLogAdapter(FragmentActivity activity, ArrayList items, int mode) {
		this.activity = activity;
		app = (Timers4MePlus) activity.getApplicationContext();
		this.inflater = LayoutInflater.from(activity);
        SimpleDateFormat defaultFormat = AlarmDatabase.dateFormat;

        todayStart = DateTimeFormats.startOfDay(); // set to today start time
        todayEnd = DateTimeFormats.endOfDay();
        logItems = items;  // set items
        headerMode = mode;
        String[] databaseNames = Timers4MePlus.databaseNames;

        // get date-time format
		String format = DateTimeFormats.getDatePattern(activity.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE).getInt("date_format", 0), false);
		dateFormat = new SimpleDateFormat(format);
		dateFormatIndex = activity.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE).getInt("date_format", 0);
	}
	
	@Override
	public int getCount() {
		return logItems.size();
	}

	@Override
	public Object getItem(int position) {
		return logItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((TimerLogInfo) logItems.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArrayList items = this.logItems;
		final TimerLogInfo timerInfo = (TimerLogInfo) items.get(position);

		View v = convertView;
		ItemViewHolder holder;
		final Context context = this.activity;

		// Child views are looked up only on inflation; reused views carry their holder in the tag,
		// so every property set in one branch below must be reset by the other branches.
		if (v == null) { // init view
			v = inflater.inflate(R.layout.timerto_item, parent, false);
			holder = new ItemViewHolder();

			holder.titleView = (TextView) v.findViewById(R.id.timer_title);
			holder.iconView = (ImageView) v.findViewById(R.id.timer_icon);
			holder.timeView = (TextView) v.findViewById(R.id.time_content);  // time & name & planned duration
			ThemeColors.setFooterTextColor(holder.timeView, ThemeColors.isDarkTheme, context);
			holder.messageView = (TextView) v.findViewById(R.id.message_content);  // date about stuff
			ThemeColors.setSecondaryTextColor(holder.messageView, ThemeColors.isDarkTheme, context);
			holder.statusView = (TextView) v.findViewById(R.id.status_content); // status in words
			ThemeColors.setSecondaryTextColor(holder.statusView, ThemeColors.isDarkTheme, context);
			holder.durationView = (TextView) v.findViewById(R.id.duration_content); // delay time
			// In the light theme the delay text keeps the layout's colour.
			if (ThemeColors.isDarkTheme) holder.durationView.setTextColor(context.getResources().getColor(R.color.light_grey));
			v.setTag(holder);
		} else {
			holder = (ItemViewHolder) v.getTag();
		}

		Date st = timerInfo.startTimestamp;
		Date et = timerInfo.endTimestamp;

		// Equal timestamps (zero milliseconds apart) mark an alarm row: it shows only the start
		// time and hides the message line.
		if ((et.getTime() - st.getTime()) == 0){ // Alarm type
			holder.timeView.setText(context.getString(R.string.lbl_time)+ ": " + DateTimeFormats.formatShortTime(shortFormat, st));
			holder.messageView.setVisibility(View.GONE); 
			holder.durationView.setText("");
		} else { 
			holder.timeView.setText(timerInfo.timerLabel + " - " + DateTimeFormats.formatSecondsDhms(timerInfo.plannedDuration, context));
			holder.messageView.setVisibility(View.VISIBLE);
			holder.durationView.setVisibility(View.VISIBLE);
			// Milliseconds become whole seconds by integer division, so 90500 ms is shown as 90
			// seconds.
			String timeDiff = DateTimeFormats.formatDuration((et.getTime() - st.getTime()) / 1000); // time string
			// Category 2 builds its own range text; the other categories use formatDateRange with
			// today's bounds.
			if (timerInfo.categoryId == 2) {
				String dateTime = "";
	     		// If start is after end, dateTime stays empty and the message shows only the
	     		// duration.
	     		if (st.after(et)){
	    			try {
	    				throw new Exception ("start datetime is later than end datetime!");
	    			}catch (Exception e){
	    				e.printStackTrace();
	    			}
	    		} else if (st.before(todayStart) && et.before(todayEnd)){
	    			// Equal formatted dates mean both ends fall on one day, so only the two times
	    			// are shown; otherwise the start time also carries its date.
	    			if (DateTimeFormats.formatDateSlash(st).equals(DateTimeFormats.formatDateSlash(et))){
	    				dateTime = DateTimeFormats.formatShortTime(shortFormat, st)+" - "+DateTimeFormats.formatShortTime(shortFormat, et);
	    			} else {
	    				dateTime = DateTimeFormats.formatDateTime(shortFormat, st, dateFormatIndex)+" - "+DateTimeFormats.formatShortTime(shortFormat, et);
	    			}
	    		} else {
	    			if (DateTimeFormats.formatDateSlash(st).equals(DateTimeFormats.formatDateSlash(et))){
	    				dateTime = DateTimeFormats.formatShortTime(shortFormat, st)+" - "+DateTimeFormats.formatShortTime(shortFormat, et);
	    			} else {
	    				dateTime = DateTimeFormats.formatDateTime(shortFormat, st, dateFormatIndex)+" - "+DateTimeFormats.formatShortTime(shortFormat, et);
					}
	    		}
	    		holder.messageView.setText(timeDiff + "  "+ dateTime);
			} else {
				holder.messageView.setText(timeDiff + "  "+DateTimeFormats.formatDateRange(shortFormat, todayStart, todayEnd, st, et, dateFormatIndex));
			}

			// Delay is elapsed seconds minus planned and snooze seconds: 400 s elapsed, 300
			// planned and 60 snoozed leave 40 s, shown as a delay; zero or less leaves the text
			// empty.
			int durationValue = (int) (et.getTime() - st.getTime()) / 1000 - timerInfo.plannedDuration - timerInfo.snoozeDuration; // statusView -> snooze/delay time
			if (durationValue > 0){ // only show positive number
				holder.durationView.setText(context.getString(R.string.lbl_delay) + ": " + DateTimeFormats.formatDuration(durationValue));
			} else {
				holder.durationView.setText("");
			}
		}
		// For lap rows plannedDuration is in hundredths of a second: dividing by 100 gives whole
		// seconds and the remainder becomes the two-digit fraction.
		if (timerInfo.categoryId == 19 && timerInfo.timerId == -2) {
			// lap time without leading zero fields
			String lapTime = DateTimeFormats.formatDuration(timerInfo.plannedDuration / 100);
			// The fixed indices expect two-digit hours, minutes and seconds separated by single
			// characters; leading zero fields are cut, so 6512 gives 01:05.12, 1234 gives 12.34
			// and 512 gives 5.12.
			String hours = lapTime.substring(0, 2);
			String minutes = lapTime.substring(3, 5);
			String seconds = lapTime.substring(6);
			if (hours.equals("00")) {
				if (!minutes.equals("00")) {
					lapTime = lapTime.substring(3);
				} else if (seconds.substring(0, 1).equals("0")) {
					lapTime = lapTime.substring(7);
				} else {
					lapTime = lapTime.substring(6);
				}
			}
			holder.timeView.setText(
				timerInfo.timerLabel + " - " + 
				lapTime
				+ "."
				+ String.format("%02d", timerInfo.plannedDuration % 100)
				);
			// Lap rows hide these views, and the timer branch above shows them again when a
			// recycled view is reused for a timer row.
			holder.messageView.setVisibility(View.GONE);
			holder.durationView.setVisibility(View.GONE);
			// For lap rows snoozeDuration holds the lap number, shown with the record's date range
			// in amber or orange.
			holder.statusView.setText(context.getString(R.string.lap)+": "+timerInfo.snoozeDuration+
				"   "+DateTimeFormats.formatDateRange(shortFormat, todayStart, todayEnd, st, et, dateFormatIndex));
			if (ThemeColors.isDarkTheme) holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));
			else holder.statusView.setTextColor(Color.argb(255, 255, 191, 0));
		}
		// icon: own icon, then the category's icon, then the built-in one
		Drawable d = null;
		String photoPath = timerInfo.iconUri;
		// The category's record is loaded for every row and must not be null, since its
		// smallIconUri is read directly.
		String categoryPhotoPath = app.loadTimer(timerInfo.categoryId).smallIconUri;
		if (photoPath != null && SqlUtils.fileExists(photoPath)) {
			d = Category.loadIcon(photoPath);
			holder.iconView.setPadding(5, 5, 5, 5);  // set custom icon padding
		} else if (categoryPhotoPath != null && SqlUtils.fileExists(categoryPhotoPath)) {
			d = Category.loadIcon(categoryPhotoPath);
			holder.iconView.setPadding(5, 5, 5, 5);  // set custom icon padding
		} else if (timerInfo.categoryId >= 20) {
			if ((et.getTime() - st.getTime()) == 0){ // Alarm type
				d = getCategoryIcon(context, ALARM.getValue());
				if (ThemeColors.isDarkTheme) ThemeColors.tintIconByState(holder.iconView, 3, context);
			} else { // Timer type
				d = getCategoryIcon(context, TIMER.getValue());
				if (ThemeColors.isDarkTheme) ThemeColors.tintIconByState(holder.iconView, 3, context);
			}
			holder.iconView.setPadding(0, 0, 0, 0);  // no custom icon padding
		} else {  // built-in category
			d = getCategoryIcon(context, timerInfo.categoryId);  // load by category id
			holder.iconView.setPadding(0, 0, 0, 0);  // no custom icon padding
			if (ThemeColors.isDarkTheme) ThemeColors.tintIconByState(holder.iconView, 3, context);
		}
		holder.iconView.setImageDrawable(d);  // show set icon

		int labelColor = timerInfo.labelColor;
		// -1 marks the default and gets the theme footer colour; any other value is applied
		// directly as an ARGB colour.
		if (labelColor == -1) { // Default color
			ThemeColors.setFooterTextColor(holder.timeView, ThemeColors.isDarkTheme, context);
		} else holder.timeView.setTextColor(labelColor);

		// check duplicate date header
		if (headerMode == 1) {
			// nothing here
		} else { // date header only where the date changes
			final SimpleDateFormat format = this.dateFormat;
			// A header is shown on the first row and wherever the formatted end date differs from
			// the previous row's, so a row ending just after midnight below one ending just before
			// it gets a header.
			if (position == 0 || !format.format(((TimerLogInfo) items.get(position - 1)).endTimestamp).equals(format.format(et))) {
				holder.titleView.setText(format.format(et));
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
		}

		int value = timerInfo.snoozeDuration;
		int status = timerInfo.endStatus.getValue();
		// Lap rows (timerId -2) skip this, keeping the lap status set above.
		if (timerInfo.timerId != -2){
			// A positive snooze is shown in amber or orange, labelled normal when the end status
			// value is 1 and stop otherwise; zero or negative is shown green with its sign flipped
			// back, so -30 prints as minus 30 seconds formatted.
			if (value > 0){
				if (ThemeColors.isDarkTheme) holder.statusView.setTextColor(context.getResources().getColor(R.color.orange));
				else holder.statusView.setTextColor(Color.argb(255, 255, 191, 0));
				if (status == 1)
					holder.statusView.setText(context.getString(R.string.status_normal)+": "+DateTimeFormats.formatDuration(value)); // normal
				else
					holder.statusView.setText(context.getString(R.string.status_stop)+": "+DateTimeFormats.formatDuration(value)); // Skip
			} else {
				holder.statusView.setTextColor(Color.argb(255, 38, 211, 0)); // green
				holder.statusView.setText(context.getString(R.string.status_stop)+":  -"+DateTimeFormats.formatDuration(-value)); // Skip
			}
		}
		return v;
	}

}
