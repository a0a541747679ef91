/*
 * Handler that, on message 1, checks Google Play services availability against the client
 * library's version and, for four specific error codes, posts the library's error notification
 * with a resolution intent; every other message is logged and ignored.
 */
package app.prefs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import ipc.TypedHandler;

public final class GoogleApiHandler extends TypedHandler {

    public final GoogleApiAvailability apiAvailability;
    public final Context appContext;

    public GoogleApiHandler(GoogleApiAvailability googleApiAvailability, Context context) {
        // Uses the calling thread's looper, or the main looper when the thread has none, so
        // construction works on any thread.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);

        this.apiAvailability = googleApiAvailability;
        // Keeps only the application context so the handler does not hold an activity.
        this.appContext = context.getApplicationContext();

    }

    @Override
    public final void handleMessage(Message message) {

        int what = message.what;

        if (what != 1) {
            Log.w("GoogleApiAvailability", new StringBuilder(50).append("Don't know how to handle this message: ").append(what).toString());
            return;
        }

        int errorCode = this.apiAvailability.isGooglePlayServicesAvailable(this.appContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        // Any other code, including success, posts nothing.
        if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9) {

            Context context = this.appContext;
            Intent intent = this.apiAvailability.getErrorResolutionIntent(context, errorCode, "n");

            // With no resolution intent the notification gets a null PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes an existing one for the same request.
            PendingIntent pendingIntent = (intent == null) ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            this.apiAvailability.showErrorNotification(context, new ConnectionResult(errorCode, pendingIntent));

        }
    }
}
