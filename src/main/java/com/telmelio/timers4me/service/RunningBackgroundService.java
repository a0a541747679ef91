package com.telmelio.timers4me.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This Service is basically updating the time shown in the NotificationBar.
 * @see Service
 * */
public class RunningBackgroundService extends Service{
	
	/** record whether this Service is running*/
	public static boolean IS_SERVICE_RUNNING = false;
	/** Notification request code*/
	public static int NOTIFICATION_REQUEST_CODE = 0;
	/** Notification request code*/
	public static int NOTIFICATION_WEAR_CODE = 7;
	/** the timer for show time to notification bar */
	private Timer mTimer;
	/** the timer for show time to android wear */
	private Timer mWearTimer;
	private Timers4Me mTimers4Me;
	private Handler mHandler;
	private boolean mIs24HoursFormat = true;
	private MyNotificationManager mNotificationManager;
	private SharedPreferences mSharedPreferences;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = new MyNotificationManager(this);
		mTimers4Me = (Timers4Me)getApplicationContext();
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, MODE_PRIVATE);
		mIs24HoursFormat = mSharedPreferences.getBoolean("time_format", true);
		mTimer= new Timer(false);
		mWearTimer = new Timer(false);
		// The Handler is created in onCreate, which runs on the main thread, so it binds to the
		// main looper. Timer threads post messages here instead of touching the notification from
		// their own thread.
		mHandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 1:
					// -1 means no nearest alarm. The notification is cancelled rather than left
					// showing a stale countdown.
					if(mTimers4Me.getNearsetAlarmId() == -1) {
						mNotificationManager.cancel();
					} else {
						// The returned [0] is the shown count and [2] the unit code.
						// getAlarmPercentDrawable takes the unit code first.
						int[] nearestAlarmNumber = getNearestAlarmTimePercent();
						updataNotification(
								mIs24HoursFormat,
								getAlarmPercentDrawable(
										nearestAlarmNumber[2],
										nearestAlarmNumber[0]),
										nearestAlarmNumber[0]);
					}
					break;
				case 2:
					String status = getString(R.string.no_working_timer);
					String time;
					String[] formatedTime = mTimers4Me
							.getFormatedNearestAlarm(mIs24HoursFormat);
					if (formatedTime != null) {
						status = formatedTime[0];
						time = formatedTime[1];
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both timers are non-daemon and keep firing until cancelled here. The running flag is
		// then cleared so a later start reschedules.
		mTimer.cancel();
		mWearTimer.cancel();

		changedRunningServiceState(false);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The static flag keeps repeated start commands from scheduling more tasks on mTimer. Only
		// the first start after the flag is cleared schedules them.
		if(!IS_SERVICE_RUNNING)
		{			
			mTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					Message message=new Message();
	                message.what=1;
	                mHandler.sendMessage(message);
				}
			},0, 15000);
			changedRunningServiceState(true);
			
			// Set interval for wear notification
			int interval = mSharedPreferences.getInt("wear_notification_interval_timer", 1) * 60000;
			
			// The wear timer from onCreate is cancelled and replaced, so only one wear task runs
			// at a time.
			if (mWearTimer != null) {
				mWearTimer.cancel();
			}
			
			mWearTimer = new Timer(false);
			mWearTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what=2;
	                mHandler.sendMessage(message);
				}	
			}, 0, interval);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Update the NotificationBar with the nearest working timer, if there is one.
	 * @param is24HoursFormat whether the time is shown in 24 hours format
	 * @param iconId the ID of the icon drawable resource which will be set as the icon to show
	 * to the NotificationBar
	 * @param number the number shown with the icon
	 * @see RunningBackgroundService
	 * */
	public void updataNotification(boolean is24HoursFormat, int iconId, int number) {
		String status = "";
		String remainTime = getString(R.string.no_working_timer);
		String[] formatedTime = mTimers4Me
				.getFormatedNearestAlarm(is24HoursFormat);
		if (formatedTime != null) {
			status = formatedTime[0];
			remainTime = formatedTime[1];
		}
		// A notification is posted only when a nearest alarm was found. Otherwise the existing one
		// is left as it is.
		if (!remainTime.equals(getString(R.string.no_working_timer))) {			
			mNotificationManager.updateIconStatus(NOTIFICATION_REQUEST_CODE,
					new Intent(this, AlarmList.class), 2, null,
					PendingIntent.FLAG_UPDATE_CURRENT, iconId,
					4, status,
					remainTime, number);
		}
	}
	
	/**
	 *  Get the remain time percent of the nearest alarm 
	 *  @return an array of int; data[0] = days/hours/minuts/seconds data[1]= 1 or 2 or 3 or 4 or 5 
	 *  data[2] = number of time unit(1:seconds remain, 2:minuts remain, 3:hours remain, 4:days remain)
	 */
	public int[] getNearestAlarmTimePercent() {
		// Returns three ints: [0] the count of the largest non-zero unit, [1] a quarter bucket
		// from 1 to 5 for the next smaller unit, [2] the unit code (1 seconds, 2 minutes, 3 hours,
		// 4 days). If the cursor is null or empty, all three stay 0.
		int[] data = new int[3];
		Cursor c = mTimers4Me.myDataBaseAdapter.fetchTimerData(mTimers4Me.getNearsetAlarmId());
		try {
			if (c != null && c.moveToFirst()) {
				long remainSeconds = mTimers4Me.getRemainSeconds(mTimers4Me.getNearsetAlarmId());	
				int[] time = getRemainSecondsInTimeUnit(remainSeconds);				
				int[] percentTimeUnigNumber = getAlarmPercentAndBigTimeUnigNumber(time, remainSeconds);
				int onlyNeedTimeUnigNumber = percentTimeUnigNumber[0];
				int currentMinPercentRemain = percentTimeUnigNumber[1];
				int remainNumber = percentTimeUnigNumber[2];
				data[0] = onlyNeedTimeUnigNumber;
				data[1] = currentMinPercentRemain;
				data[2] = remainNumber;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return data;
	}
	
	/**
	 * Get the drawable resource id for the alarm percent
	 * @return the alarm percent drawable id
	 */
	public int getAlarmPercentDrawable(int number, int alarmPercent) {
		int drawableResourceId = 0;
		if(number == 1) {
			drawableResourceId = R.drawable.ic_stat_second;
		} else if(number == 4) {
			drawableResourceId = R.drawable.ic_stat_day;
		} else {
			int[][] alarmPercentDrawable = {
					{
						R.drawable.ic_stat_1_minute,
						R.drawable.ic_stat_2_minute,
						R.drawable.ic_stat_3_minute,
						R.drawable.ic_stat_4_minute,
						R.drawable.ic_stat_5_minute,
						R.drawable.ic_stat_6_minute,
						R.drawable.ic_stat_7_minute,
						R.drawable.ic_stat_8_minute,
						R.drawable.ic_stat_9_minute,
						R.drawable.ic_stat_10_minute,
						R.drawable.ic_stat_11_minute,
						R.drawable.ic_stat_12_minute,
						R.drawable.ic_stat_13_minute,
						R.drawable.ic_stat_14_minute,
						R.drawable.ic_stat_15_minute,
						R.drawable.ic_stat_16_minute,
						R.drawable.ic_stat_17_minute,
						R.drawable.ic_stat_18_minute,
						R.drawable.ic_stat_19_minute,
						R.drawable.ic_stat_20_minute,
						R.drawable.ic_stat_21_minute,
						R.drawable.ic_stat_22_minute,
						R.drawable.ic_stat_23_minute,
						R.drawable.ic_stat_24_minute,
						R.drawable.ic_stat_25_minute,
						R.drawable.ic_stat_26_minute,
						R.drawable.ic_stat_27_minute,
						R.drawable.ic_stat_28_minute,
						R.drawable.ic_stat_29_minute,
						R.drawable.ic_stat_30_minute,
						R.drawable.ic_stat_31_minute,
						R.drawable.ic_stat_32_minute,
						R.drawable.ic_stat_33_minute,
						R.drawable.ic_stat_34_minute,
						R.drawable.ic_stat_35_minute,
						R.drawable.ic_stat_36_minute,
						R.drawable.ic_stat_37_minute,
						R.drawable.ic_stat_38_minute,
						R.drawable.ic_stat_39_minute,
						R.drawable.ic_stat_40_minute,
						R.drawable.ic_stat_41_minute,
						R.drawable.ic_stat_42_minute,
						R.drawable.ic_stat_43_minute,
						R.drawable.ic_stat_44_minute,
						R.drawable.ic_stat_45_minute,
						R.drawable.ic_stat_46_minute,
						R.drawable.ic_stat_47_minute,
						R.drawable.ic_stat_48_minute,
						R.drawable.ic_stat_49_minute,
						R.drawable.ic_stat_50_minute,
						R.drawable.ic_stat_51_minute,
						R.drawable.ic_stat_52_minute,
						R.drawable.ic_stat_53_minute,
						R.drawable.ic_stat_54_minute,
						R.drawable.ic_stat_55_minute,
						R.drawable.ic_stat_56_minute,
						R.drawable.ic_stat_57_minute,
						R.drawable.ic_stat_58_minute,
						R.drawable.ic_stat_59_minute
					},
					{
						R.drawable.ic_stat_1_hour,
						R.drawable.ic_stat_2_hour,
						R.drawable.ic_stat_3_hour,
						R.drawable.ic_stat_4_hour,
						R.drawable.ic_stat_5_hour,
						R.drawable.ic_stat_6_hour,
						R.drawable.ic_stat_7_hour,
						R.drawable.ic_stat_8_hour,
						R.drawable.ic_stat_9_hour,
						R.drawable.ic_stat_10_hour,
						R.drawable.ic_stat_11_hour,
						R.drawable.ic_stat_12_hour,
						R.drawable.ic_stat_13_hour,
						R.drawable.ic_stat_14_hour,
						R.drawable.ic_stat_15_hour,
						R.drawable.ic_stat_16_hour,
						R.drawable.ic_stat_17_hour,
						R.drawable.ic_stat_18_hour,
						R.drawable.ic_stat_19_hour,
						R.drawable.ic_stat_20_hour,
						R.drawable.ic_stat_21_hour,
						R.drawable.ic_stat_22_hour,
						R.drawable.ic_stat_23_hour
					}
			};
			// Row number - 2 maps unit code 2 to the minute row and 3 to the hour row. Column
			// alarmPercent - 1 means the count must be 1..59 for minutes and 1..23 for hours.
			// Seconds and days never reach here, because they use a single icon each.
			drawableResourceId = alarmPercentDrawable[number - 2][alarmPercent - 1];
		}
		return drawableResourceId;
	};
	
	/**
	 * Get the remain seconds for the alarm in DAY/HOUR/MINUTE/SECOND
	 * @param remainTotalSeconds the remain seconds for the current alarm
	 * @return the first element(returnTime[0]) is DAY remain, the second element(returnTime[1]) is HOUR remain, the third element(returnTime[2]) is MINUTE remain, the fourth element is SECOND remain.
	 */
	public int[] getRemainSecondsInTimeUnit(long remainTotalSeconds) {
		int[] returnTime = new int[4];
		
		// Example: 90061 s gives day 1. Then 90061/3600 = 25, minus 24 gives hr 1. min is (1501 %
		// 60) = 1, and sec is 1.
		int day = (int)(remainTotalSeconds / 86400L);
		// Subtracting whole days keeps hr in 0..23 rather than the total hours.
		int hr= (int)(remainTotalSeconds / 3600L - day * 24);
		int min = (int)((remainTotalSeconds / 60L) % 60L);
		int sec = (int)(remainTotalSeconds % 60L);
		
		returnTime[0] = day;
		returnTime[1] = hr;
		returnTime[2] = min;
		returnTime[3] = sec;
		
		return returnTime;
	}
		
	/**
	 * Get the remain alarm percent and the remain big time unit number
	 * 
	 * @param remainSecondInUnit the remain DAY/HOUR/MINUTE/SECOND units
	 * @param remainTimeInSeconds the remain total seconds
	 * @return the alarm percent and the remain big TimeUnit number(like 1 day, 13 hours, 59 minutes, 30 seconds remain)
	 * 
	 */
	public int[] getAlarmPercentAndBigTimeUnigNumber(int[] remainSecondInUnit, long remainTimeInSeconds) {
		// Example: 5430 s gives units {0, 1, 30, 30}. That falls in the hour branch, so [0] = 1
		// hour and [2] = 3. Then 30/60 = 0.5 gives bucket 3.
		int[] percentTimeUnigNumber = new int[3];
		
		if(remainTimeInSeconds >= 86400) {
			percentTimeUnigNumber[0] = remainSecondInUnit[0];
			percentTimeUnigNumber[2] = 4;
			// Quarter buckets: exactly 0 is 1, up to 0.25 is 2, up to 0.5 is 3, up to 0.75 is 4,
			// up to 1 is 5. The lower bounds are exclusive, so each fraction lands in exactly one
			// bucket.
			float remainHr = (float)remainSecondInUnit[1] / (float)24;
			if(remainHr == 0) {
				percentTimeUnigNumber[1] = 1;
			} else if(remainHr > 0 && remainHr <= 0.25) {
				percentTimeUnigNumber[1] = 2;
			} else if(remainHr > 0.25 && remainHr <= 0.5) {
				percentTimeUnigNumber[1] = 3;
			} else if(remainHr > 0.5 && remainHr <= 0.75) {
				percentTimeUnigNumber[1] = 4;
			} else if(remainHr > 0.75 && remainHr <= 1) {
				percentTimeUnigNumber[1] = 5;
			}
		} else if(remainTimeInSeconds < 86400 && remainTimeInSeconds >= 3600) {
			percentTimeUnigNumber[0] = remainSecondInUnit[1];
			percentTimeUnigNumber[2] = 3;
			float remainMin = (float)remainSecondInUnit[2] / (float)60;
			if(remainMin == 0) {
				percentTimeUnigNumber[1] = 1;
			} else if(remainMin > 0 && remainMin <= 0.25) {
				percentTimeUnigNumber[1] = 2;
			} else if(remainMin > 0.25 && remainMin <= 0.5) {
				percentTimeUnigNumber[1] = 3;
			} else if(remainMin > 0.5 && remainMin <= 0.75) {
				percentTimeUnigNumber[1] = 4;
			} else if(remainMin > 0.75 && remainMin <= 1) {
				percentTimeUnigNumber[1] = 5;
			}
		} else if(remainTimeInSeconds < 3600 && remainTimeInSeconds >= 60) {
			percentTimeUnigNumber[0] = remainSecondInUnit[2];
			percentTimeUnigNumber[2] = 2;
			float remainSec = (float)remainSecondInUnit[3] / (float)60;
			if(remainSec == 0) {
				percentTimeUnigNumber[1] = 1;
			} else if(remainSec > 0 && remainSec <= 0.25) {
				percentTimeUnigNumber[1] = 2;
			} else if(remainSec > 0.25 && remainSec <= 0.5) {
				percentTimeUnigNumber[1] = 3;
			} else if(remainSec > 0.5 && remainSec <= 0.75) {
				percentTimeUnigNumber[1] = 4;
			} else if(remainSec > 0.75 && remainSec <= 1) {
				percentTimeUnigNumber[1] = 5;
			}
		} else {
			// Under one minute the count is fixed at 0. The bucket comes from the raw seconds
			// 0..59 in steps of 15, not from a fraction.
			percentTimeUnigNumber[0] = 0;
			percentTimeUnigNumber[2] = 1;
			if(remainSecondInUnit[3] == 0) {
				percentTimeUnigNumber[1] = 1;
			} else if(remainSecondInUnit[3] > 0 && remainSecondInUnit[3] <=15) {
				percentTimeUnigNumber[1] = 2;
			} else if(remainSecondInUnit[3] > 15 && remainSecondInUnit[3] <= 30) {
				percentTimeUnigNumber[1] = 3;
			} else if(remainSecondInUnit[3] > 30 && remainSecondInUnit[3] <= 45) {
				percentTimeUnigNumber[1] = 4;
			} else if(remainSecondInUnit[3] > 45 && remainSecondInUnit[3] <= 60) {
				percentTimeUnigNumber[1] = 5;
			}
		}
		return percentTimeUnigNumber;
	}
	
	/**
	 * Get the nearest alarm remain seconds
	 * 
	 * @return the nearest alarm remain seconds; 0 if there is no nearest alarm.
	 */
	public long getNearestAlarmRemainSeconds() {
		long remainSeconds = 0;
		if (mTimers4Me.getNearsetAlarmId() != -1) {
			Cursor c = mTimers4Me.myDataBaseAdapter.fetchTimerData(mTimers4Me.getNearsetAlarmId());
			try {
				if (c != null && c.moveToFirst()) {
					remainSeconds = mTimers4Me.getRemainSeconds(mTimers4Me.getNearsetAlarmId());					
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return remainSeconds;
	}	
	
	/**
	 * Change the state of the Service
	 * @param isServiceRunning the state of the service
	 * */
	public synchronized void changedRunningServiceState(boolean isServiceRunning)
	{
		IS_SERVICE_RUNNING = isServiceRunning;
	}
	
}
