/*
 * Handles three broadcasts. After boot it starts TimerService unless the "auto_start_status"
 * preference is false. An early-ring broadcast becomes a notification saying how many minutes
 * remain before the labeled timer. A trigger broadcast opens TriggerActivity for the given
 * reminder id under a CPU wake lock. Any other action is ignored.
 */
package com.telmelio.timers4me.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.activity.TriggerActivity;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.service.TimerService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.DeviceInfo;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

/**
 * 1.Receives a system broadcast on event of a device completes start&so on action 2.start
 * the TimerService through event. 
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	private static String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
	
	private static String ACTION_TRIGGER_ALARM = "com.telmelio.timers4me.TRIGGER_ALARM";
	
	private static String ACTION_EARLYRING = "com.telmelio.timers4me.earlyring";
	
	private SharedPreferences saveData;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		saveData = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		// Defaults to true, so TimerService starts after boot until false is stored.
		boolean auto_start_status = saveData.getBoolean("auto_start_status", true);

		if (action.equals(ACTION_BOOT) && auto_start_status) {
			//start the background service
			Intent serviceIntent = new Intent(context,TimerService.class);
			context.startService(serviceIntent);
		} 
		else if(action.equals(ACTION_EARLYRING)){
			String label = intent.getStringExtra("label");
			int category = intent.getIntExtra("category", 0);
			String iconuri = intent.getStringExtra("iconuri");
			// The extra is divided by 60 with integer division: 300 gives 5, and 90 gives 1, which
			// selects the singular unit string below.
			int earlyRing = (int)(intent.getLongExtra("earlyring", 0)/60);
			
			//if it is just one minute
			String s;
			if( earlyRing==1 ) {
				s = context.getString(R.string.min_n);
			} else{
				s = context.getString(R.string.mins);
			}
			
			MyNotificationManager earlyNotificationManager = new MyNotificationManager(context);
			String name = context.getString(R.string.earlyring_of_the) + label;
			String text = earlyRing + s + context.getString(R.string.away_from_the) + label;
		
			
			// Kindle Fire devices, and broadcasts without an "iconuri" extra, fall back to the
			// category's built-in icon from EnumManager.
			if(iconuri!=null && !DeviceInfo.isKindleFire()){
				Uri soundUri = Uri.parse(iconuri);
				
				// Both notifications open AlarmList when tapped; FLAG_UPDATE_CURRENT replaces the
				// extras of a matching existing PendingIntent.
				earlyNotificationManager.setCustomNotifi(new Intent(context, AlarmList.class), 
						soundUri, label, name, text, PendingIntent.FLAG_UPDATE_CURRENT);
			}else{
				int resId = EnumManager.EnumCategory.getIconId(category);
				
				earlyNotificationManager.setTimerEarlyRingNotifi(new Intent(context, AlarmList.class), 
						resId, label, name, text, PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
		else  if(action.equals(ACTION_TRIGGER_ALARM)){
			new TimerManager(context);
			Class<?> intentClass = TriggerActivity.class;
			AlarmAlertWakeLock.acquireCpuWakeLock(context);
			int alarmId = intent.getIntExtra("id", -1);
			boolean isTask = intent.getBooleanExtra("isTask", false);

			// A missing "id" extra defaults to -1, so no activity is started for it.
			if (alarmId > 0) {
				Intent triggerAlarm = new Intent(context, intentClass);
				Bundle pdBundle = new Bundle(); 
				pdBundle.putInt("ReminderID", alarmId);
				// "isTask" is put only when true, so the bundle carries it only for tasks.
				if (isTask) {
					pdBundle.putBoolean("isTask", isTask);
				}
				// Bundle keys are matched by exact spelling, so "isFromBraodCast" must stay as
				// written for the receiving activity to find it.
				pdBundle.putBoolean("isFromBraodCast", true);
				triggerAlarm.putExtras(pdBundle);
				
				Timers4Me myapp = (Timers4Me) context.getApplicationContext();
				// Outside the foreground, CLEAR_TASK clears the existing task before
				// TriggerActivity starts.
				if (myapp.isAPPOnForeground()) {
					triggerAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				} else {
					triggerAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				context.startActivity(triggerAlarm);
				
			} 
		}
	}
	

}
