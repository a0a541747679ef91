// Stand-in for Google Mobile Ads (the ad client's internal singletons); no ad ever loads.
package adsinternal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** The ad client's shared services: an intent launcher and an error reporter. */
public final class AppSingletons {
    public static final AppSingletons instance = new AppSingletons();

    public final Launcher launcher = new Launcher();
    public final ErrorReporter errorReporter = new ErrorReporter();

    /** Starts the activities an ad click asks for. */
    public static final class Launcher {
        /** Opens the URI in a viewer; 5 means it was started. */
        public int launchUri(Context context, Uri uri) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
            return 5;
        }

        public void startActivity(Context context, Intent intent) {
            context.startActivity(intent);
        }

        /** Gives the intent the launcher's extras; the stand-in adds none. */
        public void prepareIntent(Context context, Intent intent) {
        }
    }

    /** Reports internal errors; the stand-in only logs them. */
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.w("Ads", where, error);
        }
    }
}
