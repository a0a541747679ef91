/*
 * Runs one of four background jobs, chosen by mode. Mode 0 passes the local database and settings
 * files to the S3 client under keys prefixed by source. Mode 1 writes the stored copies back over
 * the live files. Mode 2 reads the size and date of the stored copies, and any other mode fetches
 * a URL into a local file. What context, target and source hold depends on mode, so the
 * constructor arguments must match the casts in every callback. doInBackground builds a
 * SyncOptions, RestoreResult, ItemPair or Boolean, and onPostExecute turns it into a notification
 * or a UI-thread callback. The upload and download helpers report each file through
 * publishProgress.
 */
package app.alarm;

import app.core.AlarmListHolder;
import app.ui.BackupNotifier;
import app.ui.CloudBackupToastTask;
import app.ui.RuleLoaderCallback;
import app.ui.SyncNotifier;
import app.files.FileCallback;
import util.Checks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.google.android.gms.internal.ads.nc;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public final class CloudTransferTask extends AsyncTask {
    // 0 = backup upload, 1 = restore download, 2 = cloud file info, 3 = URL download
    public final int mode;
    /**
     * Modes 0 and 1 take a TaskContext. Mode 2 takes an object whose k field holds the
     * AlarmMenuClickListener. Mode 3 takes a FileCallback.
     */
    public final Object context;
    /**
     * Key prefix for modes 0 to 2, and the URL string for mode 3.
     */
    public final String source;
    /**
     * Optional UI receiver: an AlarmListHolder for mode 0, an ActivityWrapper for mode 1 and a
     * RuleLoaderCallback for mode 2. For mode 3 it is the destination File.
     */
    public final Object target;

    /**
     * Runs on the worker thread. Modes 0 to 2 ignore the params array; the default branch hands it
     * to downloadFile as a String array. Any mode other than 0, 1 or 2, not just 3, takes the
     * default branch.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        int i = mode;
        String str = this.source;
        Object obj = this.context;
        switch (i) {
            case 0:
                Void[] voidArr = (Void[]) objArr;
                // SyncOptions serves as a result holder here: wifiOnly and notifyOnComplete record
                // the database and settings upload outcomes, autoBackup the overall result, and
                // accountName the error text shown on failure.
                SyncOptions syncOptions = new SyncOptions();
                syncOptions.autoBackup = false;
                syncOptions.wifiOnly = false;
                syncOptions.notifyOnComplete = false;
                syncOptions.accountName = "";
                TaskContext taskContext = (TaskContext) obj;
                // The client is created lazily and read again afterwards. If initialisation still
                // leaves it null, the task reports failure instead of throwing.
                if (((AmazonS3Client) taskContext.manager.s3Client) == null) {
                    taskContext.manager.initS3Client();
                }
                AmazonS3Client amazonS3Client = (AmazonS3Client) taskContext.manager.s3Client;
                if (amazonS3Client == null) {
                    syncOptions.autoBackup = false;
                    syncOptions.accountName = "S3 client not initialized";
                } else {
                    File databaseFile = AlarmUtils.getDatabaseFile();
                    // A missing local file is skipped and leaves its flag false, so it neither
                    // fails the backup nor counts toward success.
                    if (databaseFile.exists()) {
                        syncOptions.wifiOnly = uploadFile(amazonS3Client, str, "Timer4MePlus.db", databaseFile, syncOptions);
                    }
                    File prefsFile = AlarmUtils.getPrefsFile();
                    if (prefsFile.exists()) {
                        syncOptions.notifyOnComplete = uploadFile(amazonS3Client, str, "Timer4MePlus.xml", prefsFile, syncOptions);
                    }
                    // At least one upload must succeed. For example, database true and settings
                    // false give true; the settings error stays in accountName but is not shown,
                    // because the success branch uses the completion string.
                    syncOptions.autoBackup = syncOptions.wifiOnly || syncOptions.notifyOnComplete;
                }
                return syncOptions;
            case 1:
                Void[] voidArr2 = (Void[]) objArr;
                RestoreResult restoreResult = new RestoreResult();
                restoreResult.success = false;
                restoreResult.databaseRestored = false;
                restoreResult.settingsRestored = false;
                restoreResult.message = "";
                TaskContext taskContext2 = (TaskContext) obj;
                if (((AmazonS3Client) taskContext2.manager.s3Client) == null) {
                    taskContext2.manager.initS3Client();
                }
                AmazonS3Client s3Client = (AmazonS3Client) taskContext2.manager.s3Client;
                if (s3Client == null) {
                    restoreResult.success = false;
                    restoreResult.message = "S3 client not initialized";
                } else {
                    // Maps a fixed tag to the matching summary. If several entries end with the
                    // same file name, the last one listed wins.
                    HashMap hashMap = new HashMap();
                    try {
                        AlarmMenuClickListener manager = taskContext2.manager;
                        // getClass() here only throws if manager is null, before the client is
                        // touched.
                        manager.getClass();
                        // Each entry of the list returned for the prefix plus a slash is matched
                        // by the ending of its b field.
                        ArrayList arrayList = (ArrayList) s3Client.p(str + "/").j;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            S3ObjectSummary s3ObjectSummary = (S3ObjectSummary) it.next();
                            if (s3ObjectSummary.b.endsWith("Timer4MePlus.db")) {
                                hashMap.put("db", s3ObjectSummary);
                            } else if (s3ObjectSummary.b.endsWith("Timer4MePlus.xml")) {
                                hashMap.put("xml", s3ObjectSummary);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is only logged. If nothing matched before it, the empty
                        // map below reports that no backup was found.
                        Log.e("CloudRestoreService", "Failed to list cloud files", e);
                    }
                    if (hashMap.isEmpty()) {
                        restoreResult.success = false;
                        restoreResult.message = taskContext2.activity.getString(R.string.msg_no_backup_found);
                    } else {
                        // The database is restored before the settings. Each failed download
                        // overwrites restoreResult.message, so when both fail the message from the
                        // settings attempt is the one shown.
                        if (hashMap.containsKey("db")) {
                            restoreResult.databaseRestored = downloadObject(s3Client, (S3ObjectSummary) hashMap.get("db"), BackupTarget.DATABASE, restoreResult);
                        }
                        if (hashMap.containsKey("xml")) {
                            restoreResult.settingsRestored = downloadObject(s3Client, (S3ObjectSummary) hashMap.get("xml"), BackupTarget.SETTINGS, restoreResult);
                        }
                        // A partial restore counts as success, and the per-file flags keep which
                        // parts landed.
                        restoreResult.success = restoreResult.databaseRestored || restoreResult.settingsRestored;
                    }
                }
                return restoreResult;
            case 2:
                Void[] voidArr3 = (Void[]) objArr;
                nc syncHost = (nc) obj;
                // Both FileInfo objects start with found false, so a file absent from the list, or
                // a list that fails, shows as not found.
                ItemPair itemPair = new ItemPair();
                FileKind fileKind = FileKind.DATABASE;
                itemPair.first = new FileInfo();
                itemPair.second = new FileInfo();
                try {
                    // The listener holding the client is read from the k field of the context
                    // object, then the client is lazily created as in the other modes.
                    AlarmMenuClickListener alarmMenuClickListener = (AlarmMenuClickListener) syncHost.k;
                    if (((AmazonS3Client) alarmMenuClickListener.s3Client) == null) {
                        alarmMenuClickListener.initS3Client();
                    }
                    AmazonS3Client s3Client2 = (AmazonS3Client) alarmMenuClickListener.s3Client;
                    if (s3Client2 == null) {
                        Log.e("CloudSyncManager", "S3 client is null");
                    } else {
                        ((AlarmMenuClickListener) syncHost.k).getClass();
                        ArrayList arrayList = (ArrayList) s3Client2.p(str + "/").j;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            S3ObjectSummary s3ObjectSummary2 = (S3ObjectSummary) it.next();
                            if (s3ObjectSummary2.b.endsWith("Timer4MePlus.db")) {
                                // A later entry with the same ending overwrites the size and date
                                // stored here.
                                FileInfo fileInfo = itemPair.first;
                                fileInfo.found = true;
                                fileInfo.size = s3ObjectSummary2.d;
                                fileInfo.lastModified = s3ObjectSummary2.e;
                            } else if (s3ObjectSummary2.b.endsWith("Timer4MePlus.xml")) {
                                FileInfo fileInfo2 = itemPair.second;
                                fileInfo2.found = true;
                                fileInfo2.size = s3ObjectSummary2.d;
                                fileInfo2.lastModified = s3ObjectSummary2.e;
                            }
                        }
                    }
                } catch (Exception e2) {
                    Log.e("CloudSyncManager", "Failed to get cloud file info", e2);
                }
                return itemPair;
            default:
                // The default branch is guarded twice by the crash shield. If this object is
                // already marked as crashing nothing runs, and any Throwable is handled and turned
                // into null.
                if (CrashShieldHandler.isObjectCrashing(this)) {
                    return null;
                }
                try {
                    if (CrashShieldHandler.isObjectCrashing(this)) {
                        return null;
                    }
                    try {
                        // objArr must really be a String array; a failed cast is caught by the
                        // shield and yields null.
                        return downloadFile((String[]) objArr);
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, this);
                        return null;
                    }
                } catch (Throwable th2) {
                    CrashShieldHandler.handleThrowable(th2, this);
                    return null;
                }
        }
    }

    /**
     * Runs on the UI thread with the result of doInBackground, cast according to mode.
     */
    @Override
    public final void onPostExecute(Object obj) {
        Object obj2 = this.context;
        Object obj3 = this.target;
        int i = mode;
        switch (i) {
            case 0:
                SyncOptions syncOptions = (SyncOptions) obj;
                // On success, the local time is stored as LastBackupTime, a notification is
                // posted, and a BackupNotifier with flag 0 runs if a holder was given. On failure,
                // no notification is posted; only the holder path runs, with accountName as text
                // and flag 1.
                if (syncOptions.autoBackup) {
                    TaskContext taskContext = (TaskContext) obj2;
                    taskContext.getClass();
                    CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity = taskContext.activity;
                    try {
                        // A preference failure is only logged, so the completion notification is
                        // still posted.
                        SharedPreferences sharedPreferences = cloudBackupAndRestoreActivity.getSharedPreferences("com.telmelio.timers4me", 0);
                        // Date.toLocaleString formats the time in the device's locale and time
                        // zone.
                        String date = new Date().toLocaleString();
                        sharedPreferences.edit().putString("LastBackupTime", date).apply();
                    } catch (Exception e) {
                        Log.e("CloudBackupService", "Failed to update last backup time", e);
                    }
                    NotificationHelper.showBackupNotification(cloudBackupAndRestoreActivity.getString(R.string.msg_backup_complete), cloudBackupAndRestoreActivity);
                    AlarmListHolder alarmListHolder = (AlarmListHolder) obj3;
                    if (alarmListHolder != null) {
                        String string = cloudBackupAndRestoreActivity.getString(R.string.msg_backup_complete);
                        BackupNotifier backupNotifier = new BackupNotifier(alarmListHolder, string, 0);
                        ((CloudBackupAndRestoreActivity) alarmListHolder.target).runOnUiThread(backupNotifier);
                        return;
                    }
                    return;
                }
                AlarmListHolder alarmListHolder2 = (AlarmListHolder) obj3;
                if (alarmListHolder2 != null) {
                    String str = syncOptions.accountName;
                    BackupNotifier backupNotifier2 = new BackupNotifier(alarmListHolder2, str, 1);
                    ((CloudBackupAndRestoreActivity) alarmListHolder2.target).runOnUiThread(backupNotifier2);
                    return;
                }
                return;
            case 1:
                RestoreResult restoreResult = (RestoreResult) obj;
                boolean z = restoreResult.success;
                webview.feature.ActivityWrapper activityWrapper = (webview.feature.ActivityWrapper) obj3;
                TaskContext taskContext2 = (TaskContext) obj2;
                // Unlike backup, restore posts a notification in both outcomes: the completion
                // string on success and restoreResult.message on failure. CloudBackupToastTask
                // gets flag 0 or 1 to match.
                if (z) {
                    String string2 = taskContext2.activity.getString(R.string.msg_restore_complete);
                    CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity2 = taskContext2.activity;
                    NotificationHelper.showBackupNotification(string2, cloudBackupAndRestoreActivity2);
                    if (activityWrapper != null) {
                        String string3 = cloudBackupAndRestoreActivity2.getString(R.string.msg_restore_complete);
                        CloudBackupToastTask cloudBackupToastTask = new CloudBackupToastTask(activityWrapper, string3, 0);
                        ((CloudBackupAndRestoreActivity) activityWrapper.target).runOnUiThread(cloudBackupToastTask);
                        return;
                    }
                    return;
                }
                NotificationHelper.showBackupNotification(restoreResult.message, taskContext2.activity);
                if (activityWrapper != null) {
                    String str2 = restoreResult.message;
                    CloudBackupToastTask cloudBackupToastTask2 = new CloudBackupToastTask(activityWrapper, str2, 1);
                    ((CloudBackupAndRestoreActivity) activityWrapper.target).runOnUiThread(cloudBackupToastTask2);
                    return;
                }
                return;
            case 2:
                ItemPair itemPair = (ItemPair) obj;
                RuleLoaderCallback ruleLoaderCallback = (RuleLoaderCallback) obj3;
                // Without a callback, the cloud file info is dropped.
                if (ruleLoaderCallback != null) {
                    FileInfo fileInfo = itemPair.first;
                    FileInfo fileInfo2 = itemPair.second;
                    // static field read; the value itself is not used
                    SharedPreferences preferences = CloudBackupAndRestoreActivity.prefs;
                    Activity cloudBackupAndRestoreActivity3 = (CloudBackupAndRestoreActivity) ruleLoaderCallback.target;
                    cloudBackupAndRestoreActivity3.getClass();
                    // SyncNotifier gets the activity and both FileInfo objects, database first and
                    // settings second, and runs on the UI thread.
                    cloudBackupAndRestoreActivity3.runOnUiThread(new SyncNotifier(cloudBackupAndRestoreActivity3, fileInfo, fileInfo2, 0));
                    return;
                }
                return;
            default:
                // The same double crash-shield guard as the default background branch.
                if (CrashShieldHandler.isObjectCrashing(this)) {
                    return;
                }
                try {
                    if (CrashShieldHandler.isObjectCrashing(this)) {
                        return;
                    }
                    try {
                        // A null result from a guarded failure would throw on unboxing here; that
                        // Throwable is handed to the crash shield.
                        boolean booleanValue = ((Boolean) obj).booleanValue();
                        if (CrashShieldHandler.isObjectCrashing(this) || CrashShieldHandler.isObjectCrashing(this)) {
                            return;
                        }
                        // Only a TRUE result hands the downloaded target file to the callback;
                        // FALSE from a failed download does nothing.
                        if (booleanValue) {
                            try {
                                ((FileCallback) obj2).loadRuleFile((File) obj3);
                                return;
                            } catch (Throwable th) {
                                CrashShieldHandler.handleThrowable(th, this);
                                return;
                            }
                        }
                        return;
                    } catch (Throwable th2) {
                        CrashShieldHandler.handleThrowable(th2, this);
                        return;
                    }
                } catch (Throwable th3) {
                    CrashShieldHandler.handleThrowable(th3, this);
                    return;
                }
        }
    }

    /**
     * For backup and restore, an in-progress notification is always posted, while the log line
     * needs a UI target. Other modes only call the superclass.
     */
    @Override
    public void onPreExecute() {
        int i = this.mode;
        Object obj = this.target;
        Object obj2 = this.context;
        switch (i) {
            case 0:
                AlarmListHolder alarmListHolder = (AlarmListHolder) obj;
                TaskContext taskContext = (TaskContext) obj2;
                if (alarmListHolder != null) {
                    Log.d("CloudBackupRestore", "Backup progress: " + taskContext.activity.getString(R.string.msg_backup_in_progress));
                }
                NotificationHelper.showBackupNotification(taskContext.activity.getString(R.string.msg_backup_in_progress), taskContext.activity);
                return;
            case 1:
                webview.feature.ActivityWrapper activityWrapper = (webview.feature.ActivityWrapper) obj;
                TaskContext taskContext2 = (TaskContext) obj2;
                if (activityWrapper != null) {
                    Log.d("CloudBackupRestore", "Restore progress: " + taskContext2.activity.getString(R.string.msg_restore_in_progress));
                }
                NotificationHelper.showBackupNotification(taskContext2.activity.getString(R.string.msg_restore_in_progress), taskContext2.activity);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    /**
     * Receives the strings that uploadFile and downloadObject pass to publishProgress. Only the
     * first string is logged, and nothing happens without a target or with an empty array.
     */
    @Override
    public void onProgressUpdate(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                String[] strArr = (String[]) objArr;
                AlarmListHolder alarmListHolder = (AlarmListHolder) this.target;
                if (alarmListHolder == null || strArr.length <= 0) {
                    return;
                }
                Log.d("CloudBackupRestore", "Backup progress: " + strArr[0]);
                return;
            }
            case 1: {
                String[] strArr = (String[]) objArr;
                webview.feature.ActivityWrapper activityWrapper = (webview.feature.ActivityWrapper) this.target;
                if (activityWrapper == null || strArr.length <= 0) {
                    return;
                }
                Log.d("CloudBackupRestore", "Restore progress: " + strArr[0]);
                return;
            }
            default:
                super.onProgressUpdate(objArr);
                return;
        }
    }

    /**
     * Builds a mode 3 task that fetches the URL str into file and reports to callback. Checks
     * rejects a null URL string before any field is set.
     */
    public CloudTransferTask(String str, File file, FileCallback callback) {
        this.mode = 3;
        Checks.checkNotNullParameter(str, "uriStr");
        this.source = str;
        this.target = file;
        this.context = callback;
    }

    /**
     * General constructor. The context and target must have the types the callbacks cast to for
     * mode i, or a ClassCastException follows.
     */
    public CloudTransferTask(int i, Object obj, Object obj2, String str) {
        this.mode = i;
        this.context = obj;
        this.source = str;
        this.target = obj2;
    }

    /**
     * Returns TRUE once the body has been written to the target file, and FALSE on any Exception,
     * such as a malformed URL or an I/O failure. Returns null when the crash shield blocks the
     * call or catches a Throwable.
     */
    public Boolean downloadFile(String... strArr) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            if (CrashShieldHandler.isObjectCrashing(this)) {
                return null;
            }
            try {
                Checks.checkNotNullParameter(strArr, "args");
                try {
                    // A malformed source throws here and ends as FALSE.
                    URL url = new URL(this.source);
                    // The whole body is buffered in one array sized by Content-Length; when the
                    // length is unknown (-1) the body is read until the stream ends.
                    int contentLength = url.openConnection().getContentLength();
                    DataInputStream dataInputStream = new DataInputStream(url.openStream());
                    byte[] bArr;
                    if (contentLength >= 0) {
                        bArr = new byte[contentLength];
                        // readFully throws EOFException if the stream ends before contentLength
                        // bytes arrive, which also ends as FALSE.
                        dataInputStream.readFully(bArr);
                    } else {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        int read;
                        while ((read = dataInputStream.read(chunk)) != -1) {
                            byteArrayOutputStream.write(chunk, 0, read);
                        }
                        bArr = byteArrayOutputStream.toByteArray();
                    }
                    dataInputStream.close();
                    // FileOutputStream replaces any existing content of the target file.
                    DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream((File) this.target));
                    dataOutputStream.write(bArr);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    return Boolean.TRUE;
                } catch (Exception unused) {
                    return Boolean.FALSE;
                }
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, this);
                return null;
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, this);
            return null;
        }
    }

    /**
     * Gets the object stream for one summary from the client and restores it. Returns true and
     * publishes a success line only if restoreStream succeeds. A failed save sets
     * restoreResult.message and returns false. Any Exception also publishes that message as
     * progress.
     */
    public boolean downloadObject(AmazonS3Client amazonS3Client, S3ObjectSummary s3ObjectSummary, BackupTarget backupTarget, RestoreResult restoreResult) {
        try {
            TaskContext taskContext = (TaskContext) this.context;
            AlarmMenuClickListener manager = taskContext.manager;
            manager.getClass();
            S3ObjectInputStream s3ObjectInputStream = amazonS3Client.n(s3ObjectSummary.b).m;
            if (restoreStream(s3ObjectInputStream, backupTarget)) {
                StringBuilder sb = new StringBuilder("Download ");
                // The progress line names the file for the target: DATABASE gives the database
                // file name, anything else the settings name.
                sb.append(backupTarget == BackupTarget.DATABASE ? "Timer4MePlus.db" : "Timer4MePlus.xml");
                sb.append(" success");
                publishProgress(new String[]{sb.toString()});
                return true;
            }
            restoreResult.message = "Failed to save " + backupTarget;
            return false;
        } catch (Exception e) {
            Log.e("CloudRestoreService", "Failed to download file: " + backupTarget, e);
            String str = "Download failed: " + e.getMessage();
            restoreResult.message = str;
            publishProgress(new String[]{str});
            return false;
        }
    }

    /**
     * Copies the stream into a temporary file in the activity's files directory, then copies that
     * over the live settings or database file. The live file is touched only after the temporary
     * copy is complete. Any Exception is logged and returns false.
     */
    public boolean restoreStream(S3ObjectInputStream s3ObjectInputStream, BackupTarget backupTarget) {
        BackupTarget backupTarget2 = BackupTarget.DATABASE;
        try {
            TaskContext taskContext = (TaskContext) this.context;
            // Any target other than DATABASE is treated as settings, with its own temporary file
            // name.
            File file = backupTarget != backupTarget2 ? new File(taskContext.activity.getFilesDir(), "Timer4MePlus_down.xml") : new File(taskContext.activity.getFilesDir(), "down_Timer4MePlus.db");
            InputStream bufferedInputStream = new BufferedInputStream(s3ObjectInputStream);
            OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Reads in 8192-byte chunks until read returns -1 at the end of the stream.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(bArr, 0, read);
            }
            // Flushing and closing before the copy makes sure the temporary file holds every byte.
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            bufferedInputStream.close();
            File databaseFile = backupTarget != backupTarget2 ? AlarmUtils.getPrefsFile() : AlarmUtils.getDatabaseFile();
            AlarmUtils.copyFile(file, databaseFile);
            if (backupTarget == backupTarget2) {
                // After the database file is replaced, a new AlarmDatabase is opened on the
                // activity; settings get no reopen here.
                new AlarmDatabase(taskContext.activity).open();
            }
            Log.d("CloudRestoreService", "Restored " + backupTarget + " successfully");
            return true;
        } catch (Exception e) {
            Log.e("CloudRestoreService", "Failed to save and restore " + backupTarget, e);
            return false;
        }
    }

    /**
     * Hands file to the client under key str plus a slash plus str2; for example, prefix abc and
     * name x.db give abc/x.db. Returns true after logging the j field of the call's result and
     * publishing a success line. On any Exception, returns false and puts the error text in
     * syncOptions.accountName.
     */
    public boolean uploadFile(AmazonS3Client amazonS3Client, String str, String str2, File file, SyncOptions syncOptions) {
        TaskContext taskContext = (TaskContext) this.context;
        try {
            AlarmMenuClickListener manager = taskContext.manager;
            manager.getClass();
            String str3 = str + "/" + str2;
            String str4 = amazonS3Client.q(file, str3).j;
            taskContext.manager.getClass();
            Log.d("CloudBackupService", "Uploaded " + str2 + ", version: " + str4);
            publishProgress(new String[]{"Upload " + str2 + " success"});
            return true;
        } catch (Exception e) {
            Log.e("CloudBackupService", "Failed to upload ".concat(str2), e);
            String message = e.getMessage();
            // Some exceptions carry no message, so toString supplies at least the class name.
            if (message == null) {
                message = e.toString();
            }
            String str5 = "Upload " + str2 + " failed: " + message;
            syncOptions.accountName = str5;
            publishProgress(new String[]{str5});
            return false;
        }
    }
}
