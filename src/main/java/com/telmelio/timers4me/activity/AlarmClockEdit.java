/*
 * Edits one alarm on a preference screen. onCreate loads the alarm named by the "alarm_id" intent
 * extra, or builds a new one from app-wide defaults. iniRingtone and updatePrefs then copy its
 * fields into the m* mirror fields and build the summaries. The category, ring and advanced
 * sub-screens send their results back through onActivityResult, which overwrites the mirrors.
 * saveAlarm builds a fresh Alarm from the mirrors plus the intent's "hour"/"minute" extras and,
 * depending on the clickMark and setItemMark flags kept in the mBundle preferences, adds it,
 * updates it or only stashes the edited values.
 */
package com.telmelio.timers4me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.provider.RepeatPreference;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPreferenceChangeListener only for the repeat preference, so that a change to the
 * repeat days triggers a save.
 */
public class AlarmClockEdit extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * Values for getDialogItemPosition's whichDialog argument, selecting which value-to-index
	 * table it uses.
	 */
	public static final int EARLY_RING_DIALOG = 1;
	public static final int SNOOZE_COUNT_DIALOG = 2;
	public static final String EDIT_ALARM_ACTION = "com.telmelio.timers4me.AlarmClock.action.EDIT_ALARM";
	public static final String INSERT_ALARM_ACTION = "com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM";

	private TextView mAlarmClockTime;
	private Button mBtnCancel, mBtnSave, mBtnStart;
	private Toolbar toolbar;

	private SharedPreferences mSharedPreferences;
	/**
	 * A second preferences file used as a scratch area: it holds the clickMark, setItemMark and
	 * pickerDisplayMark flags and, after a time-view click, a copy of every edited value.
	 */
	private SharedPreferences mBundle;
	private Timers4Me timers4Me;
	private Uri mAlarmUri;
	/**
	 * onCreate points all three references at the same Alarm. mRingAlarm is replaced only by the
	 * ring-settings result and mAdvancedAlarm only by the advanced-settings result.
	 */
	private Alarm mOriginalAlarm;
	private Alarm mRingAlarm;
	private Alarm mAdvancedAlarm;

	private RepeatPreference mRepeatPref;
	private Preference mCategoryPref;
	private Preference mAlarmRingSettingPreference;
	private Preference mAdvancedFeaturesPref;
	private BaseAdapter mListAdapter;

	private boolean mEnableAlarm = false;
	/**
	 * -1 means a new alarm not yet in the database. updatePrefs overwrites it with alarm.id, and
	 * saveAlarm can overwrite it after an insert.
	 */
	private int mId;
	private int mCategory = EnumManager.EnumCategory.ALARM.getValue();
	private String mPhotoRealPath;
	private String mIconUri;
	private String mLabelStr;
	private String mTitleString;
	private boolean mAlarmVibrate;
	private int mRingVolume;
	private boolean mRingFadeIn;
	/**
	 * Ring length in seconds: 0 means ring once and values above 300 mean continuous, as
	 * getRingDuration shows.
	 */
	private long mRingDuration;
	private boolean mRingInSilentMode;
	private boolean mRingInPhoneCall;
	private boolean mReadLableInRing;
	private boolean mRingLed;
	private int mTriggerTimerId;
	/**
	 * 1 means the alarm is triggered by another timer (mTriggerTimerId). 0 means no trigger.
	 */
	private int mTriggerMode;
	/**
	 * Early-ring offset in seconds, shown in minutes or as hours/minutes/seconds.
	 */
	private long mEarlyRing;
	/**
	 * Number of snoozes, where 10000 stands for unlimited ("always") in the summary and the dialog
	 * tables.
	 */
	private int mSnoozeCount;
	/**
	 * Snooze length in seconds. The preference holds minutes and is multiplied by 60 on load.
	 */
	private long mSnoozeDuration;
	private int mHour;
	private int mMinutes;
	private String mTriggerStr;
	private String mEarlyRingStr;
	private String mSnoozeCountStr;
	private String mSnoozeDurationStr;
	private int mTriggerPosition;
	private CharSequence[] mStrAllTimers;
	private int mVibratePattern;
	private boolean is24hours;
	private List<AlarmInfo> mAlarmInfos = new ArrayList<AlarmInfo>();

	/**
	 * Static handler used only to defer saveAlarmAndEnableRevert until after onPreferenceChange
	 * has returned.
	 */
	private static final Handler sHandler = new Handler();
	/**
	 * Set only for new alarms, so that pressing Back does not save an alarm the user never
	 * confirmed.
	 */
	private boolean mTimePickerCancelled;
	/**
	 * The delete menu item opens the confirmation dialog in deleteAlarm. Every item click reports
	 * itself handled by returning true.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			switch (menuItem.getItemId()) {
			case R.id.timer_delete:
				deleteAlarm();
			default:
				break;
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		// The theme is set before super.onCreate so that the views created from here on use it.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(icicle);
		// mSharedPreferences holds the app-wide settings and defaults. mBundle is the scratch file
		// described at its field.
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		mBundle = getSharedPreferences(Timers4Me.BUNDLE_PREFS_NAME, 0);
		timers4Me = (Timers4Me) this.getApplicationContext();

		is24hours = mSharedPreferences.getBoolean("time_format", true);

		addPreferencesFromResource(R.xml.alarm_prefs);

		if (ThemeSettings.themeID) {
			View v = this.findViewById(R.id.div);
			v.setBackgroundColor(getResources().getColor(
					R.color.default_divider_color_light));
		}

		mRepeatPref = (RepeatPreference) findPreference("setRepeat");
		mRepeatPref.setOnPreferenceChangeListener(this);
		mCategoryPref = (PreferenceScreen) findPreference("category");
		mAlarmRingSettingPreference = (PreferenceScreen) findPreference("ring");
		mAdvancedFeaturesPref = (PreferenceScreen) findPreference("advanced_features");
		// The advanced screen's root adapter is kept so that the trigger dialog can refresh
		// summaries with notifyDataSetChanged.
		PreferenceScreen p = (PreferenceScreen) mAdvancedFeaturesPref;
		mListAdapter = (BaseAdapter) p.getRootAdapter();

		mBtnCancel = (Button) findViewById(R.id.edit_cancel);
		mBtnStart = (Button) findViewById(R.id.edit_start);
		mBtnSave = (Button) findViewById(R.id.edit_save);

		mAlarmClockTime = (TextView) findViewById(R.id.alarm_time);
		// A time-view click sets clickMark to 0 and commits it before saveAlarm runs, because
		// saveAlarm reads that flag to copy the edit state into mBundle. It then opens the time
		// picker with the current hour, minute and alarm id and closes this screen.
		mAlarmClockTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor markEditor = mBundle.edit();
				markEditor.putInt("clickMark", 0);
				// mark 0 means that the time view is displaying not the
				// backgroud timepicker
				markEditor.putInt("pickerDisplayMark", 0);
				markEditor.commit();
				saveAlarm();
				Bundle b = new Bundle();
				Intent intent = new Intent(AlarmClockEdit.this,
						ClockTimerFragmentActivity.class);
				b.putInt("hour", mHour);
				b.putInt("minute", mMinutes);
				intent.putExtras(b);
				intent.putExtra("alarm_id", mId);
				intent.putExtra("ActionStyle", 1);
				AlarmClockEdit.this.startActivity(intent);
				AlarmClockEdit.this.finish();
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Start always enables the alarm before saving. saveItem then writes it to the database
		// and returns to the alarm list.
		mBtnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEnableAlarm = true;
				saveItem();
				finish();
			}
		});

		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save stores a new alarm disabled, while an existing alarm keeps the enabled
				// state loaded in updatePrefs.
				if (mId == -1)
					mEnableAlarm = false;
				saveItem();
				finish();
			}
		});
		// Get the alarm from the intent.

		mId = getIntent().getIntExtra("alarm_id", -1);
		Alarm alarm;
		if (mId == -1) {
			// No alarm means create Default alarm.
			alarm = new Alarm();
			// With no stored ringtone preference, the literal "Default" is parsed as the alert
			// Uri. New alarms start enabled only when "alarm_clock_default_start" is true, which
			// is its default.
			String systemDefaultRingtone = "Default";
			String ringtoneUri = mSharedPreferences.getString(
					"alarm_clock_ringtone", systemDefaultRingtone);
			alarm.alert = Uri.parse(ringtoneUri);
			boolean ismEnabledPref = mSharedPreferences.getBoolean(
					"alarm_clock_default_start", true);
			if (ismEnabledPref == true) {
				alarm.enabled = true;
			}

		} else {
			// The return after finish is needed so that the rest of onCreate never runs with a
			// null alarm.
			alarm = Alarms.getAlarm(getContentResolver(), mId);
			// Bail out if the alarm no longer exists
			if (alarm == null) {
				finish();
				return;
			}
			// A stored alarm with no alert gets the same ringtone fallback as a new alarm, so the
			// code after this point can call alert.toString().
			if (alarm.alert == null) {
				String systemDefaultRingtone = "Default";
				alarm.alert = Uri.parse(mSharedPreferences.getString(
						"alarm_clock_ringtone", systemDefaultRingtone));
			}
		}

		// iniRingtone must run before updatePrefs because the summaries read ring fields and
		// mSnoozeDuration that iniRingtone fills in.
		mOriginalAlarm = alarm;

		mRingAlarm = mOriginalAlarm;
		mAdvancedAlarm = mOriginalAlarm;
		iniRingtone();

		updatePrefs(mOriginalAlarm);
		this.getListView().setItemsCanFocus(true);

		// Only new alarms are marked, so onBackPressed skips saving them.
		if (mId == -1)
			mTimePickerCancelled = true;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Wraps the requested layout in a frame chosen by is24hours as it stands when this is
		// called. Each frame supplies a toolbar and a content_wrapper into which layoutResID is
		// inflated, and the whole frame becomes the window content.
		ViewGroup contentView = null;
		if (is24hours) {
			contentView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.set_alarm_with24hours, new LinearLayout(this),
					false);
			toolbar = (Toolbar) contentView
					.findViewById(R.id.settings_toolbar);
		} else {
			contentView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.set_alarm_with12hours, new LinearLayout(this),
					false);
			toolbar = (Toolbar) contentView
					.findViewById(R.id.settings_toolbar);
		}
		// The navigation arrow leaves without saving and reopens the alarm list.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlarmClockEdit.this.finish();
				Intent alarm_iIntent = new Intent(AlarmClockEdit.this,
						AlarmClock.class);
				AlarmClockEdit.this.startActivity(alarm_iIntent);
			}
		});
		toolbar.setTitleTextColor(getResources().getColor(
				R.color.actionbar_title_color));
		toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
		toolbar.inflateMenu(R.menu.timer_edit_delete);
		// The toolbar and status bar (KitKat and later) get the actionbar colour when
		// ThemeSettings.themeID is true and the actionbar_night colour otherwise.
		if (ThemeSettings.themeID) {
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.actionbar));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(
						R.color.actionbar), false);
			}
		} else {
			toolbar.setBackgroundColor(getResources().getColor(
					R.color.actionbar_night));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(
						R.color.actionbar_night), false);
			}
		}

		ViewGroup contentWrapper = (ViewGroup) contentView
				.findViewById(R.id.content_wrapper);
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

		getWindow().setContentView(contentView);
	}

	/**
	 * Fills the ring and snooze mirrors in one of three ways. A stored alarm whose volume,
	 * duration and every ring flag are zero or false is treated as never configured, and both the
	 * alarm and the mirrors take the app defaults. Any other stored alarm is copied into the
	 * mirrors as is. A new alarm takes the defaults.
	 */
	private void iniRingtone() {
		if (mId != -1) {
			if (mOriginalAlarm.volume == 0 && mOriginalAlarm.ringDuration == 0
					&& mOriginalAlarm.ringInSilent == false
					&& mOriginalAlarm.ringInPhoneCall == false
					&& mOriginalAlarm.ringTTs == false
					&& mOriginalAlarm.ringFadein == false
					&& mOriginalAlarm.ringLed == false) {

				mAlarmUri = mOriginalAlarm.alert;
				// A "Silent" alert forces volume 0. Otherwise the stored fraction becomes a
				// percent, for example the default 0.5f times 100 gives 50.
				if (mAlarmUri.toString().equals("Silent")) {
					mRingVolume = 0;
				} else {
					mRingVolume = (int) (mSharedPreferences.getFloat(
							"alarm_clock_volume", 0.5f) * 100);
				}
				mRingDuration = mSharedPreferences.getInt(
						"alarm_clock_alarm_duration", 60);
				mVibratePattern = mSharedPreferences.getInt(
						"alarm_clock_vibrate_pattern", 0);
				// Vibration is turned on only for patterns 0, 1 or 2. Any other pattern leaves
				// mAlarmVibrate at its field value, false on a fresh activity.
				if (mVibratePattern == 0 || mVibratePattern == 1
						|| mVibratePattern == 2) {
					mAlarmVibrate = true;
				}
				mRingInSilentMode = mSharedPreferences.getBoolean(
						"alarm_clock_ring_in_silent_mode", true);
				mRingInPhoneCall = mSharedPreferences.getBoolean(
						"alarm_clock_ring_in_phone_call", true);
				mReadLableInRing = mSharedPreferences.getBoolean(
						"alarm_clock_ring_tts", false);
				mRingFadeIn = mSharedPreferences.getBoolean(
						"clock_ring_fade_in", true);
				mRingLed = mSharedPreferences.getBoolean(
						"alarm_clock_ring_led", true);
				mEarlyRing = mSharedPreferences.getLong(
						"alarm_clock_early_ring", 0);
				mSnoozeCount = mSharedPreferences.getInt(
						"alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
				// Converts minutes to seconds: the default 5 gives 300.
				mSnoozeDuration = mSharedPreferences.getInt(
						"alarm_clock_snooze_time", 5) * 60;
				mOriginalAlarm.volume = mRingVolume;
				mOriginalAlarm.ringDuration = mRingDuration;
				mOriginalAlarm.vibrate = mAlarmVibrate;
				mOriginalAlarm.ringInSilent = mRingInSilentMode;
				mOriginalAlarm.ringInPhoneCall = mRingInPhoneCall;
				mOriginalAlarm.ringTTs = mReadLableInRing;
				mOriginalAlarm.ringFadein = mRingFadeIn;
				mOriginalAlarm.ringLed = mRingLed;
				mOriginalAlarm.earlyRing = mEarlyRing;
				mOriginalAlarm.snoozeCount = mSnoozeCount;
				mOriginalAlarm.snoozeDuration = mSnoozeDuration;
				mTriggerTimerId = mOriginalAlarm.triggerTimer;
				mTriggerMode = mOriginalAlarm.triggerMode;

			} else {
				mAlarmVibrate = mOriginalAlarm.vibrate;
				mAlarmUri = mOriginalAlarm.alert;
				mRingVolume = mOriginalAlarm.volume;
				mEarlyRing = mOriginalAlarm.earlyRing;
				mSnoozeCount = mOriginalAlarm.snoozeCount;
				mRingDuration = mOriginalAlarm.ringDuration;
				mRingInSilentMode = mOriginalAlarm.ringInSilent;
				mRingInPhoneCall = mOriginalAlarm.ringInPhoneCall;
				mReadLableInRing = mOriginalAlarm.ringTTs;
				mRingFadeIn = mOriginalAlarm.ringFadein;
				mRingLed = mOriginalAlarm.ringLed;
				// The trigger id and mode are copied from the stored alarm in both branches.
				mTriggerTimerId = mOriginalAlarm.triggerTimer;
				mTriggerMode = mOriginalAlarm.triggerMode;
				mSnoozeDuration = mOriginalAlarm.snoozeDuration;
			}
		} else {
			// New alarm: defaults are written into mOriginalAlarm first and then mirrored. Here
			// vibration comes from "alarm_clock_default_vibrate" rather than from the vibrate
			// pattern.
			mOriginalAlarm.volume = (int) (mSharedPreferences.getFloat(
					"alarm_clock_volume", 0.5f) * 100);
			mOriginalAlarm.ringDuration = mSharedPreferences.getInt(
					"alarm_clock_alarm_duration", 60);
			mOriginalAlarm.ringInSilent = mSharedPreferences.getBoolean(
					"alarm_clock_ring_in_silent_mode", true);
			mOriginalAlarm.ringInPhoneCall = mSharedPreferences.getBoolean(
					"alarm_clock_ring_in_phone_call", true);
			mOriginalAlarm.ringTTs = mSharedPreferences.getBoolean(
					"alarm_clock_ring_tts", false);
			mOriginalAlarm.ringFadein = mSharedPreferences.getBoolean(
					"clock_ring_fade_in", true);
			mOriginalAlarm.ringLed = mSharedPreferences.getBoolean(
					"alarm_clock_ring_led", true);
			mOriginalAlarm.earlyRing = mSharedPreferences.getLong(
					"alarm_clock_early_ring", 0);
			mOriginalAlarm.snoozeCount = mSharedPreferences.getInt(
					"alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
			mOriginalAlarm.snoozeDuration = mSharedPreferences.getInt(
					"alarm_clock_snooze_time", 5) * 60;
			mOriginalAlarm.vibrate = mSharedPreferences.getBoolean(
					"alarm_clock_default_vibrate", true);
			mAlarmVibrate = mOriginalAlarm.vibrate;
			mRingVolume = mOriginalAlarm.volume;
			mRingDuration = mOriginalAlarm.ringDuration;
			mRingInSilentMode = mOriginalAlarm.ringInSilent;
			mRingInPhoneCall = mOriginalAlarm.ringInPhoneCall;
			mReadLableInRing = mOriginalAlarm.ringTTs;
			mRingFadeIn = mOriginalAlarm.ringFadein;
			mRingLed = mOriginalAlarm.ringLed;
			mEarlyRing = mOriginalAlarm.earlyRing;
			mSnoozeCount = mOriginalAlarm.snoozeCount;
			mSnoozeDuration = mOriginalAlarm.snoozeDuration;
			mAlarmUri = mOriginalAlarm.alert;

		}

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Saving is posted rather than run inline, so it happens after this callback has returned
		// true and the change has been accepted.
		sHandler.post(new Runnable() {
			public void run() {
				saveAlarmAndEnableRevert();
			}
		});
		return true;
	}

	/**
	 * Copies the identity, time and category fields into the mirrors, resolves the trigger timer,
	 * and builds every summary string shown on the screen.
	 */
	private void updatePrefs(Alarm alarm) {
		mId = alarm.id;
		mEnableAlarm = alarm.enabled;
		mHour = alarm.hour;
		mMinutes = alarm.minutes;
		mRepeatPref.setDaysOfWeek(alarm.daysOfWeek);
		mCategory = alarm.categoryId;

		if (alarm.getTriggerMode() == 1) {
			int triggerid = alarm.getTriggerTimer();
			try {
				// If loading or formatting the trigger timer throws, the trigger is cleared in
				// both the mirrors and mOriginalAlarm, so the next save stores "no trigger".
				Cursor triggerCursor = timers4Me.myDataBaseAdapter
						.fetchTimerData(triggerid);
				AlarmInfo mTriggerAlarminfo = new AlarmInfo(this,
						triggerCursor);
				String strTriggerInfo = formateTriggerTimerInfo(mTriggerAlarminfo);
				mTriggerStr = getString(R.string.trigger) + ": "
						+ strTriggerInfo;
			} catch (Exception e) {
				mTriggerStr = getString(R.string.never);
				mTriggerMode = 0;
				mTriggerTimerId = 0;
				mOriginalAlarm.triggerMode = 0;
				mOriginalAlarm.triggerTimer = 0;
			}

		} else {
			mTriggerStr = getString(R.string.never);
		}

		mEarlyRing = alarm.earlyRing;
		// The cast applies before the division, and the whole minutes select a label. For example,
		// 180 seconds gives 3, the three-minute label, while 150 gives 2, which has no label and
		// is shown as 0h 2m 30s.
		int earlyTime = (int) mEarlyRing / 60;
		mEarlyRingStr = setEarlyringPation(earlyTime, mEarlyRing);

		// 10000 maps to "always", 0 to "no repeat" and 1 to "once". Any other value, for example
		// 3, becomes "3 " followed by the times string.
		if (alarm.snoozeCount == 10000) {
			mSnoozeCountStr = getString(R.string.always);
		} else if (alarm.snoozeCount == 0) {
			mSnoozeCountStr = getString(R.string.no_repeat);
		} else if (alarm.snoozeCount == 1) {
			mSnoozeCountStr = getString(R.string.one_times);
		} else {
			mSnoozeCountStr = alarm.snoozeCount + " " + getString(R.string.times);
		}

		setRingtoneSummary(alarm);

		// Uses the mSnoozeDuration mirror set by iniRingtone rather than alarm.snoozeDuration,
		// converted from seconds to minutes for the EnumManager lookup.
		mSnoozeDurationStr = getString(EnumManager.SnoozeTime
				.getSnoozeTimeString(EnumManager.SnoozeTime
						.getSnoozePosition((int) (mSnoozeDuration / 60))));

		setAdvancedFeaturesSummary(mTriggerStr, mEarlyRingStr,
				mSnoozeCountStr, mSnoozeDurationStr);

		mIconUri = alarm.iconUriString;
		mPhotoRealPath = alarm.photoRealpathString;
		mLabelStr = alarm.label;
		mCategoryPref.setSummary(alarm.getLabelOrDefault(this));

		updateTime();
		// The displayed time comes from the launching intent's extras, not from the alarm. An
		// absent key reads as 0.
		Bundle b = getIntent().getExtras();
		int hour = b.getInt("hour");
		int minute = b.getInt("minute");
		mAlarmClockTime.setText(Alarms.formatTime(this, hour, minute,
				mRepeatPref.getDaysOfWeek()));
	}

	/**
	 * Joins the four labelled parts with " | " into the advanced screen's summary. Callers pass
	 * already formatted value strings.
	 */
	private void setAdvancedFeaturesSummary(String triggerString,
			String earlyRingString, String snoozeCountString,
			String snoozeDurationString) {

		String advancedSummary = "" + getString(R.string.trigger) + ": "
				+ triggerString + " | " + getString(R.string.early_ring) + ": "
				+ earlyRingString + " | " + getString(R.string.snooze_count)
				+ ": " + snoozeCountString + " | "
				+ getString(R.string.snooze_duration) + ": "
				+ snoozeDurationString;

		mAdvancedFeaturesPref.setSummary(advancedSummary);
	}

	/**
	 * The vibration state always appears as on or off. The fade-in, silent-mode, phone-call,
	 * text-to-speech and LED notes appear only when their flag is true, each followed by " | "
	 * except the LED note, which ends the text.
	 */
	private void setRingtoneSummary(Alarm alarm) {
		String vibrate = "";
		String ringInSilent = "";
		String ringInPhoneCall = "";
		String ringTTS = "";
		String ringFadein = "";
		String flashLED = "";
		if (alarm.vibrate == true) {
			vibrate = getString(R.string.vibration_on) + " | ";
		} else {
			vibrate = getString(R.string.vibration_off) + " | ";
		}
		if (alarm.ringFadein == true) {
			ringFadein = getString(R.string.ring_fade_in) + " | ";
		}
		if (alarm.ringInSilent == true) {
			ringInSilent = getString(R.string.alarm_in_silent_mode) + " | ";
		}
		if (alarm.ringInPhoneCall == true) {
			ringInPhoneCall = getString(R.string.Alarm_in_phone_call) + " | ";
		}
		if (alarm.ringTTs == true) {
			ringTTS = getString(R.string.text_to_speech_label) + " | ";
		}
		if (alarm.ringLed == true) {
			flashLED = getString(R.string.flashes_led_when_ring) + " ";
		}
		String ringSummary = getString(R.string.ringtone)
				+ ":"
				+ MyMusicManager
						.getMusicName(this, alarm.alert)
				+ " | "
				+ getString(R.string.ringtone_length)
				+ ":"
				+ getRingDuration(alarm)
				+ " | "
				+ getString(R.string.volume_setting)
				+ ":"
				+ alarm.volume
				+ "% | "
				+ vibrate
				+ ringFadein
				+ ringInSilent
				+ ringInPhoneCall
				+ ringTTS
				+ flashLED;
		mAlarmRingSettingPreference.setSummary(ringSummary);
	}

	/**
	 * 0 gives "once", anything above 300 gives "continuous" and exactly 60 gives one minute. Other
	 * values are shown raw in seconds, for example 120 gives "120 s".
	 */
	private String getRingDuration(Alarm alarm) {
		String RingDuration = null;
		if (alarm.ringDuration == 0) {
			RingDuration = getString(R.string.once);
		} else if (alarm.ringDuration > 300) {
			RingDuration = getString(R.string.continu);
		} else if (alarm.ringDuration == 60) {
			RingDuration = getString(R.string.m1_minute);
		} else {
			RingDuration = alarm.ringDuration + " s";
		}
		return RingDuration;
	}

	/**
	 * earlyTime is in whole minutes and earlyRing in seconds. Minutes of 0, 1, 3, 5 and 10 get
	 * fixed labels, and any other value is split into hours, minutes and seconds. For example,
	 * 3725 s gives 1 h, 2 m, 5 s.
	 */
	private String setEarlyringPation(int earlyTime, long earlyRing) {
		String earlyRingPation = null;
		if (earlyTime == 0) {
			earlyRingPation = getString(R.string.on_time);
		} else if (earlyTime == 1) {
			earlyRingPation = getString(R.string.m1_minute);
		} else if (earlyTime == 3) {
			earlyRingPation = getString(R.string.m3_minute);
		} else if (earlyTime == 5) {
			earlyRingPation = getString(R.string.m5_minute);
		} else if (earlyTime == 10) {
			earlyRingPation = getString(R.string.m10_minute);
		} else {
			int hour = (int) earlyRing / 3600;
			int min = (int) (earlyRing - hour * 3600) / 60;
			int sec = (int) earlyRing - hour * 3600 - min * 60;
			earlyRingPation = hour + this.getString(R.string.h)
					+ min + this.getString(R.string.m)
					+ sec + this.getString(R.string.s);
		}
		return earlyRingPation;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Each sub-screen uses its own request code (5555 category, 3333 ring, 7777 advanced),
		// which onActivityResult matches. A new alarm passes an empty label.
		if (preference == mCategoryPref) {
			Intent categoryLableIntent = new Intent(this,
					CategoryLabelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("timeroralarm", "alarm");
			bundle.putInt("mId", mId);
			bundle.putInt("mCategory", mCategory);
			if (mId == -1) {
				mLabelStr = "";
			}
			bundle.putString("mLabel", mLabelStr);
			bundle.putString("mIconUri", mIconUri);
			bundle.putString("mPhotoRealPath", mPhotoRealPath);
			categoryLableIntent.putExtras(bundle);
			startActivityForResult(categoryLableIntent, 5555);
		} else if (preference == mAlarmRingSettingPreference) {

			Intent ringtoneIntent = new Intent(this, AlarmRingSetting.class);
			Bundle bundle = new Bundle();
			// Passes mRingAlarm, so a second visit starts from the previous ring result rather
			// than the loaded alarm.
			bundle.putParcelable("mAlarm", mRingAlarm);
			bundle.putString("title", mTitleString);
			ringtoneIntent.putExtras(bundle);
			startActivityForResult(ringtoneIntent, 3333);
		} else if (preference == mAdvancedFeaturesPref) {
			Intent advancedIntent = new Intent(this,
					AlarmAdvancedSetting.class);
			Bundle advancedBundle = new Bundle();
			advancedBundle.putParcelable("alarm", mAdvancedAlarm);
			advancedIntent.putExtras(advancedBundle);
			startActivityForResult(advancedIntent, 7777);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Maps a stored value to its list index. Early-ring minutes 0, 1, 3, 5 and 10 and snooze
	 * counts 0, 1, 3, 5 and 10000 map to indices 0 through 4. Any other value maps to 5, the
	 * custom entry, and an unknown dialog id gives 0.
	 */
	public static int getDialogItemPosition(int min, int whichDialog) {
		int dialogPosition = 0;
		if (whichDialog == EARLY_RING_DIALOG) {
			switch (min) {
			case 0:
				dialogPosition = 0;
				break;
			case 1:
				dialogPosition = 1;
				break;
			case 3:
				dialogPosition = 2;
				break;
			case 5:
				dialogPosition = 3;
				break;
			case 10:
				dialogPosition = 4;
				break;
			default:
				dialogPosition = 5;
			}
		} else if (whichDialog == SNOOZE_COUNT_DIALOG) {
			switch (min) {
			case 0:
				dialogPosition = 0;
				break;
			case 1:
				dialogPosition = 1;
				break;
			case 3:
				dialogPosition = 2;
				break;
			case 5:
				dialogPosition = 3;
				break;
			case 10000:
				dialogPosition = 4;
				break;
			default:
				dialogPosition = 5;
			}
		}
		return dialogPosition;
	}

	/**
	 * The inverse of the snooze-count table. Index 2 gives 3 and index 4 gives 10000. Index 5
	 * returns the passed count unchanged, for example 7 stays 7, and any out-of-range index gives
	 * 0.
	 */
	public static int getSnoozeCount(int which, int count) {
		switch (which) {
		case 0:
			count = 0;
			break;
		case 1:
			count = 1;
			break;
		case 2:
			count = 3;
			break;
		case 3:
			count = 5;
			break;
		case 4:
			count = 10000;
			break;
		case 5:
			break;
		default:
			count = 0;
		}
		return count;
	}

	/**
	 * Lists the timers returned by the adapter's ordered, filtered query as message-plus-duration
	 * labels, and preselects the current trigger's row. With no trigger the position is -1, so no
	 * row is checked. Load errors are swallowed and the cursor is always closed.
	 */
	private void showSetTriggerDialog() {
		Cursor cursor = timers4Me.myDataBaseAdapter.fetchAllDataByOrder(
				PublicFunction.getNormalOrder(false, 5),
				timers4Me.getFilterString());
		mStrAllTimers = new String[cursor.getCount()];

		try {
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null && cursor.moveToNext()) {
					AlarmInfo allAlarminfo = new AlarmInfo(this, cursor);
					mAlarmInfos.add(allAlarminfo);
					// Each row is appended to mAlarmInfos at the same index as its label, so a
					// clicked item index selects its AlarmInfo.
					if (mOriginalAlarm.getTriggerMode() == 1) {
						if (allAlarminfo.getID() == mOriginalAlarm
								.getTriggerTimer()) {
							mTriggerPosition = i;
							AlarmInfo TriggerAlarmInfo = mAlarmInfos
									.get(mTriggerPosition);
							mTriggerTimerId = TriggerAlarmInfo.getID();
						}
					} else {
						mTriggerPosition = -1;
					}
					String strEachTimerInfo = formateTriggerTimerInfo(allAlarminfo);
					mStrAllTimers[i] = strEachTimerInfo;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trigger);
		builder.setSingleChoiceItems(mStrAllTimers, mTriggerPosition,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Toast.makeText(getApplicationContext(),
								mStrAllTimers[item].toString(),
								Toast.LENGTH_SHORT).show();
						mTriggerPosition = item;
						AlarmInfo TriggerAlarmInfo = mAlarmInfos.get(item);
						mTriggerTimerId = TriggerAlarmInfo.getID();
					}
				});

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK writes the chosen timer to mOriginalAlarm. Only a nonzero id switches
						// trigger mode to 1. Otherwise the summary reverts to "never".
						mOriginalAlarm.setTriggerTimer(mTriggerTimerId);
						if (mTriggerTimerId != 0) {
							mOriginalAlarm.setTriggerMode(1);
							mTriggerMode = 1;
							String strTriggerInfo = formateTriggerTimerInfo(mAlarmInfos
									.get(mTriggerPosition));
							mTriggerStr = "" + strTriggerInfo;
						} else {
							mTriggerStr = getString(R.string.never);
						}
						setAdvancedFeaturesSummary(mTriggerStr, mEarlyRingStr, mSnoozeCountStr, mSnoozeDurationStr);
						mListAdapter.notifyDataSetChanged();
					}
				});

		if (mTriggerMode == 1) {
			builder.setNeutralButton(R.string.clear_trigger,
					new DialogInterface.OnClickListener() {
						// Clear resets only the mirrors, leaving mOriginalAlarm unchanged until
						// the next save.
						public void onClick(DialogInterface dialog, int which) {
							mTriggerMode = 0;
							mTriggerTimerId = 0;
							mTriggerStr = getString(R.string.never);
							setAdvancedFeaturesSummary(mTriggerStr, mEarlyRingStr, mSnoozeCountStr, mSnoozeDurationStr);
							mListAdapter.notifyDataSetChanged();
						}
					});
		}
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * totalTime is in seconds and is split into days, hours, minutes and seconds. For example,
	 * 90061 gives d = 1, hours 25 - 24 = 1, minutes 1501 % 60 = 1 and seconds 1.
	 */
	private String formateTriggerTimerInfo(AlarmInfo triggerAlarmInfo) {
		int totalTime = triggerAlarmInfo.getTotalTime();
		int d = totalTime / (3600 * 24);
		String strTriggerInfo = triggerAlarmInfo.getMessage()
				+ "("
				+ TimeFormatter.getTotalTimeTest(d, totalTime / 3600 - d * 24,
						(totalTime / 60) % 60, totalTime % 60, this) + ")";
		return strTriggerInfo;
	}

	@Override
	public void onBackPressed() {
		// For an existing alarm, saveAlarm runs with the flags at 1, so it only updates the stored
		// row. New alarms are discarded.
		if (!mTimePickerCancelled) {
			saveAlarm();

		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home saves through saveItem(), which also starts the alarm list and finishes this
		// activity. Back is left to onBackPressed().
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			saveItem();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the title passed to the ring-settings screen from the intent's hour and minute and
	 * the current repeat days.
	 */
	private void updateTime() {
		Bundle b = getIntent().getExtras();
		int hour = b.getInt("hour");
		int minute = b.getInt("minute");
		mTitleString = Alarms.formatTime(this, hour, minute,
				mRepeatPref.getDaysOfWeek());
	}

	private long saveAlarmAndEnableRevert() {
		long time = saveAlarm();
		return time;
	}

	/**
	 * Always builds a new Alarm from the mirrors, taking hour and minute from the intent extras.
	 */
	private long saveAlarm() {
		Bundle b = getIntent().getExtras();
		int hourr = b.getInt("hour");
		int minutee = b.getInt("minute");
		Alarm mAlarm = new Alarm();
		mAlarm.id = mId;
		mAlarm.enabled = mEnableAlarm;
		mAlarm.hour = hourr;
		mAlarm.minutes = minutee;
		mAlarm.daysOfWeek = mRepeatPref.getDaysOfWeek();
		mAlarm.label = mLabelStr;
		mAlarm.alert = mAlarmUri;
		mAlarm.categoryId = mCategory;
		mAlarm.iconUriString = mIconUri;
		mAlarm.photoRealpathString = mPhotoRealPath;
		mAlarm.triggerMode = mTriggerMode;
		mAlarm.triggerTimer = mTriggerTimerId;
		mAlarm.volume = mRingVolume;
		mAlarm.earlyRing = mEarlyRing;
		mAlarm.snoozeCount = mSnoozeCount;
		mAlarm.ringDuration = mRingDuration;
		mAlarm.vibrate = mAlarmVibrate;
		mAlarm.ringInSilent = mRingInSilentMode;
		mAlarm.ringInPhoneCall = mRingInPhoneCall;
		mAlarm.ringTTs = mReadLableInRing;
		mAlarm.ringFadein = mRingFadeIn;
		mAlarm.ringLed = mRingLed;
		mAlarm.snoozeDuration = mSnoozeDuration;
		// After a time-view click (clickMark 0), every edited value is copied into mBundle under
		// m* keys, with the repeat days stored in their coded int form.
		int clickMark = mBundle.getInt("clickMark", 1);
		if (clickMark == 0) {
			SharedPreferences.Editor setEditor = mBundle.edit();
			setEditor.putInt("mdaysOfWeek", mRepeatPref.getDaysOfWeek()
					.getCoded());
			setEditor.putInt("textViewClickMark", 0);
			setEditor.putInt("mCategorys", mCategory);
			setEditor.putString("mPhotoRealPath", mPhotoRealPath);
			setEditor.putString("mIconUri", mIconUri);
			setEditor.putString("mLabelStr", mLabelStr);
			setEditor.putString("mAlarmUri", mAlarmUri.toString());
			setEditor.putLong("mRingDurations", mRingDuration);
			setEditor.putInt("mRingVolume", mRingVolume);
			setEditor.putBoolean("mAlarmVibrate", mAlarmVibrate);
			setEditor.putBoolean("mRingFadeIn", mRingFadeIn);
			setEditor.putBoolean("mRingInSilentMode", mRingInSilentMode);
			setEditor.putBoolean("mRingInPhoneCall", mRingInPhoneCall);
			setEditor.putBoolean("mReadLableInRing", mReadLableInRing);
			setEditor.putBoolean("mRingLed", mRingLed);
			setEditor.putInt("mTriggerMode", mTriggerMode);
			setEditor.putInt("mTriggerTimerId", mTriggerTimerId);
			setEditor.putLong("mEarlyRing", mEarlyRing);
			setEditor.putInt("mSnoozeCount", mSnoozeCount);
			setEditor.putLong("mSnoozeDuration", mSnoozeDuration);
			setEditor.commit();
		}

		// The database is written as follows: with both flags allowing it, which is the path
		// saveItem sets up, an id of -1 or 0 is inserted and any other id is updated. On every
		// other path only existing alarms are updated and a new one is not stored. For example, a
		// time-view click on a new alarm writes nothing to the database.
		int setItemMark = mBundle.getInt("setItemMark", 1);
		long time = 0;
		if ((clickMark != 0) && (setItemMark != 1)) {
			if (mAlarm.id == -1 || mAlarm.id == 0) {
				// Copies mAlarm.id back into mId after addAlarm, so a later save in this activity
				// uses it.
				time = Alarms.addAlarm(this, mAlarm);
				mId = mAlarm.id;
			} else {
				time = Alarms.setAlarm(this, mAlarm);
			}
		} else {
			if (mAlarm.id == -1 || mAlarm.id == 0) {
				mId = mAlarm.id;
			} else {
				time = Alarms.setAlarm(this, mAlarm);
			}

		}
		// Both flags are reset to 1 and committed, so each insert path needs a fresh saveItem or
		// time-view click. The return value is 0 when nothing was written.
		SharedPreferences.Editor setItemMarkEditor = mBundle.edit();
		setItemMarkEditor.putInt("setItemMark", 1);
		setItemMarkEditor.putInt("clickMark", 1);
		setItemMarkEditor.commit();
		return time;
	}

	private void deleteAlarm() {
		// Confirms before deleting. On OK it deletes by mId, removes the AlertActivity.ALARMID
		// preference, reopens the alarm list and closes this screen. Cancel only dismisses the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.delete_alarm))
				.setMessage(getString(R.string.delete_alarm_confirm))
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int w) {
								Alarms.deleteAlarm(AlarmClockEdit.this,
										mId);
								SharedPreferences.Editor editor = mSharedPreferences.edit();
								editor.remove(AlertActivity.ALARMID);
								editor.commit();
								Intent alarmIntent = new Intent(AlarmClockEdit.this,
										AlarmClock.class);
								AlarmClockEdit.this.startActivity(alarmIntent);
								AlarmClockEdit.this.finish();
							}
						}).setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Computes the next firing time with Alarms.calculateAlarm and shows how far away it is.
	 */
	public static void popAlarmSetToast(Context context, int hour, int minute,
			Alarm.DaysOfWeek daysOfWeek) {
		popAlarmSetToast(context, Alarms.calculateAlarm(hour, minute,
				daysOfWeek).getTimeInMillis());
	}

	/**
	 * @param context
	 *            app context
	 * @param timeInMillis
	 *            alarm time in milliseconds
	 */
	static void popAlarmSetToast(Context context, long timeInMillis) {
		String toastText = formatToast(context, timeInMillis);
		Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Formats the time left until the alarm with the alarm_set formats.
	 */
	static String formatToast(Context context, long timeInMillis) {
		// Splits the remaining milliseconds. For example, 93,900,000 ms gives 26 h and 5 min, so
		// days 1, hours 2 and minutes 5. The days, hours and minutes bits (1, 2, 4) give index 7.
		// A delta under one minute, or a negative one, gives index 0, so R.array.alarm_set must
		// hold eight formats.
		long delta = timeInMillis - System.currentTimeMillis();
		long hours = delta / (1000 * 60 * 60);
		long minutes = delta / (1000 * 60) % 60;
		long days = hours / 24;
		hours = hours % 24;
		String daySeq = (days == 0) ? "" : (days == 1) ? (days + " " + context
				.getString(R.string.days)) : (days + " " + context
				.getString(R.string.days));

		String minSeq = (minutes == 0) ? "" : (minutes == 1) ? (minutes + " "
				+ context.getString(R.string.minutes)) : (minutes + " " + context
				.getString(R.string.minutes));
		String hourSeq = (hours == 0) ? "" : (hours == 1) ? (hours + " "
				+ context.getString(R.string.hours)) : (hours + " " + context
				.getString(R.string.hours));

		boolean dispDays = days > 0;
		boolean dispHour = hours > 0;
		boolean dispMinute = minutes > 0;

		int index = (dispDays ? 1 : 0) | (dispHour ? 2 : 0)
				| (dispMinute ? 4 : 0);

		String[] formats = context.getResources()
				.getStringArray(R.array.alarm_set);

		return String.format(formats[index], daySeq, hourSeq, minSeq);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// Only RESULT_OK results are handled, and super.onActivityResult is called only in that
		// case.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 5555) {
				Bundle ringToneBack = new Bundle();
				ringToneBack = data.getExtras();

				mCategory = ringToneBack.getInt("mCategory");
				mLabelStr = ringToneBack.getString("mLabel");
				mIconUri = ringToneBack.getString("mIconUri");
				mPhotoRealPath = ringToneBack.getString("mPhotoRealPath");
				mCategoryPref.setSummary(mLabelStr);
			} else if (requestCode == 3333) {
				// The returned ring Alarm replaces mRingAlarm and its ring fields replace the
				// mirrors. It is not written to the database until the next save.
				mRingAlarm = (Alarm) data
						.getParcelableExtra("ringAlarm");

				mAlarmUri = mRingAlarm.alert;
				mRingVolume = mRingAlarm.volume;
				mRingDuration = mRingAlarm.ringDuration;
				mAlarmVibrate = mRingAlarm.vibrate;
				mRingInSilentMode = mRingAlarm.ringInSilent;
				mRingInPhoneCall = mRingAlarm.ringInPhoneCall;
				mReadLableInRing = mRingAlarm.ringTTs;
				mRingFadeIn = mRingAlarm.ringFadein;
				mRingLed = mRingAlarm.ringLed;
			} else if (requestCode == 7777) {
				Bundle advancedBundle = data.getExtras();
				mAdvancedAlarm = (Alarm) advancedBundle.getParcelable("alarm");

				mTriggerTimerId = mAdvancedAlarm.getTriggerTimer();
				mTriggerMode = mAdvancedAlarm.getTriggerMode();
				mEarlyRing = mAdvancedAlarm.earlyRing;
				// The early-ring summary here always uses hours, minutes and seconds. For example,
				// 300 s is shown as 0h 5m 0s rather than the five-minute label. The trigger and
				// snooze strings come from the result extras.
				int hour = (int) mEarlyRing / 3600;
				int min = (int) (mEarlyRing - hour * 3600) / 60;
				int sec = (int) mEarlyRing - hour * 3600 - min * 60;
				String earlyRingStr = hour + this.getString(R.string.h)
						+ min + this.getString(R.string.m)
						+ sec + this.getString(R.string.s);
				mSnoozeCount = mAdvancedAlarm.snoozeCount;
				mSnoozeDuration = mAdvancedAlarm.snoozeDuration;
				setAdvancedFeaturesSummary(advancedBundle.getString("mTriggerStr"), earlyRingStr, advancedBundle.getString("mSnoozeCountStr"), advancedBundle.getString("mSnoozeDurationStr"));
			}
			// The ring summary is rebuilt after every OK result. mRingAlarm is still the loaded
			// alarm unless the ring screen has returned.
			setRingtoneSummary(mRingAlarm);
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	 @Override
		protected void onRestart() {
			super.onRestart();
			// A changed 12/24-hour setting is picked up here but affects only a later
			// setContentView call.
			is24hours = mSharedPreferences.getBoolean("time_format", true);
		}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the screen wake lock that onResume may have acquired, keeping acquire and
		// release paired across the visible lifetime.
		AlarmAlertWakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Boolean isKeepScreenOn = mSharedPreferences.getBoolean(
				"keep_screen_on", false);
		if (isKeepScreenOn) {
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}

	}
	
	/**
	 * setItemMark is committed as 0 before saveAlarm so that saveAlarm takes the insert-or-update
	 * path. A toast shows the time left only when the alarm is enabled, and then the alarm list
	 * opens and this screen closes.
	 */
	private void saveItem() {
		Bundle b = getIntent().getExtras();
		int hourr = b.getInt("hour");
		int minutee = b.getInt("minute");

		SharedPreferences.Editor setItemMarkEditor = mBundle.edit();
		setItemMarkEditor.putInt("setItemMark", 0);
		setItemMarkEditor.commit();
		saveAlarm();
		if (mEnableAlarm) {
			popAlarmSetToast(this, hourr, minutee, mRepeatPref
					.getDaysOfWeek());
		}
		Intent alarmListIntent = new Intent(this, AlarmClock.class);
		startActivity(alarmListIntent);
		finish();
		
	}

}
