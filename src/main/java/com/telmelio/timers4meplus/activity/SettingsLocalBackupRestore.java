/*
 * Shows a local backup and restore screen: the activity applies the theme and bar colors, shows an
 * up arrow, keeps the screen awake between onResume and onPause, and hosts BackupPrefsFragment.
 * The fragment inflates the preference screen and registers three activity-result launchers. It
 * reads the saved backup folder URI from the "com.telmelio.timers4me" prefs to fill summaries, and
 * attaches click listeners that work with a BackupManager. onLocationPicked stores a newly picked
 * folder under backup_location_uri and may hand it straight to a backup generator.
 * updateLastBackupSummary shows the stored last backup time on the restore entry.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.BackupFolderPickerListener;
import app.ui.SessionCallbacks;
import app.ui.PickerUriConsumer;
import app.ui.BackupUriPickerListener;
import app.ui.BackupUriRestoreListener;

import app.alarm.AlarmManagerHelper;
import app.alarm.BackupManager;

import app.timer.ThemeColors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.publicfunction.FilePickerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BiConsumer;

import app.events.StatusBarHelper;

public class SettingsLocalBackupRestore extends AppCompatActivity {

	public SharedPreferences prefs;
	public final AlarmManagerHelper screenOnHelper = new AlarmManagerHelper(12, false);

	@Override
	public final boolean onSupportNavigateUp(){
		// Returning true tells the framework the up navigation was handled.
		finish();
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the window and action bar pick it up.
		this.setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);

		setTitle(R.string.TASTE_SETTING_BACKUP_RESTORE_LOCAL);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// show the up arrow, hide logo and home icon
			actionBar.setDisplayOptions(4, 4);
			// setDisplayOptions(options, mask) changes only the bits in mask. The first call sets
			// DISPLAY_HOME_AS_UP (4), and these two clear DISPLAY_USE_LOGO (1) and
			// DISPLAY_SHOW_HOME (2).
			actionBar.setDisplayOptions(0, 1);
			actionBar.setDisplayOptions(0, 2);
			actionBar.setLogo((Drawable) null);
		}
		// Display the fragment as the main content
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment fills the activity's root content view. No back-stack entry is added, so
		// the up arrow and back both finish the activity.
		fragmentTransaction.replace(android.R.id.content, new BackupPrefsFragment(), null);
		fragmentTransaction.commit();

	    StatusBarHelper.applyEdgeToEdgePadding(SettingsLocalBackupRestore.this);
	    // Both the status bar and the navigation bar take the same color: dark gray in the dark
	    // theme, the picker dialog color otherwise.
	    if(ThemeColors.isDarkTheme) {
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.DARKGRAY), this,true);
			StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.DARKGRAY), this,true);
		}else{
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.DialogBackgroundColorPicker), this,false);
			StatusBarHelper.setNavigationBarStyle(getResources().getColor(R.color.DialogBackgroundColorPicker), this,false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// This pairs with the acquire in onResume, which runs only when keep_screen_on is true
		// (default true).
		this.screenOnHelper.release();
	}

 	@Override
    public final void onResume() {
        super.onResume();
        if (this.prefs.getBoolean("keep_screen_on", true)) {
	    	this.screenOnHelper.acquire(this);
        }
    }

	public static class BackupPrefsFragment extends PreferenceFragmentCompat {

		public ActivityResultLauncher<Intent> backupLauncher;
		public ActivityResultLauncher<Intent> restoreLauncher;
		public ActivityResultLauncher<Intent> pickLocationLauncher;

		/**
		 * This runs from the fragment's onCreate, which is early enough for
		 * registerForActivityResult. Registering after the fragment is created throws
		 * IllegalStateException.
		 */
		@Override
		public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			// inflate the preference screen and attach it to this fragment; a non-null rootKey
			// must name a nested PreferenceScreen
			setPreferencesFromResource(R.xml.backup_local, rootKey);

			BackupFolderPickerListener backupGenerator = new BackupFolderPickerListener(this, 0);
			pickLocationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupFolderPickerListener(this, 1));
			// Only the backup launcher's results go through SessionCallbacks and
			// PickerUriConsumer; the other two use BackupFolderPickerListener directly.
			backupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SessionCallbacks(this, new PickerUriConsumer(backupGenerator)));
			restoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupFolderPickerListener(this, 2));

			BackupManager backupManager = new BackupManager(requireContext());
			// The string is read once with a null default and passed to the backup and restore
			// listeners as it stands now. A folder picked later updates prefs but not this
			// captured value.
			String backupLocationUriStr = getContext()
					.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
					.getString("backup_location_uri", null);

			Preference setupLocationPref = findPreference("setup_backup_location");
			if (setupLocationPref != null) {
				Context requiredContext = requireContext();
				String uriStr = requiredContext.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
						.getString("backup_location_uri", "");
				// TextUtils.isEmpty covers both the "" default and an empty stored value, and
				// either shows "n/a".
				if (!TextUtils.isEmpty(uriStr)) {
					setupLocationPref.setSummary(FilePickerUtils.getLocationSummary(requiredContext, Uri.parse(uriStr)));
				} else {
					setupLocationPref.setSummary("n/a");
				}
				setupLocationPref.setOnPreferenceClickListener(new BackupFolderPickerListener(this, 3));
			}
			Preference backupPref = findPreference("backup_data_local");
			if (backupPref != null) {
				Context requiredContext = requireContext();
				String uriStr = requiredContext.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE)
						.getString("backup_location_uri", "");
				if (!TextUtils.isEmpty(uriStr)) {
					setupLocationPref.setSummary(FilePickerUtils.getLocationSummary(requiredContext, Uri.parse(uriStr)));
				} else {
					setupLocationPref.setSummary("n/a");
				}
				backupPref.setOnPreferenceClickListener(new BackupUriPickerListener(this, backupLocationUriStr, backupManager, backupGenerator));
			}
			Preference restorePref = findPreference("restore_data_local");
			if (restorePref != null) {
				// The restore summary is filled before the click listener is attached, so it is
				// visible as soon as the screen is shown.
				updateLastBackupSummary();
				restorePref.setOnPreferenceClickListener(new BackupUriRestoreListener(this, backupLocationUriStr, backupManager));
			}
		}

		/**
		 * Only a RESULT_OK result with non-null data and a non-null URI is acted on, so a
		 * cancelled picker changes nothing. The generator is raw-typed and gets a fresh
		 * BackupManager and the picked URI.
		 */
		public final void onLocationPicked(ActivityResult result, BiConsumer backupGenerator) {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						Context context = requireContext();
						// The same prefs file and key are used that onCreatePreferences reads, so
						// the summary shown on the next screen open follows this choice.
						FilePickerUtils.saveLocationUri(context, uri, "com.telmelio.timers4me", "backup_location_uri");
						Preference pref = findPreference("setup_backup_location");
						if (pref != null) {
							pref.setSummary(FilePickerUtils.getLocationSummary(requireContext(), uri));
						}
						// A null generator means the pick only saves the location; a non-null one
						// also starts a backup to the new folder.
						if (backupGenerator != null) {
							backupGenerator.accept(new BackupManager(requireContext()), uri);
						}
					}
				}
			}
		}

		public final void updateLastBackupSummary() {
			// The fragment must be attached here, because the context comes from getContext.
			Context context = getContext();
			SharedPreferences prefs = context.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
			Preference localRestorePref = findPreference("restore_data_local");
			if (localRestorePref != null) {
				String lastBackupTimeStr = prefs.getString("last_local_backup_time", null);
				if (lastBackupTimeStr != null) {
					// The stored value is parsed as epoch milliseconds, and a non-numeric string
					// throws NumberFormatException here.
					long timestamp = Long.parseLong(lastBackupTimeStr);
					Date date = new Date(timestamp);
					String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
					// The label string and the formatted local time are joined with no separator
					// added, so any spacing must come from the label resource.
					localRestorePref.setSummary(getString(R.string.last_backup_time) + formattedDate);
				} else {
					localRestorePref.setSummary(getString(R.string.last_backup_time) + getString(R.string.backup_not_found_prompt));
				}
			}
		}
	}
}
