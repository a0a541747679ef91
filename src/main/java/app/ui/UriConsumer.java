/*
 * Sends a chosen folder URI to confirmBackupFolder; BackupFolderPickerListener uses it in every
 * mode except 1.
 */
package app.ui;

import android.net.Uri;

import app.alarm.BackupManager;

import java.util.function.BiConsumer;

public final class UriConsumer implements BiConsumer<BackupManager, Uri> {

    @Override
    public final void accept(BackupManager helper, Uri uri) {
        helper.confirmBackupFolder(uri);
    }
}
