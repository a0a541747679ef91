/*
 * Handles alarm broadcasts, with the path chosen by the intent action. A cancel_snooze broadcast
 * either stops a snoozed timer or ends the next snoozed alarm. An ALARM_ALERT broadcast, or an
 * UPDATE_NOTIFY broadcast that first refreshes the next alert, rebuilds the Alarm from raw parcel
 * bytes and reschedules or disables it. It then takes a shared wake lock if none is held and opens
 * AlertActivity with the alarm.
 */
package com.telmelio.timers4meplus.broadcast;

import app.alarm.Alarm;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.AlarmInfo;

import alarm.player.NotificationHelper;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlertActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.PowerManager;

import app.events.DebugLog;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, Intent intent) {
		DebugLog.log("intent action: " + intent.getAction());
		if ("alarm_killed".equals(intent.getAction())) {
			return;
		}

		if ("cancel_snooze".equals(intent.getAction())) {
			// Snooze cancelled for a timer
			boolean isTimer = intent.getBooleanExtra("isTimer", false);
			int snoozeId = intent.getIntExtra("id", -1);
			// Only a timer snooze with a real id takes this path; without the isTimer flag the
			// code falls through to the alarm case below, even when an id was sent.
			if (isTimer && snoozeId != -1) {
				try {
					AlarmManagerHelper alarmHelper = new AlarmManagerHelper(context, 5);
					AlarmInfo paused = alarmHelper.getAlarm(snoozeId);
					// If the helper still knows the timer, stopping it with its totalTime handles
					// the snooze; otherwise only the snooze schedule and its notification are
					// cleared. Any exception is swallowed so the next-alert refresh below still
					// runs.
					if (paused != null) {
						alarmHelper.stopTimer(snoozeId, paused.totalTime);
					} else {
						AlarmUtils.cancelSnoozeIfSet(context, snoozeId);
						NotificationHelper snoozeNotification = new NotificationHelper(context);
						snoozeNotification.cancelSnooze();
					}
				} catch (Exception ignored) {
				}
				AlarmUtils.updateNextAlert(context);
				return;
			}
			// Ends the next snoozed alarm. A repeating alarm (weekly repeat or custom type) moves
			// to its next occurrence and stays enabled; a one-shot alarm, or a custom one with no
			// next occurrence, is disabled.
			int alarmId = AlarmUtils.getNextSnoozedAlarmId(context);
			// With no snoozed alarm (id -1), only the snooze notification is removed.
			if (alarmId != -1) {
				AlarmUtils.logAlarmDismissal(context, alarmId);
				Alarm alarm = AlarmUtils.loadAlarm(context.getContentResolver(), alarmId);
				if (alarm != null) {
					if (alarm.days.hasDays() || alarm.extraFourteen != 0) {
						Calendar nextLast;
						if (alarm.extraFourteen != 0) {
							SharedPreferences snoozePrefs = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
							nextLast = AlarmUtils.nextTriggerTime(alarm, Calendar.getInstance(), snoozePrefs);
						} else {
							nextLast = AlarmUtils.computeFirstOccurrence(alarm);
						}
						if (nextLast != null) {
							alarm.createdTime = nextLast.getTimeInMillis();
							alarm.vibrate = true;
							AlarmUtils.updateAlarm(context, alarm);
							AlarmUtils.enableAlarm(context, alarm.id, true);
						} else {
							AlarmUtils.enableAlarm(context, alarm.id, false);
						}
					} else {
						AlarmUtils.enableAlarm(context, alarmId, false);
					}
				}
				AlarmUtils.cancelSnoozeIfSet(context, alarmId);
				NotificationHelper snoozeNotification = new NotificationHelper(context);
				snoozeNotification.cancelSnooze();
			} else {
				NotificationHelper snoozeNotification = new NotificationHelper(context);
				snoozeNotification.cancelSnooze();
			}
			AlarmUtils.updateNextAlert(context);
			return;
		}

		// UPDATE_NOTIFY refreshes the next alert and then continues into the alert handling below;
		// any action other than these two stops here.
		if ("com.telmelio.timers4me.UPDATE_NOTIFY".equals(intent.getAction())) {
			AlarmUtils.updateNextAlert(context);
		} else if (!"com.telmelio.timers4me.ALARM_ALERT".equals(intent.getAction())) {
			return;
		}
		Calendar now = Calendar.getInstance();
		SharedPreferences stats = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
		// Get the alarm from the intent
		byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
		Parcel in = null;
		Alarm alarm = null;
		// The alarm arrives as marshalled bytes, so the read position must be reset to 0 after
		// unmarshall, or createFromParcel would start reading at the end of the data.
		if (data != null) {
			in = Parcel.obtain();
			in.unmarshall(data, 0, data.length);
			in.setDataPosition(0);
			alarm = Alarm.CREATOR.createFromParcel(in);
		}

		if (alarm == null) {
			// Make sure we set the next alert if needed.
			AlarmUtils.updateNextAlert(context);
		} else {
			// Disable the snooze alert if this alarm is the snooze.
			AlarmUtils.cancelSnoozeIfSet(context, alarm.id);
			boolean setNextAlert = false;
			if (alarm.days.hasDays() || alarm.extraFourteen != 0) {
				setNextAlert = true;
			}

			// A non-repeating alarm with no date (year 0) is one-shot and is disabled as it fires.
			if (!setNextAlert && alarm.extraEleven == 0) {
				AlarmUtils.enableAlarm(context, alarm.id, false);
			} else {
				if (setNextAlert) {
					if (alarm.extraFourteen != 0) {
						Calendar next = null;
						// With extraEighteen 3 and a positive extraTwenty, the stored repeat count
						// rises by one per firing, capped at extraTwenty: with extraTwenty 5, a
						// count of 4 becomes 5 and a count of 5 stays 5. The increment is made
						// before the same preferences are passed to nextTriggerTime.
						if (stats != null && alarm.id > 0 && alarm.extraEighteen == 3 && alarm.extraTwenty > 0) {
							String rcKey = AlarmUtils.repeatCountKey(alarm.id);
							int count = stats.getInt(rcKey, 0);
							if (count < alarm.extraTwenty) {
								stats.edit().putInt(rcKey, count + 1).apply();
							}
						}
						next = AlarmUtils.nextTriggerTime(alarm, Calendar.getInstance(), stats);
						// Steps past any trigger time that is not in the future, at most 32 times,
						// starting each search one second after the last result. For example, a
						// result of 08:00:00 at a clock time of 08:00:05 makes the next search
						// start at 08:00:01. A null result ends the loop and disables the alarm.
						int guard = 0;
						while (next != null && next.getTimeInMillis() <= System.currentTimeMillis() && guard < 32) {
							Calendar afterPast = (Calendar) next.clone();
							afterPast.add(Calendar.SECOND, 1);
							next = AlarmUtils.nextTriggerTime(alarm, afterPast, stats);
							guard++;
						}
						if (next != null) {
							alarm.createdTime = next.getTimeInMillis();
							alarm.vibrate = true;
							AlarmUtils.updateAlarm(context, alarm);
							AlarmUtils.enableAlarm(context, alarm.id, true);
						} else {
							AlarmUtils.enableAlarm(context, alarm.id, false);
						}
						AlarmUtils.updateNextAlert(context);
					} else {
						Calendar nextW = AlarmUtils.computeFirstOccurrence(alarm);
						alarm.createdTime = nextW.getTimeInMillis();
						alarm.vibrate = true;
						AlarmUtils.updateAlarm(context, alarm);
						AlarmUtils.enableAlarm(context, alarm.id, true);
						AlarmUtils.updateNextAlert(context);
					}
				} else {
					// Reached only when extraEleven is set: the alarm is disabled when the current
					// hour and minute equal its own, and otherwise the next alert is just
					// refreshed.
					if (alarm.extraEleven != 0 && now.get(Calendar.HOUR_OF_DAY) == alarm.hour && now.get(Calendar.MINUTE) == alarm.minute) {
						AlarmUtils.enableAlarm(context, alarm.id, false);
					} else {
						AlarmUtils.updateNextAlert(context);
					}
				}
			}

			AlarmManagerHelper alarmQueue = Timers4MePlus.getAlarmQueue();
			// A wake lock is created only when the shared queue holds none, so repeated alerts do
			// not stack locks; it is kept in the queue's secondary field and is not released here.
			if (alarmQueue.secondary == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Timers4Me");
				alarmQueue.secondary = wakeLock;
				wakeLock.acquire();
			}
			Intent setupAlarmTimer = new Intent(context, AlertActivity.class);
			setupAlarmTimer.putExtra("intent.extra.alarm", alarm);
			// When the app is in the background, CLEAR_TASK makes the alert open in a fresh task
			// instead of on top of an old one.
			if (((Timers4MePlus) context.getApplicationContext()).isAppInForeground()) {
				setupAlarmTimer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			} else {
				setupAlarmTimer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			}
			context.startActivity(setupAlarmTimer);
		}
	}
}
