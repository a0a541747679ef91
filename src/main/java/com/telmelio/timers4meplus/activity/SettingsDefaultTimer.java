/*
 * Edits the default settings for new timers and stores them in the shared preferences file
 * "com.telmelio.timers4me". onCreate loads the preference XML, keeps a reference to each
 * preference by key and opens the preference files. onResume reads the stored values back into the
 * checkbox states and summaries, so they refresh whenever the screen returns.
 * onPreferenceTreeClick either commits a checkbox state at once or opens a dialog or the ringtone
 * picker, and the picked ringtone comes back through onActivityResult. setContentView places the
 * preference list under a themed toolbar.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.DurationSeekListener;
import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.ClickActionListener;
import app.ui.DialogClickListener2;
import app.ui.TimerSettingsClickListener;

import app.alarm.AlarmManagerHelper;

import app.timer.SnoozeOption;
import app.timer.ThemeColors;

import alarm.player.AlarmPlayer;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.events.StatusBarHelper;

public class SettingsDefaultTimer extends PreferenceActivity {

	public SharedPreferences prefs;
	public Timers4MePlus app;
	/**
	 * Passed as the timerId extra to the ringtone picker, and used as the base of the snooze-count
	 * marker UNSET_VALUE+10000.
	 */
	public static final int UNSET_VALUE = 0;

	public SharedPreferences secretPrefs;
	public SharedPreferences.Editor prefsEditor;
	
	public PreferenceScreen pickerStylePref, ringtonePref,
	ringtoneLengthPref, snoozePref, earlyRingPref, snoozeCountPref ;

	
	public CheckBoxPreference vibratePref, silentModePref, phoneCallPref,
	fadeInPref, ttsPref, flashPref;

	public Uri defaultRingtoneUri;
	/**
	 * Acquired in onResume when keep_screen_on is set and released in onPause, so it is held only
	 * while the screen is in the foreground.
	 */
	public final AlarmManagerHelper screenWakeLock = new AlarmManagerHelper(
			12, false);
	public Toolbar toolbar;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns here before data is read. The requestCode is not checked, so
		// any OK result is handled the same way; only request 3333 is started in this class.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle = data.getExtras();
		String tmp = bundle.getString("ringtoneUri");
		// Only results flagged isTimerOrClock are saved. An empty string and "Silent" are both
		// stored as "Silent".
		if (bundle.getBoolean("isTimerOrClock")) {

			if (tmp.equals("") || tmp.equals("Silent")) {
				prefsEditor.putString("ringtone_uri", "Silent");
				prefsEditor.commit();
				ringtonePref.setSummary(R.string.SilentRingtone);
			} else if (tmp.equals("Default")) {
				prefsEditor.putString("ringtone_uri", "Default");
				prefsEditor.commit();
				ringtonePref.setSummary(R.string.DefaultRingtone);
			} else {
				String ringtoneTitle;
				// The title comes from getUriTitle first; if that throws anything,
				// getRingtoneTitle with the raw string is used. The URI is stored either way.
				try {

					ringtoneTitle = AlarmPlayer.getUriTitle(this, Uri.parse(tmp));

				} catch (Exception e) {

					ringtoneTitle = AlarmPlayer.getRingtoneTitle(this, tmp);

				}
				prefsEditor.putString("ringtone_uri", tmp);
				prefsEditor.commit();
				ringtonePref.setSummary(ringtoneTitle);

			}
		}
	}

	@Override
	public final void onBackPressed() {
		this.finish();
	}



	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the views created there.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		app = (Timers4MePlus) getApplicationContext();
		app.registerActivity(this);

		// This must run before the findPreference calls below. Each cast assumes the XML declares
		// a matching preference type; a mismatch throws ClassCastException.
		addPreferencesFromResource(R.xml.prefs_default_timer);

		// TimerPickerStyle
		pickerStylePref = (PreferenceScreen) findPreference("TimerPickerStyle");

		// vibratePref
		vibratePref = (CheckBoxPreference) findPreference("IsVibrate");

		// ringtonePref
		ringtonePref = (PreferenceScreen) findPreference("ring_tone");

		// RingtoneDuration
		ringtoneLengthPref = (PreferenceScreen) findPreference("ringtoneLength");

		// SnoozeDurationPref
		snoozePref = (PreferenceScreen) findPreference("snooze_duration");

		// time to ring pref
		earlyRingPref = (PreferenceScreen) findPreference("timer_clock_early_ring");

		// snooze count pref
		snoozeCountPref = (PreferenceScreen) findPreference("timer_clock_snooze_count");




		// slientModePreference
		silentModePref = (CheckBoxPreference) findPreference("AlarmInSlientMode");

		// fadePreference
		fadeInPref = (CheckBoxPreference) findPreference("set_timer_volume_fade_in");

		// phoneCallPreference
		phoneCallPref = (CheckBoxPreference) findPreference("Alarm_in_phone_call");

		// ttsPref
		ttsPref = (CheckBoxPreference) findPreference("TtsService");

		// flashPref
		flashPref = (CheckBoxPreference) findPreference("flashLed");

		// Database names
		String[] databaseNames = Timers4MePlus.databaseNames;
		// Get event database
		prefs = this.getSharedPreferences(
				"com.telmelio.timers4me", Context.MODE_PRIVATE);
		secretPrefs = this.getSharedPreferences(
				"com.telmelio.timers4me_secret",
				Context.MODE_PRIVATE);

		// All click handlers share this one editor, and each write calls commit, which writes
		// synchronously.
		prefsEditor = prefs.edit();
		secretPrefs.edit();

		// intial some variables
		defaultRingtoneUri = Uri.parse("Default");

		// On API 33 and above, a back callback built with code 7 is registered on the dispatcher.
		// Older versions rely on onBackPressed, which finishes the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			BackInvokedCallback cback = new BackInvokedCallback(this, 7);
			BackCallbacks.bindBackCallbackAlt(getOnBackInvokedDispatcher(), cback);
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy: the application is asked to start its background service
		// when this screen closes.
		app.startBackgroundService();
	}

	@Override
	public final void onPause() {
		super.onPause();
		screenWakeLock.release();
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		if (preference == pickerStylePref) {
			// A stored true becomes 1, and 1 XOR 1 gives index 0, so true checks the first item
			// and false the second. This matches onResume, where true shows the digital summary.
			int defaultTimePicker = prefs.getBoolean("switch_timer_picker_style",true) ? 1 : 0;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.TimePickerStyleTitle));
			String[] timepickerStyleChoice = getResources().getStringArray(
					R.array.TimepickerListPreference);
			builder.setSingleChoiceItems(timepickerStyleChoice,
					defaultTimePicker ^ 1, new TimerSettingsClickListener(this,0))
					.setNegativeButton(getString(R.string.cancel), null)
					.show();

		} else if (preference == vibratePref) {
			prefsEditor.putBoolean("viberate_staus",
					vibratePref.isChecked());
			prefsEditor.commit();

		} else if (preference == ringtonePref) {
			Intent audioPickIntent = new Intent(this, SelectedRingtone.class);
			audioPickIntent.putExtra("timerId", UNSET_VALUE);
			audioPickIntent.putExtra("isTimerOrClock", true);
			audioPickIntent.putExtra("flag", "timer");
			// The picker gets request code 3333, timerId 0 and isTimerOrClock true;
			// onActivityResult saves only when that flag comes back true.
			startActivityForResult(audioPickIntent, 3333);
		} else if (preference == ringtoneLengthPref) {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.seek_bar_dialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textEntryView);

			builder.setTitle(R.string.RingtoneLengthTitle);
			int defaultProgressInt = prefs.getInt("ringtone_duration", 60) ;
			TextView ringtoneLengthView = (TextView) textEntryView
					.findViewById(R.id.display_music_length);
			SeekBar ringtoneLength = (SeekBar) textEntryView
					.findViewById(R.id.music_length);
			// A stored 0 is treated as unset and the bar starts at 60. For example, a stored 45
			// gives progress 45 and the label "… 45 S".
			if (defaultProgressInt == 0) {

				ringtoneLength.setProgress(60);

			} else {
				ringtoneLength.setProgress(defaultProgressInt);
			}

			String ringtoneLengthValue = getString(R.string.RingtoneLengthValueFront)+" "+ringtoneLength.getProgress()+" "+ "S";
			ringtoneLengthView.setText(ringtoneLengthValue);
			ringtoneLength
					.setOnSeekBarChangeListener(new DurationSeekListener(this,ringtoneLengthView,ringtoneLength,2));
			// The OK button hands the seek bar to DialogClickListener2 with code 6. Cancel closes
			// the dialog without saving.
			builder.setPositiveButton(R.string.ok,new DialogClickListener2 (this,6,ringtoneLength));
			builder.setNegativeButton(R.string.cancel,
					null).create().show();
		} else if (preference == snoozePref) {
			// The stored snooze minutes (default 5) are converted to a list position by
			// SnoozeOption, and that position is pre-checked.
			int snoozeDefautTime = SnoozeOption.getSnoozePosition(prefs.getInt("snooze_duration_time", 5));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.SnoozeDuration);
			builder.setSingleChoiceItems(R.array.PreSnoozeDurationTime,
					snoozeDefautTime,new TimerSettingsClickListener(this,1));
			builder.setNegativeButton(R.string.cancel,
					null).show();
		} else if (preference == earlyRingPref) {
			long defaultXmin = prefs
					.getLong("timer_clock_early_ring", 0);
			// The cast applies to defaultXmin before the division, so the long is narrowed to int
			// and then divided. For example, 300 seconds gives 5 minutes, which valueToChoice type
			// 1 turns into choice 3; an unlisted minute count gives 5.
			int defaultMinute = (int) defaultXmin / 60;
			int snoozeDefautTime =  valueToChoice(defaultMinute,1);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.early_ring));
			builder.setSingleChoiceItems(R.array.PreEarlyRingTime,
					snoozeDefautTime,new TimerSettingsClickListener(this,2));
			builder.setNegativeButton(R.string.cancel,
					null).show();

		}  else if (preference == snoozeCountPref) {
			int defaultTime = prefs
					.getInt("timer_clock_snooze_count", UNSET_VALUE+10000);
			int snoozeDefautTime = valueToChoice(defaultTime,2);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.set_timer_snooze_count_title));
			builder.setSingleChoiceItems(R.array.PreSnoozeCount,
					snoozeDefautTime,new TimerSettingsClickListener(this,3));
			builder.setNegativeButton(R.string.cancel,
					null).show();

		} else if (preference == silentModePref) {
			prefsEditor.putBoolean("ring_in_silent_mode",
					silentModePref.isChecked());
			prefsEditor.commit();

		} else if (preference == fadeInPref) {
			prefsEditor.putBoolean("timer_ring_fade_in", fadeInPref
					.isChecked());
			prefsEditor.commit();

		} else if (preference == phoneCallPref) {
			prefsEditor.putBoolean("alarm_in_phone_call",
					phoneCallPref.isChecked());
			prefsEditor.commit();

		} else if (preference == ttsPref) {
			prefsEditor.putBoolean("text_to_speech", ttsPref
					.isChecked());
			prefsEditor.commit();

		} else if (preference == flashPref) {
			prefsEditor.putBoolean("flashesLedWhenAlarm",
					flashPref.isChecked());
			prefsEditor.commit();

		}
		// super is called for every click so that default handling still runs. For checkboxes the
		// state has already toggled when this method runs, so isChecked above gives the new value.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public final void onRestart() {
		super.onRestart();

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Keep the screen on if enabled
		boolean keepScreenOn = prefs.getBoolean("keep_screen_on", true) ;
		if (keepScreenOn) {
			screenWakeLock.acquire(this);
		}
		String account = secretPrefs.getString("GoogleAccount", null);
		String password = secretPrefs.getString("GooglePassword", null);

		//TimerPickerStyle Summary
		if (prefs.getBoolean("switch_timer_picker_style", true)){
			pickerStylePref.setSummary(R.string.TimePickerStyleTitleDigitalClock);
		}else{
			pickerStylePref.setSummary(R.string.TimePickerStyleTitleAnalogClock);
		}

		//vibratePref status.
		vibratePref
		.setChecked(prefs.getBoolean("viberate_staus", true));

		//ring_tone summary
		String defaultRingtoneUriStr = defaultRingtoneUri.toString();
		// A missing key falls back to "Default" from defaultRingtoneUri. The title lookup uses the
		// same two-step fallback as onActivityResult.
		String ringtoneUri = prefs.getString("ringtone_uri",
				defaultRingtoneUriStr);
		String ringtoneTitle;
		try {

			ringtoneTitle = AlarmPlayer.getUriTitle(this, Uri.parse(ringtoneUri));

		} catch (Exception e) {

			ringtoneTitle = AlarmPlayer.getRingtoneTitle(this, ringtoneUri);

		}
		ringtonePref.setSummary(ringtoneTitle);

		//ringtoneLength Summary
		int ringtoneDuration = prefs.getInt("ringtone_duration", 60); 
		String stringDuration =  ringtoneDuration +" s";
		ringtoneLengthPref.setSummary(stringDuration);

		//snoozeTime summary
		int snoozeValueTime = prefs.getInt("snooze_duration_time", 5) ;
		String snoozeTimeString = getString(SnoozeOption.getSnoozeTimeString(SnoozeOption.getSnoozePosition(snoozeValueTime)));
		snoozePref.setSummary(snoozeTimeString);

		// early ring min summary
		long seconds = prefs.getLong("timer_clock_early_ring",
				0);
		// The stored seconds become whole minutes. 0, 1, 3, 5 and 10 have their own strings; any
		// other value is split into hours and minutes, so 90 minutes shows "1" + hour text + "30"
		// + minute text.
		int minute = (int) (seconds / 60);

		if (minute == 0) {
			earlyRingPref.setSummary(getString(R.string.press_early_ring_time0));
		} else if (minute == 1) {
			earlyRingPref.setSummary(getString(R.string.press_early_ring_time1));
		} else if (minute == 3) {
			earlyRingPref.setSummary(getString(R.string.press_early_ring_time3));
		} else if (minute == 5) {
			earlyRingPref.setSummary(getString(R.string.press_early_ring_time5));
		} else if (minute == 10) {
			earlyRingPref.setSummary(getResources().getString(
					R.string.press_early_ring_time10));
		} else {
			int hour = minute / 60;
			int min = minute % 60;

			String defaultTime = hour
					+ getString(R.string.press_early_ring_hour) + min
					+ getString(R.string.press_early_ring_min);
			earlyRingPref.setSummary(defaultTime);
		}

		int defaultTime = prefs.getInt("timer_clock_snooze_count", UNSET_VALUE+10000);
		
		// The marker 10000, which is also the default when the key is absent, shows the use-alarm
		// text. 0 shows the forever text; any other count, such as 3, shows "3 " plus the summary
		// text.
		if ( prefs.getInt("timer_clock_snooze_count", UNSET_VALUE+10000) == UNSET_VALUE+10000) {
			snoozeCountPref
			.setSummary(getString(R.string.set_timer_snooze_count_use_alarm));
		} else if (defaultTime == 0) {
			snoozeCountPref
			.setSummary(getString(R.string.set_timer_snooze_count_forever));
		} else {

			snoozeCountPref.setSummary(defaultTime+ " "
					+ getString(R.string.set_timer_snooze_count_summary));
		}
		
		//ring_in_silent_mode
		silentModePref.setChecked(prefs.getBoolean("ring_in_silent_mode", true));
		//timer_ring_fade_in
		fadeInPref.setChecked(prefs.getBoolean("timer_ring_fade_in", true));
		//alarm_in_phone_call
		phoneCallPref.setChecked(prefs.getBoolean("alarm_in_phone_call", true));
		//text_to_speech
		ttsPref.setChecked(prefs.getBoolean("text_to_speech", true));
		//flashesLedWhenAlarm
		flashPref.setChecked(prefs.getBoolean("flashesLedWhenAlarm", true));
		
	}

	
	@Override
	public final void onStart() {
		super.onStart();

	}

	/**
	 * Overridden so that the layout PreferenceActivity passes in is inflated into prefsContent
	 * inside app_bar_preference, and the whole tree is then set on the window. The result is the
	 * toolbar sitting above the preference list.
	 */
	@Override
	public final void setContentView(int layoutResID) {

		// Inflate the layout that holds the toolbar
		ViewGroup fullView = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.app_bar_preference, new LinearLayout(this), false);

		toolbar = (Toolbar) fullView.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new ClickActionListener(this,4));
		toolbar.setTitle(getResources().getString(R.string.default_timer_settings));
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.titleColor));

		// The toolbar and status bar share one background color chosen by isDarkTheme; the last
		// argument to setStatusBarStyle is true only for the dark theme.
		if(ThemeColors.isDarkTheme){
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.popupbackColorDarkTheme));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.popupbackColorDarkTheme),this, true);
		}else{
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.popupbackColorLightTheme));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.popupbackColorLightTheme),this, false);
		}

		ViewGroup appbarHeight = (ViewGroup) fullView
				.findViewById(R.id.prefsContent);

		LayoutInflater.from(this).inflate(layoutResID, appbarHeight, true);

		getWindow().setContentView(fullView);
	}
	
	
	/**
	 * Maps a list index to a stored value: 0→0, 1→1, 2→3, 3→5 and 4→10000. Any other index gives
	 * 0. This is the reverse of valueToChoice type 2 for the listed values.
	 */
	public static int choiceToValue(SettingsDefaultTimer settingsDefaultTimer, int choice) {
		switch (choice) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 3;
		case 3:
			return 5;
		case 4:
			return 10000;
		default:
			return 0;
		}
	}

	/**
	 * Maps a stored value to a list index. Type 1 is early-ring minutes, where 10 gives 4; type 2
	 * is snooze counts, where 10000 gives 4. In both, 0, 1, 3 and 5 give 0 to 3 and any unlisted
	 * value gives 5. Any other type gives 0.
	 */
	public static int valueToChoice(int value, int type) {
		if(type == 1){
			switch (value) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 2;
			case 5:
				return 3;
			case 10:
				return 4;
			default:
				return 5;
			}
		}else if(type == 2){
			switch (value) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 2;
			case 5:
				return 3;
			case 10000:
				return 4;
			default:
				return 5;
			}
		}
		return 0;

	}


}
