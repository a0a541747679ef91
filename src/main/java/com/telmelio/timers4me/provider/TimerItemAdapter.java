/*
 * Binds a list of AlarmInfo timers to list rows and picks, per call, either a full or a concise
 * row layout from the "timer_ui_style" preference. getView reads each timer's status value (1
 * active, 2 paused, 3 stopped, 0 snoozed, per the switch cases) and from it sets the progress
 * bars, colors, icons, round info and a time split into days, hours, minutes and seconds. The
 * fields seconds and toast are shared scratch state: seconds is rewritten for every row bound, and
 * toast for every click. Clicks on a row's icon area start or stop the timer through TimerManager,
 * write a log entry on stop, and ask AlarmList to refresh. Long clicks, and plain clicks in the
 * modern style, open a CategoryFragmentDialog through showDialog.
 */
package com.telmelio.timers4me.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.dialog.CategoryFragmentDialog;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.EnumManager.AlarmStatus;
import com.telmelio.timers4me.publicfunction.EnumManager.DisplayMode;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.service.TimerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rendering settings come in through setters (24-hour flag, display mode, font) and are read only
 * when getView runs, so a change shows on a row only once that row is bound again.
 */
public class TimerItemAdapter extends BaseAdapter {

	/**
	 * Defaults to false until set24HoursFormat is called; getView passes it to every
	 * TimeFormatter.format call.
	 */
	private boolean is24HoursFormat;
	/**
	 * The two-argument constructor and setListAlarmInfo replace this with the caller's list
	 * without copying it, so addItem and clearItems then change that caller-owned list as well.
	 */
	private List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
	/**
	 * REMAINTIME shows the seconds left; ELAPSEDTIME makes the active and paused cases show the
	 * progress bar's value instead.
	 */
	private EnumManager.DisplayMode displayMode = EnumManager.DisplayMode.REMAINTIME;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Both bounds are taken once, when the adapter is built, and are final, so every expiration
	 * and last-used text is formatted against that day for as long as the adapter lives.
	 */
	private final Date startDatetimeOfToday;
	private final Date endDatetimeOfToday;
	/**
	 * Index read from the "date_format" preference, default 0, and passed to TimeFormatter.format
	 * as it is.
	 */
	private int format;
	/**
	 * Theme flag from the THEME_ID preference, default false; only the single-argument constructor
	 * reads it. It is passed to the ThemeSettings color helpers, while the row background checks
	 * the static ThemeSettings.themeID instead.
	 */
	private Boolean mThemeID;
	/**
	 * Static, so it is shared by every adapter instance; the constructor sets it and both
	 * long-click handlers assign it again before editing.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * A value of 1 selects the Transist font asset for the four time values; any other value,
	 * including the default 0, gives DEFAULT_BOLD.
	 */
	private int fonts;
	/**
	 * Number of seconds to display for the row being bound. Each status case in getView sets it,
	 * and the day/hour/minute/second split at the end of the branch reads it.
	 */
	private int seconds;
	/**
	 * Message for the click handlers' Toast; each handler sets it inside its start or stop branch
	 * before showing it.
	 */
	private String toast;
	private Timers4Me timers4Me;
	private TimerManager timerManager;
	private Intent timerService;

	/**
	 * The context must belong to the Timers4Me application, because getApplicationContext is cast
	 * to it. Besides reading preferences, this constructor starts TimerService and creates the
	 * TimerManager that the row click handlers call.
	 */
	public TimerItemAdapter(Context ctl) {
		context = ctl;
		mInflater = LayoutInflater.from(context);
		timers4Me = (Timers4Me) ctl.getApplicationContext();
		startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
		endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
		format = ctl.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("date_format", 0);
		mSharedPreferences = ctl.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE);
		mThemeID = mSharedPreferences.getBoolean(Timers4Me.THEME_ID, false);
		timerService = new Intent(context, TimerService.class);
		ctl.startService(timerService);
		timerManager = new TimerManager(ctl);
	}

	/**
	 * Uses the given list by reference and reads the date format. It does not start the service or
	 * set mThemeID, mSharedPreferences or timerManager, which the single-argument constructor
	 * sets.
	 */
	public TimerItemAdapter(Context ctl, List<AlarmInfo> alarminfo) {
		context = ctl;
		mInflater = LayoutInflater.from(context);
		timers4Me = (Timers4Me) ctl.getApplicationContext();
		startDatetimeOfToday = TimeFormatter.getStartDatetimeOfDay();
		endDatetimeOfToday = TimeFormatter.getEndDatetimeOfDay();
		this.alarmInfos = alarminfo;
		format = ctl.getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("date_format", 0);
	}

	/**
	 * Swaps the list reference only and does not notify observers, so the caller must call
	 * notifyDataSetChanged for the list view to redraw.
	 */
	public void setListAlarmInfo(List<AlarmInfo> mlist) {
		alarmInfos = mlist;
	}

	public void set24HoursFormat(boolean is24h) {
		this.is24HoursFormat = is24h;
	}

	public void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
	}

	@Override
	public int getCount() {
		return alarmInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmInfos.get(position);
	}

	/**
	 * Appends to whatever list is current. Like clearItems, it does not notify observers.
	 */
	public void addItem(AlarmInfo alarmInfo) {
		alarmInfos.add(alarmInfo);
	}

	public void clearItems() {
		alarmInfos.clear();
	}

	/**
	 * Returns the timer's own ID rather than the position, so an item keeps the same id when rows
	 * are reordered.
	 */
	@Override
	public long getItemId(int position) {
		return alarmInfos.get(position).getID();
	}

	/**
	 * Each call inflates a new row from one of two layouts instead of reusing convertView, so
	 * every view shown has to be set here from the AlarmInfo. Both branches set things in the same
	 * order: status indicator, fonts, flag icons, timer icon, then a status switch that sets the
	 * bars and colors and leaves the figure to show in seconds, then round info, vibrate and ring
	 * icons, and finally the time text.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		final ViewHolder holder;
		final ConciseViewHolder conciseHolder;
		// Preferences are read again on every call, so a style change applies to the rows bound
		// after it.
		SharedPreferences saveData = timers4Me.getSharedPreferences(
				Timers4Me.PREFS_NAME, Context.MODE_PRIVATE);
		final AlarmInfo alarmInfo = (AlarmInfo) getItem(position);
		String tmpUserStyle = saveData.getString("timer_ui_style", "timer_class_style");
		// Every style except "timer_concise_style" uses the full layout, including the default
		// "timer_class_style" and "timer_modern_style"; the modern/classic split is made further
		// down from the same key.
		if (!tmpUserStyle.equals("timer_concise_style")) {
			v = mInflater.inflate(R.layout.alarm_list_item, parent, false);
			holder = findViews(new ViewHolder(), v);
			// This tests the static ThemeSettings.themeID, not the mThemeID field. When it is
			// false the row gets the night selector background.
			if (!ThemeSettings.themeID)
				holder.linearLayoutList
						.setBackgroundResource(R.drawable.clock_selector_night);
			
			// Each of the four statuses gets its own bar color; any other status leaves the color
			// from the layout.
			if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE) {
				ThemeSettings.setBarOnOffColorActive(holder.barOnOff, context);
			} else if (alarmInfo.getAlarmStatus() == AlarmStatus.PAUSE) {
				ThemeSettings.setBarOnOffColorPause(holder.barOnOff,
						mThemeID, context);
			} else if (alarmInfo.getAlarmStatus() == AlarmStatus.SNOOZE) {
				ThemeSettings.setBarOnOffColorSnooze(holder.barOnOff,
						context);
			} else if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
				ThemeSettings.setBarOnOffColorStop(holder.barOnOff, context);
			}

			// createFromAsset loads the font file again on every bind whenever fonts is 1.
			if (fonts == 1) {
				Typeface mFont = Typeface.createFromAsset(
						context.getAssets(), "fonts/Transist.ttf");
				holder.mDayValue.setTypeface(mFont);
				holder.mHourValue.setTypeface(mFont);
				holder.mMinuteValue.setTypeface(mFont);
				holder.mSecondValue.setTypeface(mFont);
			} else {
				holder.mDayValue.setTypeface(Typeface.DEFAULT_BOLD);
				holder.mHourValue.setTypeface(Typeface.DEFAULT_BOLD);
				holder.mMinuteValue.setTypeface(Typeface.DEFAULT_BOLD);
				holder.mSecondValue.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// 设置触发图标
			if (alarmInfo.getTriggerMode() == 1) {
				holder.imageTriggerIcon.setImageResource(R.drawable.ic_trigger);
				ThemeSettings.setMenuItemColor(holder.imageTriggerIcon,
						context);
			}
			// 设置置顶图标
			if (alarmInfo.getPosition() == -1) {
				holder.imageTopIcon.setImageResource(R.drawable.ic_top);
				ThemeSettings.setMenuItemColor(holder.imageTopIcon, context);
			}

			// If the category still exists in the database, the icon comes from the timer's own
			// image file, then the category's small icon file, then the built-in icon for the
			// category id. If the category is gone, the built-in TIMER category icon is used. Only
			// the built-in icons are tinted by status; file images get a status background from
			// getBackgroundDrawable instead.
			int tempCategoryId = alarmInfo.getCategory().getId();
			String tempImageUri = alarmInfo.getCategory().getSmallIconUri();
			boolean exists = timers4Me.myDataBaseAdapter
					.isCategoryIdExist(tempCategoryId); // 先查询是否存在该分类

			if (exists) {
				String iconUri = alarmInfo.getIconUri();
				// Clears any earlier tint so that a file image shows in its own colors.
				holder.imageTimerIcon.setColorFilter(null);
				if (iconUri != null && new File(iconUri).exists()) {
					// The decoded file is cropped by getRoundedCornerBitmap and then rotated by
					// the degrees that getBitmapDegree reads from the same path.
					Bitmap bitmap = BitmapFactory.decodeFile(iconUri);
					int degrees = PublicFunction.getBitmapDegree(iconUri);
					holder.imageTimerIcon.setImageBitmap(PublicFunction
							.rotateBitmapByDegree(PublicFunction
									.getRoundedCornerBitmap(bitmap), degrees));
					holder.imageTimerIcon.setBackgroundResource(
    								getBackgroundDrawable(context, alarmInfo.getAlarmStatus().getValue()));
				} else if (tempImageUri != null
						&& new File(tempImageUri).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(tempImageUri);
					int degrees = PublicFunction
							.getBitmapDegree(tempImageUri);
					holder.imageTimerIcon.setImageBitmap(PublicFunction
							.rotateBitmapByDegree(PublicFunction
									.getRoundedCornerBitmap(bitmap), degrees));
					holder.imageTimerIcon.setBackgroundResource(
    								getBackgroundDrawable(context, alarmInfo.getAlarmStatus().getValue()));
				} else {
					// The cast holds only if the resource for this category id is a
					// BitmapDrawable; a drawable of any other type throws ClassCastException here.
					Drawable drawable = context.getResources().getDrawable(
							EnumManager.EnumCategory
									.getIconId(tempCategoryId));
					holder.imageTimerIcon
							.setImageBitmap(((BitmapDrawable) drawable)
									.getBitmap());
					int mAlarmStatusValue = alarmInfo.getAlarmStatus()
							.getValue();
					ThemeSettings.setImageColor(holder.imageTimerIcon,
							mAlarmStatusValue, context);
				}
			} else {
				tempCategoryId = EnumManager.EnumCategory.TIMER.getValue();
				Drawable drawable = context.getResources().getDrawable(
						EnumManager.EnumCategory.getIconId(tempCategoryId));
				holder.imageTimerIcon.setImageBitmap(((BitmapDrawable) drawable)
						.getBitmap());
				int mAlarmStatusValue = alarmInfo.getAlarmStatus().getValue();
				ThemeSettings.setImageColor(holder.imageTimerIcon,
						mAlarmStatusValue, context);
			}

			int initialtime;

			long getpretime;// 存放时间值

			long getlasttime;
			initialtime = alarmInfo.getTotalTime(); // 初始时间
			getpretime = alarmInfo.getPredictEndTime();// 获得预设结束时间
			getlasttime = alarmInfo.getLastUsedTime(); // 获得上次使用时间

			// Default for seconds. Each case of the switch sets it again for its own status, so
			// this value stays only if the status is none of 0 to 3.
			seconds = timers4Me.getRemainSeconds(alarmInfo.getID());
			switch (alarmInfo.getAlarmStatus().getValue()) {

			case 1: { // 计时器处于激活状态
				holder.progressBar.setMax(initialtime);
				// Paused time is the predicted end minus the start and the total duration. For
				// example, start 1000, total 600 and predicted end 1900 give 300, shown as
				// 00:05:00; a result of 0 hides both the paused icon and its text.
				long pausedTime = alarmInfo.getPredictEndTime()
						- alarmInfo.getStartTime() - alarmInfo.getTotalTime();
				if (pausedTime == 0) {
					holder.imagePausedIcon.setVisibility(View.GONE);
					holder.mPausedTimeTextView.setVisibility(View.GONE);
				} else {
					holder.imagePausedIcon.setVisibility(View.VISIBLE);
					holder.mPausedTimeTextView.setVisibility(View.VISIBLE);
					ThemeSettings.setTextMessageColorStart(
							holder.mPausedTimeTextView, mThemeID, context);
					ThemeSettings.setImageColor(holder.imagePausedIcon, 2,
							context);

					holder.mPausedTimeTextView
							.setText(formatPausedTimeString(pausedTime));
				}

				seconds = timers4Me.getRemainSeconds(alarmInfo.getID());
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar_pause.setVisibility(View.GONE);
				holder.progressBar_stop.setVisibility(View.GONE);
				// Progress is the part of the total that has elapsed: a total of 600 with 450 left
				// gives 150 of 600. ProgressBar clamps the value to the range 0..max, so
				// getProgress below returns the clamped figure.
				holder.progressBar.setProgress(initialtime - seconds);
				ThemeSettings.setProgressBarColorPlay(holder.progressBar,
						mThemeID, context);

				// In elapsed mode the number shown becomes that progress value, 150 in the example
				// above, instead of the 450 seconds remaining.
				if (displayMode == DisplayMode.ELAPSEDTIME) {
					seconds = holder.progressBar.getProgress();
				}
				holder.imageViewClock.setImageResource(R.drawable.ic_alarm);
				ThemeSettings.setImageClockColor(holder.imageViewClock, 1,
						context);
				holder.imageViewClock.setVisibility(View.VISIBLE);

				// Splits the total duration for the total-time text. For example, 90061 seconds
				// gives day 1, hour 25 - 24 = 1, minute 1501 % 60 = 1 and second 1.
				int day = initialtime / 86400;
				int hour = initialtime / 3600 - day * 24;
				int minute = initialtime / 60 % 60;
				int second = initialtime % 60;
				holder.mTotalTime.setText(TimeFormatter.getTotalTimeTest(day,
						hour, minute, second, context));

				// The predicted end is stored in epoch seconds, so it is multiplied by 1000 to get
				// the milliseconds Date expects.
				holder.mExpirationTime
						.setText(TimeFormatter.format(this.is24HoursFormat,
								startDatetimeOfToday, endDatetimeOfToday,
								new Date(getpretime * 1000), this.format));

				ThemeSettings.setTextValueColorStart(holder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(holder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(holder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(holder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorStart(holder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(holder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(holder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(holder.mSecondFormat,
						mThemeID, context);

				// 设置标签的颜色
				if (alarmInfo.getLabelColor() == -1)
					ThemeSettings.setLabelTextMessageColorStart(
							holder.mMessage, mThemeID, context);
				else
					holder.mMessage.setTextColor(alarmInfo.getLabelColor());

				ThemeSettings.setTotaleTimeColor(holder.mExpirationTime,
						mThemeID, context);
				ThemeSettings.setTotaleTimeColor(holder.mTotalTime, mThemeID,
						context);

				break;
			}
			// Stopped: the test is whether the predicted end is nonzero, but the text shows the
			// last-used time; when it is zero the expiration line is left blank.
			case 3: {
				// 计时器处于停止状态
				if (getpretime != 0) {
					holder.mExpirationTime
							.setText(context.getString(R.string.last_used)
									+ ": "
									+ TimeFormatter.format(
											this.is24HoursFormat,
											startDatetimeOfToday,
											endDatetimeOfToday, new Date(
													getlasttime * 1000),
											this.format));
				} else {
					holder.mExpirationTime.setText("");
				}
				holder.mPausedTimeTextView.setVisibility(View.GONE);
				holder.imagePausedIcon.setVisibility(View.GONE);
				holder.mTotalTime.setText("");
				ThemeSettings.setTextValueColorStop(holder.mExpirationTime,
						mThemeID, context);
				holder.imageViewClock.setImageResource(R.drawable.kong);
				holder.imageViewClock.setVisibility(View.GONE);
				holder.progressBar_stop.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressBar_pause.setVisibility(View.GONE);
				ThemeSettings.setProgressBarColorStop(holder.progressBar_stop,
						mThemeID, context);

				// A stopped timer shows its full duration. There is no ELAPSEDTIME swap in this
				// case, so display mode has no effect here.
				seconds = initialtime;
				ThemeSettings.setTextValueColorStop(holder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorStop(holder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mSecondFormat,
						mThemeID, context);

				// 设置标签的颜色
				if (alarmInfo.getLabelColor() == -1) {
					ThemeSettings.setLableTextMessageColor(holder.mMessage,
							context);
				} else {
					holder.mMessage.setTextColor(alarmInfo.getLabelColor());
				}
				break;
			}

			// Paused: the paused seconds come live from timers4Me, while the remaining seconds
			// come from the value stored on the AlarmInfo.
			case 2: {

				// 计时器处于暂停状态
				if (getpretime != 0) {
					holder.mExpirationTime
							.setText(context.getString(R.string.last_used)
									+ ": "
									+ TimeFormatter.format(
											this.is24HoursFormat,
											startDatetimeOfToday,
											endDatetimeOfToday, new Date(
													getlasttime * 1000),
											this.format));
				} else {
					holder.mExpirationTime.setText("");
				}
				long time = timers4Me.getPausedSecond(alarmInfo.getID());
				holder.mPausedTimeTextView.setVisibility(View.VISIBLE);
				holder.imagePausedIcon.setVisibility(View.VISIBLE);
				ThemeSettings.setTextValueColorStart(
						holder.mPausedTimeTextView, mThemeID, context);
				ThemeSettings.setImageColor(holder.imagePausedIcon, 2, context);
				holder.mPausedTimeTextView.setText(formatPausedTimeString(time));
				ThemeSettings.setTextValueColorStop(holder.mExpirationTime,
						mThemeID, context);
				holder.imageViewClock.setImageResource(R.drawable.kong);
				holder.imageViewClock.setVisibility(View.GONE);

				seconds = alarmInfo.getRemainTime();
				holder.progressBar_pause.setMax(initialtime);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressBar_pause.setVisibility(View.VISIBLE);
				holder.progressBar_stop.setVisibility(View.GONE);
				ThemeSettings.setProgressBarColorPause(
						holder.progressBar_pause, mThemeID, context);
				// Same elapsed-progress formula as the active case, applied to the pause bar;
				// ELAPSEDTIME then shows that elapsed figure.
				holder.progressBar_pause.setProgress(initialtime - seconds);

				if (displayMode == DisplayMode.ELAPSEDTIME) {
					seconds = holder.progressBar_pause.getProgress();
				}
				ThemeSettings.setTextValueColorStop(holder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(holder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorStop(holder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(holder.mSecondFormat,
						mThemeID, context);

				// 设置字体颜色
				if (alarmInfo.getLabelColor() == -1)
					ThemeSettings.setLableTextMessageColor(holder.mMessage,
							context);
				else
					holder.mMessage.setTextColor(alarmInfo.getLabelColor());
				holder.mTotalTime.setText("");
				holder.imageViewClock.setImageResource(R.drawable.kong);
				break;
			}

			// Snoozed: seconds come from the snooze countdown. The main bar is hidden and set to 0
			// and the stop bar is shown instead, while the total time and predicted end still
			// appear.
			case 0: { // 计时器处于snooze状态
				holder.progressBar.setMax(initialtime);
				holder.mPausedTimeTextView.setVisibility(View.GONE);
				holder.imagePausedIcon.setVisibility(View.GONE);
				seconds = timers4Me.getSnoozedRemainSeconds(alarmInfo.getID());
				holder.progressBar.setVisibility(View.GONE);
				holder.progressBar_pause.setVisibility(View.GONE);
				holder.progressBar_stop.setVisibility(View.VISIBLE);
				ThemeSettings.setProgressBarColorStop(holder.progressBar_stop,
						mThemeID, context);
				holder.progressBar.setProgress(0);

				int day = initialtime / 86400;
				int hour = initialtime / 3600 - day * 24;
				int minute = initialtime / 60 % 60;
				int second = initialtime % 60;

				holder.mTotalTime.setText(TimeFormatter.getTotalTimeTest(day,
						hour, minute, second, context));

				holder.imageViewClock.setImageResource(R.drawable.ic_snooze);
				ThemeSettings.setImageClockColor(holder.imageViewClock, 0,
						context);
				holder.imageViewClock.setVisibility(View.VISIBLE);
				holder.mExpirationTime
						.setText(TimeFormatter.format(this.is24HoursFormat,
								startDatetimeOfToday, endDatetimeOfToday,
								new Date(getpretime * 1000), this.format));

				ThemeSettings.setTextValueColorSnooze(holder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(holder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(holder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(holder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorSnooze(holder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(holder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(holder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(holder.mSecondFormat,
						mThemeID, context);
				if (alarmInfo.getLabelColor() == -1)
					ThemeSettings.setTextMessageColor(holder.mMessage,
							mThemeID, context);
				else
					holder.mMessage.setTextColor(alarmInfo.getLabelColor());
				ThemeSettings.setTextValueColor(holder.mExpirationTime,
						mThemeID, context);// 到期时间颜色
				ThemeSettings.setTextValueColor(holder.mTotalTime, mThemeID,
						context);
				break;
			}
			}

			// Round info is shown only when getTaskTimer() equals 1; in every other case each
			// round view is hidden and its text cleared.
			if (alarmInfo.getTaskTimer() == 1) {
				int currentBound = alarmInfo.getCurrentBound();
				int repeatTimes = alarmInfo.getRepeatTimes();
				holder.mRepeatNumberTextView.setText(Integer
						.toString(repeatTimes));
				ThemeSettings.setRepeateNumberColor(
						holder.mRepeatNumberTextView, context);
				holder.repeatNumberLinearLayout.setVisibility(View.VISIBLE);
				if (ThemeSettings.themeID)
					holder.repeatNumberLinearLayout
							.setBackgroundResource(R.drawable.ic_status_repeat_day);
				// The current round is shown only while it does not exceed repeatTimes and the
				// status value is not STOP's ordinal. For example, round 3 of 5 while active shows
				// 3 beside the repeat count 5.
				if (currentBound <= alarmInfo.getRepeatTimes())
				// currentBound不超过repeatTimes时显示当前轮次
				{
					if (alarmInfo.getAlarmStatus().getValue() == AlarmStatus.STOP
							.ordinal()) {
						holder.repeatLinearLayout.setVisibility(View.GONE);
						holder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
					} else {
						ThemeSettings.setCurrentRoundNumberColor(
								holder.mCurrentBoundTextView, context);
						holder.repeatLinearLayout.setVisibility(View.VISIBLE);
						holder.mCurrentBoundTextView.setText(""
								+ alarmInfo.getCurrentBound());
					}
				}

				// From round 2 on, the row for the previous round is looked up. If its int column
				// 10 equals the SNOOZE ordinal, the string in column 26 is shown as the
				// snoozed-round text; otherwise the snooze views are hidden.
				if (currentBound > 1) {
					Cursor cursor = timers4Me.myDataBaseAdapter.getTaskTimerByCurrent(
							alarmInfo.getID(), currentBound - 1);
					// Any exception while reading the cursor is printed and not rethrown, so the
					// row still renders. The finally block closes the cursor whenever one was
					// returned.
					try{
						if (cursor != null) {
							int status = cursor.getInt(10);
							if (status == AlarmStatus.SNOOZE.ordinal()) {
								holder.repeatSnoozeLinearLayout
										.setVisibility(View.VISIBLE);
								holder.mSnoozedBoundTextView.setText(cursor
										.getString(26));
							} else {
								holder.repeatSnoozeLinearLayout
										.setVisibility(View.GONE);
								holder.mSnoozedBoundTextView.setText("");
							}
						} else {
							holder.repeatSnoozeLinearLayout
									.setVisibility(View.GONE);
							holder.mSnoozedBoundTextView.setText("");
						}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						finally{
							if(cursor!=null){
								cursor.close();
							}
						}		
				}
			} else {
				holder.repeatNumberLinearLayout.setVisibility(View.GONE);
				holder.repeatLinearLayout.setVisibility(View.GONE);
				holder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
				holder.mRepeatNumberTextView.setText("");
				holder.mCurrentBoundTextView.setText("");
				holder.mSnoozedBoundTextView.setText("");
			}

			// INVISIBLE rather than GONE keeps the icon's space, so the ring icon beside it does
			// not shift.
			if (alarmInfo.isVibrate()) {
				holder.imageViewVibrate
						.setImageResource(R.drawable.ic_vibration_on);
				ThemeSettings.setMenuItemColor(holder.imageViewVibrate,
						context);
			} else {
				holder.imageViewVibrate.setVisibility(View.INVISIBLE);
			}

			// 铃声图标
			String ringUri = alarmInfo.getRingtoneUri();
			// The ringtone-off icon is used when isStringNullorEmpty accepts the uri, when the uri
			// equals "Silent", or when formatterVolume maps the volume to 0; in every other case
			// the ringtone-on icon is used.
			holder.imageViewRing
					.setImageResource(PublicFunction.isStringNullorEmpty(ringUri)
							|| ringUri.equals("Silent")
							|| PublicFunction
									.formatterVolume(alarmInfo
											.getVolume()) == 0 ? R.drawable.ic_ringtone_off
							: R.drawable.ic_ringtone_on);
			ThemeSettings.setMenuItemColor(holder.imageViewRing, context);
			// The split uses seconds as the switch left it, and day and hour fields are blanked
			// when they are zero. For example, 3725 gives day 0 and hour 1, so the hour branch
			// shows hour 1, minute 2 and second 5; 125 shows only minute 2 and second 5.
			int day = seconds / 86400;
			int hour = seconds / 3600 - day * 24;
			if (day != 0) {
				holder.mDayValue
						.setText(TimeFormatter.getDoubleTime(day));
				holder.mDayFormat.setText(R.string.d);
				holder.mHourValue.setText(" "
						+ TimeFormatter.getDoubleTime(hour));
				holder.mHourFormat.setText(R.string.h);
				holder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				holder.mMinuteFormat.setText(R.string.m);
				holder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				holder.mSecondFormat.setText(R.string.s);
			} else if (hour != 0) {
				holder.mDayValue.setText("");
				holder.mDayFormat.setText("");
				holder.mHourValue.setText(" "
						+ TimeFormatter.getDoubleTime(hour));
				holder.mHourFormat.setText(R.string.h);
				holder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				holder.mMinuteFormat.setText(R.string.m);
				holder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				holder.mSecondFormat.setText(R.string.s);
			} else if (hour == 0) {
				holder.mHourValue.setText("");
				holder.mDayValue.setText("");
				holder.mHourFormat.setText("");
				holder.mDayFormat.setText("");
				holder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				holder.mMinuteFormat.setText(R.string.m);
				holder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				holder.mSecondFormat.setText(R.string.s);
			}
			holder.mMessage.setText(alarmInfo.getMessage());

			// The ID is copied into a final local so that the listeners created below can capture
			// it.
			final int tempId = alarmInfo.getID();
			String tmp = saveData.getString("timer_ui_style",
					"timer_class_style");

			// Modern style hides the status bar and makes a plain click open the dialog; no
			// long-click handler is set in this style.
			if (tmp.equals("timer_modern_style")) {
				ThemeSettings.setListViewDivider(holder.listViewDivider,
						context);
				ThemeSettings.setImageViewBackGround(holder.iconLinearLayout,
						context);

				holder.barOnOff.setVisibility(View.GONE);

				holder.iconLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showDialog(tempId);
					}
				});

			} else {
				holder.barOnOff.setVisibility(View.VISIBLE);
				ThemeSettings.setImageViewBackGround(holder.iconLinearLayout,
						context);
				ThemeSettings.setListViewDivider(holder.listViewDivider,
						context);

				holder.iconLinearLayout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// A stopped timer is started. An active, paused or snoozed one is
								// reset to its full total time and to round 1, its task rows are
								// updated, and a log entry built from this row's AlarmInfo is
								// stored. Either way the list is refreshed afterwards.
								if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
									toast = timers4Me.getString(R.string.start);
									timerManager.startTimer(tempId);
								} else if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE
										|| alarmInfo.getAlarmStatus() == AlarmStatus.PAUSE
										|| alarmInfo.getAlarmStatus() == AlarmStatus.SNOOZE) {
									toast = timers4Me.getString(R.string.stop);
									timerManager.resetAlarm(tempId,
											alarmInfo.getTotalTime());
									timerManager.resetAlarmCurrentTimes(
											tempId, 1);
									timerManager
											.updateTaskTimerByParentId(tempId);
									TimerLogInfo timerLogInfo = AlarmList
											.convertTimerInfoToLogObject(alarmInfo);
									timers4Me.myDataBaseAdapter
											.insertTimerLogInfo(timerLogInfo);
									AlarmList.judgeHideStatusIcon();
								}
								// This runs after both branches, so on a stop
								// updateTaskTimerByParentId is called twice.
								timerManager.updateTaskTimerByParentId(tempId);
								AlarmList.listChangedRefresh();
								AlarmList.judgeHideStatusIcon();
								Toast.makeText(context, toast,
										Toast.LENGTH_SHORT).show();
							}
						});

				holder.iconLinearLayout
						.setOnLongClickListener(new OnLongClickListener() {
							public boolean onLongClick(View v) {
								// longClickMark is set to 0 and committed synchronously before the
								// dialog opens. Returning true consumes the event, so no plain
								// click fires after the long press.
								mSharedPreferences = timers4Me
										.getSharedPreferences(
												Timers4Me.PREFS_NAME,
												Context.MODE_PRIVATE);
								Editor mEditor = mSharedPreferences.edit();
								mEditor.putInt("longClickMark", 0);
								mEditor.commit();
								showDialog(tempId);
								return true;
							}
						});
			}
		} else {
			// The concise layout has no clock, expiration, total-time or paused views, so its
			// status switch only sets the bars, the colors and seconds.
			v = mInflater.inflate(R.layout.alarm_list_item_concise, parent,
					false);
			conciseHolder = ConciseFindViews(new ConciseViewHolder(), v);
			
			if( !ThemeSettings.themeID ){
				conciseHolder.linearLayoutList
						.setBackgroundResource(R.drawable.clock_selector_night);
			}
			
			final int timerId = alarmInfo.getID();

			ThemeSettings.setImageViewBackGround(conciseHolder.iconLinearLayout,
					context);
			ThemeSettings.setListViewDivider(conciseHolder.listViewDivider,
					context);
			conciseHolder.barOnOff.setVisibility(View.VISIBLE);
			conciseHolder.iconLinearLayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
								toast = timers4Me.getString(R.string.start);
								timerManager.startTimer(timerId);
							} else if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE
									|| alarmInfo.getAlarmStatus() == AlarmStatus.PAUSE
									|| alarmInfo.getAlarmStatus() == AlarmStatus.SNOOZE) {
								toast = timers4Me.getString(R.string.stop);
								timerManager.resetAlarm(timerId,
										alarmInfo.getTotalTime());
								timerManager.resetAlarmCurrentTimes(timerId, 1);

								timerManager
										.updateTaskTimerByParentId(timerId);
								TimerLogInfo timerLogInfo = AlarmList
										.convertTimerInfoToLogObject(alarmInfo);
								timers4Me.myDataBaseAdapter
										.insertTimerLogInfo(timerLogInfo);
								AlarmList.judgeHideStatusIcon();
							}
							timerManager.updateTaskTimerByParentId(timerId);
							AlarmList.listChangedRefresh();
							AlarmList.judgeHideStatusIcon();
							Toast.makeText(context, toast, Toast.LENGTH_SHORT)
									.show();
						}
					});

			conciseHolder.iconLinearLayout
					.setOnLongClickListener(new OnLongClickListener() {
						public boolean onLongClick(View v) {
							mSharedPreferences = timers4Me
									.getSharedPreferences(
											Timers4Me.PREFS_NAME,
											Context.MODE_PRIVATE);
							Editor mEditor = mSharedPreferences.edit();
							mEditor.putInt("longClickMark", 0);
							mEditor.commit();
							showDialog(timerId);
							return true;
						}
					});

			// Concise rows show indicator images instead of bar colors, and active and paused
			// timers share the "on" image.
			if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE
					|| alarmInfo.getAlarmStatus() == AlarmStatus.PAUSE) {
				conciseHolder.barOnOff
						.setImageResource(R.drawable.ic_indicator_on);
			} else if (alarmInfo.getAlarmStatus() == AlarmStatus.SNOOZE) {
				conciseHolder.barOnOff
						.setImageResource(R.drawable.ic_indicator_snooze);
			} else if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
				conciseHolder.barOnOff
						.setImageResource(R.drawable.ic_indicator_off);
			}

			if (fonts == 1) {
				Typeface mFont = Typeface.createFromAsset(
						context.getAssets(), "fonts/Transist.ttf");
				conciseHolder.mDayValue.setTypeface(mFont);
				conciseHolder.mHourValue.setTypeface(mFont);
				conciseHolder.mMinuteValue.setTypeface(mFont);
				conciseHolder.mSecondValue.setTypeface(mFont);
			} else {
				conciseHolder.mDayValue.setTypeface(Typeface.DEFAULT_BOLD);
				conciseHolder.mHourValue.setTypeface(Typeface.DEFAULT_BOLD);
				conciseHolder.mMinuteValue.setTypeface(Typeface.DEFAULT_BOLD);
				conciseHolder.mSecondValue.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// 设置触发图标
			if (alarmInfo.getTriggerMode() == 1) {
				conciseHolder.imageTriggerIcon
						.setImageResource(R.drawable.ic_trigger);
			}
			// 设置置顶图标

			if (alarmInfo.getPosition() == -1) {
				conciseHolder.imageTopIcon.setImageResource(R.drawable.ic_top);
			}

			// Same icon choice as in the full row, but this branch does not clear the image's
			// color filter before setting a file image.
			int tempCategoryId = alarmInfo.getCategory().getId();
			String tempImageUri = alarmInfo.getCategory().getSmallIconUri();
			boolean exists = timers4Me.myDataBaseAdapter
					.isCategoryIdExist(tempCategoryId); // 先查询是否存在该分类

			if (exists) {
				String iconUri = alarmInfo.getIconUri();
				if (iconUri != null && new File(iconUri).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(iconUri);
					int degrees = PublicFunction.getBitmapDegree(iconUri);
					conciseHolder.imageTimerIcon.setImageBitmap(PublicFunction.rotateBitmapByDegree(
							PublicFunction.getRoundedCornerBitmap(bitmap), degrees));
					conciseHolder.imageTimerIcon.setBackgroundResource(getBackgroundDrawable(
								context, alarmInfo.getAlarmStatus().getValue()));
				} else if (tempImageUri != null
						&& new File(tempImageUri).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(tempImageUri);
					int degrees = PublicFunction
							.getBitmapDegree(tempImageUri);
					conciseHolder.imageTimerIcon.setImageBitmap(PublicFunction.rotateBitmapByDegree(
							PublicFunction.getRoundedCornerBitmap(bitmap), degrees));
					conciseHolder.imageTimerIcon.setBackgroundResource(getBackgroundDrawable(
								context, alarmInfo.getAlarmStatus().getValue()));
				} else {
					Drawable drawable = context.getResources().getDrawable(
							EnumManager.EnumCategory
									.getIconId(tempCategoryId));
					conciseHolder.imageTimerIcon
							.setImageBitmap(((BitmapDrawable) drawable)
									.getBitmap());
					int mAlarmStatusValue = alarmInfo.getAlarmStatus()
							.getValue();
					ThemeSettings.setImageColor(conciseHolder.imageTimerIcon,
							mAlarmStatusValue, context);
				}
			} else {
				tempCategoryId = EnumManager.EnumCategory.TIMER.getValue();
				Drawable drawable = context.getResources().getDrawable(
						EnumManager.EnumCategory.getIconId(tempCategoryId));
				conciseHolder.imageTimerIcon
						.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
				int mAlarmStatusValue = alarmInfo.getAlarmStatus().getValue();
				ThemeSettings.setImageColor(conciseHolder.imageTimerIcon,
						mAlarmStatusValue, context);
			}

			int initialtime;

			long getpretime;// 存放时间值

			long getlasttime;
			initialtime = alarmInfo.getTotalTime(); // 初始时间
			getpretime = alarmInfo.getPredictEndTime();// 获得预设结束时间
			getlasttime = alarmInfo.getLastUsedTime(); // 获得上次使用时间

			seconds = timers4Me.getRemainSeconds(alarmInfo.getID());
			switch (alarmInfo.getAlarmStatus().getValue()) {

			// Same remaining-versus-elapsed logic as the full row's active case, without the
			// paused-time or expiration text.
			case 1: { // 计时器处于激活状态
				conciseHolder.progressBar.setMax(initialtime);
				long pausedTime = alarmInfo.getPredictEndTime()
						- alarmInfo.getStartTime() - alarmInfo.getTotalTime();

				seconds = timers4Me.getRemainSeconds(alarmInfo.getID());
				conciseHolder.progressBar.setVisibility(View.VISIBLE);
				conciseHolder.progressBar_pause.setVisibility(View.GONE);
				conciseHolder.progressBar_stop.setVisibility(View.GONE);
				ThemeSettings.setProgressBarColorPlay(conciseHolder.progressBar,
						mThemeID, context);

				conciseHolder.progressBar.setProgress(initialtime - seconds);

				if (displayMode == DisplayMode.ELAPSEDTIME) {
					seconds = conciseHolder.progressBar.getProgress();
				}

				int day = initialtime / 86400;
				ThemeSettings.setTextValueColorStart(conciseHolder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(conciseHolder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(conciseHolder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStart(conciseHolder.mSecondValue,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(conciseHolder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(conciseHolder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(conciseHolder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStart(conciseHolder.mSecondFormat,
						mThemeID, context);

				// 设置标签的颜色
				if (alarmInfo.getLabelColor() == -1) {
					ThemeSettings.setTextMessageColor(conciseHolder.mMessage,
							mThemeID, context);
				} else {
					conciseHolder.mMessage.setTextColor(alarmInfo
							.getLabelColor());
				}

				break;
			}
			case 3: {
				// 计时器处于停止状态

				conciseHolder.progressBar_stop.setVisibility(View.VISIBLE);
				conciseHolder.progressBar.setVisibility(View.GONE);
				conciseHolder.progressBar_pause.setVisibility(View.GONE);
				ThemeSettings.setProgressBarColorStop(conciseHolder.progressBar_stop,
						mThemeID, context);

				seconds = initialtime;
				ThemeSettings.setTextValueColorStop(conciseHolder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorStop(conciseHolder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mSecondFormat,
						mThemeID, context);

				// 设置标签的颜色
				if (alarmInfo.getLabelColor() == -1) {
					ThemeSettings.setLableTextMessageColor(conciseHolder.mMessage,
							context);
				} else {
					conciseHolder.mMessage.setTextColor(alarmInfo.getLabelColor());
				}
				break;
			}

			case 2: {

				// 计时器处于暂停状态
				long time = timers4Me.getPausedSecond(alarmInfo.getID());

				seconds = alarmInfo.getRemainTime();
				conciseHolder.progressBar_pause.setMax(initialtime);
				conciseHolder.progressBar.setVisibility(View.GONE);
				conciseHolder.progressBar_pause.setVisibility(View.VISIBLE);
				conciseHolder.progressBar_stop.setVisibility(View.GONE);
				// Progress is the elapsed part of the total, from the stored remaining time;
				// ELAPSEDTIME then shows that figure instead of the time left.
				conciseHolder.progressBar_pause.setProgress(initialtime
						- seconds);
				ThemeSettings.setProgressBarColorStop(
						conciseHolder.progressBar_pause, mThemeID, context);

				if (displayMode == DisplayMode.ELAPSEDTIME) {
					seconds = conciseHolder.progressBar_pause.getProgress();
				}
				ThemeSettings.setTextValueColorStop(conciseHolder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorStop(conciseHolder.mSecondValue,
						mThemeID, context);

				ThemeSettings.setTextFormatColorStop(conciseHolder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorStop(conciseHolder.mSecondFormat,
						mThemeID, context);
				
				// 设置字体颜色
				if (alarmInfo.getLabelColor() == -1) {
					ThemeSettings.setLableTextMessageColor(conciseHolder.mMessage,
							context);
				} else
					conciseHolder.mMessage.setTextColor(alarmInfo
							.getLabelColor());

				break;
			}

			case 0: { // 计时器处于snooze状态
				conciseHolder.progressBar.setMax(initialtime);
				// The snooze countdown drives the number shown, while the main bar is hidden and
				// set to 0.
				seconds = timers4Me.getSnoozedRemainSeconds(alarmInfo.getID());
				conciseHolder.progressBar.setVisibility(View.GONE);
				conciseHolder.progressBar_pause.setVisibility(View.GONE);
				conciseHolder.progressBar_stop.setVisibility(View.VISIBLE);
				ThemeSettings.setProgressBarColorStop(conciseHolder.progressBar_stop,
						mThemeID, context);
				conciseHolder.progressBar.setProgress(0);
				int day = initialtime / 86400;
				ThemeSettings.setTextValueColorSnooze(conciseHolder.mDayValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(conciseHolder.mHourValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(conciseHolder.mMinuteValue,
						mThemeID, context);
				ThemeSettings.setTextValueColorSnooze(conciseHolder.mSecondValue,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(conciseHolder.mDayFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(conciseHolder.mHourFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(conciseHolder.mMinuteFormat,
						mThemeID, context);
				ThemeSettings.setTextFormatColorSnooze(conciseHolder.mSecondFormat,
						mThemeID, context);
				if (alarmInfo.getLabelColor() == -1) {
					ThemeSettings.setTextMessageColor(conciseHolder.mMessage,
							mThemeID, context);
				} else {
					conciseHolder.mMessage.setTextColor(alarmInfo.getLabelColor());
				}
				break;
			}
			}

			// Round info follows the same rules as in the full row: repeat count for task timers,
			// current round unless stopped, and snoozed text from the previous round's row.
			if (alarmInfo.getTaskTimer() == 1) {
				int currentBound = alarmInfo.getCurrentBound();
				int repeatTimes = alarmInfo.getRepeatTimes();
				conciseHolder.mRepeatNumberTextView.setText(Integer
						.toString(repeatTimes));
				ThemeSettings.setRepeateNumberColor(
						conciseHolder.mRepeatNumberTextView, context);
				conciseHolder.repeatNumberLinearLayout.setVisibility(View.VISIBLE);
				if (ThemeSettings.themeID)
					conciseHolder.repeatNumberLinearLayout
							.setBackgroundResource(R.drawable.ic_status_repeat_day);
				if (currentBound <= alarmInfo.getRepeatTimes())
				// currentBound不超过repeatTimes时显示当前轮次
				{
					if (alarmInfo.getAlarmStatus().getValue() == AlarmStatus.STOP
							.ordinal()) {
						conciseHolder.repeatLinearLayout.setVisibility(View.GONE);
						conciseHolder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
					} else {
						ThemeSettings.setCurrentRoundNumberColor(
								conciseHolder.mCurrentBoundTextView, context);
						conciseHolder.repeatLinearLayout.setVisibility(View.VISIBLE);
						conciseHolder.mCurrentBoundTextView.setText(""
								+ alarmInfo.getCurrentBound());
					}
				}

				if (currentBound > 1) {
					Cursor cursor = timers4Me.myDataBaseAdapter.getTaskTimerByCurrent(
							alarmInfo.getID(), currentBound - 1);
					try{
						if (cursor != null) {
							int status = cursor.getInt(10);
							if (status == AlarmStatus.SNOOZE.ordinal()) {
								conciseHolder.repeatSnoozeLinearLayout
										.setVisibility(View.VISIBLE);
								conciseHolder.mSnoozedBoundTextView
										.setText(cursor.getString(26));
							} else {
								conciseHolder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
								conciseHolder.mSnoozedBoundTextView.setText("");
							}
						} else {
							conciseHolder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
							conciseHolder.mSnoozedBoundTextView.setText("");
						}					
					}
					catch(Exception e){
						e.printStackTrace();
					}
					finally{
						if(cursor!=null){
							cursor.close();
						}
					}	
						
				}
			} else {
				conciseHolder.repeatNumberLinearLayout.setVisibility(View.GONE);
				conciseHolder.repeatLinearLayout.setVisibility(View.GONE);
				conciseHolder.repeatSnoozeLinearLayout.setVisibility(View.GONE);
				conciseHolder.mRepeatNumberTextView.setText("");
				conciseHolder.mCurrentBoundTextView.setText("");
				conciseHolder.mSnoozedBoundTextView.setText("");
			}

			if (alarmInfo.isVibrate()) {
				conciseHolder.imageViewVibrate
						.setImageResource(R.drawable.ic_vibration_on);
				ThemeSettings.setMenuItemColor(conciseHolder.imageViewVibrate,
						context);
			} else {
				conciseHolder.imageViewVibrate.setVisibility(View.INVISIBLE);
			}

			// 铃声图标
			String ringUri = alarmInfo.getRingtoneUri();
			conciseHolder.imageViewRing
					.setImageResource(PublicFunction.isStringNullorEmpty(ringUri)
							|| ringUri.equals("Silent")
							|| PublicFunction
									.formatterVolume(alarmInfo
											.getVolume()) == 0 ? R.drawable.ic_ringtone_off
							: R.drawable.ic_ringtone_on);
			ThemeSettings.setMenuItemColor(conciseHolder.imageViewRing, context);

			// Same split as in the full row. Here the final branch is a plain else, so it runs
			// whenever both day and hour are zero.
			int day = seconds / 86400;
			int hour = seconds / 3600 - day * 24;
			if (day != 0) {
				conciseHolder.mDayValue
						.setText(TimeFormatter.getDoubleTime(day));
				conciseHolder.mDayFormat.setText(R.string.d);
				conciseHolder.mHourValue.setText(" "
						+ TimeFormatter.getDoubleTime(hour));
				conciseHolder.mHourFormat.setText(R.string.h);
				conciseHolder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				conciseHolder.mMinuteFormat.setText(R.string.m);
				conciseHolder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				conciseHolder.mSecondFormat.setText(R.string.s);
			} else if (hour != 0) {
				conciseHolder.mDayValue.setText("");
				conciseHolder.mDayFormat.setText("");
				conciseHolder.mHourValue.setText(" "
						+ TimeFormatter.getDoubleTime(hour));
				conciseHolder.mHourFormat.setText(R.string.h);
				conciseHolder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				conciseHolder.mMinuteFormat.setText(R.string.m);
				conciseHolder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				conciseHolder.mSecondFormat.setText(R.string.s);
			} else {
				conciseHolder.mHourValue.setText("");
				conciseHolder.mDayValue.setText("");
				conciseHolder.mHourFormat.setText("");
				conciseHolder.mDayFormat.setText("");
				conciseHolder.mMinuteValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds / 60 % 60));
				conciseHolder.mMinuteFormat.setText(R.string.m);
				conciseHolder.mSecondValue.setText(" "
						+ TimeFormatter.getDoubleTime(seconds % 60));
				conciseHolder.mSecondFormat.setText(R.string.s);
			}
			conciseHolder.mMessage.setText(alarmInfo.getMessage());
		}
		return v;
	}

	/**
	 * The context must be a FragmentActivity, or both casts throw ClassCastException. An existing
	 * fragment tagged "dialog" is removed in the same transaction that shows the new one.
	 * addToBackStack lets Back undo the whole transaction.
	 */
	private void showDialog(int tempId) {
		FragmentTransaction mFragmentTransaction = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();
		Fragment fragment = ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag("dialog");
		if (fragment != null) {
			mFragmentTransaction.remove(fragment);
		}
		mFragmentTransaction.addToBackStack(null);
		CategoryFragmentDialog.newInstance(context, tempId, "timer").show(
				mFragmentTransaction, "dialog");
	}

	/**
	 * Holds the views findViews looks up once for each inflated full row; getView reads them while
	 * binding. imageDivider is not among the fields findViews sets.
	 */
	static class ViewHolder {
		TextView mDayValue;
		TextView mDayFormat;
		TextView mHourValue;
		TextView mHourFormat;
		TextView mMinuteValue;
		TextView mMinuteFormat;
		TextView mSecondValue;
		TextView mSecondFormat;

		TextView mMessage;
		ImageView imageTriggerIcon;
		ImageView imageTopIcon;
		ImageView imageViewClock;
		ImageView imageViewRing;
		ImageView imageViewVibrate;
		TextView mExpirationTime;
		TextView mTotalTime;
		ProgressBar progressBar;
		ProgressBar progressBar_pause;
		ProgressBar progressBar_stop;
		ImageView imageTimerIcon;
		ImageView imagePausedIcon;
		TextView mPausedTimeTextView;
		TextView mSnoozedBoundTextView;// snooze计数器所显示的文本TextView
		TextView mCurrentBoundTextView;// 显示当前round数字所使用的文本TextView
		TextView mRepeatNumberTextView;// 显示总的round数字所使用的文本TextView
		LinearLayout repeatLinearLayout;// repeat 信息
		LinearLayout repeatSnoozeLinearLayout;// 控制是否显示snooze标志
		LinearLayout repeatNumberLinearLayout;// 控制是否显示重复标志
		ImageView barOnOff;
		LinearLayout iconLinearLayout;
		ImageView imageDivider;
		LinearLayout listViewDivider;
		LinearLayout linearLayoutList;
	}

	/**
	 * The concise row's holder: the ViewHolder fields minus the expiration, total-time,
	 * paused-time, paused-icon and divider-image views.
	 */
	static class ConciseViewHolder {
		TextView mDayValue;
		TextView mDayFormat;
		TextView mHourValue;
		TextView mHourFormat;
		TextView mMinuteValue;
		TextView mMinuteFormat;
		TextView mSecondValue;
		TextView mSecondFormat;

		TextView mMessage;
		ImageView imageTriggerIcon;
		ImageView imageTopIcon;
		ImageView imageViewClock;
		ImageView imageViewRing;
		ImageView imageViewVibrate;
		ProgressBar progressBar;
		ProgressBar progressBar_pause;
		ProgressBar progressBar_stop;
		ImageView imageTimerIcon;
		TextView mSnoozedBoundTextView;// snooze计数器所显示的文本TextView
		TextView mCurrentBoundTextView;// 显示当前round数字所使用的文本TextView
		TextView mRepeatNumberTextView;// 显示总的round数字所使用的文本TextView
		LinearLayout repeatLinearLayout;// repeat 信息
		LinearLayout repeatSnoozeLinearLayout;// 控制是否显示snooze标志
		LinearLayout repeatNumberLinearLayout;// 控制是否显示重复标志
		ImageView barOnOff;
		LinearLayout iconLinearLayout;
		LinearLayout listViewDivider;
		LinearLayout linearLayoutList;
	}

	/**
	 * Looks up each view by id in the inflated row. An id the layout lacks leaves its field null,
	 * and the first use of that field in getView throws NullPointerException.
	 */
	private ViewHolder findViews(ViewHolder holder, View v) {
		holder.mDayValue = (TextView) v.findViewById(R.id.dayValues);
		holder.mHourValue = (TextView) v.findViewById(R.id.hourValues);
		holder.mMinuteValue = (TextView) v.findViewById(R.id.minuteValues);
		holder.mSecondValue = (TextView) v.findViewById(R.id.secondValues);
		holder.mDayFormat = (TextView) v.findViewById(R.id.day_format_show);
		holder.mHourFormat = (TextView) v.findViewById(R.id.hour_format_show);
		holder.mMinuteFormat = (TextView) v.findViewById(R.id.minute_format_show);
		holder.mSecondFormat = (TextView) v.findViewById(R.id.second_format_show);
		holder.mMessage = (TextView) v.findViewById(R.id.ListMessage);
		holder.imageTriggerIcon = (ImageView) v.findViewById(R.id.image_trigger);
		holder.imageTopIcon = (ImageView) v.findViewById(R.id.image_top);
		holder.imageViewClock = (ImageView) v.findViewById(R.id.ImageClock);
		holder.imageViewRing = (ImageView) v.findViewById(R.id.ImageRing);
		holder.imageViewVibrate = (ImageView) v.findViewById(R.id.ImageShake);
		holder.mExpirationTime = (TextView) v.findViewById(R.id.ExpirationTime);
		holder.mTotalTime = (TextView) v.findViewById(R.id.totaltime);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.progress_play);
		holder.progressBar_pause = (ProgressBar) v
				.findViewById(R.id.progress_pause);
		holder.progressBar_stop = (ProgressBar) v
				.findViewById(R.id.progress_stop);
		holder.imageTimerIcon = (ImageView) v.findViewById(R.id.timer_icon_active);
		holder.mSnoozedBoundTextView = (TextView) v.findViewById(R.id.txtSnoozedBound);
		holder.mCurrentBoundTextView = (TextView) v
				.findViewById(R.id.txtCurrentBound);
		holder.mRepeatNumberTextView = (TextView) v.findViewById(R.id.txtRepeatNumber);
		holder.repeatLinearLayout = (LinearLayout) v.findViewById(R.id.RepeatLinearLayout);
		holder.repeatSnoozeLinearLayout = (LinearLayout) v
				.findViewById(R.id.RepeatSnoozeLinearLayout);
		holder.repeatNumberLinearLayout = (LinearLayout) v
				.findViewById(R.id.RepeatNumberLinearLayout);
		holder.mPausedTimeTextView = (TextView) v.findViewById(R.id.pausedTime);
		holder.imagePausedIcon = (ImageView) v.findViewById(R.id.paused_icon);
		holder.barOnOff = (ImageView) v.findViewById(R.id.bar_onoff);
		holder.iconLinearLayout = (LinearLayout) v.findViewById(R.id.timer_icon_relative_layout);
		holder.listViewDivider = (LinearLayout) v.findViewById(R.id.listViewDivider);
		holder.linearLayoutList = (LinearLayout) v.findViewById(R.id.LinearLayoutList);
		return holder;
	}

	/**
	 * The same id lookups as findViews for the concise holder's fields; imageViewClock is not
	 * looked up here, so it keeps its default null.
	 */
	private ConciseViewHolder ConciseFindViews(ConciseViewHolder holder, View v) {
		holder.mDayValue = (TextView) v.findViewById(R.id.dayValues);
		holder.mHourValue = (TextView) v.findViewById(R.id.hourValues);
		holder.mMinuteValue = (TextView) v.findViewById(R.id.minuteValues);
		holder.mSecondValue = (TextView) v.findViewById(R.id.secondValues);
		holder.mDayFormat = (TextView) v.findViewById(R.id.day_format_show);
		holder.mHourFormat = (TextView) v.findViewById(R.id.hour_format_show);
		holder.mMinuteFormat = (TextView) v.findViewById(R.id.minute_format_show);
		holder.mSecondFormat = (TextView) v.findViewById(R.id.second_format_show);
		holder.mMessage = (TextView) v.findViewById(R.id.ListMessage);
		holder.imageTriggerIcon = (ImageView) v.findViewById(R.id.image_trigger);
		holder.imageTopIcon = (ImageView) v.findViewById(R.id.image_top);
		holder.imageViewRing = (ImageView) v.findViewById(R.id.ImageRing);
		holder.imageViewVibrate = (ImageView) v.findViewById(R.id.ImageShake);
		holder.progressBar = (ProgressBar) v.findViewById(R.id.progress_play);
		holder.progressBar_pause = (ProgressBar) v
				.findViewById(R.id.progress_pause);
		holder.progressBar_stop = (ProgressBar) v
				.findViewById(R.id.progress_stop);
		holder.imageTimerIcon = (ImageView) v.findViewById(R.id.timer_icon_active);
		holder.mSnoozedBoundTextView = (TextView) v.findViewById(R.id.txtSnoozedBound);
		holder.mCurrentBoundTextView = (TextView) v
				.findViewById(R.id.txtCurrentBound);
		holder.mRepeatNumberTextView = (TextView) v.findViewById(R.id.txtRepeatNumber);
		holder.repeatLinearLayout = (LinearLayout) v.findViewById(R.id.RepeatLinearLayout);
		holder.repeatSnoozeLinearLayout = (LinearLayout) v
				.findViewById(R.id.RepeatSnoozeLinearLayout);
		holder.repeatNumberLinearLayout = (LinearLayout) v
				.findViewById(R.id.RepeatNumberLinearLayout);

		holder.barOnOff = (ImageView) v.findViewById(R.id.bar_onoff);
		holder.iconLinearLayout = (LinearLayout) v.findViewById(R.id.timer_icon_relative_layout);
		holder.listViewDivider = (LinearLayout) v.findViewById(R.id.listViewDivider);
		holder.linearLayoutList = (LinearLayout) v.findViewById(R.id.LinearLayoutList);
		return holder;
	}

	/**
	 * Maps a status value to a background drawable id: 1 gives active, 2 pause and 0 snooze. Any
	 * other value, including the stop value 3, gives background_null.
	 */
	private int getBackgroundDrawable(Context context, int pauseValue) {
		int returnDrawable;
		switch (pauseValue) {
		case 1:
			returnDrawable = R.drawable.background_active;
			break;
		case 2:
			returnDrawable = R.drawable.background_pause;
			break;
		case 0:
			returnDrawable = R.drawable.background_snooze;
			break;
		default:
			returnDrawable = R.drawable.background_null;
			break;
		}
		return returnDrawable;
	}

	/**
	 * Same mapping as getBackgroundDrawable, but it returns color resource ids, with tran_white
	 * for any value other than 0, 1 or 2.
	 */
	private int getBackgroundColor(int pauseValue) {

		int returnDrawable;
		switch (pauseValue) {

		case 1:
			returnDrawable = R.color.play_start;
			break;
		case 2:
			returnDrawable = R.color.pause_start; 
			break;
		case 0:
			returnDrawable = R.color.snooze_start;
			break;
		default:
			returnDrawable = R.color.tran_white;
			break;
		}
		return returnDrawable;
	}

	/**
	 * Returns a copy of the resource image tinted for a status value (1, 2 or 0); any other value
	 * gives an untinted copy. The resource must decode to a bitmap, or bitmap.getWidth() throws
	 * NullPointerException.
	 */
	public static Bitmap buildBitmap(Context mContext, int resId, int value) {
		// LightingColorFilter multiplies each RGB channel by the first color and adds the second,
		// clamping at 255. All three filters are built on every call, although only one is used.
		ColorFilter back_active = new LightingColorFilter(mContext
				.getResources().getColor(R.color.pause_start), mContext
				.getResources().getColor(R.color.play_end));
		ColorFilter back_pause = new LightingColorFilter(mContext
				.getResources().getColor(R.color.pause_end), mContext
				.getResources().getColor(R.color.pause_start));
		ColorFilter back_snooze = new LightingColorFilter(mContext
				.getResources().getColor(R.color.snooze_start), mContext
				.getResources().getColor(R.color.snooze_end));
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				resId);
		// The result goes into a blank ARGB_8888 bitmap the same size as the source.
		Bitmap desBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(desBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent before anything is drawn, so the later SRC_IN
		// pass depends only on the rectangle drawn next.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
    	
		
		switch (value) {
		case 1:
			paint.setColorFilter(back_active);
			break;
		case 2:
			paint.setColorFilter(back_pause);
			break;
		case 0:
			paint.setColorFilter(back_snooze);
			break;
		default:
			paint.setColorFilter(null);
			break;
		}
		// A radius of 0 makes this a plain rectangle, opaque over the whole bitmap. SRC_IN then
		// keeps source pixels wherever the destination is opaque, so the output is the resource
		// image drawn through the same paint and filter.
		canvas.drawRoundRect(rectF, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return desBitmap;
	}

	/**
	 * Only 1 selects the Transist font in getView. The change applies to rows bound after this
	 * call.
	 */
	public void setTypeFace(int font) {
		fonts = font;
	}

	/**
	 * Splits seconds into padded hours, minutes and seconds: 3725 gives 01:02:05. Hours do not
	 * roll over into days, so 90000 gives 25:00:00. The int cast is applied to pausedTime before
	 * each division.
	 */
	private String formatPausedTimeString(long pausedTime) {

		int hourcount = (int) pausedTime / 3600;
		int minutecount = (int) pausedTime % 3600 / 60;
		int secondcount = (int) pausedTime % 60;

		return formatTimeShowString(hourcount) + ":"
				+ formatTimeShowString(minutecount) + ":"
				+ formatTimeShowString(secondcount);
	}

	/**
	 * Pads single digits with a leading zero, so 7 becomes "07" while 12 and 100 pass through
	 * unchanged.
	 */
	private String formatTimeShowString(int num) {

		return num < 10 ? "0" + num : Integer.toString(num);

	}
}
