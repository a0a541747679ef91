package app.core;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.IntervalChangeListener;

import com.telmelio.timers4meplus.activity.AlertActivity;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;
import com.telmelio.timers4meplus.activity.TimerLog;

/**
 * One Runnable for several posted follow-ups; kind picks the target and the action.
 * 3: AlertActivity, start ringing once the screen has resumed.
 * 4: CloudBackupAndRestoreActivity, the free cloud backups are used up: open the store page.
 * 5: an ad host activity, refresh the screen after the rewarded ad closed or failed to show.
 * 6: IntervalChangeListener, refresh its settings screen after the "no ads for 24 h" reward.
 * 7: TimerLog, leave the screen once the interstitial has closed.
 * 11: a carousel layout manager, lay out again after its bounds changed.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each kind casts target to its own type, so a kind paired with the wrong target throws
        // ClassCastException when run. Unknown kinds do nothing.
        switch (this.kind) {
            case 3:
                AlertActivity alertActivity = (AlertActivity) this.target;
                // The screen may have closed between posting this task and running it; ringing is
                // skipped then.
                if (!alertActivity.isFinishing()) {
                    alertActivity.startRinging();
                }
                return;
            case 4:
                ((CloudBackupAndRestoreActivity) this.target).openPlayStore();
                return;
            case 5:
                refresh((Activity) this.target);
                return;
            case 6:
                refresh(((IntervalChangeListener) this.target).preferences);
                return;
            case 7:
                ((TimerLog) this.target).exitActivity();
                return;
            case 11:
                ((RecyclerView.LayoutManager) this.target).requestLayout();
                return;
            default:
                return;
        }
    }

    /**
     * A null activity is ignored, as is one already finishing, since recreating it then is
     * pointless.
     */
    private static void refresh(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
