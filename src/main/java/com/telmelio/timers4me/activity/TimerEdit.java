/*
 * Edits an existing countdown timer or builds a new one on a preference screen, then writes the
 * result to the database and to the application's status cache. onCreate loads the record named by
 * the "ID" extra, or builds defaults from app settings when the ID is -1, and keeps two copies: an
 * original for comparison and an edit copy that collects every change. Category, ringtone and
 * advanced sub-screens return through onActivityResult, which copies their values into the edit
 * copy, rewrites summaries and mirrors them into the second SharedPreferences file mBundle. The
 * Start and Save buttons and the Back and Home keys all go through saveItem, which recomputes the
 * duration from intent extras and calls saveTimer; saveTimer then clears mBundle.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.TimerManager;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.dialog.DialogAdapter;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.AlarmStatusInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

import java.util.ArrayList;
import java.util.List;

public class TimerEdit extends PreferenceActivity implements
		View.OnClickListener {
	/**
	 * Summary rows that updatePrefs and onActivityResult rewrite; after changing a summary the
	 * code calls mTimerAdapter.notifyDataSetChanged so the list redraws.
	 */
	private Preference mRepeatPref, mCategoryPref, mTimerDescriptionPref,
			mAdvancedPref, mTriggerPref, mRingSettingPref;
	private CheckBoxPreference mAlarmOnPref;
	/**
	 * mOriginalAlarmInfo is the record as loaded (or the defaults for a new timer) and decides
	 * which branch saveTimer takes; mEditAlarmInfo receives every edit and is what gets saved;
	 * mTriggerAlarmInfo is the timer picked in the trigger dialog.
	 */
	private AlarmInfo mOriginalAlarmInfo, mEditAlarmInfo, mTriggerAlarmInfo;
	/**
	 * mId of -1 marks a new timer that has no database row yet. mAddNewTimerTotalTime is the
	 * duration in seconds taken from the launching intent's extras, and it is what saveItem writes
	 * into the edit copy.
	 */
	private int mId, dayValue, hourValue, minuteValue, secondValue, mTotalTime, mAddNewTimerTotalTime;
	private long earlyRing;
	private Button mBtnSava, mBtnCancel, mBtnStart;
	private TextView mTimerTime;
	private List<AlarmInfo> mAlarmInfos = new ArrayList<AlarmInfo>();
	private CharSequence[] mStrAllTimers;
	/**
	 * mTriggerPosition is the index into mStrAllTimers and mAlarmInfos that the trigger dialog
	 * shows as checked, where -1 means no item is checked; mTriggerId is the ID of the timer
	 * chosen there, and 0 means none.
	 */
	private int mTriggerPosition, mTriggerId;
	private BaseAdapter mTimerAdapter;
	/**
	 * Request code for speech recognition results; onActivityResult matches it along with 5555
	 * (category), 6666 (ringtone) and 7777 (advanced).
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 4321;
	private Timers4Me timers4Me;
	private TimerManager mTimerManager;
	int timeSave;
	private EditText mEditMessage;
	/**
	 * mSharedPreferences holds app-wide settings (defaults for new timers, keep_screen_on).
	 * mBundle is a second file that mirrors the edit in progress; saveTimer clears it once the
	 * timer is stored.
	 */
	private SharedPreferences mSharedPreferences, mBundle;
	/**
	 * Set by the Save and Start buttons and read by saveTimer to pick the update path; both stay
	 * false when saveItem is reached from a key press.
	 */
	private Boolean isSaveBtn = false, isStartBtn = false;
	private SeekBar seekBarVolume;
	private String mTitle;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that the views inflated there use it.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mBundle = getSharedPreferences(Timers4Me.BUNDLE_PREFS_NAME, 0);
		timers4Me = (Timers4Me) getApplicationContext();
		mTimerManager = new TimerManager(this);
		// Get the alarm from the database.
		mId = getIntent().getExtras().getInt("ID");
		AlarmInfo mAlarmInfo = null;
		// New timer: two separate default objects keep edits out of the original, and the
		// original's ID of -1 later sends saveTimer down its insert branch. A stored volume of 0.5
		// becomes 50 here.
		if (mId == -1) {
			mAlarmInfo = setNewAlarmInfo();
			mAlarmInfo.setID(-1);
			mEditAlarmInfo = setNewAlarmInfo();
			mAlarmInfo.setVolume((int) (mSharedPreferences.getFloat("volume",
					0.5f) * 100));
		} else {
			// Both copies are built from the same cursor row before the cursor is closed in
			// finally. If AlarmInfo construction throws, mAlarmInfo stays null and the activity
			// finishes without showing anything.
			Cursor cursor = timers4Me.myDataBaseAdapter.fetchTimerData(mId);
			try {
				if (cursor != null) {
					try {
						mAlarmInfo = new AlarmInfo(this, cursor);
						mEditAlarmInfo = new AlarmInfo(this, cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}

			if (mEditAlarmInfo != null && mEditAlarmInfo.getVolume() == -1) {
			}
			if (mAlarmInfo == null) {
				finish();
				return;
			}
		}
		mTotalTime = mAlarmInfo.getTotalTime(); 
		// The preference XML has to be loaded before findViews looks up its keys, and updatePrefs
		// needs those preferences and the timer_time view to be in place.
		addPreferencesFromResource(R.xml.timer_prefs);
		findViews();
		detectTheme();
		updateTimerTime();
		mOriginalAlarmInfo = mAlarmInfo;
		updatePrefs(mOriginalAlarmInfo);
	}
	@Override
	public void setContentView(int layoutResID) {
		// PreferenceActivity.onCreate sets its own list layout through setContentView; this
		// override wraps whatever layout is requested inside set_timer, which supplies the
		// toolbar, and inflates the requested layout into content_wrapper.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.set_timer, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        // The navigation icon closes this screen and opens AlarmList without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		finish();
        		Intent intent = new Intent(TimerEdit.this, AlarmList.class);
        		TimerEdit.this.startActivity(intent);
            }
        });
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
		toolbar.inflateMenu(R.menu.timer_edit_delete);
        // themeID true selects the day toolbar colour and false the night colour; the status bar
        // is recoloured only on API 19 and above.
        if(ThemeSettings.themeID){
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar)); 
            if (Build.VERSION.SDK_INT >= 19) {
            	StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar ),false);
            }
        }else{
        	toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
            if (Build.VERSION.SDK_INT >= 19) {
            	StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night ),false);
            }
        }

		ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

		getWindow().setContentView(contentView);
	}
    /**
     * Only the light theme recolours the divider; it runs after onCreate's setContentView, so
     * R.id.div already exists.
     */
    private void detectTheme(){
        if(ThemeSettings.themeID){
            View v = findViewById(R.id.div);
            v.setBackgroundColor(getResources().getColor(R.color.default_divider_color_light));
        }
    } 
	/**
	 * The toolbar's delete item opens the confirmation dialog in deleteTimer; the listener returns
	 * true for every item, so every click counts as handled.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch(item.getItemId()){
				case R.id.timer_delete:
					deleteTimer();
					break;
				default:
					break;
			}
			return true;
		}
	};
	/**
	 * The ring array is indexed as vibrate, ring in silent mode, ring in phone call, text to
	 * speech, fade in, LED, and both callers build it in that order. The summary joins ringtone,
	 * length, volume, the vibration on/off text, then fade in, silent and phone call segments,
	 * each ending with " | ". For example, a ringtone "Bell", "30 s", "50%" and only vibrate true
	 * gives "Ringtone:Bell | Length:30 s | Volume:50% | <vibration on> | ".
	 */
	private void setRingtoneSummery(String ringtone,String ringDuration,String volume ,boolean[] ring){


		String vibrate;
		String fifo;
		String ringInSilent;
		String ringInPhoneCall;
		String textToSpeech;
		String ringLed;
		if(ring[0]){
			vibrate = getString(R.string.vibration_on)+ " | ";
		}else{
			vibrate = getString(R.string.vibration_off)+" | ";
		}
		if(ring[1]){
			ringInSilent = getString(R.string.alarm_in_silent_mode)+" | ";
		}else{
			ringInSilent = "";
		}
		if(ring[2]){
			ringInPhoneCall = getString(R.string.Alarm_in_phone_call)+" | ";
		}else{
			ringInPhoneCall = "";
		}
		if(ring[3]){
			textToSpeech = getString(R.string.text_to_speech_label)+" | ";
		}else{
			textToSpeech = "";
		}
		if(ring[4]){
			fifo = getString(R.string.ring_fade_in)+" | ";
		}else{
			fifo = "";
		}
		if(ring[5]){
			ringLed = getString(R.string.flashes_led_when_ring)+" ";
		}else{
			ringLed = "";
		}
		String summary = getString(R.string.ringtone)+":"+ringtone+" | "+getString(R.string.ringtone_length)+":"+ringDuration+" | "+
				getString(R.string.volume_setting)+":"+volume+" | "+vibrate+fifo+ringInSilent+ringInPhoneCall;
		mRingSettingPref.setSummary(summary);
	}
	
	/**
	 * Builds the advanced-features summary as four labelled values joined by " | ", in the order
	 * trigger, early ring, snooze count, snooze duration.
	 */
	private void setAdvancedFeaturesSummary(String triggerStr, String earlyRingStr, String snoozeCountStr,
			 String snoozedurationStr){
		String advancedStr =getString(R.string.trigger)+": "+triggerStr+" | "+
				getString(R.string.early_ring)+": "+earlyRingStr+" | "+
				getString(R.string.snooze_count)+": "+snoozeCountStr+" | "+
				getString(R.string.snooze_duration)+": "+snoozedurationStr;
		mAdvancedPref.setSummary(advancedStr);
	}
	
	/**
	 * Works out the duration in seconds from the intent extras; missing extras read as 0. Only an
	 * existing timer with displayMark 2 uses beforeTotalTime; every other case sums the parts, so
	 * 0 days, 1 hour, 2 minutes, 3 seconds gives 3600 + 120 + 3 = 3723. updatePrefs and saveItem
	 * repeat this same selection, so a change here has to be made there too.
	 */
	private void updateTimerTime(){
		Bundle bundle = getIntent().getExtras();
		int day = bundle.getInt("day");
		int hour = bundle.getInt("hour");
		int minute = bundle.getInt("minute");
		int second = bundle.getInt("second");
		int beforeTotalTime = bundle.getInt("beforeTotalTime");
		int displayMark = bundle.getInt("displayMark");
 

		if(mId != -1 && displayMark == 1){
			mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
		} else if(mId != -1 && displayMark == 2){
			mAddNewTimerTotalTime = beforeTotalTime;
		}else {
			mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
		}
		mTimerTime.setText(TimeFormatter.getStanardLengthForTimer(mAddNewTimerTotalTime,timers4Me));
	}
 
	/**
	 * Splits a total in seconds into days, hours, minutes and seconds and appends them in brackets
	 * after the timer's message. For example, 90061 s gives day 1, hour 90061/3600 − 24 = 1,
	 * minute 1501 % 60 = 1, second 1.
	 */
	private String formateTriggerTimerInfo(AlarmInfo triggerAlarmInfo){

		int totalTime = triggerAlarmInfo.getTotalTime();
		int day = totalTime/(24*3600);
		int hour = totalTime/3600 - day*24;
		int minute = totalTime /60 % 60;
		int second = totalTime % 60;
		String strTriggerInfo = triggerAlarmInfo.getMessage()+"("+TimeFormatter.getTotalTimeTest(day,hour,minute,second,this)+")";
		return strTriggerInfo;
	}
	/**
	 * Fills every summary from the given record and then copies the edit copy's values into
	 * mBundle. onCreate passes the original and the trigger dialog passes the edit copy. It also
	 * recomputes mAddNewTimerTotalTime in the same way as updateTimerTime.
	 */
	private void updatePrefs(AlarmInfo originalAlarmInfo) {
		Bundle bundle = getIntent().getExtras();
		int day = bundle.getInt("day");
		int hour = bundle.getInt("hour");
		int minute = bundle.getInt("minute");
		int second = bundle.getInt("second");
		int beforeTotalTime = bundle.getInt("beforeTotalTime");
		int displayMark = bundle.getInt("displayMark");

		if(mId != -1 && displayMark == 1){
			mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
		} else if(mId != -1 && displayMark == 2){
			mAddNewTimerTotalTime = beforeTotalTime;
		}else {
			mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
		}
		// set repeat and repeatCount
		if (originalAlarmInfo.getTaskTimer() == 1) {
			mRepeatPref.setSummary(getString(R.string.repeat_number) + ": "
					+ originalAlarmInfo.getRepeatTimes());
		} else {
			mRepeatPref.setSummary(getString(R.string.never));
		}
		// set trigger
		String triggerString = null;
		// Trigger mode 1 means the timer is chained to another one, whose row is read by
		// triggerTimerId to show its name and duration.
		if (originalAlarmInfo.getTriggerMode() == 1) {
			int triggerid = originalAlarmInfo.getTriggerTimerId();
			Cursor triggerCursor = timers4Me.myDataBaseAdapter.fetchTimerData(triggerid);
			AlarmInfo triggerAlarminfo = new AlarmInfo(this, triggerCursor);
			String strTriggerInfo = formateTriggerTimerInfo(triggerAlarminfo);
			triggerString = strTriggerInfo;
		} else {
			triggerString = getString(R.string.never);
		}
		
		// set category
		if(originalAlarmInfo.getMessage() != null){
			mCategoryPref.setSummary(originalAlarmInfo.getMessage());
		}else if(originalAlarmInfo.getCategory().getLabel() != null){
			mCategoryPref.setSummary(originalAlarmInfo.getCategory().getLabel());
		}else{
			mCategoryPref.setSummary(EnumManager.EnumCategory.getCategoryByValue(originalAlarmInfo.getCategory().getId()).getLocalCategoryName(this));
		}
		mTimerDescriptionPref.setSummary(originalAlarmInfo.getTimerDescriptionString());
		// set RingSetting
		String ringtoneStr,ringtoneUri,ringdurationStr,snoozeDurationString,earlyRingsString;
		
		int mRingDuration;
		
		ringtoneUri = originalAlarmInfo.getRingtoneUri();
		ringtoneStr = MyMusicManager.getMusicName(this,ringtoneUri);
		String volumeTemp = PublicFunction.formatterVolume(originalAlarmInfo.getVolume()) + "%";
		mRingDuration = originalAlarmInfo.getRingDuration();
		
		// Ring duration in seconds maps to a label: 0 gives once, anything over 300 gives
		// continuous, 60 gives one minute, and any other value shows as a number, so 30 gives "30
		// s". onActivityResult uses the same mapping.
		if (mRingDuration == 0) {
			ringdurationStr = getString(R.string.once);
		}else if(mRingDuration > 300){
			ringdurationStr = getString(R.string.continu);
		} else if(mRingDuration == 60){
			ringdurationStr = getString(R.string.m1_minute);
		} else {
			ringdurationStr = mRingDuration + " s";
		}
		
		// Snooze duration is stored in seconds and divided by 60 before the position lookup, so
		// 300 looks up position 5 minutes.
		snoozeDurationString = getString(EnumManager.SnoozeTime.getSnoozeTimeString(
				EnumManager.SnoozeTime.getSnoozePosition((int)(originalAlarmInfo.getSnoozeDuration() / 60))));
		// Early ring is stored in seconds; the whole minutes pick a preset label, and the raw
		// seconds are used for other values.
		earlyRingsString = setEarlyringPation((int)(originalAlarmInfo.getEarlyRing() / 60), originalAlarmInfo.getEarlyRing());
		int snoozeCount = originalAlarmInfo.getSnoozeCount();
		String snoozeCountString;
		// A snooze count of 10000 shows "always", 0 shows no repeat, 1 shows one time, and any
		// other count shows as "N times".
		if (snoozeCount == 10000) {
			snoozeCountString = getString(R.string.always);

		}else if(snoozeCount == 0){
			snoozeCountString = getString(R.string.no_repeat);

		}else if(snoozeCount == 1){
			snoozeCountString = getString(R.string.one_times);
		}else {
			snoozeCountString = snoozeCount + " " + getString(R.string.times);
		}
		// The order must match the indexes that setRingtoneSummery reads.
		boolean[] ringBool = {
				originalAlarmInfo.isVibrate(),
				originalAlarmInfo.isRingInSilent(),
				originalAlarmInfo.isRingInPhoneCall(),
				originalAlarmInfo.isReadLableInRing(),
				originalAlarmInfo.isRingFadeIn(),
				originalAlarmInfo.isRingLed()
		};
		setRingtoneSummery(ringtoneStr, ringdurationStr, volumeTemp,ringBool);
		setAdvancedFeaturesSummary(triggerString,earlyRingsString,snoozeCountString,snoozeDurationString);
		
		// Mirrors the edit state into mBundle so it sits outside this activity. Most values come
		// from the edit copy and the flags come from the record passed in; text to speech is
		// always written as false. commit writes the values before it returns.
		SharedPreferences.Editor setEditor = mBundle.edit();
		setEditor.putInt("mRepeatTimes", mEditAlarmInfo.getRepeatTimes());
		setEditor.putInt("mCategory", mEditAlarmInfo.getCategory().getId());
		setEditor.putString("mIconUri", mEditAlarmInfo.getIconUri());
		setEditor.putString("mPhotoRealPath", mEditAlarmInfo.getPhotoRealPath());
		setEditor.putString("mRingtoneUri", mEditAlarmInfo.getRingtoneUri());
		setEditor.putInt("mRingDuration", mEditAlarmInfo.getRingDuration());
		setEditor.putInt("mRingVolume", PublicFunction.formatterVolume(mEditAlarmInfo.getVolume()));
		setEditor.putBoolean("mAlarmVibrate", originalAlarmInfo.isVibrate());
		setEditor.putBoolean("mRingFadeIn", originalAlarmInfo.isRingFadeIn());
		setEditor.putBoolean("mRingInSilentMode",originalAlarmInfo.isRingInSilent());
		setEditor.putBoolean("mRingInPhoneCall", originalAlarmInfo.isRingInPhoneCall());
		setEditor.putBoolean("mReadLableInRing", false);
		setEditor.putBoolean("mRingLed",originalAlarmInfo.isRingLed());
		setEditor.putInt("mTriggerTimerId", mEditAlarmInfo.getTriggerTimerId());
		setEditor.putInt("mTriggerMode", mEditAlarmInfo.getTriggerMode());
		setEditor.putLong("mEarlyRing", mEditAlarmInfo.getEarlyRing());
		setEditor.putInt("mSnoozeCount", mEditAlarmInfo.getSnoozeCount());
		setEditor.putLong("mSnoozeDuration", mEditAlarmInfo.getSnoozeDuration());
		setEditor.putInt("mLabelColor", mEditAlarmInfo.getLabelColor());
		setEditor.putString("mMessage", mEditAlarmInfo.getMessage());
		setEditor.putString("mTimerDescriptionString",mEditAlarmInfo.getTimerDescriptionString());
		setEditor.commit();
	}
	
		
	/**
	 * Presets of 0, 1, 3, 5 and 10 whole minutes use fixed labels; anything else is spelled out in
	 * hours, minutes and seconds from earlyRing. Because earlyTime comes from integer division, 90
	 * s gives 1 and shows the one-minute label, while 125 s gives 2 and falls through to 0 h, 2 m
	 * and 5 s.
	 */
	private String setEarlyringPation(int earlyTime,long earlyRing){
		String string;
		if(earlyTime == 0){
			string = getString(R.string.on_time);
		}else if(earlyTime == 1){
			string = getString(R.string.m1_minute);
		}else if(earlyTime == 3){
			string = getString(R.string.m3_minute);
		}else if(earlyTime == 5){
			string = getString(R.string.m5_minute);
		}else if(earlyTime == 10){
			string = getString(R.string.m10_minute);
		}else{
			int hour = (int) earlyRing / 3600;
			int min = (int)(earlyRing - hour * 3600) / 60;
			int sec = (int)earlyRing - hour * 3600 - min * 60;
			string = hour + getString(R.string.h) + min + getString(R.string.m) + sec + getString(R.string.s);
		}
		return string;
	}
	/**
	 * Builds a new timer from app settings: TIMER category and its localised name as the message,
	 * white label, no trigger, and status ACTIVE unless active_status is false. The stored volume
	 * fraction is scaled by 100, so the default 0.5 becomes 50; the snooze setting is in minutes
	 * and is scaled to seconds, so the default 5 becomes 300.
	 */
	private AlarmInfo setNewAlarmInfo() {
		AlarmInfo mAlarmInfo = new AlarmInfo();
		mAlarmInfo.setCategory(timers4Me.getCategoryById(EnumManager.EnumCategory.TIMER.getValue()));	
		mAlarmInfo.setRepeatTimes(0);
		// get String by EnumCategory.
		mAlarmInfo.setMessage(EnumManager.EnumCategory.TIMER.getLocalCategoryName(this));
		String systemDefaultRingtone = "Default";
		String ringtoneUri = mSharedPreferences.getString("ringtone_uri",
				systemDefaultRingtone);
		mAlarmInfo.setRingtoneUri(ringtoneUri);
		mAlarmInfo.setVibrate(mSharedPreferences.getBoolean("viberate_staus",
				true));
		mAlarmInfo
				.setAlarmStatus(mSharedPreferences.getBoolean("active_status",
						true) ? EnumManager.AlarmStatus.ACTIVE : EnumManager.AlarmStatus.STOP);
		mAlarmInfo.setLabelColor(Color.WHITE);
		mAlarmInfo.setTriggerMode(0);
		mAlarmInfo.setVolume((int) (mSharedPreferences.getFloat("volume", 0.5f) * 100));
		mAlarmInfo.setRingDuration(mSharedPreferences.getInt(
				"ringtone_duration", 60));
		mAlarmInfo.setSnoozeDuration(mSharedPreferences.getInt(
				"snooze_duration_time", 5) * 60);
		mAlarmInfo.setRingInSilent(mSharedPreferences.getBoolean(
				"ring_in_silent_mode", true));
		mAlarmInfo.setRingInPhoneCall(mSharedPreferences.getBoolean(
				"alarm_in_phone_call", true));
		mAlarmInfo.setReadLableInRing(mSharedPreferences.getBoolean(
				"text_to_speech", false));
		mAlarmInfo.setRingFadeIn(mSharedPreferences.getBoolean(
				"timer_ring_fade_in", true));
		mAlarmInfo.setRingLed(mSharedPreferences.getBoolean(
				"flashesLedWhenAlarm", true));
		mAlarmInfo.setEarlyRing(mSharedPreferences.getLong(
				"timer_clock_early_ring", 0));
		mAlarmInfo.setSnoozeCount(mSharedPreferences.getInt(
				"timer_clock_snooze_count", AlarmInfo.SNOOZE_COUNT));
		return mAlarmInfo;
	}

	/**
	 * Wires the save, cancel and delete buttons of a layout with timer_save, timer_cancel and
	 * timer_delete IDs. Save refuses an edit copy whose total is 0 and otherwise rebuilds the
	 * total from dayValue through secondValue before saving; delete is disabled for a new timer
	 * because it has no row to remove.
	 */
	private void findButtonsAndSetOnClickListener() {
		Button b = (Button) findViewById(R.id.timer_save);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 

				if(mEditAlarmInfo.getTotalTime() == 0){
					DialogAdapter timeisNull = new DialogAdapter(TimerEdit.this);
					timeisNull.createDialog(getString(R.string.time_is_null), R.string.ok);
				}else{
					mTotalTime = dayValue*3600*24 + hourValue*3600 + minuteValue*60+ secondValue;
					mEditAlarmInfo.setTotalTime(mTotalTime);
				
					saveTimer();
					
					Intent alarmListIntent = new Intent(TimerEdit.this, AlarmList.class);
				  	startActivity(alarmListIntent);
					finish();
				}
			}
		});
		
		Button btnCancel = (Button) findViewById(R.id.timer_cancel);
	  	btnCancel.setOnClickListener(new View.OnClickListener() { 
	  		public void onClick(View v) {
				Intent alarmListIntent = new Intent(TimerEdit.this, AlarmList.class);
			  	startActivity(alarmListIntent);
				finish();
	  		}
	  	});
	  	
		Button delete = (Button) findViewById(R.id.timer_delete);
		if (mId == -1) {
			delete.setEnabled(false);
		}else{
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteTimer();
				}
			});
		} 

	}

	/**
	 * Stores the edit copy in one of three ways: insert when the original ID is -1, an update that
	 * depends on status and on which button was pressed when the duration is unchanged, or a
	 * restart when the duration changed. A shared tail then resets the status cache, the current
	 * round and the task timers, and clears mBundle. Times on the record are in seconds, which is
	 * why they are multiplied by 1000 for AlarmStatusInfo.
	 */
	protected void saveTimer() {
		// initial parameter
		long now_Long = System.currentTimeMillis();
		int now = PublicFunction.longMillSecondToInt(now_Long);
				
		// An active timer starts counting now: with a total of 600 and now at 1000, the predicted
		// and planned end become 1600 and the remaining time 600.
		if (mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.ACTIVE)) {
			mEditAlarmInfo.setStartTime(now);
			mEditAlarmInfo.setPredictEndTime(mEditAlarmInfo.getTotalTime() + now);
			mEditAlarmInfo.setPlanedEndTime(mEditAlarmInfo.getPredictEndTime());
			mEditAlarmInfo.setRemainTime(mEditAlarmInfo.getTotalTime());			
			Toast.makeText(this, R.string.start, Toast.LENGTH_SHORT).show();
		
		}
		if (mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.STOP)){
			Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
		}

		// Save changes to database
		if (mOriginalAlarmInfo.getID() == -1) {
			// More than one repeat makes this a task timer that starts at round 1.
			if (mEditAlarmInfo.getRepeatTimes() > 1) {
				mEditAlarmInfo.setTaskTimer(1);
				mEditAlarmInfo.setCurrentBound(1);
			}

			// The start time is overwritten with the current epoch seconds just before the insert.
			mEditAlarmInfo.setStartTime(System.currentTimeMillis()/1000);
			// insertData also stores the new ID on mEditAlarmInfo; the calls below and the shared
			// tail read it through getID.
			mId = insertData(mEditAlarmInfo);
			mTimerManager.updateTaskTimerByAlarmInfo(mEditAlarmInfo,
					mEditAlarmInfo.getRepeatTimes(), mSharedPreferences);

			if (mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.ACTIVE)) {
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE );
			} else {
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
			}

		}
		else if(mOriginalAlarmInfo.getTotalTime() == mEditAlarmInfo.getTotalTime()){ 

			// Save on a running timer with an unchanged duration keeps the original start, end and
			// remaining time, so the countdown goes on instead of restarting.
			if(mOriginalAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE && isSaveBtn){

				mEditAlarmInfo.setStartTime(mOriginalAlarmInfo.getStartTime());
				mEditAlarmInfo.setPredictEndTime(mOriginalAlarmInfo.getPredictEndTime());
				mEditAlarmInfo.setPlanedEndTime(mEditAlarmInfo.getPredictEndTime());
				mEditAlarmInfo.setRemainTime(mOriginalAlarmInfo.getRemainTime());
				mTimerManager.updateTaskTimerByParentId(mEditAlarmInfo.getID());
				timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo );
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
				mEditAlarmInfo.getStartTime()*1000, mEditAlarmInfo.getPredictEndTime()*1000,
				mEditAlarmInfo.getRemainTime(), mEditAlarmInfo.getMessage()));
			}
			// Save on a paused timer with an unchanged duration restarts it as active from the
			// full duration.
			if(mOriginalAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.PAUSE && isSaveBtn){
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE );
				mEditAlarmInfo.setStartTime(now);
				mEditAlarmInfo.setPredictEndTime(mEditAlarmInfo.getTotalTime() + now);
				mEditAlarmInfo.setPlanedEndTime(mEditAlarmInfo.getPredictEndTime());
				mEditAlarmInfo.setRemainTime(mEditAlarmInfo.getTotalTime());	 
				Toast.makeText(this, R.string.start, Toast.LENGTH_SHORT).show();
				timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo );
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
						now_Long, now_Long+mEditAlarmInfo.getTotalTime()*1000, mEditAlarmInfo.getTotalTime(), mEditAlarmInfo.getMessage()));
			}
			// Save on a stopped timer keeps it stopped and stores the edited settings.
			if(mOriginalAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP && isSaveBtn){
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
				timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo );
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
						now_Long, now_Long+mEditAlarmInfo.getTotalTime()*1000, mEditAlarmInfo.getTotalTime(), mEditAlarmInfo.getMessage()));
				Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
			}
			// Start restarts from the full duration whatever the prior status was; with Save also
			// pressed, this runs after the Save branch above.
			if(isStartBtn){
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE );
				mEditAlarmInfo.setStartTime(now);
				mEditAlarmInfo.setPredictEndTime(mEditAlarmInfo.getTotalTime() + now);
				mEditAlarmInfo.setPlanedEndTime(mEditAlarmInfo.getPredictEndTime());
				mEditAlarmInfo.setRemainTime(mEditAlarmInfo.getTotalTime());	 
				Toast.makeText(this, R.string.start, Toast.LENGTH_SHORT).show();
				timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo );
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
						now_Long, now_Long+mEditAlarmInfo.getTotalTime()*1000, mEditAlarmInfo.getTotalTime(), mEditAlarmInfo.getMessage()));
			}
			// Reached from the Back or Home key: the edit copy is written as it stands, using its
			// own times.
			if(!isStartBtn &&!isSaveBtn){
				timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo);
				timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
				mEditAlarmInfo.getStartTime()*1000, mEditAlarmInfo.getPredictEndTime()*1000,
				mEditAlarmInfo.getRemainTime(), mEditAlarmInfo.getMessage()));
			}
		}
		else {
			// If edit alarm is ACTIVE, update startTime, predictEndTime,
			// lastUsedTime.
			if (mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.ACTIVE)||mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.PAUSE)) {
				// The duration changed, so an active or paused timer restarts from now with the
				// new full duration and is recorded as last used now.
				mEditAlarmInfo.setStartTime(now);
				mEditAlarmInfo.setPredictEndTime(mEditAlarmInfo.getTotalTime() + now);
				mEditAlarmInfo.setLastUsedTime(now);
				mEditAlarmInfo.setPlanedEndTime(mEditAlarmInfo.getPredictEndTime());
				mEditAlarmInfo.setRemainTime(mEditAlarmInfo.getTotalTime());	 
				Toast.makeText(this, R.string.start, Toast.LENGTH_SHORT).show();
			} 
			// A stopped timer with a new duration stays stopped.
			if (mEditAlarmInfo.getAlarmStatus().equals(EnumManager.AlarmStatus.STOP)) {
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
				Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
			}
			timers4Me.myDataBaseAdapter.updateData(mEditAlarmInfo);
			timers4Me.putAlarmStatusInfo(new AlarmStatusInfo(mId, mEditAlarmInfo.getAlarmStatus(),
					now_Long, now_Long+mEditAlarmInfo.getTotalTime()*1000, mEditAlarmInfo.getTotalTime(), mEditAlarmInfo.getMessage()));
		}

		// If TaskTimer config changed, update or insert TaskTimer
		if (mOriginalAlarmInfo.getID() == -1) { 
			// Only for a new timer: a changed repeat count inserts task timer rows when the
			// original count was 1, and otherwise updates them.
			if (mOriginalAlarmInfo.getRepeatTimes() != mEditAlarmInfo.getRepeatTimes()) {
				if(mOriginalAlarmInfo.getRepeatTimes()== 1){ 
					mTimerManager.insertTaskTimer(mEditAlarmInfo,mEditAlarmInfo.getRepeatTimes(), mSharedPreferences);
				}else{  
					mTimerManager.updateTaskTimerByAlarmInfo(mEditAlarmInfo,mEditAlarmInfo.getRepeatTimes(), mSharedPreferences);
				}
			}
		}
		// The status cache and the database row are then reset using the total time and STOP.
		// saveItem calls setAlarmRemainTimeAndStatus again with the edit copy after this returns,
		// so on that path the edit copy's values are written last.
		timers4Me.resetAlarmStatusInfo(mEditAlarmInfo.getID(), mEditAlarmInfo.getTotalTime());
		timers4Me.myDataBaseAdapter.setAlarmRemainTimeAndStatus(new AlarmInfo(mEditAlarmInfo.getID(), 
				mEditAlarmInfo.getTotalTime(), System.currentTimeMillis()/1000, EnumManager.AlarmStatus.STOP));
		mTimerManager
				.resetAlarmCurrentTimes(mEditAlarmInfo.getID(), 1);
		// update repeat timer
		mTimerManager.updateTaskTimerByParentId(mEditAlarmInfo.getID());

		//If timer is saved ,remove mBundle
		SharedPreferences.Editor seteEditor = mBundle.edit();
		// After a save the mirrored edit state in mBundle is no longer needed, so every key in
		// that file is removed.
		seteEditor.clear();
		seteEditor.commit();
		Toast.makeText(this, R.string.save, Toast.LENGTH_SHORT).show();
	} 
	
	/**
	 * Asks for confirmation first; only OK removes the timer's row and its task timer rows by mId
	 * and goes back to the list. Cancel, passed a null listener, just closes the dialog.
	 */
	protected void deleteTimer() {
		// Confirm that the user really wanted to delete it.
		new AlertDialog.Builder(this)
				.setMessage(R.string.delete_timer).setPositiveButton(
						R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mTimerManager.deleteData(mId);
								mTimerManager.deleteTaskTimerData(mId); 
								String toast = getString(R.string.delete);
								Toast.makeText(TimerEdit.this, toast,
										Toast.LENGTH_SHORT).show();
								Intent alarmListIntent = new Intent(TimerEdit.this, AlarmList.class);
							  	startActivity(alarmListIntent);
								finish();
							}
						}).setNegativeButton(R.string.cancel, null)
				.show();
	}

	public void findViews() { 
		// Each key is cast to PreferenceScreen, so the XML entries with these keys have to be
		// PreferenceScreen elements or the casts throw.
		mRingSettingPref = (PreferenceScreen) findPreference("timer_ringtone");
		mAdvancedPref = (PreferenceScreen) findPreference("advanced_features");
		mCategoryPref = (PreferenceScreen) findPreference("category");
		mTimerDescriptionPref = (PreferenceScreen) findPreference("editTimerDescription");
		mRepeatPref = (PreferenceScreen) findPreference("repeat");
		mTriggerPref = (PreferenceScreen) findPreference("trigger");

		PreferenceScreen timerSettingPref = (PreferenceScreen) findPreference("timer_setting");
		// The root adapter backs the whole list; calling notifyDataSetChanged on it makes changed
		// summaries visible.
		mTimerAdapter = (BaseAdapter) timerSettingPref.getRootAdapter();
		mTimerTime = (TextView) findViewById(R.id.timer_time);
		mBtnCancel = (Button) findViewById(R.id.edit_cancel);
		mBtnStart = (Button) findViewById(R.id.edit_start);
		mBtnSava = (Button) findViewById(R.id.edit_save);
		
		// Tapping the time writes the click marks, repeat count, current duration, message and
		// description into mBundle and then finishes without saving; those values stay in mBundle
		// for whichever screen reads them next.
		mTimerTime.setOnClickListener (new View.OnClickListener() { 
            public void onClick(View v) { 

        		SharedPreferences.Editor setEditor = mBundle.edit();
        		setEditor.putInt("timerTextViewClick", 0);
        		setEditor.putInt("timerTextViewClickMark", 0);
        		setEditor.putInt("mRepeatTimes", mEditAlarmInfo.getRepeatTimes()); 
        		setEditor.putInt("backPickerTime", mAddNewTimerTotalTime);
        		setEditor.putString("mMessage", mEditAlarmInfo.getMessage());
        		setEditor.putString("mTimerDescriptionString",mEditAlarmInfo.getTimerDescriptionString());
        		setEditor.commit();
        		
            	finish();
            }
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Start marks the edit copy ACTIVE before saveItem so that saveTimer takes its start
		// paths.
		mBtnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isStartBtn = true;
				mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.ACTIVE );
				saveItem();
			}
		});

		// Save stores a new timer as STOP so that it is saved without being started; an existing
		// timer keeps its current status.
		mBtnSava.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSaveBtn = true;
				timeSave = PublicFunction.longMillSecondToInt(System
						.currentTimeMillis());
				if(mId ==-1){
					mEditAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
				}
				saveItem();
			}
		});
		
	}
 
	@Override
	public void onClick(View v) {
	}

    /**
     * Called when you make a preference selection.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey(); 
    	if (key.equals("repeat")){
    		showSetTimerRepeatDialog();

		} else if (key.equals("category")){

			Intent categoryLableIntent = new Intent(this, CategoryLabelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mId", mId);
			bundle.putInt("mCategory", mEditAlarmInfo.getCategory().getId());
			if(mId == -1){
				mEditAlarmInfo.setMessage("");
			}
			bundle.putString("mLabel", mEditAlarmInfo.getMessage());
			bundle.putString("mIconUri", mEditAlarmInfo.getIconUri());
			bundle.putString("mPhotoRealPath", mEditAlarmInfo.getPhotoRealPath());
			bundle.putString("timeroralarm", "timer");
			
			categoryLableIntent.putExtras(bundle);
			startActivityForResult(categoryLableIntent, 5555);

		} else if (key.equals("timer_ringtone")){
			Intent ringToneIntent = new Intent(this, TimerEditRingTone.class);
			Bundle ringToneBundle = new Bundle();
			ringToneBundle.putString("ringToneUri", mEditAlarmInfo.getRingtoneUri());
			ringToneBundle.putInt("ringToneDuration", mEditAlarmInfo.getRingDuration());
			// Volume is passed through PublicFunction.formatterVolume, as in updatePrefs, and the
			// ringtone screen returns it under "ringToneVolume".
			ringToneBundle.putInt("ringToneVolume", PublicFunction.formatterVolume(mEditAlarmInfo.getVolume()));
			ringToneBundle.putBoolean("isVibrate", mEditAlarmInfo.isVibrate());
			ringToneBundle.putBoolean("isFadein", mEditAlarmInfo.isRingFadeIn());
			ringToneBundle.putBoolean("isRingInSilent", mEditAlarmInfo.isRingInSilent());
			ringToneBundle.putBoolean("isRingInPhoneCall", mEditAlarmInfo.isRingInPhoneCall());
			ringToneBundle.putBoolean("isRingLed", mEditAlarmInfo.isRingLed());
			ringToneIntent.putExtras(ringToneBundle);
			startActivityForResult(ringToneIntent, 6666);
		} else if (key.equals("advanced_features")){
			Intent advancedIntent = new Intent(this, TimerEditAdvanced.class);
			Bundle advancedBundle = new Bundle();
			advancedBundle.putInt("triggertimerid", mEditAlarmInfo.getTriggerTimerId());
			advancedBundle.putInt("triggermode", mEditAlarmInfo.getTriggerMode());
			advancedBundle.putLong("earlyRing", mEditAlarmInfo.getEarlyRing());
			advancedBundle.putInt("snoozeCount", mEditAlarmInfo.getSnoozeCount());
			advancedBundle.putLong("snoozeDuration", mEditAlarmInfo.getSnoozeDuration());
			advancedIntent.putExtras(advancedBundle);
			startActivityForResult(advancedIntent, 7777);
			
		} else if (key.equals("editTimerDescription")) {
			
			showSetTimerDescriptionDialog(this);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);

	}

	/**
	 * Lists every timer from the database under the current filter for a single-choice trigger
	 * picker, and preselects the current trigger when trigger mode is 1. The row index i lines up
	 * with mStrAllTimers and with mAlarmInfos only while mAlarmInfos is empty when the loop
	 * starts.
	 */
	private void showSetTriggerDialog() {
		String filterString = timers4Me.getFilterString();

		Cursor cursor = timers4Me.myDataBaseAdapter.fetchAllDataByOrder(
				PublicFunction.getNormalOrder(false, 5),
				filterString);
		mStrAllTimers = new CharSequence[cursor.getCount()];
		try 
		{ 
			// The cursor starts before its first row, so moveToNext on each pass reads row i.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToNext()) {
					AlarmInfo allAlarmInfo = new AlarmInfo(this, cursor);
					mAlarmInfos.add(allAlarmInfo);
					if (mEditAlarmInfo.getTriggerMode() == 1) {
						if (allAlarmInfo.getID() == mEditAlarmInfo.getTriggerTimerId()) {
							 mTriggerPosition = i;
							 mTriggerAlarmInfo = mAlarmInfos.get(mTriggerPosition);
							 mTriggerId = mTriggerAlarmInfo.getID();
						}
					} else {
						mTriggerPosition = -1;
					}
					String strEachTimerInfo = formateTriggerTimerInfo(allAlarmInfo);
					mStrAllTimers[i] = strEachTimerInfo;
				}
			}
		} finally { 
			if (cursor != null)
			cursor.close();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TimerEdit.this);
		builder.setTitle(R.string.trigger);
		
		builder.setSingleChoiceItems(
				mStrAllTimers,
				mTriggerPosition,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int item) {
						Toast.makeText(
										getApplicationContext(),
										mStrAllTimers[item]
												.toString(),
										Toast.LENGTH_SHORT)
										.show();
						mTriggerAlarmInfo = mAlarmInfos .get(item);
						mTriggerId = mTriggerAlarmInfo.getID();
					}
			}); 
		builder.setPositiveButton(
				R.string.ok,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						mEditAlarmInfo.setTriggerTimerId(mTriggerId);		
						// A trigger ID of 0 means nothing was chosen: the summary shows "never"
						// and the trigger mode is left as it was.
						if (mTriggerId != 0) {

							mEditAlarmInfo.setTriggerMode(1);
							String strTriggerInfo = formateTriggerTimerInfo(mTriggerAlarmInfo);
							mTriggerPref.setSummary(getString (R.string.trigger)+": "+strTriggerInfo);

						} else {

							mTriggerPref.setSummary(getString(R.string.never));

						}
						updatePrefs(mEditAlarmInfo);
						mTimerAdapter.notifyDataSetChanged();
					}
				}); 
		// The clear option is offered only when a trigger is already set; it resets both mode and
		// ID to 0.
		if (mEditAlarmInfo.getTriggerMode() == 1) {
			builder.setNeutralButton(R.string.clear_trigger,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							mEditAlarmInfo.setTriggerMode(0);
							mEditAlarmInfo.setTriggerTimerId(0);
							mTriggerPref.setSummary(getString(R.string.never));
							updatePrefs(mEditAlarmInfo);
							mTimerAdapter.notifyDataSetChanged();

						}
					});
		}
		builder.setNegativeButton(R.string.cancel, null);

		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keep the screen on if preference wants to
		if (mSharedPreferences.getBoolean("keep_screen_on", false)) {
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlarmAlertWakeLock.release();
	}

	/**
	 * Inserts the record and takes the largest ID in the table as the new row's ID, which relies
	 * on the new row getting the highest ID. An active timer is started at once with its full
	 * duration, and the ID is written back onto the record for later calls.
	 */
	public int insertData(AlarmInfo alarmInfo) {
		timers4Me.myDataBaseAdapter.insertData(alarmInfo);

		// Start the alarm right away if the new timer is active.
		int id = timers4Me.myDataBaseAdapter.getMaxID();
		if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
			mTimerManager.startAlarm(id, alarmInfo.getTotalTime());
		}

		alarmInfo.setID(id);

		return id;
	}
	
	
	
	 /**
	  * OK stores the typed text as the edit copy's description and shows it as the summary; unlike
	  * the sub-screens, this is not mirrored into mBundle.
	  */
	 private void showSetTimerDescriptionDialog(Context context) {
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.change_timer_description, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setView(layout);
			
			builder.setTitle(R.string.alarm_notes);
			final EditText editMessage = (EditText) layout.findViewById(R.id.EditTextMessage);
			editMessage.setText(mEditAlarmInfo.getTimerDescriptionString());

			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					String message = editMessage.getText().toString(); 
					mEditAlarmInfo.setTimerDescriptionString(message);
					mTimerDescriptionPref.setSummary(message);
				}

			});


			builder.setNegativeButton(R.string.cancel, null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
	    }
	    
	 
	 
	/**
	 * The picker's two digits combine into a repeat count, so tens 2 and ones 5 give 25. A count
	 * of 0 or 1 shows no repeat and leaves the task timer flag alone; any higher count sets
	 * taskTimer to 1.
	 */
	private void showSetTimerRepeatDialog() {
    	
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_number_picker_dialog,
				(ViewGroup) findViewById(R.id.custom_number_picker_dialog)); 
		final CustomNumberPicker picker = (CustomNumberPicker) layout
				.findViewById(R.id.custom_number_picker);
 
		new AlertDialog.Builder(TimerEdit.this)
				.setView(layout).setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								int numTens = picker.getNumberTens();
								int numOnes = picker.getNumberOnes();
								picker.setNumber(numTens, numOnes);
								int number = 10 * numTens + numOnes;
								mEditAlarmInfo.setRepeatTimes(number);
								if (number == 1 || number == 0) {
									mRepeatPref
											.setSummary(getString(R.string.no_repeat));
								} else {
									mEditAlarmInfo.setTaskTimer(1); 
									mRepeatPref.setSummary(getString(R.string.repeat_number) + ":" + number);
								}
								mTimerAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(getString(R.string.cancel), null)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled; a cancelled sub-screen leaves the edit copy and summaries as
		// they were.
		if(resultCode == RESULT_OK){
			// Category result: label, category, icon and photo path go into the edit copy and are
			// mirrored into mBundle under both "LabelStr" and "mLabel".
			if (requestCode == 5555) {

				Bundle bundle = data.getExtras();
				int category = bundle.getInt("mCategory");
				String LabelStr = bundle.getString("mLabel");
				mCategoryPref.setSummary(LabelStr);
				mEditAlarmInfo.setMessage(LabelStr);
				mEditAlarmInfo.setCategory(timers4Me.getCategoryById(category));
				// get PhotoBehavior
				String iconUri = bundle.getString("mIconUri");
				String photoRealPath = bundle.getString("mPhotoRealPath");
				mEditAlarmInfo.setIconUri(iconUri);
				mEditAlarmInfo.setPhotoRealPath(photoRealPath);

				SharedPreferences.Editor setEditor = mBundle.edit();
				setEditor.putInt("mCategory", category);
				setEditor.putString("mIconUri", mEditAlarmInfo.getIconUri());
				setEditor.putString("mPhotoRealPath", mEditAlarmInfo.getPhotoRealPath());
				setEditor.putString("LabelStr", LabelStr);
				setEditor.putString("mLabel", mEditAlarmInfo.getMessage());
				setEditor.commit();
				
				mTimerAdapter.notifyDataSetChanged();
			}else if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
					&& resultCode == RESULT_OK) {
				// Fill the list view with the strings the recognizer thought it
				// could have heard
				final ArrayList<String> results = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Shows the recognised phrases in a list; picking one copies it into mEditMessage
				// and closes the dialog.
				View layout = inflater.inflate(R.layout.voice_list, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(layout);
				ListView voiceList = (ListView) layout
						.findViewById(R.id.listView_voice);
				voiceList
						.setAdapter(new ArrayAdapter<String>(this,
								android.R.layout.simple_list_item_1, results));

				builder.setNegativeButton(R.string.cancel, null);
				final AlertDialog alertDialog = builder.create();
				voiceList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0,
									View view, int position, long id) {
								// With an ArrayAdapter the item ID equals the row position, so it
								// indexes results directly.
								String resultsString = (String) results
										.get((int) id);
								Toast.makeText(TimerEdit.this, resultsString,
										Toast.LENGTH_LONG).show();
								mEditMessage.setText(resultsString);
								alertDialog.cancel();
							}
						});
				alertDialog.show();
			} else if(requestCode == 6666) {
				Bundle bundle = data.getExtras();
				String ringToneUri = bundle.getString("ringToneUri");
				int ringToneDuration = bundle.getInt("ringToneDuration");
				int ringToneVolume = bundle.getInt("ringToneVolume");
				boolean isVibrate = bundle.getBoolean("isVibrate");
				boolean isFadin= bundle.getBoolean("isFadein");  
				boolean isRingInSilent = bundle.getBoolean("isRingInSilent");
				boolean isRingInCall = bundle.getBoolean("isRingInPhoneCall");
				boolean isRingInLed = bundle.getBoolean("isRingLed");

				String ringtoneStr= MyMusicManager.getMusicName(this,ringToneUri);
				String ringdurationStr;
				if (ringToneDuration == 0) {
					ringdurationStr = getString(R.string.once);
				}else if(ringToneDuration > 300){
					ringdurationStr = getString(R.string.continu);
				} else if(ringToneDuration == 60){
					ringdurationStr = getString(R.string.m1_minute);
				} else {
					ringdurationStr = ringToneDuration + " s";
				}
				String volumeTemp;  
				// A returned volume above 1000 is shown as 0%; any other value is shown as is, so
				// 75 becomes "75%".
				if(ringToneVolume > 1000){
					volumeTemp = "0%";
				}else{ 
					volumeTemp = ringToneVolume + "%";
				} 
				// The text-to-speech slot is always false here, in the same order
				// setRingtoneSummery reads.
				boolean[] ringBool = {
						isVibrate,
						isRingInSilent,
						isRingInCall,
						false,
						isFadin,
						isRingInLed
				};
				setRingtoneSummery(ringtoneStr, ringdurationStr, volumeTemp ,ringBool) ;
				
				// Once the summary is rebuilt, the returned values go into the edit copy and are
				// then mirrored into mBundle under the keys updatePrefs uses.
				mEditAlarmInfo.setRingtoneUri(ringToneUri);
				mEditAlarmInfo.setRingDuration(ringToneDuration);
				mEditAlarmInfo.setVolume(ringToneVolume);
				mEditAlarmInfo.setVibrate(isVibrate);
				mEditAlarmInfo.setRingFadeIn(isFadin);
				mEditAlarmInfo.setRingInSilent(isRingInSilent);
				mEditAlarmInfo.setRingInPhoneCall(isRingInCall);
				mEditAlarmInfo.setRingLed(isRingInLed);
				SharedPreferences.Editor setEditor = mBundle.edit();
				setEditor.putString("mRingtoneUri", ringToneUri);
				setEditor.putInt("mRingDuration", ringToneDuration);
				setEditor.putInt("mRingVolume", ringToneVolume);
				setEditor.putBoolean("mAlarmVibrate", isVibrate);
				setEditor.putBoolean("mRingFadeIn", isFadin);
				setEditor.putBoolean("mRingInSilentMode",isRingInSilent);
				setEditor.putBoolean("mRingInPhoneCall",isRingInCall);
				setEditor.putBoolean("mReadLableInRing", false);
				setEditor.putBoolean("mRingLed",isRingInLed);
				setEditor.commit();
				
				mTimerAdapter.notifyDataSetChanged();

	        } else if(requestCode == 7777){
				Bundle bundle = data.getExtras();
				int triggerTimerId = bundle.getInt("triggertimerid");
				int triggerMode = bundle.getInt("triggermode");
				long earlyRing = bundle.getLong("earlyRing");
				int snoozeCount = bundle.getInt("snoozeCount");
				long snoozeDuration = bundle.getLong("snoozeDuration");
				
				String triggerString;
				
				// A trigger mode of 1 reads the chosen timer's row for its summary text; other
				// modes show "never".
				if( triggerMode == 1){
					int triggerid = triggerTimerId;
					Cursor triggerCursor = timers4Me.myDataBaseAdapter.fetchTimerData(triggerid);
					AlarmInfo triggerAlarminfo = new AlarmInfo(this, triggerCursor);
					String strTriggerInfo = formateTriggerTimerInfo(triggerAlarminfo);
					triggerString = strTriggerInfo;
				}else{
					triggerString = getString(R.string.never);
				}
  
				String snoozeCountString;
				String earlyRingsString;
				String snoozeDurationString;

				// Formats early ring, snooze count and snooze duration with the same rules as
				// updatePrefs.
				earlyRingsString = setEarlyringPation((int)(earlyRing / 60), earlyRing);
				
				if(snoozeCount == 10000){
					snoozeCountString = getString(R.string.always);
				}else if(snoozeCount == 0){
					snoozeCountString = getString(R.string.no_repeat);
				}else if(snoozeCount == 1){
					snoozeCountString = getString(R.string.one_times);
				}else {
					snoozeCountString = snoozeCount + " " + getString(R.string.times);
				}
				
				snoozeDurationString = getString(EnumManager.SnoozeTime.getSnoozeTimeString(
						EnumManager.SnoozeTime.getSnoozePosition((int)(snoozeDuration / 60))));

				setAdvancedFeaturesSummary(triggerString,earlyRingsString,
						snoozeCountString,snoozeDurationString);
		 
				// The summary is set from the returned values before the edit copy and mBundle are
				// updated with them.
				mEditAlarmInfo.setTriggerMode(triggerMode);
				mEditAlarmInfo.setTriggerTimerId(triggerTimerId);
				mEditAlarmInfo.setEarlyRing(earlyRing);
				mEditAlarmInfo.setSnoozeCount(snoozeCount);
				mEditAlarmInfo.setSnoozeDuration(snoozeDuration);
				
				SharedPreferences.Editor setEditor = mBundle.edit();
				setEditor.putInt("mTriggerTimerId", mEditAlarmInfo.getTriggerTimerId());
				setEditor.putInt("mTriggerMode", mEditAlarmInfo.getTriggerMode());
				setEditor.putLong("mEarlyRing", mEditAlarmInfo.getEarlyRing());
				setEditor.putInt("mSnoozeCount", mEditAlarmInfo.getSnoozeCount());
				setEditor.putLong("mSnoozeDuration", mEditAlarmInfo.getSnoozeDuration());
				setEditor.commit();
	 			
				mTimerAdapter.notifyDataSetChanged();
		 
	        }
		}
	}

	/**
	 * Refuses to save when the duration is 0 and shows a dialog, leaving the screen open.
	 * Otherwise it recomputes the duration from the extras in the same way as updateTimerTime,
	 * saves, writes the edit copy's remaining time and status again, and returns to the list.
	 */
	private void saveItem(){

		if(mAddNewTimerTotalTime == 0){
			DialogAdapter timeisNull = new DialogAdapter(TimerEdit.this);
			timeisNull.createDialog(getString(R.string.time_is_null), R.string.ok);
		}else{
 
			Bundle bundle = getIntent().getExtras();
			int day = bundle.getInt("day");
			int hour = bundle.getInt("hour");
			int minute = bundle.getInt("minute");
			int second = bundle.getInt("second");
			int beforeTotalTime = bundle.getInt("beforeTotalTime");
			int displayMark = bundle.getInt("displayMark");

			if(mId != -1 && displayMark == 1){
				mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
			} else if(mId != -1 && displayMark == 2){
				mAddNewTimerTotalTime = beforeTotalTime;
			}else {
				mAddNewTimerTotalTime = day*24*3600 + hour*3600 + minute*60 + second;
			}
			mEditAlarmInfo.setTotalTime(mAddNewTimerTotalTime);

			saveTimer();
			timers4Me.myDataBaseAdapter.setAlarmRemainTimeAndStatus(mEditAlarmInfo);
			
			Intent alarmListIntent = new Intent(TimerEdit.this, AlarmList.class);
			startActivity(alarmListIntent);
			finish();
		}	

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back and Home both save before the default handling, so leaving with these keys stores
    	// the edits.
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
    		saveItem();
    	}
        return super.onKeyDown(keyCode, event);
    }

}
