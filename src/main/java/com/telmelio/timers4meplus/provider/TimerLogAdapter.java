/*
 * Binds a list of TimerLogInfo records to list rows, inflating one timer_log_list_item per entry
 * and filling it with label, duration, pause and snooze lines, an icon and an optional date
 * header. Each constructor reads the date_format preference once and captures today's start and
 * end. getView passes those values to TimeFormatter for every row. Rows are recycled through a
 * ViewHolder kept as the view's tag, so each bind must overwrite whatever the previous row left
 * behind. The 24-hour flag is set from outside through setIs24HoursFormat and is read on every
 * bind.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.ThemeSettings;
import com.telmelio.timers4meplus.publicfunction.TimeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimerLogAdapter extends BaseAdapter {

	/**
	 * Application object, used in getView to look up the row's category by id so its small icon
	 * path can be tried.
	 */
	private Timers4MePlus timers4MePlus;

	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Rows shown by the adapter, indexed by list position. The single-argument constructor leaves
	 * this null, so it must be assigned before the list calls getCount.
	 */
	public List<TimerLogInfo> logInfos = null;
	/**
	 * Read on every bind, so a change only affects rows bound after it is made.
	 */
	private boolean is24HoursFormat = false;

	private String formatDate;
	/**
	 * Built from the date-only pattern and used only to print and compare the dates shown in
	 * separators.
	 */
	private SimpleDateFormat formatDateFormat;
	/**
	 * Raw date_format preference index, handed unchanged to the TimeFormatter range formatters.
	 */
	private int format;

	/**
	 * Bounds of the day the adapter was built in. They are not recomputed, so rows bound later are
	 * still compared against that day.
	 */
	private final Date startDatetimeOfToday;
	private final Date endDatetimeOfToday;
	/**
	 * A value of 1 turns date separators off. The single-argument constructor leaves it at 0,
	 * which keeps them on.
	 */
	private int mPagePosition;

	public TimerLogAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		timers4MePlus = (Timers4MePlus) context.getApplicationContext();
		MyDataBaseAdapter.getDBTimestmpFormat();
		startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
		endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
		SharedPreferences setting = context.getSharedPreferences(
				Timers4MePlus.PREFS_NAME, 0);
		int datetimeFormat = setting.getInt("date_format", 0);
		formatDate = TimeFormatter.getDateFormat(datetimeFormat, false);
		formatDateFormat = new SimpleDateFormat(formatDate);
		format = setting.getInt("date_format", 0);
	}

	/**
	 * Same setup as the single-argument constructor, plus the row list and the page index that
	 * controls separators.
	 */
	public TimerLogAdapter(Context context, List<TimerLogInfo> logInfos,
			int mPagePosition) {
		this.context = context;
		timers4MePlus = (Timers4MePlus) context.getApplicationContext();
		mInflater = LayoutInflater.from(context);
		MyDataBaseAdapter.getDBTimestmpFormat();
		startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
		endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
		this.logInfos = logInfos;
		this.mPagePosition = mPagePosition;
		SharedPreferences setting = context.getSharedPreferences(
				Timers4MePlus.PREFS_NAME, 0);
		int datetimeFormat = setting.getInt("date_format", 0);
		formatDate = TimeFormatter.getDateFormat(datetimeFormat, false);
		formatDateFormat = new SimpleDateFormat(formatDate);
		format = setting.getInt("date_format", 0);
	}

	public int getCount() {
		return logInfos.size();
	}

	public Object getItem(int position) {
		return logInfos.get(position);
	}

	/**
	 * Uses the record's own id rather than its position in the list.
	 */
	public long getItemId(int position) {
		return logInfos.get(position).getId();
	}

	/**
	 * Each branch below sets text, colour or visibility for the lines it owns, because a recycled
	 * view still carries the previous row's values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		TimerLogInfo timerLogInfo = logInfos.get(position);
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timer_log_list_item,
					parent, false);

			// Creates a ViewHolder and stores references to the child views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.separator = (TextView) convertView
					.findViewById(R.id.separator);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageViewIcon);
			holder.textViewTimerLabel = (TextView) convertView
					.findViewById(R.id.textViewTimerLabel);
			// Colours that do not vary by row are applied once at inflation rather than on every
			// bind.
			ThemeSettings.setTextMessageColor(holder.textViewTimerLabel,
					ThemeSettings.themeID, context);

			holder.textViewDismissDuration = (TextView) convertView
					.findViewById(R.id.textViewDismissDuration);
			ThemeSettings.setTextValueColorStart(
					holder.textViewDismissDuration, ThemeSettings.themeID,
					context);

			holder.textViewSnoozeDuration = (TextView) convertView
					.findViewById(R.id.textViewSnoozeDuration);
			ThemeSettings.setTextValueColorStart(
					holder.textViewSnoozeDuration, ThemeSettings.themeID,
					context);

			holder.textViewPausedDuration = (TextView) convertView
					.findViewById(R.id.textViewPauseDuration);
			// The pause line gets its fixed colour only when ThemeSettings.themeID is true;
			// otherwise the layout's colour stays.
			if (ThemeSettings.themeID) {
				holder.textViewPausedDuration.setTextColor(context
						.getResources().getColor(R.color.pause_start_day));
			}

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}
		Date startTs = timerLogInfo.getStartTimestamp();
		Date endTs = timerLogInfo.getEndTimestamp();
		// A zero span between start and end marks an alarm entry. In that case only the alarm time
		// is shown and the duration line is hidden.
		long TimerDuration = endTs.getTime() - startTs.getTime();
		if (TimerDuration == 0) {

			holder.textViewTimerLabel.setText(context
					.getString(R.string.alarmed_at)
					+ ": "
					+ TimeFormatter
							.formatWithoutDateWithoutSecond(is24HoursFormat,
									startTs));
			// The paused line is cleared on this path, so a recycled row does not keep the previous
			// row's pause text.
			holder.textViewDismissDuration.setVisibility(View.GONE);
			holder.textViewPausedDuration.setText("");
		} else {
			holder.textViewTimerLabel.setText(timerLogInfo.getTimerLable()
					+ " - "
					+ TimeFormatter.getTotalTimeToDHMS(
							timerLogInfo.getPlannedDuration(), context));
			holder.textViewDismissDuration.setVisibility(View.VISIBLE);
			holder.textViewPausedDuration.setVisibility(View.VISIBLE);
			// Elapsed time in whole seconds; for example, a 90 000 ms span gives 90.
			String sDuration = TimeFormatter
					.getDoubleFormatedTimePeriod(((endTs.getTime() - startTs
							.getTime()) / 1000));

			// Category 2 formats its range with TimeFormatter.format, while every other category
			// uses formatWithSecond.
			if (timerLogInfo.getCategoryId() == 2) {
				holder.textViewDismissDuration
						.setText(sDuration
								+ "  "
								+ TimeFormatter.format(is24HoursFormat,
										startDatetimeOfToday,
										endDatetimeOfToday, startTs, endTs,
										format));
			} else {
				holder.textViewDismissDuration
						.setText(sDuration
								+ "  "
								+ TimeFormatter.formatWithSecond(is24HoursFormat,
                                        startDatetimeOfToday, endDatetimeOfToday,
                                        startTs, endTs, format));
			}

			// Pause is the elapsed seconds minus planned and snooze time. Example: 600 000 ms
			// elapsed, 500 planned and 60 snoozed gives 40, which is shown; a result of 0 or less
			// clears the line.
			int pauseDuration = (int) (endTs.getTime() - startTs.getTime()) / 1000
					- timerLogInfo.getPlannedDuration()
					- timerLogInfo.getSnoozeDuration();
			if (pauseDuration > 0) {

				holder.textViewPausedDuration.setText(context
						.getString(R.string.paused)
						+ ": "
						+ TimeFormatter.getDoubleFormatedTimePeriod(pauseDuration));
			} else {
				holder.textViewPausedDuration.setText("");
			}
		}

		int categoryID = timerLogInfo.getCategoryId();
		int timerID = timerLogInfo.getTimerID();

		// Lap rows: plannedDuration holds hundredths of a second. Example: 12345 shows the period
		// for 123 s followed by ".45". A remainder below 10 is zero-padded, so 12305 ends in
		// ".05".
		if (categoryID == 19 && timerID == -2) {
			// This overwrites the label set earlier, because lap rows with a non-zero span also
			// pass through the duration branch.
			holder.textViewTimerLabel.setText(timerLogInfo.getTimerLable()
					+ " - "
					+ TimeFormatter
							.getShortDoubleFormatedTimePeriod(timerLogInfo
									.getPlannedDuration() / 100) + "."
					+ (timerLogInfo.getPlannedDuration() % 100 < 10 ? "0" : "")
					+ timerLogInfo.getPlannedDuration() % 100);
			// Both lines are hidden here. Non-alarm rows set them back to VISIBLE above, so a
			// recycled lap row regains its paused line.
			holder.textViewDismissDuration.setVisibility(View.GONE);
			holder.textViewPausedDuration.setVisibility(View.GONE);

			// The snooze line is reused to show the lap number, which lap rows keep in
			// snoozeDuration, followed by the time range.
			holder.textViewSnoozeDuration.setText(context
					.getString(R.string.lap)
					+ ": "
					+ timerLogInfo.getSnoozeDuration()
					+ "   "
					+ TimeFormatter.formatWithSecond(is24HoursFormat,
                            startDatetimeOfToday, endDatetimeOfToday, startTs,
                            endTs, format));

			if (ThemeSettings.themeID) {
				holder.textViewSnoozeDuration.setTextColor(context
						.getResources().getColor(R.color.snooze_start_day));
			} else {
				holder.textViewSnoozeDuration.setTextColor(Color.argb(255, 255,
						191, 0));
			}
		}
		// Icons are tried in this order: the entry's own icon file, then the category's small icon
		// file, then a built-in icon. File paths count only if the file exists on disk.
		String iconUrl = timerLogInfo.getIconUri();

		String categoryBkIcon = timers4MePlus.getCategoryById(categoryID)
				.getSmallIconUri();
		Drawable icon = null;
		if (null != iconUrl && new File(iconUrl).exists()) {
			icon = Category.getCategorySmallDrawable(iconUrl);
			holder.imageView.setPadding(5, 5, 5, 5);
		} else if (null != categoryBkIcon && new File(categoryBkIcon).exists()) {
			icon = Category.getCategorySmallDrawable(categoryBkIcon);
			holder.imageView.setPadding(5, 5, 5, 5);
		} else if (categoryID < 20) {
			icon = EnumManager.EnumCategory.getCategoryIcon(context, categoryID);
			holder.imageView.setPadding(0, 0, 0, 0);
			if (ThemeSettings.themeID) {
				ThemeSettings.setImageColor(holder.imageView, 3, context);
			}
		} else {
			if ((endTs.getTime() - startTs.getTime()) == 0) {
				icon = EnumManager.EnumCategory.getCategoryIcon(context,
						EnumManager.EnumCategory.ALARM.getValue());
				if (ThemeSettings.themeID) {
					ThemeSettings.setImageColor(holder.imageView, 3, context);
				}

			} else {
				icon = EnumManager.EnumCategory.getCategoryIcon(context,
						EnumManager.EnumCategory.TIMER.getValue());
				if (ThemeSettings.themeID) {
					ThemeSettings.setImageColor(holder.imageView, 3, context);
				}

			}
			holder.imageView.setPadding(0, 0, 0, 0);
		}
		holder.imageView.setImageDrawable(icon);
		// A label colour of -1 means no custom colour, so the theme colour is reapplied. This also
		// clears a custom colour left on a recycled row.
		int TextColor = timerLogInfo.getLabelColor();
		if (TextColor == -1) {
			ThemeSettings.setTextMessageColor(holder.textViewTimerLabel,
					ThemeSettings.themeID, context);
		} else {
			holder.textViewTimerLabel.setTextColor(TextColor);
		}
		// Date separators are shown on every page except page 1
		if (mPagePosition != 1) {
			// The first row always gets a header. Later rows get one only when their end date,
			// printed with formatDate, differs from the previous row's. On page 1 this block is
			// skipped, so the separator is not touched.
			if (position != 0) {
				TimerLogInfo previousInfo = logInfos.get(position - 1);
				if ((formatDateFormat.format(previousInfo.getEndTimestamp()))
						.equals(formatDateFormat.format(endTs))) {

					holder.separator.setVisibility(View.GONE);
				} else {
					holder.separator.setText(formatDateFormat.format(endTs));
					holder.separator.setVisibility(View.VISIBLE);
				}
			} else {
				holder.separator.setText(formatDateFormat.format(endTs));
				holder.separator.setVisibility(View.VISIBLE);
			}
		}
		int snoozeDuration = timerLogInfo.getSnoozeDuration();
		int finishStatus = timerLogInfo.getEndStatus().getValue();
		// Lap rows (timer id -2) already filled the snooze line above, so this block runs only for
		// other rows.
		if (timerID != -2) {
			if (snoozeDuration > 0) {
				if (ThemeSettings.themeID) {
					holder.textViewSnoozeDuration.setTextColor(context
							.getResources().getColor(R.color.snooze_start_day));
				} else {
					holder.textViewSnoozeDuration.setTextColor(Color.argb(255,
							255, 191, 0));
				}

				// With an end status value of 1, positive snooze time is labelled as over time
				// instead of snoozed.
				if (finishStatus == 1) {
                    String s = context.getString(R.string.over_time);
                    holder.textViewSnoozeDuration.setText(s
                            + ": "
                            + TimeFormatter.getDoubleFormatedTimePeriod(snoozeDuration));
                } else {

                    String s = context.getString(R.string.snoozed);
                    holder.textViewSnoozeDuration.setText(s
                            + ": "
                            + TimeFormatter.getDoubleFormatedTimePeriod(snoozeDuration));
                }

            } else {
				// Zero or negative snooze is drawn in green. A negative value, for example -30, is
				// negated to 30 and printed after a minus sign.
				holder.textViewSnoozeDuration.setTextColor(Color.argb(255, 38,
						211, 0));
                String s = context.getString(R.string.snoozed);
                holder.textViewSnoozeDuration.setText(s
                        + ":  -"
                        + TimeFormatter
                        .getDoubleFormatedTimePeriod(-snoozeDuration));
            }
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		public TextView textViewDismissDuration;

		public TextView textViewPausedDuration;
		public TextView textViewSnoozeDuration;

		public TextView textViewTimerLabel;
		public ImageView imageView;

		public TextView separator;

	}

	public void setIs24HoursFormat(boolean is24HoursFormat) {
		this.is24HoursFormat = is24HoursFormat;
	}

}
