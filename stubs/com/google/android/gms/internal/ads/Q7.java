// Stand-in for Google Mobile Ads (an internal feature flag); no ad ever loads.
package com.google.android.gms.internal.ads;

/** A feature flag with its default value, which is what every read returns. */
public final class Q7 {
    public final Object a;

    public Q7(Object defaultValue) {
        this.a = defaultValue;
    }
}
