/*
 * Shows and edits the headset settings screen: a mode choice (headset, speaker or all) and a click
 * action, both stored as ints in the shared PREFS_NAME file. onCreate loads the preference tree
 * and keeps references to its items, and setContentView wraps the screen in a themed toolbar.
 * onResume fills the summaries from storage, and onPreferenceTreeClick opens a single-choice
 * dialog that writes the new value and refreshes the summaries. onPause and onResume release and
 * take the screen wake lock as a pair.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.dialog.FolderPicker;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.DeviceInfo;

public class SettingsHeadset extends PreferenceActivity{
	private Preference selectModePref, headSetPref,clickOperationPref;
	private SharedPreferences saveData,mSecretSaveData;
	private Editor editor,mSecretEditor;
	private BaseAdapter headsetAdapter;

	private String logExportPath;
	private Uri mDefaultAlarmRingtoneUri;
	private FolderPicker mFolderDialog;
	private DialogInterface.OnClickListener mListener;
	private SharedPreferences mSharedPreferences;
	private Timers4Me timers4MePlus;
	private String mGoogleAccount,mGooglePassword;
	private CheckBoxPreference timeFormat,autoStart,keepScreenOn;


	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, or the window is built with the default
		// theme.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(savedInstanceState);
		timers4MePlus  = ((Timers4Me) getApplicationContext());
		timers4MePlus.addActivity(this);
		// Preferences are inflated before findPreference runs, because every lookup there returns
		// null until the tree exists.
		addPreferencesFromResource(R.xml.settings_headset);
		findPreference();
		// Mode 0 is MODE_PRIVATE. The editors are opened once here and reused later.
		saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);
		editor = saveData.edit();
		mSecretEditor = mSecretSaveData.edit();
		//get default alarm ringtone
		mDefaultAlarmRingtoneUri = Uri.parse("Default");
	}


	@Override
	public void setContentView(int layoutResID) {
		// PreferenceActivity calls this with its own list layout. Inflating against a throwaway
		// LinearLayout with attach false resolves the layout params without attaching, so the
		// toolbar layout becomes the window root and the requested layout goes inside its
		// content_wrapper.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
		// Back navigation finishes this screen and opens SettingGeneral explicitly instead of
		// relying on the back stack.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(SettingsHeadset.this,SettingGeneral.class);
				startActivity(intent);
			}
		});
		toolbar.setTitle(getResources().getString(R.string.headset));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));

		// When themeID is true the day toolbar color is used, otherwise the night color. The
		// status bar is tinted only on KitKat and later.
		if(ThemeSettings.themeID){
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar),false);
			}
		}
		else{
			toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night),false);
			}
		}
		ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
		getWindow().setContentView(contentView);
	}

	private void findPreference()
	{
		selectModePref = (Preference) findPreference("select_mode");
		headSetPref = (Preference) findPreference("headset");
		clickOperationPref = (Preference) findPreference("clicking_operation");

		// headSetPref is a nested PreferenceScreen whose list has its own adapter. The root
		// adapter is kept so that summary changes made from the dialogs can be redrawn with
		// notifyDataSetChanged.
		headsetAdapter = (BaseAdapter) ((PreferenceScreen)headSetPref).getRootAdapter();

		// On Kindle Fire devices the whole headset screen is taken out of the general screen.
		if(DeviceInfo.isKindleFire()){
			PreferenceScreen generalScreen =  (PreferenceScreen) findPreference("general");
			generalScreen.removePreference(headSetPref);
		}

		PreferenceScreen temPreferenceScreen =  (PreferenceScreen)headSetPref;
		// The click-operation item is always removed from the headset screen. The field still
		// holds it, so loadPreference can set its summary.
		temPreferenceScreen.removePreference(clickOperationPref);
	}

	private void loadPreference(){
		// The default of 2 falls to the last branch of getHeadSet, so an unset key shows the "all"
		// text. Both items show the same summary.
		headSetPref.setSummary(getHeadSet(saveData.getInt("headset", 2)));
		selectModePref.setSummary(getHeadSet(saveData.getInt("headset", 2)));
		clickOperationPref.setSummary(getClickOperation(saveData.getInt("click_operation", 0)));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// This release matches the acquire in onResume, so the screen lock is held only while the
		// activity is in front.
		AlarmAlertWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background service is started again whenever this screen is destroyed.
		startService(new Intent(getApplicationContext(),RunningBackgroundService.class));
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
	public void onResume() {
		super.onResume();
		// keep_screen_on defaults to true, so the lock is taken unless the user has turned it off.
		if(saveData.getBoolean("keep_screen_on", true) ){
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
		mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
		loadPreference();
	}

	private String getHeadSet(int tag)
	{
		// A tag of 0 gives the headset text and 1 gives the speaker text. Any other value, such as
		// 2 or -1, gives the "all" text.
		return tag == 0 ? getString(R.string.headset_mode) : tag == 1 ? getString(R.string.speaker_mode) : getString(R.string.all);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if(preference == selectModePref)
		{
			// The stored mode becomes the preselected row of the dialog.
			final int headset = saveData.getInt("headset", 2);
			AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(this);
			selectSortMeDialog.setSingleChoiceItems(R.array.selcet_mode, headset, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Editor editor = saveData.edit();
					editor.putInt("headset", which);
					// commit writes synchronously, so the saveData.getInt calls below read the
					// value just chosen and their fallbacks are not used for this key.
					editor.commit();
					selectModePref.setSummary(getHeadSet(which));
					// The parent item summary joins both settings, for example mode 0 and click 1
					// show the headset text, a comma, then the snooze text.
					headSetPref.setSummary(getHeadSet(saveData.getInt("headset", 0))+", "+getClickOperation(saveData.getInt("click_operation", 0)));
					headsetAdapter.notifyDataSetChanged();
					// The dialog closes as soon as one row is picked, because there is no confirm
					// button.
					dialog.cancel();
				}
			});
			selectSortMeDialog.show();
		}
		else if(preference == clickOperationPref){
			final int clickOperation = saveData.getInt("click_operation", 0);
			AlertDialog.Builder selectSortMeDialog = new AlertDialog.Builder(this);
			selectSortMeDialog.setSingleChoiceItems(R.array.clicking_operation, clickOperation, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Editor editor = saveData.edit();
					editor.putInt("click_operation", which);
					editor.commit();
					clickOperationPref.setSummary(getClickOperation(which));
					headSetPref.setSummary(getHeadSet(saveData.getInt("headset", 0))+", "+getClickOperation(saveData.getInt("click_operation", 0)));
					headsetAdapter.notifyDataSetChanged();
					dialog.cancel();
				}
			});
			selectSortMeDialog.show();
		}
		// Calling super keeps default handling, so tapping the nested headset screen still opens
		// it.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private String getClickOperation(int tag){
		// Tags 0 and 1 map to dismiss and snooze. Any other tag gives the no-operation text with "
		// when clicking" appended.
		return tag == 0 ? getString(R.string.dissmiss_plug) : tag == 1 ? getString(R.string.snooze_plug) 
				: getString(R.string.item_menu_no_operation)+" when clicking";
	}
}
