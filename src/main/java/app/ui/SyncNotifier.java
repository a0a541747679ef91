/*
 * Fills the cloud backup screen once information on two backup files is ready. For action 0 it
 * hides the progress bar, then handles each of the two FileInfo values in turn. A found file shows
 * its size and its last-modified time, and a missing one shows a dash and the no-backup text. Any
 * other action returns without doing any work.
 */
package app.ui;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import app.alarm.FileInfo;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;


import java.util.Date;

public final class SyncNotifier implements Runnable {

    public final int action;

    /**
     * Must be the CloudBackupAndRestoreActivity when the action is 0.
     */
    public final Object target;

    /**
     * FileInfo for the first backup slot. The second field holds the other slot, which fills the
     * second pair of views.
     */
    public final Object first;

    public final Object second;

    public SyncNotifier(Object target, Object first, Object second, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        // Fallback text for the first slot. It stays a dash when the first file is found but has
        // no lastModified date.
        String str = "--";
        Object target = this.target;
        Object second = this.second;
        Object first = this.first;
        // Action 0 fills in the backup info views.
        switch (action) {
            case 0:
                CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity = (CloudBackupAndRestoreActivity) target;
                cloudBackupAndRestoreActivity.progressBar.setVisibility(View.GONE);
                FileInfo firstInfo = (FileInfo) first;
                if (firstInfo.found) {
                    cloudBackupAndRestoreActivity.firstSizeText.setText(firstInfo.sizeText());
                    TextView firstDateView = cloudBackupAndRestoreActivity.firstDateText;
                    if (!firstInfo.found) {
                        str = "--";
                    } else {
                        Date firstDate = firstInfo.lastModified;
                        if (firstDate != null) {
                            // Year-month-day plus 24-hour time, so a change at 9:07 pm shows the
                            // date followed by 21:07.
                            str = DateFormat.format("yyyy-MM-dd HH:mm", firstDate).toString();
                        }
                    }
                    firstDateView.setText(str);
                } else {
                    cloudBackupAndRestoreActivity.firstSizeText.setText("--");
                    // A missing file shows a string resource in the date view instead of a dash.
                    cloudBackupAndRestoreActivity.firstDateText.setText(cloudBackupAndRestoreActivity.getString(R.string.no_backup_date));
                }
                FileInfo secondInfo = (FileInfo) second;
                if (secondInfo.found) {
                    cloudBackupAndRestoreActivity.secondSizeText.setText(secondInfo.sizeText());
                    TextView secondDateView = cloudBackupAndRestoreActivity.secondDateText;
                    if (!secondInfo.found) {
                        str = "--";
                    } else {
                        Date secondDate = secondInfo.lastModified;
                        if (secondDate != null) {
                            str = DateFormat.format("yyyy-MM-dd HH:mm", secondDate).toString();
                        } else {
                            // The second slot sets str explicitly on every found path, so it never
                            // shows the first slot's date.
                            str = "--";
                        }
                    }
                    secondDateView.setText(str);
                    // Returns early, so the not-found lines below run only when the second file
                    // was not found.
                    return;
                }
                cloudBackupAndRestoreActivity.secondSizeText.setText("--");
                cloudBackupAndRestoreActivity.secondDateText.setText(cloudBackupAndRestoreActivity.getString(R.string.no_backup_date));
                return;
            // Actions 1 and 2 were Facebook login handlers (the web and native-app code-exchange
            // results) and any other action androidx.emoji2's background font loader. They call
            // protected members of those libraries (LoginMethodHandler.processCodeExchange,
            // NativeAppLoginMethodHandler.handleResultOk/handleResultError,
            // EmojiCompat.Config.getMetadataRepoLoader), so those library roles are left out; the
            // libraries run their own copies.
            default:
                return;
        }
    }
}
