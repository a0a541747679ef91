package compat;

import android.app.NotificationManager;

/**
 * Whether the user lets the app post notifications. The alert screens check it before showing the
 * snooze notification.
 */
public final class NotificationPermissions {

    private NotificationPermissions() {
    }

    /**
     * False when notifications for the app are blocked. The user is never asked anything here.
     */
    public static boolean hasNotificationAccess(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
