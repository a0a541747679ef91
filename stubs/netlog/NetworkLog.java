// Stand-in for Google Mobile Ads (its network log); no ad ever loads.
package netlog;

/** The network log; lock guards its entries. */
public final class NetworkLog {
    public static final Object lock = new Object();
}
