/*
 * Keeps three stores of timer state in step: the in-memory AlarmStatusInfo entries held by the
 * Timers4Me application object, the rows behind myDataBaseAdapter, and pending broadcasts
 * registered with AlarmManager. Start and resume work out an end time from the current time plus
 * the remaining seconds, write ACTIVE to the database, then schedule the broadcast through
 * startAlarm. Pause subtracts the elapsed time, saves it, and cancels the broadcasts. Task timers
 * are a parent row with a repeat count plus child rows numbered 1..n. Each child takes a position
 * from the "task_timer_index" preference counter, and that position is the request code used to
 * cancel its alarm.
 */
package com.telmelio.timers4me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;

import com.telmelio.timers4me.provider.AlarmCompatUtil;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.AlarmStatusInfo;
import com.telmelio.timers4me.provider.Category;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.EnumManager.AlarmStatus;
import com.telmelio.timers4me.publicfunction.Log;
import com.telmelio.timers4me.publicfunction.PublicFunction;

import java.util.Calendar;
import java.util.Date;

public class TimerManager {

	/**
	 * Action of the final broadcast. A PendingIntent is matched by action and request code, not by
	 * extras, so cancelAlarm can rebuild a bare intent with this action and the same id to find
	 * one made by startAlarm or startTaskAlarm.
	 */
	private static String ACTION_ALARM = "com.telmelio.timers4me.TRIGGER_ALARM";
	/**
	 * Uses the same request code as the main alarm but a different action, so both PendingIntents
	 * exist side by side and neither replaces the other.
	 */
	private static String ACTION_EARLYRING = "com.telmelio.timers4me.earlyring";
	private Context context;
	private Timers4Me timers4Me;

	public TimerManager(Context context) {
		super();
		this.context = context;
		// The application context must be a Timers4Me instance, or this cast throws and the
		// manager cannot be built.
		this.timers4Me = (Timers4Me) context.getApplicationContext();
	}

	/**
	 * PAUSE and ACTIVE are handled here the same way as pauseTimer and resumeTimer. Any other
	 * status only writes the unchanged entry back.
	 */
	private void pauseOrResumeAlarm(int id, AlarmStatus alarmStatus) {
		try {
			AlarmStatusInfo alarminfo = timers4Me.getAlarmStatusInfo(id);
			long now_long = System.currentTimeMillis();
			int now_int = PublicFunction.longMillSecondToInt(now_long);
			int remainSeconds = alarminfo.getRemainTotalSeconds();

			if (alarmStatus == AlarmStatus.PAUSE) {
				alarminfo.setAlarmStatus(AlarmStatus.PAUSE);
				Date startTime = alarminfo.getStartTime();
				int elapsedSeconds = PublicFunction.longMillSecondToInt(now_long
						- startTime.getTime());
				// The remainder never goes below zero. With 300 seconds remaining and 120 elapsed,
				// 180 is kept; with 400 elapsed, 0 is kept.
				if (remainSeconds > elapsedSeconds) {
					alarminfo.setRemainTotalSeconds(remainSeconds
							- elapsedSeconds);
				} else {
					alarminfo.setRemainTotalSeconds(0);
				}
				// Update sqlite
				AlarmInfo alarmInfo = new AlarmInfo();
				alarmInfo.setID(id);
				alarmInfo.setRemainTime(alarminfo.getRemainTotalSeconds());
				alarmInfo.setAlarmStatus(AlarmStatus.PAUSE);
				timers4Me.myDataBaseAdapter
						.setAlarmRemainTimeAndStatus(alarmInfo);
				cancelAlarm(id);
			} else if (alarmStatus == AlarmStatus.ACTIVE) {
				alarminfo.setAlarmStatus(AlarmStatus.ACTIVE);
				alarminfo.setStartTime(new Date(now_long));
				// The new end time is now plus the stored remainder. Resuming with 180 seconds
				// left at time T gives an end of T + 180000 ms.
				alarminfo.setEndTime(new Date(remainSeconds * 1000 + now_long));

				int predictEndTime = now_int + remainSeconds;
				// Update sqlite
				AlarmInfo alarmInfo = new AlarmInfo(id, AlarmStatus.ACTIVE,
						now_int, predictEndTime, predictEndTime);
				timers4Me.myDataBaseAdapter.setAlarmStatus(alarmInfo);
				// Set alarm
				startAlarm(id, alarminfo.getRemainTotalSeconds());
			}
			// Runs after either branch so the application-level map holds the object that was just
			// changed.
			timers4Me.updateAlarmStatusInfo(alarminfo);
		} catch (Exception e) {
			// Any exception stops the sequence and is only printed, so steps already done (for
			// example the database write) stay applied.
			e.printStackTrace();
		}
	}

	/**
	 * Elapsed time is measured from the stored start time, not from the last pause. This is
	 * correct because resume resets the start time to the moment of resuming.
	 */
	public void pauseTimer(int timerId) {
		try {
			AlarmStatusInfo alarminfo = timers4Me.getAlarmStatusInfo(timerId);
			int remainSeconds = alarminfo.getRemainTotalSeconds();
			alarminfo.setAlarmStatus(AlarmStatus.PAUSE);
			Date startTime = alarminfo.getStartTime();
			int elapsedSeconds = PublicFunction
					.longMillSecondToInt(System.currentTimeMillis()
							- startTime.getTime());
			// Example: 600 seconds remaining when started, paused 240 seconds later, leaves 360 in
			// memory and in the database. Running past the end leaves 0.
			if (remainSeconds > elapsedSeconds) {
				alarminfo.setRemainTotalSeconds(remainSeconds - elapsedSeconds);
			} else {
				alarminfo.setRemainTotalSeconds(0);
			}
			// Update sqlite
			AlarmInfo alarmInfo = new AlarmInfo();
			alarmInfo.setID(timerId);
			alarmInfo.setRemainTime(alarminfo.getRemainTotalSeconds());
			alarmInfo.setAlarmStatus(AlarmStatus.PAUSE);
			timers4Me.myDataBaseAdapter.setAlarmRemainTimeAndStatus(alarmInfo);
			// Cancels both the final and the early-ring broadcast for this id.
			cancelAlarm(timerId);
			timers4Me.updateAlarmStatusInfo(alarminfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike resumeTimer, this always restarts from the full total time read from the database
	 * row, whatever remainder was left in memory.
	 */
	public void startTimer(int timerId) {
		try {
			Log.e("start Timer");
			AlarmStatusInfo alarminfo = timers4Me.getAlarmStatusInfo(timerId);
			Cursor cursor = timers4Me.myDataBaseAdapter.fetchTimerData(timerId);
			AlarmInfo alarmInfoTemp;
			try {
				// The cursor is closed even when parsing throws; the exception then reaches the
				// outer catch, and nothing is scheduled.
				alarmInfoTemp = new AlarmInfo(context, cursor);
			} finally {
				if (cursor != null)
					cursor.close();
			}
			long nowTimeInMills = System.currentTimeMillis();
			int nowTimeInSeconds = PublicFunction
					.longMillSecondToInt(nowTimeInMills);
			int remainSeconds = alarmInfoTemp.getTotalTime();
			// With no in-memory entry yet, one is created. Otherwise the existing entry is updated
			// in place, and its remainder is reset to the full total time.
			if (alarminfo == null) {
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(alarmInfoTemp
						.getID(), EnumManager.AlarmStatus.ACTIVE, new Date(
						nowTimeInMills), new Date(remainSeconds * 1000
						+ nowTimeInMills), remainSeconds, alarmInfoTemp
						.getMessage()));
			} else {
				alarminfo.setAlarmStatus(AlarmStatus.ACTIVE);
				alarminfo.setStartTime(new Date(nowTimeInMills));
				alarminfo.setEndTime(new Date(remainSeconds * 1000
						+ nowTimeInMills));
				alarminfo.setRemainTotalSeconds(remainSeconds);
			}

			// Used as both predicted and planned end. With a start of 1,000,000 seconds and a
			// total of 90, both become 1,000,090.
			int predictEndTime = nowTimeInSeconds + remainSeconds;
			// Update sqlite
			AlarmInfo newalarmInfo = new AlarmInfo(timerId,
					AlarmStatus.ACTIVE, nowTimeInSeconds, predictEndTime,
					predictEndTime, System.currentTimeMillis() / 1000);
			// The last argument comes from a fresh clock read, so it can differ from
			// nowTimeInSeconds by a second or so.
			timers4Me.myDataBaseAdapter.setTimerStatusAndStartTime(newalarmInfo);

			// startAlarm reads the row back and schedules the early ring only when the stored
			// status is ACTIVE, so scheduling must come after the database update.
			startAlarm(timerId, remainSeconds);
			Log.e("start Timer done");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Continues from the remainder held in memory, which pauseTimer saved. The in-memory entry
	 * must already exist.
	 */
	public void resumeTimer(int timerId) {
		try {
			AlarmStatusInfo alarminfo = timers4Me.getAlarmStatusInfo(timerId);

			long nowTimeInMills = System.currentTimeMillis();
			int nowTimeInSeconds = PublicFunction
					.longMillSecondToInt(nowTimeInMills);
			int remainSeconds = alarminfo.getRemainTotalSeconds();

			alarminfo.setAlarmStatus(AlarmStatus.ACTIVE);
			alarminfo.setStartTime(new Date(nowTimeInMills));
			alarminfo.setEndTime(new Date(remainSeconds * 1000
					+ nowTimeInMills));

			int predictEndTime = nowTimeInSeconds + remainSeconds;
			// Update sqlite
			AlarmInfo alarmInfo = new AlarmInfo(timerId, AlarmStatus.ACTIVE,
					nowTimeInSeconds, predictEndTime, predictEndTime);
			// Written before startAlarm for the same reason as in startTimer: the early-ring check
			// reads the status back from the database.
			timers4Me.myDataBaseAdapter.setAlarmStatus(alarmInfo);

			startAlarm(timerId, remainSeconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules the final broadcast at now + seconds. If the stored timer has an early ring, it
	 * also schedules a second broadcast that many seconds earlier. FLAG_UPDATE_CURRENT replaces an
	 * existing broadcast with the same action and id instead of adding another. The method returns
	 * true whenever it completes.
	 */
	public boolean startAlarm(int id, int seconds) {
		AlarmInfo alarmInfo = null;
		Cursor cursor = timers4Me.myDataBaseAdapter.fetchTimerData(id);
		try {
			if (null != cursor) {
				alarmInfo = new AlarmInfo(context, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, seconds);
		Intent intent = new Intent(ACTION_ALARM);
		intent.putExtra("id", id);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmCompatUtil.setExactAlarmCompat(context, calendar.getTimeInMillis(), sender);
		// The early ring is scheduled only if its time is not already past. With seconds = 300 and
		// an early ring of 60, it fires at now + 240 s; with an early ring of 400, it is skipped.
		if (alarmInfo.getEarlyRing() > 0
				&& alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE
				&& calendar.getTimeInMillis() - alarmInfo.getEarlyRing() * 1000 >= System
						.currentTimeMillis()) {
			// A separate intent carries the label, category, early-ring length and icon for the
			// receiver of the early-ring action.
			intent = new Intent(ACTION_EARLYRING);
			intent.putExtra("label", alarmInfo.getMessage());
			intent.putExtra("category", alarmInfo.getCategory().getId());
			intent.putExtra("earlyring", alarmInfo.getEarlyRing());
			intent.putExtra("iconuri", alarmInfo.getIconUri());
			PendingIntent senderEarlyring = PendingIntent.getBroadcast(context,
					id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmCompatUtil.setExactAlarmCompat(context, calendar.getTimeInMillis()
					- alarmInfo.getEarlyRing() * 1000, senderEarlyring);
		}
		return true;
	}

	/**
	 * Schedules only the final broadcast, with an isTask extra. It does not read the database and
	 * never sets an early ring. cancelAlarm with the same id removes it, because extras are not
	 * part of matching.
	 */
	public boolean startTaskAlarm(int id, boolean isTaskAlarm, int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, seconds);
		Intent intent = new Intent(ACTION_ALARM);
		intent.putExtra("id", id);
		intent.putExtra("isTask", isTaskAlarm);
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmCompatUtil.setExactAlarmCompat(context, calendar.getTimeInMillis(), sender);
		return true;
	}

	/**
	 * Removes both broadcasts for an id. It can be called when nothing is scheduled, and it
	 * returns true in every case.
	 */
	public boolean cancelAlarm(int id) {
		Intent intent = new Intent(ACTION_ALARM);
		PendingIntent pender = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_NO_CREATE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (pender != null)
			am.cancel(pender);
		// To cancel early ring.
		try {
			// The early-ring lookup is not checked for null. The try block keeps any exception
			// from this second cancel from escaping to the caller.
			intent = new Intent(ACTION_EARLYRING);
			pender = PendingIntent.getBroadcast(context, id, intent,
					PendingIntent.FLAG_NO_CREATE);
			am.cancel(pender);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns a timer to STOP with its full total time in memory and in the database, and stamps
	 * the current time in seconds as last used.
	 */
	public void resetAlarm(int id, int totalTime) {
		cancelAlarm(id);
		timers4Me.resetAlarmStatusInfo(id, totalTime);
		timers4Me.myDataBaseAdapter
				.setAlarmRemainTimeAndStatus(new AlarmInfo(id, totalTime,
						System.currentTimeMillis() / 1000, AlarmStatus.STOP));
	}

	/**
	 * Order: cancel broadcasts, clear other timers' trigger links to this id, delete the row, then
	 * drop the in-memory entry.
	 */
	public void deleteData(int id) {
		cancelAlarm(id);
		cancelTriggerTimerWhenTimerDeleted(id, false);
		timers4Me.myDataBaseAdapter.deleteData(id);
		timers4Me.removeAlarmStatusInfo(id);
	}

	/**
	 * For each child sort number 1..repeatTimes, cancels the alarm of any child that is not STOP,
	 * keyed by the child's position. It then deletes all child rows, cancels any still-active task
	 * alarms for the parent, and resets the position counter if no task timers remain.
	 */
	public void deleteTaskTimerData(int teskTimerParentId) {
		// delete task timers alarm which has started.
		Cursor cursorInfo = timers4Me.myDataBaseAdapter
				.fetchTimerData(teskTimerParentId);
		try {
			if (null != cursorInfo) {
				AlarmInfo alarmInfo = new AlarmInfo(context, cursorInfo);
				Cursor cursor;
				for (int i = 1; i <= alarmInfo.getRepeatTimes(); i++) {
					cursor = timers4Me.myDataBaseAdapter.getTaskTimerByCurrent(
							teskTimerParentId, i);
					try {
						AlarmInfo alarmInfoTemp = new AlarmInfo(context,
								cursor, true);
						// Child alarms are registered under the child's position, not the parent
						// id, so the position is the key to cancel.
						if (alarmInfoTemp.getAlarmStatus() != AlarmStatus.STOP)
							cancelAlarm(alarmInfoTemp.getPosition());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null)
							cursor.close();
					}
				}
			}
		} catch (Exception e) {
			if (null != cursorInfo)
				cursorInfo.close();
		}
		// delete task timer data
		timers4Me.myDataBaseAdapter.deleteTaskTimerData(teskTimerParentId);
		stopTaskAlarm(teskTimerParentId, false);
		resetTaskPositionSavaData();
	}

	/**
	 * When isAll is true, the query is made with id 0 and the flag set. Otherwise it selects
	 * timers triggered by LogicTimerId. Every returned row gets trigger mode 0 and is saved again.
	 */
	public void cancelTriggerTimerWhenTimerDeleted(int LogicTimerId,
			Boolean isAll) {
		// Set those timers who use deleted timer as trigger clock to none.
		Cursor cursor;
		AlarmInfo alarminfo;
		if (isAll) {
			cursor = timers4Me.myDataBaseAdapter
					.getTriggerTimerId(0, isAll);
		} else
			cursor = timers4Me.myDataBaseAdapter.getTriggerTimerId(
					LogicTimerId, false);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					alarminfo = new AlarmInfo(context, cursor);
					alarminfo.setTriggerMode(0);
					timers4Me.myDataBaseAdapter.updateData(alarminfo);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void resetTaskPositionSavaData() {
		int taskTimerCount = timers4Me.myDataBaseAdapter.getTaskTimerCount();
		// The counter is reset only when the count is exactly 0. The next child then gets position
		// 1001, since insertTaskTimer stores key + 1.
		if (taskTimerCount != -1 && taskTimerCount == 0) {
			SharedPreferences savaData = context.getSharedPreferences(
					Timers4Me.PREFS_NAME, 0);
			SharedPreferences.Editor editor = savaData.edit();
			editor.putInt("task_timer_index", 1000);
			editor.commit();
		}
	}

	/**
	 * Cancels the alarm for each row the query returns, using column 2 as the request code. This
	 * matches the position-keyed alarms of children.
	 */
	public void stopTaskAlarm(int original_id, Boolean isAll) {
		// delete pending alarm
		Cursor cursor;
		if (isAll) {
			cursor = timers4Me.myDataBaseAdapter.getActiveTaskAlarm(0,
					isAll);
		} else {
			cursor = timers4Me.myDataBaseAdapter.getActiveTaskAlarm(
					original_id, isAll);
		}
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(2);
				cancelAlarm(id);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Cancels every active alarm by the id in column 0 before deleting rows, then clears memory.
	 * It then removes task data and task alarms and resets the position counter.
	 */
	public void deleteAll() {
		Cursor cursor = timers4Me.myDataBaseAdapter.getActiveAlarm();
		if (cursor.moveToFirst()) {
			do {
				cancelAlarm(cursor.getInt(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		timers4Me.myDataBaseAdapter.deleteAllData();
		timers4Me.removeAllAlarm();

		// delete pending alarm
		timers4Me.myDataBaseAdapter.deleteAllTaskData();
		stopTaskAlarm(0, true);

		resetTaskPositionSavaData();
	}

	/**
	 * Every ACTIVE or SNOOZE timer is cancelled and saved as PAUSE with its current remainder and
	 * one shared last-used time. The in-memory entries are cleared afterwards.
	 */
	public void disenableAllAlarm() {
		Cursor cursor = timers4Me.myDataBaseAdapter.fetchAllData();
		AlarmStatus alarmStatus;
		int id;
		long lastUsedTime = System.currentTimeMillis() / 1000;
		// moveToNext on a fresh cursor moves to the first row, so this loop visits every row and
		// does nothing on an empty result.
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
			// Column 10 holds the status value, the same column getAlarmInfo reads.
			alarmStatus = PublicFunction.getAlarmStatusByValue(cursor.getInt(10));
			// snooze also need to stop it.
			if ((alarmStatus == AlarmStatus.ACTIVE)
					|| (alarmStatus == AlarmStatus.SNOOZE)) {
				cancelAlarm(id);
				int remainSeconds = timers4Me.getRemainSeconds(id);

				// Update sqlite
				AlarmInfo alarmInfo = new AlarmInfo(id, remainSeconds,
						lastUsedTime, AlarmStatus.PAUSE);
				timers4Me.myDataBaseAdapter
						.setAlarmRemainTimeAndStatus(alarmInfo);
			}
		}
		cursor.close();
		timers4Me.removeAllAlarm();
	}

	public void qucikAddAlarm(AlarmInfo alarmInfo) {
		// Copy alarm options from default option.
		SharedPreferences savaData = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		// The stored volume is a fraction scaled to a percentage: the default 0.5 becomes 50.
		alarmInfo.setVolume((int) (savaData.getFloat("volume", 0.5f) * 100));
		alarmInfo.setRingDuration(savaData
				.getInt("ringtone_duration", 60));
		// The stored snooze length is in minutes and is turned into seconds: the default 5 becomes
		// 300.
		alarmInfo.setSnoozeDuration(savaData.getInt("snooze_duration_time",
				5) * 60);
		alarmInfo.setRingInSilent(savaData.getBoolean("ring_in_silent_mode",
				true));
		alarmInfo.setRingInPhoneCall(savaData.getBoolean(
				"alarm_in_phone_call", true));


		alarmInfo.setReadLableInRing(savaData.getBoolean("text_to_speech",
				true));
		alarmInfo.setRingFadeIn(savaData.getBoolean("timer_ring_fade_in",
				true));
		alarmInfo.setRingLed(savaData.getBoolean("flashesLedWhenAlarm",
				true));
		alarmInfo.setEarlyRing(savaData.getLong("timer_clock_early_ring",
				0L));
		alarmInfo.setSnoozeCount(savaData.getInt("timer_clock_snooze_count",
				AlarmInfo.SNOOZE_COUNT));
		alarmInfo.setLabelColor(-1);
		alarmInfo.setTriggerMode(0);

		String ringtoneUri = savaData.getString("ringtone_uri",
				"Default");
		alarmInfo.setRingtoneUri(ringtoneUri);
		alarmInfo.setVibrate(savaData.getBoolean("viberate_staus",
				true));

		alarmInfo.setCategory(timers4Me
				.getCategoryById(EnumManager.EnumCategory.TIMER.getValue()));
		alarmInfo.setRepeatTimes(0);
		alarmInfo.setMessage(EnumManager.EnumCategory.TIMER
				.getLocalCategoryName(context));
		timers4Me.myDataBaseAdapter.insertData(alarmInfo);

		// The new row's id is taken as the largest id in the table, which relies on insertData
		// having just added that row.
		int id = timers4Me.myDataBaseAdapter.getMaxID(); // Logic ID
		alarmInfo.setID(id);
		// The broadcast uses the total time, while the in-memory entry below uses the remaining
		// time. The two agree only when the caller set them equal.
		if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE) {
			startAlarm(id, alarmInfo.getTotalTime());
		}

		long now = System.currentTimeMillis();
		timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(id, alarmInfo
				.getAlarmStatus(), now, alarmInfo.getRemainTime() * 1000 + now,
				alarmInfo.getRemainTime(), alarmInfo.getMessage()));
	}

	/**
	 * Reads columns by fixed index straight from the returned cursor: 1 category, 2 position, 3
	 * icon, 4 label colour, 5 message, 6 total, 7 remaining, 8 ringtone, 9 vibrate, 10 status, 12
	 * last used, 13 predicted end, 14 planned end, 18 and 19 trigger mode and id, 23 photo, 24
	 * description. It returns null when the cursor has no rows.
	 */
	public AlarmInfo getAlarmInfo(int id) {
		AlarmInfo alarmInfo;
		Cursor mCursor = timers4Me.myDataBaseAdapter.fetchTimerData(id);
		if (mCursor.getCount() > 0) {
			int category_id = mCursor.getShort(1);
			Category category = timers4Me.getCategoryById(category_id);
			int position = mCursor.getInt(2);
			int labelcolor = mCursor.getInt(4);
			String iconstring = mCursor.getString(3);
			String message = mCursor.getString(5);
			int totalTime = mCursor.getInt(6);
			int remainTime = mCursor.getInt(7);
			String ringtone = mCursor.getString(8);
			// Vibrate is true only when the column text is exactly "1".
			boolean viberate = mCursor.getString(9).equals("1");
			AlarmStatus alarmStatus = AlarmStatus
					.getAlarmStatusByValue(mCursor.getInt(10));
			long lastUsedTime = mCursor.getLong(12);
			long predictEndTime = mCursor.getLong(13);
			long planedEndTime = mCursor.getLong(14);
			String photoPath = mCursor.getString(23);
			String timerDescription = mCursor.getString(24);
			int triggerTimerMode = mCursor.getInt(18);
			int triggerTimerId = mCursor.getInt(19);
			mCursor.close();

			alarmInfo = new AlarmInfo(id, category, position, labelcolor,
					iconstring, message, totalTime, remainTime, ringtone,
					viberate, alarmStatus, lastUsedTime, predictEndTime,
					planedEndTime, photoPath, timerDescription,
					triggerTimerMode, triggerTimerId);
		} else {
			alarmInfo = null;
		}

		return alarmInfo;
	}

	/**
	 * Same as getAlarmInfo, but it also reads the start time from column 11 and passes it to the
	 * longer AlarmInfo constructor.
	 */
	public AlarmInfo getAlarmInfoHaveStartTime(int id) {
		AlarmInfo alarmInfo;
		Cursor mCursor = timers4Me.myDataBaseAdapter.fetchTimerData(id);
		if (mCursor.getCount() > 0) {
			int category_id = mCursor.getShort(1);
			Category category = timers4Me.getCategoryById(category_id);
			int position = mCursor.getInt(2);
			int labelcolor = mCursor.getInt(4);
			String iconstring = mCursor.getString(3);
			String message = mCursor.getString(5);
			int totalTime = mCursor.getInt(6);
			int remainTime = mCursor.getInt(7);
			String ringtone = mCursor.getString(8);
			boolean viberate = mCursor.getString(9).equals("1");
			AlarmStatus alarmStatus = AlarmStatus.getAlarmStatusByValue(mCursor
					.getInt(10));
			long startTime = mCursor.getLong(11);
			long lastUsedTime = mCursor.getLong(12);
			long predictEndTime = mCursor.getLong(13);
			long planedEndTime = mCursor.getLong(14);
			String photoPath = mCursor.getString(23);
			String timerDescription = mCursor.getString(24);
			int triggerTimerMode = mCursor.getInt(18);
			int triggerTimerId = mCursor.getInt(19);
			mCursor.close();

			alarmInfo = new AlarmInfo(id, category, position, labelcolor,
					iconstring, message, totalTime, remainTime, ringtone,
					viberate, alarmStatus, startTime, lastUsedTime,
					predictEndTime, planedEndTime, photoPath, timerDescription,
					triggerTimerMode, triggerTimerId);
		} else {
			alarmInfo = null;
		}

		return alarmInfo;
	}

	/**
	 * Leaves column parsing to the AlarmInfo cursor constructor. Returns null if that throws; the
	 * cursor is closed either way.
	 */
	public AlarmInfo getAlarmInfoById(int alarmId) {
		Cursor cursor = timers4Me.myDataBaseAdapter.fetchTimerData(alarmId);
		try {
			return new AlarmInfo(context, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Rebuilds a task timer's child schedule from the parent row. If the parent is stopped, it
	 * first cancels the alarm of the child just before the current round when that child is
	 * snoozing, and moves the parent back to round 1.
	 */
	public void updateTaskTimerByParentId(int parentId) {
		Cursor cursor = timers4Me.myDataBaseAdapter.fetchTimerData(parentId);
		try {
			if (null != cursor) {
				AlarmInfo alarmInfo = new AlarmInfo(context, cursor);
				Cursor c;
				if (alarmInfo.getAlarmStatus() == AlarmStatus.STOP) {
					c = timers4Me.myDataBaseAdapter.getTaskTimerByCurrent(
							alarmInfo.getID(),
							alarmInfo.getCurrentBound() - 1);
					try {
						if (c != null)
							if (c.getInt(10) == AlarmStatus.SNOOZE.ordinal()) {
								cancelAlarm(c.getInt(2));
							}
					} catch (Exception e) {

					} finally {
						if (c != null)
							c.close();
					}
					alarmInfo.setCurrentBound(1);
					timers4Me.myDataBaseAdapter.updateData(alarmInfo);
				}
				if (alarmInfo.getTaskTimer() == 1) {
					int repeatTimes = alarmInfo.getRepeatTimes();
					long lasttime = alarmInfo.getLastUsedTime();
					int totalTime = alarmInfo.getTotalTime();

					// Child i starts at lasttime + totalTime*(i-1) and ends totalTime later. With
					// lasttime 1000 and total 60, child 3 runs from 1120 to 1180. Only the child
					// for the current round keeps its status; the rest become STOP.
					for (int i = 1; i <= repeatTimes; i++) {
						Cursor cursor2 = timers4Me.myDataBaseAdapter
								.getTaskTimerByCurrent(parentId, i);
						try {
							AlarmInfo alarmInfotemp = new AlarmInfo(context,
									cursor2, true);
							alarmInfotemp.setTotalTime(totalTime);
							alarmInfotemp.setRemainTime(totalTime);
							alarmInfotemp.setLastUsedTime(lasttime + totalTime
									* (i - 1));
							alarmInfotemp.setPredictEndTime(alarmInfotemp
									.getLastUsedTime() + totalTime);
							alarmInfotemp.setPlanedEndTime(alarmInfotemp
									.getPredictEndTime());
							alarmInfotemp.setParentId(parentId);
							alarmInfotemp.setSortTask(i);
							if (i != alarmInfo.getCurrentBound()) {
								alarmInfotemp.setAlarmStatus(AlarmStatus.STOP);
							}
							timers4Me.myDataBaseAdapter
									.updateTaskTimerData(alarmInfotemp);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor2 != null)
								cursor2.close();
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Writes the value straight to the database without touching memory or scheduled alarms.
	 */
	public void resetAlarmCurrentTimes(int alarmId, int value) {
		timers4Me.myDataBaseAdapter.setAlarmCurrentTimes(alarmId, value);
	}

	/**
	 * Acts only when there is more than one round. It marks the parent as a task timer at round 1
	 * with repeat count = bounds, then inserts one child row per round.
	 */
	public void insertTaskTimer(AlarmInfo alarmInfo, int bounds,
			SharedPreferences savaData) {
		if (bounds > 1) {
			alarmInfo.setRepeatTimes(bounds);
			alarmInfo.setCurrentBound(1);
			alarmInfo.setTaskTimer(1);
			timers4Me.myDataBaseAdapter.updateData(alarmInfo);

			int parentid = alarmInfo.getID();
			long lasttime = alarmInfo.getLastUsedTime();
			int totalTime = alarmInfo.getTotalTime();
			int tem = alarmInfo.getSnoozeCount();
			for (int i = 1; i <= bounds; i++) {
				// alarmInfotemp is the same object as alarmInfo, so each pass overwrites the
				// parent object's fields before inserting. Fields not reset here carry over from
				// the previous pass, and after the loop the parent object holds the last child's
				// values.
				AlarmInfo alarmInfotemp = alarmInfo;
				// The counter is read, raised to at least 1000, and committed once per child. With
				// the counter at 1000 and bounds = 3, the children get positions 1001, 1002 and
				// 1003, and the counter ends at 1003.
				int key = savaData.getInt("task_timer_index", 1000);
				if (key < 1000)
					key = 1000;

				alarmInfotemp.setSnoozeCount(tem - 1);
				alarmInfotemp.setPosition(key + 1);
				Editor editor = savaData.edit();
				editor.putInt("task_timer_index", key + 1);
				editor.commit();

				alarmInfotemp.setTotalTime(totalTime);
				alarmInfotemp.setRemainTime(totalTime);
				alarmInfotemp.setLastUsedTime(lasttime + totalTime * (i - 1));
				alarmInfotemp.setPredictEndTime(alarmInfotemp
						.getLastUsedTime() + totalTime);
				alarmInfotemp.setPlanedEndTime(alarmInfotemp
						.getPredictEndTime());
				alarmInfotemp.setParentId(parentid);
				alarmInfotemp.setSortTask(i);
				// currentBound stays 1 throughout, so round 1 keeps the incoming status and every
				// later round is stored as STOP.
				if (i != alarmInfo.getCurrentBound())
					alarmInfotemp.setAlarmStatus(AlarmStatus.STOP);
				this.timers4Me.myDataBaseAdapter.insertTaskTimerData(alarmInfotemp);
			}
		}
	}

	/**
	 * Resizes a task timer. Growing appends STOP children for the new rounds. Shrinking deletes
	 * children above the new count. One round or fewer turns it back into a plain timer and
	 * removes all its children and their alarms.
	 */
	public void updateTaskTimerByAlarmInfo(AlarmInfo alarmInfo, int bounds,
			SharedPreferences savaData) {
		int old_bounds = alarmInfo.getRepeatTimes();
		if (bounds > 1) {
			if (bounds > old_bounds) {
				alarmInfo.setRepeatTimes(bounds);
				timers4Me.myDataBaseAdapter.updateData(alarmInfo);
				int parentid = alarmInfo.getID();
				long lasttime = alarmInfo.getLastUsedTime();
				int totalTime = alarmInfo.getTotalTime();

				// New rounds continue the same timeline. Growing from 3 to 5 inserts sorts 4 and
				// 5, starting at lasttime + 3*total and lasttime + 4*total.
				for (int i = old_bounds + 1; i <= bounds; i++) {
					AlarmInfo alarmInfotemp = alarmInfo;
					int key = savaData.getInt("task_timer_index", 1000);
					if (key < 1000)
						key = 1000;
					alarmInfotemp.setPosition(key + 1);
					Editor editor = savaData.edit();
					editor.putInt("task_timer_index", key + 1);
					editor.commit();

					alarmInfotemp.setTotalTime(totalTime);
					alarmInfotemp.setRemainTime(totalTime);
					alarmInfotemp
							.setLastUsedTime(lasttime + totalTime * (i - 1));
					alarmInfotemp.setPredictEndTime(alarmInfotemp
							.getLastUsedTime() + totalTime);
					alarmInfotemp.setPlanedEndTime(alarmInfotemp
							.getPredictEndTime());
					alarmInfotemp.setParentId(parentid);
					alarmInfotemp.setSortTask(i);
					alarmInfotemp.setAlarmStatus(AlarmStatus.STOP);
					timers4Me.myDataBaseAdapter.insertTaskTimerData(alarmInfotemp);
				}
			} else if (bounds - old_bounds < 0) {
				int loop = old_bounds - bounds;
				if (loop > 0) {
					alarmInfo.setRepeatTimes(bounds);
					int parentId = alarmInfo.getID();

					timers4Me.myDataBaseAdapter.updateData(alarmInfo);
					// Shrinking from 5 to 2 deletes the children with sort numbers 3, 4 and 5.
					for (int i = bounds + 1; i <= old_bounds; i++) {
						timers4Me.myDataBaseAdapter
								.deleteTaskTimerDataByParentIdAndSort(parentId,
										i);
					}
				}
			}
		} else {
			alarmInfo.setRepeatTimes(1);
			alarmInfo.setCurrentBound(1);
			alarmInfo.setTaskTimer(0);
			timers4Me.myDataBaseAdapter.updateData(alarmInfo);
			timers4Me.myDataBaseAdapter.deleteTaskTimerData(alarmInfo.getID());
			stopTaskAlarm(alarmInfo.getID(), false);
		}
	}

}
