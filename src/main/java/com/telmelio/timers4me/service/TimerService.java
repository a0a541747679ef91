/*
 * Rebuilds each saved timer's in-memory status from the database on every start command and can
 * post a notification for the nearest running timer. onCreate gets the application object, a
 * TimerManager, the notification manager and the shared preferences, which onStart and
 * loadAlarmInfo then use. onStart always reloads the alarms first, so the nearest-alarm text it
 * then reads reflects the freshly loaded states.
 */
package com.telmelio.timers4me.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.AlarmStatusInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.util.Date;

/**
 * The Service reloads the saved alarms from the database and shows the
 * nearest working timer in the NotificationBar.
 * @see Service
 * @see Intent
 * */
public class TimerService extends Service {

	/** Share preference*/
	private SharedPreferences saveData;
	/** Manager timer*/
	private TimerManager timeManager;
	/** Notification manager*/
	private MyNotificationManager notificationManager;
	/** Application*/
	private Timers4Me timers4Me;

	@Override
	public void onCreate() {
		super.onCreate();

		timers4Me = (Timers4Me) getApplicationContext();
		timeManager=new TimerManager(this);
		notificationManager= new MyNotificationManager(this);
		saveData=getSharedPreferences(Timers4Me.PREFS_NAME,MODE_PRIVATE);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);

		loadAlarmInfo();
		// The icon preference defaults to true, but the time format preference defaults to false
		// here, unlike its true default in RunningBackgroundService.
		if(saveData.getBoolean("show_icon", true)) {
			String title="";
			String time=getString(R.string.no_working_timer);
			String[] formatedTime=timers4Me.getFormatedNearestAlarm
					(
							saveData.getBoolean("time_format", false)
					);
			if(formatedTime!=null)
			{
				title=formatedTime[0];
				time=formatedTime[1];
			}
			// A notification is posted only when the formatted text differs from the
			// no-working-timer string; otherwise any existing notification is left as it was.
			if(!time.equals(getString(R.string.no_working_timer))) {				
				notificationManager.updateIconStatus
						(
								0, 
								new Intent(this, AlarmList.class), 
								2, 
								null, 
								PendingIntent.FLAG_UPDATE_CURRENT,
								R.drawable.ic_stat_timer,
								4,
								title,
								time, 0
						);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Load the saved alarms from the database, to make the timers alive.
	 * */
	public void loadAlarmInfo() {
		// Every stored row becomes an AlarmStatusInfo in the application object, and running
		// timers whose end has not passed are restarted.
		Cursor c =  timers4Me.myDataBaseAdapter.fetchAllData();
		long tempNowTimeMills=System.currentTimeMillis();
		if (c != null) {
			while(c.moveToNext()) {
				// Fixed column positions, so they must match the column order of the cursor that
				// fetchAllData returns.
				final int ALARM_ID_INDEX = 0;
				final int TOTAL_TIME_INDEX = 6;
				final int REMAIN_TIME_INDEX = 7;
				final int ALARM_STATUS_INDEX = 10;
				final int ALARM_LABEL_INDEX = 5;
				final int PERDICT_END_INDEX = 13;
				
				int alarmId = c.getInt(ALARM_ID_INDEX);
				int totalTime = c.getInt(TOTAL_TIME_INDEX);
				String alarmLabel = c.getString(ALARM_LABEL_INDEX);
				EnumManager.AlarmStatus alarmStatus = EnumManager.AlarmStatus.getAlarmStatusByValue(c.getInt(ALARM_STATUS_INDEX));
				switch(alarmStatus) {
				case STOP:
					AlarmStatusInfo alarmStatusInfo =new AlarmStatusInfo(
							alarmId,
							EnumManager.AlarmStatus.STOP, 
							new Date(tempNowTimeMills),
							totalTime,
							alarmLabel);
					timers4Me.putAlarmStatusInfo(alarmStatusInfo);
					break;
				case PAUSE:
					// A paused timer keeps its stored remaining value; its end is taken as now
					// plus that value.
					int remain = c.getInt(REMAIN_TIME_INDEX);
					alarmStatusInfo =new AlarmStatusInfo(
							alarmId,
							EnumManager.AlarmStatus.PAUSE,
							tempNowTimeMills,
							tempNowTimeMills+remain,
							remain,
							alarmLabel);
					timers4Me.putAlarmStatusInfo(alarmStatusInfo);	
					break;
				default:
					long perdictEnd = c.getLong(PERDICT_END_INDEX);
					// The cast applies to perdictEnd alone, before the subtraction of the
					// converted current time.
					int d_Value=(int) perdictEnd-PublicFunction.longMillSecondToInt(tempNowTimeMills);
					if(d_Value>0)
					{
						// The timer is restarted and its database row updated with the recomputed
						// remainder, for example 90.
						timeManager.startAlarm(alarmId, d_Value);
						timers4Me.myDataBaseAdapter.update(alarmId, d_Value);
						alarmStatusInfo = new AlarmStatusInfo(
								alarmId,
								 EnumManager.AlarmStatus.ACTIVE,
								 new Date(tempNowTimeMills),
								 d_Value,
								 alarmLabel);									
						// The remainder is treated as seconds here, so 90 gives an end time of now
						// plus 90000 milliseconds.
						alarmStatusInfo.setEndTime(new Date((d_Value*1000)+tempNowTimeMills));
						timers4Me.putAlarmStatusInfo(alarmStatusInfo);
					} else {
						// A timer whose end has already passed is saved back as STOP and gets no
						// in-memory status entry.
						timers4Me.myDataBaseAdapter.setAlarmRemainTimeAndStatus(
									new AlarmInfo(alarmId, totalTime, perdictEnd, EnumManager.AlarmStatus.STOP));	
					}
				}					
			}

			c.close();
		}
	}

}
