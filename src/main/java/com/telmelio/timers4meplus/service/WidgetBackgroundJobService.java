/*
 * A JobService that, while its job runs, fires a WidgetJobTimerTask every 15 seconds after a first
 * delay of 15 seconds. Because the Timer is static, onStartJob cancels any timer left from an
 * earlier start before scheduling a new one, and onStopJob cancels it. onCreate opens the
 * AlarmDatabase and onDestroy closes its helper.
 */
package com.telmelio.timers4meplus.service;

import app.alarm.AlarmDatabase;

import app.widget.WidgetMessageHandler;
import app.widget.WidgetJobTimerTask;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;

public class WidgetBackgroundJobService extends JobService {

    private static final String TAG = "jobWidget";
	public AlarmDatabase dbHelper;
	public SharedPreferences widgetPreferences;
	public static Timer timer;
	/**
	 * Built with no explicit Looper, so it is bound to the Looper of the thread that constructs
	 * the service, and its messages run there.
	 */
	public final Handler handler = new Handler(new WidgetMessageHandler(this, 0));


	@Override
	public final boolean onStartJob(final JobParameters params) {

		if (timer != null) {
			Log.d(TAG, "onStartJob: ");
			timer.cancel();
			timer = null;
		}
		Log.d(TAG, "onStartJob: mTimer == null");

		timer = new Timer(false);
		timer.schedule(new WidgetJobTimerTask(this, params), 15000, 15000);

		// Returning true tells the scheduler that work continues after this method returns, so the
		// job is not finished here.
		return true;
	}

	@Override
	public final boolean onStopJob(final JobParameters params) {
		Log.d(TAG, "onStopJob: ");
		// true asks the scheduler to reschedule the job; the static timer is cancelled here and
		// recreated in onStartJob.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		return true;
	}


	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

    @Override
    public final void onCreate() {
        super.onCreate();
		widgetPreferences = getSharedPreferences("com.telmelio.timers4me_widget", 0);
		dbHelper = new AlarmDatabase(WidgetBackgroundJobService.this);
		dbHelper.open();
    }

	@Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy: ");
		if (dbHelper != null)
			dbHelper.helper.close();
		super.onDestroy();
    }
}
