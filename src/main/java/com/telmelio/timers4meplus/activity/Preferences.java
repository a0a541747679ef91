/*
 * Builds the app's main settings screen from the preferences XML, with a toolbar wrapped around
 * the list and a header of permission cards above it. onCreate inflates the preference tree, looks
 * up the entries it handles, opens the settings file and sets up the interval listeners and the ad
 * loader. onResume then reads stored values back into summaries and refreshes the cards. Clicks
 * open a sub-settings activity, an interval picker dialog, a rewarded ad, an about dialog or a web
 * page. A picker's OK hands its values to a listener that stores them, and the summaries are then
 * reloaded from the settings file.
 */
package com.telmelio.timers4meplus.activity;

import ads.BannerAdLoader;

import app.alarm.AlarmManagerHelper;
import app.dialog.AppInfoHelper;
import app.events.StatusBarHelper;
import app.picker.OnIntervalSetListener;
import app.timer.ThemeColors;
import app.ui.BackCallbacks;
import app.ui.BackInvokedTarget;
import app.ui.IntervalChangeListener;
import app.ui.ProfileClickListener;
import app.ui.RuleCallback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.RunningBackgroundService;
import com.telmelio.timers4meplus.systemmanager.DeviceInfo;

import webview.feature.ActivityWrapper;

/**
 * The String constants are keys under which settings are stored, so the stored data lives under
 * the quoted text: changing a value, even a misspelt one, leaves anything saved under the old key
 * unread.
 */
public class Preferences extends PreferenceActivity {
	// Base
	// Preference key
	public static final String ITEM_MENU_CONTROL = "item_men_control";
	public static final String WORKING_TIMER_ON_TOP = "workTimerOnTop";
	public static final String INSTALL_TIME = "install_time";
	public static final String IS_UPDATE= "is_update";
	public static final String ACTIVE_STATUS = "active_status";
	public static final String TASK_TIMER_INDEX = "task_timer_index";
	public static final String AUTO_START_STATUS = "auto_start_status";

	// vibrate
	public static final String VIBERATE_STATUS = "viberate_staus";

	// General
	public static final String CLICK_OPERATION = "click_operation";

	public static final String CLASSIC_STYLE = "class_style";

	public static final String MODERN_STYLE = "modern_style";

	public static final String CONCISE_STYLE = "concise_style";

	public static final String TIME_FORMAT = "time_format";

	public static final String DATE_FORMAT = "date_format";
	public static final String IS_REMAIN_TIME_SORT = "is_remain_time_sort";
	//	Clock 
	public static final String ALARM_CLOCK_DEFAULT_START = "alarm_clock_default_start";
	public static final String ALARM_IN_PHONE_CALL = "alarm_in_phone_call";
	public static final String ALARM_CLOCK_VOLUME = "alarm_clock_volume";
	public static final String ALARM_CLOCK_TIME_FORMAT = "alarm_clock_time_format";
	public static final String CLOCK_RING_FASD_IN = "clock_ring_fade_in";
	public static final String CLOCK_NO_AUTO_SNOOZE = "clock_no_suto_snooze";
	
	public static final String ALARM_CLOCK_EARLY_RING = "alarm_clock_early_ring";
	public static final String ALARM_CLOCK_SHOW_ICON_IN_STATUS_BAR = "alarm_clock_show_icon_in_status_bar";
	public static final String ALARM_CLOCK_VIBRATE_PATTERN = "alarm_clock_vibrate_pattern";
	public static final String ALARM_CLOCK_SNOOZE_TIME = "alarm_clock_snooze_time";
	public static final String ALARM_CLOCK_SNOOZE_COUNT = "alarm_clock_snooze_count";
	public static final String ALARM_CLOCK_DEFAULT_VIBRATE = "alarm_clock_default_vibrate";
	public static final String ALARM_CLOCK_ALARM_DURATION = "alarm_clock_alarm_duration";
	public static final String ALARM_CLOCK_KEEP_VIBRATE_WHEN_ALARM = "alarm_clock_keep_vibrate_when_alarm";
	public static final String ALARM_CLOCK_RINGTONE = "alarm_clock_ringtone";
	public static final String ALARM_CLOCK_PAGE_FINISH_MODE = "alarm_clock_page_finish_mode";
	public static final String ALARM_CLOCK_RING_IN_PHONE_CALL = "alarm_clock_ring_in_phone_call";
	public static final String ALARM_CLOCK_RING_IN_SILENT_MODE = "alarm_clock_ring_in_silent_mode";
	
	public static final String ALARM_CLOCK_FINISH_MODE = "alarm_clock_finish_mode";
	public static final String ALARM_CLOCK_RING_LED = "alarm_clock_ring_led";
	
	public static final String ALARM_CLOCK_RING_TTS = "alarm_clock_ring_tts";

	// Media
	public static final String SOUND_FADE_IN_SECONDS = "sound_fade_in_seconds";
	public static final String KEEP_VIBRATING_WHEN_ALARM = "keep_vibrating_when_alarm";
	public static final String RING_IN_SILENT_MODE = "ring_in_silent_mode";

	public static final String RINGTONE_URI = "ringtone_uri";
	public static final String VIBRATE_PATTERN = "vibrate_pattern";
	public static final String VOLUME = "volume";
	public static final String TEXT_TO_SPEECH = "text_to_speech";

	// Addition

	public static final String START_UP_PAGE = "start_display";
	public static final String FONTS = "fonts";

//	Timer
	public static final String SHOW_ICON = "show_icon";
	public static final String SNOOZE_TIME = "snooze_duration_time";
	public static final String SWITCH_TIMER_PICKER_STYLE = "switch_timer_picker_style";

	public static final String ALWAYS_SHOW_TIMER_ICON_IN_STATUS_BAR = "timer_hide_icon_after_all_finished";
	public static final String TIMER_RING_FADE_IN = "timer_ring_fade_in";
	public static final String TIMER_REPEATE_TIMER_RINGTONE = "repeat_timer_ringtone";
	public static final String TIMER_MODERN_STYLE = "timer_modern_style";
	public static final String TIMER_CONCISE_STYLE = "timer_concise_style";
	public static final String TIMER_CLASSIC_STYLE = "timer_class_style";
	public static final String TIMER_NO_AUTO_SNOOZE = "timer_no_auto_snooze";
	
	public static final String TIMER_CLOCK_EARLY_RING = "timer_clock_early_ring";
	public static final String TIMER_CLOCK_SNOOZE_COUNT = "timer_clock_snooze_count";
	public static final String TIMER_UI_STYLE = "timer_ui_style";
	
	
	
	public static final String FLASHES_LED_WHEN_ALARM = "flashesLedWhenAlarm";
	
	public static final String ENABLE_TIMER_ICON = "enable_timer_icon";
	public static final String STOP_WATCH_SHOW_ICON_IN_STATUS_BAR = "stop_watch_show_icon_in_status_bar";
	public static final String KEEP_SCREEN_ON = "keep_screen_on";
	public static final String HEADSET = "headset";
	
	
	
	public static  final  String UI_STYLE = "ui_style";
	//wear_notification
	
	public static final String WEAR_NOTIFICATION_INTERVAL_TIMER = "wear_notification_interval_timer";
	public static final String WEAR_NOTIFICATION_IS_VIBRATE_TIMER = "wear_notification_is_vibrate_timer";
	public static final String WEAR_NOTIFICATION_ENABLE_TIMER = "wear_notification_enable_timer";
	
	public static final String WEAR_NOTIFICATION_INTERVAL_STOPWATCH = "wear_notification_interval_stopwatch";
	public static final String WEAR_NOTIFICATION_IS_VIBRATE_STOPWATCH = "wear_notification_is_vibrate_stopwatch";
	public static final String WEAR_NOTIFICATION_ENABLE_STOPWATCH = "wear_notification_enable_stopwatch";

	

	
	public static final String RINGTONE_DURATION="ringtone_duration";

	public static final String DISPLAY_MODE = "display_mode";
	/**
	 * Ids given to showDialog and removeDialog and matched in onCreateDialog.
	 */
	private static final int STOPWATCH_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 0;
	
	private static long START_TIME = 0;

	// Log
	public static final String Log_Export_Path = Environment
			.getExternalStorageDirectory().toString() + "/Timers4Me";
	public static String ISMONRNING="is_morning_select";
	public static String ISEARLYRING="is_early_ring_time";
	/** Key of the early-ring flag; pickerFlagKey and PICKER_FLAG_KEY name the same key. */
	public static final String earlyRingTimeKey = "is_early_ring_time";
	public static final String pickerFlagKey = earlyRingTimeKey;
	public static final String PICKER_FLAG_KEY = earlyRingTimeKey;

	/** State shown on a permission card: granted, still to be granted, or to be checked by the user. */
	public enum PermissionStatus {
		ALLOWED, ACTION_REQUIRED, REVIEW
	}
	
	

	/**
	 * Static, so these refer to the entries of the most recently created instance of this screen;
	 * each onCreate overwrites them through findPreference.
	 */
	public static Preference settingGeneral;
	public static Preference settingIconInStatusBar;
	public static Preference settingTimer;
	public static Preference settingAlarmClock;

	public static Preference settingDefaultTimer;
	private Preference cloudBackupAndRestore;
	public static Preference settingDefaultAlarmClock;
	public static Preference settingLocalBackupRestore;
	private Preference version;
	private Preference followUsOnFaceBook;
	private Preference localBackupAndRestore;
	
	public static Preference privacy;
	private String logExportPath;
	private DialogInterface.OnClickListener mListener;

	/** One editor of the settings file, under the three names its listeners use. */
	public SharedPreferences.Editor editor;
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences.Editor mPrefsEditor;
	private SharedPreferences saveData ;
	private SharedPreferences.Editor mSecretEditor;
	private SharedPreferences mSecretSaveData;
	//Activity 管理
	 private Timers4MePlus timers4Me;
	 private Toolbar toolbar;
	 /** The permission cards and the auto-start switch shown above the preference list. */
	 public PreferenceCardViews cardViews;
	 /** Keeps the screen on while this screen is shown, when keep_screen_on is set. */
	 private final AlarmManagerHelper screenHelper = new AlarmManagerHelper(12, false);
	 /** Loads the rewarded ad that buys 24 hours without ads. */
	 public BannerAdLoader bannerAdLoader;
	 private Preference profile;
	 private Preference wearIntervalTimer;
	 private Preference wearIntervalStopwatch;
	 private Preference noAds;
	 /** Store the picked wear-notification intervals (timer and stopwatch) as total seconds. */
	 private OnIntervalSetListener timerIntervalListener;
	 private IntervalChangeListener stopwatchIntervalListener;
	 
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so the chosen theme is in effect when the base class builds
		// its views.
		setTheme(ThemeColors.getSwitchColorId());
		
		super.onCreate(savedInstanceState);
		
		// The cast requires the application object to be a Timers4MePlus; any other application
		// class throws ClassCastException here.
		timers4Me = (Timers4MePlus) getApplicationContext();
	
		//将本Activity添加到应用的Activity集合中
   	    timers4Me.registerActivity(this);
   	    
	    
	    
				
		// The preference tree must exist before findPreference runs, since looking up a key that
		// is not in the hierarchy returns null.
		addPreferencesFromResource(R.xml.preferences);
		findPreference();
		// saveData and editor are read by onResume and by the interval listeners, which all run
		// after onCreate.
		saveData = getSharedPreferences("com.telmelio.timers4me", 0);
		
		mSecretSaveData = getSharedPreferences("com.telmelio.timers4me_secret", 0);
		
		// All three names alias one Editor object, so changes made through any of them are saved
		// by a single commit or apply on it.
		editor = saveData.edit();
		prefsEditor = editor;
		mPrefsEditor = editor;
		mSecretEditor = mSecretSaveData.edit();
		mDefaultAlarmRingtoneUri = Uri.parse("Default");
		
		// The permission cards sit above the preference list; their buttons open the system
		// settings pages and their switch stores auto_start_status.
		View cards = LayoutInflater.from(this).inflate(R.layout.preferences_permission_cards, getListView(), false);
		// Passing false as isSelectable keeps the card header from being treated as a selectable
		// list item.
		getListView().addHeaderView(cards, null, false);
		cardViews = new PreferenceCardViews(this, cards);

		// Both listeners are held as OnIntervalSetListener values and handed to
		// createIntervalDialog; the stopwatch one is also given to the reward callback in
		// showRewardedAd.
		timerIntervalListener = new ActivityWrapper(this, 3);
		stopwatchIntervalListener = new IntervalChangeListener(this);
		if (profile != null) {
			profile.setOnPreferenceClickListener(new ProfileClickListener(this));
		}
		// From API 33 back arrives through the dispatcher; onBackPressed covers older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			BackCallbacks.bindPreferenceBackCallback(getOnBackInvokedDispatcher(), new BackInvokedTarget(this, 0));
		}
		// Loading starts here so that an ad may already be ready when no_ads is tapped;
		// showRewardedAd starts another load when none is.
		bannerAdLoader = new BannerAdLoader(this);
		bannerAdLoader.load();
	}
	
	
	@Override
	public void setContentView(int layoutResID) {
        // Wraps the given layout in the settings_toolbar layout. The layout is inflated into its
        // content_wrapper group, and the whole tree becomes the window content, so the toolbar
        // sits above the content. The temporary LinearLayout only supplies layout parameters,
        // because attachToRoot is false.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.settings_toolbar, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toolbar arrow finishes this screen and starts AlarmList, unlike the home
				// menu item below, which only finishes.
				finish();
				Intent intent = new Intent(Preferences.this,
						AlarmList.class);
				startActivity(intent);
				
			}
		});
		toolbar.setTitle(getResources().getString(R.string.preferences));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
		// The day colours are used unless the dark theme is on. The status bar is
		// tinted only on API 19 and above.
		if (!ThemeColors.isDarkTheme) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
			if (Build.VERSION.SDK_INT >= 19) {
				StatusBarHelper.setStatusBarStyle(
						getResources().getColor(R.color.actionbar), this, false);
			}
		} else {
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.actionbar_night));
			if (Build.VERSION.SDK_INT >= 19) {
				StatusBarHelper.setStatusBarStyle(getResources()
						.getColor(R.color.actionbar_night), this, false);
			}
		}
		 ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		 LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
		 getWindow().setContentView(contentView);
	
	
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

	/**
	 * Pairs with the acquire in onResume, so the screen-on hold lasts only while this screen is in
	 * the foreground.
	 */
	protected void onPause() {
		 super.onPause();
		 screenHelper.release();
		 
	}

	public void onResume() {
		super.onResume();
		// The default is true, so the screen is held on here until the user turns the setting off.
		if (saveData.getBoolean(KEEP_SCREEN_ON,
				true)) {
			screenHelper.acquire(this);
		}

		mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);

		// Refreshes the version and interval summaries, and the minute and second fields that the
		// picker dialogs start from.
		loadCurrentPreferences();
		// The user may come back from a system settings page, so the cards are refreshed here.
		updatePermissionsUI();
	}

	/**
	 * Shows the state of the notification, battery-optimisation and overlay permissions on their
	 * cards, and the auto-start switch. The fourth card (self-launch) can only be checked by the
	 * user, so it always asks for a review.
	 */
	public void updatePermissionsUI() {
		if (cardViews == null) {
			return;
		}
		// This check has no version guard, unlike the battery and overlay checks below.
		showPermissionStatus(cardViews.timeView, NotificationManagerCompat.from(this).areNotificationsEnabled()
				? PermissionStatus.ALLOWED : PermissionStatus.ACTION_REQUIRED);
		PermissionStatus battery = PermissionStatus.ALLOWED;
		PermissionStatus overlay = PermissionStatus.ALLOWED;
		// Battery optimisation and the overlay permission exist from API 23.
		if (Build.VERSION.SDK_INT >= 23) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// A missing PowerManager leaves the battery card at ALLOWED; below API 23 both cards
			// stay ALLOWED.
			if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
				battery = PermissionStatus.ACTION_REQUIRED;
			}
			if (!Settings.canDrawOverlays(this)) {
				overlay = PermissionStatus.ACTION_REQUIRED;
			}
		}
		showPermissionStatus(cardViews.hourView, battery);
		showPermissionStatus(cardViews.secondView, overlay);
		showPermissionStatus(cardViews.statusView, PermissionStatus.REVIEW);
		// While checked is set the switch listener does not store the value it is given here.
		if (cardViews.enableSwitch != null) {
			cardViews.checked = true;
			cardViews.enableSwitch.setChecked(saveData.getBoolean(AUTO_START_STATUS, true));
			cardViews.checked = false;
		}
	}

	/**
	 * Sets the status text on one card; a card view absent from the layout is skipped.
	 */
	private void showPermissionStatus(TextView view, PermissionStatus status) {
		if (view == null) {
			return;
		}
		// The case is picked through a lookup table indexed by the status ordinal; a value
		// matching no case leaves the text as it was.
		switch (PreferenceStateSwitchMap.$SwitchMap$com$telmelio$timers4meplus$activity$Preferences$PermissionStatus[status.ordinal()]) {
			case 1:
				view.setText(R.string.permission_status_allowed);
				break;
			case 2:
				view.setText(R.string.permission_status_action_required);
				break;
			case 3:
				view.setText(R.string.permission_status_review);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the loaded rewarded ad; watching it earns 24 hours without ads (RuleCallback.onReward),
	 * after which this screen is refreshed. Without a loaded ad a toast says so and a new load
	 * starts.
	 */
	private void showRewardedAd() {
		if (bannerAdLoader.bannerAd == null) {
			Toast.makeText(this, R.string.no_ads_not_ready, Toast.LENGTH_SHORT).show();
			bannerAdLoader.load();
			return;
		}
		final RuleCallback rewardCallback = new RuleCallback(bannerAdLoader, stopwatchIntervalListener);
		// Each loaded ad is shown once; the loader may fetch the next one afterwards.
		bannerAdLoader.bannerAd.show(this, rewardItem -> rewardCallback.onReward());
		// Cleared right after show, so a second tap before a new ad arrives takes the
		// toast-and-load path above.
		bannerAdLoader.bannerAd = null;
	}

	/** The version name of this app, or an empty string if the package cannot be read. */
	private String getApplicationVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Runs from onResume and after each OK in a picker dialog, so the summaries and the picker
	 * start values always follow the settings file.
	 */
	private void loadCurrentPreferences() {

		String headsetPref = getString(R.string.headset);
		if (DeviceInfo.isKindleFire()) {
			headsetPref = new String();
		} else {
			headsetPref = "," + headsetPref;
		}

		String Summaries = getString(R.string.display_mode) + ","
				+ getString(R.string.item_setting) + ","
				+ getString(R.string.working_timer_on_top) + ","

				+ getString(R.string.sort_by) + ","
				+ getString(R.string.log_sort_by) + ","
				+ getString(R.string.time_format) + ","
				+ getString(R.string.show_icon_in_status_bar) + ","
				+ getString(R.string.enable_timer_icon) + ".";

		Summaries = getString(R.string.time_format) + ","
				+ getString(R.string.show_icon_in_status_bar) + ".";

		Summaries = getString(R.string.finish_alarm_mode) + ","
				+ getString(R.string.vibrate_pattern) + ".";

		// The summary is the version label, a space, then the version name; when the name cannot
		// be read it ends in that space.
		version.setSummary(getString(R.string.version) + " "
				+ getApplicationVersionName());
		// Intervals are stored as total seconds and default to 60. For example, 75 gives
		// mTimerMinutes 1 and mTimerSeconds 15.
		int wheeldata_timer=saveData.getInt(WEAR_NOTIFICATION_INTERVAL_TIMER,60);
		
		mTimerMinutes = wheeldata_timer/60;
		mTimerSeconds = wheeldata_timer%60;
		// Null when the XML has no entry with this key; then only the minute and second fields are
		// updated.
		if (wearIntervalTimer != null) {
			wearIntervalTimer.setSummary(mTimerMinutes + " " + getString(R.string.m) + " " + mTimerSeconds + " " + getString(R.string.sec));
		}
		
		// Split the same way as the timer interval: 130 gives stopwatchMinutes 2 and
		// stopwatchSeconds 10.
		int wheeldata_stopwatch=saveData.getInt(WEAR_NOTIFICATION_INTERVAL_STOPWATCH,60);
		stopwatchMinutes = wheeldata_stopwatch/60;
		stopwatchSeconds = wheeldata_stopwatch%60;
		if (wearIntervalStopwatch != null) {
			wearIntervalStopwatch.setSummary(stopwatchMinutes + " " + getString(R.string.m) + " " + stopwatchSeconds + " " + getString(R.string.sec));
		}
		
		
		

	}

	/**
	 * Looks up by key each entry that onPreferenceTreeClick compares against, and the ones whose
	 * summaries are set.
	 */
	private void findPreference() {
		// Each cast needs the XML entry for that key to be a PreferenceScreen, or a
		// ClassCastException is thrown; a missing key gives null, which the cast lets through.
		settingGeneral = (PreferenceScreen) findPreference("general");
		settingIconInStatusBar = (PreferenceScreen) findPreference("icon_in_status_bar");

		settingTimer = (PreferenceScreen) findPreference("timer");
		settingAlarmClock = (PreferenceScreen) findPreference("alarm_clock");

		settingDefaultTimer = (PreferenceScreen) findPreference("default_timer");
		settingDefaultAlarmClock = (PreferenceScreen) findPreference("default_alarm");
		// settingLocalBackupRestore and localBackupAndRestore both hold the entry keyed
		// local_backup_restore; only the second is compared in onPreferenceTreeClick.
		settingLocalBackupRestore = (PreferenceScreen) findPreference("local_backup_restore");
		version = (PreferenceScreen) findPreference("version");
		localBackupAndRestore = (PreferenceScreen)  findPreference("local_backup_restore");
		cloudBackupAndRestore = (PreferenceScreen) findPreference("cloud_backup_restore");
		followUsOnFaceBook=(Preference)findPreference("follow_us_to_facebook");
		privacy =(Preference)findPreference("privacy");
		profile = findPreference("profile");
		wearIntervalTimer = findPreference(WEAR_NOTIFICATION_INTERVAL_TIMER);
		wearIntervalStopwatch = findPreference(WEAR_NOTIFICATION_INTERVAL_STOPWATCH);
		noAds = findPreference("no_ads");
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// Entries are matched by identity with the fields set in findPreference. A field that is
		// null never matches a clicked entry, and unmatched clicks only reach the base class.
		if (preference == settingGeneral) {
			Intent intent = new Intent();
			intent.setClass(this, SettingGeneral.class);
			startActivity(intent);
		} else if (preference == settingIconInStatusBar) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsIconInStatusBar.class);
			startActivity(intent);
		} else if (preference == settingTimer) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsTimer.class);
			startActivity(intent);
		} else if (preference == settingAlarmClock) {
			Intent intent = new Intent();
			intent.setClass(this, SettingAlarmClock.class);
			startActivity(intent);
		} else if (preference == settingDefaultTimer) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsDefaultTimer.class);
			startActivity(intent);
		} else if (preference == settingDefaultAlarmClock) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsDefaultAlarmClock.class);
			startActivity(intent);
		} 
		else if (preference == localBackupAndRestore) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsLocalBackupRestore.class);
			startActivity(intent);
		} 
		else if (preference == cloudBackupAndRestore) {
			Intent intent = new Intent();
			intent.setClass(this, SettingsCloudBackupData.class);
			startActivity(intent);
		}
		else if (preference == wearIntervalTimer) {
			// removeDialog discards the managed dialog built last time, so showDialog calls
			// onCreateDialog again and the picker starts from the current minute and second fields
			// instead of a cached dialog.
			removeDialog(TIME_DIALOG_ID);
			showDialog(TIME_DIALOG_ID);
		}
		else if (preference == wearIntervalStopwatch) {
			removeDialog(STOPWATCH_DIALOG_ID);
			showDialog(STOPWATCH_DIALOG_ID);
		}
		else if (preference == noAds) {
			showRewardedAd();
		}
		else if (preference == version) {
			new AppInfoHelper(this).showAboutDialog();
		}
		else if (preference == followUsOnFaceBook) {
			Uri uri = Uri.parse("http://www.facebook.com/sample.page");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		} 
		else if (preference == privacy) {
			Uri uri = Uri.parse("http://privacy.example/app/privacy.html");
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		} 
		
		// Reached for every click, matched or not, and the base class result is what is returned.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private Uri mDefaultAlarmRingtoneUri;
	
	private String ringtoneUri;
	
	
	private String mGoogleAccount;
	private String mGooglePassword;
	/** The wear-notification intervals, split into minutes and seconds for the pickers. */
	public int mTimerMinutes;
	public int mTimerSeconds;
	public int stopwatchMinutes;
	public int stopwatchSeconds;
	
	
	
	
	
	

	
	/**
	 * Dialog ids are 0 for the timer interval and 1 for the stopwatch interval. The initial values
	 * come from the fields set in loadCurrentPreferences or by the interval listeners; OK hands
	 * the minutes and seconds to the matching listener, which stores them as total seconds and
	 * refuses zero with a toast.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case TIME_DIALOG_ID:
			dialog = createIntervalDialog(wearIntervalTimer, timerIntervalListener, mTimerMinutes,
					mTimerSeconds);
			break;
			
		case STOPWATCH_DIALOG_ID:
			dialog = createIntervalDialog(wearIntervalStopwatch, stopwatchIntervalListener, stopwatchMinutes,
					stopwatchSeconds);
			break;

		default:
			// An unknown id gives no dialog.
			return null;
		}

		return dialog;

	}

	/** A minutes and seconds picker (0 to 59 each) for one wear-notification interval. */
	private Dialog createIntervalDialog(Preference preference, final OnIntervalSetListener listener,
			int minutes, int seconds) {
		LinearLayout pickers = new LinearLayout(this);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		pickers.setGravity(Gravity.CENTER);
		final NumberPicker minutePicker = new NumberPicker(this);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		// Minutes are capped at 59 because the picker's range ends there: a stored interval of
		// 3600 seconds gives 60 minutes and shows as 59. Seconds set by loadCurrentPreferences
		// come from a remainder by 60 and so already fit 0 to 59.
		minutePicker.setValue(Math.min(59, minutes));
		final NumberPicker secondPicker = new NumberPicker(this);
		secondPicker.setMinValue(0);
		secondPicker.setMaxValue(59);
		secondPicker.setValue(seconds);
		TextView minuteLabel = new TextView(this);
		minuteLabel.setText(R.string.m);
		TextView secondLabel = new TextView(this);
		secondLabel.setText(R.string.sec);
		pickers.addView(minutePicker);
		pickers.addView(minuteLabel);
		pickers.addView(secondPicker);
		pickers.addView(secondLabel);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Without the entry the dialog is shown with no title.
		if (preference != null) {
			builder.setTitle(preference.getTitle());
		}
		builder.setView(pickers);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener stores the interval, and loadCurrentPreferences then reads it back
				// so the summary and the next dialog's start values show what was saved. Cancel
				// has no listener and changes nothing.
				listener.onIntervalSet(minutePicker.getValue(), secondPicker.getValue());
				loadCurrentPreferences();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	private Thread mThread;
	
		

	protected void onDestroy() {
		super.onDestroy();
		// Runs each time this screen is destroyed. Starting a service that is already running
		// delivers another start command to it rather than creating a second instance.
		startService(new Intent(getApplicationContext(),RunningBackgroundService.class));
				
	}
	


}
