// Stand-in for Google Mobile Ads (the SDK entry point); no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The SDK entry point: a initializes it (here at once, with nothing to start). */
public final class MobileAds {
    private MobileAds() {
    }

    public static void a(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Hands the listener null, unlike the Mobile Ads SDK, which passes it an
            // InitializationStatus.
            listener.onInitializationComplete(null);
        }
    }
}
