/*
 * Lets the user edit the default timer alarm settings, such as picker style, ringtone, ring
 * length, volume, snooze, early ring and toggles, all kept in the app's main SharedPreferences
 * file. onCreate inflates the preference XML and binds each entry to a field. onResume refills
 * every summary and checkbox from storage through loadPreference. Taps reach
 * onPreferenceTreeClick, which either commits a checkbox state at once or opens a dialog whose
 * confirm handler writes the new value and updates the matching summary. The ringtone is picked in
 * another activity and returned through onActivityResult.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.EnumManager.SnoozeTime;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

public class SettingsDefaultTimer extends PreferenceActivity {
	private Preference timerPickerStyle;
	private Preference ringtone;
	private Preference ringtoneLength;
	private Preference setVolume;
	private Preference timerClockSnoozeCount;
	private Preference snoozeDuration;
	private Preference timerClockEarlyRing;
	private CheckBoxPreference vibration;
	private CheckBoxPreference ringInSilentMode;
	private CheckBoxPreference timerRingFadeIn;
	private CheckBoxPreference alarmInPhoneCall;
	private CheckBoxPreference textToSpeech;
	private CheckBoxPreference flashesLedWhenAlarm;
	/**
	 * Main preference file holding every value this screen shows; editor below is its one shared
	 * Editor, and each write path commits right after putting.
	 */
	private SharedPreferences saveData;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences mSecretSaveData;
	private Editor editor;
	private Timers4Me timers4MePlus;
	private Editor mSecretEditor;
	/**
	 * Parsed from "Default", so its toString() gives back the same string that onActivityResult
	 * stores as the default ringtone marker.
	 */
	private Uri mDefaultAlarmRingtoneUri;
	private String mGoogleAccount;
	private String mGooglePassword;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that views built during creation use it.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(savedInstanceState);
		timers4MePlus = (Timers4Me) getApplicationContext();
		timers4MePlus.addActivity(this);
		// Preferences must be inflated before findPreference() runs; otherwise each lookup returns
		// null and the casts leave the fields null.
		addPreferencesFromResource(R.xml.settings_default_timer);
		findPreference();
		// Mode 0 is MODE_PRIVATE; these handles exist before onResume, the first point where
		// loadPreference reads them.
		saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);
		editor = saveData.edit();
		mSecretEditor = mSecretSaveData.edit();
		mDefaultAlarmRingtoneUri = Uri.parse("Default");
	}

	@Override
	public void setContentView(int layoutResID) {
		// Wraps whatever layout is passed in inside a toolbar layout, so the preference list sits
		// under a custom toolbar rather than filling the window.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar
				, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back navigation closes this screen and opens the Preferences activity
				// explicitly, rather than relying on the back stack.
				finish();
				Intent intent = new Intent(SettingsDefaultTimer.this, Preferences.class);
				startActivity(intent);
			}
		});
		toolbar.setTitle(getResources().getString(R.string.default_timer));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
		// The themeID flag picks the day or night colours; the status bar is tinted the same only
		// on KitKat and later, where StatusBarCompat is called.
		if (ThemeSettings.themeID) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar),false);
			}
		} else {
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night),false);
			}
		}
		ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		// attachToRoot is true, so the inflated layout is added straight into content_wrapper
		// below the toolbar.
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
		getWindow().setContentView(contentView);
	}

	/**
	 * Each key must match a key in settings_default_timer.xml; a cast fails with
	 * ClassCastException if the XML type differs.
	 */
	private void findPreference() {
		timerPickerStyle = (PreferenceScreen) findPreference("TimerPickerStyle");
		vibration = (CheckBoxPreference) findPreference("IsVibrate");
		ringtone = (Preference) findPreference("ring_tone");
		ringtoneLength = (PreferenceScreen) findPreference("ringtoneLength");
		setVolume = (PreferenceScreen) findPreference("SetVolume");
		snoozeDuration = (PreferenceScreen) findPreference("snooze_duration");
		timerClockEarlyRing = (PreferenceScreen) findPreference("timer_clock_early_ring");
		timerClockSnoozeCount = (PreferenceScreen) findPreference("timer_clock_snooze_count");
		ringInSilentMode = (CheckBoxPreference) findPreference("AlarmInSlientMode");
		timerRingFadeIn = (CheckBoxPreference) findPreference("set_timer_volume_fade_in");
		alarmInPhoneCall = (CheckBoxPreference) findPreference("Alarm_in_phone_call");
		textToSpeech = (CheckBoxPreference) findPreference("TtsService");
		flashesLedWhenAlarm = (CheckBoxPreference) findPreference("flashLed");
	}

	/**
	 * Called from every onResume, so changes made in dialogs or other activities show up when the
	 * screen comes back.
	 */
	private void loadPreference() {
		/**
		 * If user press the back button, we have to change the summary of
		 * timerPickerStyle.
		 */
		boolean isShowSec = saveData.getBoolean("switch_timer_picker_style", true);
		if (isShowSec) {
			timerPickerStyle.setSummary(R.string.new_timer_format_summar);
		} else {
			timerPickerStyle.setSummary(R.string.old_timer_format_summar);
		}
		
		// Each read default must match the default used where the value is consumed; here every
		// boolean defaults to true.
		vibration.setChecked(saveData.getBoolean("viberate_staus", true));
		String timerDefaultRingtone = mDefaultAlarmRingtoneUri.toString();
		String ringtoneUri = saveData.getString("ringtone_uri", timerDefaultRingtone);
		String musicName = MyMusicManager.getMusicName(this, ringtoneUri);
		ringtone.setSummary(musicName);

		// Stored in seconds, 60 when unset, and shown as for example "60 s".
		int nowLength = saveData.getInt("ringtone_duration", 60);
		ringtoneLength.setSummary(nowLength + " s");

		// getFloat throws ClassCastException if "volume" was saved as another type; the catch
		// replaces it with the 0.5 float default.
		try {
			float volume = saveData.getFloat("volume", (float) 0.5);
			// Stored as a fraction from 0 to 1; for example 0.5 gives "50%".
			setVolume.setSummary((int) (volume * 100) + "%");
		} catch (Exception e) {
			editor.remove("volume");
			editor.putFloat("volume", (float) 0.5);
			editor.commit();
			setVolume.setSummary("50%");
		}

		// The stored snooze value is turned into a list position and then into its label, so the
		// summary text comes from the same table as the dialog items.
		snoozeDuration.setSummary(SnoozeTime.getSnoozeTimeString(SnoozeTime
				.getSnoozePosition(saveData
						.getInt("snooze_duration_time", 5))));
		// Early ring is stored in seconds; dividing by 60 gives whole minutes, for example 5400
		// becomes 90.
		int timerEarly = (int) (saveData.getLong("timer_clock_early_ring", 0) / 60);
		setEarlyringPation(timerEarly);

		int snoozeCount = saveData.getInt("timer_clock_snooze_count",
				AlarmInfo.SNOOZE_COUNT);
		// 10000 is the value getSnoozeCount gives for the "always" item, so it is shown with that
		// label and not as a count.
		if (saveData.getInt("timer_clock_snooze_count",
				AlarmInfo.SNOOZE_COUNT) == 10000) {
			timerClockSnoozeCount.setSummary(getString(R.string.always));
		} else if (snoozeCount == 0) {
			timerClockSnoozeCount.setSummary(getString(R.string.no_repeat));
		} else {
			timerClockSnoozeCount.setSummary(snoozeCount + " "
					+ getString(R.string.times));
		}

		ringInSilentMode.setChecked(saveData.getBoolean(
				"ring_in_silent_mode", true));
		timerRingFadeIn.setChecked(saveData.getBoolean(
				"timer_ring_fade_in", true));
		alarmInPhoneCall.setChecked(saveData.getBoolean(
				"alarm_in_phone_call", true));
		textToSpeech.setChecked(saveData.getBoolean("text_to_speech", true));
		flashesLedWhenAlarm.setChecked(saveData.getBoolean("flashesLedWhenAlarm",
				true));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Checkbox preferences are already toggled when this callback runs, so isChecked() gives
		// the new state to commit.
		if (preference == timerPickerStyle) {
			setisShowSec();
		} else if (preference == vibration) {
			editor.putBoolean("viberate_staus", vibration.isChecked());
			editor.commit();
		} else if (preference == ringtone) {
			Intent selectedRingtone = new Intent(SettingsDefaultTimer.this,
					SelectedRingtone.class);
			// timerId 0 and flag "timer" tell SelectedRingtone it is choosing the default timer
			// ringtone, and isTimerOrClock comes back in the result to send it to
			// onActivityResult.
			selectedRingtone.putExtra("timerId", 0);
			selectedRingtone.putExtra("isTimerOrClock", true);
			selectedRingtone.putExtra("flag", "timer");
			// The request code is not checked in onActivityResult; any RESULT_OK with
			// isTimerOrClock true updates the ringtone.
			startActivityForResult(selectedRingtone, 3333);
		} else if (preference == ringtoneLength) {
			openRingtoneLengthDialog();
		} else if (preference == setVolume) {
			openVolumeDialog();
		} else if (preference == snoozeDuration) {
			showSetsnoozeTimeDialog();
		} else if (preference == timerClockEarlyRing) {
			openEarlyDialog();
		} else if (preference == timerClockSnoozeCount) {
			openSnoozeDialog();
		} else if (preference == ringInSilentMode) {
			editor.putBoolean("ring_in_silent_mode", ringInSilentMode.isChecked());
			editor.commit();
		} else if (preference == timerRingFadeIn) {
			editor.putBoolean("timer_ring_fade_in", timerRingFadeIn.isChecked());
			editor.commit();
		} else if (preference == alarmInPhoneCall) {
			editor.putBoolean("alarm_in_phone_call", alarmInPhoneCall.isChecked());
			editor.commit();
		}  else if (preference == textToSpeech) {
			editor.putBoolean("text_to_speech", textToSpeech.isChecked());
			editor.commit();
		} else if (preference == flashesLedWhenAlarm) {
			editor.putBoolean("flashesLedWhenAlarm", flashesLedWhenAlarm.isChecked());
			editor.commit();
		}
		// Passes the click on, so the framework still opens nested screens.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the screen wake lock taken in onResume when keep_screen_on is set.
		AlarmAlertWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Starts RunningBackgroundService whenever this activity is destroyed, after leaving
		// settings.
		startService(new Intent(getApplicationContext(), RunningBackgroundService.class));
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 恢復函數
	public void onResume() {
		super.onResume();
		// keep_screen_on defaults to true, so the screen stays awake while this page is visible
		// unless the user turned that off.
		if (saveData.getBoolean("keep_screen_on", true)) {
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
		mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
		loadPreference();
	}

	/**
	 * Takes minutes and names the preset values 0, 1, 3, 5 and 10; any other value is split into
	 * hours and minutes, for example 90 gives 1 and 30 with the h and m labels.
	 */
	private void setEarlyringPation(int timerEarly) {
		if (timerEarly == 0) {
			timerClockEarlyRing.setSummary(getString(R.string.on_time));
		} else if (timerEarly == 1) {
			timerClockEarlyRing.setSummary(getString(R.string.m1_minute));
		} else if (timerEarly == 3) {
			timerClockEarlyRing.setSummary(getString(R.string.m3_minute));
		} else if (timerEarly == 5) {
			timerClockEarlyRing.setSummary(getString(R.string.m5_minute));
		} else if (timerEarly == 10) {
			timerClockEarlyRing
					.setSummary(getResources().getString(R.string.m10_minute));
		} else {
			int hour = timerEarly / 60;
			int min = timerEarly % 60;
			String earlyRingStr = hour + getString(R.string.h) + min
					+ getString(R.string.m);
			timerClockEarlyRing
					.setSummary(earlyRingStr);
		}
	}

	// 設定是否顯示秒
	private void setisShowSec() {
		// Item 0 means the seconds-showing picker (true) and item 1 the older one (false); the
		// current value selects the checked item.
		boolean isShowSec = saveData.getBoolean(
				"switch_timer_picker_style", true);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.new_timer_format))
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.new_timer_format),
						isShowSec ? 0 : 1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									timerPickerStyle
											.setSummary(R.string.new_timer_format_summar);
									editor.putBoolean(
											"switch_timer_picker_style",
											true);
									editor.commit();
									break;
								case 1:
									timerPickerStyle
											.setSummary(R.string.old_timer_format_summar);
									editor.putBoolean(
											"switch_timer_picker_style",
											false);
									editor.commit();
									break;
								default:
									break;
								}
								// Choosing an item saves and closes right away, so there is no OK
								// button, only cancel.
								dialog.dismiss();
							}

						}).setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	private void openRingtoneLengthDialog() {
		LayoutInflater inflater = (LayoutInflater) SettingsDefaultTimer.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.set_ringtone_length, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingsDefaultTimer.this);
		builder.setView(layout);
		builder.setTitle(R.string.set_ringtone_length);
		final TextView textRingtone = (TextView) layout
				.findViewById(R.id.TextRingtoneLength);
		final SeekBar seekBarRingtoneLength = (SeekBar) layout
				.findViewById(R.id.SeekBarRingtoneLength);

		// Zero counts as unset and shows as 60, the same rule the OK handler applies when saving.
		int nowLength = saveData.getInt("ringtone_duration", 60);
		if (nowLength == 0) {
			seekBarRingtoneLength.setProgress(60);
		} else {
			seekBarRingtoneLength.setProgress(nowLength);
		}
		textRingtone.setText(getString(R.string.current_ringtone_length)
				+ " " + seekBarRingtoneLength.getProgress() + " S");

		seekBarRingtoneLength.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only the label moves with the slider; nothing is saved until OK is pressed.
				textRingtone.setText(getString(R.string.current_ringtone_length)
						+ " " + seekBarRingtoneLength.getProgress() + " S");
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int nowLength = seekBarRingtoneLength.getProgress();
				// A slider left at 0 is stored as 60 seconds, so a zero length is never saved.
				if (nowLength == 0) {
					nowLength = 60;
				}
				ringtoneLength.setSummary(nowLength + " S");
				editor.putInt("ringtone_duration", nowLength);
				editor.commit();	
			}
		});
		builder.setNegativeButton(R.string.cancel, null).create().show();	
	}

	// 設定響鈴音量的Dialog
	public void openVolumeDialog() {
		LayoutInflater inflater = (LayoutInflater) SettingsDefaultTimer.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.set_volume, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDefaultTimer.this);
		builder.setView(layout);
		builder.setTitle(R.string.volume_setting);
		final SeekBar seekBarVolume = (SeekBar) layout.findViewById(R.id.SeekBarVolume);
		float volumeTemp = saveData.getFloat("volume", 0.5f);
		// The slider has eight steps, 0 to 7; the stored fraction times 7 is truncated, so the
		// default 0.5 becomes step 3.
		seekBarVolume.setProgress((int) (volumeTemp * 7));
		final TextView textVolume = (TextView) layout.findViewById(R.id.TextVolume);
		textVolume.setText(getString(R.string.current_volume) + ":"
				+ (int) (volumeTemp * 100) + "%");
		seekBarVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textVolume.setText(getString(R.string.current_volume)+ ": "
						+ (int) ((progress / 7.0f) * 100) + "%");
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int progress = seekBarVolume.getProgress();
				// Step over 7 gives the fraction, for example 3 gives about 0.4286, summary "42%".
				float volume = progress / 7.0f;
				setVolume.setSummary((int) (volume * 100) + "%");
				editor.putFloat("volume", volume);
				editor.commit();
				
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		
		AlertDialog alertDialog = 	builder.create();
		alertDialog.show();
	}

	protected void showSetsnoozeTimeDialog() {
		// SnoozeTime turns the stored value, default 5, into the list index to pre-check; the
		// click handler maps the index back with getSnoozeTime.
		int position = SnoozeTime.getSnoozePosition(saveData.getInt("snooze_duration_time", 5));
		AlertDialog.Builder selectSnooze = new AlertDialog.Builder(
				SettingsDefaultTimer.this);
		selectSnooze.setTitle(R.string.choose_snooze_time);
		selectSnooze.setSingleChoiceItems(R.array.array_snooze_duration,
				position, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int time = SnoozeTime.getSnoozeTime(which);
						snoozeDuration.setSummary(SnoozeTime
								.getSnoozeTimeString(which));
						editor.putInt("snooze_duration_time", time);
						editor.commit();
						// Picking an item saves at once and closes the dialog.
						dialog.cancel();
					}
				});
		selectSnooze.setNegativeButton(R.string.cancel, null).show();
	}

	public void openEarlyDialog() {
		// The stored seconds are cast to int before dividing by 60, then mapped to an index of
		// R.array.early_ring with table 1.
		int position = getDialogItemPosition(
				(int) saveData.getLong("timer_clock_early_ring", 0) / 60, 1);
		AlertDialog.Builder earlyRingDialog = new AlertDialog.Builder(
				SettingsDefaultTimer.this);
		earlyRingDialog.setTitle(getString(R.string.early_ring));
		earlyRingDialog.setSingleChoiceItems(R.array.early_ring, position,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Items 0 to 4 store 0, 60, 180, 300 and 600 seconds; item 5 saves nothing
						// here and opens the custom hour and minute picker.
						if (which == 0) {
							editor.putLong("timer_clock_early_ring", 0);
							timerClockEarlyRing.setSummary(getResources()
									.getString(R.string.on_time));
						} else if (which == 1) {
							editor.putLong("timer_clock_early_ring", 60);
							timerClockEarlyRing.setSummary(getResources()
									.getString(R.string.m1_minute));
						} else if (which == 2) {
							editor.putLong("timer_clock_early_ring", 180);
							timerClockEarlyRing.setSummary(getResources()
									.getString(R.string.m3_minute));
						} else if (which == 3) {
							editor.putLong("timer_clock_early_ring", 300);
							timerClockEarlyRing.setSummary(getResources()
									.getString(R.string.m5_minute));
						} else if (which == 4) {
							editor.putLong("timer_clock_early_ring", 600);
							timerClockEarlyRing.setSummary(getResources()
									.getString(R.string.m10_minute));
						} else if (which == 5) {
							earlyRingCustomDiaLog();
						}
						// Commits even for item 5, where nothing has been put, and the custom
						// dialog commits its own value later.
						editor.commit();
						dialog.cancel();
					}
				});
		earlyRingDialog.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Maps a value to a list index: table 1 for early-ring minutes (0, 1, 3, 5, 10) and table 2
	 * for snooze counts (0, 1, 3, 5, 10000); other values go to index 5, the custom item. An
	 * unknown whichDialog returns 0.
	 */
	public static int getDialogItemPosition(int min, int whichDialog) {
		int i = 0;
		if (whichDialog == 1) {// earlyRing
			switch (min) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 1;
				break;
			case 3:
				i = 2;
				break;
			case 5:
				i = 3;
				break;
			case 10:
				i = 4;
				break;
			default:
				i = 5;
				break;
			}
		} else if (whichDialog == 2) {
			switch (min) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 1;
				break;
			case 3:
				i = 2;
				break;
			case 5:
				i = 3;
				break;
			case 10000:
				i = 4;
				break;
			default:
				i = 5;
				break;
			}

		}
		return i;
	}
	
	private void earlyRingCustomDiaLog(){
	     mSharedPreferences=getSharedPreferences(Timers4Me.PREFS_NAME, 0);
	     Editor dateEditor=mSharedPreferences.edit();
	     // ISEARLYRING is written as true before the picker layout is inflated.
	     dateEditor.putBoolean(Preferences.ISEARLYRING, true);
	     dateEditor.commit();
	     LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.early_ring_custon_timer_picker,
		  (ViewGroup) findViewById(R.id.early_ring_timer_picker_layout));
		 final CustomTimePicker picker = (CustomTimePicker) layout.findViewById(R.id.early_ring_time_picker);
		 new AlertDialog.Builder(this).setView(layout)
		.setPositiveButton(getString(R.string.ok),
		 new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 int hourV = picker.getHours();
		 int minV = picker.getMinutes();
		 // Hours and minutes become seconds, the same unit as the presets; for example 1 h 30 m
		 // gives 3600 + 1800 = 5400.
		 int earlyRing = hourV*60*60+minV*60;
		 String earlyRingStr = null;
		 // A zero total gets the "on time" label, the same label item 0 uses.
		 if(earlyRing != 0){
			 earlyRingStr = hourV+getString(R.string.h)+" "+minV+getString(R.string.m);
		 }else{
			 earlyRingStr = getString(R.string.on_time);
		 }
		 timerClockEarlyRing.setSummary(earlyRingStr);
		 editor.putLong("timer_clock_early_ring", earlyRing);
		 editor.commit();
		 }
		 }).setNegativeButton(getString(R.string.cancel),
		null).show();	
		// show() returns without waiting for the user, so ISEARLYRING is set back to false as soon
		// as the dialog is on screen.
		mSharedPreferences=getSharedPreferences(Timers4Me.PREFS_NAME,
		Context.MODE_PRIVATE);
		Editor dateEditorTemp=mSharedPreferences.edit();
		dateEditorTemp.putBoolean(Preferences.ISEARLYRING, false);
		dateEditorTemp.commit();
	}
	
	public void openSnoozeDialog() {
		// The stored count, with AlarmInfo.SNOOZE_COUNT when unset, is mapped to an index with
		// table 2 of getDialogItemPosition.
		int position = getDialogItemPosition(
				saveData.getInt("timer_clock_snooze_count",
						AlarmInfo.SNOOZE_COUNT), 2);
		AlertDialog.Builder snoozeDialog = new AlertDialog.Builder(
				SettingsDefaultTimer.this);
		snoozeDialog.setTitle(getString(R.string.snooze_count));
		snoozeDialog.setSingleChoiceItems(R.array.snooze_count, position,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 4 is "always" and index 0 is "no repeat". The value saved below
						// comes from getSnoozeCount for every index except the custom item.
						if (which == 4) {
							timerClockSnoozeCount
									.setSummary(getResources().getString(
											R.string.always));
						} else if (which == 0) {
							timerClockSnoozeCount
									.setSummary(getResources().getString(
											R.string.no_repeat));
						} else if (which == 5) {
							snoozeCountCustomDialog();
						} else {
							String snoozeCountStr = getSnoozeCount(which)
									+ getString(R.string.times);
							// A count of 1 uses its own singular label instead of the number plus
							// the "times" suffix.
							if (getSnoozeCount(which) == 1) {
								snoozeCountStr = getString(R.string.one_times);
							}
							timerClockSnoozeCount.setSummary(snoozeCountStr);
						}
						// The custom item saves its value from snoozeCountCustomDialog.
						if (which != 5) {
							editor.putInt("timer_clock_snooze_count", getSnoozeCount(which));
						}
						editor.commit();
						dialog.cancel();
					}

					
				});
		snoozeDialog.setNegativeButton(R.string.cancel, null).show();
	}
	
	private void snoozeCountCustomDialog() {
		saveData.getInt("timer_clock_snooze_count", 0);
		LayoutInflater inflater = getLayoutInflater();
		
		View layout =inflater.inflate(R.layout.custom_number_picker_dialog
				,(ViewGroup) findViewById(R.id.custom_number_picker_dialog));
		final CustomNumberPicker picker = (CustomNumberPicker) layout.findViewById(R.id.custom_number_picker);
		new AlertDialog.Builder(this).setView(layout).setPositiveButton(
				getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int snoozeCount = 0;
						String snoozeCountStr;
						// The picker gives two digits, so the count ranges from 0 to 99, for
						// example tens 1 and ones 2 give 12.
						int numTens = picker.getNumberTens();
						int numOnes = picker.getNumberOnes();
						picker.setNumber(numTens, numOnes);
						int number = numTens * 10 + numOnes;
						snoozeCount = number;
						// A zero count only updates the summary to "no repeat"; only non-zero
						// counts are written and committed here.
						if (snoozeCount == 0) {
							snoozeCountStr = getString(R.string.no_repeat);
							timerClockSnoozeCount.setSummary(snoozeCountStr);
						} else {
							snoozeCountStr = (snoozeCount + getString(R.string.times));
							timerClockSnoozeCount.setSummary(snoozeCountStr);
							editor.putInt("timer_clock_snooze_count",
									snoozeCount);
							editor.commit();
						}
					}

				}).setNegativeButton(getString(R.string.cancel), null).show();

	}
	
	/**
	 * Reverses table 2 of getDialogItemPosition: index 1 gives 1, 2 gives 3, 3 gives 5, 4 gives
	 * the 10000 "always" value; index 0 and any other index give 0.
	 */
	private int getSnoozeCount(int which) {
		int i = 0;
		switch (which) {
		case 0:
			break;
		case 1:
			i = 1;
			break;
		case 2:
			i = 3;
			break;
		case 3:
			i = 5;
			break;
		case 4:
			i = 10000;
			break;
		}
		return i;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle bundle = new Bundle();
			bundle = data.getExtras();
			String ringtoneUri = bundle.getString("ringtoneUri");
			boolean isTimerOrClock = bundle.getBoolean("isTimerOrClock");
			if (isTimerOrClock) {
				// An empty URI or "Silent" is stored as "Silent"; "Default" is stored as is, and
				// its label comes from resources rather than MyMusicManager.
				if(ringtoneUri.equals("") || ringtoneUri.equals("Silent")){
					editor.putString("ringtone_uri", "Silent");
					editor.commit();
					ringtone.setSummary(R.string.silent);
				}else if (ringtoneUri.equals("Default")) {
					editor.putString("ringtone_uri", "Default");
					editor.commit();
					ringtone.setSummary(R.string.default_ringtone);
				}  else {
					// Any other URI is saved as returned and shown by the name MyMusicManager
					// gives it, the same lookup loadPreference uses.
					String ringtoneName = MyMusicManager.getMusicName(this,
							ringtoneUri);
					editor.putString("ringtone_uri", ringtoneUri);
					editor.commit();
					ringtone.setSummary(ringtoneName);
				}
			}
		}
	}
	
}
