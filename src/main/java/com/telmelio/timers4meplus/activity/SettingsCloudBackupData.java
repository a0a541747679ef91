/*
 * Shows a preference screen with two entries, one for cloud backup and one for cloud restore, each
 * opening CloudBackupAndRestoreActivity in the matching mode. It reads the shared
 * "com.telmelio.timers4me" preferences to set each entry's summary and to decide whether to hold
 * screenKeeper. screenKeeper is acquired in onResume and released in onPause, so it is held only
 * while the screen is in the foreground. setContentView wraps every requested layout in a themed
 * toolbar container.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.AlarmManagerHelper;

import app.core.NavClickListener;
import app.ui.BackInvokedCallbacks;
import app.ui.BackInvokedCallback;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.timer.ThemeColors;

import app.events.StatusBarHelper;

public class SettingsCloudBackupData extends PreferenceActivity {

    public Toolbar toolbar;//标题栏
    /**
     * Set in onCreate from R.xml.mgr_data and compared by identity in onPreferenceTreeClick.
     */
    public Preference cloudBackupPref, cloudRestorePref;
    public SharedPreferences prefs;
    public static final int ZERO = 0;
    /**
     * Acquired and released only through the resume/pause pair below.
     */
    public final AlarmManagerHelper screenKeeper = new AlarmManagerHelper(9, false);

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme must be applied before super.onCreate, or the views would be built with the
        // default theme.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundle);
        ((Timers4MePlus) getApplicationContext()).registerActivity(this);
        addPreferencesFromResource(R.xml.mgr_data);
        cloudBackupPref = findPreference("cloud_backup_data");
        // Both keys must exist in R.xml.mgr_data, or the fields stay null and onResume fails on
        // setSummary.
        cloudRestorePref = findPreference("cloud_restore_data");

        String[] strArray = Timers4MePlus.databaseNames;
        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);

        // API 33 and above deliver back through the dispatcher; older versions use onBackPressed,
        // which also just finishes.
        if (Build.VERSION.SDK_INT >= 33) {
            // Actions above 14 run the target as a Runnable: here back just finishes the screen.
            BackInvokedCallback backCallback = new BackInvokedCallback((Runnable) this::finish, 15);
            BackInvokedCallbacks.registerPrimaryCallback(getOnBackInvokedDispatcher(), backCallback);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.screenKeeper.release();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The Intent extra "mIsBackUp" tells the shared target activity which mode to open: true
        // for the backup entry, false for the restore entry.
        if (preference == cloudBackupPref) {
            Intent intent = new Intent(this, CloudBackupAndRestoreActivity.class);
            intent.putExtra("mIsBackUp", true);
            startActivity(intent);
        } else if (preference == cloudRestorePref) {
            Intent intent2 = new Intent(this, CloudBackupAndRestoreActivity.class);
            intent2.putExtra("mIsBackUp", false);
            startActivity(intent2);
        }
        // The superclass result is still returned, so clicks on any other preference keep the
        // default handling.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The default is true, so screenKeeper is acquired when the key has never been written.
        if (prefs.getBoolean("keep_screen_on", true)) {
            this.screenKeeper.acquire(this);
        }
        // The stored time is shown as written, for example a saved "12:30" gives the label text, a
        // space, then "12:30"; with no saved value the generic description is used.
        String string = prefs.getString("LastBackupTime", null);
        if (string != null) {
            cloudBackupPref.setSummary(getString(R.string.last_backup) + " " + string);
        } else {
            cloudBackupPref.setSummary(getString(R.string.backup_description));
        }
        // The restore summary is reset on each resume, with no dependence on stored state.
        cloudRestorePref.setSummary(getString(R.string.restore_description));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void setContentView(int i) {
        // The layout's own LinearLayout is passed only as the parent for layout params;
        // attachToRoot is false, so it is never attached.
        View linearLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_container, new LinearLayout(this), false);
        this.toolbar = (Toolbar) linearLayout.findViewById(R.id.toolbar);
        // Navigation acts as the back key (any kind but 5, which closes a dialog).
        this.toolbar.setNavigationOnClickListener(new NavClickListener(this, 6));
        this.toolbar.setTitle(getResources().getString(R.string.setting_backup_restore));
        Toolbar toolbar = this.toolbar;
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
        // The toolbar and status bar share one colour per theme, and the final flag follows the
        // dark/light choice.
        if (ThemeColors.isDarkTheme) {
            this.toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_actionbar_background_dark));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_actionbar_background_dark), this, true);
        } else {
            this.toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_actionbar_background_light));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_actionbar_background_light), this, false);
        }
        ViewGroup linearLayout3 = (ViewGroup) linearLayout.findViewById(R.id.content_container);
        // The requested layout is attached inside content_container, below the toolbar.
        LayoutInflater.from(this).inflate(i, linearLayout3, true);
        // The window gets the wrapper, not the bare layout, so the toolbar always sits on top.
        getWindow().setContentView(linearLayout);
    }
}
