// Stand-in for Google Mobile Ads (an overlay event); no ad ever loads.
package com.google.android.gms.internal.ads;

/** An overlay event: its code (a) and value (b). */
public final class su {
    public final int a;
    public final String b;

    public su(int code, String value) {
        this.a = code;
        this.b = value;
    }
}
