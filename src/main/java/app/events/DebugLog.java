package app.events;

import android.util.Log;

/**
 * The app's debug log: one line per call in logcat under the "Timers4MePlus" tag.
 */
public final class DebugLog {

    private static final String TAG = "Timers4MePlus";

    private DebugLog() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null", because Log.d throws on a null message.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
