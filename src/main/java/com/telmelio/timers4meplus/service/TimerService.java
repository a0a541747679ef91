/*
 * A foreground service that restores timers and keeps a status notification showing. Each
 * onStartCommand sets the static running flag and has the application object restore timers with
 * the AlarmManagerHelper made in onCreate. It then builds a notification from the application's
 * alarm summary and moves the service to the foreground by a path chosen for the platform version.
 * onDestroy and onTaskRemoved remove the foreground notification and clear running, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.telmelio.timers4meplus.service;

import app.foreground.ForegroundNotifier;

import app.core.NotificationHelper;

import app.alarm.AlarmManagerHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

public class TimerService extends Service {

	public AlarmManagerHelper foregroundHelper;
	public Timers4MePlus app;

	public static boolean running = false;
	@Override
	public final IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();
		app = (Timers4MePlus) getApplicationContext();
		foregroundHelper = new AlarmManagerHelper(this, 5);
	}
	
	@Override
	public final void onDestroy() {
		try {
			// Wrapped so that a failure here is only logged and running is still cleared
			// afterwards.
			stopForeground(STOP_FOREGROUND_REMOVE);
		} catch (Exception e) {
			Log.e(TimerService.class.getSimpleName(), "Error stopping foreground", e);
		}		

		synchronized (this) {
			running = false;
		}

		super.onDestroy();
		
	}

	@Override
	public final int onStartCommand(final Intent arg0, int arg1, int arg2) {
		
		if(!running)
			synchronized (this) {
				running = true;
			}

		app.restoreTimers(foregroundHelper, this);

		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); //create a compatible notification

		Intent notificationIntent = new Intent();
		notificationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Tapping the notification opens the system app-details settings screen for this package.
		notificationIntent.setData(Uri.parse("package:" + getPackageName()));

		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		SharedPreferences preferences = getSharedPreferences("com.telmelio.timers4me", 0);
		preferences.getBoolean("time_format", true);

		// The summary is read as a name at index 0 and a time text at index 1. A null array leaves
		// both null, so the title and text fall back to resource strings.
		String[] timesArray = ((Timers4MePlus) getApplicationContext()).getAlarmSummary();
		String time = null;
		String sName = null;
		if (timesArray != null) {
			sName = timesArray[0];
			time = timesArray[1];
		}
		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created only on API 26 and later, and only if it does not already
			// exist.
			if (NotificationHelper.getForegroundChannel(notificationManager) == null) {
				notificationManager.createNotificationChannel(NotificationHelper.createForegroundChannel());
			}
			notification = NotificationHelper.createServiceNotificationBuilder(this)
					.setSmallIcon(R.drawable.ic_stat_timer)
					.setContentTitle(sName == null ? getString(R.string.app_name) + getString(R.string.not_running) : sName)
							.setContentText(time == null ? getString(R.string.select_alarm_details) : time)
									.setContentIntent(intent)
											.build();
		} else {
			notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_stat_timer)
					.setContentTitle(sName == null ? getString(R.string.app_name) + " " + getString(
							R.string.not_running) : sName)
							.setContentText(time == null ? getString(R.string.select_alarm_details) : time)
									.setContentIntent(intent)
											.build();
		}


		//startForeground pull notification
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// API 34 and later and API 29 and later go through ForegroundNotifier helpers; older
			// versions call startForeground directly with notification id 1.
			ForegroundNotifier.startForegroundCompat34(this, notification);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ForegroundNotifier.startForegroundCompat29(this, notification);
		} else {
			startForeground(1, notification);
		}

		return START_STICKY;
	}
	
	@Override
    public final void onTaskRemoved(Intent rootIntent) {
		// When the user removes the app's task, the notification is removed, running is cleared
		// and the service stops itself.
		stopForeground(STOP_FOREGROUND_REMOVE);
		synchronized (this) {
			running = false;
		}
		stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
