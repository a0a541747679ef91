package screens;

import android.app.Activity;

/**
 * The activity a banner ad is shown on. AdCallbackTask (banner kinds) refreshes that activity's
 * UI on the main thread when the ad is dismissed or fails, then reloads the banner.
 */
public final class ActivityHost {
    /**
     * Views may only be touched on the main thread, which is why the refresh is posted there.
     */
    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }
}
