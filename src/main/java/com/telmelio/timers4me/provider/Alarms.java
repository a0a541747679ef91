/*
 * Keeps alarm rows in a content provider and the one pending system alert in step with them. Each
 * add, update, delete or enable call writes the row and then calls setNextAlert. setNextAlert
 * compares the earliest enabled alarm, moved earlier by its earlyRing seconds, with the earliest
 * pending snooze, schedules a single broadcast for whichever comes first, and refreshes the
 * status-bar notification. Snoozes live only in shared preferences, as end times under "snooze"
 * plus the alarm id, and expired ones are removed during scans. The remaining helpers compute the
 * next occurrence from hour, minute and repeat days, and format it for display.
 */
package com.telmelio.timers4me.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmClock;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.util.Calendar;
import java.util.Date;

/**
 * The Alarms provider supplies info about Alarm Clock settings
 */
public class Alarms {
	/**
	 * Date pattern strings for a 12-hour clock with an AM/PM marker and a 24-hour clock whose
	 * hours run 1 to 24.
	 */
	public static final String M12 = "h:mm aa";
	public static final String M24 = "kk:mm";
	/**
	 * Action of the one broadcast that enableAlert schedules and disableAlert looks up; both build
	 * the same Intent so the lookup matches.
	 */
	public static final String ALARM_ALERT_ACTION = "com.telmelio.timers4me.ALARM_ALERT";

	public static final String ALARM_DONE_ACTION = "com.telmelio.timers4me.ALARM_DONE";

	public static final String ALARM_DISMISS_ACTION = "com.telmelio.timers4me.ALARM_DISMISS";

	public static final String ALARM_SNOOZE_ACTION = "com.telmelio.timers4me.ALARM_SNOOZE";

	public static final String ALARM_KILLED = "alarm_killed";

	public static final String ALARM_KILLED_TIMEOUT = "alarm_killed_timeout";

	public static final String UPDATE_NOTIFY_ACTION = "com.telmelio.timers4me.UPDATE_NOTIFY";

	// Stored as the alert of an alarm that has no ringtone.
	public static final String ALARM_ALERT_SILENT = "silent";
	
	/**
	 * Snooze end times are actually stored under the key "snooze" followed by the alarm id, not
	 * under these two keys.
	 */
	public static final String PREF_SNOOZE_ID = "snooze_id";
	static final String PREF_SNOOZE_TIME = "snooze_time";

	/**
	 * Also used as the preference key where setNextAlert records the id of the scheduled
	 * non-snooze alarm.
	 */
	public static final String ALARM_ID = "alarm_id";
	public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";
	/**
	 * Extra holding the alarm marshalled from a Parcel as raw bytes.
	 */
	public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";
	
	public static final String CANCEL_SNOOZE = "cancel_snooze";
	/**
	 * Shared scratch value rewritten by setNextAlert, saveSnoozeAlert, clearSnoozePreference and
	 * every loop pass of calculateNextPrefs, so its value is only meaningful right after it is
	 * set.
	 */
	public static String SNOOZE_ID;
	/**
	 * Creates a new Alarm and fills in the given alarm's id.
	 */
	public static long addAlarm(Context context, Alarm alarm) {
		ContentValues values = createContentValues(alarm);
		Uri uri = context.getContentResolver().insert(
				Alarm.Columns.CONTENT_URI, values);
		// The new row id is written back into the caller's object, so later scheduling and snooze
		// keys can refer to it.
		alarm.id = (int) ContentUris.parseId(uri);

		// The return value is a fresh next occurrence from hour, minutes and repeat days, not the
		// stored alarm.time.
		long timeInMillis = calculateAlarm(alarm);
		if (alarm.enabled) {
		}
		// Rescheduling runs after the insert so the new row is part of the scan.
		setNextAlert(context);
		return timeInMillis;
	}

	/**
	 * Removes an existing Alarm. If this alarm is snoozing, disables
	 * snooze. Sets next alert.
	 */
	public static void deleteAlarm(Context context, int alarmId) {

		// -1 is the no-alarm id, the same value calculateNextPrefs returns when no snooze is
		// pending.
		if (alarmId == -1)
			return;

		ContentResolver contentResolver = context.getContentResolver();
		/* If alarm is snoozing, lose it */
		disableSnoozeAlert(context, alarmId);

		Uri uri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId);
		contentResolver.delete(uri, "", null);

		// Rescheduling after the delete lets the removed alarm drop out of the pending alert.
		setNextAlert(context);
	}

	/**
	 * Queries all alarms
	 */
	public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
		// Sorts by hour, then minutes; calculateNextPrefs relies on this order to break ties
		// between equal snooze times.
		return contentResolver.query(Alarm.Columns.CONTENT_URI,
				Alarm.Columns.ALARM_QUERY_COLUMNS, null, null, "hour, minutes ASC");
	}

	private static Cursor getFilteredAlarmsCursor(
			ContentResolver contentResolver) {
		// Only enabled rows, in no set order; calculateNextAlert and disableExpiredAlarms scan
		// them.
		return contentResolver.query(Alarm.Columns.CONTENT_URI,
				Alarm.Columns.ALARM_QUERY_COLUMNS, "enabled=1", null, null);
	}

	/**
	 * Builds the content values stored for the given alarm.
	 */
	public static ContentValues createContentValues(Alarm alarm) {
		ContentValues values = new ContentValues(24);
		if (!alarm.daysOfWeek.isRepeatSet()) {
			calculateAlarm(alarm);
		}

		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("alarmtime", alarm.time);
		values.put("daysofweek", alarm.daysOfWeek.getCoded());
		values.put("vibrate", alarm.vibrate);
		values.put("message", alarm.label);
		// A null ringtone is stored as ALARM_ALERT_SILENT, so the alert column always gets a
		// value.
		values.put("alert",
				(alarm.alert == null) ? ALARM_ALERT_SILENT : alarm.alert
						.toString());
		values.put("category", alarm.categoryId);
		values.put("iconuri",alarm.iconUriString);
		values.put("photorealpath",alarm.photoRealpathString);
		values.put("messagecolor",alarm.labelcolor);
		values.put("alarmdescription",alarm.timerDescriptionString);
		values.put("triggermode",alarm.triggerMode);
		values.put("triggertimer",alarm.triggerTimer);

		values.put("volume",alarm.volume);
		values.put("snoozecount",alarm.snoozeCount);
		values.put("ringduration",alarm.ringDuration);
		values.put("earlyring",alarm.earlyRing);
		values.put("ringinsilent",alarm.ringInSilent);
		values.put("ringinphonecall",alarm.ringInPhoneCall);
		values.put("ringtts",alarm.ringTTs);
		values.put("ringfadein",alarm.ringFadein);
		values.put("ringled",alarm.ringLed);
		values.put("snoozeduration",alarm.snoozeDuration);
		return values;
	}

	/**
	 * Retrieves an Alarm by its id.
	 */
	public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
		// Returns null when the query yields no cursor or no row; the cursor is closed either way.
		Cursor cursor = contentResolver.query(ContentUris.withAppendedId(
				Alarm.Columns.CONTENT_URI, alarmId),
				Alarm.Columns.ALARM_QUERY_COLUMNS, null, null, null);
		Alarm alarm = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				alarm = new Alarm(cursor);
			}
			cursor.close();
		}
		return alarm;
	}

	/**
	 * Returns whether any alarm is enabled.
	 */
	public static boolean haveActiveAlarm(Context context) {
		Cursor cursor = getFilteredAlarmsCursor(context.getContentResolver());
		boolean haveAlarmTimer = false;
		try {
			// If the query returns null, getCount throws, the exception is caught, and the method
			// reports false.
			int count = cursor.getCount();
			if (count > 0)
				haveAlarmTimer = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return haveAlarmTimer;
	}

	/**
	 * Updates an existing Alarm.
	 */
	public static long setAlarm(Context context, Alarm alarm) {
		ContentValues values = createContentValues(alarm);
		ContentResolver resolver = context.getContentResolver();
		// Updates the row matching alarm.id; nothing is inserted if no such row exists.
		resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI,
				alarm.id), values, null, null);
		long timeInMillis = calculateAlarm(alarm);

		// When the alarm is saved enabled, any pending snooze for it is dropped, so the edited
		// schedule replaces it.
		if (alarm.enabled) {
			// Disable the snooze alert if this alarm is the snooze.
			disableSnoozeAlert(context, alarm.id);
		}

		setNextAlert(context);

		return timeInMillis;
	}

	/**
	 * Updates an existing Alarm and sets the next alert.
	 */
	public static void enableAlarm(final Context context, final int id,
			boolean enabled) {
		// The internal call only writes the row; setNextAlert does the rescheduling.
		enableAlarmInternal(context, id, enabled);
		setNextAlert(context);
	}

	private static void enableAlarmInternal(final Context context,
			final int id, boolean enabled) {
		enableAlarmInternal(context, getAlarm(context.getContentResolver(), id),
				enabled);
	}

	private static void enableAlarmInternal(final Context context,
			final Alarm alarm, boolean enabled) {
		// A missing row (getAlarm returned null) makes enabling or disabling a no-op.
		if (alarm == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();

		// Only the enabled flag and alarmtime are written; other columns keep their stored values.
		ContentValues values = new ContentValues(2);
		values.put("enabled", enabled ? 1 : 0);

		// If we are enabling the alarm, calculate alarm time since the time
		// value in Alarm may be old.
		if (enabled) {
			// Repeating alarms store alarmtime 0, which calculateNextAlert treats as "compute from
			// the schedule". One-shot alarms store a fresh absolute time.
			long time = 0;
			if (!alarm.daysOfWeek.isRepeatSet()) {
				time = calculateAlarm(alarm);
			}
			values.put("alarmtime", time);
		} else {
			// Disabling also removes the alarm's pending snooze.
			disableSnoozeAlert(context, alarm.id);
		}
		resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI,
				alarm.id), values, null, null);
	}

	/**
	 * Finds the enabled alarm that fires next.
	 */
	public static Alarm calculateNextAlert(final Context context) {
		// Starts at Long.MAX_VALUE so the first candidate always wins. With no usable alarm the
		// method returns null.
		long minTime = Long.MAX_VALUE;
		long now = System.currentTimeMillis();
		// Parse all alarms to determine the next alert to fire.
		Cursor cursor = getFilteredAlarmsCursor(context.getContentResolver());
		Alarm nextAlarm = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Alarm alarm = new Alarm(cursor);
					// A stored time of 0 marks a repeating alarm, so its next occurrence is
					// computed. A stored absolute time already past disables the row, and continue
					// jumps to moveToNext so the scan goes on.
					if (alarm.time == 0) {
						alarm.time = calculateAlarm(alarm);

					} else if (alarm.time < now) {
						// This alarm is in the past; disable it.
						enableAlarmInternal(context, alarm, false);
						continue;
					}
					// 提前幾秒響鈴
					alarm.time = alarm.time - (alarm.earlyRing * 1000);

					// If the early shift lands in the past, the time is recomputed without the
					// offset. Example: at 06:59:45, the 06:59:30 candidate becomes today's
					// 07:00:00.
					if (alarm.time < now) {
						alarm.time = calculateAlarm(alarm);
					}
					// A strict less-than keeps the earlier cursor row on equal times.
					if (alarm.time < minTime) {
						minTime = alarm.time;
						nextAlarm = alarm;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return nextAlarm;
	}

	/**
	 * Turns off every enabled alarm whose stored absolute time has passed, without rescheduling
	 * the system alert itself.
	 */
	public static void disableExpiredAlarms(final Context context) {
		Cursor cur = getFilteredAlarmsCursor(context.getContentResolver());
		long now = System.currentTimeMillis();
		if (cur.moveToFirst()) {
			do {
				Alarm alarm = new Alarm(cur);

				// A time of 0 indicates a repeating alarm, which never expires.
				if (alarm.time != 0 && alarm.time < now) {
					enableAlarmInternal(context, alarm, false);
				}
			} while (cur.moveToNext());
		}
		cur.close();
	}

	/**
	 * Sets alert in AlarmManger and StatusBar. This is what will actually
	 * launch the alert when the alarm triggers.
	 */
	public static void setNextAlert(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		// Besides returning the soonest pending snooze id, or -1, this scan deletes every snooze
		// whose end time has passed.
		int snoozeId = calculateNextPrefs(context);
		SNOOZE_ID = Integer.toString(snoozeId);
		// Reads -1 when no snooze is pending.
		long snoozeTime = prefs.getLong("snooze" + SNOOZE_ID, -1);
		Alarm alarm = calculateNextAlert(context);
		SharedPreferences.Editor ed = prefs.edit();
		long timeInMillis = -1;
		if (alarm != null) {
			timeInMillis = alarm.time;
			// A snooze wins only when it ends strictly before the next alarm. Example: alarm at
			// 08:00 and snooze ending 07:45 schedules 07:45 with the snoozed alarm's data; equal
			// times go to the alarm.
			if (snoozeTime != -1 && alarm.time > snoozeTime) {
				// The snoozed alarm is reloaded by id because it need not be enabled or be the
				// next alarm.
				alarm = getAlarm(context.getContentResolver(), snoozeId);
				timeInMillis = snoozeTime;
				enableAlert(context, alarm, timeInMillis);
				updateAlarmSnoozeNotification(context, true, snoozeId,
						timeInMillis);
			} else {
				enableAlert(context, alarm, timeInMillis);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(timeInMillis);
				String message = formatTime(context, c, true);
				// Alarm Clock Message
				updateAlarmNotification(context, true, alarm.getLabelOrDefault(context), message);
	
				// ALARM_ID is kept only when a regular alarm is scheduled; both other branches
				// remove it.
				ed.putInt(ALARM_ID, alarm.id);
				ed.commit();
			}
		} else if (snoozeTime != -1) {
			alarm = getAlarm(context.getContentResolver(), snoozeId);
			timeInMillis = snoozeTime;
			enableAlert(context, alarm, timeInMillis);
			updateAlarmSnoozeNotification(context, true, snoozeId,
					timeInMillis);

			ed.remove(Alarms.ALARM_ID);
			ed.commit();
			// Alarm Clock Message
			updateAlarmNotification(context, false, "", "");

		} else {
			// Nothing is pending, so any scheduled alert is cancelled and the alarm notification
			// cleared.
			disableAlert(context);
			ed.remove(Alarms.ALARM_ID);
			ed.commit();
			// Alarm Clock Message
			updateAlarmNotification(context, false, "", "");

		}
	}

	private static void enableAlert(Context context, final Alarm alarm,
			final long atTimeInMillis) {
		// Each call uses request code 0 and the same action, and FLAG_UPDATE_CURRENT replaces the
		// extras of any existing PendingIntent. At most one alert is therefore pending, and a new
		// call overrides the previous one.
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(Alarms.ALARM_ALERT_ACTION);

		// The alarm is marshalled into a plain byte array; the receiver
		// rebuilds the Alarm object from it.
		Parcel out = Parcel.obtain();
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);
		intent.putExtra(ALARM_RAW_DATA, out.marshall());

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long zeroTime = atTimeInMillis;

		// The absolute wall-clock time and the broadcast are handed to AlarmCompatUtil for
		// scheduling.
		AlarmCompatUtil.setExactAlarmCompat(context, zeroTime, sender);
	}

	/**
	 * Cancels the pending alert in AlarmManager.
	 */
	static void disableAlert(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// FLAG_NO_CREATE returns the existing matching PendingIntent or null. Matching ignores
		// extras, so this finds the one enableAlert created.
		PendingIntent sender = PendingIntent
				.getBroadcast(context, 0,
						new Intent(ALARM_ALERT_ACTION),
						PendingIntent.FLAG_NO_CREATE);
			Log.i("TAG","calcel alert");
		// No pending alert exists when FLAG_NO_CREATE finds nothing
		if (sender != null)
			am.cancel(sender);
	}

	/**
	 * Clears the snooze of the given alarm id, if it has one.
	 */
	public static void disableSnoozeAlert(final Context context,
			final int id) {
		SharedPreferences prefs = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		// Acts only when a snooze time is stored for this id.
		if (isExitIdInPrefs(prefs, id)) {
			clearSnoozePreference(context, id, prefs);
		}
	}

	public static void saveSnoozeAlert(final Context context, final int id,
			final long endTime) {
		SharedPreferences prefs = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);

		// An id of -1 ends the soonest pending snooze: it is logged, its key cleared and the
		// snooze notification cancelled. Any other id stores or replaces that alarm's snooze end
		// time.
		if (id == -1) {
			int snoozeId = calculateNextPrefs(context);
			//新增snooze紀錄
			insertTimerLog(context, snoozeId);
			clearSnoozePreference(context, snoozeId, prefs);
			updateAlarmSnoozeNotification(context, false, 0, 0);
		} else {
			SharedPreferences.Editor ed = prefs.edit();
			SNOOZE_ID = Integer.toString(id);
			ed.putLong("snooze" + SNOOZE_ID, endTime);
			ed.commit();
			updateAlarmSnoozeNotification(context, true, id, endTime);
		}
		// Set the next alert after updating the snooze.
		setNextAlert(context);
	}

	public static boolean isExitIdInPrefs(SharedPreferences prefs, final int id) {
		// -1 is the absence sentinel, so a stored value of -1 would read as no snooze.
		long time = prefs.getLong("snooze" + id, -1);
		if(time==-1)
			return false;
		else
			return true;
	}
	private static void clearSnoozePreference(final Context context,
			final int snoozeId, SharedPreferences prefs) {
		// Rewrites the shared SNOOZE_ID before building the key.
		SNOOZE_ID = Integer.toString(snoozeId);
		SharedPreferences.Editor ed = prefs.edit();
		ed.remove("snooze" + SNOOZE_ID);
		ed.commit();
		// 取消通知
		if (prefs.getLong("snooze" + SNOOZE_ID, -1)== -1) {
			MyNotificationManager notificationManager = new MyNotificationManager(
					context);
			notificationManager.cancelAlarmSnooze();
		}
	}

	public static int calculateNextPrefs(final Context context) {
		// Scans all alarms, not only enabled ones, so a snooze survives disabling unless cleared
		// elsewhere.
		Cursor cur = getAlarmsCursor(context.getContentResolver());
		SharedPreferences prefs = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		long minTime = Long.MAX_VALUE;//暫存目前最小值
		long now = System.currentTimeMillis();//現在時間
		long time;//futureTime
		int snoozeId = -1;//記錄表記裡最小的那筆timerid
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					Alarm alarm = new Alarm(cur);
					SNOOZE_ID = Integer.toString(alarm.id);
					time = prefs.getLong("snooze" + SNOOZE_ID, -1);
					// Example: at 10:00, alarm 3 ending 09:55 is cleared, and between alarm 5 at
					// 10:10 and alarm 7 at 10:05 the method returns 7.
					if (time != -1) {
						if (time < now) {
							clearSnoozePreference(context, alarm.id, prefs);
						} else if (time < minTime) {
							minTime = time;
							snoozeId = alarm.id;
						}
					}
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return snoozeId;
	}

	public static long calculateAlarm(Alarm alarm) {

		// Returns epoch milliseconds of the next occurrence, counted from the current time.
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek)
				.getTimeInMillis();
	}

	// 找下一個通知的時間
	public static Calendar calculateAlarm(int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek) {
		// start with now
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);

		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);

		// wrap hours past midnight
		if (hour >= 24) {
			// Hours of 24 or more wrap, so 25 becomes 1; minutes are not wrapped.
			hour %= 24;
		}
		// if alarm is behind current time, advance one day
		//如果小時比當前小時小，或是小時一樣但是分鐘比當前的小，都增加一天
		if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		//計算完要加“明天的”day的時間
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Day offset reported by DaysOfWeek for this candidate; only a positive offset moves the
		// date forward.
		int addDays = daysOfWeek.getNextAlarm(c);
		if (addDays > 0)
			c.add(Calendar.DAY_OF_WEEK, addDays);
		return c;
	}

	// next occurrence of the alarm time, ignoring repeat days
	public static Calendar calculateUseOnceAlarm(Alarm alarm) {
		// start with now
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);

		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// if alarm is behind current time, advance one day
		//如果小時比當前小時小，或是小時一樣但是分鐘比當前的小，都增加一天
		if (alarm.hour < nowHour || alarm.hour == nowHour && alarm.minutes <= nowMinute) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		//計算完要加“明天的”day的時間
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	//拿到下一次時間
	public static Calendar calculateNextAlarm(Alarm alarm) {
		// Starts from the stored time; a 0 (repeating) is first replaced by the computed next
		// occurrence.
		long alarmNextAlarmTime = alarm.time;
		if (alarmNextAlarmTime == 0) {
			alarmNextAlarmTime = calculateAlarm(alarm.hour, alarm.minutes,
					alarm.daysOfWeek).getTimeInMillis();
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarmNextAlarmTime);
		c.set(Calendar.SECOND, 0);

		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);

		// if alarm is behind current time, advance one day
		//如果小時比當前小時小，或是小時一樣但是分鐘比當前的小，都增加一天
		if (alarm.hour < nowHour || alarm.hour == nowHour && alarm.minutes <= nowMinute) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		//計算完要加“明天的”day的時間
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int addDays = alarm.daysOfWeek.getNextAlarm(c);
		if (addDays > 0)
			c.add(Calendar.DAY_OF_WEEK, addDays);
		return c;
	}

	public static String formatTime(final Context context,
			int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek) {
		/*generate time*/
		Calendar c = calculateAlarm(hour, minute, daysOfWeek);
		// Time of day only, in the clock mode from get24HourModeInAlarmClock.
		return formatTime(context, c,false);
	}

	public static String formatTime(final Context context, Calendar c,boolean isShowDate) {
		StringBuilder returnString = new StringBuilder();
		//會有月日的情況
		if (isShowDate) {
			// A date-bearing format when isShowDate is set, otherwise time of day only; a null
			// calendar yields an empty string.
			returnString.append(c == null ? "" :
				TimeFormatter.formatWithoutSecond(new Date(c.getTimeInMillis()), context));
		}else{
			returnString.append(c == null ? ""
					: TimeFormatter.formatWithoutDateWithoutSecond(get24HourModeInAlarmClock(context), new Date(c.getTimeInMillis())));
		}
		return returnString.toString();
	}
	//標準24小時
	public static boolean get24HourModeInAlarmClock(Context context) {
		// Both 24-hour getters read the same "time_format" preference, which defaults to 24-hour.
		return context.getSharedPreferences(Timers4Me.PREFS_NAME, 0)
		.getBoolean("time_format", true);
	}
	public static boolean get24HourModeInTimer(Context context) {
		return context.getSharedPreferences(Timers4Me.PREFS_NAME, 0)
		.getBoolean("time_format", true);
	}
	// 將反應給Manager選擇要不要更新
	public static void updateAlarmNotification(Context context,boolean isSendOrCancel, String label, String message){
		MyNotificationManager notificationManager = new MyNotificationManager(context);
		SharedPreferences prefs = context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		boolean alarmSetting = prefs.getBoolean(
				"alarm_clock_show_icon_in_status_bar", true);
		// With the status-bar setting off, any request only cancels. A send first cancels, then
		// posts a new notification carrying the label and message.
		if (alarmSetting) {
		    if (isSendOrCancel) {
		    	notificationManager.cancelAlarmNotification();
		    	notificationManager.setAlarmNotification(new Intent(context,	AlarmClock.class),
						R.drawable.ic_stat_clock, null, 2, 134217728, 4,
						label, message);
			}else{
				notificationManager.cancelAlarmNotification();
			}
		}else{
			notificationManager.cancelAlarmNotification();
		}
	}
	
	public static void updateAlarmSnoozeNotification(Context context,Boolean isSendOrCancel,int id,long time){
		MyNotificationManager notificationManager = new MyNotificationManager(context);
		getAlarm(context.getContentResolver(), id);
		context.getSharedPreferences(
				Timers4Me.PREFS_NAME, 0);
		// Only a cancel request changes anything here.
		if (!isSendOrCancel) {
			notificationManager.cancelAlarmSnooze();
		}
	}

	public static void insertTimerLog(Context context, int snoozeId) {
		// -1 means no snooze and is skipped. getAlarm must find the row, since its fields are read
		// directly.
		if(snoozeId!=-1){
			Alarm mAlarm = getAlarm(context.getContentResolver(), snoozeId);
			// Today's date at the alarm's hour and minute; milliseconds keep the current value.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, mAlarm.hour);//設定指定小時
			c.set(Calendar.MINUTE, mAlarm.minutes);//設定指定分
			c.set(Calendar.SECOND, 0);
			// Example: alarm 07:00, now 07:12:30 gives 750000 ms, stored as 750 seconds of snooze.
			long diffWithOriginTime = System.currentTimeMillis()-c.getTimeInMillis();
			TimerLogInfo timerLogInfo = new TimerLogInfo();
			timerLogInfo.setTimerID(mAlarm.id);
			timerLogInfo.setIconUri(mAlarm.iconUriString);
			timerLogInfo.setCategoryId(mAlarm.categoryId);
			timerLogInfo.setLabelColor(mAlarm.labelcolor);
			timerLogInfo.setTimerLabel(mAlarm.label);
			timerLogInfo.setEndTimestamp(new Date(c.getTimeInMillis()));
			timerLogInfo.setStartTimestamp(new Date(c.getTimeInMillis()));
			timerLogInfo.setSnoozeDuration((int) (diffWithOriginTime/1000));
			insertTimerLogInfo(context, timerLogInfo);
		}
	}

	// 寫入資料庫
	private static void insertTimerLogInfo(Context context,
			TimerLogInfo timerLogInfo) {
		// The application object must be Timers4Me, or the cast throws ClassCastException.
		Timers4Me timers4Me=(Timers4Me)context.getApplicationContext(); 
		timers4Me.myDataBaseAdapter.insertTimerLogInfo(timerLogInfo);
	}

	public static String formatTime(final Context context,
			int hour, int minute, Alarm.DaysOfWeek daysOfWeek, int daysMode) {
		Calendar c = calculateAlarm(hour, minute, daysOfWeek);
		/*generate time*/
		return formatTime(context, c, false, daysMode);
	}
	public static String formatTime(final Context context, Calendar c,boolean isShowDate, int daysMode) {
		StringBuilder returnString = new StringBuilder();
		if (isShowDate) {
			returnString.append(c == null ? "" :
				TimeFormatter.formatWithoutSecond(new Date(c.getTimeInMillis()), context));
		}else{
			// daysMode 2 uses formatWithoutDate with the timer clock setting; other modes use the
			// minute-only alarm clock format.
			if(daysMode==2)
				returnString.append(c == null ? ""
						: TimeFormatter.formatWithoutDate(get24HourModeInTimer(context), new Date(c.getTimeInMillis())));
			else
				returnString.append(c == null ? ""
					: TimeFormatter.formatWithoutDateWithoutSecond(get24HourModeInAlarmClock(context), new Date(c.getTimeInMillis())));
		}
		// Mode 0 appends the "today" string and mode 1 the "tomorrow" string; any other value
		// appends nothing.
		if(daysMode==0)
			returnString.append(", "+context.getString(R.string.today));
		else if(daysMode==1)
			returnString.append(", "+context.getString(R.string.tomorrow));
		return returnString.toString();
	}
}
