// Stand-in for Google Mobile Ads (the internal feature-flag table); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Feature flags read by the ad code; each keeps its default. */
public final class V7 {
    public static final Q7 Qa = new Q7(Boolean.FALSE);
    public static final Q7 p4 = new Q7(Boolean.FALSE);
    public static final Q7 q4 = new Q7(Boolean.FALSE);

    /** Loads the flags for a context; the defaults need no loading. */
    public static void a(Context context) {
    }
}
