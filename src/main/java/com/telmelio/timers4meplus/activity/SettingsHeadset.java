/*
 * Shows the headset settings from R.xml.settings_headset inside a layout that adds a themed
 * toolbar. onCreate loads the preferences and detaches the click-operation entry from the headset
 * screen. Taps on the mode or click-operation entries open single-choice dialogs whose picks go to
 * HeadsetSettingsClickListener. onResume refreshes the summaries from the "com.telmelio.timers4me"
 * preferences and, with onPause, holds a screen helper only while the activity is in front.
 */
package com.telmelio.timers4meplus.activity;

import androidx.core.content.ContextCompat;

import app.ui.HeadsetSettingsClickListener;
import app.ui.ClickActionListener;
import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;

import app.alarm.AlarmManagerHelper;

import app.timer.ThemeColors;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.events.StatusBarHelper;

public class SettingsHeadset extends PreferenceActivity {
	/**
	 * Key of both the headset preference screen and the stored mode int.
	 */
	private static final String KEY_HEADSET = "headset";
	public Toolbar toolbar;
	public BaseAdapter rootAdapter;
	public Preference selectModePref;
	public Preference headsetPref;
	public Preference clickingPref;
	
	public static final int initialMode = 0;
	public SharedPreferences prefs;
	public SharedPreferences secretPrefs;
	/**
	 * Acquired in onResume and released in onPause, so it is held only while this screen is in
	 * front.
	 */
	public final AlarmManagerHelper screenHelper = new AlarmManagerHelper(12, false);
		
	@Override
	public final void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_activity, root, false);
		toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new ClickActionListener(this, 5));
		toolbar.setTitle(getResources().getString(R.string.headset));
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
		// The light theme uses the light primary color for toolbar and status bar; the dark theme
		// uses the dark primary and passes true to setStatusBarStyle.
		if (!ThemeColors.isDarkTheme) {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_light_primary));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_light_primary), this, false);
		} else {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_dark_primary));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_dark_primary), this, true);
		}
		ViewGroup parent = (ViewGroup) contentView.findViewById(R.id.content_root);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(layoutResID, parent, true);
		getWindow().setContentView(contentView);
	}
	
	@Override
	public final void onBackPressed() {
		finish();
	}

	@Override
	public final void onCreate(Bundle preferences) {
		// The theme is set before super.onCreate so the preference views inflate with it.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(preferences);
		((Timers4MePlus) this.getApplicationContext()).registerActivity(this);
		addPreferencesFromResource(R.xml.settings_headset);
		
		selectModePref = findPreference("select_mode");
		headsetPref = findPreference(KEY_HEADSET);
		clickingPref = findPreference("clicking_operation");
		// The "headset" key must be a PreferenceScreen in the XML, or this cast and the removal
		// below fail.
		rootAdapter = (BaseAdapter) ((PreferenceScreen) headsetPref).getRootAdapter();
				
		// On this one device model the headset screen is taken out of the "general" screen.
		if (android.os.Build.MODEL.equals("Kindle Fire")) {
			PreferenceScreen genCat = (PreferenceScreen) findPreference("general");
			genCat.removePreference(headsetPref);
		}

		((PreferenceScreen) headsetPref).removePreference(clickingPref);
		String[] names = Timers4MePlus.databaseNames;
		prefs = getSharedPreferences("com.telmelio.timers4me", 0);
		secretPrefs = getSharedPreferences("com.telmelio.timers4me_secret", 0);
		prefs.edit();
		secretPrefs.edit();
		Uri uri = Uri.parse("Default");
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				final BackInvokedCallback callback = new BackInvokedCallback(this, 9);
				BackCallbacks.bindDialogBackCallback(getOnBackInvokedDispatcher(), callback);
			}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		this.screenHelper.release();
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Both dialogs preselect the stored pick, with mode defaulting to 2 and click operation to
		// 0. The super result is returned either way.
		int checkedItem = 0;
		if (preference == selectModePref) {
			checkedItem = prefs.getInt(KEY_HEADSET, 2);
			AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
			listDialog.setSingleChoiceItems(R.array.sets_head, checkedItem, new HeadsetSettingsClickListener(this, 0));
			listDialog.show();
		} else if (preference == clickingPref) {
			checkedItem = prefs.getInt("click_operation", 0);
			AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
			listDialog.setSingleChoiceItems(R.array.clicking, checkedItem, new HeadsetSettingsClickListener(this, 1));
			listDialog.show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public final void onRestart() {
		super.onRestart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// keep_screen_on defaults to true, so a missing setting still acquires, while onPause
		// releases unconditionally.
		if (prefs.getBoolean("keep_screen_on", true)) {
			this.screenHelper.acquire(this);
		}
		String googleAccount = secretPrefs.getString("GoogleAccount", null);
		String googlePassword = secretPrefs.getString("GooglePassword", null);
		int val;
		
		// One label drives both summaries, so the headset screen and its mode entry always agree.
		val = prefs.getInt(KEY_HEADSET, 2);
		headsetPref.setSummary(headsetModeLabel(val));
		selectModePref.setSummary(headsetModeLabel(val));
		
		clickingPref.setSummary(clickOperationLabel(prefs.getInt("click_operation", 0)));
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * 0 and 1 have their own labels; 2, the default, and any other value read as snooze.
	 */
	public final String headsetModeLabel(int mode) {
		if (mode == 0) {
			return getString(R.string.nothing);
		} else if (mode == 1) {
			return getString(R.string.stop);
		} else {
			return getString(R.string.alarm_snooze);
		}
	}
	
	/**
	 * Any value past 1 reads as snooze, with an English suffix added after the localized word.
	 */
	public final String clickOperationLabel(int mode) {
		if (mode == 0) {
			return getString(R.string.next_song);
		} else if (mode == 1) {
			return getString(R.string.stop_playback);
		} else {
			return getString(R.string.snooze) + " when clicking";
		}
	}
}
