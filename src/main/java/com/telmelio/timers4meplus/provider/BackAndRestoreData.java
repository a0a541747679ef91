/*
 * Copies the app's database file and its settings XML between the app's private data directory and
 * a folder the user picked through the storage access framework. backupData checks the folder,
 * then asks whether to overwrite existing backup files and whether to email them. performBackup
 * then deletes the old copies, creates new documents, streams the data, stores the backup time,
 * fires the callback and may open a share chooser. restoreData asks for confirmation.
 * performRestore then finds the backups by name, reads them fully into memory and only then
 * overwrites the live files and asks MyDataBaseAdapter to update the database. copyFailed is state
 * shared across the calls: each perform method clears it before copying, and the copy helpers set
 * it on an IOException.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.publicfunction.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BackAndRestoreData {
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * performBackup stores the backup time under this key as the decimal string of
     * System.currentTimeMillis().
     */
    private final String LAST_LOCAL_BACKUP_TIME = "last_local_backup_time";
    private final String SOURCE_DB_FILE_NAME = "Timer4MePlus.db";
    /**
     * Name of the database copy inside the backup folder. performRestore looks for exactly this
     * name, although the live file is named Timer4MePlus.db.
     */
    private final String DEST_DB_FILE_NAME = "Timers4Me.db";
    private final String SETTINGS_FILE_NAME = "com.telmelio.timers4me.xml";
    /**
     * Cleared at the start of performBackup and performRestore, and set by either copy helper when
     * one copy throws, so one failure marks the whole operation failed.
     */
    private boolean copyFailed;

    public interface BackupCallback {
        void onBackupCompleted();
    }

    public BackAndRestoreData(Context context) {
        this.context = context;
        // This preferences name matches the XML file that getSettingConfigDataInData returns. The
        // backup time is written only after that file has been copied, so the backup never holds
        // its own timestamp.
        this.prefs = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
    }

    ///data/data/com.telmelio.timers4me/databases/Timer4MePlus.db
    public File getDBInData() {
        String packageName = "com.telmelio.timers4me";
        // The path is built by hand from the system data directory plus a fixed package name, not
        // from the running context's package.
        File file = new File(Environment.getDataDirectory().toString()
                + "/data/" + packageName
                + "/databases/Timer4MePlus.db");
        return file;
    }
    /**
     * Formats epoch milliseconds as year-month-day and 24-hour time, in the device's default
     * locale and time zone.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    // /data/data/com.telmelio.timers4me/shared_prefs/com.telmelio.timers4me.xml
    public File getSettingConfigDataInData() {
        String packageName = "com.telmelio.timers4me";
        File file = new File(Environment.getDataDirectory().toString()
                + "/data/" + packageName
                + "/shared_prefs/com.telmelio.timers4me.xml");
        return file;
    }

    public void backupData(Uri folderUri, BackupCallback callback) {
        // folderUri must be non-null, because toString() is called on it before any check.
        Log.v("backup data called" + folderUri.toString());
        DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
        // A null, missing or read-only folder ends the call with a toast, and the callback is not
        // invoked.
        if (folder == null || !folder.exists() || !folder.canWrite()
        ) {
            Toast.makeText(context, "Can't write to the selected folder!", Toast.LENGTH_SHORT).show();
            return;
        }

        // check if old db or settings exist
        DocumentFile oldDb = folder.findFile(DEST_DB_FILE_NAME);
        DocumentFile oldSettings = folder.findFile(SETTINGS_FILE_NAME);

        // If either backup file already exists, the overwrite prompt appears. "Cancel" has no
        // listener, so nothing is deleted or written.
        if (oldDb != null || oldSettings != null) {
            CharSequence[] items = {"Overwrite and Send Email", "Overwrite Only", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.warn)
                    .setMessage(R.string.cover_back)
                    .setPositiveButton(items[0], (dialog, which) -> {
                        try {
                            performBackup(folder, oldDb, oldSettings, true, callback);
                        } catch (FileNotFoundException e) {
                            // A missing source file is reported to the user with a toast.
                            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNeutralButton(items[1], (dialog, which) -> {
                        try {
                            performBackup(folder, oldDb, oldSettings, false, callback);
                        } catch (FileNotFoundException e) {
                            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(items[2], null)
                    .show();
        } else {
            // With no old files, nulls are passed to performBackup, so it deletes nothing, and the
            // only question left is whether to email.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Send Email?")
                    .setMessage("Backup operations will proceed. Do you want to send the backup files by email?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        try {
                            performBackup(folder, null, null, true, callback);
                        } catch (FileNotFoundException e) {
                            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("No", (dialog, which) -> {
                        try {
                            performBackup(folder, null, null, false, callback);
                        } catch (FileNotFoundException e) {
                            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
    }

    /**
     * Old backups are deleted before the new documents are created, so the new files can take the
     * same names. A FileNotFoundException from opening either live file reaches the dialog
     * handler, which shows a toast.
     */
    private void performBackup(DocumentFile folder, DocumentFile oldDb, DocumentFile oldSettings, boolean sendEmail, BackupCallback callback) throws FileNotFoundException {
        // Delete old backup files
        if (oldDb != null) {
            oldDb.delete();
        }
        if (oldSettings != null) {
            oldSettings.delete();
        }
        File dbFile = getDBInData();
        File settingsFile = getSettingConfigDataInData();
        // Create new backup files
        DocumentFile newDb = folder.createFile("application/octet-stream", DEST_DB_FILE_NAME);
        DocumentFile newSettings = folder.createFile("application/octet-stream", SETTINGS_FILE_NAME);
        // Copy Currently Data to Backup Folder
        copyFailed = false;
        // The database is copied before the settings. Each helper call records its own failure, so
        // the second copy still runs if the first fails.
        copyFileFromFileToUri(context, new FileInputStream(dbFile), newDb.getUri());
        copyFileFromFileToUri(context, new FileInputStream(settingsFile), newSettings.getUri());
        // On failure no time is stored, the callback does not run and no email is offered.
        if (copyFailed) {
            Toast.makeText(context, "Backup failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "Backup completed!", Toast.LENGTH_SHORT).show();
        // Update last backup time
        // store local backup date to shared prefs
        String cur = String.valueOf(System.currentTimeMillis());
        prefs.edit().putString(LAST_LOCAL_BACKUP_TIME, cur).commit();

        // The callback runs before the share chooser is opened.
        if (callback != null) {
            callback.onBackupCompleted();
        }
        Uri dbUri = newDb.getUri();
        Uri settingsUri = newSettings.getUri();
        if (sendEmail) {
            // The subject is the app name joined directly to "App Backup", with no separator
            // added.
            sendBackupFilesByEmail(context, dbUri, settingsUri, context.getString(R.string.app_name) + "App Backup", "Backup files in attachment");
        }
    }

    /**
     * Copies until read returns 0 or -1; both streams are closed only on success, and IO errors
     * are logged and recorded in copyFailed.
     */
    private void copyFileFromFileToUri(Context context, InputStream stream, Uri file) {
        int readLength;
        try {
            OutputStream output = context.getContentResolver().openOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((readLength = stream.read(buffer)) > 0) {
                output.write(buffer, 0, readLength);
            }
            stream.close();
            output.close();
        }  catch (IOException e) {
            copyFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this writes to any OutputStream. performRestore passes in-memory buffers,
     * and a null URI or stream is skipped without setting copyFailed.
     */
    private void copyFileFromUriToFile(Context context, Uri dbUri, OutputStream output) {
        if (dbUri != null && output != null) {
            // try-with-resources closes only the input, and the caller still owns the output.
            try (InputStream input = context.getContentResolver().openInputStream(dbUri)){
                // ContentResolver can return a null stream. Turning that into an IOException
                // routes it to the catch block so copyFailed is set.
                if (input == null) {
                    throw new IOException("Can't open inputStream from: " + dbUri);
                }
                final byte[] buffer = new byte[4 * 1024];
                int read;
                // Reads stop only at -1, so a zero-length read does not end the copy early.
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } catch (IOException e) {
                copyFailed = true;
                e.printStackTrace();
            }
        }
    }

    public void restoreData(Uri folderUri) {
        if (folderUri == null) {
            Toast.makeText(context, "No folder selected!", Toast.LENGTH_SHORT).show();
            return;
        }
        DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
        if (folder == null || !folder.exists()) {
            Toast.makeText(context, "Can't access the selected folder!", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.reminder)
                .setMessage(R.string.restore_warning_info)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // performRestore declares FileNotFoundException, and any such exception
                        // leaves this click handler wrapped in a RuntimeException.
                        performRestore(folder);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * If neither file name is found, nothing is read or written and copyFailed stays false, so
     * "Restore completed!" is still shown.
     */
    private void performRestore(DocumentFile folder) throws FileNotFoundException {
        boolean findDB = false;
        boolean findConf = false;
        Uri dbUri = null;
        Uri configUri = null;
        DocumentFile[] files = folder.listFiles();
        // Matching is by exact name. If several entries share a name, the last one listed wins.
        for (DocumentFile file : files) {
            if (DEST_DB_FILE_NAME.equals(file.getName())) {
                findDB = true;
                dbUri = file.getUri();
            } else if (SETTINGS_FILE_NAME.equals(file.getName())) {
                findConf = true;
                configUri = file.getUri();
            }
        }

        // The restore targets come from DataCenter, not from this class's getDBInData and
        // getSettingConfigDataInData.
        File fileDBInData = DataCenter.getDBInData();
        File fileSettingsInData = DataCenter.getSettingConfigDataInData();

        // The backups are read into memory first; the live files are only opened, and truncated,
        // once every read has succeeded.
        copyFailed = false;
        // Each backup is buffered fully in memory, so a read failure leaves both live files
        // untouched.
        ByteArrayOutputStream dbData = new ByteArrayOutputStream();
        ByteArrayOutputStream confData = new ByteArrayOutputStream();
        if (findDB) {
            copyFileFromUriToFile(context, dbUri, dbData);
        }
        if (findConf) {
            copyFileFromUriToFile(context, configUri, confData);
        }
        // The checks short-circuit from left to right: the database is written before the
        // settings, so if the settings write fails, the database has already been replaced.
        if (copyFailed || (findDB && !writeBytesToFile(dbData, fileDBInData))
                || (findConf && !writeBytesToFile(confData, fileSettingsInData))) {
            Toast.makeText(context, "Restore failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The database update runs only when a database was restored. If it throws, an error toast
        // replaces the completion toast.
        if (findDB){
            try {
                new MyDataBaseAdapter(context).updateBackup();
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "Error during database upgrade", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(context, "Restore completed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * FileOutputStream truncates the target on open, and any IOException, including a missing
     * directory, returns false.
     */
    private boolean writeBytesToFile(ByteArrayOutputStream data, File target) {
        try (FileOutputStream out = new FileOutputStream(target)) {
            data.writeTo(out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends both documents with ACTION_SEND_MULTIPLE, and the read-grant flag lets the chosen app
     * open them. Any exception from starting the chooser becomes a long toast instead of
     * propagating.
     */
    public void sendBackupFilesByEmail(Context context, Uri dbUri, Uri settingsUri, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/octet-stream");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(dbUri);
        uris.add(settingsUri);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            context.startActivity(Intent.createChooser(intent, "Send email using:"));
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_open_mail), Toast.LENGTH_LONG).show();
        }
    }
}
