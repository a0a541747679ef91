/*
 * Posts one notification with a given message and the email subject prefix string as its title.
 * Tapping it opens StartPage, and it clears itself once tapped.
 */
package app.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;
import com.telmelio.timers4meplus.activity.StartPage;

public abstract class NotificationHelper {
    static {
        Environment.getDataDirectory().toString();
        Environment.getDataDirectory().toString();
    }

    public static void showBackupNotification(String message, CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity) {
        NotificationManager manager = (NotificationManager) cloudBackupAndRestoreActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O. Creating the "backup" channel on every call is
        // allowed and reuses the same id, while older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("backup", "Backup", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(cloudBackupAndRestoreActivity, "backup");
        } else {
            builder = new Notification.Builder(cloudBackupAndRestoreActivity);
        }
        builder.setSmallIcon(R.drawable.ic_backup);
        builder.setAutoCancel(true);
        builder.setContentTitle(cloudBackupAndRestoreActivity.getString(R.string.email_subject_prefix));
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(cloudBackupAndRestoreActivity, StartPage.class);
        intent.setFlags(268435456);
        // Request code and notification id are both 11, so each new call replaces the previous
        // notification from this method instead of stacking.
        builder.setContentIntent(PendingIntent.getActivity(cloudBackupAndRestoreActivity, 11, intent, 67108864));
        manager.notify(11, builder.build());
    }
}
