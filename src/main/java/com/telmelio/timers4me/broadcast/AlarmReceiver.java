/*
 * Turns alarm broadcasts into an on-screen alert. A snooze cancel relaunches AlertActivity with a
 * muted copy of the upcoming alarm. An alert broadcast, or a notification refresh that falls
 * through to the same code, rebuilds the Alarm from raw parcel bytes, updates its enabled or
 * scheduled state through Alarms, then starts AlertActivity under a CPU wake lock. Unrecognized
 * actions and "alarm_killed" are ignored.
 */
package com.telmelio.timers4me.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlertActivity;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

import java.util.Calendar;

/**
 * Glue class: connects AlarmAlert IntentReceiver to AlarmAlert activity. Passes
 * through Alarm ID.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Age after which an alarm counts as stale (30 minutes)
	 */
	private final static int STALE_WINDOW = 30 * 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A killed alarm gets no reaction
		if ("alarm_killed".equals(intent.getAction())) {
			return;
		} else if ("cancel_snooze".equals(intent.getAction())) {
			// A result of -1 means no alarm is pending, so nothing is shown.
			int alarmId = Alarms.calculateNextPrefs(context);
			if (alarmId == -1) {
				return;
			}
			Alarm alarm = Alarms.getAlarm(context.getContentResolver(), alarmId);
			alarm.silent = true;
			alarm.vibrate = false;
			Class<?> intentClass = AlertActivity.class;
			AlarmAlertWakeLock.acquireCpuWakeLock(context);
			AlarmAlertWakeLock.acquireScreenWakeLock(context);
			Intent triggerAlert = new Intent(context, intentClass);
			triggerAlert.putExtra("intent.extra.alarm", alarm);
			triggerAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			context.startActivity(triggerAlert);
			return;
		} else if ("com.telmelio.timers4me.UPDATE_NOTIFY".equals(intent.getAction())) {
			// Refresh the next alert
			Alarms.setNextAlert(context);
		} else if (!"com.telmelio.timers4me.ALARM_ALERT".equals(intent.getAction())) {
			return;
		}

		Alarm alarm = null;
		final Calendar now = Calendar.getInstance();
		// The alarm arrives as marshalled Parcel bytes; without this extra no activity is started
		// and only the next alert is rescheduled.
		byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
		if (data != null) {
			Parcel in = Parcel.obtain();
			in.unmarshall(data, 0, data.length);
			// unmarshall leaves the read position at the end of the data, so it is reset to 0
			// before CREATOR reads the fields.
			in.setDataPosition(0);
			alarm = Alarm.CREATOR.createFromParcel(in);
		}
		if (alarm == null) {
			Alarms.setNextAlert(context);
		} else {
			// disable snooze
			Alarms.disableSnoozeAlert(context, alarm.id);
			// one-shot alarm without early ring: disable it
			if (!alarm.daysOfWeek.isRepeatSet() && alarm.earlyRing == 0) {
				Alarms.enableAlarm(context, alarm.id, false);
			} else if (alarm.daysOfWeek.isRepeatSet()) {
				// Enable the next alert if there is one.
				Alarms.setNextAlert(context);
			}
			// early-ring alarm reached its actual time: disable it
			else if (alarm.earlyRing != 0 && (now.get(Calendar.HOUR_OF_DAY) == alarm.hour)
					&& (now.get(Calendar.MINUTE) == alarm.minutes)) {
				Alarms.enableAlarm(context, alarm.id, false);
			} else {// otherwise schedule the next alert
				Alarms.setNextAlert(context);
			}

			Class<?> intentClass = AlertActivity.class;
			AlarmAlertWakeLock.acquireCpuWakeLock(context);
			Intent triggerAlarm = new Intent(context, intentClass);
			triggerAlarm.putExtra("intent.extra.alarm", alarm);
			Timers4Me myapp = (Timers4Me) context.getApplicationContext();
			// When the app is in the background, CLEAR_TASK also clears any existing task before
			// the alert activity starts.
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
