/*
 * Thin static wrappers over platform calls for notifications, job constraints, receiver
 * registration and foreground service start. Each method makes a single platform call and adds no
 * logic of its own.
 */
package app.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlertActivity;
import com.telmelio.timers4meplus.service.TimerService;


public abstract class NotificationHelper {
    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void registerReceiverFlagged(Context context, ScreenReceiver screenReceiver, IntentFilter intentFilter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to this
        // receiver; the other register methods here pass the same flag.
        context.registerReceiver(screenReceiver, intentFilter, 4);
    }

    public static void registerReceiverNotExported(Context context, ScreenReceiver screenReceiver, IntentFilter intentFilter) {
        context.registerReceiver(screenReceiver, intentFilter, 4);
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder createServiceNotificationBuilder(TimerService timerService) {
        // Uses the same fixed channel ID as createForegroundChannel and getForegroundChannel;
        // notifications built on it show only once that channel has been created.
        return new Notification.Builder(timerService, "11111");
    }

    public static NotificationChannel createForegroundChannel() {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
        return new NotificationChannel("11111", "TimerForegroundServiceChannel", 4);
    }

    public static NotificationChannel getForegroundChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this ID has been created yet.
        return notificationManager.getNotificationChannel("11111");
    }

    public static NotificationChannel createChannel(String id, int importance, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void registerActivityReceiver(Activity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        activity.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static void silenceChannel(NotificationChannel notificationChannel) {
        // Null sound and null attributes make the channel silent; this must happen before the
        // channel is registered with the manager, because the app cannot change a channel's sound
        // afterwards.
        notificationChannel.setSound(null, null);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void registerReceiver(Context context, ScreenReceiver screenReceiver, IntentFilter intentFilter) {
        context.registerReceiver(screenReceiver, intentFilter, 4);
    }

    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        // The started service must call startForeground shortly afterwards, or the system stops it
        // with an error.
        context.startForegroundService(intent);
    }

    public static void startForegroundService(Timers4MePlus timers4MePlus, Intent intent) {
        timers4MePlus.startForegroundService(intent);
    }

    public static void registerAlertReceiver(AlertActivity alertActivity, ScreenReceiver screenReceiver, IntentFilter intentFilter) {
        alertActivity.registerReceiver(screenReceiver, intentFilter, 4);
    }
}
