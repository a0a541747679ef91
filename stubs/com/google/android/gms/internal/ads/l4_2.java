// Stand-in for Google Mobile Ads (its bundle helpers); no ad ever loads.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

/** Bundle helpers. */
public final class l4_2 {
    /** A new, empty extras bundle. */
    public static Bundle A() {
        return new Bundle();
    }
}
