/*
 * Copies the app's live database and preferences file to and from a folder picked through the
 * storage access framework. backupData checks the folder, looks for earlier backups by name and
 * shows a dialog whose listeners call back into performBackup. performBackup replaces those files,
 * copies both sources, records the backup time and can offer to email the copies. restoreData
 * reads both backups fully into memory before writing either over the live files, then reopens the
 * database. confirmBackupFolder asks the user to confirm a folder, and the static helpers do the
 * byte copying between files, streams and document uris.
 */
package app.alarm;

import app.ui.BackupFolderPickerListener;
import app.ui.MultiDialogClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.telmelio.timers4meplus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class BackupManager {
    public final Context context;
    /**
     * Stores last_local_backup_time after each successful backup.
     */
    public final SharedPreferences preferences;

    public BackupManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("com.telmelio.timers4me", 0);
    }

    /**
     * Only starts the flow and writes nothing itself; the copy happens when a dialog button calls
     * performBackup. uri must not be null, since it is logged through toString first.
     */
    public final void backupData(Uri uri, BackupFolderPickerListener backupFolderPickerListener) {
        Log.v("Timers4Me", "backup data called" + uri.toString());
        Context context = this.context;
        AlarmManagerHelper folder = AlarmManagerHelper.fromUri(context, uri);
        boolean accessible = folder.canAccess();

        if (accessible && folder.canWrite()) {
            // writable folder: look for existing backup files
            AlarmManagerHelper[] files = folder.listFiles();
            AlarmManagerHelper f1 = null;
            for (AlarmManagerHelper file : files) {
                String name = DocumentFile.fromSingleUri((Context) file.context, (Uri) file.uri).getName();
                if ("Timers4Me.db".equals(name)) {
                    f1 = file; break;
                }
            }
            AlarmManagerHelper[] files2 = folder.listFiles();
            AlarmManagerHelper f2 = null;
            for (AlarmManagerHelper file : files2) {
                String name = DocumentFile.fromSingleUri((Context) file.context, (Uri) file.uri).getName();
                if ("com.telmelio.timers4me.xml".equals(name)) {
                    f2 = file; break;
                }
            }
            // If either backup already exists, the user chooses between overwrite with email,
            // overwrite only and cancel. Both listeners get the found files, one of which may be
            // null, so that performBackup can delete them.
            if (f1 != null || f2 != null) {
                String[] choices = new String[] { "Overwrite and Send Email", "Overwrite Only", "Cancel" };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.notice);
                builder.setMessage(R.string.backup_overwrite_msg);

                builder.setPositiveButton(choices[0], new BackupChoiceListener(this, folder, f1, f2, backupFolderPickerListener, 0));
                BackupChoiceListener b2 = new BackupChoiceListener(this, folder, f1, f2, backupFolderPickerListener, 1);
                builder.setNeutralButton(choices[1], b2);
                builder.setNegativeButton(choices[2], null);
                builder.create().show();
                return;
            } else {
                // With no earlier backups there is nothing to delete, so the dialog only asks
                // about email: Yes maps to DialogClickListener mode 0 and No to mode 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Send Email?");
                builder.setMessage("Backup operations will proceed. Do you want to send the backup files by email?");

                builder.setPositiveButton("Yes", new DialogClickListener(this, folder, backupFolderPickerListener, 0));
                DialogClickListener dcl = new DialogClickListener(this, folder, backupFolderPickerListener, 1);
                builder.setNegativeButton("No", dcl);
                builder.create().show();
                return;
            }
        } else {
            // Reached when the folder can't be accessed or isn't writable; nothing else happens.
            Toast.makeText(context, "Can't write to the selected folder!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * listener2 is the destination folder, listener3 and listener4 are the old database and
     * preferences backups or null, and z requests email. The steps run in order and stop at the
     * first failed copy, so a failed database copy skips the preferences copy, the timestamp and
     * the email. FileNotFoundException comes from opening a live source file.
     */
    public final void performBackup(AlarmManagerHelper listener2, AlarmManagerHelper listener3, AlarmManagerHelper listener4, boolean z, BackupFolderPickerListener backupFolderPickerListener) throws FileNotFoundException {
        if (listener3 != null) {
            // Old backups are deleted before the new files are created; a failed delete is
            // swallowed and the backup carries on.
            try {
                DocumentsContract.deleteDocument(((Context) listener3.context).getContentResolver(), (Uri) listener3.uri);
            } catch (Exception e) {
            }
        }
        if (listener4 != null) {
            try {
                DocumentsContract.deleteDocument(((Context) listener4.context).getContentResolver(), (Uri) listener4.uri);
            } catch (Exception e2) {
            }
        }
        // The source database name is Timer4MePlus.db, but the backup is named Timers4Me.db.
        // restoreData looks for the backup name. The live files are the ones restoreData writes.
        File dbFile = AlarmUtils.getDatabaseFile();
        File prefsFile = AlarmUtils.getPrefsFile();
        AlarmManagerHelper dbDestination = listener2.createFile("application/octet-stream", "Timers4Me.db");
        AlarmManagerHelper prefsDestination = listener2.createFile("application/octet-stream", "com.telmelio.timers4me.xml");
        FileInputStream dbInput = new FileInputStream(dbFile);
        Uri dbOutputUri = (Uri) dbDestination.uri;
        Context context = this.context;
        if (!copyStreamToUri(context, dbInput, dbOutputUri)) {
            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream prefsInput = new FileInputStream(prefsFile);
        Uri prefsOutputUri = (Uri) prefsDestination.uri;
        if (!copyStreamToUri(context, prefsInput, prefsOutputUri)) {
            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "Backup completed!", Toast.LENGTH_SHORT).show();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Stored as a decimal string of epoch milliseconds, and commit writes it to disk before
        // returning.
        preferences.edit().putString("last_local_backup_time", timestamp).commit();
        if (backupFolderPickerListener != null) {
            backupFolderPickerListener.owner.updateLastBackupSummary();
        }
        if (z) {
            String string = context.getString(R.string.email_subject_prefix) + "App Backup";
            // Both new backup documents are attached in database-then-preferences order and shared
            // through the system chooser.
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("application/octet-stream");
            intent.addFlags(1);
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add((Uri) dbDestination.uri);
            uris.add((Uri) prefsDestination.uri);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            intent.putExtra("android.intent.extra.SUBJECT", string);
            intent.putExtra("android.intent.extra.TEXT", "Backup files in attachment");
            try {
                context.startActivity(Intent.createChooser(intent, "Send email using:"));
                return;
            } catch (Exception e2) {
                Toast.makeText(context, context.getString(R.string.cant_open_email_client), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Restores whichever of the two backup files the folder holds; with only one, only that live
     * file is replaced. Both are read completely before anything is written, so a read failure
     * leaves the live files untouched. Afterwards the database is opened once so that a problem
     * with the restored file shows up now, reported as an upgrade error.
     */
    public final void restoreData(AlarmManagerHelper listener2) throws FileNotFoundException {
        AlarmManagerHelper[] files = listener2.listFiles();
        Uri dbUri = null;
        boolean hasDbInApp = false;
        Uri prefsUri = null;
        boolean hasPrefsInApp = false;
        // There is no break here, so when several files share a backup name, the last one listed
        // wins.
        for (AlarmManagerHelper file : files) {
            boolean isDb = "Timers4Me.db".equals(DocumentFile.fromSingleUri((Context) file.context, (Uri) file.uri).getName());
            Uri fileUri = (Uri) file.uri;
            if (isDb) {
                dbUri = fileUri; hasDbInApp = true;
            } else if ("com.telmelio.timers4me.xml".equals(DocumentFile.fromSingleUri((Context) file.context, fileUri).getName())) {
                prefsUri = fileUri; hasPrefsInApp = true;
            }
        }
        File dbFile = AlarmUtils.getDatabaseFile();
        File prefsFile = AlarmUtils.getPrefsFile();
        Context context = this.context;
        if (!hasDbInApp && !hasPrefsInApp) {
            // Nothing to restore: the folder holds neither backup file.
            Toast.makeText(context, R.string.backup_not_found_prompt, Toast.LENGTH_SHORT).show();
            return;
        }
        byte[] dbData = hasDbInApp ? readUri(context, dbUri) : null;
        byte[] prefsData = hasPrefsInApp ? readUri(context, prefsUri) : null;
        if ((hasDbInApp && dbData == null) || (hasPrefsInApp && prefsData == null)) {
            Toast.makeText(context, "Restore failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The database is written before the preferences, so an error on the second write leaves
        // the restored database already in place.
        try {
            if (hasDbInApp) {
                try (FileOutputStream dbOutput = new FileOutputStream(dbFile)) {
                    dbOutput.write(dbData);
                }
            }
            if (hasPrefsInApp) {
                try (FileOutputStream prefsOutput = new FileOutputStream(prefsFile)) {
                    prefsOutput.write(prefsData);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Restore failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasDbInApp) {
            try {
                new AlarmDatabase(context).open();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error during database upgrade", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(context, "Restore completed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or inaccessible folder ends with a toast. Otherwise the OK button hands the folder to
     * MultiDialogClickListener, and Cancel just closes the dialog.
     */
    public final void confirmBackupFolder(Uri treeUri) {
        Context context = this.context;
        if (treeUri == null) {
            Toast.makeText(context, "No folder selected!", Toast.LENGTH_SHORT).show();
            return;
        }
        AlarmManagerHelper listener = AlarmManagerHelper.fromUri(context, treeUri);
        if (!listener.canAccess()) {
            Toast.makeText(context, "Can't access the selected folder!", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.backup_folder_confirm_msg);

        MultiDialogClickListener multiDialogClickListener = new MultiDialogClickListener(this, 6, listener);
        builder.setPositiveButton(android.R.string.ok, multiDialogClickListener);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Loads the whole document into memory and returns null when it can't be opened or read, which
     * restoreData treats as a failed restore.
     */
    private static byte[] readUri(Context context, Uri uri) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        return copyUriToStream(context, uri, data) ? data.toByteArray() : null;
    }

    /**
     * Copies the stream into the document and closes both. False when the document can't be
     * opened or a read or write fails, so the caller knows the copy is incomplete.
     */
    public static boolean copyStreamToUri(Context context, FileInputStream fileInputStream, Uri uri) {
        // openOutputStream can fail by throwing, which the catch below turns into false, or by
        // returning null, which is handled next.
        try (FileInputStream input = fileInputStream;
             OutputStream output = context.getContentResolver().openOutputStream(uri)) {
            if (output == null) {
                throw new IOException("Can't open outputStream to: " + uri);
            }
            // Copies in 1024-byte chunks. read returns -1 only at end of stream, and the count it
            // returns, such as 300 for a final partial chunk, limits each write.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null uri copies nothing. The caller owns outputStream and must close it; only the input
     * is closed here. True only when the whole document was copied.
     */
    public static boolean copyUriToStream(Context context, Uri uri, OutputStream outputStream) {
        if (uri != null) {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream != null) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    // Flushed so buffered bytes reach the caller's stream before true is returned;
                    // readUri then takes toByteArray.
                    outputStream.flush();
                    return true;
                } else {
                    // Thrown into this method's own catch, so a null input stream ends in false
                    // like any other I/O error.
                    throw new IOException("Can't open inputStream from: " + uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
