/*
 * Handles three broadcast actions. After boot, if the auto_start_status preference is true (the
 * default), it starts TimerService, as a foreground service from Android O on. An early-ring
 * broadcast posts an ongoing notification with the minutes left and the label, built from a custom
 * layout with an image URI or from a category icon. A trigger broadcast takes the shared wake lock
 * if none is held and opens TriggerActivity for the reminder id.
 */
package com.telmelio.timers4meplus.broadcast;


import app.alarm.AlarmDatabase;
import app.alarm.AlarmManagerHelper;

import alarm.player.NotificationHelper;

import app.timer.Category;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.service.TimerService;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, Intent intent) {
		String mAction = intent.getAction();
		Log.w("Timers4Me", "MyBroadcastReceiver onReceive:" + mAction);
		SharedPreferences settings = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
		boolean auto_start_status = settings.getBoolean("auto_start_status", true);

		// A boot broadcast with auto start turned off goes to the else branch, where it matches
		// neither action, so nothing happens.
		if ((mAction.equals("android.intent.action.BOOT_COMPLETED")) && (auto_start_status)) {
			final Intent update_service = new Intent(context, TimerService.class);
			try {
				AlarmDatabase db = ((Timers4MePlus) context.getApplicationContext()).database;
				// Failures from this database call are swallowed so the service start below still
				// runs.
				if (db != null) {
					db.hasActiveAlarms();
				}
			} catch (Exception ignored) {
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				app.core.NotificationHelper.startForegroundServiceCompat(context, update_service);
			} else {
				context.startService(update_service);
			}
		} else {

			if (mAction.equals("com.telmelio.timers4me.earlyring")) {
				String mLabel = intent.getStringExtra("label");
				int mIcon = intent.getIntExtra("category", 0);
				String mIconUri = intent.getStringExtra("iconuri");
				int mInt = 60;
				// The earlyring extra is divided by 60 with integer division and shown with minute
				// units: 300 gives 5 with the plural unit, 60 gives 1 with the singular unit, and
				// 90 also gives 1.
				int earlyringtime = (int) (intent.getLongExtra("earlyring", 0) / mInt);
				String mText;
				String units;

				if (earlyringtime == 1) {
					units = context.getString(R.string.setcustnotification_minute);
				} else {
					units = context.getString(R.string.setcustnotification_minutes);
				}

				// 通知集合
				NotificationHelper notifications = new NotificationHelper(context);

				// The custom layout is used only when an image URI was sent and the device model
				// is not the one excluded by name; otherwise the category icon path is taken.
				if ((mIconUri != null) && !(Build.MODEL.equals("Kindle Fire"))) {
					Uri notificationSoundURI = Uri.parse(mIconUri);
					int notificationID = 6;
					String title = earlyringtime + units + context.getString(R.string.setcustnotification_earlyring) + mLabel;
					Intent alarmList = new Intent(context, AlarmList.class);
					String pkgName = context.getPackageName();
					RemoteViews remoteView = new RemoteViews(pkgName, R.layout.setcustnotification);
					remoteView.setImageViewUri(R.id.icon_status_bar_notification, notificationSoundURI);
					remoteView.setTextViewText(R.id.title_status_bar_notification, title);
					remoteView.setTextViewText(R.id.content_status_bar_notification, mLabel);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, alarmList, PendingIntent.FLAG_IMMUTABLE);

					// setChannelId和setBuilder
					if (NotificationHelper.sdkInt >= 26) {
						NotificationHelper.channelId = "setCustom";
						notifications.createChannel("setCustom", 2, "setCustomNotification");
						notifications.builder = app.core.NotificationHelper.createNotificationBuilder(context, NotificationHelper.channelId);
					}

					// The notification is ongoing and not auto-cancelled, so tapping it, which
					// opens AlarmList, leaves it in place.
					notifications.builder.setSmallIcon(R.drawable.ic_notification).setAutoCancel(false).setOngoing(true).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setContent(remoteView).setTicker(context
							.getString(R.string.setcustnotification_earlyringTicker) + mLabel).setContentIntent(contentIntent);

					// Both early-ring paths post with id 6, so a new early-ring notice replaces
					// the previous one.
					notifications.manager.notify(notificationID, notifications.builder.build());
				} else {
					// mIcon is reused here: the category number from the intent is turned into a
					// drawable id.
					mIcon = Category.getIconId(mIcon);
					int notificationRemindID = 6;
					mText = context.getString(R.string.setcustnotification_earlyringTicker) + mLabel;
					Intent alarmList = new Intent(context, AlarmList.class);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, alarmList, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

					// setChannelId和setBuilder
					if (NotificationHelper.sdkInt >= 26) {
						NotificationHelper.channelId = "setTimer";
						notifications.createChannel("setTimer", 2, "setTimerEarlyRingNotification");
						notifications.builder = app.core.NotificationHelper.createNotificationBuilder(context, NotificationHelper.channelId);
					}

					notifications.builder.setSmallIcon(mIcon).setTicker(mText).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setAutoCancel(false).setOngoing(true).setContentTitle(mLabel).setContentText(mText)
							.setContentIntent(contentIntent);

					notifications.manager.notify(notificationRemindID, notifications.builder.build());
				}
			} else if (mAction.equals("com.telmelio.timers4me.TRIGGER_ALARM")) {
				Timers4MePlus ref = (Timers4MePlus) context.getApplicationContext();
				AlarmManagerHelper alarmQueue = Timers4MePlus.getAlarmQueue();
				// The same shared wake-lock rule as the alarm receiver applies: a lock is made and
				// acquired only when the queue's secondary field is empty.
				if (alarmQueue.secondary == null) {
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Timers4Me");
					alarmQueue.secondary = wakeLock;
					wakeLock.acquire();
				}
				int alarmId = intent.getIntExtra("id", -1);
				boolean isTask = intent.getBooleanExtra("isTask", false);
				// Ids of 0 or below, including the -1 default for a missing extra, launch nothing.
				if (alarmId > 0) {
					Intent setupAlarmTimer = new Intent(context, TriggerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ReminderID", alarmId);
					// isTask is put in the bundle only when true, while isFromBroadcast is set on
					// every launch from here.
					if (isTask) {
						bundle.putBoolean("isTask", isTask);
					}
					bundle.putBoolean("isFromBroadcast", true);
					setupAlarmTimer.putExtras(bundle);
					if (ref.isAppInForeground()) {
						setupAlarmTimer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					} else {
						setupAlarmTimer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					}
					context.startActivity(setupAlarmTimer);
				}
			}
		}
	}
}
