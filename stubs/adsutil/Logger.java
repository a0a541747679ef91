// Stand-in for Google Mobile Ads (the ad client's debug log); no ad ever loads.
package adsutil;

import android.util.Log;

/** Debug messages of the ad client. */
public final class Logger {
    public static void debug(String message) {
        Log.d("Ads", message);
    }
}
