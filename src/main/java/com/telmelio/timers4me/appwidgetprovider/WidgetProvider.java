/*
 * Renders home-screen widgets that each show either one countdown timer or one alarm, chosen per
 * widget id in the widget preferences, and toggles that record when the widget is tapped. onUpdate
 * walks every instance of this provider, reads its category string and hands it to iniWidgets,
 * which loads the record, builds a layout with label, time text, state image and icon, and
 * attaches a broadcast carrying the widget id. Taps return through onReceive, which dispatches on
 * the action to the timer or alarm handler; each looks up the selected id, changes its state once,
 * and partially updates every widget bound to the same record. The preferences handle and a shared
 * RemoteViews are instance fields that onUpdate and onReceive set before the helpers read them,
 * and a background service is started on each update and stopped in onDisabled.
 */
package com.telmelio.timers4me.appwidgetprovider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmClockEdit;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.provider.MyDataBaseAdapter;
import com.telmelio.timers4me.provider.TimerLogInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.service.WidgetBackgroundService;

import java.io.File;
import java.util.Calendar;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Layout reused by the click handlers for partial updates; onReceive creates it lazily. It is
	 * separate from the local layout that iniWidgets builds for full updates.
	 */
	private RemoteViews remoteViews;
	/**
	 * Set by onUpdate and onReceive before any helper runs; iniWidgets and both click handlers
	 * read widget settings from it.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Most recently decoded icon, recycled before each new decode and again in onDisabled.
	 */
	private Bitmap bitmapIcon;

	
	/**
	 * Extra key that carries the tapped widget id; the click handlers read it back with -1 as the
	 * default.
	 */
	public static final String WIDGET_CLICK_ID = "widget_click_id";
	/**
	 * onReceive compares incoming actions against these two strings to choose the timer or alarm
	 * handler.
	 */
	public static final String ACTION_CLICK_TIMER_WIDGET = "action.widget.timer.onclick";
	public static final String ACTION_CLICK_ALARM_WIDGET = "action.widget.alarm.onclick";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The ids passed in are not used; every instance of this provider is refreshed.
		int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetProvider.class));
		
		mSharedPreferences = context.getSharedPreferences(
				Timers4Me.WIDGET_PREFS_NAME, 0);

		for (int i = 0; i < appIds.length; i++) {
			// Stored per widget under a key ending in its id. "timer" selects the timer branch in
			// iniWidgets and any other non-empty value selects the alarm branch. An empty value
			// means the widget has no setting and is skipped.
			String timerOralarm = mSharedPreferences.getString("getWidgetCategoryById" + appIds[i], "");
			if(timerOralarm == null || timerOralarm.equals("")){
				continue;
			}
			iniWidgets(appWidgetManager, appIds[i], timerOralarm, context);
		}
		
		context.startService(new Intent(context, WidgetBackgroundService.class));

		// Passes the full list of instances rather than the list that was received.
		super.onUpdate(context, appWidgetManager, appIds);
	}

	/**
	 * Builds and pushes the full layout for one widget. The database adapter opened here is closed
	 * on each early return and at the end.
	 */
	private void iniWidgets(AppWidgetManager appWidgetManager, int appid, String timerOralarm, Context context) {
		
		MyDataBaseAdapter myDataBaseAdapter = new MyDataBaseAdapter(context);
		myDataBaseAdapter.open();
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_timer_item);
		
		if(timerOralarm.equals("timer")){
			
			// With no timer chosen the id is -1. A failure in the fetch or in the AlarmInfo
			// constructor is caught and leaves a null, which triggers the early return below.
			int timerId = mSharedPreferences.getInt("widget_selected_timer_id" + appid , -1);
			
			Cursor cursor = null;
			AlarmInfo mAlarmInfo = null;
			try{
				cursor = myDataBaseAdapter.fetchTimerData(timerId);
				mAlarmInfo = new AlarmInfo(context, cursor);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// The cursor is closed on both the early-return path and the normal path.
			if(cursor == null || mAlarmInfo == null){
				if(cursor != null){
					cursor.close();
				}
				myDataBaseAdapter.close();
				return;
			}
			if(cursor != null){
				cursor.close();
			}
			
			long starttime = mAlarmInfo.getStartTime();
			long maxTime = mAlarmInfo.getRemainTime();
			
			
			// Times are handled in seconds, since the current millis are divided by 1000. Example:
			// maxTime 600 and a start 100 seconds ago give 600 - 100 = 500 seconds remaining.
			long remainTime = maxTime - (System.currentTimeMillis() / 1000 - starttime);

			String timerString = TimeFormatter.getTotalTimeToDHMSForWidget(remainTime, context);
			String maxTimeString = TimeFormatter.getTotalTimeToDHMSForWidget(maxTime, context);
			
			EnumManager.EnumCategory enumCategory ;
			
			// A missing or empty message falls back to the localized name of the timer's category.
			String label = mAlarmInfo.getMessage();
			if(label == null || label.length() == 0){
				enumCategory = EnumManager.EnumCategory.getCategoryByValue(mAlarmInfo.getCategory().getId());
				label = enumCategory.getLocalCategoryName(context);
			}
			
			remoteViews.setTextViewText(R.id.widget_label, label);
			
			// An active timer shows the computed remaining time. A paused or stopped timer shows
			// the stored remaining value unchanged. Any other status leaves the text and state
			// image at their layout defaults.
			if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
				remoteViews.setTextViewText(R.id.txt_widget_timer, timerString);
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
			}else if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE){
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
				remoteViews.setTextViewText(R.id.txt_widget_timer, maxTimeString);
			}else if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP){
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
				remoteViews.setTextViewText(R.id.txt_widget_timer, maxTimeString);
			}
			
			// Icon priority: the user's photo, then the category's large icon file, then a
			// built-in resource.
			String photoRealPath = mAlarmInfo.getPhotoRealPath();
			String pictureRealPath = mAlarmInfo.getCategory().getLargeIconUri();
			
			if(photoRealPath != null && new File(photoRealPath).exists()){
				//the set photo is exist
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Downscale by file size in 300000-byte steps. Example: 450000 bytes gives c=1 and
				// inSampleSize 2; 700000 gives 2 and 4; 1300000 gives 4 and 8. Under 300000 the
				// options are dropped and the image decodes at full size.
				int c = (int) (new File(photoRealPath).length() / 300000);
				if(c == 1){
					opt.inSampleSize = 2;
				}else if (c == 2 || c == 3){
					opt.inSampleSize = 4;
				}else if(c >= 4){
					opt.inSampleSize = 8;
				}else{
					opt = null;
				}
				// Frees the previous bitmap before the field is overwritten.
				if(bitmapIcon != null){
					bitmapIcon.recycle();
				}
				bitmapIcon = BitmapFactory.decodeFile(photoRealPath, opt);
				remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
			}else if(pictureRealPath != null && new File(pictureRealPath).exists()){
				//the category icon file exists
				BitmapFactory.Options opt = new BitmapFactory.Options();
				int c = (int) (new File(pictureRealPath).length() / 300000);
				if(c == 1){
					opt.inSampleSize = 2;
				}else if (c == 2 || c == 3){
					opt.inSampleSize = 4;
				}else if(c >= 4){
					opt.inSampleSize = 8;
				}else{
					opt = null;
				}
				if(bitmapIcon != null){
					bitmapIcon.recycle();
				}
				if(bitmapIcon != null){
					bitmapIcon.recycle();
				}
				bitmapIcon = BitmapFactory.decodeFile(pictureRealPath, opt);
				remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
			}else{
				// The built-in icon is used only for category ids below 19; otherwise the layout's
				// default image stays.
				if(mAlarmInfo.getCategory().getId() < 19){
					int categoryIconResourceId = EnumManager.EnumCategory.getLargerIconId(mAlarmInfo.getCategory().getId());
					remoteViews.setImageViewResource(R.id.imgview_widget_category_icon, categoryIconResourceId);
				}				
			}
			
			// Using the widget id as the request code keeps each widget's PendingIntent distinct,
			// because extras do not count when PendingIntents are matched. FLAG_UPDATE_CURRENT
			// refreshes the extra.
			Intent intentClick = new Intent(ACTION_CLICK_TIMER_WIDGET);
			intentClick.putExtra(WIDGET_CLICK_ID, appid);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appid, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
			
			remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
			
		}else{
			
			// Alarm branch, taken for any non-empty category other than "timer".
			int alarmId = mSharedPreferences.getInt("widget_selected_alarm_id" + appid , -1);
			Alarm alarm = null;
			try {
				alarm = Alarms.getAlarm(context.getContentResolver(), alarmId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(alarm == null){
				myDataBaseAdapter.close();
				return;
			}
			
			// This resource icon is the fallback whenever the alarm has no existing photo file.
			int categoryIconResourceId = EnumManager.EnumCategory.getLargerIconId(alarm.categoryId);
			String photoRealPath = alarm.photoRealpathString;
			
			String label = alarm.getLabelOrDefault(context);
			remoteViews.setTextViewText(R.id.widget_label, label);
			
			if(photoRealPath != null && new File(photoRealPath).exists()){
				//the set photo is exist
				BitmapFactory.Options opt = new BitmapFactory.Options();
				int c = (int) (new File(photoRealPath).length() / 300000);
				if(c == 1){
					opt.inSampleSize = 2;
				}else if (c == 2 || c == 3){
					opt.inSampleSize = 4;
				}else if(c >= 4){
					opt.inSampleSize = 8;
				}else{
					opt = null;
				}
				if(bitmapIcon != null){
					bitmapIcon.recycle();
				}
				bitmapIcon = BitmapFactory.decodeFile(photoRealPath, opt);
				remoteViews.setImageViewBitmap(R.id.imgview_widget_category_icon, bitmapIcon);
			}else{
				remoteViews.setImageViewResource(R.id.imgview_widget_category_icon, categoryIconResourceId);
			}
			
			int hour = alarm.hour;
			int minute = alarm.minutes;
			
			// Takes the current date and replaces only hour and minute, which are the only fields
			// the format prints. Example: 7:05 gives "07:05" with "kk:mm" and "7:05" with "h:mm".
			final Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			
			String timeDisplayFormat;
			
			if (Alarms.get24HourModeInAlarmClock(context)) {
				timeDisplayFormat = "kk:mm";
            } else {
            	timeDisplayFormat = "h:mm";
            }
			
			CharSequence timeString =	DateFormat.format(timeDisplayFormat, c);

			remoteViews.setTextViewText(R.id.txt_widget_timer, timeString);
			
			if(alarm.enabled){
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
			}else{
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
			}
			
			Intent intentClick = new Intent(ACTION_CLICK_ALARM_WIDGET);
			intentClick.putExtra(WIDGET_CLICK_ID, appid);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appid, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
			
			remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
			

		}
		
		
		// Update failures are logged and not rethrown, so the adapter below is still closed.
		try {
			
			appWidgetManager.updateAppWidget(appid, remoteViews);

		} catch (Exception e) {
			e.printStackTrace();
		}
		myDataBaseAdapter.close();
		
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class handles the standard widget broadcasts, so onUpdate can run from here
		// before the action checks.
		super.onReceive(context, intent);
		
		mSharedPreferences = context.getSharedPreferences(
				Timers4Me.WIDGET_PREFS_NAME, 0);

		if(remoteViews == null){
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_timer_item);
		}
		
		if (intent.getAction().equals(ACTION_CLICK_TIMER_WIDGET)) {
			receiveTimerWidgetIntent(context, intent);
		}else if(intent.getAction().equals(ACTION_CLICK_ALARM_WIDGET)){
			receiveAlarmWidgetIntent(context, intent);
		}
		
	}

	/**
	 * Maps the tapped widget to its alarm id, then scans every instance. On the first widget bound
	 * to that alarm it flips the alarm's enabled state. Every other widget bound to the same alarm
	 * only mirrors the current state.
	 */
	private void receiveAlarmWidgetIntent(Context context, Intent intent) {
		int globallyAppId = intent.getIntExtra(WIDGET_CLICK_ID, -1);
		int alarmID = mSharedPreferences.getInt("widget_selected_alarm_id" + globallyAppId, -1);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetProvider.class));
		
		// Stays true until the first matching widget performs the toggle.
		boolean doneCheckActionClicked = true;

		for (int i = 0; i < appIds.length; i++) {
			
			if(alarmID == -1){
				continue;
			}
			
			Alarm alarm = null;
			try {
				// The alarm is read again on each pass, so widgets after the toggled one see the
				// new enabled value.
				alarm = Alarms.getAlarm(context.getContentResolver(), alarmID);
			} catch (Exception e) {
				Toast.makeText(context, "This widget is not exist.", 1500).show();
				e.printStackTrace();
			}
			// A missing alarm shows a toast and ends the whole scan.
			if(alarm == null){
				Toast.makeText(context, "This widget is not exist.", 1500).show();
				return;
			}
			
			
			// Only widgets whose stored alarm id equals the tapped one are touched.
			int tappedSelectedAlarmId = mSharedPreferences.getInt("widget_selected_alarm_id" + appIds[i], -1);
			if(tappedSelectedAlarmId == alarmID){
				
				if(doneCheckActionClicked){
					
					doneCheckActionClicked = false;
					
					if(alarm.enabled){
						Alarms.enableAlarm(context, alarm.id, false);
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
					}else{
						Alarms.enableAlarm(context, alarm.id, true);
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
						// Turning the alarm on also shows the toast for the set time.
						AlarmClockEdit.popAlarmSetToast(context, alarm.hour, alarm.minutes, alarm.daysOfWeek);
					}
					
				}else if(!doneCheckActionClicked){

					if(alarm.enabled){
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
					}else{
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
					}
					
				}

				// Applies only the changed image to this widget and keeps the rest of its layout.
				appWidgetManager.partiallyUpdateAppWidget(appIds[i], remoteViews);

			}
		}

	}

	/**
	 * Works like the alarm handler but for timers. The first matching widget resets an active
	 * timer, starts a stopped one or resumes a paused one. Later matches only mirror the status.
	 */
	private void receiveTimerWidgetIntent(Context context, Intent intent) {
		int globallyAppId = intent.getIntExtra(WIDGET_CLICK_ID, -1);
		int timerID = mSharedPreferences.getInt("widget_selected_timer_id" + globallyAppId, -1);
		
		MyDataBaseAdapter myDataBaseAdapter = new MyDataBaseAdapter(context);
		myDataBaseAdapter.open();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetProvider.class));
		
		boolean doneCheckActionClicked = true;

		for (int i = 0; i < appIds.length; i++) {
			
			if(timerID == -1){
				continue;
			}
			
			Cursor cursor = null;
			AlarmInfo mAlarmInfo = null;
			
			try {
				// Re-fetched on each pass, so widgets after the toggled one see the status that
				// the first pass wrote.
				cursor = myDataBaseAdapter.fetchTimerData(timerID);
				mAlarmInfo = new AlarmInfo(context, cursor);
			} catch (Exception e) {
				Toast.makeText(context, "This widget is not exist.", 1500).show();
				e.printStackTrace();
			}
			
			if(cursor == null || mAlarmInfo == null){
				Toast.makeText(context, "This widget is not exist.", 1500).show();
				return;
			}
			cursor.close();
			
			TimerManager timerManger = new TimerManager(context);
			
			// Shows the stored remaining value directly, without the elapsed-time adjustment that
			// iniWidgets applies.
			long remainTime = mAlarmInfo.getRemainTime();
			String timeString = TimeFormatter.getTotalTimeToDHMSForWidget(remainTime, context);
			
			int tappedSelectedTimerId = mSharedPreferences.getInt("widget_selected_timer_id" + appIds[i], -1);
			if(tappedSelectedTimerId == timerID){
				
				if(doneCheckActionClicked){
					
					doneCheckActionClicked = false;
					
					// Stopping an active timer resets it to its total time, sets its current count
					// to 1, updates the tasks under it and writes a log entry before the widget
					// turns off.
					if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
						
						timerManger.resetAlarm(timerID, mAlarmInfo.getTotalTime());
						timerManger.resetAlarmCurrentTimes(timerID, 1);
						timerManger.updateTaskTimerByParentId(timerID);
						
						final TimerLogInfo timerLog = AlarmList.convertTimerInfoToLogObject(mAlarmInfo);
						myDataBaseAdapter.insertTimerLogInfo(timerLog);
						
						remoteViews.setTextViewText(R.id.txt_widget_timer, timeString);
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
					}else{
						// A stopped timer is started and a paused one is resumed; the tasks under
						// it are then updated.
						if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP){
							timerManger.startTimer(timerID);
						}else if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE){
							timerManger.resumeTimer(timerID);
						}
						timerManger.updateTaskTimerByParentId(timerID);
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
						remoteViews.setTextViewText(R.id.txt_widget_timer, timeString);
					}

				}else if(!doneCheckActionClicked){

					if(mAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
						remoteViews.setTextViewText(R.id.txt_widget_timer, timeString);
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
					}else{
						remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
						remoteViews.setTextViewText(R.id.txt_widget_timer, timeString);
					}
					
				}

				appWidgetManager.partiallyUpdateAppWidget(appIds[i], remoteViews);
			}
		}
		// Any failure while closing is only logged.
		try {
			myDataBaseAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Runs when the provider's last instance is removed. It frees the cached bitmap and stops the
	 * background service, ignoring any failure to stop it.
	 */
	@Override
	public void onDisabled(Context context) {
		if(bitmapIcon != null){
			bitmapIcon.recycle();
		}
		try {
			Intent intent = new Intent(context, WidgetBackgroundService.class);
			context.stopService(intent);
		} catch (Exception e) {
		}
		
		super.onDisabled(context);
	}

}
