// Stand-in for Google Mobile Ads (an internal error event); no ad ever loads.
package com.google.android.gms.internal.ads;

/** An error event carrying a message and its kind. */
public final class ey {
    public final String a;
    public final int b;

    public ey(String message, int kind) {
        this.a = message;
        this.b = kind;
    }
}
