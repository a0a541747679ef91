/*
 * Drives the backup features along the path a user takes: from StartPage through AlarmList's menu
 * to Preferences, then on to each settings screen. Results are checked through toasts, stored
 * preferences, database rows and file bytes. System pickers are answered by handing a result
 * straight back to the activity that asked, and FolderProvider plays the documents provider behind
 * a picked folder, serving a temporary directory. Dialog buttons are pressed by their standard
 * ids, and the looper is idled after each step so that posted work has finished before the next
 * check.
 */
package com.telmelio.timers4meplus.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.timer.AlarmStatus;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Local backup and restore, profiles, and cloud backup and restore, reached from Preferences. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    /**
     * A fresh directory for each test, removed afterwards; picked folders and exported profile
     * files live under it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The system's folder picker: a documents provider (the calls DocumentFile makes) over a folder. */
    public static class FolderProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; folder sets it before the
         * provider is built.
         */
        static File base;

        /**
         * For a tree document URI the path segments are tree, tree id, document and document id,
         * so index 3 is the document id, a path relative to base such as backups/name; the encoded
         * slash keeps that id one segment.
         */
        private static File file(Uri uri) { return new File(base, uri.getPathSegments().get(3)); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // More than four segments means a folder's children URI, which is answered with the
            // folder's files; otherwise the single row describes the document itself.
            File[] files = uri.getPathSegments().size() > 4 ? file(uri).listFiles() : new File[] {file(uri)};
            for (File f : files) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // The document id is the path relative to base, the same form that file resolves
                // back.
                row.add(Document.COLUMN_DOCUMENT_ID, base.toPath().relativize(f.toPath()).toString());
                row.add(Document.COLUMN_DISPLAY_NAME, f.getName());
                row.add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
                // Every row reports write and create support, so the caller may write into files
                // and add new files to folders.
                row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE);
            }
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            if (method.equals("android:createDocument")) {
                // The new id joins the parent's id and the display name, so a parent of backups
                // plus a name gives backups/name. An empty file is created there, and its URI
                // under the same tree is returned.
                String id = uri.getPathSegments().get(3) + "/" + extras.getString(Document.COLUMN_DISPLAY_NAME);
                try {
                    new File(base, id).createNewFile();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, id));
            } else {
                // Every other method removes the file the URI names.
                file(uri).delete();
            }
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    }

    /** A picked folder: the tree URI of a new, empty folder. */
    private Uri folder(String name) throws IOException {
        // base must be set before the provider is built; each call adds one more subfolder under
        // the same root.
        FolderProvider.base = tmp.getRoot();
        tmp.newFolder(name);
        // Registered under the authority test.folders, which the tree URI below names.
        Robolectric.buildContentProvider(FolderProvider.class).create("test.folders");
        return DocumentsContract.buildTreeDocumentUri("test.folders", name);
    }

    /**
     * Takes the next intent the activity recorded, checks that it names the expected class, and
     * builds that activity through to resume. The intent is used up, so a later call sees the one
     * after it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    private static <T extends Activity> T openFromPreferences(String key, Class<T> page) {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        AlarmList list = next(start, AlarmList.class);
        // This menu item is the one the next line expects to open Preferences.
        shadowOf(list).clickMenuItem(2131297126);
        Preferences hub = next(list, Preferences.class);
        android.preference.Preference entry = hub.findPreference(key);
        // An entry with its own click listener is clicked through that listener; any other goes
        // through the preference-tree click that the hub handles.
        if (entry.getOnPreferenceClickListener() != null) {
            entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        } else {
            hub.onPreferenceTreeClick(hub.getPreferenceScreen(), entry);
        }
        return next(hub, page);
    }

    /** Answers the picker the activity started last with the given URI. */
    private static void pick(Activity activity, String action, Uri uri) {
        // The last intent started for a result must be the picker; receiveResult delivers
        // RESULT_OK with the URI under the request code the picker was started with.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
    }

    /**
     * button1 is a dialog's positive button and button2 its negative one; idling lets the work the
     * click posted finish.
     */
    private static void press(int button) {
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String timerName(int id) {
        // A separately opened AlarmDatabase reads the row as stored, rather than any copy a screen
        // holds.
        AlarmDatabase database = new AlarmDatabase(RuntimeEnvironment.getApplication());
        database.open();
        Cursor cursor = database.queryAlarm(id);
        cursor.moveToFirst();
        String name = new AlarmInfo(RuntimeEnvironment.getApplication(), cursor).message;
        cursor.close();
        return name;
    }

    private static int newTimer(String name) {
        Timers4MePlus application = (Timers4MePlus) RuntimeEnvironment.getApplication();
        return (int) application.database.insertAlarm(new AlarmInfo(application.loadTimer(app.timer.Category.COOK.getValue()), 0,
                name, 180, 180, null, true, AlarmStatus.STOP, 0L, 80));
    }

    @Test
    public void localBackupChangeRestoreBringsTheOldTimerBackAndAnEmptyFolderFails() throws IOException {
        int id = newTimer("Tea");
        Uri backupFolder = folder("backups");
        AppCompatActivity screen = openFromPreferences("local_backup_restore", SettingsLocalBackupRestore.class);
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) screen.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        // A restore from a folder that holds no backup is tried first and must end with the
        // not-found toast.
        prefs.findPreference("restore_data_local").performClick();
        pick(screen, Intent.ACTION_OPEN_DOCUMENT_TREE, folder("empty"));
        press(android.R.id.button1); // use this folder -> OK
        assertEquals(screen.getString(R.string.backup_not_found_prompt), ShadowToast.getTextOfLatestToast());

        prefs.findPreference("backup_data_local").performClick();
        pick(screen, Intent.ACTION_OPEN_DOCUMENT_TREE, backupFolder);
        // The backup then offers email; No skips it, and the folder should then hold two files.
        press(android.R.id.button2); // "Send Email?" -> No
        assertEquals("Backup completed!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(tmp.getRoot(), "backups").list().length);

        ((Timers4MePlus) RuntimeEnvironment.getApplication()).database.updateAlarmColumns(id,
                new String[] {"message"}, new String[] {"Coffee"});
        // The timer was renamed straight in the database, so getting Tea back below shows that the
        // restore replaced the data.
        assertEquals("Coffee", timerName(id));

        prefs.findPreference("restore_data_local").performClick();
        pick(screen, Intent.ACTION_OPEN_DOCUMENT_TREE, backupFolder);
        press(android.R.id.button1); // use this folder -> OK
        assertEquals("Restore completed!", ShadowToast.getTextOfLatestToast());
        assertEquals("Tea", timerName(id));
    }

    /** The cloud screen as the user reaches it: Preferences, cloud backup and restore, then Backup. */
    private static CloudBackupAndRestoreActivity openCloudScreen() {
        // The property is pointed at a new temporary directory only when it is unset, so every
        // test in the same JVM shares one directory; the empty-account test signs in under a
        // different name from the upload test.
        if (System.getProperty("s3.standin.dir") == null) {
            try {
                System.setProperty("s3.standin.dir", java.nio.file.Files.createTempDirectory("s3").toString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // AsyncTasks run inline on the thread that starts them, so their results are in by the
        // next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingsCloudBackupData data = openFromPreferences("cloud_backup_restore", SettingsCloudBackupData.class);
        data.onPreferenceTreeClick(data.getPreferenceScreen(), data.findPreference("cloud_backup_data"));
        return next(data, CloudBackupAndRestoreActivity.class);
    }

    /** Through the free-use dialog and the account prompt to a signed-in screen. */
    private static CloudBackupAndRestoreActivity signIn(String account) {
        CloudBackupAndRestoreActivity screen = openCloudScreen();
        // The first positive press takes the free use; the second answers the no-account-yet
        // dialog by asking for an account.
        press(android.R.id.button1); // free use
        press(android.R.id.button1); // no account yet: enter one
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(prompt).getView()).setText(account);
        press(android.R.id.button1);
        assertEquals(account, screen.accountText.getText().toString());
        return screen;
    }

    @Test
    public void cloudUploadWipeDownloadBringsTheDataBack() {
        int id = newTimer("Tea");
        CloudBackupAndRestoreActivity screen = signIn("me@example.com");
        // The first card starts the upload; the toast, a use count of 1 and a stored
        // LastBackupTime confirm it.
        screen.cardView1.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.msg_backup_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CloudBackupAndRestoreActivity.prefs.getInt("cloud_backup_uses", 0));
        assertNotNull(CloudBackupAndRestoreActivity.prefs.getString("LastBackupTime", null));
        assertNotEquals("--", screen.firstSizeText.getText().toString()); // the backup info, reloaded

        Timers4MePlus application = (Timers4MePlus) RuntimeEnvironment.getApplication();
        // All timers are deleted, so only the download can bring Tea back.
        application.database.db.delete("AlarmInfos", null, null);
        screen.cardView2.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.msg_restore_complete), ShadowToast.getTextOfLatestToast());
        // The same completion text must also appear in notification 11.
        assertEquals(screen.getString(R.string.msg_restore_complete), shadowOf(screen.getSystemService(
                NotificationManager.class)).getNotification(11).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tea", timerName(id));
    }

    @Test
    public void cloudRestoreFromAnEmptyAccountFails() {
        // An account that never uploaded has nothing to download.
        CloudBackupAndRestoreActivity screen = signIn("nobody@example.com");
        screen.cardView2.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.msg_no_backup_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUsesGateTheCloudScreen() {
        // Three uses recorded up front leave no free use, so the screen opens on the gate dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.telmelio.timers4me", 0).edit()
                .putInt("cloud_backup_uses", 3).commit();
        CloudBackupAndRestoreActivity screen = openCloudScreen();
        android.app.AlertDialog gate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.watch_ad_expired), shadowOf(gate).getMessage());
        assertEquals(screen.getString(R.string.no_thanks), gate.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button reads No thanks; pressing it starts a view intent and finishes the
        // screen.
        press(android.R.id.button1); // "No thanks": to the store page, and the screen closes
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void profileCreateSwitchBackExportAndImport() throws IOException {
        SettingProfile screen = openFromPreferences("profile", SettingProfile.class);
        // The first profile must start with timers, or the later counts could not tell the
        // profiles apart.
        int timers = screen.app.database.queryAlarmsByPosition().getCount();
        assertNotEquals(0, timers);
        screen.addButton.performClick();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nameinput)).setText("Work");
        press(android.R.id.button1);
        // The new profile sits at position 1, after the first one.
        assertEquals("Work", screen.adapter.items.get(1));
        File export = tmp.newFile("work.db");
        // Adding the profile first asks for a document to export the current data to, then for one
        // to import into the new profile; here the same file answers both.
        pick(screen, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(export));
        pick(screen, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(export));
        // checked_profile 1 marks the new profile as current, AlarmList is started again, and the
        // new profile's database holds no timers.
        assertEquals(1, screen.preferences.getInt("checked_profile", 0));
        assertEquals(AlarmList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, screen.app.database.queryAlarmsByPosition().getCount()); // the new profile's own, empty data
        byte[] work = java.nio.file.Files.readAllBytes(export.toPath());
        // The exported file begins with the SQLite header text, so it is a database file.
        assertEquals("SQLite format 3", new String(work, 0, 15));

        // The list is measured and laid out by hand so that view holders exist for the clicks
        // below.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 800);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Running 100 ms of looper time lets the switch animation start before the pickers are
        // answered.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the switch animation starts
        File saved = tmp.newFile("default.db");
        pick(screen, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(saved));
        pick(screen, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(saved));
        assertEquals(0, screen.preferences.getInt("checked_profile", 1));
        // Back on profile 0, the timer count matches the one taken at the start.
        assertEquals(timers, screen.app.database.queryAlarmsByPosition().getCount()); // back to the first profile's timers

        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        pick(screen, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(tmp.newFile("work2.db")));
        // Switching to Work again but importing the first profile's export makes Work's database
        // file identical, byte for byte, to that export.
        pick(screen, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(saved)); // the first profile's export, imported into Work
        assertEquals(timers, screen.app.database.queryAlarmsByPosition().getCount());
        assertArrayEquals(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.file.Files.readAllBytes(screen.getDatabasePath(Timers4MePlus.databaseNames[1]).toPath()));

        screen.addButton.performClick(); // a cancelled export stops the animation and keeps the profile
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nameinput)).setText("Home");
        press(android.R.id.button1);
        // The export picker is answered with RESULT_CANCELED, and the current profile stays at 1.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, screen.preferences.getInt("checked_profile", 0));
    }

    @Test
    public void aProfileImportThatCannotBeReadKeepsTheProfileAndItsData() throws IOException {
        SettingProfile screen = openFromPreferences("profile", SettingProfile.class);
        screen.addButton.performClick();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nameinput)).setText("Work");
        press(android.R.id.button1);
        // Work is set up as in the test above, then the switch back to the first profile begins.
        File work = tmp.newFile("work.db");
        pick(screen, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(work));
        pick(screen, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(work));

        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 800);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        File saved = tmp.newFile("default.db");
        pick(screen, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(saved));
        // gone.db was never created, so the import cannot read it, and the current profile stays
        // at 1.
        pick(screen, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(new File(tmp.getRoot(), "gone.db"))); // a document that can't be read
        assertEquals(1, screen.preferences.getInt("checked_profile", 0));
        // The first profile's database still matches the export just taken, so the failed import
        // left its data as it was.
        assertArrayEquals(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.file.Files.readAllBytes(screen.getDatabasePath(Timers4MePlus.databaseNames[0]).toPath()));
    }
}
