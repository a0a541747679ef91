/*
 * Builds and posts the app's snooze, stopwatch, status-icon and wear notifications through one
 * shared Notification.Builder, and cancels them by fixed ids. On Android O and later each posting
 * method first registers its channel, stores the channel id in the static channelId and takes a
 * fresh builder from app.core.NotificationHelper. Before O, notifySnooze and notifyStopWatch
 * create a plain builder, while updateStatusNotification and notifyWear keep building on whatever
 * builder the previous call left. Posting again under the same id replaces that notification.
 */
package alarm.player;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.TriggerActivity;
import com.telmelio.timers4meplus.broadcast.AlarmReceiver;
import com.telmelio.timers4meplus.service.RunningBackgroundService;

public final class NotificationHelper {

  /**
   * Static, so shared by every instance; each method writes it just before building, so it only
   * holds the latest channel used.
   */
  public static String channelId;
  /**
   * Read once when the class loads; every version check below compares against it.
   */
  public static final int sdkInt = Build.VERSION.SDK_INT;
  public static final int timerNotificationId = 2;
  /**
   * Request code of the stopwatch's content PendingIntent, not a notification id.
   */
  public static final int requestCode = 3;
  public static final int stopWatchNotificationId = 4;
  public static final int snoozeNotificationId = 5;
  /** Request code of the alarm clock's cancel-snooze broadcast; negative so it never equals a
   * timer id, which the timer snooze intents use as their request code. */
  public static final int SNOOZE_REQUEST_CODE = -1;

  public final Context context;
  public final NotificationManager manager;
  /**
   * Replaced on O and later by every posting method; before O some methods add to the settings an
   * earlier call left on it.
   */
  public Notification.Builder builder;

  public NotificationHelper(Context ctx)
  {
    context = ctx;
    manager =
        (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    // Gives the pre-O paths that never replace the builder one to start from.
    builder = new Notification.Builder(ctx);
  }

  //**** SNOOZE NOTIFICATION *****//

  public final void notifySnooze(String title, String text, PendingIntent intent, PendingIntent actionIntent) {
    int icon = R.drawable.ic_stat_timer;
    final Context ctx = this.context;

    if (sdkInt >= Build.VERSION_CODES.O) {
      channelId = "snooze";
      createChannel("snooze", NotificationManager.IMPORTANCE_DEFAULT, "Snooze");
      this.builder = app.core.NotificationHelper.createNotificationBuilder(ctx, channelId);
    } else {
      builder = new Notification.Builder(ctx);
    }

    // Ongoing keeps it from being swiped away, while auto-cancel still clears it when the content
    // is tapped.
    this.builder
        .setSmallIcon(icon)
        .setAutoCancel(true)
        .setOngoing(true)
        .setWhen(System.currentTimeMillis())
        .setContentTitle(title)
        .setContentText(text);

    // Either intent may be null; the content tap and the cancel button are added only when given.
    if (intent != null) {
      this.builder.setContentIntent(intent);
    }

    if (actionIntent != null) {
      final String action = ctx.getString(R.string.cancel);
      this.builder.addAction(icon, action, actionIntent);
    }

    Notification n = this.builder.build();
    // A fixed id, so each new snooze notice replaces the previous one.
    manager.notify(snoozeNotificationId, n);
  }

  //*** CANCELLER ****//

  public final void cancelAlarmNotifications() {
    // Cancelling an id that is not showing does nothing, so every id is cleared unconditionally.
    if (manager != null) {
      boolean serviceRunning = RunningBackgroundService.running;
      // 0 is the status notification from updateStatusNotification and 4, below, is the stopwatch;
      // 6 and 1 are cleared as well.
      manager.cancel(0);
      manager.cancel(6);

      try {
        manager.cancel(1);
      } catch (Exception ignore) { }

      try {
        manager.cancel(stopWatchNotificationId);
      } catch (Exception ignore) { }
    }
  }

  public final void cancelSnooze() {
    if (manager != null) {
      manager.cancel(snoozeNotificationId);
    }
  }

  //*** CHANNEL CREATOR ****//
  public final void createChannel(String channelId, int importance, String channelName) {
    // The channel passes through silenceChannel before it is registered.
    NotificationChannel notificationChannel = app.core.NotificationHelper.createChannel(channelId, importance, channelName);
    app.core.NotificationHelper.silenceChannel(notificationChannel);

    // Registering an existing channel id again does not change the importance it was first created
    // with.
    this.manager.createNotificationChannel(notificationChannel);
  }

  public final void cancelTimerNotification() {
    if (manager != null) {
      manager.cancel(timerNotificationId);
    }
  }

  // show a snooze notification with a cancel snooze action (used when snooze is active)
  public final void showSnoozeWithAction(TriggerActivity activity, String title, String text,
                                   PendingIntent openAppIntent, int id) {
    // Broadcast to AlarmReceiver with action "cancel_snooze", marked as a timer and carrying its
    // id.
    Intent cancelIntent = new Intent(activity, AlarmReceiver.class);
    cancelIntent.setAction("cancel_snooze");
    cancelIntent.putExtra("isTimer", true);
    cancelIntent.putExtra("id", id);
    // The timer id doubles as request code, so each timer keeps its own PendingIntent instead of
    // overwriting another timer's extras.
    PendingIntent cancelPending =
        PendingIntent.getBroadcast(activity, id, cancelIntent, PendingIntent.FLAG_IMMUTABLE);

    // Posted under the single snooze id, so only one snooze notice shows at a time whatever the
    // timer id.
    notifySnooze(title, text, openAppIntent, cancelPending);
  }

  //**** STOPWATCH NOTIFICATION *****//

  public final void notifyStopWatch(Intent intent, String title, String text) {
    int icon = R.drawable.ic_stat_stopwatch;
    final Context ctx = this.context;
    // Built from the fixed requestCode, so every stopwatch notification shares one PendingIntent.
    PendingIntent pending = PendingIntent.getActivity(ctx, requestCode, intent, 67108866);
    // Before O a new plain builder is used, so no earlier action or auto-cancel carries over.
    if (sdkInt >= Build.VERSION_CODES.O) {
      channelId = "setStop";
      // Low importance keeps the ongoing stopwatch notice from making a sound.
      createChannel("setStop", NotificationManager.IMPORTANCE_LOW, "setStopWatchNotification");
      this.builder = app.core.NotificationHelper.createNotificationBuilder(ctx, channelId);
    } else {
      builder = new Notification.Builder(ctx);
    }

    builder.setSmallIcon(icon)
        .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(pending)
        .setOngoing(true);

    Notification n = this.builder.build();
    // Fixed id 4, so it replaces the previous stopwatch notice and is cleared by
    // cancelAlarmNotifications.
    manager.notify(stopWatchNotificationId, n);
  }

  public final void updateStatusNotification(Intent intent, int icon, String title,
      String text)
  {
    Context that = this.context;
    // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
    if (!(that instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are replaced by
    // the latest intent on every call.
    final PendingIntent pendingIntent =
        PendingIntent.getActivity(
            that,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // Before O there is no else branch, so the builder from the last call is reused with anything
    // set earlier, such as an action added by notifySnooze.
    if (sdkInt >= Build.VERSION_CODES.O) {
      channelId = "update";
      createChannel("update", NotificationManager.IMPORTANCE_LOW, "updateIconStatus");
      this.builder = app.core.NotificationHelper.createNotificationBuilder(that, channelId);
    }

    builder.setSmallIcon(icon)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(pendingIntent)
        .setAutoCancel(false)
        .setWhen(System.currentTimeMillis())
        .setDefaults(Notification.DEFAULT_LIGHTS)
        .setOngoing(true);

    final String[] databaseNames = Timers4MePlus.databaseNames;
    final SharedPreferences preferences = that.getSharedPreferences("com.telmelio.timers4me", 0);

    // When show_icon is false, every alarm notification is removed, not only the status icon.
    boolean showIcon = preferences.getBoolean("show_icon", true);

    if (!showIcon) {
      cancelAlarmNotifications();
      return;
    } else {
      final boolean running = ((Timers4MePlus) that.getApplicationContext()).database.hasActiveAlarms();

      // With no active alarms the icon stays only when timer_hide_icon_after_all_finished is true;
      // a missing preference reads as false, so all alarm notifications are cancelled.
      if (!running && !preferences.getBoolean("timer_hide_icon_after_all_finished", false)) {
        cancelAlarmNotifications();
        return;
      }
    }

    Notification n = this.builder.build();
    // Posted only when the icon is kept.
    manager.notify(0, n);
  }

  //**** Wear NOTIFICATION ****//

  public final void notifyWear(Intent intent, String title, String text, int icon, int id, boolean show) {
    Context ctx = this.context;
    int sdk = sdkInt;

    if (sdk >= Build.VERSION_CODES.O) {
      // show picks a high-importance channel with vibration; otherwise a low-importance channel
      // with lights only.
      if (show) {
        channelId = "wear";
        createChannel("wear", NotificationManager.IMPORTANCE_HIGH, "wearNotification");
      } else {
        channelId = "wear_silent";
        createChannel("wear_silent", NotificationManager.IMPORTANCE_LOW, "wearNotificationSilent");
      }

      this.builder = app.core.NotificationHelper.createNotificationBuilder(ctx, channelId);
    }

    this.builder
        .setSmallIcon(icon)
        .setContentTitle(title)
        .setContentText(text)
        .setAutoCancel(true);

    // The caller's id is both the request code and the notification id, so different ids show side
    // by side and a repeated id replaces its earlier notice and intent.
    if (intent != null) {
      PendingIntent pend = PendingIntent.getActivity(ctx, id, intent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      this.builder.setContentIntent(pend);
    }

    // Before O there are no channels, so priority stands in for channel importance.
    if (show) {
      this.builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
      if (sdk < Build.VERSION_CODES.O) {
        this.builder.setPriority(Notification.PRIORITY_HIGH);
      }
    } else {
      this.builder.setDefaults(Notification.DEFAULT_LIGHTS);
      if (sdk < Build.VERSION_CODES.O) {
        this.builder.setPriority(Notification.PRIORITY_LOW);
      }
    }

    // post through the compat manager, which uses its side channel when the notification asks for it
    Notification n = this.builder.build();
    NotificationManagerCompat.from(ctx).notify(id, n);
  }
}
