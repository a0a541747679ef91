// Stand-in for Google Mobile Ads (an internal ad overlay callback); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Told about an ad overlay event. */
public interface Ef {
    void n(String event, int code, String detail, boolean flag);
}
