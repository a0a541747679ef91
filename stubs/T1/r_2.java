// Stand-in for Google Mobile Ads (the internal client singletons); no ad ever loads.
package T1;

import com.google.android.gms.internal.ads.Q7;

/** The ad client's singletons: d is the shared instance, c its flag reader. */
public final class r_2 {
    public static final r_2 d = new r_2();

    public final FlagReader c = new FlagReader();

    /** Reads a flag; with no server configuration every flag has its default. */
    public static final class FlagReader {
        public Object a(Q7 flag) {
            return flag.a;
        }
    }
}
