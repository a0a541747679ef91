// Stand-in for Google Mobile Ads (an ad session's finish callback); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Runs when its ad session finishes. */
public interface Rs {
    void a();
}
