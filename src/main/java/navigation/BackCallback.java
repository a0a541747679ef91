package navigation;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

/**
 * Back gesture on API 33+ for SettingsCloudBackupData (kind 4): does what its onBackPressed does,
 * which closes the screen.
 */
public final class BackCallback implements OnBackInvokedCallback {
    public final Activity activity;
    public final int kind;

    public BackCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        // Sends the gesture through onBackPressed, so the back key and the back gesture share one
        // path.
        activity.onBackPressed();
    }
}
