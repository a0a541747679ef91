// Stand-in for Google Mobile Ads (the open ad sessions); no ad ever loads.
package com.google.android.gms.internal.ads;

import java.util.HashMap;

/** Session callbacks (m) by ad session id. */
public class Dd {
    public final HashMap m = new HashMap();

    /** Starts a session; with no ad loaded nothing registers a callback for it. */
    public static void t(Dd sessions, String adSessionId) {
    }
}
