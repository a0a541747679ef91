// Stand-in for Google Mobile Ads (an internal event wrapper); no ad ever loads.
package com.google.android.gms.internal.ads;

/** An event carrying a value and its kind. */
public final class hu {
    public final Object a;
    public final int b;

    public hu(Object value, int kind) {
        this.a = value;
        this.b = kind;
    }
}
