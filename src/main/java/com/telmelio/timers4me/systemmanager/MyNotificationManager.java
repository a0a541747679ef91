/*
 * Wraps the system notification service to post and remove the app's notifications. These cover an
 * ongoing status-bar entry, an LED flash, alarm, stopwatch and snooze entries, and early-ring
 * alerts. Each kind is posted under its own id: a static code here, the caller's requestCode, or
 * the literal 6. Posting again with the same id replaces the earlier entry, and the matching
 * cancel method removes it. Most methods build a Notification.Builder, wrap an Intent in a
 * PendingIntent and call notify on the manager fetched in the constructor. wearNotification goes
 * through NotificationManagerCompat instead.
 */
package com.telmelio.timers4me.systemmanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.activity.AlarmList;
import com.telmelio.timers4me.broadcast.AlarmReceiver;
import com.telmelio.timers4me.service.RunningBackgroundService;

public class MyNotificationManager {

	/**
	 * Notification ids for the LED flash (2), alarm (3), stopwatch (4) and snooze (5); the first
	 * two also serve as PendingIntent request codes, and id 6, used by both early-ring methods, is
	 * written as a literal below.
	 */
	private static int flashesLedRequestCode = 2;
	private static int alarmRequestCode = 3;
	private static int stopWatchRequestCode = 4;
	private static int snoozeAlertRequestCode = 5;
	
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Assigned only when wearNotification runs.
	 */
	private NotificationManagerCompat wearNotificationManager;
	
	public MyNotificationManager(Context c){
		this.context = c;
		// Every notify and cancel call goes through this manager; the cancel methods check it for
		// null first.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	
	/**
	 * Wear通知
	 * @param intent 點擊通知時開啟的意圖
	 * @param contentTitle 標題
	 * @param contentText 文字
	 * @param icon icon
	 * @param requestCode 通知ID
	 * @param isvibrate 是否使用全部默認(含震動)
	 * @param isclose
	 * @param timerstatus
	 * @param flags
	 */
	public void wearNotification(Intent intent, String contentTitle, String contentText,int icon, int requestCode, boolean isvibrate, boolean isclose, String timerstatus, int flags){

		// Request code 0 with no flags: a later call with an equal intent gets back the existing
		// PendingIntent rather than a new one.
		PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_timer_category_default);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentIntent(viewPendingIntent);
        // DEFAULT_ALL adds the default sound and vibration; otherwise only the default lights are
        // used.
        if(isvibrate){
        	notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
        	notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        wearNotificationManager = NotificationManagerCompat.from(context);
        // Build the notification and issues it with notification manager.
        wearNotificationManager.notify(requestCode, notificationBuilder.build());
		
		
	}
	
	/**
	 * 通知管理員
	 * @param requestCode 通知ID
	 * @param intent 意圖
	 * @param flags flag
	 * @param tickerText 通知標題
	 * @param pengIntentFlags flag
	 * @param icon icon
	 * @param defaults 默認
	 * @param title 標題
	 * @param text 文字
	 * @param iconNumber
	 */
	@SuppressWarnings("deprecation")
	public void updateIconStatus(int requestCode, Intent intent, int flags, String tickerText, int pengIntentFlags, int icon, int defaults, String title, String text, int iconNumber) {
		// Starting an activity from a non-Activity context, such as a service, requires
		// FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's intent object itself.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Notification.Builder ongoingnoti = new Notification.Builder(context);
		ongoingnoti.setSmallIcon(icon);
		ongoingnoti.setContentTitle(title);
		ongoingnoti.setContentText(text);
		ongoingnoti.setAutoCancel(false);
		ongoingnoti.setWhen(System.currentTimeMillis());
		ongoingnoti.setDefaults(defaults);
		// Ongoing with auto-cancel off keeps the entry in place until code cancels it.
		ongoingnoti.setOngoing(true);
		if(tickerText!=null){
			ongoingnoti.setTicker(tickerText);
		}
		// The caller's requestCode is both the PendingIntent request code and the notification id,
		// so each id keeps its own intent.
		PendingIntent pendIntent = PendingIntent.getActivity(context, requestCode, intent, pengIntentFlags);
		
		ongoingnoti.setContentIntent(pendIntent);
		ongoingnoti.setContentTitle(title);
		ongoingnoti.setContentText(text);				
		SharedPreferences saveData = this.context.getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		// Defaults to showing the icon when the preference has never been saved.
		Boolean showIconInStatusBar = saveData.getBoolean("show_icon", true);
		if(showIconInStatusBar){
			Timers4Me timers4Me = (Timers4Me)context.getApplicationContext();
			// With the icon enabled, cancel() runs only when havePureActiveTimer returns false and
			// timer_hide_icon_after_all_finished is false; with it disabled, cancel() always runs.
			// In both cases the notify below still posts this notification.
			boolean isActivateAlarm = timers4Me.myDataBaseAdapter.havePureActiveTimer();
			if(!isActivateAlarm && !saveData.getBoolean("timer_hide_icon_after_all_finished", false)){
				cancel();
			}			
		}else{
			cancel();
		}			
		notificationManager.notify(requestCode, ongoingnoti.build());		
	}

	
	/** Set up the notification, which we put in the Status panel */

	@SuppressWarnings("deprecation")
	public void flashedLed(Intent intent, int icon, int flags, int pengIntentFlags, int defaults, String str) {
		Notification.Builder flashedledNoti = new Notification.Builder(context);
		flashedledNoti.setSmallIcon(icon);
		// Yellow LED, on for 200 ms and off for 100 ms.
		flashedledNoti.setLights(Color.YELLOW, 200, 100);
		flashedledNoti.setWhen(System.currentTimeMillis());
		PendingIntent pendIntent = PendingIntent.getActivity(context, flashesLedRequestCode, intent, pengIntentFlags);
        flashedledNoti.setContentTitle(str);
        flashedledNoti.setContentIntent(pendIntent);
        // Fixed id 2, so repeated calls replace a single entry and ledFlashesCancel removes it.
        notificationManager.notify(flashesLedRequestCode, flashedledNoti.build());
	}
	
	public void ledFlashesCancel(){
		if(notificationManager!=null){
			notificationManager.cancel(flashesLedRequestCode);
		}
	}

	/**
	 * Removes the running-service notification and id 6, the id shared by setTimerEarlyRingNotifi
	 * and setCustomNotifi.
	 */
	public void cancel() {
		if(notificationManager != null){
			notificationManager.cancel(RunningBackgroundService.NOTIFICATION_REQUEST_CODE);
			notificationManager.cancel(6);			
		}
	}

	@SuppressWarnings("deprecation")
	public void setAlarmNotification(Intent intent, int icon, String tickerText, int flags, int pengIntentFlags, int defaults, String title, String text) {
		Notification.Builder startNotification = new Notification.Builder(context);
		startNotification.setWhen(System.currentTimeMillis());
		startNotification.setSmallIcon(icon);
		startNotification.setDefaults(defaults);		
		PendingIntent pendIntent = PendingIntent.getActivity(context, alarmRequestCode, intent, pengIntentFlags);
        startNotification.setContentTitle(title);
        startNotification.setContentText(text);
        startNotification.setOngoing(true); 
        startNotification.setContentIntent(pendIntent);
        // Posted under id 3, which cancelAlarmNotification removes.
        notificationManager.notify(alarmRequestCode, startNotification.build());
	}
	
	
	public void cancelAlarmNotification(){
		if(notificationManager != null){
			notificationManager.cancel(alarmRequestCode);
		}
	}

	public void cancelStopWatchNotification(){
		if(notificationManager != null){
			notificationManager.cancel(stopWatchRequestCode);
		}
	}

	/**
	 * The context parameter, not the field, builds the intent and the notification; the manager
	 * from the constructor still posts it.
	 */
	@SuppressWarnings("deprecation")
	public void setAlarmSnoozeNotification(Context context, String title, String snoozeText){
		// Tapping sends a cancel_snooze broadcast to AlarmReceiver instead of opening an activity.
		Intent cancelSnooze = new Intent(context, AlarmReceiver.class);
		cancelSnooze.setAction("cancel_snooze");
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                cancelSnooze, 0);
		Notification.Builder n = new Notification.Builder(context);
		n.setSmallIcon(R.drawable.ic_timer_category_alarm);
		// Auto-cancel removes the entry when it is tapped, while ongoing keeps the user from
		// swiping it away.
		n.setAutoCancel(true);
		n.setOngoing(true);
		n.setContentTitle(title);
		n.setContentText(snoozeText);
		n.setContentIntent(broadcast);
		notificationManager.notify(snoozeAlertRequestCode, n.build());
	}
	
	public void cancelAlarmSnooze(){
		if(notificationManager != null){
			notificationManager.cancel(snoozeAlertRequestCode);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setStopWatchNotification(Intent intent, int icStatStopwatch, int pengIntentFlags, int flags, int defaults, String title, String text) {
		Notification.Builder startNotification = new Notification.Builder(context);
		startNotification.setSmallIcon(icStatStopwatch);
		startNotification.setWhen(System.currentTimeMillis());
		startNotification.setDefaults(defaults);
		PendingIntent pendIntent = PendingIntent.getActivity(context, alarmRequestCode, intent, pengIntentFlags);
        startNotification.setContentTitle(title);
        startNotification.setContentText(text);
        startNotification.setContentIntent(pendIntent);
        startNotification.setOngoing(true); 
        // Posted under id 4, which cancelStopWatchNotification removes.
        notificationManager.notify(stopWatchRequestCode, startNotification.build());
	}
	
	@SuppressWarnings("deprecation")
	public void setTimerEarlyRingNotifi(Intent notifyIntent, int icon, String title, String text, String ticker,int flagOngoingEvent){
		Notification.Builder mynotiNotification = new Notification.Builder(context);
		mynotiNotification.setSmallIcon(icon);
		// The ticker shows the same string as the body text.
		mynotiNotification.setTicker(text);
		mynotiNotification.setDefaults(Notification.DEFAULT_ALL);
		mynotiNotification.setAutoCancel(false);
        mynotiNotification.setOngoing(true);
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, notifyIntent, flagOngoingEvent);
        mynotiNotification.setContentTitle(title);
        mynotiNotification.setContentText(text);
        mynotiNotification.setContentIntent(pendIntent);
		// Id 6 is shared with setCustomNotifi, so each replaces the other, and cancel() removes
		// either.
		notificationManager.notify(6, mynotiNotification.build());
	}
	
	@SuppressWarnings("deprecation")
	public void setCustomNotifi(Intent notifyIntent,Uri uri,String title,String message,String text,int flagOngoingEvent) {
		Notification.Builder noti = new Notification.Builder(context);
        noti.setSmallIcon(R.drawable.ic_timer_category_alarm);
        noti.setAutoCancel(false);
        noti.setOngoing(true);
        
        // Custom layout whose image comes from the given uri, with the title and text placed in
        // their own views.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.notification_earlyring);
        remoteView.setImageViewUri(R.id.notifi_image, uri);
        remoteView.setTextViewText(R.id.notifi_text, text);
        remoteView.setTextViewText(R.id.notifi_title, title);

        noti.setDefaults(Notification.DEFAULT_ALL);
        noti.setContent(remoteView);
        // The ticker is a localized prefix string followed by the title.
        noti.setTicker(context.getString(R.string.earlyring_of_the)+title);
        // Tapping opens AlarmList through a PendingIntent with request code 0 and no flags.
        Intent inten = new Intent(context, AlarmList.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, inten, 0);
        noti.setContentIntent(pendingIntent);
        notificationManager.notify(6, noti.build());
	}
}
