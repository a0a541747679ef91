package app.compat;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationManagerCompat {
    /**
     * Guards the cached listener string and the package set built from it.
     */
    public static final Object sEnabledNotificationListenersLock = new Object();
    public static String sEnabledNotificationListeners;
    public static final Object sLock = new Object();
    public static HashSet sEnabledNotificationListenerPackages = new HashSet();
    /**
     * The side-channel manager (a Handler.Callback and ServiceConnection in androidx.core, which
     * keeps that class private); nothing here creates one.
     */
    public static Object sSideChannelManager;
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        // Same as the Context.NOTIFICATION_SERVICE string.
        this.mNotificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void cancelNotification() {
        // Cancels only the notification with a null tag and id 7; another tag with id 7 is not
        // affected.
        this.mNotificationManager.cancel(null, 7);
    }

}
