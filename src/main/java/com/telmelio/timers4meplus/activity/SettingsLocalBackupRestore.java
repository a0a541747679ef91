package com.telmelio.timers4meplus.activity;

import app.ui.BackupFolderPickerListener;
import app.ui.SessionCallbacks;
import app.ui.BackupUriPickerListener;
import app.ui.BackupUriRestoreListener;

import app.alarm.AlarmManagerHelper;
import app.alarm.BackupManager;

import app.timer.ThemeColors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.G_2;
import androidx.fragment.app.K;
import androidx.fragment.app.n_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.telmelio.timers4me.R;

import g.M_2;
import g.i;

import j0.p_2;
import j0.u_2;
import j0.v_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BiConsumer;

import m.Y0;

import statusbar.StatusBarHelper;

/**
 * Screen for choosing a local backup folder and backing up to it or restoring from it. The options
 * themselves come from BackupPrefsFragment.
 */
public class SettingsLocalBackupRestore extends i {

	public SharedPreferences prefs;
	/**
	 * Held only between onResume and onPause, and only when keep_screen_on is set.
	 */
	public final AlarmManagerHelper screenOnHelper = new AlarmManagerHelper(12, false);

	@Override
	public final boolean A(){
		finish();
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate to apply to the inflated views.
		this.setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);

		setTitle(R.string.TASTE_SETTING_BACKUP_RESTORE_LOCAL);

		final M_2 actionBar = y();
		if (actionBar != null) {
			// show the up arrow, hide logo and home icon
			actionBar.F(4, 4);
			actionBar.F(0, 1);
			actionBar.F(0, 2);
			Y0 toolbarWrapper = (Y0) actionBar.e;
			toolbarWrapper.e = null;
			toolbarWrapper.d();
		}
		// Display the fragment as the main content
		K fragmentManager = v();
		androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
		// The preference fragment fills the whole android.R.id.content area.
		fragmentTransaction.f(android.R.id.content, new BackupPrefsFragment(), null, 2);
		fragmentTransaction.e(false);

	    StatusBarHelper.initWindow(SettingsLocalBackupRestore.this);
	    if(ThemeColors.isDarkTheme) {
			StatusBarHelper.setStatusBarColor(getResources().getColor(R.color.DARKGRAY), this,true);
			StatusBarHelper.setNavigationBarColor(getResources().getColor(R.color.DARKGRAY), this,true);
		}else{
			StatusBarHelper.setStatusBarColor(getResources().getColor(R.color.DialogBackgroundColorPicker), this,false);
			StatusBarHelper.setNavigationBarColor(getResources().getColor(R.color.DialogBackgroundColorPicker), this,false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.screenOnHelper.release();
	}

 	@Override
    public final void onResume() {
        super.onResume();
        if (this.prefs.getBoolean("keep_screen_on", true)) {
	    	this.screenOnHelper.acquire(this);
        }
    }

	/**
	 * Preference list for the local backup: the folder choice, backup, restore and the last-backup
	 * summary.
	 */
	public static class BackupPrefsFragment extends p_2 {

		public n_2 backupLauncher;
		public n_2 restoreLauncher;
		public n_2 pickLocationLauncher;

		@Override
		public final void k0(String rootKey) {
			// inflate the preference screen and attach it to this fragment
			v_2 preferenceManager = this.h0;
			// Inflation needs the preference manager created by the fragment's onCreate.
			if (preferenceManager == null) {
				throw new RuntimeException("This should be called after super.onCreate.");
			}
			Context context = a0();
			preferenceManager.e = true;
			u_2 inflater = new u_2(context, preferenceManager);
			XmlResourceParser parser = context.getResources().getXml(R.xml.backup_local);
			PreferenceGroup root;
			try {
				root = inflater.c(parser);
			} finally {
				parser.close();
			}
			PreferenceScreen rootScreen = (PreferenceScreen) root;
			Preference screenToShow = rootScreen;
			screenToShow.j(preferenceManager);
			// Edits made while the tree was being attached are applied once, in the background,
			// afterwards.
			SharedPreferences.Editor pendingEditor = preferenceManager.d;
			if (pendingEditor != null) {
				pendingEditor.apply();
			}
			preferenceManager.e = false;
			// A non-null rootKey must name a nested PreferenceScreen, otherwise an
			// IllegalArgumentException is thrown.
			if (rootKey != null) {
				screenToShow = rootScreen.x(rootKey);
				if (!(screenToShow instanceof PreferenceScreen)) {
					throw new IllegalArgumentException("Preference object with key " + rootKey
							+ " is not a PreferenceScreen");
				}
			}
			PreferenceScreen newScreen = (PreferenceScreen) screenToShow;
			v_2 manager = this.h0;
			PreferenceGroup oldScreen = manager.g;
			// The screen is only swapped when it differs, so re-setting the same screen does
			// nothing.
			if (newScreen != oldScreen) {
				if (oldScreen != null) {
					oldScreen.m();
				}
				manager.g = newScreen;
				if (newScreen != null) {
					j0_3 = true;
					if (k0) {
						Handler handler = this.m0;
						if (!handler.hasMessages(1)) {
							handler.obtainMessage(1).sendToTarget();
						}
					}
				}
			}

			// The same backup action is shared by the folder picker and the backup listener, so a
			// backup can follow a freshly picked folder.
			BackupFolderPickerListener backupGenerator = new BackupFolderPickerListener(this, 0);
			pickLocationLauncher = X(new G_2(2), new BackupFolderPickerListener(this, 1));
			backupLauncher = X(new G_2(2), new SessionCallbacks(this, backupGenerator));
			restoreLauncher = X(new G_2(2), new BackupFolderPickerListener(this, 2));

			BackupManager backupManager = new BackupManager(s());
			// This is read once here. The listeners keep this string, so a folder picked later
			// does not reach them through it.
			String backupLocationUriStr = q()
					.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
					.getString("backup_location_uri", null);

			Preference setupLocationPref = j0("setup_backup_location");
			if (setupLocationPref != null) {
				Context requiredContext = s();
				String uriStr = requiredContext.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
						.getString("backup_location_uri", "");
				// A missing or empty location shows "n/a".
				if (!TextUtils.isEmpty(uriStr)) {
					setupLocationPref.u(android.support.v4.media.session.a_2.h(requiredContext, Uri.parse(uriStr)));
				} else {
					setupLocationPref.u("n/a");
				}
				setupLocationPref.n = new BackupFolderPickerListener(this, 3);
			}
			Preference backupPref = j0("backup_data_local");
			if (backupPref != null) {
				Context requiredContext = s();
				String uriStr = requiredContext.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
						.getString("backup_location_uri", "");
				if (!TextUtils.isEmpty(uriStr)) {
					setupLocationPref.u(android.support.v4.media.session.a_2.h(requiredContext, Uri.parse(uriStr)));
				} else {
					setupLocationPref.u("n/a");
				}
				backupPref.n = new BackupUriPickerListener(this, backupLocationUriStr, backupManager, backupGenerator);
			}
			Preference restorePref = j0("restore_data_local");
			if (restorePref != null) {
				updateLastBackupSummary();
				restorePref.n = new BackupUriRestoreListener(this, backupLocationUriStr, backupManager);
			}
		}

		/**
		 * Does nothing unless the result is RESULT_OK with an intent that carries a URI. It then
		 * stores the URI under backup_location_uri, updates the folder summary, and runs
		 * backupGenerator when one was given.
		 */
		public final void onLocationPicked(androidx.activity.result.a_2 result, BiConsumer backupGenerator) {
			if (result.j == Activity.RESULT_OK) {
				Intent data = result.k;
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						Context context = s();
						android.support.v4.media.session.a_2.j(context, uri, "backup_location_uri");
						Preference pref = j0("setup_backup_location");
						if (pref != null) {
							pref.u(android.support.v4.media.session.a_2.h(s(), uri));
						}
						if (backupGenerator != null) {
							backupGenerator.accept(new BackupManager(s()), uri);
						}
					}
				}
			}
		}

		public final void updateLastBackupSummary() {
			Context context = q();
			SharedPreferences prefs = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
			Preference localRestorePref = j0("restore_data_local");
			if (localRestorePref != null) {
				String lastBackupTimeStr = prefs.getString("last_local_backup_time", null);
				if (lastBackupTimeStr != null) {
					// The time is stored as a string of epoch milliseconds. A non-numeric value
					// makes parseLong throw NumberFormatException.
					long timestamp = Long.parseLong(lastBackupTimeStr);
					Date date = new Date(timestamp);
					// The pattern gives, for example, "2xxx-MM-dd 14:05:09" style text in the
					// device's default time zone.
					String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
					localRestorePref.u(w(R.string.last_backup_time) + formattedDate);
				} else {
					localRestorePref.u(w(R.string.last_backup_time) + w(R.string.backup_not_found_prompt));
				}
			}
		}
	}
}
