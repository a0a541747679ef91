// Stand-in for Google Mobile Ads (the ad client's error log); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Logs ad client errors. */
public final class qt {
    public static void s(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
