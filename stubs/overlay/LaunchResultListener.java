// Stand-in for Google Mobile Ads (an ad-click launch result listener); no ad ever loads.
package overlay;

/** Told how an ad click's launch went. */
public interface LaunchResultListener {
    void onLaunchResult(boolean launched);

    void onOverlayResult(int result);
}
