/*
 * Starts a backup from a preference click. With a saved folder URI it backs up there at once;
 * otherwise it opens the folder picker through backupLauncher.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import app.alarm.BackupManager;
import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;

public final class BackupUriPickerListener implements Preference.OnPreferenceClickListener {

    /**
     * Passed to backupData along with the target URI.
     */
    public final BackupFolderPickerListener pickerCallback;
    public final String uriString;
    public final BackupManager helper;
    public final SettingsLocalBackupRestore.BackupPrefsFragment owner;

    public BackupUriPickerListener(SettingsLocalBackupRestore.BackupPrefsFragment owner, String uriString, BackupManager helper, BackupFolderPickerListener pickerCallback) {
        this.owner = owner;
        this.uriString = uriString;
        this.helper = helper;
        this.pickerCallback = pickerCallback;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsLocalBackupRestore.BackupPrefsFragment frag = owner;
        String str = uriString;
        // A null string means no folder has been chosen, so the picker is shown instead of backing
        // up.
        if (str != null) {
            Uri uri = Uri.parse(str);
            helper.backupData(uri, pickerCallback);
        } else {
            Intent i = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            frag.backupLauncher.launch(i);
        }
        // True tells the preference framework the click was consumed.
        return true;
    }

}
