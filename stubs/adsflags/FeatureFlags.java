// Stand-in for Google Mobile Ads (the ad client's flag values); no ad ever loads.
package adsflags;

import com.google.android.gms.internal.ads.Q7;

/** Current flag values; without a server configuration each flag keeps its default. */
public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();

    public final Values values = new Values();

    public static final class Values {
        public boolean get(Q7 flag) {
            return Boolean.TRUE.equals(flag.a);
        }
    }
}
