/*
 * Edits how one alarm rings: ringtone, volume, auto-close duration and six on/off options.
 * onCreate reads an Alarm parcel from the "mAlarm" extra into the public fields and the preference
 * summaries. Clicks either copy a check box state into its field or open the ringtone picker, the
 * volume dialog or the duration list. saveResult packs the fields into a fresh Alarm under
 * "ringAlarm" and returns it with RESULT_OK. The saved flag ties the exits together: finish()
 * saves first unless saved is set, so only the cancel menu item returns RESULT_CANCELED.
 */
package com.telmelio.timers4meplus.activity;

import app.core.NavClickListener;

import app.ui.AlarmRingOptionListener;
import app.ui.VolumeSeekListener;
import app.ui.BackInvokedCallback;
import app.ui.BackCallbacks;

import app.alarm.Alarm;

import app.timer.ThemeColors;

import alarm.player.AlarmPlayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.events.StatusBarHelper;

public class AlarmRingSetting extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	public static final int DEFAULT_ID = 0;
	public SharedPreferences prefs;

	public CheckBoxPreference vibratePref, silentModePref, phoneCallPref, ledPref,
							readLabelPref, fadeInPref;
	
	public Preference ringtonePref ,volumePref, durationPref;
	
	public Toolbar toolbar;
	
	public Uri ringtoneUri;
	public int volume,alarmId;
	public boolean vibrate;// vibratePhone;
	public boolean silentMode;//ring in silent mode;
	public boolean phoneCall;//ring in phone call;
	public boolean readLabel;//read lable in ring;
	public boolean fadeIn;//sound when fade in ring;
	public boolean ledEnabled;
	public long duration;
	public Alarm alarm;
	public SeekBar volumeSeekBar;
	
	/**
	 * Set by saveResult and by the cancel item. finish() reads it to decide between saving first
	 * and really finishing.
	 */
	public boolean saved = false;
    
	public final void saveResult() {
		
		Intent result = new Intent();

		Bundle bundle = new Bundle();
		Alarm ringAlarm = new Alarm();
		ringAlarm.id = alarmId;
		ringAlarm.ringtone = ringtoneUri;
		String ringtone = null;
		if (ringtoneUri != null)
			ringtone = ringtoneUri.toString();
		// Works on a copy of the volume. A ringtone of "Silent" forces 0. Any other ringtone turns
		// 0 or less into 100, so volume 0 with a normal ringtone returns 100, while 55 stays 55.
		int vol = volume;
		if (ringtone != null && ringtone.equals("Silent")) {
			vol = 0;
		} else {
			if (vol <= 0)
				vol = 100;
		}
		// alertType carries the volume percentage, which onCreate reads back with the same
		// Silent/100 rule.
		ringAlarm.alertType = vol;
		// The Alarm fields are reused as carriers here: enabled holds vibrate, extraFour holds the
		// duration, and extraFive to extraNine hold silent mode, phone call, read label, fade in and
		// LED. onCreate reads them back in the same order, so both places must change together.
		ringAlarm.enabled = vibrate;
		ringAlarm.extraFour = duration;
		ringAlarm.extraFive = silentMode;
		ringAlarm.extraSix = phoneCall;
		ringAlarm.extraSeven = readLabel;
		ringAlarm.extraEight = fadeIn;
		ringAlarm.extraNine = ledEnabled;
		
		bundle.putParcelable("ringAlarm", ringAlarm);
		result.putExtras(bundle);
		setResult(RESULT_OK, result);
		saved = true;
		finish();
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepting every change lets the boxes toggle. The values themselves are copied in
		// onPreferenceTreeClick.
		return true;
	}
	
	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
		
		// Request code 3333 is the one onActivityResult handles, reading the picker's
		// "ringtoneUri" string.
		if(preference == ringtonePref) {
			Intent intent = new Intent(AlarmRingSetting.this, SelectedRingtone.class);
			intent.putExtra("timerId", 0);
			intent.putExtra("flag", "alarm");
			startActivityForResult(intent, 3333);
		}
		else if(preference == volumePref) {
			final View seekBarView = ((LayoutInflater) AlarmRingSetting.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_volume_seekbar, null);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setView(seekBarView);
			alertDialog.setTitle(R.string.volume);
			
			volumeSeekBar = (SeekBar) seekBarView.findViewById(R.id.seekBar);
			// The bar runs 0 to 100 and starts at the alertType of the alarm passed in. The label
			// text uses the same number.
			int volume = alarm.alertType;
			volumeSeekBar.setMax(100);
			volumeSeekBar.setProgress(volume);
			volumeSeekBar.setSaveEnabled(true);
			
			final TextView txtVolumeSeekBar = (TextView) seekBarView.findViewById(R.id.txtVolumeSeekBar);
			txtVolumeSeekBar.setText(getString(R.string.current_volume) + ":" + volume + "%");
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, txtVolumeSeekBar, 0));
			
			// The OK button is handled by AlarmRingOptionListener. Cancel is null, so it only
			// dismisses and leaves volume untouched.
			OnClickListener dialogSetListener = new AlarmRingOptionListener(AlarmRingSetting.this,1);

			alertDialog.setPositiveButton(R.string.button_ok, dialogSetListener);
			alertDialog.setNegativeButton(R.string.button_cancel, null);
			AlertDialog dialog = alertDialog.create();
			dialog.show();
		}
		else if(preference == durationPref) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getString(R.string.dialog_title_duration));
			OnClickListener dialogSetListener = new AlarmRingOptionListener(AlarmRingSetting.this, 0);
			
			// The choices come from R.array.dialog_auto_close_list, and a tap goes to
			// AlarmRingOptionListener built with 0.
			alertDialog.setItems(R.array.dialog_auto_close_list, dialogSetListener);
			alertDialog.setNegativeButton(R.string.button_cancel, null).show();
		}
		else if(preference == vibratePref) {
			// The box has already toggled when this runs, so isChecked gives the new state. Each
			// branch just mirrors one box into its field for saveResult.
			vibrate = vibratePref.isChecked();
		}
		else if(preference == silentModePref) {
			silentMode = silentModePref.isChecked();
		}
		else if(preference == phoneCallPref) {
			phoneCall = phoneCallPref.isChecked();
		}
		else if(preference == readLabelPref) {
			readLabel = readLabelPref.isChecked();
		}
		else if(preference == fadeInPref) {
			fadeIn = fadeInPref.isChecked();
		}
		else if(preference == ledPref) {
			ledEnabled = ledPref.isChecked();
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled picker leaves ringtoneUri and its summary as they were.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {

		case 3333:
			Bundle ringtoneUriBundle = new Bundle();
			ringtoneUriBundle = data.getExtras();
			
			String result = ringtoneUriBundle.getString("ringtoneUri");			
			ringtoneUri = Uri.parse(result);
			// The summary shows the title AlarmPlayer derives from the new URI, not the raw URI
			// text.
			String title = AlarmPlayer.getUriTitle(this, ringtoneUri);
				ringtonePref.setSummary(title);
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the preference views inflate with it.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_ring);
		
		String ad[] = Timers4MePlus.databaseNames;
		prefs = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
		Bundle arguments = getIntent().getExtras(); 
		setTitle(arguments.getString("title"));
		// The caller must pass the alarm as "mAlarm" and a "title" string. Every starting value
		// below is read from that alarm.
		alarm = getIntent().getParcelableExtra("mAlarm");
		alarmId = alarm.id;
		Log.d("alarmId", "onCreate: "+alarmId);

		ringtonePref   = (Preference) findPreference("ringtone");
		volumePref     = (Preference) findPreference("ring_volume");
		durationPref   = (Preference) findPreference("ring_duration");
		fadeInPref     = (CheckBoxPreference) findPreference("sound_fadein");
		silentModePref = (CheckBoxPreference) findPreference("ring_in_silent_mode");
		phoneCallPref  = (CheckBoxPreference) findPreference("ring_in_phone_call");
		readLabelPref  = (CheckBoxPreference) findPreference("read_lable_in_ring");
		ledPref        = (CheckBoxPreference) findPreference("ring_led");

		vibratePref = (CheckBoxPreference) findPreference("vibrate");
		// Registering this listener makes onPreferenceChange accept each toggle.
		vibratePref.setOnPreferenceChangeListener(this);
		fadeInPref.setOnPreferenceChangeListener(this);
		silentModePref.setOnPreferenceChangeListener(this);
		phoneCallPref.setOnPreferenceChangeListener(this);
		readLabelPref.setOnPreferenceChangeListener(this);
		ledPref.setOnPreferenceChangeListener(this);

        // set current values
		ringtoneUri = alarm.ringtone;
		ringtonePref.setSummary(AlarmPlayer.getUriTitle(this, ringtoneUri));
		 
		// Same rule as saveResult. With alertType 0, a "Silent" ringtone shows 0% and any other
		// ringtone shows 100%. alertType 40 shows 40%.
		int alertType = alarm.alertType;
		String ringtone = null;
		if (ringtoneUri != null) 
			ringtone = ringtoneUri.toString();
			if(alertType <= 0){
				if (ringtone != null && ringtone.equals("Silent")) {
					volume = 0;
				} else {
					volume = 100;
				}
			}
			else
				volume = alertType;
		if(volumePref != null)
			volumePref.setSummary( volume + "%");

		// Duration is in seconds. 0 shows the no-limit text, anything over 300 the longer text,
		// exactly 60 the one-minute text, and anything else the number itself, so 30 shows "30 s".
		duration = alarm.extraFour;
		if (duration == 0) {
			durationPref.setSummary(getString(R.string.no_limit));
		} else if (duration > 300 ) {
			durationPref.setSummary(getString(R.string.auto_close_longer));
		} else if (duration == 60) {
			durationPref.setSummary(getString(R.string.auto_close_mininute));
		} else {
			durationPref.setSummary(duration + " s");
		}
		
		
		// Reads the same carrier fields saveResult writes, in the same order.
		vibrate = alarm.enabled;
		vibratePref.setChecked(vibrate);
		silentMode = alarm.extraFive;
		silentModePref.setChecked( silentMode);
		phoneCall = alarm.extraSix;
		phoneCallPref.setChecked(phoneCall);
		readLabel = alarm.extraSeven;
		readLabelPref.setChecked(readLabel);
		fadeIn = alarm.extraEight;
		fadeInPref.setChecked(fadeIn);
		ledEnabled = alarm.extraNine;
		ledPref.setChecked(ledEnabled);
		// From API 33, back is routed through the OnBackInvokedDispatcher with a callback bound
		// for this activity.
		if(Build.VERSION.SDK_INT >= 33) {
			BackInvokedCallback callback = new BackInvokedCallback(this,3);
			BackCallbacks.bindExitBackCallback(getOnBackInvokedDispatcher(),callback);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Item ids Menu.FIRST and Menu.FIRST + 1 are the OK and cancel cases in
		// onOptionsItemSelected.
		menu.add(1, Menu.FIRST, Menu.FIRST, getString(R.string.button_ok));
		menu.add(2, Menu.FIRST + 1, Menu.FIRST + 1, getString(R.string.button_cancel));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case Menu.FIRST:
				// The OK item and home both save. The second item marks the screen as done
				// without saving, so finish() returns no edits.
				saveResult();
				break;
			case Menu.FIRST + 1:
				// Setting saved before finish() keeps the override from turning cancel into a
				// save.
				saved = true;
				setResult(RESULT_CANCELED);
				finish();
				break;	
			case android.R.id.home:
				saveResult();
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key event saves, so holding back does not resave on each repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			saveResult();
			return super.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final void onBackPressed()
	{
		// super is not called. saveResult ends with finish(), which closes the screen.
		saveResult();
	}

	@Override
	public final void finish() {
		// Every path except cancel goes through saveResult() first, which then calls
		// finish() again with saved true.
		if (!saved) {
			saveResult();
		} else {
			super.finish();
		}
	}
	/**
	 * Wraps whatever layout PreferenceActivity asks for inside preference_title. It styles that
	 * layout's toolbar and status bar for the dark or light theme, inflates the requested layout
	 * into settingsContainer, and installs the wrapper as the window content.
	 */
	@Override
	public final void setContentView(int layoutResId) {
	  LayoutInflater inflater = LayoutInflater.from(this);
	  View view = inflater.inflate(R.layout.preference_title, new LinearLayout(this), false);
		
		toolbar = view.findViewById(R.id.top_toolbar);
		toolbar.setNavigationOnClickListener(new NavClickListener(this, 2));
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
		toolbar.setTitle(getResources().getString(R.string.pref));
		if (ThemeColors.isDarkTheme) {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_default_title_dark));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.bg_default_title_dark), this, true);
		} else {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_default_title));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.bg_default_title), this, false);
		}
		
		ViewGroup vg = (ViewGroup) view.findViewById(R.id.settingsContainer);
	  LayoutInflater.from(this).inflate(layoutResId, vg, true);
	  getWindow().setContentView(view);
	}
	
}
