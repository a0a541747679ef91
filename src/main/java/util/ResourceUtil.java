package util;

import android.content.Context;

/**
 * Reads string resources for the ad loaders. The AdMob unit ids are string resources, and an empty
 * one means that kind of ad is switched off.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(Context context, int resId) {
        // Throws Resources.NotFoundException when resId names no string.
        return context.getString(resId);
    }
}
