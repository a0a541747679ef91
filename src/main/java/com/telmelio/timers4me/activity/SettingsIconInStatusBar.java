/*
 * Manages which status bar icons the app shows for timers, the alarm clock and the stopwatch. The
 * check boxes are loaded from the PREFS_NAME file on resume. Each tap copies the box's new state
 * back under its own key and then updates the matching notification or service at once. Timer icon
 * changes go through updateIconStatus, which picks between the background service, a fixed
 * notification or no notification from the three timer check boxes and whether a timer is active.
 * The stopwatch box posts or cancels the stopwatch notification.
 */
package com.telmelio.timers4me.activity;

import android.app.PendingIntent;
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
import android.widget.LinearLayout;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyNotificationManager;

import java.util.Date;

public class SettingsIconInStatusBar extends PreferenceActivity{
	private CheckBoxPreference showIcon,enableTimerIcon,alarmClockShowIConInStatusBar,stopWatchShowIConInStatusBar,alwaysShowTimerIconInStatusBar;

	/**
	 * This is the value formatted as the stopwatch start time in updateStopWatchNotification.
	 */
	private static long START_TIME;

	private SharedPreferences saveData,mSecretSaveData;
	private Editor editor,mSecretEditor;

	private Uri mDefaultAlarmRingtoneUri;
	private SharedPreferences mSharedPreferences;
	private Timers4Me timers4MePlus;
	private String mGoogleAccount,mGooglePassword;

	private Toolbar toolbar;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeSettings.getTheme());
		super.onCreate(savedInstanceState);
		timers4MePlus  = ((Timers4Me) getApplicationContext());
		timers4MePlus.addActivity(this);
		// Preferences must be inflated before findPreference, or every lookup returns null.
		addPreferencesFromResource(R.xml.settings_icon_in_status_bar);
		findPreference();
		saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);
		editor = saveData.edit();
		mSecretEditor = mSecretSaveData.edit();
		//get default alarm ringtone
		mDefaultAlarmRingtoneUri = Uri.parse("Default");
	}

	@Override
	public void setContentView(int layoutResID) {
		// The list layout that PreferenceActivity requests is placed inside the toolbar layout's
		// content_wrapper. Attach is false, so the throwaway LinearLayout only supplies layout
		// params.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Back navigation finishes this screen and opens Preferences explicitly.
				Intent intent = new Intent(SettingsIconInStatusBar.this,Preferences.class);
				startActivity(intent);
			}
		});
		toolbar.setTitle(getResources().getString(R.string.status_icon));
		toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));

		// When themeID is true the day colors are used, otherwise the night colors. The status bar
		// is tinted only on KitKat and later.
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
		showIcon = (CheckBoxPreference) findPreference("ShowIconInStatusbar");
		alwaysShowTimerIconInStatusBar = (CheckBoxPreference)findPreference("alwaysShowTimerIconInStatusBar");
		enableTimerIcon = (CheckBoxPreference)findPreference("enable_timer_icon");
		alarmClockShowIConInStatusBar = (CheckBoxPreference) findPreference("AlarmShowIconInStatusbar");
		stopWatchShowIConInStatusBar = (CheckBoxPreference) findPreference("StopWatchShowIconInStatusbar");
	}
	@Override
	protected void onPause() {
		super.onPause();

		// This release pairs with the acquire in onResume.
		AlarmAlertWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		startService(new Intent(getApplicationContext(),RunningBackgroundService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// keep_screen_on defaults to true, so the screen lock is taken unless the user has turned
		// it off.
		if(saveData.getBoolean("keep_screen_on", true) ){
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
		mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
		mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
		loadPreference();
	}

	private void loadPreference(){
		showIcon.setChecked(saveData.getBoolean("show_icon", true));
		enableTimerIcon.setChecked(saveData.getBoolean("enable_timer_icon", true));
		// This box is backed by the key timer_hide_icon_after_all_finished, which defaults to
		// false.
		alwaysShowTimerIconInStatusBar.setChecked(saveData.getBoolean("timer_hide_icon_after_all_finished",false));
		// When the master icon box is off, the two timer sub-options are greyed out. This branch
		// only disables them and never enables them.
		if(!showIcon.isChecked()){
			enableTimerIcon.setEnabled(false);
			alwaysShowTimerIconInStatusBar.setEnabled(false);
		}
		alarmClockShowIConInStatusBar.setChecked(saveData.getBoolean("alarm_clock_show_icon_in_status_bar", true));
		stopWatchShowIConInStatusBar.setChecked(saveData.getBoolean("stop_watch_show_icon_in_status_bar", true));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference) {
		// A CheckBoxPreference toggles itself before this callback runs, so isChecked already
		// gives the new state that is stored here.
		if(preference == showIcon)
		{
			editor.putBoolean("show_icon", showIcon.isChecked());
			editor.commit();
			// time_format defaults to true and is passed on as the 24-hour flag for the
			// nearest-alarm text.
			updateIconStatus(saveData.getBoolean("time_format", true));
			// This keeps the two timer sub-options enabled only while the master box is checked,
			// the same rule loadPreference applies.
			if(showIcon.isChecked()){
				enableTimerIcon.setEnabled(true);
				alwaysShowTimerIconInStatusBar.setEnabled(true);
			}
			else{
				enableTimerIcon.setEnabled(false);
				alwaysShowTimerIconInStatusBar.setEnabled(false);
			}
		}
		else if(preference == alwaysShowTimerIconInStatusBar){
			editor.putBoolean("timer_hide_icon_after_all_finished", alwaysShowTimerIconInStatusBar.isChecked());
			editor.commit();
			updateIconStatus(saveData.getBoolean("time_format", true));
		}
		else if(preference == enableTimerIcon){
			editor.putBoolean("enable_timer_icon", enableTimerIcon.isChecked());
			editor.commit();
			updateIconStatus(saveData.getBoolean("time_format", true));
		}
		else if(preference == alarmClockShowIConInStatusBar)
		{
			editor.putBoolean("alarm_clock_show_icon_in_status_bar", alarmClockShowIConInStatusBar.isChecked());
			editor.commit();
			// The alarm-clock state is recomputed at once, so the new icon setting takes effect
			// without waiting for the next alarm change.
			Alarms.setNextAlert(this);
		}
		else if(preference == stopWatchShowIConInStatusBar)
		{
			editor.putBoolean("stop_watch_show_icon_in_status_bar", stopWatchShowIConInStatusBar.isChecked());
			editor.commit();
			// The new checked state is passed straight through: checked posts the stopwatch
			// notification and unchecked cancels it.
			if(!stopWatchShowIConInStatusBar.isChecked()){
				updateStopWatchNotification(false);
			}else{
				updateStopWatchNotification(true);
			}
		}
		// Super is still called so the framework keeps its default click handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Decides the timer notification. With the icon off, the service is stopped and the
	 * notification cancelled. With an active timer, the custom-icon box chooses between starting
	 * the service and posting a fixed notification with the nearest alarm. With no active timer,
	 * the notification is cancelled unless the "always show" box is checked.
	 */
	private void updateIconStatus(boolean is24HoursFormat){
		MyNotificationManager notificationManager = new MyNotificationManager(this);
		Boolean isShowIcon = showIcon.isChecked();
		Boolean isShowCustomIcon = enableTimerIcon.isChecked();
		Boolean alwaysShowTimerIcon = alwaysShowTimerIconInStatusBar.isChecked();
		if(isShowIcon){
			if(timers4MePlus.myDataBaseAdapter.havePureActiveTimer()){
				if(!isShowCustomIcon){
					// The existing notification is cancelled and the service stopped before the
					// fixed notification is posted, so only the notification from this method
					// remains.
					notificationManager.cancel();
					stopService(new Intent(this,RunningBackgroundService.class));

					// Index 0 of the returned array is used as the title and index 1 as the
					// message.
					String[] info = timers4MePlus.getFormatedNearestAlarm(is24HoursFormat);
					String title = info[0];
					String msg = info[1];
					notificationManager.updateIconStatus(0, new Intent(SettingsIconInStatusBar.this,AlarmList.class), 2, null, PendingIntent.FLAG_UPDATE_CURRENT, R.drawable.ic_stat_timer, 4, title, msg, -1);
				}else{
					startService(new Intent(SettingsIconInStatusBar.this,RunningBackgroundService.class));
				}
			}else{
				if(!alwaysShowTimerIcon){
					notificationManager.cancel();
					stopService(new Intent(this,RunningBackgroundService.class));
				}else{
					// With no active timer the notification carries only the no-working-timer
					// message and an empty title.
					String msg = getString(R.string.no_working_timer);
					String title = "";
					notificationManager.updateIconStatus(0, new Intent(SettingsIconInStatusBar.this,AlarmList.class), 2, null, PendingIntent.FLAG_UPDATE_CURRENT, R.drawable.ic_stat_timer, 4, title, msg, -1);
				}
			}
		}else{
			stopService(new Intent(this,RunningBackgroundService.class));
			notificationManager.cancel();
		}
	}
	
	public void updateStopWatchNotification(boolean isStartOrClean){
		MyNotificationManager notificationManager = new MyNotificationManager(this);
		// True posts a stopwatch notification that opens StopWatch and shows the start time. False
		// cancels it.
		if(isStartOrClean){
			Intent stopWatch = new Intent(SettingsIconInStatusBar.this,StopWatch.class);
			String title = getString(R.string.stopwatch);
			// The start time is formatted in 12- or 24-hour style following the alarm clock's own
			// setting, not the time_format preference.
			String message = getString(R.string.start_time)+" : "+ TimeFormatter.formatWithoutDate(Alarms.get24HourModeInAlarmClock(this), new Date(START_TIME));
			notificationManager.setStopWatchNotification(stopWatch, R.drawable.ic_stat_stopwatch,2,PendingIntent.FLAG_UPDATE_CURRENT,4,title,message);
		}else{
			notificationManager.cancelStopWatchNotification();
		}
	}
}
