// Stand-in for Google Mobile Ads (the initialization status).
package com.google.android.gms.ads.initialization;

/** What the SDK hands its listener when initialization ends; nothing is read from it here. */
public interface InitializationStatus {
}
