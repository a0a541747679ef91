// Stand-in for Google Mobile Ads (the ad client's log); no ad ever loads.
package adsclient;

import android.util.Log;

/** Warnings and errors of the ad client. */
public final class Logs {
    public static void warn(String message) {
        Log.w("Ads", String.valueOf(message));
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
