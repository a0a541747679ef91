/*
 * Preference screen that edits an alarm's advanced options: trigger timer, early ring, snooze
 * count and snooze duration. onCreate reads an Alarm from the launching intent into fields, and
 * setValue turns those fields into preference summaries. Each click opens a dialog whose listener
 * updates the matching field, its summary string and the list adapter. Back press packs the fields
 * and summary strings into a result intent. Early ring and snooze duration are held in seconds,
 * and the dialogs work in minutes.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.mytimepickerdialog.NumDialog;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

/**
 * Fields are filled by initIntent before any dialog runs, so the dialogs and setResultValue must
 * not be reached before onCreate finishes.
 */
public class AlarmAdvancedSetting extends PreferenceActivity {
	private Preference mTriggerPref;
	private Preference mSnoozeCountPref;
	private Preference mEarlyRingPref;
	private Preference mSnoozeDurationPref;

	/**
	 * Only used as the source of the initial values; the result is built from the individual
	 * fields, not from this object.
	 */
	private Alarm mAlarm;

	private int mTriggerTimer;
	private int mTriggerMode;
	/**
	 * Early ring offset in seconds; 0 means ring on time, and 60, 180, 300 and 600 match the list
	 * presets.
	 */
	private long mEarlyRing;
	/**
	 * 0 shows as no repeat and 10000 shows as always; any other value is shown as a count.
	 */
	private int mSnoozeCount;
	/**
	 * Snooze length in seconds, divided by 60 to look up the snooze-time entry.
	 */
	private long mSnoozeDuration;
	/**
	 * The four strings mirror the current summaries and are returned with the result so the caller
	 * can show them without recomputing.
	 */
	private String mTriggerStr;
	private String mEarlyRingStr;
	private String mSnoozeCountStr;
	private String mSnoozeDurationStr;

	private SharedPreferences mSharedPreferences;
	private BaseAdapter mAdvancedAdapter;
	private Toolbar toolbar;
	private Timers4Me timers4Me;

	/**
	 * Selects which mapping getDialogItemPosition uses.
	 */
	public static final int EARLY_RING_DIALOG = 1;
	public static final int SNOOZE_COUNT_DIALOG = 2;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		// The theme is set before super.onCreate so the activity's views are created with it.
		setTheme(ThemeSettings.getTheme());
		super.onCreate(savedInstanceState);
		// The XML must define screens with the keys looked up in findViews, otherwise the casts or
		// later setSummary calls fail.
		addPreferencesFromResource(R.xml.alarm_advanced_prefs);

		timers4Me = (Timers4Me) getApplicationContext();
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);

		// Order matters: views must exist before setValue writes summaries, and initIntent must
		// fill the fields setValue reads.
		findViews();
		initIntent();
		setValue();
	}

	@Override
	public void setContentView(int layoutResID) {

		// Any layout passed here is nested inside content_wrapper under a toolbar, so the
		// preference list keeps its own layout while gaining a title bar.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.settings_toolbar, new LinearLayout(this), false);
		toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar_title_color));
		toolbar.setTitle(getResources().getString(R.string.advanced_features));

		//使用工具类更改状态栏颜色
		if(ThemeSettings.themeID){
			// Toolbar and status bar take the actionbar color when themeID is true and
			// actionbar_night otherwise; the status bar color is only set on KitKat and later.
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
		}

		else {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.actionbar_night));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
		}



		// The requested layout is inflated straight into the wrapper, and the whole tree then
		// becomes the window content.
		ViewGroup contentWrapper = (ViewGroup) contentView
				.findViewById(R.id.content_wrapper);
		LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
		getWindow().setContentView(contentView);

	}

	private void findViews() {
		mTriggerPref = (PreferenceScreen) findPreference("trigger");
		mSnoozeCountPref = (PreferenceScreen) findPreference("snooze_count");
		mEarlyRingPref = (PreferenceScreen) findPreference("early_ring");
		mSnoozeDurationPref = (PreferenceScreen) findPreference("snooze_duration");
		PreferenceScreen timerSettingPref = (PreferenceScreen) findPreference("alarm_advanced");
		// The root adapter is kept so notifyDataSetChanged can redraw summaries changed from
		// dialog listeners.
		mAdvancedAdapter = (BaseAdapter) timerSettingPref.getRootAdapter();
	}

	/**
	 * Read the alarm settings passed in the intent
	 */
	private void initIntent() {
		Intent intent = getIntent();
		// Requires the intent to carry extras with an "alarm" parcelable; without them this line
		// throws and the screen cannot open.
		mAlarm = intent.getExtras().getParcelable("alarm");
		mTriggerTimer = mAlarm.getTriggerTimer();
		mTriggerMode = mAlarm.getTriggerMode();

		mEarlyRing = mAlarm.earlyRing;
		mSnoozeCount = mAlarm.snoozeCount;
		mSnoozeDuration = mAlarm.snoozeDuration;
	}

	/**
	 * Update the summaries
	 */
	private void setValue() {
		// Trigger Timer
		if (mTriggerMode == 1) {
			String strTriggerInfo;
			// Trigger mode 1 means another timer, identified by mTriggerTimer, is looked up in the
			// database to build the summary.
			int triggerid = mTriggerTimer;
			Cursor triggerCursor = null;
			AlarmInfo triggerAlarminfo = null;

			try {
				triggerCursor = timers4Me.myDataBaseAdapter.fetchTimerData(triggerid);
				triggerAlarminfo = new AlarmInfo(this, triggerCursor);
				strTriggerInfo = formateTriggerTimerInfo(triggerAlarminfo);
				mTriggerPref.setSummary(getString(R.string.trigger) + ": "
						+ strTriggerInfo);
				mTriggerStr = getString(R.string.trigger) + ": "
						+ strTriggerInfo;
			} catch (Exception e) {
				// Any failure while reading or formatting the trigger timer falls back to never
				// and clears both mode and id, so the result sent back also drops the trigger.
				mTriggerPref.setSummary((CharSequence) getString(R.string.never));
				mTriggerStr = getString(R.string.never);
				mTriggerMode = 0;
				mTriggerTimer = 0;
			}

		} else {
			mTriggerPref.setSummary((CharSequence) getString(R.string.never));
			mTriggerStr = getString(R.string.never);
		}
		// Early Ring
		int earlyTime = (int) mEarlyRing / 60;
		// Seconds are turned into whole minutes by integer division, for example 150 s gives 2,
		// which is not a preset and so uses the h/m/s form.
		mEarlyRingStr = setEarlyringPation(earlyTime);
		mEarlyRingPref.setSummary((CharSequence) mEarlyRingStr);
		// Snooze Count
		if (mSnoozeCount == 10000) {
			// 10000 is the value stored for always, matching getSnoozeCount index 4.
			mSnoozeCountPref.setSummary((CharSequence) getResources()
					.getString(R.string.always));
			mSnoozeCountStr = getString(R.string.always);
		} else if (mSnoozeCount == 0) {
			mSnoozeCountPref.setSummary((CharSequence) getResources()
					.getString(R.string.no_repeat));
			mSnoozeCountStr = getString(R.string.no_repeat);
		} else {
			if (mSnoozeCount == 1) {
				mSnoozeCountStr = getString(R.string.one_times);
			} else {
				mSnoozeCountStr = mSnoozeCount + " " + getString(R.string.times);
			}
			mSnoozeCountPref.setSummary((CharSequence) mSnoozeCountStr);
		}
		// Snooze Duration
		mSnoozeDurationStr = getString(EnumManager.SnoozeTime
				.getSnoozeTimeString(EnumManager.SnoozeTime
						.getSnoozePosition((int) (mSnoozeDuration / 60))));
		// The snooze length in minutes is mapped to a list position and then to a string resource
		// id.
		mSnoozeDurationPref
				.setSummary((CharSequence) (mSnoozeDurationStr));

	}

	private String formateTriggerTimerInfo(AlarmInfo triggerAlarmInfo) {
		String strTriggerInfo;
		// Total time is in seconds; for 90061 s this gives day 1, hour 25-24=1, minute 1501%60=1,
		// second 1.
		int totalTime = triggerAlarmInfo.getTotalTime();
		int day = totalTime / 86400;
		int hour = (totalTime / 3600) - (day * 24);
		int minute = (totalTime / 60) % 60;
		int second = totalTime % 60;
		strTriggerInfo = triggerAlarmInfo.getMessage()
				+ "("
				+ TimeFormatter.getTotalTimeTest(day, hour, minute, second,
				this) + ")";
		return strTriggerInfo;
	}

	/**
	 * set the String of EarlyRing
	 * 
	 * @param earlyTime
	 */
	private String setEarlyringPation(int earlyTime) {
		String earlyRingStr;
		// Preset minute values get fixed strings; every other value is shown as hours, minutes and
		// seconds.
		if (earlyTime == 0) {
			mEarlyRingPref.setSummary((CharSequence) getResources().getString(
					R.string.on_time));
			earlyRingStr = getString(R.string.on_time);
		} else if (earlyTime == 1) {
			mEarlyRingPref.setSummary((CharSequence) getResources().getString(
					R.string.m1_minute));
			earlyRingStr = getString(R.string.m1_minute);

		} else if (earlyTime == 3) {
			mEarlyRingPref.setSummary((CharSequence) getResources().getString(
					R.string.m3_minute));
			earlyRingStr = getString(R.string.m3_minute);
		} else if (earlyTime == 5) {
			mEarlyRingPref.setSummary((CharSequence) getResources().getString(
					R.string.m5_minute));
			earlyRingStr = getString(R.string.m5_minute);
		} else if (earlyTime == 10) {
			mEarlyRingPref.setSummary((CharSequence) getResources().getString(
					R.string.m10_minute));
			earlyRingStr = getString(R.string.m10_minute);
		} else {
			// The split uses the field mEarlyRing, not the earlyTime argument, so seconds are
			// kept; for 3725 s this gives 1 h 2 m 5 s.
			int hour = (int) mEarlyRing / 3600;
			int min = (int) (mEarlyRing - (hour * 3600)) / 60;
			int sec = (int) mEarlyRing - (hour * 3600) - (min * 60);
			earlyRingStr =  hour + getString(R.string.h) + " "
					+  min + getString(R.string.m) + " " + sec
					+ getString(R.string.s);
			mEarlyRingPref.setSummary((CharSequence) earlyRingStr);
		}
		return earlyRingStr;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Unknown keys fall through the switch and only trigger the adapter refresh and the
		// superclass call.
		String key = preference.getKey();
		switch (key) {
		case "trigger":
			// The trigger preference is not editable here; clicking it only shows a notice.
			Toast.makeText(this, getString(R.string.cannot_use_notice),
					Toast.LENGTH_LONG).show();
			break;
		case "early_ring":
			// Dialogs are shown without blocking, so the refresh below runs before any choice;
			// each dialog listener refreshes the adapter again after changing a value.
			openEarlyDialog();
			break;
		case "snooze_count":
			openSnoozeDialog();
			break;
		case "snooze_duration":
			showSnoozeDurationDialog();
			break;
		}

		// 更新 ListView
		mAdvancedAdapter.notifyDataSetChanged();

		// Delegating keeps the framework's default handling, such as opening nested preference
		// screens.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	// Early ring / snooze count array position
	public static int getDialogItemPosition(int min, int whichDialog) {
		// Returns 0 when whichDialog is neither constant.
		int i = 0;
		// Minute values map to list indices 0 to 4, and any other value maps to 5, the custom
		// entry; for example 2 minutes gives 5.
		if (whichDialog == EARLY_RING_DIALOG) {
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
			}
		} else if (whichDialog == SNOOZE_COUNT_DIALOG) {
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
			}
		}
		return i;
	}

	/**
	 * Inverse of the snooze-count mapping: list index to stored count, with 10000 for always.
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
		// Index 5 is the custom entry, so the current count is returned unchanged until the custom
		// dialog sets a new one.
		case 5:
			break;
		// Any index outside 0 to 5 resets the count to 0.
		default:
			count = 0;
		}
		return count;
	}

	/**
	 * open a Dialog of EarlyList
	 */
	public void openEarlyDialog() {
		// The cast applies before the division, so the seconds are converted to whole minutes as
		// in setValue.
		int position = getDialogItemPosition((int) mEarlyRing / 60,
				EARLY_RING_DIALOG);
		AlertDialog.Builder earlyRingDialog = new AlertDialog.Builder(this);
		earlyRingDialog.setTitle(getString(R.string.early_ring));
		earlyRingDialog.setSingleChoiceItems(R.array.early_ring, position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Indices 0 to 4 store the preset in seconds, for example index 2 stores
						// 180; index 5 leaves mEarlyRing unchanged and opens the custom picker
						// instead.
						if (which == 0) {
							mEarlyRing = 0;
							mEarlyRingStr = getString(R.string.on_time);
							mEarlyRingPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.on_time));
						} else if (which == 1) {
							mEarlyRing = 1 * 60;
							mEarlyRingStr = getString(R.string.m1_minute);
							mEarlyRingPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.m1_minute));
						} else if (which == 2) {
							mEarlyRing = 3 * 60;
							mEarlyRingStr = getString(R.string.m3_minute);
							mEarlyRingPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.m3_minute));
						} else if (which == 3) {
							mEarlyRing = 5 * 60;
							mEarlyRingStr = getString(R.string.m5_minute);
							mEarlyRingPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.m5_minute));
						} else if (which == 4) {
							mEarlyRing = 10 * 60;
							mEarlyRingStr = getString(R.string.m10_minute);
							mEarlyRingPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.m10_minute));
						} else if (which == 5) {
							// custom Dialog
							earlyRingCustomDiaLog();
						}

						// 更新 ListView
						mAdvancedAdapter.notifyDataSetChanged();

						// The list dialog closes right after a choice, so a single tap both
						// selects and confirms.
						dialog.cancel();
					}
				});

		// Cancel has no listener, so dismissing leaves every field unchanged.
		earlyRingDialog.setNegativeButton(R.string.cancel, null).show();

	}

	/**
	 * Show the custom DiaLog
	 */
	private void earlyRingCustomDiaLog() {
		// ISEARLYRING is written as true before the NumDialog is created and shown, and set back
		// to false after show() returns.
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		SharedPreferences.Editor dateEditor = mSharedPreferences.edit();
		dateEditor.putBoolean(Preferences.ISEARLYRING, true);
		dateEditor.commit();
		// The picker works in hours, minutes and seconds, and its callback hands them back as
		// strings.
		NumDialog numberDialog = new NumDialog(this);
		numberDialog.setDateFormat(NumDialog.HOUR_MIN_SECOND);
		numberDialog.show();
		numberDialog.setOnclickLinsterDialog(new NumDialog.OnclickLinsterDialog() {

			@Override
			public void choseDate(String mDatetime1, String mDatetime2,
					String mDatetime3) {
				// 得到 小时 分钟 秒
				int hour = Integer.parseInt(mDatetime1);
				// The picker strings are parsed as integers; input that is not numeric would throw
				// here.
				int min = Integer.parseInt(mDatetime2);
				int sec = Integer.parseInt(mDatetime3);
				// 转换成秒
				int earlyRing = hour * 60 * 60 + min * 60 + sec;

				// Stored in seconds, for example 1 h 2 m 5 s becomes 3600+120+5=3725.
				mEarlyRing = earlyRing;
				mEarlyRingStr = hour + getString(R.string.h) + " "
						+ min + getString(R.string.m)
						+ " " + sec + getString(R.string.s);
				mEarlyRingPref
						.setSummary((CharSequence) mEarlyRingStr);
				mAdvancedAdapter.notifyDataSetChanged();
			}
		});

		// This reset runs right after show(), without waiting for the choseDate callback.
		mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
		SharedPreferences.Editor dateEditorTemp = mSharedPreferences.edit();
		dateEditorTemp.putBoolean(Preferences.ISEARLYRING, false);
		dateEditorTemp.commit();
	}

	/**
	 * Open a Dialog of snooze count
	 */
	public void openSnoozeDialog() {
		// The current count, such as 10000, selects its row; counts without a preset select the
		// custom row.
		int position = getDialogItemPosition(mSnoozeCount, SNOOZE_COUNT_DIALOG);
		AlertDialog.Builder snoozeDialog = new AlertDialog.Builder(this);
		snoozeDialog.setTitle(getString(R.string.snooze_count));
		snoozeDialog.setSingleChoiceItems(R.array.snooze_count, position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Called before the branch so indices 0 to 4 already hold their new count
						// when the summary is built.
						mSnoozeCount = getSnoozeCount(which, mSnoozeCount);
						if (which == 4) { // always
							mSnoozeCountStr = getString(R.string.always);
							mSnoozeCountPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.always));
						} else if (which == 0) { // no repeat
							mSnoozeCountStr = getString(R.string.no_repeat);
							mSnoozeCountPref
									.setSummary((CharSequence) getResources()
											.getString(R.string.no_repeat));
						} else if (which == 5) { // custom count
							// The count keeps its previous value until the custom dialog's OK
							// button stores a new one.
							snoozeCountCustomDialog();
						} else {
							// Only counts 1, 3 and 5 reach here; 1 uses the singular string.
							mSnoozeCountStr = mSnoozeCount
									+ getString(R.string.times);
							if (mSnoozeCount == 1) {
								mSnoozeCountStr = getString(R.string.one_times);
							}
							mSnoozeCountPref
									.setSummary((CharSequence) mSnoozeCountStr);
						}
						// 更新 ListView
						mAdvancedAdapter.notifyDataSetChanged();

						dialog.cancel();
					}
				});

		snoozeDialog.setNegativeButton(R.string.cancel, null).show();
	}

	private void snoozeCountCustomDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(
				R.layout.custom_number_picker_dialog,
				(ViewGroup) findViewById(R.id.custom_number_picker_dialog));
		final CustomNumberPicker picker = (CustomNumberPicker) layout
				.findViewById(R.id.custom_number_picker);

		new AlertDialog.Builder(this)
				.setView(layout)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The picker supplies two digits that are joined into one number,
								// for example tens 2 and ones 5 give 25.
								final int numTens = picker.getNumberTens();
								final int numOnes = picker.getNumberOnes();
								picker.setNumber(numTens, numOnes);
								// A custom count of 0 is shown as no repeat, the same as the
								// list's first entry.
								final int number = numTens * 10 + numOnes;
								mSnoozeCount = number;
								if (mSnoozeCount == 0) {
									mSnoozeCountStr = getString(R.string.no_repeat);
									mSnoozeCountPref.setSummary(mSnoozeCountStr);
								} else {
									mSnoozeCountStr = mSnoozeCount
											+ getString(R.string.times);
									mSnoozeCountPref.setSummary(mSnoozeCountStr);
								}
								mAdvancedAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).show();

	}

	/**
	 * Open a Dialog of snooze duration
	 */
	protected void showSnoozeDurationDialog() {
		// The stored seconds are turned into minutes to preselect the matching row.
		int position = EnumManager.SnoozeTime
				.getSnoozePosition((int) (mSnoozeDuration / 60));

		AlertDialog.Builder snoozeDurationDialog = new AlertDialog.Builder(this);
		snoozeDurationDialog.setSingleChoiceItems(
				R.array.array_snooze_duration, position,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The list index is mapped back to minutes by EnumManager, then stored as
						// seconds.
						int time = EnumManager.SnoozeTime.getSnoozeTime(which);
						// For example, an entry of 10 minutes is stored as 600.
						mSnoozeDuration = time * 60;
						mSnoozeDurationStr = getString(EnumManager.SnoozeTime
								.getSnoozeTimeString(which));
						mSnoozeDurationPref
								.setSummary(EnumManager.SnoozeTime
										.getSnoozeTimeString(which));

						// 更新 ListView
						mAdvancedAdapter.notifyDataSetChanged();

						dialog.cancel();
					}
				});

		snoozeDurationDialog.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * set the result value
	 */
	private void setResultValue() {
		// Only the five values edited or read here go into a fresh Alarm, together with the four
		// summary strings.
		Intent intent = new Intent(this, TimerEditAdvanced.class);
		Bundle bundle = new Bundle();
		// The caller gets these values only through this result, so every edit on this screen
		// depends on it.
		Alarm alarm = new Alarm();
		alarm.setTriggerTimer(mTriggerTimer);
		alarm.setTriggerMode(mTriggerMode);

		alarm.earlyRing = mEarlyRing;
		alarm.snoozeCount = mSnoozeCount;
		alarm.snoozeDuration = mSnoozeDuration;

		// Keys must match the names the receiving activity reads from its extras.
		bundle.putParcelable("alarm", alarm);
		bundle.putString("mTriggerStr", mTriggerStr);
		bundle.putString("mEarlyRingStr", mEarlyRingStr);
		bundle.putString("mSnoozeCountStr", mSnoozeCountStr);
		bundle.putString("mSnoozeDurationStr", mSnoozeDurationStr);

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives it; leaving by any other path
		// sends no result from this code.
		setResultValue();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is taken only when the keep_screen_on preference is on.
		if (mSharedPreferences.getBoolean("keep_screen_on", false)) {
			/* keep the screen on while this screen is shown */
			AlarmAlertWakeLock.acquireScreenWakeLock(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock is released on every pause, whether or not onResume acquired it.
		AlarmAlertWakeLock.release();
	}
}
