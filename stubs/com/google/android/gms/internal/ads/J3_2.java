// Stand-in for Google Mobile Ads (an internal result callback); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Receives an internal ad result. */
public interface J3_2 {
    void k(L3_2 result);
}
