// Stand-in for Google Mobile Ads (a built signal query); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Wraps a built signal query (a). */
public final class Z4 {
    public final Object a;

    public Z4(Object query) {
        this.a = query;
    }
}
