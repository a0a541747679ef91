/*
 * A started service that drives periodic ticks while timers run. onStartCommand schedules a
 * RunningServiceTickTask on timer at tickInterval and another on wearTimer at a user-set interval.
 * The static running flag keeps a repeat start from scheduling again until onDestroy cancels both
 * timers and clears the flag. toDisplayParts turns a parsed time into a three-number display code
 * and, as a side effect, sets tickInterval.
 */
package com.telmelio.timers4meplus.service;

import app.core.MessageHandler;

import app.widget.RunningServiceTickTask;

import alarm.player.NotificationHelper;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.Timer;

public class RunningBackgroundService extends Service {

	public SharedPreferences preferences;
	public Timer timer;
	public Timer wearTimer;
	public MessageHandler updater;
	public int tickInterval = 1000;
	public Timers4MePlus app;
	public NotificationHelper notifier;
	/**
	 * Static, so it is shared by all instances; it is the flag that gates scheduling in
	 * onStartCommand.
	 */
	public static boolean running = false;


	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The thresholds of 86400, 3600 and 60 treat totalBeat as seconds. The input array is read as
	 * days, hours, minutes and seconds at indexes 0 to 3. The result holds the largest unit's
	 * count at [0], a quarter step from 1 to 5 for the next unit at [1], and a level from 4 (days)
	 * to 1 (seconds) at [2]. For example, totalBeat 5400 with {0,1,30,0} gives {1,3,3}, because
	 * 30/60 = 0.5. If the ratio exceeds 1, [1] stays 0.
	 */
	public final int[] toDisplayParts(int[] currentParsedAbsoluteTime, long totalBeat) {
		int[] timeParts = new int[3];
		if (totalBeat >= 86400L) {
			// level 1 - days
			tickInterval = 60000;
			timeParts[0] = currentParsedAbsoluteTime[0];
			timeParts[2] = 4;
			float div = currentParsedAbsoluteTime[1] / 24.0f;
			if (div == 0.0f) {
				timeParts[1] = 1;
			}
			else if (div >0.0f && div <= 0.25f) {
				timeParts[1] = 2;
			}
			else if (div > 0.25 && div <= 0.5f) {
				timeParts[1] = 3;
			}
			else if (div > 0.5f && div <= 0.75f) {
				timeParts[1] = 4;
			}
			else if (div > 0.75f && div <= 1.0f) {
				timeParts[1] = 5;
			}
		}
		else if (totalBeat >= 3600L) {
			// level 2 - hours
			tickInterval = 60000;
			timeParts[0] = currentParsedAbsoluteTime[1];
			timeParts[2] = 3;
			float div = currentParsedAbsoluteTime[2] / 60.0f;
			if (div == 0.0f) {
				timeParts[1] = 1;
			}
			else if (div > 0 && div <= 0.25f) {
				timeParts[1] = 2;
			}
			else if (div > 0.25 && div <= 0.5f) {
				timeParts[1] = 3;
			}
			else if (div > 0.5f && div <= 0.75f) {
				timeParts[1] = 4;
			}
			else if (div > 0.75f && div <= 1.0f) {
				timeParts[1] = 5;
			}
		}
		else if (totalBeat >= 60L) {
			// level 3 - mins
			tickInterval = 60000;
			timeParts[0] = currentParsedAbsoluteTime[2];
			timeParts[2] = 2;
			float div = currentParsedAbsoluteTime[3] / 60.0f;
			if (div == 0.0f) {
				timeParts[1] = 1;
			}
			else if (div > 0 && div <= 0.25f) {
				timeParts[1] = 2;
			}
			else if (div > 0.25 && div <= 0.5f) {
				timeParts[1] = 3;
			}
			else if (div > 0.5f && div <= 0.75f) {
				timeParts[1] = 4;
			}
			else if (div > 0.75f && div <= 1.0f) {
				timeParts[1] = 5;
			}
		}
		else {
			// level 4 - secs
			tickInterval = 1000;
			timeParts[0] = 0;
			timeParts[2] = 1;
			if (currentParsedAbsoluteTime[3] == 0) {
				timeParts[1] = 1;
			}
			else if (currentParsedAbsoluteTime[3] > 0 && currentParsedAbsoluteTime[3] <= 15) {
				timeParts[1] = 2;
			}
			else if (currentParsedAbsoluteTime[3] > 15 && currentParsedAbsoluteTime[3] <= 30) {
				timeParts[1] = 3;
			}
			else if (currentParsedAbsoluteTime[3] > 30 && currentParsedAbsoluteTime[3] <= 45) {
				timeParts[1] = 4;
			}
			else if (currentParsedAbsoluteTime[3] > 45 && currentParsedAbsoluteTime[3] <= 60) {
				timeParts[1] = 5;
			}
		}
		return timeParts;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		notifier = new NotificationHelper(this);
		app = (Timers4MePlus) getApplicationContext();
		preferences = getSharedPreferences("com.telmelio.timers4me", 0);
		
		preferences.getBoolean("time_format", true);
		//update timer task class
		timer = new Timer(false);
		wearTimer = new Timer(false);
		updater = new MessageHandler(this, 3);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		timer.cancel();
		wearTimer.cancel();
		synchronized (this) {
			running = false;
		}
		
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		if(running)
			return super.onStartCommand(intent, flags, startId);
		
		// The first tick runs immediately; the period is whatever tickInterval holds at this
		// moment, which is 1000 ms on a fresh instance.
		timer.schedule(new RunningServiceTickTask(this, 0), 0L, tickInterval);
		synchronized (this) {
			running = true;
		}

		// Defaults to 60 seconds, giving one tick a minute.
		String wearInterval = preferences.getInt("wear_notification_interval_timer", 60) + "";
		int processedWearInterval = Integer.parseInt(wearInterval);
		// the preference holds the interval in seconds (Preferences stores minutes * 60 + seconds)
		long intervalInMilliSecs = processedWearInterval * 1000L;
		// Any existing wearTimer is cancelled and replaced so that only one task runs on it.
		if (wearTimer != null) {
			wearTimer.cancel();
			wearTimer = null;
		}
		wearTimer = new Timer(false);
		wearTimer.schedule(new RunningServiceTickTask(this, 1), 0L, intervalInMilliSecs);
		
		return super.onStartCommand(intent, flags, startId);
	}
}
