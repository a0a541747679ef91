/*
 * A started service that opens the alarm database when created and runs a ScheduledTask every 15
 * seconds, starting after 15 seconds. onDestroy cancels the timer and closes the database helper.
 * Here the timer belongs to the instance rather than being static.
 */
package com.telmelio.timers4meplus.service;

import app.core.MessageHandler;

import app.ui.ScheduledTask;

import app.alarm.AlarmDatabase;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Timer;

public class WidgetBackgroundService extends Service {

	public static final int DEFAULT_VALUE = 0;
	public Timer timer;
	private final static int tickInterval = 15000;
	public AlarmDatabase dbHelper;
	public MessageHandler updater;
	public SharedPreferences widgetPreferences;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
        super.onCreate();
		widgetPreferences = getSharedPreferences("com.telmelio.timers4me_widget", DEFAULT_VALUE);
		dbHelper = new AlarmDatabase(WidgetBackgroundService.this);
		dbHelper.open();
		//update timer task class
		timer = new Timer(false);
		updater = new MessageHandler(this, 4);
		// The first run waits 15000 ms, the same as the period set by tickInterval.
		timer.schedule(new ScheduledTask(this, 2), 15000, tickInterval);
	}

	@Override
	public final void onDestroy() {
        timer.cancel();
        timer = null;
		if (dbHelper != null)
		dbHelper.helper.close();
		super.onDestroy();
	}
}
