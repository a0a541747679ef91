// Stand-in for Google Mobile Ads (the overlay event reporter); no ad ever loads.
package V1;

import java.util.Map;

/** Overlay state: open flag (a), last event value (b), pending value (c). */
public final class n_2 {
    public boolean a;
    public String b;
    public String c;

    /** Reports a named overlay event; with no ad on screen nobody listens. */
    public void a(String event, Map params) {
    }
}
