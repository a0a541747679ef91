/*
 * Runs BackupManager.backupData on the picked folder URI with the stored listener; RuleCallback
 * passes one to onLocationPicked after the folder picker returns.
 */
package app.ui;

import android.net.Uri;

import app.alarm.BackupManager;

import java.util.function.BiConsumer;

public final class PickerUriConsumer implements BiConsumer<BackupManager, Uri> {

    public final BackupFolderPickerListener callback;

    public PickerUriConsumer(BackupFolderPickerListener callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(BackupManager helper, Uri uri) {
        helper.backupData(uri, callback);
    }

}
