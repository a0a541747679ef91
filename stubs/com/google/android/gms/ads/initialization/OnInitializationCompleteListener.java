// Stand-in for Google Mobile Ads (the initialization listener).
package com.google.android.gms.ads.initialization;

/** Told when the SDK has finished initializing; the status lists the adapters (none here). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
