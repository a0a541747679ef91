package com.telmelio.timers4meplus;

import ads.AdsInitializer;
import ads.BannerAdLoader;
import ads.InterstitialAdLoader;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.AlarmLog;
import app.alarm.AlarmManagerHelper;
import app.alarm.Category;
import app.alarm.TableColumns;
import app.alarm.TimerLogInfo;

import app.timer.AlarmStatus;

import app.timer.DateTimeFormats;

import alarm.player.NotificationHelper;

import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.service.RunningBackgroundService;

import androidx.multidex.MultiDex;


import app.util.SqlUtils;

import com.facebook.FacebookSdk;


import app.events.StatusBarHelper;

import com.facebook.appevents.AppEventsLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class Timers4MePlus extends Application {
	public final int initialCapacity = 8;
	
	public final float loadFactor = (float) 0.75;
	
	/** the running application instance */
	public static Timers4MePlus instance;
	public static AlarmManagerHelper alarmQueue;
	/** stores objects associated with all active timers */
	public static Hashtable activeTimers;
	/** an NotificationHelper instance */
	public NotificationHelper notifier;
	/** a helping class for the application's database */
	public AlarmDatabase database;
	/** the activities managed by the application, held weakly so finished ones can be collected */
	public final Set activities = Collections.newSetFromMap(new WeakHashMap());

	public final static String[] databaseNames = {
		"Timer4MePlus.db",
		"Timer4MePlus1.db",
		"Timer4MePlus2.db",
		"Timer4MePlus3.db",
		"Timer4MePlus4.db",
		"Timer4MePlus5.db",
		"Timer4MePlus6.db",
	};

	/**
	 * Gets an instance of AlarmLog associated with a specified timer id.
	 * <p>
	 * This method searches through the list of active timers and returns an instance of AlarmLog
	 * specified by the timer id. If matching timer is not found, null will be returned.
	 */
	public static AlarmLog getTimer(final int aId) {
		// fetch timer using specified timer id
		final AlarmLog theTimer = (AlarmLog)activeTimers.get(aId);
		// return the result
		return theTimer;
	}

	/**
	 * Gets the remaining seconds of an active timer associated with a specified timer id.
	 * <p>
	 * This method calculates the remaining seconds of an active timer.
	 * If matching timer is not found, zero will be returned.
	 */
	public static int getRemainingSeconds(final int aId) {
		// The result is clamped at zero, so an overdue timer never reports negative seconds.
		int theRemains = 0;
		int theElapsed;
		// fetch the timer with specified id
		final AlarmLog theTarget = (AlarmLog)activeTimers.get(aId);
		// if no timer is found, return zero
		if (theTarget == null)
			return 0;
		// obtain the start date when the timer started
		final Date theStartDate = theTarget.date;
		// calculate the elapsed time from the start date
		theElapsed = StatusBarHelper.millisToSeconds(System.currentTimeMillis() - theStartDate.getTime());
		// calculate the remaining time based on total and elapsed time
		theRemains = theTarget.sequence - theElapsed;
		// in case the elapsed is somewhat greater than total time
		if (theRemains <= 0)
			theRemains = 0;
		// return the result
		return theRemains;
	}

	/**
	 * Returns the instance of AlarmManagerHelper associated with current application context.
	 * <p>
	 * If there already has an instance associated with application context, it just simply returns
	 * it to the caller. Otherwise, it creates an new one and returns it.
	 */
	public static AlarmManagerHelper getAlarmQueue() {
		// The helper is created lazily and cached; this check is not synchronized.
		if (alarmQueue == null) {
			alarmQueue = new AlarmManagerHelper(12, false);
		}
		return alarmQueue;
	}

	/**
	 * Puts a new AlarmLog instance into application's global singleton.
	 */
	public static void putTimer(final AlarmLog aTimer) {
		// A timer with an existing alarmId replaces the stored entry.
		activeTimers.put(aTimer.alarmId, aTimer);
	}

	/**
	 * Stops an AlarmLog instance associated with a specified timer id.
	 * <p>
	 * This method updates the timer status to {@code STOP}. The updated timer infomation are
	 * maintained in global singelton.
	 */
	public static void stopTimer(final int aId, final int aSeconds) {
		// fetch the timer source
		final AlarmLog theTarget = (AlarmLog)activeTimers.get(aId);
		// only a known timer is updated
		if (theTarget != null) {
			// set the timer status to STOP
			theTarget.alarmStatus = AlarmStatus.STOP;
			// record the given seconds
			theTarget.sequence = aSeconds;
			// don't forget to update the current timer information saved in global singelton
			activeTimers.put(aId, theTarget);
		}
	}

	/**
	 * Updates an AlarmLog instance.
	 * <p>
	 * This method updates a log of timer which status has been changed. The updated timer info is
	 * maintained in global singelton.
	 */
	public static void updateTimer(final AlarmLog aTimer) {
		// fetch timer id of passed timer object
		final int theId = aTimer.alarmId;
		// fetch timer object which matched id
		final AlarmLog theTarget = (AlarmLog)activeTimers.get(theId);
		// update its status to what new timer object is
		theTarget.alarmStatus = aTimer.alarmStatus;
		// Only an ACTIVE update copies the start date and total; other states keep their previous
		// timing.
		if (aTimer.alarmStatus == AlarmStatus.ACTIVE) {
			// also assign the beginning date object to it
			theTarget.date = aTimer.date;
			// assign the total interval to its remains
			theTarget.sequence = aTimer.sequence;
		}
		// don't forget to update the current timer information saved in global singelton
		activeTimers.put(theId, theTarget);
	}

	/**
	 * Constructor of this application.
	 * <p>
	 * The constructor just initialize the local data which will be used during application's
	 * life span.
	 */
	public Timers4MePlus() {
	}

	/**
	 * Registers an Activity that managed by this application to internal list.
	 */
	public final void registerActivity(final android.app.Activity activity) {
		activities.add(activity);
	}

	public final void initBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public final void attachBaseContext(Context base) {
		initBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Finishs all activities managed by this application.
	 * <p>
	 * This method will call each activity that in the activty list, and call its finish() method.
	 */
	public final void finishActivities() {
		for (Object anActivitie : activities) {
			Activity aActivity = (Activity) anActivitie;
			if (aActivity != null) {
				if (!aActivity.isFinishing()) {
					aActivity.finish();
				}
			}
		}
	}

	public final Category loadTimer(int aId) {
		Cursor savedCursor = null;
		// An unknown id falls back to the built-in timer category, so a Category is always
		// constructed.
		if (database.hasCategory(aId)) {
			savedCursor = database.queryCategory(aId);
		} else
			savedCursor = database.queryCategory(app.timer.Category.TIMER.getValue());
		try {
			return new Category(savedCursor);
		} finally {
			// The cursor is closed even when the Category constructor throws.
			savedCursor.close();
		}
	}

	public final String buildCategoryFilter() {
		StringBuilder aBuilder = new StringBuilder();
		Cursor aCursor = null;

		try {
			aCursor = database.db.query("Category", TableColumns.CATEGORY_COLUMNS, "(ischecked=1)", null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no category is checked, the unchecked ones are used instead, so the filter is never
		// built from an empty selection alone.
		if (aCursor != null && aCursor.getCount()>0) {
			try {
				for (int i = 0; i<aCursor.getCount(); i++) {
					if (aCursor.moveToNext()) {
						int id = aCursor.getInt(0);
						// The alarm category is always excluded from the filter.
						if(id!=app.timer.Category.ALARM.getValue()) {
							aBuilder.append(" OR category="+id);
						}
					}
				}
			} finally {
				aCursor.close();
			}
		} else {
			// no checked category: use the unchecked ones instead
			Cursor anUncheckedCursor = null;
			try {
				anUncheckedCursor = database.db.query("Category", TableColumns.CATEGORY_COLUMNS, "(ischecked=0)", null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				for (int i = 0; anUncheckedCursor != null && i<anUncheckedCursor.getCount(); i++) {
					if (anUncheckedCursor.moveToNext()) {
						int id = anUncheckedCursor.getInt(0);
						if(id!=app.timer.Category.ALARM.getValue()) {
							aBuilder.append(" OR category="+id);
						}
					}
				}
			} finally {
				if (anUncheckedCursor != null)
					anUncheckedCursor.close();
			}
		}
		String filter = aBuilder.toString();
		// An empty string means no categories matched; substring(3) would throw on it.
		if (filter.length() == 0)
			return filter;
		// Every term starts with " OR", so dropping the first three characters removes the leading
		// operator. For example, " OR category=2 OR category=3" becomes " category=2 OR
		// category=3".
		return aBuilder.toString().substring(3);
	}

	public final String[] getAlarmSummary() {
		Cursor savedCursor = null;
		try {
			// Rows are ordered by predicted end time ascending, so the first row is the alarm that
			// ends soonest; only that row is summarised.
			savedCursor = database.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "status=0 OR status=1", null, null, null, "predictendtime asc");
			savedCursor.moveToFirst();
		} catch (Exception e) {
			// the query failed: create the tables
			database.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
			database.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
			database.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
			savedCursor = null;
		}
		// When the query threw, the cursor was set to null above, so no summary is reported.
		if (savedCursor == null)
			return null;
		if (savedCursor.getCount() == 0) {
			savedCursor.close();
			return null;
		}
		
		// Column 13 (predictendtime) is stored in seconds, so the current time is divided by 1000
		// before subtracting; a negative result means the earliest alarm is already overdue.
		long timeRemaining = savedCursor.getLong(13) - System.currentTimeMillis()/1000;
		String[] anInfo = new String[2];
		anInfo[0] = savedCursor.getString(5)+" ("+DateTimeFormats.formatDurationLocalized(savedCursor.getInt(6), this)+")";
		savedCursor.close();
		anInfo[1] = DateTimeFormats.formatSecondsDhms(timeRemaining, this.getApplicationContext());
		return anInfo;
	}

	public final int getNextAlarmId() {
		Cursor savedCursor = null;
		try {
			// Only status 1 rows are considered, and the earliest predicted end comes first; its
			// _id (column 0) is the next alarm.
			savedCursor = database.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "status=1", null, null, null, "predictendtime asc");
			savedCursor.moveToFirst();
		} catch (Exception e) {
			// the query failed: create the tables
			database.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
			database.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
			database.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
			savedCursor = null;
		}
		// When the query threw, the cursor was set to null above, so -1 is returned.
		if (savedCursor == null)
			return -1;
		if (savedCursor.getCount() == 0) {
			savedCursor.close();
			return -1;
		}
		
		int anInfo = savedCursor.getInt(0);
		savedCursor.close();
		return anInfo;
	}

	/**
	 * Gets the elapsed time in seconds of an active timer associated with a specified timer id.
	 */
	public final int getElapsedSeconds(final int aId) {
		// A missing timer id makes theTimer null, and the next line then throws before the
		// database is queried.
		final AlarmLog theTimer = (AlarmLog)activeTimers.get(aId);
		int theTotalSeconds = theTimer.sequence;
		int theElapsedSeconds = 0;

		Cursor aCursor = database.queryAlarm(aId);
		try {
			if (aCursor != null) {
				AlarmInfo anAlarm = new AlarmInfo();
				anAlarm.loadFromCursor(this, aCursor, false);
				long theStartTime = anAlarm.startTime;
				long theDurationTime = anAlarm.totalTime;
				// The elapsed time counts from the stored start, pushed forward by the part of the
				// total that is not in the cached sequence. For example, start 100 s, total 60,
				// sequence 40 and now 150000 ms give 150000-100000-20000 = 30000 ms.
				long theElapsedTime = System.currentTimeMillis() - theStartTime*1000 - (theDurationTime-theTotalSeconds)*1000;
				theElapsedSeconds = StatusBarHelper.millisToSeconds(theElapsedTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (aCursor != null) {
				aCursor.close();
			}
		}
		return theElapsedSeconds;
	}

	/**
	 * Gets the seconds passed since the stored time of the alarm associated with a specified timer id.
	 */
	public final int getSecondsSinceLastUse(final int aId) {
		final AlarmLog theTimer = (AlarmLog)activeTimers.get(aId);
		int theElapsedSeconds = 0;

		Cursor aCursor = database.queryAlarm(aId);
		try {
			if (aCursor != null) {
				AlarmInfo anAlarm = new AlarmInfo();
				anAlarm.loadFromCursor(this, aCursor, false);
				// planedEndTime is stored in seconds and converted to milliseconds so it can be
				// compared with the current time.
				long theLastUse = anAlarm.planedEndTime*1000;
				long theElapsedTime = System.currentTimeMillis() - theLastUse;
				theElapsedSeconds = StatusBarHelper.millisToSeconds(theElapsedTime);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (aCursor != null) {
				aCursor.close();
			}
		}
		return theElapsedSeconds;
	}
	
	public final boolean isAppInForeground() {
		ActivityManager aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String aPackageName = getPackageName();
		Log.i("TAG", aPackageName);
		List<ActivityManager.RunningAppProcessInfo> anInfoList = aManager.getRunningAppProcesses();
		if (anInfoList == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo aInfo: anInfoList) {
			// Only this app's own process counts, and only at foreground importance; a null
			// process list is treated as background.
			if (aInfo.processName.equals(aPackageName) && aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Restores the alarm manager entries of the stored alarms.
	 * <p>
	 * If the AlarmLog associated with a specified timer id still is active, it just sets a new wake
	 * up instruction to the AlarmManager.
	 */
	public final void restoreTimers(final AlarmManagerHelper aQueue, final ContextWrapper aWrapper) {
		// fetch cursor in order to iterate the stored alarms
		Cursor theActiveCursor = database.queryAlarmsByStatus();
		// obtain the current timestamp value
		final long theNow = System.currentTimeMillis();
		if (theActiveCursor != null) {
			// iterate through the timers that will be awaked by AlarmManager
			while (theActiveCursor.moveToNext()) {
				// extract required information from database cursor
				final int theId = theActiveCursor.getInt(0);
				// Column 6 here is the stored total, which stopped timers keep as their remaining
				// value.
				final int theRemains = theActiveCursor.getInt(6);
				final String theMessage = theActiveCursor.getString(5);
				final AlarmStatus theStatus = AlarmStatus.getAlarmStatusByValue(theActiveCursor.getInt(10));
				// declare a temp AlarmLog object
				AlarmLog theTimer;
				// check to see that it belongs to which type
				switch (theStatus) {
					// for timer in STOP mode
					case STOP: {
						// create a fake object that has a specified timer id, STOP status and current date
						theTimer = new AlarmLog(theId, AlarmStatus.STOP, new Date(theNow), theRemains, theMessage);
						// put this object into global singleton
						putTimer(theTimer);
						break;
					}
					// for timer in PAUSE mode
					case PAUSE: {
						// extract the remains time from database table
						int thePauseRemains = theActiveCursor.getInt(7);
						// create a fake object that has a specified timer id, PAUSE status, current date and remains time
						theTimer = new AlarmLog(theId, AlarmStatus.PAUSE, theNow, theNow + thePauseRemains, thePauseRemains, theMessage);
						// put this object into global singleton
						Timers4MePlus.putTimer(theTimer);
						break;
					}
					// for all other timers
					default: {
						// if it is a active timer that will be broadcast
						// calculates the remains time
						long theEndTimeS = theActiveCursor.getLong(13);
						// Columns 13 and 6-7 of the alarm cursor hold seconds, so the end time is
						// narrowed to int before subtracting the current second count. For
						// example, an end of 1000 against a now of 940 gives 60 seconds left.
						int theRemainTimeS = (int)theEndTimeS - StatusBarHelper.millisToSeconds(theNow);
						if (theRemainTimeS > 0) {
							// and set a new awaking trigger to it
							aQueue.scheduleAlarm(theId, theRemainTimeS);
							// The recomputed remaining seconds are written back so the stored row
							// matches the newly scheduled trigger.
							ContentValues aRemainValues = new ContentValues();
							aRemainValues.put("remaintime", Integer.valueOf(theRemainTimeS));
							database.db.update("AlarmInfos", aRemainValues, SqlUtils.concat("_id=", theId), null);
							// create a fake object that has a specified timer id, ACTIVE status, current date and remains time
							theTimer = new AlarmLog(theId, AlarmStatus.ACTIVE, new Date(theNow), theRemainTimeS, theMessage);
							Date d = new Date(theNow+theRemainTimeS*1000);
							// put this object into global singleton
							Timers4MePlus.putTimer(theTimer);
						} else {
							// the alarm has already expired: notify, log it and stop it
							int theRemainsAgo = Math.abs(theRemainTimeS);
							// The days, hours, minutes and seconds are split out of the overdue
							// seconds. For example, 90061 seconds gives d=1, h=1, m=1, s=1; hours
							// are reduced modulo a day by subtracting d*24.
							int ago_d = theRemainsAgo/(60*60*24);
							int ago_h = theRemainsAgo/(3600) - ago_d*24;
							int ago_m = (theRemainsAgo/60)%60;
							int ago_s = theRemainsAgo%60;
							String ad = DateTimeFormats.DEFAULT_TEXT;
							// Only the largest nonzero unit survives: days win over hours, hours
							// over minutes, and seconds are used only when days, hours and minutes
							// are all zero.
							ad = (ago_d != 0)? " " +String.valueOf(ago_d) + aWrapper.getString(R.string.day): ad;
							ad = (ago_d == 0 && ago_h != 0)? String.valueOf(ago_h) + aWrapper.getString(R.string.h): ad;
							ad = (ago_d == 0 && ago_h == 0)? String.valueOf(ago_m) + aWrapper.getString(R.string.min): ad;
							ad = (ago_d == 0 && ago_h == 0 && ago_m ==0)? String.valueOf(ago_s) + aWrapper.getString(R.string.sec): ad;
							
							AlarmInfo anAlarm = new AlarmInfo();
							anAlarm.loadFromCursor(this, theActiveCursor, false);

							Intent aCallingIntent = new Intent(aWrapper, AlarmList.class);
							notifier.notifyWear(aCallingIntent, new StringBuilder().append(anAlarm.message).append(" ").append(getString(R.string.Timeout)).append(" ").append(ad).toString(), AlarmList.formatRemaining(anAlarm, this), R.drawable.ic_stat_repeat, theId, anAlarm.isVibrate);
							
							TimerLogInfo aTimerRecord = AlarmList.toTimerRecord(anAlarm);
							// An expired alarm is logged with an ACTIVE end status and then marked
							// STOP with its total restored as the remaining time.
							aTimerRecord.endStatus = AlarmStatus.ACTIVE;
							database.insertTimerLog(aTimerRecord);
							ContentValues aStatusValues = new ContentValues();
							aStatusValues.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
							aStatusValues.put("remaintime", Integer.valueOf(theRemains));
							// A zero end time means no end time was stored, so lastusedtime keeps
							// its previous value instead of being cleared to zero.
							if (theEndTimeS != 0) {
								aStatusValues.put("lastusedtime", Long.valueOf(theEndTimeS));
							}
							database.db.update("AlarmInfos", aStatusValues, SqlUtils.concat("_id=", theId), null);
						}
						break;
					}
				}
			}
			// close cursor since we've used it
			theActiveCursor.close();
		}
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		try {
			FacebookSdk.sdkInitialize(getApplicationContext());
			AppEventsLogger.activateApp(this, null);
		} catch (Exception e) {
			Log.w(Timers4MePlus.class.getSimpleName(), "Failed to initialize Facebook SDK", e);
		}
		instance = this;
		try {
			AdsInitializer.initializeMobileAds(this);
		} catch (Exception ignore) {}
		
		InterstitialAdLoader.loading.set(true);
		BannerAdLoader.loading.set(true);
		// The table must exist before the cursor loop below calls getTimer and putTimer, which
		// dereference it.
		activeTimers = new Hashtable(initialCapacity, loadFactor);
		notifier = new NotificationHelper(this);
		// The database has to be opened before any query; loadTimer, buildCategoryFilter and the
		// restore code all rely on it.
		database = new AlarmDatabase(this);
		database.open();
		Cursor theActiveCursor = database.queryAlarmsByStatus();
		if (theActiveCursor != null) {
			while (theActiveCursor.moveToNext()) {
				int theId = theActiveCursor.getInt(0);
				AlarmLog theTimer = getTimer(theId);
				// Timers already held in the table are kept, so a repeated load never replaces
				// live entries.
				if (theTimer == null) {
					AlarmStatus theStatus = AlarmStatus.getAlarmStatusByValue(theActiveCursor.getInt(10));
					int theRemains;
					long theNow = System.currentTimeMillis();
					int nowSeconds = StatusBarHelper.millisToSeconds(theNow);
					switch (theStatus) {
						case ACTIVE:
							// Active timers are restored from their predicted end (column 13); all
							// other states take the stored remaining seconds (column 7).
							theRemains = (int)theActiveCursor.getInt(13) - nowSeconds;
							break;
						default:
							theRemains = (int)theActiveCursor.getInt(7);
							break;
					}

					String theMessage = theActiveCursor.getString(5);
					// The end time is built in milliseconds from the remaining seconds, for
					// example a now of 1000000 with 30 remaining gives 1030000.
					theTimer = new AlarmLog(theId, theStatus, theNow, theNow + theRemains * 1000, theRemains, theMessage);
					putTimer(theTimer);
				}
			}
			theActiveCursor.close();
		}
		
		try {
			SharedPreferences sp = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
			boolean has = sp.contains("alarm_clock_tts_volume_mode");
			// The defaults are written only when the mode key is absent, so a value the user
			// already chose is never overwritten.
			if (!has)
			sp.edit()
					.putString("alarm_clock_tts_volume_mode", "custom")
					.putFloat("alarm_clock_tts_volume_percent", 0.6F)
					.apply();
		} catch (Exception ignore) {}
	}

	@Override
	public final void onTerminate() {
		super.onTerminate();
		// The helper is closed only if onCreate got as far as creating the database.
		if (database!=null)
		database.helper.close();
	}

	public final void startBackgroundService() {
		//Start the background service
		Intent aService = new Intent(this, RunningBackgroundService.class);
		startService(aService);
	}
}
