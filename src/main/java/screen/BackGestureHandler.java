package screen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the Home key while an alert (AlertActivity, TriggerActivity) is on screen. The
 * system reports Home as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey". The activity
 * registers {@link #receiver} (an app.core.ScreenReceiver of kind 3 holding this object) with
 * {@link #intentFilter} while it is resumed; the receiver then tells {@link #listener}
 * (webview.feature.ActivityWrapper, kind 4 for AlertActivity and 10 for TriggerActivity).
 */
public final class BackGestureHandler {
    public final Object activity;
    public final Object intentFilter;
    /**
     * Set after construction and null until then.
     */
    public Object receiver;
    public Object listener;

    public BackGestureHandler(Activity activity) {
        this.activity = activity;
        // The filter matches every system-dialog close, so only the reason extra tells Home apart.
        this.intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
