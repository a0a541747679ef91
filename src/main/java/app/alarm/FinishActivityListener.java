/*
 * Dialog click handler that finishes the held Activity when finishActivity is true and otherwise
 * does nothing. Every branch value runs the same check, and the dialog and which arguments are
 * ignored, so only the Activity and the flag given to the constructor decide the outcome.
 */
package app.alarm;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * FinishActivityListener类：点击对话框后按需关闭Activity
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final int branch;
    public final boolean finishActivity;
    public final Activity activity;

    public FinishActivityListener(int branch, Activity activity, boolean finishActivity) {
        this.branch = branch;
        this.finishActivity = finishActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // default sits directly above case 0, so any branch value other than 1, 2 or 3 runs the
        // case 0 body and then breaks.
        switch (branch) {
            default:
            case 0: {
                if (finishActivity) {
                    activity.finish();
                }
            }
            break;
            case 1: {
                if (finishActivity) {
                    activity.finish();
                }
            }
            break;
            case 2: {
                if (finishActivity) {
                    activity.finish();
                }
            }
            break;
            case 3: {
                if (finishActivity) {
                    activity.finish();
                }
            }
            break;
        }
    }
}
