/*
 * Alarm clock settings screen that reads values from the shared preferences file, shows them as
 * summaries on preferences loaded from XML, and opens a choice dialog when one of four preferences
 * is tapped. Each dialog commits the picked value through the shared editors and updates the
 * matching summary straight away. onResume rereads every summary, so edits made elsewhere show up
 * when the screen returns. A toolbar wraps the preference list, and its back arrow closes this
 * screen and opens the Preferences activity. The screen-on wake lock is taken in onResume and
 * released in onPause, and onDestroy starts the background service.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.dialog.DialogAdapter;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

public class SettingAlarmClock extends PreferenceActivity {
	/**
	 * Stored values of the "enter_pattern" key, which both loadPreference and
	 * showSelectPatternDialog compare against.
	 */
	private static final String EDIT_TIME = "edit_time";
	private static final String ADVANCED_PATTERN = "advanced_pattern";
	/**
	 * Used as the read default, so a missing key maps to an empty summary and no pre-checked row.
	 */
	private static final String NOT_AVAILABLE = "not_available";
	private static final String ENTER_PATTERN = "enter_pattern";
	
	private Toolbar toolbar;
	private Preference uiStylePref, isEnterAdvancedPatternClickClock,
			alarmClockPageFinishMode, alarmClockVibratePatern;
	private Timers4Me timers4Me;
	private SharedPreferences saveData,mSecretSaveData;
	private String mGoogleAccount, mGooglePassword;
	private SharedPreferences.Editor editor,mSecretEditor;

	private Uri mDefaultAlarmRingtoneUri;
	@Override
	public void onCreate(Bundle paramBundle) {
		// The theme is set before super.onCreate so it applies to the views the base class builds,
		// including the layout routed through the setContentView override below.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(paramBundle);
		timers4Me = (Timers4Me) getApplicationContext();
		timers4Me.addActivity(this);
		// The preferences must be inflated before findPreference looks them up by key.
		addPreferencesFromResource(R.xml.settings_alarm_clock);
		findPreference();
		// Mode 0 is Context.MODE_PRIVATE. The editors are created once and reused by the click
		// handlers, and every write there is followed by commit.
		saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);
		editor = saveData.edit();
		mSecretEditor =mSecretSaveData.edit() ;

		mDefaultAlarmRingtoneUri = Uri.parse("Default");
	}

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.settings_toolbar, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(SettingAlarmClock.this, Preferences.class);
				startActivity(intent);
			}
			
		});
		toolbar.setTitle(getResources().getString(R.string.alarm_clock_settings));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
		// themeID true picks the day action-bar colour and false picks the night one. The status
		// bar is tinted only on API 19 and above.
		if (ThemeSettings.themeID) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
			if (Build.VERSION.SDK_INT >= 19){
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar));
			}
		} else {
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
			if (Build.VERSION.SDK_INT >= 19){
				// The extra false argument is passed only for the night colour.
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
			}
		}
		ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
		getWindow().setContentView(contentView);
	}

	/**
	 * Takes no arguments, so it does not override the inherited findPreference(String) it calls.
	 * The last two keys are cast to PreferenceScreen, so those XML entries must be screens or this
	 * throws ClassCastException.
	 */
	private void findPreference() {
		uiStylePref = (Preference) findPreference("alarm_start_mode");
		isEnterAdvancedPatternClickClock = (Preference) findPreference("is_enter_advanced_pattern");
		alarmClockPageFinishMode = (PreferenceScreen) findPreference("Alarm_clock_finish_mode");
		alarmClockVibratePatern = (PreferenceScreen) findPreference("Alarm_clock_vibratePattern");
	}

	/**
	 * Builds every summary from stored values. An "enter_pattern" value matching none of the three
	 * constants leaves the existing summary untouched.
	 */
	private void loadPreference() {
		String loadPattern = saveData.getString(ENTER_PATTERN, NOT_AVAILABLE);
		if (loadPattern.equals(EDIT_TIME)) {
			isEnterAdvancedPatternClickClock.setSummary(this.getString(R.string.edit_time_pattern));
		} else if (loadPattern.equals(ADVANCED_PATTERN)) {
			isEnterAdvancedPatternClickClock.setSummary(this.getString(R.string.advanced_features));
		} else if (loadPattern.equals(NOT_AVAILABLE)) {
			isEnterAdvancedPatternClickClock.setSummary("");
		}
		// Any ui_style other than "modern_style", including a missing key, shows the classical
		// summary.
		if (saveData.getString("ui_style", "class_style").equals("modern_style")) {
			uiStylePref.setSummary(this.getString(R.string.toggle_mode));
		} else{
			uiStylePref.setSummary(this.getString(R.string.classical_mode));
		}
		// The finish mode defaults to true, which shows the button summary.
		if (saveData.getBoolean("alarm_clock_page_finish_mode", true)) {
			alarmClockPageFinishMode.setSummary(R.string.button);
		} else {
			alarmClockPageFinishMode.setSummary(R.string.swipe);
		}
		// The stored int goes straight to getVibratePatternString, and a missing key reads as 0.
		int clockVibratePattern = saveData.getInt("alarm_clock_vibrate_pattern",0);
		alarmClockVibratePatern.setSummary(EnumManager.VibratePattern.getVibratePatternString(clockVibratePattern));
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// keep_screen_on defaults to true, so a missing key still takes the screen wake lock.
		// onPause releases it on every pause.
		if (saveData.getBoolean("keep_screen_on", true)) {
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
		mGoogleAccount =  mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
		// Runs on each resume, so the summaries reflect values changed while the screen was
		// hidden.
		loadPreference();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlarmAlertWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		startService(new Intent(getApplicationContext(), RunningBackgroundService.class));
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
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		// Handlers are matched by reference against the fields from findPreference. The base
		// handler is still called for every click.
		if (preference == uiStylePref) {
			View DialogView = LayoutInflater.from(this).inflate(R.layout.alarm_uistyle, null);

			LinearLayout viewClassic = (LinearLayout) DialogView.findViewById(R.id.classic_view);
			final RadioButton alarmRadioGroupClassic = (RadioButton) DialogView.findViewById(R.id.classic_style);

			LinearLayout viewModern = (LinearLayout) DialogView.findViewById(R.id.modern_view);
			final RadioButton alarmRadioGroupModern = (RadioButton) DialogView.findViewById(R.id.modern_style);

			// Pre-checks the row that matches the stored style, so with no stored value the
			// classic row is checked.
			if (saveData.getString("ui_style", "class_style").equals("modern_style"))
				alarmRadioGroupModern.setChecked(true);
			else alarmRadioGroupClassic.setChecked(true);
			
			final DialogAdapter myDialogAdapter = new DialogAdapter(this);

		    final AlertDialog dialog = myDialogAdapter.createDialog(this.getString(R.string.alarm_start_mode),"",this.getString(R.string.cancel), DialogView);
		    // The whole row is clickable, not only its radio button. A tap commits the style,
		    // updates the summary and closes the dialog in one step.
		    viewClassic.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	alarmRadioGroupClassic.setChecked(true);
		        	editor.putString("ui_style", "class_style");
		    		editor.commit();
		    		uiStylePref.setSummary(getString(R.string.classical_mode));
		            dialog.dismiss();
		        }
		    });
		    viewModern.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	alarmRadioGroupModern.setChecked(true);
		        	editor.putString("ui_style", "modern_style");
		    		editor.commit();
		    		uiStylePref.setSummary(getString(R.string.toggle_mode));
		            dialog.dismiss();
		        }
		    });
		    dialog.show();
		    
		} else if (preference == isEnterAdvancedPatternClickClock) {
			showSelectPatternDialog();
		} else if (preference == alarmClockPageFinishMode) {
			showSelectFinishMode();
		} else if (preference == alarmClockVibratePatern) {
			showSetVibratePatternDialog();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private void showSelectPatternDialog() {
		final String loadPattern = saveData.getString(ENTER_PATTERN, NOT_AVAILABLE);
		// -1 passed to setSingleChoiceItems leaves no row checked. For example, a stored
		// "advanced_pattern" gives position 1 and checks the second row.
		int position = -1; // Default NOT_AVAILABLE
		if (loadPattern.equals(EDIT_TIME)) {
			position = 0;
		} else if (loadPattern.equals(ADVANCED_PATTERN)) {
			position = 1;
		}
		String[] itemsString = { getString(R.string.edit_time_pattern),
				getString(R.string.advanced_features) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.click_clock_operation));

		builder.setSingleChoiceItems(itemsString, position,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The indexes follow itemsString: 0 is edit time and 1 is advanced
						// features. Because each pick commits right away, the negative button only
						// closes the dialog.
						switch (which) {
						case 0:
							saveData.edit().putString(ENTER_PATTERN,
									EDIT_TIME).commit();
							isEnterAdvancedPatternClickClock
									.setSummary(getString(R.string.edit_time_pattern));
							dialog.cancel();
							break;

						case 1:
							saveData.edit().putString(ENTER_PATTERN,
									ADVANCED_PATTERN).commit();
							isEnterAdvancedPatternClickClock
									.setSummary(getString(R.string.advanced_features));
							dialog.cancel();
							break;
						}

					}
				});
		builder.setNegativeButton(getString(R.string.cancel), null).show();

	}

	protected void showSetVibratePatternDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.change_vibrate_pattern);

		// Reads the stored int, or NORMAL's value if the key is missing, and converts it to an
		// enum and back to an int for the checked row.
		EnumManager.VibratePattern pattern = EnumManager.VibratePattern.getVibratePatternByValue(saveData.getInt("alarm_clock_vibrate_pattern", EnumManager.VibratePattern.NORMAL.getValue()));
		
		int selectedPosition=pattern.getValue();

		builder.setSingleChoiceItems(R.array.pattern_items, selectedPosition,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
							
						// The list index itself is saved as the pattern value, so the order of
						// R.array.pattern_items has to match the VibratePattern values. For
						// example, tapping row 2 stores 2.
						alarmClockVibratePatern.setSummary(EnumManager.VibratePattern.getVibratePatternString(which));
						editor.putInt("alarm_clock_vibrate_pattern", which);
						editor.commit();
						dialog.cancel();

					}
				});
		builder.setNegativeButton(this.getString(R.string.cancel), null);
		AlertDialog aDialog = builder.create();
		aDialog.show();
	}

	public void showSelectFinishMode() {
		int position;
		// Maps the boolean onto the list rows: true is row 0 (button) and false is row 1 (swipe).
		if (saveData.getBoolean("alarm_clock_page_finish_mode", true)) {
			position = 0;
		} else {
			position = 1;
		}
		String[] itemsString = { getString(R.string.button),
				getString(R.string.swipe) };

		AlertDialog.Builder selectPattern = new AlertDialog.Builder(this);
		selectPattern.setTitle(R.string.finish_alarm_mode);

		selectPattern.setSingleChoiceItems(itemsString, position,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int position) {
						// The inverse mapping: only row 0 stores true, so row 1 stores false and
						// shows the swipe summary.
						editor.putBoolean("alarm_clock_page_finish_mode",
								(position == 0));
						editor.commit();

						alarmClockPageFinishMode
								.setSummary((position == 0) ? R.string.button
										: R.string.swipe);

						dialog.cancel();
					}
				});
		selectPattern.setNegativeButton(getString(R.string.cancel), null)
				.show();
	}
}
