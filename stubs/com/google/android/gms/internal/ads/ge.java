// Stand-in for Google Mobile Ads (an internal result consumer); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Consumes internal ad results; with no ad loaded there are none to act on. */
public class ge {
    public void c(L3_2 result) {
    }
}
