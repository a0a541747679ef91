/*
 * Shows a preference screen with two entries that back up or restore the app's saved preferences
 * through BackAndRestoreData, once the external-storage write permission is held. A click on
 * either entry either starts the operation at once or asks for the permission, and the permission
 * callback then resumes the same operation by its request code. The screen wraps its preference
 * list in a toolbar layout tinted from ThemeSettings. It holds a screen wake lock from resume to
 * pause when keep_screen_on allows it, and starts RunningBackgroundService when destroyed.
 */
package com.telmelio.timers4me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.BackAndRestoreData;
import com.telmelio.timers4me.provider.StoragePermissionProvider;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

import java.io.File;

public class SettingsLocalBackupRestore extends PreferenceActivity{
    /**
     * Request codes passed to permissionsApply and matched again in onRequestPermissionsResult,
     * where the backup case sits before the restore case so it can fall through into it.
     */
    private static final int REQUEST_CODE_BACKUP = 0;
    private static final int REQUEST_CODE_RESTORE = 1;
    /**
     * The same permission is checked and requested for both backup and restore, so one grant
     * enables both entries.
     */
    private static final String EXTRA_PERMISSIONS =
            "android.permission.WRITE_EXTERNAL_STORAGE";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private SharedPreferences saveData;
    private Timers4Me timers4Me;
    private Uri mDefaultAlarmRingtoneUri;
    private Preference localBackup;
    private Preference localRestore;
    /**
     * Replaced with a new instance on every backup or restore attempt.
     */
    private BackAndRestoreData backAndRestoreData;
    private Toolbar toolbar;
    /**
     * Both credential fields are filled in onResume from the secret preferences and are null when
     * nothing is stored.
     */
    private String mGoogleAccount;
    private String mGooglePassword;
    private SharedPreferences mSecretSaveData;
    private SharedPreferences.Editor mSecretEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the superclass builds the window, or the views would be
        // inflated with the default theme.
        setTheme(ThemeSettings.getTheme()); /** Change Theme Start Before super.onCreate */
        super.onCreate(savedInstanceState);
        // The cast only succeeds when the application object is a Timers4Me; otherwise it throws
        // ClassCastException.
        timers4Me = (Timers4Me) getApplicationContext();
        timers4Me.addActivity(this);//Add Activity Finish
        // The preferences must be inflated before findPreference() below, since the keys are
        // looked up in this hierarchy and would otherwise come back null.
        addPreferencesFromResource(R.xml.settings_local_backup_restore);
        findPreference();
        // Mode 0 is MODE_PRIVATE; saveData is handed to BackAndRestoreData and is also read for
        // keep_screen_on.
        saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);//Initialize SharedPreference
        mSecretSaveData = getSharedPreferences(
                Timers4Me.SECRET_PREFS_NAME, 0);//Add Secret SharedPreference
        editor = saveData.edit();
        mSecretEditor = mSecretSaveData.edit();
        mDefaultAlarmRingtoneUri = Uri.parse("Default");
    }

    @Override
    public void setContentView(int layoutResID) {
        // PreferenceActivity sets its own list layout through this method. The override inflates
        // settings_toolbar and puts that layout inside content_wrapper, so the list sits below the
        // toolbar. A throwaway LinearLayout parent with attach false lets the root's layout params
        // resolve without attaching it anywhere.
        ViewGroup contentView = (ViewGroup) LayoutInflater
                .from(this).inflate(R.layout.settings_toolbar,
                        new LinearLayout(this), false); /** custom layout */
        toolbar = (Toolbar) contentView.findViewById(
                R.id.settings_toolbar); /** Initialized ToolBar */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing and then starting Preferences returns to the main settings screen
                // through a fresh launch.
                finish();
                Intent intent = new Intent(SettingsLocalBackupRestore.this,
                        Preferences.class);
                startActivity(intent);
            }
        });
        toolbar.setTitle(getResources().getString( /** Update Title */
                R.string.local_backup_restore));
        toolbar.setTitleTextColor( /** Update Title Color */
                getResources().getColor(R.color.actionbar_title_color));
        // A true themeID picks the actionbar colour and false picks actionbar_night. The status
        // bar is tinted to match only on KitKat and later.
        if (ThemeSettings.themeID) {
            toolbar.setBackgroundColor(getResources() /** Update Toolbar Background Color */
                    .getColor(R.color.actionbar));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this, getResources()
                    .getColor(R.color.actionbar),false);
            }
        } else {
            toolbar.setBackgroundColor(getResources() /** Update Toolbar Background Color */
                    .getColor(R.color.actionbar_night));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this, getResources()
                    .getColor(R.color.actionbar_night),false);
            }
        }
        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(
                R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
        // The whole wrapper, toolbar included, becomes the window content.
        getWindow().setContentView(contentView);
    }

    /**
     * The keys must match those in settings_local_backup_restore; a mismatch leaves a field null
     * and loadPreference then throws.
     */
    private void findPreference() {
        localBackup = findPreference("local_backup_data");
        localRestore = findPreference("local_data_recovery");
    }

    /**
     * Called from onResume, so the summaries are set again each time the screen comes back.
     */
    private void loadPreference() {
       localBackup.setSummary(getString(R.string.local_backup_summary));
       localRestore.setSummary(getString(R.string.local_restore_summary));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        StoragePermissionProvider s = new StoragePermissionProvider();//Storage permission related
        // Without the permission, only the request is made and the work waits for
        // onRequestPermissionsResult. With it, backup runs only if the external storage root
        // exists and is writable; otherwise the click does nothing.
        if(preference == localBackup) { //--Backup--//
            if (!s.permissionsCheck(getApplicationContext(), EXTRA_PERMISSIONS)) {
                s.permissionsApply(this, EXTRA_PERMISSIONS,
                        REQUEST_CODE_BACKUP, false, "backup");
            } else {
                Environment.getExternalStorageDirectory();
                File sdcardWrite = Environment.getExternalStorageDirectory();
                if (sdcardWrite.exists() && sdcardWrite.canWrite()) {
                    // Mode 0 selects backup, shown with the choose_a_folder title.
                    backAndRestoreData = new BackAndRestoreData(
                            this, saveData);
                    //--Backup--//
                    backAndRestoreData.backupAndRestoreData(
                            0, getString(R.string.choose_a_folder),
                            false);
                }
            }
        } else if (preference == localRestore) {//Restore--//
            if (!s.permissionsCheck(getApplicationContext(),EXTRA_PERMISSIONS)) {
                s.permissionsApply(this, EXTRA_PERMISSIONS,
                        REQUEST_CODE_RESTORE, false, "backup");
            } else {
                File sdcardRead = Environment.getExternalStorageDirectory();
                // Restore needs only a readable root, and mode 1 runs it with the cover_data
                // title.
                if (sdcardRead.exists() && sdcardRead.canRead()) {
                    backAndRestoreData = new BackAndRestoreData(
                            this, saveData);
                    //--Restore--//
                    backAndRestoreData.backupAndRestoreData(1, getString(R.string.cover_data),
                            false);
                }
            }
        }
        // The superclass result is returned whichever entry was clicked.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Example: a denied backup request with grantResults {PERMISSION_DENIED} fails the first
        // check and falls into the restore case. That check fails on the same array, so the help
        // toast is shown and the switch breaks. An empty grantResults array takes the same path.
        switch (requestCode) {
            case REQUEST_CODE_BACKUP:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory();
                    File sdcardWrite = Environment.getExternalStorageDirectory();
                    if (sdcardWrite.exists() && sdcardWrite.canWrite()) {
                        backAndRestoreData = new BackAndRestoreData(
                                this, saveData);
                        //--Backup--//
                        backAndRestoreData.backupAndRestoreData(
                                0, getString(R.string.choose_a_folder),
                                false);
                        break;
                    } else {
                        // The permission was granted but the storage root is missing or not
                        // writable.
                        Toast.makeText(this,
                                R.string.permission_help_backup,
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // denied: falls through so the restore branch shows the help toast
            case REQUEST_CODE_RESTORE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File sdcardRead = Environment.getExternalStorageDirectory();
                    // If the permission is granted but the root is not readable, no break is
                    // reached and the switch ends with no message.
                    if (sdcardRead.exists() && sdcardRead.canRead()) {
                        backAndRestoreData = new BackAndRestoreData(
                                this, saveData);
                        //--Restore--//
                        backAndRestoreData.backupAndRestoreData(1, getString(R.string.cover_data),
                                false);
                        break;
                    }
                } else {
                    Toast.makeText(this,
                            R.string.permission_help_backup,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock taken in onResume, so the screen is not held on while this activity is
        // paused.
        AlarmAlertWakeLock.release();//Screen acquire, release
    }

    @Override
    protected void onDestroy() {
        // The service is started every time this activity is destroyed, including after the
        // toolbar's finish().
        super.onDestroy();
        //start background service
        startService(new Intent(getApplicationContext(),
                RunningBackgroundService.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // keep_screen_on defaults to true, so the lock is taken unless false has been stored.
        if(saveData.getBoolean("keep_screen_on", true)) {
            AlarmAlertWakeLock.acquireScreenWakeLock(this);
        }
        // Reloaded on every resume, so a change made while the screen was hidden is picked up.
        mGoogleAccount = mSecretSaveData.getString("GoogleAccount",
                null);
        mGooglePassword = mSecretSaveData.getString("GooglePassword",
                null);
        // Must run after findPreference() in onCreate, which filled the two preference fields.
        loadPreference();
    }
}
