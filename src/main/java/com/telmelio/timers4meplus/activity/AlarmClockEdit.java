/*
 * Edits one alarm on a preference screen. onCreate loads an existing alarm by the alarm_id extra,
 * or builds a new one from today's date and app-wide defaults, then copies its settings into the
 * activity's fields. Four preference rows open sub-screens with startActivityForResult, and
 * onActivityResult copies each returned Alarm back into those fields and refreshes the row
 * summaries; repeat and advanced results are saved at once. saveAlarm turns the fields into a
 * fresh Alarm and adds or updates it through AlarmUtils, while saveAndExit also shows a time-left
 * toast and returns to AlarmClock. The repeat date and rule fields are static, so every instance
 * shares them and they outlive the activity until the next onCreate overwrites them.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.AlarmClockEditClickListener;
import app.ui.AlarmClockEditTask;
import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.MultiDialogClickListener;
import app.ui.RuleLoaderCallback;

import app.alarm.ActivityStack;
import app.alarm.Alarm;
import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmUtils;
import app.alarm.DaysOfWeek;

import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.SnoozeOption;
import app.timer.ThemeColors;

import ads.AdSessionHelper;
import androidx.core.content.ContextCompat;
import alarm.player.AlarmPlayer;
import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmClockEdit extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	public static final String TAG="AlarmClockEdit";
	/**
	 * Seconds between snoozes; the app-wide default is read as minutes and multiplied by 60, and
	 * the summary divides by 60 again to pick a SnoozeOption position.
	 */
	public long snoozeDuration;
	/**
	 * Category value stored with the alarm; replaced by the category screen's result (request
	 * 5555) and by the loaded alarm in onCreate.
	 */
	public int category = Category.ALARM.getValue();
	public String triggerText;
	public int triggerTimerId;
	public int triggerMode;
	/**
	 * Used as a count of seconds: formatDuration receives it divided by 60 as whole minutes and
	 * undivided as the seconds to split.
	 */
	public long earlyRingMillis;
	/**
	 * Snooze repeat count; 10000 is shown as snooze indefinitely, 0 as no repeat, 1 as once, any
	 * other value as "N times".
	 */
	public int snoozeCount;
	/**
	 * Ring length in seconds, copied to and from extraFour.
	 */
	public long ringDuration;
	public String durationText;
	public String snoozeText;
	public TextView timeView;
	public String timeText;
	public String iconUri;
	public String photoPath;
	public String label;
	public Uri ringUri;
	/**
	 * Ring volume as a percentage; a Silent ringtone forces 0, and a value of 0 or below is saved
	 * as 100.
	 */
	public int ringVolume;
	public boolean vibrate;
	public boolean ringInSilentMode;
	public boolean ringInPhoneCall;
	public boolean readLabelInRing;
	public boolean ringFadeIn;
	public boolean ringLed;
	/**
	 * Stored in the alarm's vibrate field, while the vibrate flag below goes to the alarm's
	 * enabled field; onCreate reads both back the same crossed way, so each value round-trips
	 * unchanged. saveAndExit shows a toast only when this is true.
	 */
	public boolean enabled = false;
	/**
	 * One static handler shared by all instances; onPreferenceChange posts its task here instead
	 * of running it inside the preference callback.
	 */
	public static final Handler handler = new Handler();
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public int hour;
	public int minute;
	/**
	 * Id of the alarm being edited; -1 or 0 means it is not stored yet, and saveAlarm then adds it
	 * instead of updating it.
	 */
	public int alarmId;
	/**
	 * The selected date uses a 1-based month; all three at 0 make saveAlarm substitute today's
	 * date.
	 */
	public static int selectedYear;
	public static int selectedMonth;
	public static int selectedDay;
	/**
	 * Static repeat settings, so a new instance sees the previous one's values until onCreate
	 * copies the loaded alarm over them.
	 */
	public static int repeatMode;
	public static int definedRepeatMode;
	public static int repeatInterval;
	public static int monthRepeatMode;
	public static int endTimeMode;
	public static long endTimeMillis;
	public static int repeatTimes;
	public static DaysOfWeek repeatDays;
	public static long nextAlarmTime;
	
	/**
	 * App-wide settings file, also passed to AlarmUtils when persisting and computing the next
	 * trigger.
	 */
	public SharedPreferences prefs;
	public Alarm alarm;
	public boolean use24HourFormat;

	public Timers4MePlus app;
	public boolean timePickerShown;
	public boolean autoShowTimePicker;
	/**
	 * Guards finishEditing so that a second back press or a repeated callback does not reset state
	 * or destroy the activity twice.
	 */
	public boolean exiting = false;

	public Toolbar toolbar;
	public Preference categoryPref;
	public Preference advancedRepeatPref;
	public Preference ringPref;
	public Preference advancedFeaturesPref;
	/**
	 * Three Alarm references that start as the same object as alarm in onCreate; each is replaced
	 * independently when its sub-screen returns a new parcel.
	 */
	public Alarm ringSettingAlarm;
	public Alarm advancedAlarm;
	public Alarm repeatAlarm;
	/**
	 * Separate preferences file holding the edit-screen flags (clickMark, setItemMark,
	 * pickerDisplayMark) and the field snapshot that saveAlarm writes.
	 */
	public SharedPreferences statePrefs;


	/**
	 * Acquired in onResume when keep_screen_on is set and released in every onPause.
	 */
	public final AlarmManagerHelper screenKeeper = new AlarmManagerHelper(12, false);
	
	/**
	 * Maps a stored repeat value to a list position 0 to 5. The two tables differ only in the
	 * fifth entry: token 1 maps 10 to 4, token 2 maps 10000 to 4. Any unlisted value gives 5, and
	 * any other token gives 0; for example token 2 with 10000 gives 4, and token 1 with 10000
	 * gives 5.
	 */
	public static int toRepeatIndex(int repeatDay, int token) {
		if (token == 1) {
			switch (repeatDay) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 2;
			case 5:
				return 3;
			case 10:
				return 4;
			default:
				return 5;
			}
		} else if (token == 2) {
			switch (repeatDay) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 3:
				return 2;
			case 5:
				return 3;
			case 10000:
				return 4;
			default:
				return 5;
			}
		}
		return 0;
	}
	
	public static void showTimeLeftToast(long timeMillis, Context context) {
		// Splits the remaining time into whole days, hours and minutes, dropping seconds. For
		// example, 90,061,000 ms left gives 25 hours and 1 minute, then 1 day and 1 hour.
		long timeLeft = timeMillis - System.currentTimeMillis();
		long diffHours = timeLeft / 1000 / 60 / 60;
		long diffMins = timeLeft / 1000 / 60 % 60;
		long diffDays = diffHours / 24;
		diffHours = diffHours % 24;
		
		// Each part is blank when its count is zero, so the chosen format can leave it out.
		String days = diffDays == 0 ? "" : diffDays + " " + context.getString(R.string.day);
		String hours = diffHours == 0 ? "" : diffHours + " " + context.getString(R.string.hour);
		String minutes = diffMins == 0 ? "" : diffMins + " " + context.getString(R.string.minute);
		
		boolean hasDays = diffDays > 0;
		boolean hasHours = diffHours > 0;
		boolean hasMinutes = diffMins > 0;
		
		// A 3-bit index picks one of the format strings: bit 0 for days, bit 1 for hours, bit 2
		// for minutes. In the example above all three are set, so the index is 7, which needs an
		// array of at least eight entries. Under a minute left, or a time already past, sets no
		// bit and uses entry 0.
		int cases = 0;
		cases |= hasDays ? 1 : 0;
		cases |= hasHours ? (1 << 1) : 0;
		cases |= hasMinutes ? (1 << 2) : 0;
		
		String[] alarmTimeLefts = context.getResources().getStringArray(R.array.alarm_time_lefts);
		String formatStr = alarmTimeLefts[cases];

		Toast.makeText(context, String.format(formatStr, days, hours, minutes),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Finds when a saved alarm will next ring and shows the time-left toast for it, trying a
	 * future createdTime first, then the custom repeat rule, then weekly days, and finally the
	 * next plain time of day. A null alarm shows nothing.
	 */
	public static void showNextRingToast(Context context, Alarm ring, SharedPreferences prefs) {
		if (ring == null)
			return;
		long currentTimeMillis = System.currentTimeMillis();
		long alarmTime;
		if (ring.createdTime > currentTimeMillis) {
			// next ring is to the specified date
			alarmTime = ring.createdTime;
			showTimeLeftToast(alarmTime, context);
			return;
		} else {
			// in case the next ring time is just now, we need to get next day
			// for it:
			Calendar tempCal = AlarmUtils.nextTriggerTime(ring, Calendar.getInstance(), prefs);
			if (tempCal != null) {
				// custom repeat
				showTimeLeftToast(tempCal.getTimeInMillis(), context);
				return;
			}
			if (ring.days != null && ring.days.hasDays()) {
				// repeat by weekly
				Calendar next = AlarmUtils
						.nextTimeOfDayWithDays(ring.hour, ring.minute, ring.days);
				alarmTime = next.getTimeInMillis();
				showTimeLeftToast(alarmTime, context);
				return;
			} else {
				// repeat by daily or never
				Calendar next = AlarmUtils.nextTimeOfDay(ring.hour, ring.minute);
				alarmTime = next.getTimeInMillis();
				showTimeLeftToast(alarmTime, context);
				return;
			}
		}
	}
	
	public String formatTriggerLabel(AlarmInfo rTimer) {
		// totalTime is in seconds. For example, 90061 gives 1 day, 25 - 24 = 1 hour, 1501 % 60 = 1
		// minute and 1 second, appended in brackets after the timer's message.
		int leftTimeInSeconds = rTimer.totalTime;
		int leftTimeDays = leftTimeInSeconds / 3600 / 24;
		int leftTimeHours = leftTimeInSeconds / 3600 - leftTimeDays * 24;
		int leftTimeMinutes = leftTimeInSeconds / 60 % 60;
		int leftTimeSeconds = leftTimeInSeconds % 60;
		
		StringBuilder dstStr = new StringBuilder();
		dstStr.append(rTimer.message).append("(")
				.append(DateTimeFormats.formatDhms(leftTimeDays, leftTimeHours, leftTimeMinutes, leftTimeSeconds, this))
				.append(")");
		return dstStr.toString();
	}

	/**
	 * Leaves without saving: it clears clickMark and pickerDisplayMark in statePrefs, then lets
	 * ActivityStack destroy the activity. Because clickMark becomes 0, the next saveAlarm in any
	 * instance also writes the field snapshot.
	 */
	public void finishEditing() {
		if (exiting) {
			return;
		}
		exiting = true;
		SharedPreferences.Editor statePrefs = this.statePrefs.edit();
		statePrefs.putInt("clickMark", 0);
		statePrefs.putInt("pickerDisplayMark", 0);
		statePrefs.apply();
		ActivityStack.destroyActivity(this);
	}


	/**
	 * Builds a new Alarm from the current fields instead of changing the loaded one, so every
	 * setting must be copied here or it is lost on save. Returns the time reported by addAlarm or
	 * updateAlarm.
	 */
	public long saveAlarm() {
		final long time;
		Calendar cal = Calendar.getInstance();


		// All-zero date fields mean no date was picked, so today's date is used, with Calendar's
		// 0-based month turned to 1-based.
		if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
			selectedYear = cal.get(Calendar.YEAR);
			selectedMonth = cal.get(Calendar.MONTH) + 1;
			selectedDay = cal.get(Calendar.DATE);
		}
		final Alarm mAlarm = new Alarm();
		mAlarm.extraEleven = selectedYear;
		mAlarm.extraTwelve = selectedMonth;
		mAlarm.extraThirteen = selectedDay;
		int localEndTimeMode=endTimeMode;
		// An end mode of 0 or below is normalised to 1, which updateRepeatSummary shows as never,
		// and the static field is brought in line so the snapshot and later screens agree.
		if(endTimeMode<=0){
			localEndTimeMode=1;
		}
		if (endTimeMode != localEndTimeMode) {
			endTimeMode = localEndTimeMode;
		}
		mAlarm.id = alarmId;
		mAlarm.vibrate = enabled;
		mAlarm.hour = hour;
		mAlarm.minute = minute;
		mAlarm.days = repeatDays;
		mAlarm.label = label;
		mAlarm.ringtone = ringUri;
		mAlarm.category = category;
		mAlarm.imagePath = iconUri;
		mAlarm.txt = photoPath;
		mAlarm.volume = triggerMode;
		mAlarm.par_ru = triggerTimerId;

		// The same volume rules as the ring result in onActivityResult: a Silent ringtone stores
		// 0, a non-positive volume stores 100, and anything else is kept as the percentage.
		if (ringUri != null && "Silent".equals(ringUri.toString())) {
			mAlarm.alertType = 0;
		} else if (ringVolume <= 0) {
			mAlarm.alertType = 100;
		} else {
			mAlarm.alertType = ringVolume;
		}
		mAlarm.extraTwo = earlyRingMillis;
		mAlarm.extraThree = snoozeCount;
		mAlarm.extraFour = ringDuration;
		mAlarm.enabled = vibrate;
		mAlarm.extraFive = ringInSilentMode;
		mAlarm.extraSix = ringInPhoneCall;
		mAlarm.extraSeven = readLabelInRing;
		mAlarm.extraEight = ringFadeIn;
		mAlarm.extraNine = ringLed;
		mAlarm.extraTen = snoozeDuration;
		mAlarm.extraFourteen = repeatMode;
		mAlarm.extraFifteen = definedRepeatMode;
		mAlarm.extraSixteen = repeatInterval;
		mAlarm.extraSeventeen = monthRepeatMode;
		mAlarm.extraEighteen = localEndTimeMode;
		mAlarm.extraNineteen = endTimeMillis;
		mAlarm.extraTwenty = repeatTimes;

		// clickMark defaults to 1 and is set back to 1 at the end of every save, so the snapshot
		// below is written only after finishEditing has set it to 0.
		if (statePrefs.getInt("clickMark", 1) == 0) {
			SharedPreferences.Editor statePrefs = this.statePrefs.edit();
			statePrefs.putInt("mdaysOfWeek", repeatDays.mask);
			statePrefs.putInt("textViewClickMark", 0);
			statePrefs.putInt("mCategorys", category);
			statePrefs.putString("mPhotoRealPath", photoPath);
			statePrefs.putString("mIconUri", iconUri);
			statePrefs.putString("mLabelStr", label);
			statePrefs.putString("mAlarmUri", ringUri.toString());
			statePrefs.putLong("mRingDurations", ringDuration);
			statePrefs.putInt("mRingVolume", ringVolume);
			statePrefs.putBoolean("mAlarmVibrate", vibrate);
			statePrefs.putBoolean("mRingFadeIn", ringFadeIn);
			statePrefs.putBoolean("mRingInSilentMode", ringInSilentMode);
			statePrefs.putBoolean("mRingInPhoneCall", ringInPhoneCall);
			statePrefs.putBoolean("mReadLableInRing", readLabelInRing);
			statePrefs.putBoolean("mRingLed", ringLed);
			statePrefs.putInt("mTriggerMode", triggerMode);
			statePrefs.putInt("mTriggerTimerId", triggerTimerId);
			statePrefs.putLong("mEarlyRing", earlyRingMillis);
			statePrefs.putInt("mSnoozeCount", snoozeCount);
			statePrefs.putLong("mSnoozeDuration", snoozeDuration);
			statePrefs.putInt("year", selectedYear);
			statePrefs.putInt("month", selectedMonth);
			statePrefs.putInt("day", selectedDay);
			statePrefs.putInt("mRepeatMode", repeatMode);
			statePrefs.putInt("mDefindMode", definedRepeatMode);
			statePrefs.putInt("mInterval", repeatInterval);
			statePrefs.putInt("mMonthMode", monthRepeatMode);
			statePrefs.putInt("mEndTimeMode", endTimeMode);
			statePrefs.putLong("mEndTime", endTimeMillis);
			statePrefs.putInt("mRepeatTimes", repeatTimes);
			statePrefs.apply();
		}

		Log.e("saveAlarm", "mAlarm.id==" +  mAlarm.id);
		int setItemMark = statePrefs.getInt("setItemMark", 1);
		// Both -1 (the intent default) and 0 count as unsaved. alarmId is refreshed from mAlarm.id
		// after addAlarm so that any id it assigns is used by later saves from this screen.
		if (mAlarm.id == -1 || mAlarm.id==0) {
			// this is a new alarm, automatically save it
			time = AlarmUtils.addAlarm(this, mAlarm);
			alarmId = mAlarm.id;
		} else {
			time = AlarmUtils.updateAlarm(this, mAlarm);
		}
		AlarmUtils.persistAlarm(mAlarm, prefs);
		// commit writes synchronously, so the flags are on disk before the caller moves on, for
		// instance before saveAndExit starts AlarmClock.
		SharedPreferences.Editor editState = statePrefs.edit();
		editState.putInt("setItemMark", 1);
		editState.putInt("clickMark", 1);
		editState.commit();
		return time;
	}


	/**
	 * setItemMark is set to 0 here and back to 1 inside saveAlarm.
	 */
	public void saveAndExit() {
		SharedPreferences.Editor statePrefs = this.statePrefs.edit();
		statePrefs.putInt("setItemMark", 0);
		statePrefs.apply();
		long time = saveAlarm();
		if (enabled) {

			Alarm ring;
			// The stored row is preferred for the toast. Without it, the time returned by the save
			// is used, and when that time is not positive the repeat rule in repeatAlarm is used.
			if (alarmId > 0) {
				ring = AlarmUtils.loadAlarm(getContentResolver(),
						alarmId);
			} else {
				ring = null;
			}
			if (ring != null) {
				if (ring.createdTime > 0) {
					showTimeLeftToast(ring.createdTime, this);
				} else {
					showNextRingToast(this, ring, prefs);
				}
			} else {
				if (time > 0) {
					showTimeLeftToast(time, this);
				} else {
					showNextRingToast(this, repeatAlarm, prefs);
				}
			}
		}
		// Opens the alarm list and then closes every activity ActivityStack tracks, this one
		// included.
		Intent in = new Intent(this, AlarmClock.class);
		startActivity(in);
		ActivityStack.finishAll();
	}


	/**
	 * Builds the advanced-features row summary as four labelled parts separated by " | ".
	 */
	public void updateAdvancedSummary(String triggerText, String durationText,
			String snoozeCountText, String snoozeDurationText) {
		StringBuilder dstStr = new StringBuilder();
		dstStr.append(getString(R.string.trigger)).append(": ").append(triggerText).append(" | ")
				.append(getString(R.string.duration)).append(": ").append(durationText).append(" | ")
				.append(getString(R.string.snooze_count)).append(": ").append(snoozeCountText).append(" | ")
				.append(getString(R.string.snooze_duration)).append(": ").append(snoozeDurationText);
		advancedFeaturesPref.setSummary(dstStr.toString());
	}

	/**
	 * Preset minute counts 0, 1, 3, 5 and 10 use fixed strings. Any other value splits seconds
	 * into h/m/s; for example, 3725 seconds (minutes 62) gives 1 hour, 2 minutes and 5 seconds.
	 */
	public String formatDuration(int minutes, long seconds) {
		if (minutes == 0) {
			return getString(R.string.zero_duration);
		} else if (minutes == 1) {
			return getString(R.string.duration_one_minute);
		} else if (minutes == 3) {
			return getString(R.string.duration_three_minutes);
		} else if (minutes == 5) {
			return getString(R.string.duration_five_minutes);
		} else if (minutes == 10) {
			return getString(R.string.duration_ten_minutes);
		} else {
			int hours = (int) seconds / 3600;
			int leftMinutes = ((int) seconds - hours * 3600) / 60;
			int leftSeconds = (int) seconds - hours * 3600 - leftMinutes * 60;
			StringBuilder dstStr = new StringBuilder();
			dstStr.append(hours).append(getString(R.string.hours_unit)).append(leftMinutes).append(getString(R.string.minutes_unit))
					.append(leftSeconds).append(getString(R.string.second));
			return dstStr.toString();
		}
	}

	public void updateRepeatSummary(Alarm repeatAlarm) {
		// A null alarm or a repeat mode of 0 shows no_repeat. Otherwise the rule text comes from
		// ConnectivityUtil, with an end-repeat line added only when an end string was produced.
		if (null != repeatAlarm && repeatAlarm.extraFourteen != 0) {
			String humanString = ConnectivityUtil.describeAlarm(this, repeatAlarm);
			String endTimeString = null;
			if (repeatAlarm.extraFourteen != 0) {
				// End mode 0 or below, or 1, means never. Mode 2 uses the end time in
				// extraNineteen only when it is positive, and mode 3 uses the count in extraTwenty
				// only when it is positive; in the other cases the end line is left out.
				if (repeatAlarm.extraEighteen <= 0 || repeatAlarm.extraEighteen == 1) {
					endTimeString = getString(R.string.never);
				} else if (repeatAlarm.extraEighteen == 2) {
					if (repeatAlarm.extraNineteen > 0) {
						final Calendar c = Calendar.getInstance();
						c.setTimeInMillis(repeatAlarm.extraNineteen);
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH) + 1;
						int day = c.get(Calendar.DATE);
						endTimeString = ConnectivityUtil.getMonthName(this, month)
								+ day + "," + year;

					}
				} else if (repeatAlarm.extraEighteen == 3) {
					if (repeatAlarm.extraTwenty > 0) {
						endTimeString = getString(R.string.repeat_times,
								repeatAlarm.extraTwenty);
					}
				}
			}
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(getString(R.string.repeat)).append(": ")
			.append(humanString);
			if (!TextUtils.isEmpty(endTimeString)) {
				stringBuilder.append("\n").append(getString(R.string.end_repeat)).append(": ")
				.append(endTimeString);
			}
			advancedRepeatPref.setSummary(stringBuilder.toString());
		} else {
			advancedRepeatPref.setSummary(getString(R.string.no_repeat));
		}
	}


	/**
	 * Builds the ring row summary from one Alarm. Each optional flag adds its label and a
	 * separator only when set, so the summary grows with the enabled options.
	 */
	public void updateRingSummary(Alarm advancedAlarm) {
		String vibrateStr = "";
		// The enabled field is the one this screen fills from its vibrate flag, shown here with
		// the on/off strings.
		if (advancedAlarm.enabled) {
			vibrateStr += getString(R.string.alarm_turn_on) + " | ";
		} else {
			vibrateStr += getString(R.string.alarm_turn_off) + " | ";
		}
		String readLabel = "";
		if (advancedAlarm.extraSeven) {
			readLabel += getString(R.string.alarm_ring_readText) + " | ";
		}
		String fadeInString = "";
		if (advancedAlarm.extraEight) {
			fadeInString += getString(R.string.fading_in) + " | ";
		}
		String silentModeString = "";
		if (advancedAlarm.extraFive) {
			silentModeString += getString(R.string.sound_when_silent) + " | ";
		}
		String callString = "";
		if (advancedAlarm.extraSix) {
			callString += getString(R.string.sound_during_call) + " | ";
		}
		String flashString = "";
		if (advancedAlarm.extraNine) {
			flashString += getString(R.string.flashing) + " ";
		}
		String volumeString = getString(R.string.ring_volume) + ":" ;
		// AlarmPlayer decides which alertType values count as zero volume; any other value is
		// shown directly as a percentage.
		if (AlarmPlayer.isZeroVolume(advancedAlarm.alertType)) {
			volumeString += "0%";
		} else {
			volumeString += advancedAlarm.alertType + "%";
		}
		StringBuilder dstStr = new StringBuilder();
		dstStr.append(getString(R.string.ring_tune)).append(":").append(AlarmPlayer.getUriTitle(
				this, advancedAlarm.ringtone)).append(" | ")
				.append(getString(R.string.ring_duration)).append(":");
		// extraFour is the ring length in seconds. Anything over 300 is shown as endless, and
		// exactly 60 uses the one-minute string.
		if (advancedAlarm.extraFour == 0) {
			dstStr.append(getString(R.string.zero_ring_duration));
		} else if (advancedAlarm.extraFour > 300) {
			dstStr.append(getString(R.string.infinity));
		} else if (advancedAlarm.extraFour == 60) {
			dstStr.append(getString(R.string.duration_one_minute));
		} else {
			dstStr.append(advancedAlarm.extraFour).append(" s");
		}
		dstStr.append(" | ").append(volumeString).append(" | ").append(vibrateStr).append(fadeInString).append(silentModeString).append(callString)
				.append(readLabel).append(flashString);
		String summary=dstStr.toString();
		ringPref.setSummary(summary);
	}

	/**
	 * CLASS_PICKER_DIALOG is the fragment tag used to find and dismiss an earlier picker, and by
	 * onCreate to detect one the system restored. The ARG keys carry the picker's starting time,
	 * and the STATE keys are shared by onSaveInstanceState and onCreate.
	 */
	private static final String CLASS_PICKER_DIALOG = "AlarmClockEdit.time_picker";
	private static final String ARG_INITIAL_HOUR = "arg_hour";
	private static final String ARG_INITIAL_MINUTE = "arg_minute";
	private static final String ARG_24HOUR = "arg_is_24_hour";
	private static final String STATE_HOUR = "state_hour";
	private static final String STATE_MINUTE = "state_minute";
	private static final String STATE_PICKER_DIALOG_SHOWN = "state_time_dialog_shown";
	
	/**
	 * Does nothing while the activity is finishing. The flags are changed only when show succeeds,
	 * so after an IllegalStateException onResume may try again.
	 */
	public void showTimePicker() {
		if (isFinishing()) {
			return;
		}
		final FragmentManager fragmentManager = getFragmentManager();
		// Dismisses any picker still attached under the same tag, so that at most one is shown.
		final Fragment previous = fragmentManager.findFragmentByTag(CLASS_PICKER_DIALOG);
		if (previous instanceof DialogFragment) {
			((DialogFragment) previous).dismissAllowingStateLoss();
		}
		

		int h=hour;
		int m=minute;
		final boolean is24 = use24HourFormat;

		// The int constructor ignores its argument; the starting time travels in the arguments
		// bundle so it survives the fragment being recreated.
		TimePickerDialogFragment picker = new TimePickerDialogFragment(0);
		Bundle args = new Bundle();
		args.putInt(ARG_INITIAL_HOUR, h);
		args.putInt(ARG_INITIAL_MINUTE, m);
		args.putBoolean(ARG_24HOUR, is24);
		picker.setArguments(args);
		try {
			picker.show(fragmentManager, CLASS_PICKER_DIALOG);
			timePickerShown = true;
			autoShowTimePicker = false;
		} catch (IllegalStateException exception) {
			Log.w("AlarmClockEdit", "Unable to show time picker dialog",
					exception);
		}
	}

	/**
	 * Time-entry dialog hosted by AlarmClockEdit; onCreateDialog fills the picker from its
	 * arguments, and the positive button hands the picker to MultiDialogClickListener.
	 */
	public static class TimePickerDialogFragment extends DialogFragment {
		public static final int DEFAULT_MODE = 0;
		
		/**
		 * The framework recreates fragments through a public no-argument constructor, so this one
		 * must stay.
		 */
		public TimePickerDialogFragment() {
			super();
		}


		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// A detached fragment, or one hosted elsewhere, falls back to the default dialog
			// instead of the picker.
			final AlarmClockEdit activity = (AlarmClockEdit) getActivity();
			if (activity == null) {
				return super.onCreateDialog(savedInstanceState);
			}

			View timePickerView = activity.getLayoutInflater().inflate(
					R.layout.timer_dialog_time_input,null);
			CustomTimePicker picker = (CustomTimePicker) timePickerView
					.findViewById(R.id.time_picker);
			
			BaseBundle args = getArguments();
			int initialHour = ((args != null) ? args.getInt(ARG_INITIAL_HOUR, 0) : 0);
			int initialMinute = ((args != null) ? args.getInt(ARG_INITIAL_MINUTE, 0) : 0);
			// Without arguments the picker uses 12-hour mode at 0:00; with arguments the 24-hour
			// flag defaults to true.
			boolean is24 = (args != null) && args.getBoolean(ARG_24HOUR, true);

			String[] databaseNames = Timers4MePlus.databaseNames;
			SharedPreferences prefs = activity.getSharedPreferences(
					"com.telmelio.timers4me", Context.MODE_PRIVATE);
			// Clears the early-ring flag in the app-wide settings each time the dialog is built.
			prefs.edit().putBoolean(Preferences.earlyRingTimeKey, false)
					.apply();

			Intent intent = activity.getIntent();
			// Decided by the intent's alarm_id rather than by the fragment arguments, so a new
			// alarm always starts blank.
			int isAddAlarm = intent.getIntExtra("alarm_id", -1);
			if (isAddAlarm == -1) {
				// a new alarm starts with cleared digits
				for (int i = 0; i < picker.j; i++) {
					picker.l[i] = 0;
				}
				picker.m = -1;
				picker.j();
			} else {
				int displayHours = initialHour;
				int displayMinutes = initialMinute;
				int mode;

				// In 12-hour mode hour 0 shows as 12 with mode 2, and 12 through 23 show with mode
				// 1. For example, 13:05 becomes 1:05 with mode 1, and 24-hour mode always uses
				// mode 3.
				if (!is24) {
					// Convert the 24-hour time to 12-hour time with a proper
					// AM/PM
					// value
					final boolean isPm = initialHour >= 12;
					displayHours = initialHour % 12;
					if (displayHours == 0) {
						displayHours = 12;
					}

					mode = isPm ? 1 : 2;
				} else {
					mode = 3;
				}
				// digits from right to left: minute units, minute tens, hour units, hour tens
				int[] digits = picker.l;
				digits[3] = displayHours / 10;
				digits[2] = displayHours % 10;
				digits[1] = displayMinutes / 10;
				digits[0] = displayMinutes % 10;
				picker.v = mode;
				picker.m = 3;
				picker.h();
			}

			// dark or light dialog theme
			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
					activity, ThemeColors.isDarkTheme ? R.style.AlertDialogTheme_Dark : R.style.AlertDialogTheme_Light);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					contextThemeWrapper);
			dialogBuilder.setView(timePickerView);
			dialogBuilder.setPositiveButton(R.string.set, new MultiDialogClickListener(this, 1, picker));
			// A null listener lets Cancel just dismiss the dialog, leaving hour and minute
			// unchanged.
			dialogBuilder.setNegativeButton(R.string.cancel, null);

			AlertDialog createdDialog = dialogBuilder.create();
			return createdDialog;
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			AlarmClockEdit activity = (AlarmClockEdit) getActivity();
			if (activity != null) {
				activity.timePickerShown = true;
				activity.autoShowTimePicker = false;
			}
		}

		public TimePickerDialogFragment(int mode) {
		}
	}
	/**
	 * Shows the next occurrence of hour:minute on the chosen days, and writes hour and minute back
	 * into the intent, which onCreate reads first when the activity is rebuilt from the same
	 * intent.
	 */
	public void refreshTimeText() {
		timeText = AlarmUtils.formatAlertTime(AlarmClockEdit.this,
				AlarmUtils.nextTimeOfDayWithDays(hour, minute,
						repeatDays), false);
		timeView.setText(timeText);
		getIntent().putExtra("hour", hour);
		getIntent().putExtra("minute", minute);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Each request code matches one row started in
		// onPreferenceTreeClick: 5555 category, 3333 ring, 1111 repeat, 7777 advanced.
		if (RESULT_OK == resultCode) {
			if (requestCode == 5555) {
				Bundle localBundle2 = data.getExtras();
				this.category = localBundle2.getInt("mCategory");
				this.label = localBundle2.getString("mLabel");
				this.iconUri = localBundle2.getString("mIconUri");
				this.photoPath = localBundle2.getString("mPhotoRealPath");
				String localCategoryName=Category.getCategoryByValue(this.category).getLocalCategoryName(this);
				String summary =null;
				// The label is added to the summary only when it is not empty.
				if(this.label!=null && !this.label.isEmpty()){
					Locale.getDefault();
					StringBuilder stringBuilder=new StringBuilder();
					stringBuilder.append(getString(R.string.category)).append(": ")
							.append(localCategoryName).append(" | ")
							.append(getString(R.string.label)).append(": ")
							.append(this.label);
					summary =stringBuilder.toString();
				}else{
					Locale.getDefault();
					StringBuilder stringBuilder=new StringBuilder();
					stringBuilder.append(getString(R.string.category)).append(": ").append(localCategoryName);
					summary=stringBuilder.toString();
				}
			
				categoryPref.setSummary(summary);
			} else if (requestCode == 3333) {
				// Ring settings are only copied into the fields here; they reach storage on the
				// next saveAlarm.
				ringSettingAlarm = data.getParcelableExtra("ringAlarm");
				ringUri = ringSettingAlarm.ringtone;
				ringVolume = ringSettingAlarm.alertType;
				String uriString=ringUri!=null?ringUri.toString():null;
				if (uriString!=null && uriString.equals("Silent")) {
					ringVolume = 0;
				} else if (ringVolume <= 0) {
					ringVolume = 100;
				}

				ringDuration = ringSettingAlarm.extraFour;
				vibrate = ringSettingAlarm.enabled;
				ringInSilentMode = ringSettingAlarm.extraFive;
				ringInPhoneCall = ringSettingAlarm.extraSix;
				readLabelInRing = ringSettingAlarm.extraSeven;
				ringFadeIn = ringSettingAlarm.extraEight;
				ringLed = ringSettingAlarm.extraNine;

			} else if (requestCode == 1111) {
				// The repeat screen can also change the time and date, so hour and minute are
				// replaced too and the alarm is saved straight away.
				repeatAlarm = (Alarm) data.getParcelableExtra("alarmRepeat");
				selectedYear = repeatAlarm.extraEleven;
				selectedMonth = repeatAlarm.extraTwelve;
				repeatDays = repeatAlarm.days;
				selectedDay = repeatAlarm.extraThirteen;
				hour = repeatAlarm.hour;
				minute = repeatAlarm.minute;
				repeatMode = repeatAlarm.extraFourteen;
				definedRepeatMode = repeatAlarm.extraFifteen;
				repeatInterval = repeatAlarm.extraSixteen;
				monthRepeatMode = repeatAlarm.extraSeventeen;
				endTimeMode = repeatAlarm.extraEighteen;
				repeatTimes = repeatAlarm.extraTwenty;
				endTimeMillis = repeatAlarm.extraNineteen;
				nextAlarmTime = repeatAlarm.createdTime;
				final Calendar c = Calendar.getInstance();
				c.setTimeInMillis(nextAlarmTime);
				Date time = c.getTime();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String format = simpleDateFormat.format(time);
				Log.d(TAG, "onActivityResult: nextAlarmTime "+ format);

				updateRepeatSummary(repeatAlarm);
				Log.d(TAG, "onActivityResult SELECT_ADVANCED_REPEAT: saving alarm");
				long nextRingTime = saveAlarm();
				Log.d(TAG, "saveAlarm done, next time="+nextRingTime);
			} else if (requestCode == 7777) {
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					advancedAlarm = bundle.getParcelable("alarm");
					if (advancedAlarm != null) {
						triggerTimerId = advancedAlarm.par_ru;
						triggerMode = advancedAlarm.volume;
						earlyRingMillis = advancedAlarm.extraTwo;
						snoozeCount = advancedAlarm.extraThree;
						snoozeDuration = advancedAlarm.extraTen;

						String triggerStr = bundle.getString("mTriggerStr", getString(R.string.none));

						// earlyRingMillis is split as seconds, as in onCreate. The returned
						// strings are used when present, and otherwise rebuilt from the copied
						// values.
						String durationStr = formatDuration((int) (earlyRingMillis / 60), earlyRingMillis);

						String snoozeCountStr = bundle.getString("mSnoozeCountStr", String.valueOf(snoozeCount));

						int snoozePosition = (int) (snoozeDuration / 60);
						snoozePosition = SnoozeOption.getSnoozePosition(snoozePosition);
						String snoozeDurationStr = bundle.getString("mSnoozeDurationStr",
								getString(SnoozeOption.getSnoozeTimeString(snoozePosition)));
						updateAdvancedSummary(triggerStr, durationStr, snoozeCountStr,
								snoozeDurationStr);
						Log.d(TAG, "onActivityResult REQUEST_CODE_ADVANCED: saving alarm");
						long nextRingTime = saveAlarm();
						Log.d(TAG, "saveAlarm done, next time="+nextRingTime);
					} else {
						Log.w(TAG, "Advanced alarm parcel missing, skipping");
					}
				} else {
					Log.w(TAG, "Advanced result empty, skipping update");
				}
			}
			// Both summaries are rebuilt after every successful result, not only after their own
			// request code.
			updateRingSummary(ringSettingAlarm);
			updateRepeatSummary(repeatAlarm);
		}

	}

	@Override
	public void onBackPressed() {
		// Back leaves without saving; saving happens in the result handlers and in saveAndExit.
		finishEditing();
	}

	/**
	 * Called on first creation only
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// The theme has to be set before super.onCreate builds the window.
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(icicle);

		// Paired with the decrement in onDestroy.
		AdSessionHelper.incrementActive();
		ActivityStack.register(this, false);
		String[] databaseNames = Timers4MePlus.databaseNames;
		prefs = getSharedPreferences(
				"com.telmelio.timers4me",
				Context.MODE_PRIVATE);
		statePrefs = getSharedPreferences(
				"com.telmelio.timers4me_bundle",
				Context.MODE_PRIVATE);
		app = (Timers4MePlus) getApplicationContext();
		// Read before the content is built further, because setContentView chooses the 12- or
		// 24-hour layout from this flag as it stands when it runs.
		use24HourFormat = prefs.getBoolean("time_format", true);
		Intent intent = getIntent();

		intent.getIntExtra("isFromAlarmClock", 0);
		autoShowTimePicker = intent.getBooleanExtra(
				"com.telmelio.timers4me.AlarmClock.extra.AUTO_SHOW_TIME_DIALOG", false);
		addPreferencesFromResource(R.xml.alarm_clock_edit);
		final BackInvokedCallback onBackInvokedCallback;
		// From API 33 the back gesture goes through an OnBackInvokedCallback; older versions use
		// onBackPressed.
		if (Build.VERSION.SDK_INT >= 33) {
			onBackInvokedCallback = new BackInvokedCallback(this, 1);
			BackCallbacks.bindQuitBackCallback(getOnBackInvokedDispatcher(), onBackInvokedCallback);
		}
		if (ThemeColors.isDarkTheme) {
			findViewById(R.id.root).setBackgroundColor(
					ContextCompat.getColor(getApplicationContext(), R.color.list_item_background_black));
		}
		advancedRepeatPref = (Preference) findPreference("advanced repeat");
		categoryPref = (Preference) findPreference("category");
		ringPref = (Preference) findPreference("ring");
		advancedFeaturesPref = (Preference) findPreference("advanced_features");
		firstButton = (Button) findViewById(R.id.first_button);
		secondButton = (Button) findViewById(R.id.second_button);
		thirdButton = (Button) findViewById(R.id.timer_button);
		timeView = (TextView) findViewById(R.id.time_text);
		// One listener class serves the time text and the three buttons, told apart by the int 1
		// to 4; the toolbar navigation uses 0.
		timeView.setOnClickListener(new AlarmClockEditClickListener(
				this, 1));
		firstButton.setOnClickListener(new AlarmClockEditClickListener(
				this, 2));
		secondButton.setOnClickListener(new AlarmClockEditClickListener(
				this, 3));
		thirdButton.setOnClickListener(new AlarmClockEditClickListener(
				this, 4));
		final Calendar calendar = Calendar.getInstance();
		alarmId = getIntent().getIntExtra("alarm_id", -1);
		Log.d("alarmId", "Edit onCreate: "+alarmId);

		Alarm alarm;
		Bundle timeExtra = getIntent().getExtras();
		int mCalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int mCalendarMinute = calendar.get(Calendar.MINUTE);
		// The starting time comes from the intent extras and falls back to the current time. Saved
		// instance state then takes priority, so a rotation keeps the time being edited.
		if (timeExtra != null) {
			hour = timeExtra.getInt("hour", mCalendarHour);
			minute = timeExtra.getInt("minute", mCalendarMinute);
		} else {
			hour = mCalendarHour;
			minute = mCalendarMinute;
		}

		if (icicle != null) {
			hour = icicle.getInt(STATE_HOUR, hour);
			minute = icicle.getInt(STATE_MINUTE, minute);
			timePickerShown = icicle.getBoolean(STATE_PICKER_DIALOG_SHOWN, false);
		}


		// A new alarm starts on today's date with the default ringtone; the
		// alarm_clock_default_start setting, true by default, turns on its vibrate field, which
		// becomes the screen's enabled flag below.
		if (alarmId == -1) {
			alarm = new Alarm();
			alarm.hour = hour;
			alarm.minute = minute;
			Calendar cal = Calendar.getInstance();
			selectedYear = cal.get(Calendar.YEAR);
			selectedMonth = cal.get(Calendar.MONTH) + 1;
			selectedDay = cal.get(Calendar.DATE);
			alarm.extraEleven = selectedYear;
			alarm.extraTwelve = selectedMonth;
			alarm.extraThirteen = selectedDay;
			alarm.ringtone = Uri.parse(prefs.getString("alarm_clock_ringtone", "Default"));
			if (prefs.getBoolean("alarm_clock_default_start", true)) {
				alarm.vibrate = true;
			}
		} else {
			alarm = AlarmUtils.loadAlarm(this.getContentResolver(),
					alarmId);
			if (alarm.ringtone == null) {
				alarm.ringtone = Uri.parse(prefs.getString("alarm_clock_ringtone", "Default"));
			}
		}
		this.alarm =alarm;
		ringSettingAlarm=alarm;
		advancedAlarm=alarm;
		if (alarmId != -1) {
			// A stored alarm whose ring settings are all zero or false is treated as never
			// configured: the fields are filled from the app-wide defaults and written onto the
			// alarm, so the summaries and later saves show them.
			if (alarm.alertType == 0 && alarm.extraFour == 0
					&& !alarm.extraFive && !alarm.extraSix
					&& !alarm.extraSeven && !alarm.extraEight
					&& !alarm.extraNine) {
				ringUri = alarm.ringtone;
				if ("Silent".equals(ringUri.toString())) {
					ringVolume = 0;
				} else {
					// The stored volume is a fraction from 0 to 1 and is turned into a percentage;
					// the default 0.5 gives 50.
					ringVolume = (int) (prefs.getFloat(
							"alarm_clock_volume", 0.5f) * 100);
				}
				ringDuration = prefs.getInt("alarm_clock_alarm_duration",
						60);
				int pattern = prefs.getInt("alarm_clock_vibrate_pattern", 0);
				// Vibration is switched on only for patterns 0, 1 and 2.
				if (pattern == 0 || pattern == 1 || pattern == 2) {
					vibrate = true;
				}
				ringInSilentMode = prefs.getBoolean(
						"alarm_clock_ring_in_silent_mode", true);
				ringInPhoneCall = prefs.getBoolean(
						"alarm_clock_ring_in_phone_call", true);
				readLabelInRing = prefs.getBoolean("alarm_clock_ring_tts",
						true);
				ringFadeIn = prefs.getBoolean("clock_ring_fade_in", true);
				ringLed = prefs.getBoolean(
						"alarm_clock_ring_led", true);
				earlyRingMillis = prefs.getLong("alarm_clock_early_ring",
						0);
				snoozeCount = prefs.getInt("alarm_clock_snooze_count",
						10000);
				snoozeDuration = prefs.getInt("alarm_clock_snooze_time", 5) * 60;

				alarm.alertType = ringVolume;
				alarm.extraFour = ringDuration;
				alarm.enabled = vibrate;
				alarm.extraFive = ringInSilentMode;
				alarm.extraSix = ringInPhoneCall;
				alarm.extraSeven = readLabelInRing;
				alarm.extraEight = ringFadeIn;
				alarm.extraNine = ringLed;
				alarm.extraTwo = earlyRingMillis;
				alarm.extraThree = snoozeCount;
				alarm.extraTen = snoozeDuration;
				triggerTimerId = alarm.par_ru;
				triggerMode = alarm.volume;
			} else {
				vibrate = alarm.enabled;
				ringUri = alarm.ringtone;
				ringVolume = alarm.alertType;
				earlyRingMillis = alarm.extraTwo;
				snoozeCount = alarm.extraThree;
				ringDuration = alarm.extraFour;
				ringInSilentMode = alarm.extraFive;
				ringInPhoneCall = alarm.extraSix;
				readLabelInRing = alarm.extraSeven;
				ringFadeIn = alarm.extraEight;
				ringLed = alarm.extraNine;
				triggerTimerId = alarm.par_ru;
				triggerMode = alarm.volume;
				snoozeDuration = alarm.extraTen;
			}
		} else {
			// A new alarm always starts at volume 100, and its other ring and snooze settings come
			// from the app-wide defaults, mirrored into the fields below.
			alarm.alertType = 100;
			alarm.extraFour = prefs.getInt("alarm_clock_alarm_duration",
					60);
			alarm.extraFive = prefs.getBoolean(
					"alarm_clock_ring_in_silent_mode", true);
			alarm.extraSix = prefs.getBoolean(
					"alarm_clock_ring_in_phone_call", true);
			alarm.extraSeven = prefs
					.getBoolean("alarm_clock_ring_tts", true);
			alarm.extraEight = prefs.getBoolean("clock_ring_fade_in", true);
			alarm.extraNine = prefs.getBoolean(
					"alarm_clock_ring_led", true);
			alarm.extraTwo = prefs.getLong("alarm_clock_early_ring", 0);
			alarm.extraThree = prefs.getInt("alarm_clock_snooze_count",
					10000);
			alarm.extraTen = prefs.getInt("alarm_clock_snooze_time", 5) * 60;
			alarm.enabled = prefs.getBoolean("alarm_clock_default_vibrate",
					true);

			vibrate = alarm.enabled;
			ringVolume = alarm.alertType;
			ringDuration = alarm.extraFour;
			ringInSilentMode = alarm.extraFive;
			ringInPhoneCall = alarm.extraSix;
			readLabelInRing = alarm.extraSeven;
			ringFadeIn = alarm.extraEight;
			ringLed = alarm.extraNine;
			earlyRingMillis = alarm.extraTwo;
			snoozeCount = alarm.extraThree;
			snoozeDuration = alarm.extraTen;
			ringUri = alarm.ringtone;
		}

		// The fields shared by both paths are copied from the alarm here; assigning through this
		// also writes the static repeat fields.
		this.alarmId = alarm.id;
		this.enabled = alarm.vibrate;
		this.selectedYear = alarm.extraEleven;
		this.selectedMonth = alarm.extraTwelve;
		this.selectedDay = alarm.extraThirteen;
		this.hour = alarm.hour;
		this.minute = alarm.minute;
		this.repeatDays = alarm.days;
		this.repeatMode = alarm.extraFourteen;
		this.definedRepeatMode = alarm.extraFifteen;
		this.repeatInterval = alarm.extraSixteen;
		this.monthRepeatMode = alarm.extraSeventeen;
		this.endTimeMode = alarm.extraEighteen;
		this.endTimeMillis = alarm.extraNineteen;
		this.repeatTimes = alarm.extraTwenty;
		this.category = alarm.category;

		// A volume of 1 marks an alarm triggered by a timer; the timer id sits in par_ru. If the
		// timer row can't be loaded, the trigger is cleared on both the fields and the alarm so
		// that later saves don't keep a dangling timer reference.
		if (alarm.volume == 1) {
			int timerId = alarm.par_ru;
			try {
				Cursor timersCursor = this.app.database
						.queryAlarm(timerId);
				AlarmInfo rTimer = new AlarmInfo();
				try {
					rTimer.loadFromCursor(this, timersCursor, false);
				} finally {
					if (timersCursor != null)
						timersCursor.close();
				}
				triggerText  = formatTriggerLabel(rTimer);
				StringBuilder diststr =new StringBuilder();
				diststr.append(getString(R.string.trigger)).append(": ").append(triggerText);
				triggerText =diststr.toString();
			} catch(Exception e) {
				triggerText = getString(R.string.none);
				triggerMode = 0;
				triggerTimerId = 0;
				alarm.volume = 0;
				alarm.par_ru = 0;
			}
		} else {
			triggerText = getString(R.string.none);
		}

		earlyRingMillis = alarm.extraTwo;
		// The int cast applies before the division, so the minutes come from the truncated value.
		durationText = formatDuration((int) earlyRingMillis / 60, earlyRingMillis);

		snoozeCount = alarm.extraThree;
		if (snoozeCount == 10000) {
			snoozeText = getString(R.string.snooze_indefinitely);
		} else if (snoozeCount == 0) {
			snoozeText = getString(R.string.no_repeat);
		} else if (snoozeCount == 1) {
			snoozeText = getString(R.string.once);
		} else {
			StringBuilder diststr = new StringBuilder();
			diststr.append(alarm.extraThree).append(" ").append(getString(R.string.times));
			snoozeText = diststr.toString();
		}

		updateRingSummary(alarm);
		updateRepeatSummary(alarm);

		// Snooze duration text for the advanced features summary
		int snoozePosition = (int) (snoozeDuration / 60);
		snoozePosition = SnoozeOption.getSnoozePosition(snoozePosition);
		String snoozeTimeLeft = getString(SnoozeOption
				.getSnoozeTimeString(snoozePosition));

		updateAdvancedSummary(triggerText, durationText, snoozeText,
				snoozeTimeLeft);
		Log.d(TAG, "updatePrefs: runing once");
		iconUri = alarm.imagePath;
		photoPath = alarm.txt;
		label = alarm.label;
		categoryPref.setSummary(alarm.getDisplayName(this));
		refreshTimeText();
		// refreshTimeText has just set the same text; these repeat the same computation.
		timeText = AlarmUtils.formatAlertTime(AlarmClockEdit.this,
				AlarmUtils.nextTimeOfDayWithDays(hour, minute,
						repeatDays), false);
		timeView.setText(AlarmUtils.formatAlertTime(AlarmClockEdit.this,
				AlarmUtils.nextTimeOfDayWithDays(hour, minute,
						repeatDays), false));
		// repeatAlarm, ringSettingAlarm and advancedAlarm all point to this one Alarm until a
		// sub-screen returns a replacement.
		repeatAlarm = this.alarm;
		getListView().setItemsCanFocus(true);
		// A picker restored with the activity counts as shown, so onResume does not open a second
		// one.
		if (getFragmentManager().findFragmentByTag(CLASS_PICKER_DIALOG) != null) {
			timePickerShown = true;
		}
	}


	@Override
	public void onDestroy() {

		AdSessionHelper.decrementActive();
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is treated as save-and-leave, unlike back, which leaves without saving.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			saveAndExit();
		}
		return super.onKeyDown(keyCode, event);
	}


	

	@Override
	public void onPause() {
		super.onPause();
		screenKeeper.release();

	}


	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Accepts every change and defers the follow-up work to the shared handler.
		handler.post(new AlarmClockEditTask( this,
				0));

		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference == categoryPref) {
			Intent intent = new Intent(
					AlarmClockEdit.this,
					CategoryLabelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("timeroralarm", "alarm");
			bundle.putInt("mId", this.alarmId);
			bundle.putInt("mCategory", this.category);
			// A new alarm always opens the category screen with an empty label.
			if (this.alarmId == -1) {
				this.label = "";
			}
			bundle.putString("mLabel", this.label);
			bundle.putString("mIconUri", this.iconUri);
			bundle.putString("mPhotoRealPath", this.photoPath);
			intent.putExtras(bundle);
			startActivityForResult(intent, 5555);
		} else if (preference == ringPref) {
			Intent intent5 = new Intent(AlarmClockEdit.this,
					AlarmRingSetting.class);
			Bundle bundle2 = new Bundle();
			bundle2.putParcelable("mAlarm", this.ringSettingAlarm);
			bundle2.putString("title", timeText);
			intent5.putExtras(bundle2);

			startActivityForResult(intent5, 3333);
		} else if (preference == advancedRepeatPref) {
			if (repeatAlarm == null) {
				repeatAlarm = new Alarm();
			}
			// The repeat screen gets the current time and date, with today filled in for any zero
			// date part (month made 1-based) without changing the static fields.
			repeatAlarm.hour = hour;
			repeatAlarm.minute = minute;
			repeatAlarm.days = repeatDays;
			repeatAlarm.extraEleven = (selectedYear == 0 ? Calendar.getInstance().get(
					Calendar.YEAR) : selectedYear);
			repeatAlarm.extraTwelve = (selectedMonth == 0 ? Calendar.getInstance().get(
					Calendar.MONTH) + 1 : selectedMonth);
			repeatAlarm.extraThirteen = (selectedDay == 0 ? Calendar.getInstance().get(
					Calendar.DATE) : selectedDay);
			Log.d("mHour", " " + repeatAlarm.hour);
			Log.d("mMinutes", " " + repeatAlarm.minute);
			Intent i22 = new Intent(AlarmClockEdit.this,
					AlarmRepeatSetting.class);
			Bundle bundle3 = new Bundle();
			bundle3.putParcelable("mRepeatAlarm", repeatAlarm);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(repeatAlarm.extraNineteen);
			Date time = c.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String format = simpleDateFormat.format(time);
			Log.d(TAG, "onPreferenceTreeClick: ");
			Log.d(TAG, "onPreferenceTreeClick: definedRepeatMode: "+repeatAlarm.extraFifteen);
			Log.d(TAG, "onPreferenceTreeClick: interval: "+repeatAlarm.extraSixteen);
			Log.d(TAG, "onPreferenceTreeClick: endTimeMode: "+repeatAlarm.extraEighteen);
			Log.d(TAG, "onPreferenceTreeClick: monthMode: "+repeatAlarm.extraSeventeen);
			Log.d(TAG, "onPreferenceTreeClick: endTime: "+format);
			Log.d(TAG, "onPreferenceTreeClick: repeatTimes: "+repeatAlarm.extraTwenty);
			i22.putExtras(bundle3);
			startActivityForResult(i22, 1111);
		} else if (preference == advancedFeaturesPref) {
			Intent i2 = new Intent(AlarmClockEdit.this,
					AlarmAdvancedSetting.class);
			Bundle bdd2 = new Bundle();
			// The advanced screen receives whatever advancedAlarm holds: the loaded alarm at
			// first, then the last result from this screen.
			bdd2.putParcelable("alarm", advancedAlarm);
			i2.putExtras(bdd2);
			startActivityForResult(i2, 7777);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Picks up a time-format change made while the activity was stopped; the layout already
		// inflated is not rebuilt.
		use24HourFormat = prefs.getBoolean("time_format", true);
	}


	@Override
	public void onResume() {
		super.onResume();
		if (prefs.getBoolean("keep_screen_on", false)) {
			screenKeeper.acquire(this);
		}



		// Only shown when the intent asked for it and no picker has been shown or restored yet.
		// Posting on timeView delays the dialog until the view is ready; without that view it is
		// shown directly.
		if (autoShowTimePicker && !timePickerShown) {
			// Post until the TimePickerDialog is available
			View timeView = this.timeView;
			if (timeView != null) {
				timeView.post(new AlarmClockEditTask(this,
						1));
			} else {
				showTimePicker();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		outstate.putInt(STATE_HOUR, hour);
		outstate.putInt(STATE_MINUTE, minute);
		outstate.putBoolean(STATE_PICKER_DIALOG_SHOWN, timePickerShown);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Wraps the requested layout in the toolbar layout: the toolbar is set up from the
		// wrapper, the requested layout is inflated into its customized_content container, and the
		// wrapper becomes the window content.
		int contentViewId = use24HourFormat ? R.layout.alarm_edit_24
				: R.layout.alarm_edit_12;
		ViewGroup customizedContent = (ViewGroup) LayoutInflater.from(this).inflate(
				contentViewId, new LinearLayout(this), false);
		toolbar = customizedContent.findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.custom_background_primary));
		toolbar.setOnMenuItemClickListener(menuListener);
		toolbar.inflateMenu(R.menu.extra_alarm_edit);
		toolbar.setLogo(null);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new AlarmClockEditClickListener(
				this, 0));
		if (ThemeColors.isDarkTheme) {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
					R.color.background_black));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.background_black),
					this, true);
		} else {
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
					R.color.background_white));
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.background_white),
					this, false);
		}
		final ViewGroup contentContainer = (ViewGroup) customizedContent
				.findViewById(R.id.customized_content);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(layoutResID, contentContainer, true);
		getWindow().setContentView(customizedContent);
		StatusBarHelper.applyEdgeToEdgePadding(this);
	}
	/**
	 * Field initialisers run in the constructor, before onCreate calls setContentView, so this
	 * listener is already set when the toolbar is given it.
	 */
	public final RuleLoaderCallback menuListener = new RuleLoaderCallback(this);
}
