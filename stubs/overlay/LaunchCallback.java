// Stand-in for Google Mobile Ads (an ad-click launch callback); no ad ever loads.
package overlay;

/** Told when an ad click started its activity. */
public interface LaunchCallback {
    void onLaunched();
}
