/*
 * Restore entry point for a preference click. A saved folder URI goes to confirmBackupFolder on
 * the BackupManager. A missing one opens the system folder picker through the fragment's
 * restoreLauncher.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import app.alarm.BackupManager;
import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;

public final class BackupUriRestoreListener implements Preference.OnPreferenceClickListener {

    public final SettingsLocalBackupRestore.BackupPrefsFragment owner;
    public final String uriString;
    public final BackupManager helper;

    public BackupUriRestoreListener(SettingsLocalBackupRestore.BackupPrefsFragment owner, String uriString, BackupManager helper) {
        this.owner = owner;
        this.uriString = uriString;
        this.helper = helper;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsLocalBackupRestore.BackupPrefsFragment fragment = owner;
        String uriStr = uriString;
        // Null means no folder is stored yet; read and write grants are asked for on the picked
        // tree.
        if (uriStr == null) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.restoreLauncher.launch(intent);
        } else {
            Uri treeUri = Uri.parse(uriStr);
            BackupManager manager = helper;
            manager.confirmBackupFolder(treeUri);
        }
        // The click is always reported as handled.
        return true;
    }
}
