package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;

import java.util.function.BiConsumer;

/**
 * Result of the folder picker started by "back up now" when no backup folder is set yet: the
 * picked folder is stored as the backup location and the backup is then written into it.
 */
public final class SessionCallbacks implements ActivityResultCallback {
    public final SettingsLocalBackupRestore.BackupPrefsFragment fragment;
    /** Writes the backup into the picked folder: accept(BackupManager, Uri). */
    public final BiConsumer backupGenerator;

    public SessionCallbacks(SettingsLocalBackupRestore.BackupPrefsFragment fragment, BiConsumer backupGenerator) {
        this.fragment = fragment;
        this.backupGenerator = backupGenerator;
    }

    @Override
    public void onActivityResult(Object result) {
        // The callback has no type arguments, so the result arrives as Object. The launcher must
        // deliver an ActivityResult or this cast throws.
        fragment.onLocationPicked((ActivityResult) result, backupGenerator);
    }
}
