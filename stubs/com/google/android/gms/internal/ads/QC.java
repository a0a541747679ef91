// Stand-in for Google Mobile Ads (an internal event listener); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Receives internal ad events. */
public interface QC {
    void m1(Object event);
}
