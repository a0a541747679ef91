/*
 * Puts CloudBackupAndRestoreActivity back into its idle look: the progress bar is removed from
 * layout (GONE), both card views are enabled again and message is shown as a toast. kind only
 * chooses the toast length: 0 gives a short toast and any other value a long one. It changes views
 * and shows a Toast, so it has to run on the main thread, for example posted through a Handler or
 * runOnUiThread.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

import webview.feature.ActivityWrapper;

/** A runnable that hides the progress view, re-enables the buttons and shows a toast. */
public final class CloudBackupToastTask implements Runnable {

    public final ActivityWrapper owner;
    public final String message;
    public final int kind;

    public CloudBackupToastTask(final ActivityWrapper owner,
            final String message, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {

        switch (this.kind) {
        case 0: {
            // owner.target must be the CloudBackupAndRestoreActivity, and the wrapper is read when
            // the task runs, not when it is built.
            final CloudBackupAndRestoreActivity activity =
                    (CloudBackupAndRestoreActivity) this.owner.target;
            activity.progressBar.setVisibility(View.GONE);
            activity.cardView1.setEnabled(true);
            activity.cardView2.setEnabled(true);
            Toast.makeText(activity, this.message, Toast.LENGTH_SHORT)
                    .show();

            break;
        }

        default: {
            final CloudBackupAndRestoreActivity activity =
                    (CloudBackupAndRestoreActivity) this.owner.target;
            activity.progressBar.setVisibility(View.GONE);
            activity.cardView1.setEnabled(true);
            activity.cardView2.setEnabled(true);
            Toast.makeText(activity, this.message, Toast.LENGTH_LONG)
                    .show();

            break;
        }
        }
    }
}
