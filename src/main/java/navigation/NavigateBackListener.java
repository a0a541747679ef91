package navigation;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation (up arrow) of SettingsCloudBackupData (kind 5): closes the screen.
 */
public final class NavigateBackListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public NavigateBackListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // finish() closes the screen directly and skips onBackPressed.
        activity.finish();
    }
}
