/*
 * Runs after a cloud backup or restore step to unlock the screen and report a message. Action 0
 * hides the progress bar, re-enables both cards, counts one more use in shared preferences, and
 * either shows how many of three free uses remain or schedules a background task two seconds
 * later. It then shows the message briefly and starts the transfer. Any other action only restores
 * the screen and shows the message for longer.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.core.AlarmListHolder;
import app.core.BackgroundTask;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

public final class BackupNotifier implements Runnable {

    public final int action;

    /**
     * In both branches, the holder's target field must be the CloudBackupAndRestoreActivity.
     */
    public final AlarmListHolder holder;

    public final String message;

    public BackupNotifier(AlarmListHolder holder, String message, int action) {
        this.action = action;
        this.holder = holder;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        String message = this.message;
        AlarmListHolder alarmListHolder = this.holder;
        switch (action) {
            case 0:
                CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity = (CloudBackupAndRestoreActivity) alarmListHolder.target;
                cloudBackupAndRestoreActivity.progressBar.setVisibility(View.GONE);
                cloudBackupAndRestoreActivity.cardView1.setEnabled(true);
                cloudBackupAndRestoreActivity.cardView2.setEnabled(true);
                // Read, increment and write of the use counter. apply() updates the in-memory
                // preferences at once and writes to disk in the background.
                int uses = CloudBackupAndRestoreActivity.prefs.getInt("cloud_backup_uses", 0) + 1;
                SharedPreferences.Editor edit = CloudBackupAndRestoreActivity.prefs.edit();
                edit.putInt("cloud_backup_uses", uses);
                edit.apply();
                // Three free uses in total. After the first use remaining is 2, after the second
                // it is 1, and from the third use on it is 0 or below, so the delayed task is
                // posted instead of the toast.
                int remaining = 3 - uses;
                if (remaining > 0) {
                    Toast.makeText(cloudBackupAndRestoreActivity, cloudBackupAndRestoreActivity.getString(R.string.free_uses_left, Integer.valueOf(remaining)), Toast.LENGTH_LONG).show();
                } else {
                    // new Handler() binds to the current thread's looper, so this must run on a
                    // thread that has one, such as the main thread.
                    new Handler().postDelayed(new BackgroundTask(cloudBackupAndRestoreActivity, 4), 2000);
                }
                Toast.makeText(cloudBackupAndRestoreActivity, message, Toast.LENGTH_SHORT).show();
                cloudBackupAndRestoreActivity.startTransfer();
                return;
            default:
                CloudBackupAndRestoreActivity activity = (CloudBackupAndRestoreActivity) alarmListHolder.target;
                activity.progressBar.setVisibility(View.GONE);
                activity.cardView1.setEnabled(true);
                activity.cardView2.setEnabled(true);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
