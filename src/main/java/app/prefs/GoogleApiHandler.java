package app.prefs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import ipc.TypedHandler;

public final class GoogleApiHandler extends TypedHandler {

    public final GoogleApiAvailabilityLight apiAvailability;
    public final Context appContext;

    /**
     * Runs on the calling thread's looper, or on the main looper when the caller has none.
     */
    public GoogleApiHandler(GoogleApiAvailabilityLight googleApiAvailability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);

        this.apiAvailability = googleApiAvailability;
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

        // Only these error codes get a resolution notification. Any other code is left silent.
        if (errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9) {

            Context context = this.appContext;
            Intent intent = this.apiAvailability.getErrorResolutionIntent(context, errorCode, "n");

            // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent, and
            // FLAG_IMMUTABLE stops receivers from changing it.
            PendingIntent pendingIntent = (intent == null) ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // The availability notification belongs to play-services-base, which is not in the
            // build; it is posted here with the same channel, text and action.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("com.google.android.gms.availability", "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.google.android.gms.availability")
                    .setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setContentTitle(this.apiAvailability.getErrorString(errorCode))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            manager.notify(10436, builder.build());

        }
    }
}
