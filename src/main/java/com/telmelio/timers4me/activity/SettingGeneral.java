/*
 * Settings screen for general app options, built from the settings_general preference XML. Each
 * row click goes to onPreferenceTreeClick, which does one of three things: it writes a checkbox
 * state straight into the main preferences file, opens a child screen, or opens a dialog. Dialog
 * callbacks commit the choice and refresh that row's summary. onResume rebuilds all summaries from
 * stored values through loadPreference. The keep-screen-on choice is applied as a wake lock taken
 * in onResume and released in onPause, and destroying the screen starts the background service.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.dialog.FolderPicker;
import com.telmelio.timers4me.provider.StoragePermissionProvider;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

public class SettingGeneral extends PreferenceActivity {
	private CheckBoxPreference autoStart, keepScreenOn;
	private Preference sortByLog;
	private CheckBoxPreference timeFormat;
	private Preference startUpPage, soundFadeinSecondsPref, fonts, setFilePath, dateFormatPref;
	private Preference settingsHeadset;
	/**
	 * saveData is the main settings file that every handler here reads and writes; mSecretSaveData
	 * is a separate private file, read only in onResume.
	 */
	private SharedPreferences saveData, mSecretSaveData;
	/**
	 * These editors are created once in onCreate and reused; the single-choice dialog callbacks
	 * make their own editors on saveData instead, but both paths commit to the same file.
	 */
	private SharedPreferences.Editor editor, mSecretEditor;
	private Uri mDefaultAlarmRingtoneUri;
	private Timers4Me timers4MePlus;
	private Toolbar toolbar;
	
	/**
	 * The folder listeners read the path from this field when OK is pressed, so it must be
	 * assigned before the dialog is shown.
	 */
	private FolderPicker mFolderDialog;
	/**
	 * Ties the storage permission request from the log-folder row to the matching case in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE = 0;
	private DialogInterface.OnClickListener mListener;
	private static final String READ_EXTERNAL_STORAGE_PERMISSION =
			"android.permission.READ_EXTERNAL_STORAGE";
	private String logExportPath;
	private SharedPreferences mSharedPreferences;
	private String mGoogleAccount,mGooglePassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window and inflated views pick it
		// up.
		setTheme(ThemeSettings.getTheme()); //set Theme
		super.onCreate(savedInstanceState);
		timers4MePlus = (Timers4Me) getApplicationContext();
		timers4MePlus.addActivity(this);
		addPreferencesFromResource(R.xml.settings_general);
		// Must run after addPreferencesFromResource, because lookups by key return null until the
		// XML is loaded.
		findPreference();
		saveData = getSharedPreferences(Timers4Me.PREFS_NAME,MODE_PRIVATE);
		mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, MODE_PRIVATE);
		editor = saveData.edit();
		mSecretEditor = mSecretSaveData.edit();
		mDefaultAlarmRingtoneUri = Uri.parse("Default");
	}
	
	
	// Custom setContentView to wrap the passed view around 
	@Override
    	public void setContentView(int layoutResID) {
		// The base layout that contains both the toolbar and the content
		ViewGroup coreView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
		// Toolbar
		toolbar = (Toolbar)coreView.findViewById(R.id.settings_toolbar);
		
		// Back navigation closes this screen and explicitly launches Preferences rather than
		// relying on whatever is below it on the back stack.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent startPreference = new Intent(SettingGeneral.this,Preferences.class);
				startActivity(startPreference);
			}
		});
		
		toolbar.setTitle(getResources().getString(R.string.settings));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
		// If set to day theme
		if(ThemeSettings.themeID){
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
			// KitKat = 4.4
			if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT){
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
			}
		}else{
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
			// KitKat = 4.4
			if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT){
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
			}
		}
		
		// The view where the content should be placed
		ViewGroup contentWrapper = (ViewGroup)coreView.findViewById(R.id.content_wrapper);
		// Place the content in the wrapper
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

		// Calling the window directly avoids re-entering this override with the wrapper layout.
		getWindow().setContentView(coreView);
    	} 
    	
	/**
	 * This no-argument helper overloads the framework's findPreference(CharSequence), and the
	 * calls inside resolve to the framework version. Each key must map to the cast type in the
	 * XML, or a ClassCastException is thrown.
	 */
	private void findPreference(){
		autoStart  = (CheckBoxPreference) findPreference("auto_start");
		keepScreenOn = (CheckBoxPreference) findPreference("keep_screen_on");
		startUpPage = (PreferenceScreen) findPreference("start_up_page");
		soundFadeinSecondsPref = (Preference) findPreference("sound_fade_in_seconds");
		fonts = (PreferenceScreen) findPreference("font");
		timeFormat = (CheckBoxPreference) findPreference("time_format");
		dateFormatPref = (Preference) findPreference("date_format");
		sortByLog = (PreferenceScreen) findPreference("default_log_sort_by");
		setFilePath = (PreferenceScreen) findPreference("SetFilePath");
		settingsHeadset =  (PreferenceScreen) findPreference("headset");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Pairs with the acquire in onResume, so the screen lock is held only while this screen is
		// in front.
		AlarmAlertWakeLock.release();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Runs on every destroy, including the one caused by finish() in the toolbar's back
		// handler.
		Intent startService = new Intent(getApplicationContext(), RunningBackgroundService.class); //running on service
		startService(startService);
	}
	
	/**
	 * Defaults when nothing is stored are: auto start on, keep screen on off, start page 0
	 * (timer), fade-in 30 s, font 1 (digital), 24-hour style time format on, date format 0, and
	 * log sort 3 (label ascending).
	 */
	private void loadPreference(){
		autoStart.setChecked(saveData.getBoolean("auto_start_status",true));
		keepScreenOn.setChecked(saveData.getBoolean("keep_screen_on", false));
		startUpPage.setSummary(getString(R.string.default_to_launch) +" "+ startPage(saveData.getInt("start_display", 0)));
		int soundFadeinSend = saveData.getInt("sound_fade_in_seconds",30);
		// For example, the default 30 becomes "30" followed by the seconds suffix string.
		soundFadeinSecondsPref.setSummary(soundFadeinSend + getString(R.string.s));
		int font = saveData.getInt("fonts",1);
		// Only 0 means the normal font; any other stored value is summarised as digital.
		if(font==0)
			fonts.setSummary(R.string.normal);
		else
			fonts.setSummary(R.string.digital);
		timeFormat.setChecked(saveData.getBoolean("time_format", true));
		int dateFormat = saveData.getInt("date_format", 0);
		String formatSummary = TimeFormatter.getDateFormat(dateFormat, true);
		dateFormatPref.setSummary(formatSummary);
		// Set timer log sort by summary
		int logsort = saveData.getInt("Sort by", 3);
		sortByLog.setSummary(sortByLog(logsort));
		logExportPath = saveData.getString(Preferences.Log_Export_Path, getString(R.string.default_timer_log_folder));
		setFilePath.setSummary(logExportPath);
	}
	
	/**
	 * By the time this runs, a CheckBoxPreference has already toggled itself, so isChecked() is
	 * the new state. The checkbox persists under its own key, and the code mirrors that state into
	 * keys such as auto_start_status.
	 */
	public boolean onPreferenceTreeClick (PreferenceScreen preferenceScreen, Preference preference){		
		if ( preference == autoStart ){
			editor.putBoolean("auto_start_status", autoStart.isChecked() );
			editor.commit();
		} else
		if ( preference == keepScreenOn ){
			editor.putBoolean("keep_screen_on", keepScreenOn.isChecked() );
			editor.commit();
			// Applies the change at once instead of waiting for the next resume.
			if (keepScreenOn.isChecked())
			    AlarmAlertWakeLock.acquireScreenWakeLock(this);
			else
			    AlarmAlertWakeLock.release();
		} else
		if ( preference == startUpPage ){
			int startPage = saveData.getInt("start_display", 0);
			AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(this);
			// The stored index preselects the matching array item. Picking an item commits it,
			// updates the summary and cancels the dialog, so one tap finishes the choice.
			selectSortMeDialog.setSingleChoiceItems(R.array.start_up_page, startPage , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = saveData.edit();
					editor.putInt("start_display", which);
					editor.commit();
					startUpPage.setSummary(getString(R.string.default_to_launch) +" "+ startPage(which));
					dialog.cancel();
				}
			});
			selectSortMeDialog.show();
		} else
		if ( preference == settingsHeadset ){
			Intent intent = new Intent();
			intent.setClass(SettingGeneral.this, SettingsHeadset.class);
			startActivity(intent);
		} else
		if ( preference == soundFadeinSecondsPref ){
			soundFadeinSeconds();
		} else
		if ( preference == dateFormatPref){
			int format = saveData.getInt("date_format", 0);
			AlertDialog.Builder fontSelectedDialog = new AlertDialog.Builder(this);
			fontSelectedDialog.setSingleChoiceItems(R.array.date_format, format, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = saveData.edit();
					editor.putInt("date_format", which);
					editor.commit();
					String formatSummary = TimeFormatter.getDateFormat(which, true);
					dateFormatPref.setSummary(formatSummary);
					dialog.cancel();
				}
			});
			fontSelectedDialog.show();
		} else
		if ( preference == fonts){
			int font = saveData.getInt("fonts",1);
			AlertDialog.Builder fontSelectedDialog = new AlertDialog.Builder(this);
			fontSelectedDialog.setSingleChoiceItems(R.array.fonts,font , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = saveData.edit();
					editor.putInt("fonts", which);
					editor.commit();
					// Uses the same 0-means-normal rule as loadPreference, so the summary matches
					// after a reload.
					fonts.setSummary(which == 0 ? R.string.normal : R.string.digital);
					dialog.cancel();
				}
			});
			fontSelectedDialog.show();
		} else
		if ( preference == timeFormat ){
			editor.putBoolean("time_format", timeFormat.isChecked() );
			editor.commit();
		} else
		if ( preference == sortByLog){
			int logSortTag = saveData.getInt("Sort by", 3);
			AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(this);
			selectSortMeDialog.setIcon(android.R.drawable.ic_menu_sort_by_size);
			selectSortMeDialog.setSingleChoiceItems(R.array.timer_log_sort_by, logSortTag , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = saveData.edit();
					editor.putInt("Sort by", which);
		            editor.commit();
		            sortByLog.setSummary(sortByLog(which));
		            dialog.cancel();
				}
			});
			selectSortMeDialog.show();
		} else
		if ( preference == setFilePath){
			StoragePermissionProvider storagePermissionProvider = new StoragePermissionProvider();
			// Without the permission, the request is made and the folder picker is opened later
			// from onRequestPermissionsResult. With it, the picker opens here provided external
			// storage is readable.
			if(!storagePermissionProvider.permissionsCheck(getApplicationContext(), READ_EXTERNAL_STORAGE_PERMISSION))
				storagePermissionProvider.permissionsApply(this, READ_EXTERNAL_STORAGE_PERMISSION, REQUEST_CODE, false, "log");
			else
				if(!Environment.getExternalStorageDirectory().canRead())
					Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
				else{
					mListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Save the chosen folder as the log export path
							editor.putString(Preferences.Log_Export_Path, mFolderDialog.getPath());
							editor.commit();
							setFilePath.setSummary(mFolderDialog.getPath());
							Toast.makeText(SettingGeneral.this, mFolderDialog.getPath(), Toast.LENGTH_LONG).show();
						}
					};
					mFolderDialog = new FolderPicker(this, mListener, 0);
					mFolderDialog.show();
				}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE:
				// grantResults can be empty when the request is interrupted, so the length check
				// comes before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					
					// Repeats the readable-storage check and folder-picker setup from the click
					// handler, so granting the permission goes straight on to choosing a folder.
					if(!Environment.getExternalStorageDirectory().canRead())
						Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_LONG).show();
					else{
						mListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Save the chosen folder as the log export path
								editor.putString(Preferences.Log_Export_Path, mFolderDialog.getPath());
								editor.commit();
								setFilePath.setSummary(mFolderDialog.getPath());
								Toast.makeText(SettingGeneral.this, mFolderDialog.getPath(), Toast.LENGTH_LONG).show();
							}
						};
						mFolderDialog = new FolderPicker(this, mListener, 0);
						mFolderDialog.show();
					}
					
		        }else{
		        	// Denial only shows a hint; the stored export path is left unchanged.
		        	Toast.makeText(this, R.string.permission_help_log, Toast.LENGTH_SHORT).show();
		        	break;
		        }
				
			default:
				break;
		}
	}
	
    @Override
    protected void onRestart() {
		Log.i("ServerMonitor", "SettingsActivity.onRestart()");
		super.onRestart();
    }

    @Override
    protected void onResume() {
		super.onResume();
	
		// Re-takes the lock that onPause released, if the setting is on.
		boolean mKeepOn = saveData.getBoolean("keep_screen_on", false);
		if (mKeepOn)
			AlarmAlertWakeLock.acquireScreenWakeLock(SettingGeneral.this);
		mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
		
		// Runs on every resume, so summaries reflect changes made elsewhere, for example on the
		// headset screen opened from this one.
		loadPreference();
    }


    @Override
    protected void onStart() {
		Log.i("ServerMonitor", "SettingsActivity.onStart()");
		super.onStart();
    }
    
	/**
	 * Maps a start_display index to its screen name. The order must match R.array.start_up_page,
	 * because the dialog stores the array position. Tags outside 0–3 return null.
	 */
	private String startPage(int tag){
		String startActivity = null;
		switch(tag){
			case 0:
				startActivity = getString(R.string.timer);
				break;
			case 1:
				startActivity = getString(R.string.alarm_clock);
				break;
			case 2:
				startActivity = getString(R.string.stopwatch);
				break;
			case 3:
				startActivity = getString(R.string.log);
				break;
		}
		return startActivity;
	}
    
	/**
	 * 0 gives headset mode, 1 gives speaker mode, and any other value gives the "all" string.
	 */
	private String getHeadSet(int tag){
		return tag == 0 ? getString(R.string.headset_mode):
			   tag == 1 ? getString(R.string.speaker_mode) :
				   getString(R.string.all);
	}
	
	/**
	 * 0 gives dismiss, 1 gives snooze, and any other value gives the no-operation text with " when
	 * clicking" appended.
	 */
	private String getClickOperation(int tag){
		return tag == 0 ? getString(R.string.dissmiss_plug):
			tag == 1 ? getString(R.string.snooze_plug):
				getString(R.string.item_menu_no_operation) + " when clicking";
	}
	
	/**
	 * Indexes come in pairs by field: 0–1 are start time descending and ascending, 2–3 are label,
	 * and 4–5 are end time. Any other tag returns null. The order must match
	 * R.array.timer_log_sort_by.
	 */
	private String sortByLog(int tag){
		
		String sortTagSummary = null;
		switch ( tag ){
		case 0:
			sortTagSummary = getString(R.string.timer_log_start_time_desc);
			break;
		case 1:
			sortTagSummary = getString(R.string.timer_log_start_time_asc);
			break;
		case 2:
			sortTagSummary = getString(R.string.timer_log_label_desc);
			break;
		case 3:
			sortTagSummary = getString(R.string.timer_log_label_asc);
			break;
		case 4:
			sortTagSummary = getString(R.string.timer_log_end_time_desc);
			break;
		case 5:
			sortTagSummary = getString(R.string.timer_log_end_time_asc);
			break;
		}
		 return sortTagSummary;
	}
	
	/**
	 * Shows a two-digit number picker and saves the chosen value as whole seconds when OK is
	 * pressed; Cancel just closes the dialog.
	 */
	private void soundFadeinSeconds(){
		saveData.getInt("sound_fade_in_seconds",30);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_number_picker_dialog,
		                               (ViewGroup) findViewById(R.id.custom_number_picker_dialog));
		final CustomNumberPicker picker = (CustomNumberPicker) layout.findViewById(R.id.custom_number_picker);
		new AlertDialog.Builder(this)
		.setView(layout)
		.setPositiveButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int numTens = picker.getNumberTens();
				int numOnes = picker.getNumberOnes();
				picker.setNumber(numTens, numOnes);
				// Tens and ones combine into one number; for example, tens 4 and ones 5 give
				// 10*4+5 = 45 seconds.
				int numSeconds = (10 * (int) numTens) + (int) numOnes;
				soundFadeinSecondsPref.setSummary(numSeconds+getString(R.string.s));
				// Commits through the shared field editor after the summary is updated, so the row
				// and the stored value agree.
				editor.putInt("sound_fade_in_seconds", numSeconds);
				editor.commit();
			}
		})
		.setNegativeButton(getString(R.string.cancel), null)
		.show();
	}
}
