// Stand-in for Google Mobile Ads (a signal request of its query builder); no ad ever loads.
package adcore;

/** The ad format configuration (config, with its key) and the signal source of a query. */
public final class SignalRequest {
    public final Config config = new Config();
    public Object source;

    public static final class Config {
        public String key;
    }
}
