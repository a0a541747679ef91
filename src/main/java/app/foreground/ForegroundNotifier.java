package app.foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Starts TimerService in the foreground with its ongoing notification (id 1). From API 29 the
 * foreground service type must be given; it is the one the manifest declares for the service,
 * and from API 34 the system refuses the call if the manifest declares none.
 */
public final class ForegroundNotifier {

    private ForegroundNotifier() {
    }

    public static void startForegroundCompat34(Service service, Notification notification) {
        // Both helpers make the same call. A fixed id of 1 means every start replaces the one
        // notification instead of adding another.
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }

    public static void startForegroundCompat29(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
