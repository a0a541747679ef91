package screen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

/**
 * Orientation of the full-screen timer (AlarmList) and the alarm screen (AlertActivity). Their
 * landscape mode follows the sensor; with auto-rotate off they leave the orientation to the system.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /** True when the user has auto-rotate on. */
    public static boolean canRotate(Activity activity) {
        // The default 0 treats a missing setting as auto-rotate off.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Landscape either way round; from portrait this recreates the activity. */
    public static void lockLandscape(Activity activity) {
        // Sensor landscape allows both landscape directions, following the device.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
