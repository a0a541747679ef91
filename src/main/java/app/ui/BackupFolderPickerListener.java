/*
 * Opens the system folder picker for choosing a backup location and receives its result. A click
 * always launches the fragment's pickLocationLauncher, whatever the mode. In mode 1 the result
 * goes to onLocationPicked with no follow-up. In any other mode it goes there with a UriConsumer
 * that confirms the picked folder.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.telmelio.timers4meplus.activity.SettingsLocalBackupRestore;

public final class BackupFolderPickerListener implements ActivityResultCallback, Preference.OnPreferenceClickListener {

    public final SettingsLocalBackupRestore.BackupPrefsFragment owner;
    public final int mode;

    public BackupFolderPickerListener(SettingsLocalBackupRestore.BackupPrefsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsLocalBackupRestore.BackupPrefsFragment frag = owner;
        Intent i = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        // Read and write grants are requested so the picked tree can be both read and written.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        frag.pickLocationLauncher.launch(i);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onActivityResult(Object arg) {
        switch (mode) {
            case 1:
                SettingsLocalBackupRestore.BackupPrefsFragment frag = owner;
                frag.onLocationPicked((ActivityResult) arg, null);
                break;
            default:
                UriConsumer consumer = new UriConsumer();
                SettingsLocalBackupRestore.BackupPrefsFragment fragment = owner;
                fragment.onLocationPicked((ActivityResult) arg, consumer);
                break;
        }
    }
}
