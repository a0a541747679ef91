package app.alarm;

import alert.AlertParams;
import app.ui.BackupFolderPickerListener;
import app.ui.MultiDialogClickListener;
import dialog.AlertBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies the app's database and preferences file to and from a user-picked document tree.
 */
public final class BackupManager {
    public final Context context;
    public final SharedPreferences preferences;

    public BackupManager(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE.
        preferences = context.getSharedPreferences("com.telmelio.timers4me", 0);
    }

    /**
     * Checks the picked folder, then asks whether to overwrite existing backups or whether to
     * email new ones. The copy itself runs later from the dialog listener.
     */
    public final void backupData(Uri uri, BackupFolderPickerListener backupFolderPickerListener) {
        Log.v("Timers4Me", "backup data called" + uri.toString());
        Context context = this.context;
        AlarmMenuClickListener folder = AlarmMenuClickListener.fromTreeUri(context, uri);
        boolean accessible = folder.canAccess();

        if (accessible && folder.canWrite()) {
            // writable folder: look for existing backup files
            AlarmMenuClickListener[] files = folder.listFiles();
            AlarmMenuClickListener f1 = null;
            for (AlarmMenuClickListener file : files) {
                String name = android.support.v4.media.session.a_2.i((Context) file.context, (Uri) file.uri, "_display_name");
                if ("Timers4Me.db".equals(name)) {
                    f1 = file; break;
                }
            }
            AlarmMenuClickListener[] files2 = folder.listFiles();
            AlarmMenuClickListener f2 = null;
            for (AlarmMenuClickListener file : files2) {
                String name = android.support.v4.media.session.a_2.i((Context) file.context, (Uri) file.uri, "_display_name");
                if ("com.telmelio.timers4me.xml".equals(name)) {
                    f2 = file; break;
                }
            }
            // If either backup file already exists, the user chooses Overwrite+Email, Overwrite
            // only, or Cancel. Otherwise only the email question is asked.
            if (f1 != null || f2 != null) {
                String[] choices = new String[] { "Overwrite and Send Email", "Overwrite Only", "Cancel" };
                AlertBuilder builder = new AlertBuilder(context);
                AlertParams params = (AlertParams) builder.params;
                params.title = params.context.getText(R.string.notice);
                CharSequence message = params.context.getText(R.string.backup_overwrite_msg);
                params.message = message;

                builder.setPositiveButton(choices[0], new BackupChoiceListener(this, folder, f1, f2, backupFolderPickerListener, 0));
                BackupChoiceListener b2 = new BackupChoiceListener(this, folder, f1, f2, backupFolderPickerListener, 1);
                CharSequence charSequence = choices[1];
                params.neutralText = charSequence;
                params.neutralListener = b2;
                params.negativeText = choices[2];
                // A null listener means Cancel just dismisses the dialog.
                params.negativeListener = null;
                builder.create().show();
                return;
            } else {
                AlertBuilder builder = new AlertBuilder(context);
                AlertParams params = (AlertParams) builder.params;
                params.title = "Send Email?";
                params.message = "Backup operations will proceed. Do you want to send the backup files by email?";

                builder.setPositiveButton("Yes", new DialogClickListener(this, folder, backupFolderPickerListener, 0));
                DialogClickListener dcl = new DialogClickListener(this, folder, backupFolderPickerListener, 1);
                params.negativeText = "No";
                params.negativeListener = dcl;
                builder.create().show();
                return;
            }
        } else {
            Toast.makeText(context, "Can't write to the selected folder!", 0).show();
        }
    }

    /**
     * listener2 is the destination folder, and listener3/listener4 are old files to delete.
     * Deletion failures are ignored, so createFile may then produce a second, renamed document.
     */
    public final void performBackup(AlarmMenuClickListener listener2, AlarmMenuClickListener listener3, AlarmMenuClickListener listener4, boolean z, BackupFolderPickerListener backupFolderPickerListener) throws FileNotFoundException {
        if (listener3 != null) {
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
        File dataDirectory = Environment.getDataDirectory();
        // The source database name is Timer4MePlus.db, but the backup is named Timers4Me.db.
        // restoreData looks for the backup name.
        File dbFile = new File(dataDirectory.toString() + "/data/com.telmelio.timers4me/databases/Timer4MePlus.db");
        File dataDirectory2 = Environment.getDataDirectory();
        File prefsFile = new File(dataDirectory2.toString() + "/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me.xml");
        AlarmMenuClickListener dbDestination = listener2.createFile("application/octet-stream", "Timers4Me.db");
        AlarmMenuClickListener prefsDestination = listener2.createFile("application/octet-stream", "com.telmelio.timers4me.xml");
        // A missing local file throws FileNotFoundException here, after the destination documents
        // were already created.
        FileInputStream dbInput = new FileInputStream(dbFile);
        Uri dbOutputUri = (Uri) dbDestination.uri;
        Context context = this.context;
        copyStreamToUri(context, dbInput, dbOutputUri);
        FileInputStream prefsInput = new FileInputStream(prefsFile);
        Uri prefsOutputUri = (Uri) prefsDestination.uri;
        copyStreamToUri(context, prefsInput, prefsOutputUri);
        Toast.makeText(context, "Backup completed!", 0).show();
        // Stored as a decimal string of epoch milliseconds. commit() writes synchronously, so
        // refreshBackupInfo below sees the new value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        preferences.edit().putString("last_local_backup_time", timestamp).commit();
        if (backupFolderPickerListener != null) {
            backupFolderPickerListener.owner.refreshBackupInfo();
        }
        if (z) {
            String string = context.getString(R.string.email_subject_prefix) + "App Backup";
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("application/octet-stream");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which the receiving mail app needs to read
            // the document URIs.
            intent.addFlags(1);
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add((Uri) dbDestination.uri);
            uris.add((Uri) prefsDestination.uri);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            intent.putExtra("android.intent.extra.SUBJECT", string);
            intent.putExtra("android.intent.extra.TEXT", "Backup files in attachment");
            try {
                // If no app handles SEND_MULTIPLE, startActivity throws and a toast is shown
                // instead.
                context.startActivity(Intent.createChooser(intent, "Send email using:"));
                return;
            } catch (Exception e2) {
                Toast.makeText(context, context.getString(R.string.cant_open_email_client), 1).show();
                return;
            }
        }
    }

    /**
     * Files are matched by display name only. If a folder has several with the same name, the last
     * one listed wins.
     */
    public final void restoreData(AlarmMenuClickListener listener2) throws FileNotFoundException {
        AlarmMenuClickListener[] files = listener2.listFiles();
        Uri dbUri = null;
        boolean hasDbInApp = false;
        Uri prefsUri = null;
        boolean hasPrefsInApp = false;
        for (AlarmMenuClickListener file : files) {
            boolean isDb = "Timers4Me.db".equals(android.support.v4.media.session.a_2.i((Context) file.context, (Uri) file.uri, "_display_name"));
            Uri fileUri = (Uri) file.uri;
            if (isDb) {
                dbUri = fileUri; hasDbInApp = true;
            } else if ("com.telmelio.timers4me.xml".equals(android.support.v4.media.session.a_2.i((Context) file.context, fileUri, "_display_name"))) {
                prefsUri = fileUri; hasPrefsInApp = true;
            }
        }
        File dbFile = AlarmUtils.getDatabaseFile();
        File prefsFile = AlarmUtils.getPrefsFile();
        Context context = this.context;
        // Each file is overwritten only if its backup was found, so restoring a single file leaves
        // the other local file as it was.
        if (hasDbInApp) {
            copyUriToStream(context, dbUri, new FileOutputStream(dbFile));
        }
        if (hasPrefsInApp) {
            copyUriToStream(context, prefsUri, new FileOutputStream(prefsFile));
        }
        if (hasDbInApp) {
            try {
                // Opening the database runs any schema upgrade on the restored file. A failure
                // suppresses the success toast.
                new AlarmDatabase(context).open();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error during database upgrade", 0).show();
                return;
            }
        }
        Toast.makeText(context, "Restore completed!", 0).show();
    }

    /**
     * Validates the picked tree and asks for confirmation. MultiDialogClickListener mode 6 carries
     * the folder on to the next step.
     */
    public final void confirmBackupFolder(Uri treeUri) {
        Context context = this.context;
        if (treeUri == null) {
            Toast.makeText(context, "No folder selected!", 0).show();
            return;
        }
        AlarmMenuClickListener listener = AlarmMenuClickListener.fromTreeUri(context, treeUri);
        if (!listener.canAccess()) {
            Toast.makeText(context, "Can't access the selected folder!", 0).show();
            return;
        }
        AlertBuilder builder = new AlertBuilder(context);
        AlertParams params = (AlertParams) builder.params;
        params.title = params.context.getText(R.string.confirm);
        CharSequence message = params.context.getText(R.string.backup_folder_confirm_msg);
        params.message = message;

        MultiDialogClickListener multiDialogClickListener = new MultiDialogClickListener(this, 6, listener);
        params.positiveText = params.context.getText(android.R.string.ok);
        params.positiveListener = multiDialogClickListener;
        params.negativeText = params.context.getText(android.R.string.cancel);
        params.negativeListener = null;
        builder.create().show();
    }

    /**
     * Copies until read returns 0 or -1. On an IOException the streams are left unclosed and the
     * error is only logged, so callers cannot detect a partial copy.
     */
    public static void copyStreamToUri(Context context, FileInputStream fileInputStream, Uri uri) {
        try {
            OutputStream openOutputStream = context.getContentResolver().openOutputStream(uri);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                openOutputStream.write(bArr, 0, read);
            }
            fileInputStream.close();
            openOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null uri is a silent no-op. The caller owns outputStream and must close it; only the input
     * is closed here.
     */
    public static void copyUriToStream(Context context, Uri uri, FileOutputStream outputStream) {
        if (uri != null) {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream != null) {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                } else {
                    throw new IOException("Can't open inputStream from: " + uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
