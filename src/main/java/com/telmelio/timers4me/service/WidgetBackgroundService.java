/*
 * Keeps the app's home-screen widgets current while the service runs. On creation it opens the
 * database adapter and starts a timer that every 15 seconds posts a message to a main-thread
 * Handler, which calls updateWidgetView. That method reads each widget's category from the widget
 * preferences. It hands timer widgets to updateTimerWidget and alarm-clock widgets to
 * updateAlarmWidget. Each of those reads the widget's selected item id from the same preferences
 * and pushes a fresh RemoteViews. onDestroy stops the timer and closes the adapter opened in
 * onCreate.
 */
package com.telmelio.timers4me.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.appwidgetprovider.WidgetProvider;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.provider.MyDataBaseAdapter;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetBackgroundService extends Service {
	
	/**
	 * Widget preferences that hold, per widget id, the category and the selected timer or alarm
	 * id; every key is a fixed prefix followed by the widget id.
	 */
	private SharedPreferences mSharedPreferences;
	private Timer mTimer;
	private Handler mHandler;
	/**
	 * Opened in onCreate and closed in onDestroy; updateTimerWidget reads timer rows through it
	 * between those two calls.
	 */
	private MyDataBaseAdapter myDataBaseAdapter;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only does its work when
		// started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences(Timers4Me.WIDGET_PREFS_NAME, 0);
		myDataBaseAdapter = new MyDataBaseAdapter(this);
		myDataBaseAdapter.open();
		
		// A non-daemon timer thread; its task does not touch widgets itself and only posts
		// messages to the Handler.
		mTimer = new Timer(false);
		// Created in onCreate, which a Service runs on the main thread, so handleMessage and the
		// widget updates it triggers run there rather than on the timer thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					updateWidgetView();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// First run after 15000 ms, then every 15000 ms, so widgets refresh about four times a
		// minute until onDestroy cancels the timer.
		mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();      
		        message.what = 1;      
		        mHandler.sendMessage(message);
			}
		}, 15000, 15000);	
		
	}
	
	
	private void updateWidgetView(){
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
		int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), WidgetProvider.class));
		for(int i : appWidgetIds){
			// The key is the prefix plus the widget id, e.g. widget 12 reads
			// getWidgetCategoryById12; a missing or empty category, or any value other than timer
			// or alarmclock, leaves that widget untouched.
			String categoryClass = mSharedPreferences.getString("getWidgetCategoryById"+i, null);
			if(categoryClass != null && !categoryClass.equals("")){
				if(categoryClass.equals("timer")){
					updateTimerWidget(widgetManager, i);
				} else if(categoryClass.equals("alarmclock")){
					updateAlarmWidget(widgetManager, i);
				}
			}			
		}
	}
	
	
	private void updateAlarmWidget(AppWidgetManager widgetManager, int appWidgetId){
		// -1 is the default when no alarm has been chosen for this widget, and it skips the
		// update.
		int selectedAlarmId = mSharedPreferences.getInt("widget_selected_alarm_id"+appWidgetId, -1);	
		if(selectedAlarmId != -1){
			Alarm a = null;
			try {
				// A failed lookup is only logged and leaves the alarm null, so the widget keeps
				// its previous view.
				a = Alarms.getAlarm(getContentResolver(), selectedAlarmId);
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			if(a != null){
				RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_timer_item);
				int hour = a.hour;
				int minutes = a.minutes;
				// Only hour and minute are replaced on the current date, which is enough because
				// only those fields are formatted; e.g. hour 19 and minute 5 in 12-hour mode give
				// 7:05 with no AM/PM marker.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, minutes);
				String m = Alarms.get24HourModeInAlarmClock(getApplicationContext()) ? "kk:mm" : "h:mm";
				CharSequence alarmTime = DateFormat.format(m, c);
				remoteViews.setTextViewText(R.id.txt_widget_timer, alarmTime);
				// The on or off image follows the alarm's enabled flag.
				remoteViews.setImageViewResource(R.id.imgview_widget_on_or_off, a.enabled ? R.drawable.widget_imgview_timer_on : R.drawable.widget_imgview_timer_off);		
				widgetManager.updateAppWidget(appWidgetId, remoteViews);		
			}
		}
	}
	
	private void updateTimerWidget(AppWidgetManager widgetManager, int appWidgetId){
		int selectedTimerId = mSharedPreferences.getInt("widget_selected_timer_id"+appWidgetId, -1);
		if(selectedTimerId != -1){
			//1.抓到Timer資料
			Cursor cursor = null;
			AlarmInfo alarmInfo = null;
			try{
				// An exception from the fetch or from the AlarmInfo constructor is logged; if the
				// constructor threw, the cursor is still non-null and is closed below.
				cursor = myDataBaseAdapter.fetchTimerData(selectedTimerId);				
				alarmInfo = new AlarmInfo(this, cursor);
			}catch (Exception e) {			
				e.printStackTrace();
			}
			
			//2.設定RemoteViews
			if(cursor != null && alarmInfo != null){
				RemoteViews alarmRemoteView = new RemoteViews(getPackageName(), R.layout.widget_timer_item);
				long timer_start_time = alarmInfo.getStartTime();
				long timer_set_time = alarmInfo.getRemainTime();
				String widget_timer_set_time = TimeFormatter.getTotalTimeToDHMSForWidget(timer_set_time, getApplicationContext());
				//顯示倒數
				if(alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
					// Remaining = remaining time minus seconds elapsed since the start. For
					// example, 600 remaining, a start of 1000 and a current time of 1300 give 600
					// - 300 = 300. Elapsed time is in whole seconds, so the stored values must be
					// in seconds too.
					long surplus_time = timer_set_time - (System.currentTimeMillis()/1000-timer_start_time);
					// At zero or below, neither the image nor the text is set, yet the bare layout
					// is still pushed below.
					if(surplus_time>0){					
						String widget_surplus_time = TimeFormatter.getTotalTimeToDHMSForWidget(surplus_time, getApplicationContext());
						alarmRemoteView.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_on);
						alarmRemoteView.setTextViewText(R.id.txt_widget_timer, widget_surplus_time);
					}			
					//暫停的話顯示暫停圖示
				}else if(alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE){
					alarmRemoteView.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_pause);
					alarmRemoteView.setTextViewText(R.id.txt_widget_timer, widget_timer_set_time);
					//stop顯示停止圖示
				}else if(alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP){
					alarmRemoteView.setImageViewResource(R.id.imgview_widget_on_or_off, R.drawable.widget_imgview_timer_off);
					alarmRemoteView.setTextViewText(R.id.txt_widget_timer, widget_timer_set_time);
				}
				//更新Widget View
				widgetManager.updateAppWidget(appWidgetId, alarmRemoteView);
			}	
			// The cursor is closed whether or not the view was built, so it never outlives this
			// call.
			if(cursor != null)
				cursor.close();
		}
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	}
	
	public void onDestroy(){
		// Cancelling the timer stops new refresh messages before the adapter opened in onCreate is
		// closed.
		mTimer.cancel();
		mTimer = null;
		if(myDataBaseAdapter!=null)
			myDataBaseAdapter.close();
		super.onDestroy();
	}
	

}
