// Stand-in for Google Mobile Ads (R8 placed multidex's zip central-directory record here).
package com.google.android.gms.internal.ads;

/** Where a zip's central directory starts (a) and how long it is (b). */
public final class k_2 {
    public long a;
    public long b;

    public k_2(int kind) {
    }
}
