// Stand-in for Google Mobile Ads (the MobileAds settings singleton under its obfuscated name).
package T1;

import M1.p_2;

/** The SDK's settings: e is the lock, g the request configuration. */
public final class G0_2 {
    private static final G0_2 instance = new G0_2();

    public final Object e = new Object();
    public p_2 g;

    public static G0_2 d() {
        return instance;
    }
}
