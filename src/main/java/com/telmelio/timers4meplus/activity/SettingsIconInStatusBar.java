/*
 * Backs a status-bar icon settings screen: onCreate inflates the checkbox preferences and opens
 * the "com.telmelio.timers4me" preference file, and onResume loads the stored flags into the
 * checkboxes. Each click in onPreferenceTreeClick writes the checkbox state back under its key,
 * commits, and refreshes notifications through updateTimerIcon, AlarmUtils.updateNextAlert or
 * updateStopWatchIcon. updateTimerIcon picks one of five outcomes from three checkboxes and
 * whether the database has active alarms. The screen is kept awake between onResume and onPause.
 * Leaving the screen restarts the background service when the stored enable flag allows it.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.BackCallbacks;
import app.ui.BackInvokedTarget;
import app.ui.ClickActionListener;

import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;

import app.timer.DateTimeFormats;
import app.timer.ThemeColors;

import alarm.player.NotificationHelper;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.service.RunningBackgroundService;

import java.util.Date;

import app.events.StatusBarHelper;

@SuppressWarnings("deprecation")
@SuppressLint("UseCompatLoadingForDrawables")
public class SettingsIconInStatusBar extends PreferenceActivity {

	public final AlarmManagerHelper screenOnHelper = new AlarmManagerHelper(12, false);
	public CheckBoxPreference showIconInStatusBarPref;
	public CheckBoxPreference alwaysShowTimerIconPref;
	public CheckBoxPreference enableTimerIconPref;
	public CheckBoxPreference alarmShowIconPref;
	public CheckBoxPreference stopWatchShowIconPref;
	public SharedPreferences prefs;
	public SharedPreferences secretPrefs;
	public SharedPreferences.Editor prefsEditor;
	public Timers4MePlus app;
	public Toolbar toolbar;

	// shows the timer icon on the notification bar
	public final void updateTimerIcon(boolean is24HourFormat) {
		NotificationHelper statusNoti = new NotificationHelper(SettingsIconInStatusBar.this);
		// The flags come from the checkbox widgets, not from prefs, so the outcome follows
		// whatever the checkboxes hold at call time.
		boolean isShowIcon = showIconInStatusBarPref.isChecked();
		boolean isTimersShowIcon = enableTimerIconPref.isChecked();
		boolean isTimersHideIcon = alwaysShowTimerIconPref.isChecked();
		if (isShowIcon) {
			// Outcomes: master on, no active alarms, always-show on, gives the prompt
			// notification. Master on, no alarms, always-show off, cancels and stops. Master on,
			// alarms, enable on, starts the service. Master on, alarms, enable off, stops the
			// service and posts a static summary. Master off stops and cancels.
			if (!app.database.hasActiveAlarms()) { // no timer is running
				if (isTimersHideIcon) {
					String text = getString(R.string.show_timer_icon_always__prompt); // always show, use the initial text
					Intent intent = new Intent(SettingsIconInStatusBar.this, AlarmList.class);
					// The title is empty, so only the prompt text is shown; tapping opens
					// AlarmList.
					statusNoti.updateStatusNotification(intent, R.drawable.timerspe_icon, "", text);
				} else {
					// cancels all icons
					statusNoti.cancelAlarmNotifications();							
					app.stopService(new Intent(app, RunningBackgroundService.class));
				}
			} else { // there are some unfinished timers running
				if (isTimersShowIcon) {
					app.startBackgroundService();
				} else {
					// cancels all icons
					statusNoti.cancelAlarmNotifications();							
					// The service is stopped before the summary is posted below, so the summary
					// notification is left as the one this branch posts.
					app.stopService(new Intent(app, RunningBackgroundService.class));

					// getAlarmSummary must return at least two entries: the title first, then
					// the text.
					String[] nextAlertTexts = app.getAlarmSummary();
					String nextAlertTitle = nextAlertTexts[0];
					String nextAlertText = nextAlertTexts[1];
					Intent intent = new Intent(SettingsIconInStatusBar.this, AlarmList.class);
					statusNoti.updateStatusNotification(intent, R.drawable.timerspe_icon, nextAlertTitle, nextAlertText);
				}
			}
		} else {
			// This will hide it all
			this.app.stopService(new Intent(this.app, RunningBackgroundService.class));
			statusNoti.cancelAlarmNotifications();							
		}
	}

	// shows or hides the stopwatch icon on the notification bar; it shows only while the stopwatch
	// runs, with the start time that the stopwatch screen saved
	public final void updateStopWatchIcon(boolean showStatusNoti) {
		NotificationHelper statusNoti = new NotificationHelper(this);
		// Mode 0 is MODE_PRIVATE; this reads the separate file the stopwatch screen writes, not
		// the settings file used elsewhere here.
		SharedPreferences stopwatchPrefs = getSharedPreferences("stopwatch_preference", 0);
		// Both conditions must hold: the caller's flag and a running stopwatch. Otherwise the else
		// branch removes the stopwatch notification.
		if (showStatusNoti && stopwatchPrefs.getBoolean("STOPWATCH_IS_START", false)) {
			String statusBarNotificationFullText = getString(R.string.status_notification_stopwatch_verbose);
			// The time format comes from AlarmUtils.is24HourFormat rather than a parameter. The 0L
			// fallback is reached only if the start flag is true but no START_TIME was stored.
			String fullText = getString(R.string.stopwatch) + ":" + (DateTimeFormats.formatTime(AlarmUtils.is24HourFormat(this), new Date(stopwatchPrefs.getLong("START_TIME", 0L))));
			Intent intent = new Intent(this, StopWatch.class);
			statusNoti.notifyStopWatch(intent, statusBarNotificationFullText, fullText);
		} else {
			// The manager may be null, so the cancel is guarded. Only the stopwatch notification
			// id is cancelled, and timer and alarm notifications are left alone.
			NotificationManager notificationManager = statusNoti.manager;
			if (notificationManager != null) {
				notificationManager.cancel(NotificationHelper.stopWatchNotificationId);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies when the window is built.
		this.setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		app = (Timers4MePlus) getApplicationContext();
		app.registerActivity(this);
		
		// This must come before the findPreference calls below, or they would return null.
		addPreferencesFromResource(R.xml.status_bar_icons);

		// Each cast assumes the XML declares that key as a CheckBoxPreference; any other type
		// throws ClassCastException here.
		showIconInStatusBarPref = (CheckBoxPreference) findPreference("ShowIconInStatusbar");
		alwaysShowTimerIconPref = (CheckBoxPreference) findPreference("alwaysShowTimerIconInStatusBar");
		enableTimerIconPref = (CheckBoxPreference) findPreference("enable_timer_icon");
		alarmShowIconPref = (CheckBoxPreference) findPreference("AlarmShowIconInStatusbar");
		stopWatchShowIconPref = (CheckBoxPreference) findPreference("StopWatchShowIconInStatusbar");
		

		// get the shared preference 
	    prefs = getSharedPreferences("com.telmelio.timers4me",MODE_PRIVATE);  
	    //secretPrefs holds the secret preferences
	    secretPrefs = getSharedPreferences("com.telmelio.timers4me_secret",MODE_PRIVATE);
	    //use this prefs to set different shared preference value
	    prefsEditor = prefs.edit();
	    SharedPreferences.Editor secretPrefsEditor = secretPrefs.edit();
	    
	    String chosenRingtone = "Default";
		Uri alert = Uri.parse(chosenRingtone);

	    // getOnBackInvokedDispatcher exists only from API 33 (TIRAMISU); older versions rely on
	    // onBackPressed below.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
			BackCallbacks.bindWindowBackCallback(getOnBackInvokedDispatcher(), new BackInvokedTarget(this, 2));

	}

	@Override
	public final void onBackPressed() {
		finish();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
    	// The default true matches the default onResume uses for this key. The service is started
    	// whenever this flag is set, regardless of show_icon.
    	if(prefs.getBoolean("enable_timer_icon", true)){
    		this.app.startBackgroundService();
    	}
	}
	
	
	  @Override
	  public final void onPause() {
	      super.onPause();
	  	  // This pairs with the acquire in onResume, so the screen stays awake only while this
	  	  // activity is in the foreground.
	  	  this.screenOnHelper.release();
	   }
     
    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	// The click is matched by identity against the fields set in onCreate.
    	if (preference == this.showIconInStatusBarPref) {
			this.prefsEditor.putBoolean("show_icon", this.showIconInStatusBarPref.isChecked());
			// commit writes synchronously, so the value is on disk before updateTimerIcon runs and
			// before any later read of prefs.
			this.prefsEditor.commit();
			updateTimerIcon(this.prefs.getBoolean("time_format", true));
			// The dependent checkboxes follow the master switch, matching what onResume sets up
			// when the screen opens.
			if (this.showIconInStatusBarPref.isChecked()) {
				this.enableTimerIconPref.setEnabled(true);
				this.alwaysShowTimerIconPref.setEnabled(true);
			} else {
				this.enableTimerIconPref.setEnabled(false);
				this.alwaysShowTimerIconPref.setEnabled(false);
			}
		} else if (preference == this.alwaysShowTimerIconPref) {
			this.prefsEditor.putBoolean("timer_hide_icon_after_all_finished", this.alwaysShowTimerIconPref.isChecked());
			this.prefsEditor.commit();
			updateTimerIcon(this.prefs.getBoolean("time_format", true));
		} else if (preference == this.enableTimerIconPref) {
			this.prefsEditor.putBoolean("enable_timer_icon", this.enableTimerIconPref.isChecked());
			this.prefsEditor.commit();
			updateTimerIcon(this.prefs.getBoolean("time_format", true));
		} else if (preference == this.alarmShowIconPref) {
			this.prefsEditor.putBoolean("alarm_clock_show_icon_in_status_bar", this.alarmShowIconPref.isChecked());
			this.prefsEditor.commit();
			AlarmUtils.updateNextAlert(this);
		} else if (preference == this.stopWatchShowIconPref) {
			this.prefsEditor.putBoolean("stop_watch_show_icon_in_status_bar", this.stopWatchShowIconPref.isChecked());
			this.prefsEditor.commit();
			// Both branches pass the checkbox state, so turning it off removes the stopwatch
			// notification. Turning it on shows one only if the stopwatch is running.
			if (this.stopWatchShowIconPref.isChecked() == false) {
				this.updateStopWatchIcon(false);
			} else {
				this.updateStopWatchIcon(true);
			}
		}
		
    	// The superclass result is returned, so the default handling of the click still runs.
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    
 	@Override
    public final void onRestart() {
 		super.onRestart();
 	}

 	@Override
    public final void onResume() {
        super.onResume();
    	
        if (this.prefs.getBoolean("keep_screen_on", true)) {
	    	this.screenOnHelper.acquire(this);
        }

        this.secretPrefs.getString("GoogleAccount", null);
        this.secretPrefs.getString("GooglePassword", null);
        
        // The defaults here (show_icon, enable_timer_icon, alarm and stopwatch true; always-show
        // false) apply until a click first writes each key.
        this.showIconInStatusBarPref.setChecked(this.prefs.getBoolean("show_icon", true));
        this.enableTimerIconPref.setChecked(this.prefs.getBoolean("enable_timer_icon", true));
        this.alwaysShowTimerIconPref.setChecked(this.prefs.getBoolean("timer_hide_icon_after_all_finished", false));
        // Only disabling is done here; re-enabling happens in onPreferenceTreeClick when the
        // master switch is checked.
        if (!this.showIconInStatusBarPref.isChecked()) {
			this.enableTimerIconPref.setEnabled(false);
			this.alwaysShowTimerIconPref.setEnabled(false);
        }
        this.alarmShowIconPref.setChecked(this.prefs.getBoolean("alarm_clock_show_icon_in_status_bar", true));
        this.stopWatchShowIconPref.setChecked(this.prefs.getBoolean("stop_watch_show_icon_in_status_bar", true));

    }

	@Override
    public final void onStart() {
       super.onStart();
    }	
 	
	/**
	 * PreferenceActivity passes its list layout through this method, so the preference list ends
	 * up inside the toolbar layout.
	 */
	@Override public final void setContentView(int layoutResID) {
		/* INFLATE MAIN CONTENT */
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.toolbar, new LinearLayout(this), false);

		/* setup toolbar */
		toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
		// Tapping the toolbar's navigation icon is handled by ClickActionListener.
		toolbar.setNavigationOnClickListener(new ClickActionListener(this, 6));
		toolbar.setTitle(getResources().getString(R.string.TASTE_SETTING_ICON_STATUS_BAR));

		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.WHITE));
		// The toolbar and status bar share one color: dark gray in the dark theme, the picker
		// dialog color otherwise.
		if (ThemeColors.isDarkTheme) {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.DARKGRAY));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.DARKGRAY), this, true);
		} else {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.DialogBackgroundColorPicker));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.DialogBackgroundColorPicker), this, false);
		}
		/* add content to parent with your own layout param */
		ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		// attachToRoot is true, so the requested layout is added directly under content_wrapper.
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

		// The window's setContentView is called rather than this.setContentView, which would
		// re-enter this override.
		getWindow().setContentView(contentView);
	}
}
