// Stand-in for Google Mobile Ads (its signal query builder); no ad ever loads.
package com.google.android.gms.internal.ads;

/** Builds signal queries. */
public final class Y4 {
    /** The query for a source with these options; the stand-in keeps the options as the query. */
    public static Object v(Object source, Object options) {
        return options;
    }
}
