/*
 * Handles the buttons of the overwrite dialog. A click runs a full backup into the chosen folder
 * and replaces the existing backup files it was given. It offers email only when built with mode
 * 0.
 */
package app.alarm;

import app.ui.BackupFolderPickerListener;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileNotFoundException;

public final class BackupChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;    // 0: overwrite+email, 1: overwrite only
    public final BackupManager manager;
    /**
     * first is the destination folder; second and third are the existing database and preferences
     * backups to delete, and either may be null.
     */
    public final AlarmManagerHelper first;
    public final AlarmManagerHelper second;
    public final AlarmManagerHelper third;
    public final BackupFolderPickerListener callback;

    public BackupChoiceListener(BackupManager manager, AlarmManagerHelper first, AlarmManagerHelper second, AlarmManagerHelper third, BackupFolderPickerListener backupFolderPickerListener, int i) {
        this.mode = i;
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = backupFolderPickerListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button index is ignored, and any mode other than 0 backs up without email.
        boolean sendMail = mode == 0;
        AlarmManagerHelper first = this.first;
        AlarmManagerHelper second = this.second;
        AlarmManagerHelper third = this.third;
        BackupFolderPickerListener callback = this.callback;
        BackupManager manager = this.manager;

        try {
            manager.performBackup(first, second, third, sendMail, callback);
        } catch (FileNotFoundException e) {
            // A missing local source file is reported to the user with a toast.
            Toast.makeText(manager.context, "Backup failed!", Toast.LENGTH_SHORT).show();
        }
    }
}
