/*
 * Holds process-wide ad switches that the session helper, request builder and initializer read.
 */
package ads;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdFlags {

    /**
     * Ad availability and personalization flags.
     */
    public static final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);
    /**
     * Volatile so a change made on any thread is seen by the next isAdAllowed or buildAdRequest
     * call.
     */
    public static volatile boolean adsEnabled = true;
    public static volatile boolean personalizedAds = true;

}
