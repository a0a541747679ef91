/*
 * Screen for creating or editing one countdown timer. onCreate builds an AlarmInfo, either from
 * stored defaults when the intent ID is -1 or from its database row, and overlays any values found
 * in the intent extras. It then derives the picked duration in seconds from the
 * day/hour/minute/second extras and snapshots the result as originalTimer. Preference rows open
 * sub-screens or dialogs; onActivityResult writes their results into timer, mirrors them into the
 * bundle preference file and redraws summaries through applyTimer. The static saveTimer compares
 * timer with originalTimer and the wasRunning/wasStopped flags to choose whether to insert, keep,
 * restart or stop the countdown, writes the row and a log entry, clears the draft preferences and
 * starts the list screen.
 */
package com.telmelio.timers4meplus.activity;

import ads.AdSessionHelper;

import alarm.player.AlarmPlayer;

import app.alarm.ActivityStack;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmLog;

import app.core.AlarmListHolder;

import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.SnoozeOption;
import app.timer.ThemeColors;

import app.ui.DialogClickListener2;
import app.ui.ItemClickHandler;
import app.ui.TimerEditClickListener;

import app.util.SqlUtils;

import app.events.StatusBarHelper;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements View.OnClickListener with an empty onClick. The buttons and the toolbar use
 * TimerEditClickListener instances instead, each created with its own int code.
 */
public class TimerEdit extends PreferenceActivity
		implements View.OnClickListener
{
	private static final String TAG = "TimerEdit";
	public static final int DEFAULT_MODE = 0;
	/**
	 * Values of the displayMark extra. For an existing timer, DOWN_MODE takes the duration from
	 * the day/hour/minute/second extras and AFTER_MODE takes it from beforeTotalTime. Any other
	 * value, or a new timer, uses the sum of the extras.
	 */
	private static final int DOWN_MODE = 1;
	private static final int AFTER_MODE = 2;
	public Toolbar toolbar;
	/**
	 * Request codes pair each started sub-screen with its branch in onActivityResult. The
	 * REQUEST_VOICE_RECOGNITION branch shows the returned matches in a pick list.
	 */
	private static final int REQUEST_LABEL = 5555;
	private static final int REQUEST_VOICE_RECOGNITION = 4321;
	private static final int REQUEST_RINGTONE = 6666;
	private static final int REQUEST_ADVANCED = 7777;
	public Button startButton;
	public Button stopButton;
	public Button resetButton;
	/**
	 * saveTimer reads these flags together with originalTimer's status to choose between keeping,
	 * restarting or stopping an existing countdown whose total time is unchanged.
	 */
	public Boolean wasStopped;
	public Boolean wasRunning;
	public TextView timeView;
	/**
	 * Duration in seconds, derived from the intent extras by onCreate, applyTimer and saveTimer. A
	 * value of zero makes saveTimer refuse to save.
	 */
	public int pickerTime;
	public AlarmInfo timer;
	public SharedPreferences prefs;
	/**
	 * Draft store. applyTimer and the result handlers write the edited fields here under the same
	 * keys that copyTimerProperties reads from a Bundle, and saveTimer clears it.
	 */
	public SharedPreferences bundlePrefs;
	public Timers4MePlus app;
	/**
	 * Row id taken from the intent's ID extra. A value of -1 means a new timer until saveTimer
	 * inserts it and stores the new id here.
	 */
	public int timerId;
	/**
	 * Copy of timer taken at the end of onCreate, after the extras are overlaid. An alarmId of -1
	 * marks a new timer, and its totalTime and alarmStatus are what saveTimer compares the edit
	 * against.
	 */
	public AlarmInfo originalTimer;
	public AlarmManagerHelper alarmStore;
	public PreferenceScreen ringtonePref;
	public PreferenceScreen advancedPref;
	public PreferenceScreen repeatPref;
	public PreferenceScreen categoryPref;
	public PreferenceScreen descriptionPref;
	/**
	 * Acquired in onResume when the keep_screen_on preference is set, and released in onPause.
	 */
	public final AlarmManagerHelper screenKeeper = new AlarmManagerHelper(12, false);
	/**
	 * Handles toolbar menu item clicks; setContentView registers it on the toolbar.
	 */
	public final AlarmListHolder menuListener = new AlarmListHolder(this, 4);

	/**
	 * Root adapter of the timer_setting screen. It is notified after summaries change so the
	 * preference list redraws with the new text.
	 */
	public BaseAdapter settingsAdapter;

	public TimerEdit() {
		new ArrayList<String>();
		// Both flags start false, so saveTimer takes its plain-save branch for an unchanged total
		// unless one of them is set.
		this.wasStopped = (this.wasRunning = Boolean.valueOf(false));
	}

	/**
	 * Static; takes the activity as its argument. The zero check uses the pickerTime already held,
	 * and a zero value only shows an alert and saves nothing. Otherwise the duration is recomputed
	 * from the intent extras and applied as timer.totalTime. The timer is then inserted (new) or
	 * updated (existing), with start and end times chosen by its status. Afterwards the row is
	 * written as stopped with remaintime equal to the total, the draft preferences are cleared,
	 * status and start are written back from timer, and the list screen is started.
	 */
	public static void saveTimer(TimerEdit edit) {
		if (edit.pickerTime == 0) {
			String message = edit.getString(R.string.timer_time_not_set);
			AlertDialog.Builder builder = new AlertDialog.Builder(edit);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.onDoneDialog, null);
			builder.create().show();
		} else {
			Bundle extras = edit.getIntent().getExtras();
			int day = extras.getInt("day");
			int hour = extras.getInt("hour");
			int minute = extras.getInt("minute");
			int second = extras.getInt("second");
			int beforeTotalTime = extras.getInt("beforeTotalTime");
			int displayMark = extras.getInt("displayMark");
			// Same rule as in onCreate. For example, day 1, hour 2, minute 3 and second 4 give 4 +
			// 180 + 7200 + 86400 = 93784 seconds. Only an existing timer in AFTER_MODE takes
			// beforeTotalTime instead.
			if ((edit.timerId != -1) && (displayMark == DOWN_MODE)) {
				edit.pickerTime = (second + (minute * 60) + (hour * 3600) + (day * 86400));
			} else if ((edit.timerId != -1) && (displayMark == AFTER_MODE)) {
				edit.pickerTime = beforeTotalTime;
			} else {
				edit.pickerTime = (second + (minute * 60) + (hour * 3600) + (day * 86400));
			}
			edit.timer.totalTime = edit.pickerTime;
			// currentTimeMillis is kept in milliseconds for AlarmLog, and nowSeconds is the same
			// instant in seconds for the AlarmInfo fields. The two must come from one reading so
			// both views of the start agree.
			long currentTimeMillis = System.currentTimeMillis();
			int nowSeconds = StatusBarHelper.millisToSeconds(currentTimeMillis);
			// An active timer counts from now. With nowSeconds at 1000 and a totalTime of 90, both
			// end times become 1090 and remainTime becomes 90.
			if (edit.timer.alarmStatus.equals(AlarmStatus.ACTIVE)) {
				AlarmInfo timer = edit.timer;
				timer.startTime = nowSeconds;
				int totalTime = timer.totalTime;
				timer.planedEndTime = timer.predictEndTime = nowSeconds + totalTime;
				timer.remainTime = totalTime;
				Toast.makeText(edit, R.string.timer_started, Toast.LENGTH_SHORT).show();
			}
			if (edit.timer.alarmStatus.equals(AlarmStatus.STOP)) {
				Toast.makeText(edit, R.string.timer_stopped, Toast.LENGTH_SHORT).show();
			}
			if (edit.originalTimer.alarmId == -1) {
				// New timer: insert it and schedule it if active
				AlarmInfo timer = edit.timer;
				// Only a repeat count above 1 sets taskTimer and currentBound to 1. applyTimer
				// shows the repeat count in the summary only when taskTimer is 1.
				if (timer.repeatTimes > 1) {
					timer.taskTimer = 1;
					timer.currentBound = 1;
				}
				// startTime here comes from a second clock reading, in seconds, and this is the
				// value insertAlarm stores.
				timer.startTime = System.currentTimeMillis() / 1000L;
				AlarmInfo newTimer = edit.timer;
				edit.app.database.insertAlarm(newTimer);
				// The new row's id is read back as the last inserted id, so this call must come
				// directly after insertAlarm. The id is also needed before scheduling.
				int newId = edit.app.database.getLastAlarmId();
				if (newTimer.alarmStatus == AlarmStatus.ACTIVE) {
					// Only an active timer is scheduled, using the new id and its full total time.
					edit.alarmStore.scheduleAlarm(newId, newTimer.totalTime);
				}
				// Storing the id on timer and in timerId makes the later stopTimer call, row
				// update and log entries address the inserted row rather than -1.
				newTimer.alarmId = newId;
				edit.timerId = newId;
				// syncRounds receives the timer, its repeat count and the general preferences.
				edit.alarmStore.syncRounds(edit.timer, edit.timer.repeatTimes, edit.prefs);
				if (edit.timer.alarmStatus.equals(AlarmStatus.ACTIVE)) {
					edit.timer.alarmStatus = AlarmStatus.ACTIVE;
				} else {
					edit.timer.alarmStatus = AlarmStatus.STOP;
				}
			} else {
				int originalTotal = edit.originalTimer.totalTime;
				AlarmInfo timer = edit.timer;
				// Unchanged total: the branch taken depends on originalTimer's status and the two
				// flags. The checks are separate ifs, so when both flags are set more than one of
				// them can run in turn.
				if (originalTotal == timer.totalTime) {
					// A timer that was active and kept running keeps its original start, end and
					// remaining time, so editing other settings does not restart the countdown.
					// The alarm is rescheduled for its id, and the log entry converts the stored
					// seconds to milliseconds.
					if (edit.originalTimer.alarmStatus == AlarmStatus.ACTIVE && edit.wasRunning) {
						AlarmInfo current = edit.timer;
						AlarmInfo original = edit.originalTimer;
						current.startTime = original.startTime;
						current.planedEndTime = current.predictEndTime = original.predictEndTime;
						current.remainTime = original.remainTime;
						edit.alarmStore.rescheduleAlarm(current.alarmId);
						edit.app.database.updateAlarm(edit.timer);
						AlarmInfo updated = edit.timer;
						AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, updated.startTime * 1000L,
								updated.predictEndTime * 1000L, updated.remainTime, updated.message);
						Timers4MePlus.putTimer(state);
					}
					// A paused timer with wasRunning set is restarted in full from now and marked
					// active.
					if (edit.originalTimer.alarmStatus == AlarmStatus.PAUSE && edit.wasRunning) {
						AlarmInfo current = edit.timer;
						current.alarmStatus = AlarmStatus.ACTIVE;
						current.startTime = nowSeconds;
						int totalTime = current.totalTime;
						current.planedEndTime = current.predictEndTime = nowSeconds + totalTime;
						current.remainTime = totalTime;
						Toast.makeText(edit, R.string.timer_started, Toast.LENGTH_SHORT).show();
						edit.app.database.updateAlarm(edit.timer);
						AlarmInfo updated = edit.timer;
						int total = updated.totalTime;
						// AlarmLog takes milliseconds, so the end is now + total * 1000. For
						// example, a 90 s timer ends 90000 ms after currentTimeMillis.
						AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, currentTimeMillis,
								currentTimeMillis + total * 1000L, total, updated.message);
						Timers4MePlus.putTimer(state);
					}
					// A stopped timer with wasRunning set stays stopped. Its log entry still spans
					// from now to now plus the total.
					if (edit.originalTimer.alarmStatus == AlarmStatus.STOP && edit.wasRunning) {
						AlarmInfo current = edit.timer;
						current.alarmStatus = AlarmStatus.STOP;
						edit.app.database.updateAlarm(current);
						AlarmInfo updated = edit.timer;
						int total = updated.totalTime;
						AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, currentTimeMillis,
								currentTimeMillis + total * 1000L, total, updated.message);
						Timers4MePlus.putTimer(state);
						Toast.makeText(edit, R.string.timer_stopped, Toast.LENGTH_SHORT).show();
					}
					// wasStopped restarts the timer from now as active, whatever the original
					// status was.
					if (edit.wasStopped) {
						AlarmInfo current = edit.timer;
						current.alarmStatus = AlarmStatus.ACTIVE;
						current.startTime = nowSeconds;
						int totalTime = current.totalTime;
						current.planedEndTime = current.predictEndTime = nowSeconds + totalTime;
						current.remainTime = totalTime;
						Toast.makeText(edit, R.string.timer_started, Toast.LENGTH_SHORT).show();
						edit.app.database.updateAlarm(edit.timer);
						AlarmInfo updated = edit.timer;
						int total = updated.totalTime;
						AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, currentTimeMillis,
								currentTimeMillis + total * 1000L, total, updated.message);
						Timers4MePlus.putTimer(state);
					}
					// With neither flag set, the timer is saved as it is. The log reuses its
					// stored start and predicted end, each multiplied by 1000 into milliseconds.
					if (!edit.wasStopped && !edit.wasRunning) {
						edit.app.database.updateAlarm(edit.timer);
						AlarmInfo updated = edit.timer;
						AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, updated.startTime * 1000L,
								updated.predictEndTime * 1000L, updated.remainTime, updated.message);
						Timers4MePlus.putTimer(state);
					}
				} else {
					// Total time changed: restart from now
					if (timer.alarmStatus.equals(AlarmStatus.ACTIVE) || edit.timer.alarmStatus.equals(AlarmStatus.PAUSE)) {
						AlarmInfo current = edit.timer;
						// Active and paused timers get a fresh start at nowSeconds, and
						// lastUsedTime takes the same value; their status is left as it is. For
						// example, nowSeconds 5000 and a new total of 600 give an end of 5600 and
						// a remainTime of 600.
						long startTime = current.startTime = nowSeconds;
						int totalTime = current.totalTime;
						long endTime = current.predictEndTime = nowSeconds + totalTime;
						current.lastUsedTime = startTime;
						current.planedEndTime = endTime;
						current.remainTime = totalTime;
						Toast.makeText(edit, R.string.timer_started, Toast.LENGTH_SHORT).show();
					}
					if (edit.timer.alarmStatus.equals(AlarmStatus.STOP)) {
						edit.timer.alarmStatus = AlarmStatus.STOP;
						Toast.makeText(edit, R.string.timer_stopped, Toast.LENGTH_SHORT).show();
					}
					// Every changed-total case writes the row, plus a log entry spanning from now
					// to now plus total*1000 ms.
					edit.app.database.updateAlarm(edit.timer);
					AlarmInfo updated = edit.timer;
					int total = updated.totalTime;
					AlarmLog state = new AlarmLog(edit.timerId, updated.alarmStatus, currentTimeMillis,
							currentTimeMillis + total * 1000L, total, updated.message);
					Timers4MePlus.putTimer(state);
				}
			}
			AlarmInfo original = edit.originalTimer;
			if (original.alarmId == -1) {
				int originalRepeat = original.repeatTimes;
				AlarmInfo timer = edit.timer;
				int repeat = timer.repeatTimes;
				if (originalRepeat != repeat) {
					if (originalRepeat == 1) {
						edit.alarmStore.syncRounds(timer, repeat, edit.prefs);
					} else {
						edit.alarmStore.syncRounds(timer, repeat, edit.prefs);
					}
				}
			}
			// After either path, the timer is passed to Timers4MePlus.stopTimer with its id and
			// total. The row is then written directly with status STOP, remaintime equal to the
			// full total, and lastusedtime set to the current second.
			Timers4MePlus.stopTimer(edit.timer.alarmId, edit.timer.totalTime);
			AlarmDatabase database = edit.app.database;
			int id = edit.timer.alarmId;
			int remainTime = edit.timer.totalTime;
			long lastUsedTime = System.currentTimeMillis() / 1000L;
			ContentValues values = new ContentValues();
			values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
			values.put("remaintime", Integer.valueOf(remainTime));
			// lastusedtime is written only when the seconds value is nonzero; status and
			// remaintime are always written.
			if (lastUsedTime != 0L) {
				values.put("lastusedtime", Long.valueOf(lastUsedTime));
			}
			// The where clause is built from the row id, and no selection arguments are passed.
			database.db.update("AlarmInfos", values, SqlUtils.concat("_id=", id), null);
			edit.alarmStore.refreshEntry(edit.timer.alarmId);
			edit.alarmStore.rescheduleAlarm(edit.timer.alarmId);
			SharedPreferences.Editor editor = edit.bundlePrefs.edit();
			// Clearing and committing synchronously discards the whole draft before the list
			// screen is started.
			editor.clear();
			editor.commit();
			// The timer's own status and times go back into the row, so the list's restoreTimers
			// schedules a running timer again.
			edit.app.database.updateAlarmStatusStart(edit.timer);
			edit.startActivity(new Intent(edit, AlarmList.class));
			ActivityStack.finishAll();
		}
	}

	/**
	 * Overlays values from a Bundle onto an AlarmInfo. Only keys present in the bundle change a
	 * field, so absent keys keep what was loaded, and a null AlarmInfo is left unchanged. The
	 * category key is resolved to a category object through app.loadTimer. onCreate applies this
	 * to both the comparison copy and timer, using the intent extras.
	 */
	public final void copyTimerProperties(AlarmInfo paramAlarmInfo, Bundle paramBundle) {
		if (paramAlarmInfo != null) {
			if (paramBundle.containsKey("mLabel"))
				paramAlarmInfo.message = paramBundle.getString("mLabel");
			if (paramBundle.containsKey("mTimerDescriptionString"))
				paramAlarmInfo.timerDescription = paramBundle.getString("mTimerDescriptionString");
			if (paramBundle.containsKey("mCategory"))
				paramAlarmInfo.category = this.app.loadTimer(paramBundle.getInt("mCategory", (paramAlarmInfo.category != null) ? paramAlarmInfo.category.id : Category.TIMER.getValue()));
			if (paramBundle.containsKey("mIconUri"))
				paramAlarmInfo.iconUri = paramBundle.getString("mIconUri");
			if (paramBundle.containsKey("mPhotoRealPath"))
				paramAlarmInfo.photoRealPath = paramBundle.getString("mPhotoRealPath");
			if (paramBundle.containsKey("mRingtoneUri"))
				paramAlarmInfo.ringtoneUri = paramBundle.getString("mRingtoneUri");
			if (paramBundle.containsKey("mRingVolume"))
				paramAlarmInfo.volume = paramBundle.getInt("mRingVolume", paramAlarmInfo.volume);
			if (paramBundle.containsKey("mRingDuration"))
				paramAlarmInfo.ringDuration = paramBundle.getInt("mRingDuration", paramAlarmInfo.ringDuration);
			if (paramBundle.containsKey("mAlarmVibrate"))
				paramAlarmInfo.isVibrate = paramBundle.getBoolean("mAlarmVibrate", paramAlarmInfo.isVibrate);
			if (paramBundle.containsKey("mRingFadeIn"))
				paramAlarmInfo.ringFadeIn = paramBundle.getBoolean("mRingFadeIn", paramAlarmInfo.ringFadeIn);
			if (paramBundle.containsKey("mRingInSilentMode"))
				paramAlarmInfo.ringInSilent = paramBundle.getBoolean("mRingInSilentMode", paramAlarmInfo.ringInSilent);
			if (paramBundle.containsKey("mRingInPhoneCall"))
				paramAlarmInfo.ringInPhoneCall = paramBundle.getBoolean("mRingInPhoneCall", paramAlarmInfo.ringInPhoneCall);
			if (paramBundle.containsKey("mRingLed"))
				paramAlarmInfo.ringLed = paramBundle.getBoolean("mRingLed", paramAlarmInfo.ringLed);
			if (paramBundle.containsKey("mReadLableInRing"))
				paramAlarmInfo.readLabelInRing = paramBundle.getBoolean("mReadLableInRing", paramAlarmInfo.readLabelInRing);
			if (paramBundle.containsKey("mRepeatTimes"))
				paramAlarmInfo.repeatTimes = paramBundle.getInt("mRepeatTimes", paramAlarmInfo.repeatTimes);
			if (paramBundle.containsKey("mTriggerTimerId"))
				paramAlarmInfo.triggerTimerId = paramBundle.getInt("mTriggerTimerId", paramAlarmInfo.triggerTimerId);
			if (paramBundle.containsKey("mTriggerMode"))
				paramAlarmInfo.triggerMode = paramBundle.getInt("mTriggerMode", paramAlarmInfo.triggerMode);
			if (paramBundle.containsKey("mEarlyRing"))
				paramAlarmInfo.earlyRing = paramBundle.getLong("mEarlyRing", paramAlarmInfo.earlyRing);
			if (paramBundle.containsKey("mSnoozeCount"))
				paramAlarmInfo.snoozeCount = paramBundle.getInt("mSnoozeCount", paramAlarmInfo.snoozeCount);
			if (paramBundle.containsKey("mSnoozeDuration"))
				paramAlarmInfo.snoozeDuration = paramBundle.getLong("mSnoozeDuration", paramAlarmInfo.snoozeDuration);
		}
	}

	/**
	 * Builds a label from the message followed by the duration, split into days, hours, minutes
	 * and seconds. Hours subtract whole days and minutes wrap at 60. For example, 90061 seconds
	 * gives 1 day, 90061/3600 - 24 = 1 hour, 1501 % 60 = 1 minute and 1 second. Used for the
	 * trigger timer's summary.
	 */
	public final String formatTimerLabel(AlarmInfo paramAlarmInfo) {
		int daySeconds = 86400;
		int hourSeconds = 3600;
		int minuteSeconds = 60;
		int totalSeconds = paramAlarmInfo.totalTime;
		int totalDays = totalSeconds / daySeconds;
		int totalHours = totalSeconds / hourSeconds - totalDays * 24;
		int totalMinutes = totalSeconds / minuteSeconds % minuteSeconds;
		int totalSecsInMinute = totalSeconds % minuteSeconds;
		return SqlUtils.concat(new StringBuilder().append(paramAlarmInfo.message) .append("("), DateTimeFormats.formatDhms(totalDays, totalHours, totalMinutes, totalSecsInMinute, this), ")");
	}

	/**
	 * applyTimer rebuilds every summary from timer. The adapter is notified only if onCreate has
	 * already set it.
	 */
	public final void refreshSummaries() {
		applyTimer(this.timer);
		if (this.settingsAdapter != null)
			this.settingsAdapter.notifyDataSetChanged();
	}

	/**
	 * Joins the four advanced settings, each after its localized title, with | separators, and
	 * sets the result as the advanced preference summary.
	 */
	public final void setAdvancedSummary(String paramString1, String paramString2, String paramString3, String paramString4) {
		CharSequence localCharSequence = getString(R.string.trigger_by_timer) + ": " + paramString1 + " | " + getString(R.string.early_ring) + ": " + paramString2 + " | " + getString(R.string.snooze_times) + ": " + paramString3 + " | " + getString(R.string.snooze) + ": " + paramString4;
		this.advancedPref.setSummary(localCharSequence);
	}

	/**
	 * Turns an early-ring time into text; callers pass the seconds and also seconds/60 as minutes.
	 * Whole-minute values of 0, 1, 3, 5 or 10 minutes use a fixed label. Any other value is
	 * spelled out as hours, minutes and seconds.
	 */
	public final String formatEarlyRing(int minutes, long seconds) {
		String earlyRing;

		// A time that is not whole minutes takes no preset label.
		if (seconds % 60 != 0)
			minutes = -1;
		if (minutes == 0)
			// No early ring
			earlyRing = getString(R.string.early_ring_none);
		else if (minutes == 1)
			earlyRing = getString(R.string.early_ring_1min);
		else if (minutes == 3)
			earlyRing = getString(R.string.early_ring_3min);
		else if (minutes == 5)
			earlyRing = getString(R.string.early_ring_5min);
		else if (minutes == 10)
			earlyRing = getString(R.string.early_ring_10min);
		else {
			// Breakdown for other values. 4000 s is not a whole minute, so it gives hours 1,
			// restMinutes (4000-3600)/60 = 6 and seconds 4000-3600-360 = 40. 120 s is a whole
			// minute but not a preset, so it gives 0 hours, 2 minutes and 0 seconds.
			int totalSeconds = (int) seconds;
			int hours = totalSeconds / 3600;
			int hourSeconds = hours * 3600;
			int restMinutes = (int) (seconds - hourSeconds) / 60;
			earlyRing = SqlUtils.builderOf(hours).append(getString(
					R.string.dialog_hours)).append(restMinutes).append(getString(R.string.dialog_minutes))
					.append(totalSeconds - hourSeconds - restMinutes * 60).append(getString(R.string.dialog_seconds))
					.toString();
		}
		return earlyRing;
	}

	/**
	 * Handles results from the sub-screens started in onPreferenceTreeClick; any result other than
	 * RESULT_OK (-1) is ignored. Each branch copies the returned values onto timer, writes them to
	 * the draft preferences with commit, and calls refreshSummaries, which rebuilds all summaries
	 * from timer.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != -1) {
			return;
		}
		if (requestCode == REQUEST_LABEL) {
			Bundle bundle = data.getExtras();
			// The category id is looked up through app.loadTimer. When the stored label is null or
			// empty, the built-in category name for that id is shown instead.
			int category = bundle.getInt("mCategory");
			String label = bundle.getString("mLabel");
			app.alarm.Category categoryAlarm = this.app.loadTimer(category);
			String categoryName = categoryAlarm.label;
			if (categoryName == null || categoryName.isEmpty()) {
				categoryName = Category.getCategoryByValue(category)
						.getLocalCategoryName(this);
			}
			Locale.getDefault();
			String title = SqlUtils.concat(new StringBuilder()
					.append(getString(R.string.category) + ": ")
					.append(categoryName == null ? "-" : categoryName)
					.append(" | ")
					.append(getString(R.string.labelName)), ": ", label);
			// refreshSummaries at the end of this branch rebuilds this summary again from the
			// updated timer.
			categoryPref.setSummary(title);
			timer.message = label;
			timer.category = app.loadTimer(category);
			String iconUri = bundle.getString("mIconUri");
			String photoRealPath = bundle.getString("mPhotoRealPath");
			timer.iconUri = iconUri;
			timer.photoRealPath = photoRealPath;
			SharedPreferences.Editor editor = bundlePrefs.edit();
			editor.putInt("mCategory", category);
			editor.putString("mIconUri", this.timer.iconUri);
			editor.putString("mPhotoRealPath", this.timer.photoRealPath);
			// The label is written under both LabelStr and mLabel.
			editor.putString("LabelStr", label);
			editor.putString("mLabel", this.timer.message);
			editor.commit();
			refreshSummaries();
		} else if ((requestCode == REQUEST_VOICE_RECOGNITION) && (resultCode == -1)) {
			// Voice results: the matched phrases are listed in a dialog, and ItemClickHandler
			// receives the list and the dialog so it can handle a pick.
			ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
			LayoutInflater li = (LayoutInflater) getSystemService("layout_inflater");
			View view = li.inflate(R.layout.voice_recog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			ListView listView = (ListView) view.findViewById(R.id.list);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches);
			listView.setAdapter(adapter);
			builder.setNegativeButton(R.string.onCancelDialog, null);
			AlertDialog ad = builder.create();
			listView.setOnItemClickListener(new ItemClickHandler(this, matches, ad));
			ad.show();
		} else if (requestCode == REQUEST_RINGTONE) {
			Bundle b = data.getExtras();
			String ringtoneUri = b.getString("ringToneUri");
			int ringDuration = b.getInt("ringToneDuration");
			int volume = b.getInt("ringToneVolume");
			// A negative volume is treated as 100 before it is shown or stored.
			if (volume < 0) {
				volume = 100;
			}
			boolean gentie = b.getBoolean("isVibrate");
			boolean isFadein = b.getBoolean("isFadein");
			boolean isRingInSilent = b.getBoolean("isRingInSilent");
			boolean isRingInPhoneCall = b.getBoolean("isRingInPhoneCall");
			boolean isReadLabelInRing = b.getBoolean("isReadLabel");
			boolean isRingFlash = b.getBoolean("isRingLed");

			// The title comes from the parsed URI. If parsing or that lookup throws, the raw
			// string is passed to getRingtoneTitle instead.
			String ringtoneName;
			try {
				Uri url = Uri.parse(ringtoneUri);
				ringtoneName = AlarmPlayer.getUriTitle(this, url);
			} catch (Exception e) {
				ringtoneName = AlarmPlayer.getRingtoneTitle(this, ringtoneUri);
			}
			String ringtoneDuration;
			// Duration text: 0 seconds shows as none, above 300 as endless, and exactly 60 uses
			// the one-minute label. Any other value prints as seconds, for example 45 s.
			if (ringDuration == 0)
				ringtoneDuration = getString(R.string.ring_duration_none);
			else if (ringDuration > 300)
				ringtoneDuration = getString(R.string.ring_duration_endless);
			else if (ringDuration == 60)
				ringtoneDuration = getString(R.string.early_ring_1min);
			else
				ringtoneDuration = ringDuration + " s";
			String volumeStr = Math.max(0, volume) + "%";
			// The flag array follows setSettingsSummary's positional order: vibrate, silent mode,
			// phone call, read label, fade in, LED.
			setSettingsSummary(ringtoneName, ringtoneDuration, volumeStr,
					new boolean[] { gentie, isRingInSilent, isRingInPhoneCall,
							false, isFadein, isRingFlash });

			timer.ringtoneUri = ringtoneUri;
			timer.ringDuration = ringDuration;
			timer.volume = volume;
			timer.isVibrate = gentie;
			timer.ringFadeIn = isFadein;
			timer.ringInSilent = isRingInSilent;
			timer.ringInPhoneCall = isRingInPhoneCall;
			timer.readLabelInRing = isReadLabelInRing;
			timer.ringLed = isRingFlash;
			SharedPreferences.Editor editor = bundlePrefs.edit();
			editor.putString("mRingtoneUri", ringtoneUri);
			editor.putInt("mRingDuration", ringDuration);
			editor.putInt("mRingVolume", Math.max(0, volume));
			editor.putBoolean("mAlarmVibrate", gentie);
			editor.putBoolean("mRingFadeIn", isFadein);
			editor.putBoolean("mRingInSilentMode", isRingInSilent);
			editor.putBoolean("mRingInPhoneCall", isRingInPhoneCall);
			editor.putBoolean("mReadLableInRing", isReadLabelInRing);
			editor.putBoolean("mRingLed", isRingFlash);
			editor.commit();
			refreshSummaries();
		} else if (requestCode == REQUEST_ADVANCED) {
			Bundle b = data.getExtras();
			// Unlike the other branches, this one returns when the extras bundle is missing.
			if (b == null) {
				return;
			}
			int triggerTimerId = b.getInt("triggertimerid");
			int triggerMode = b.getInt("triggermode");
			long earlyRing = b.getLong("earlyRing");
			int snoozeCount = b.getInt("snoozeCount");
			long snoozeDuration = b.getLong("snoozeDuration");
			
			Log.d(TAG, "Advanced result received: timerId=" + timerId + ", triggerTimerId=" + triggerTimerId + ", triggerMode=" + triggerMode + ", earlyRing=" + earlyRing + ", snoozeCount=" + snoozeCount + ", snoozeDuration=" + snoozeDuration);

			String triggerStr;
			// Trigger mode 1 loads the trigger timer's row by id so its label and duration can be
			// shown, and the cursor is closed even if loading fails. Any other mode shows none.
			if (triggerMode == 1) {
				Cursor triggerTimerCursor = app.database.queryAlarm(triggerTimerId);
				AlarmInfo triggerTimer = new AlarmInfo();
				try {
					triggerTimer.loadFromCursor(this, triggerTimerCursor, false);
				} finally {
					if (triggerTimerCursor != null)
						triggerTimerCursor.close();
				}
				triggerStr = formatTimerLabel(triggerTimer);
			} else {
				triggerStr = getString(R.string.none);
			}

			// earlyRing is in seconds. The integer minutes are passed too so formatEarlyRing can
			// match presets; for example, 180 seconds matches the three-minute label.
			String earlyRingStr = formatEarlyRing((int) (earlyRing / 60L), earlyRing);// seconds to minutes
			String snoozeStr;
			// A snooze count of 10000 is shown as infinite. This is also the default count for a
			// new timer in onCreate.
			if (snoozeCount == 10000) {
				snoozeStr = getString(R.string.snooze_infinitely);
			} else if (snoozeCount == 0) {
				snoozeStr = getString(R.string.snooze_none);
			} else if (snoozeCount == 1) {
				snoozeStr = getString(R.string.snooze_one_time);
			} else {
				snoozeStr = new StringBuilder().append(snoozeCount).append(" ")
						.append(getString(R.string.timersSoon)).toString();
			}
			// snoozeDuration is in seconds. SnoozeOption maps its whole minutes to a list position
			// and that position to a string resource; for example, 300 seconds is looked up as 5.
			int idx = SnoozeOption.getSnoozePosition((int) (snoozeDuration / 60L));// seconds to minutes
			String snoozeDurationStr = getString(SnoozeOption
					.getSnoozeTimeString(idx));
			setAdvancedSummary(triggerStr, earlyRingStr, snoozeStr,
					snoozeDurationStr);
			timer.triggerMode = triggerMode;
			timer.triggerTimerId = triggerTimerId;
			timer.earlyRing = earlyRing;
			timer.snoozeCount = snoozeCount;
			timer.snoozeDuration = snoozeDuration;
			SharedPreferences.Editor editor = bundlePrefs.edit();
			editor.putInt("mTriggerTimerId", timer.triggerTimerId);
			editor.putInt("mTriggerMode", timer.triggerMode);
			editor.putLong("mEarlyRing", timer.earlyRing);
			editor.putInt("mSnoozeCount", timer.snoozeCount);
			editor.putLong("mSnoozeDuration", timer.snoozeDuration);
			editor.commit();
			Log.d(TAG, "Advanced result applied to model, preparing to refresh summary");
			refreshSummaries();
		}
	}

	/**
	 * super.onBackPressed runs first. The two click markers are then reset to 0, and the repeat
	 * count, picked time, message and description are saved to the draft with apply, which writes
	 * in the background. Finally the screen is removed from ActivityStack.
	 */
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		SharedPreferences.Editor editor = bundlePrefs.edit();
		editor.putInt("timerTextViewClick", 0);
		editor.putInt("timerTextViewClickMark", 0);
		editor.putInt("mRepeatTimes", this.timer.repeatTimes);
		editor.putInt("backPickerTime", this.pickerTime);
		editor.putString("mMessage", this.timer.message);
		editor.putString("mTimerDescriptionString", this.timer.timerDescription);
		editor.apply();
		ActivityStack.destroyActivity(this);
	}

	/**
	 * Sets the theme before super.onCreate so the views pick it up, and counts the screen as
	 * active for AdSessionHelper until onDestroy. The intent must carry an ID extra. A new timer
	 * (-1) takes its defaults from the general preferences, while an existing one is read from its
	 * row twice into two separate objects. If the row cannot be read, the screen finishes at once.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeColors.getSwitchColorId());
		super.onCreate(savedInstanceState);
		AdSessionHelper.incrementActive();
		ActivityStack.register(this, false);
		String[] arrayOfString = Timers4MePlus.databaseNames;
		this.prefs = getSharedPreferences("com.telmelio.timers4me", 0);
		this.bundlePrefs = getSharedPreferences("com.telmelio.timers4me_bundle", 0);
		this.app = ((Timers4MePlus) getApplicationContext());
		this.alarmStore = new AlarmManagerHelper(this, 5);
		Bundle localBundle1 = getIntent().getExtras();
		this.timerId = localBundle1.getInt("ID");
		Log.d(TAG, "TimerEdit onCreate: timerId=" + this.timerId + ", extras=" + localBundle1.keySet());
		AlarmInfo localAlarmInfo7 = null;
		// New timer: defaults come from the com.telmelio.timers4me preferences. The snooze
		// duration, stored in minutes, is converted to seconds (5 becomes 300); repeatTimes is 0
		// and alarmId is -1 so that saveTimer inserts it.
		if (this.timerId == -1) {
			localAlarmInfo7 = new AlarmInfo();
			localAlarmInfo7.category = this.app.loadTimer(Category.TIMER.getValue());
			localAlarmInfo7.repeatTimes = 0;
			localAlarmInfo7.message = Category.TIMER.getLocalCategoryName(this);
			localAlarmInfo7.ringtoneUri = this.prefs.getString("ringtone_uri", "Default");
			localAlarmInfo7.isVibrate = this.prefs.getBoolean("viberate_staus", true);
			localAlarmInfo7.alarmStatus = (this.prefs.getBoolean("active_status", true) ? AlarmStatus.ACTIVE : AlarmStatus.STOP);
			localAlarmInfo7.labelColor = -1;
			localAlarmInfo7.triggerMode = 0;
			localAlarmInfo7.volume = 100;
			localAlarmInfo7.ringDuration = this.prefs.getInt("ringtone_duration", 60);
			localAlarmInfo7.snoozeDuration = this.prefs.getInt("snooze_duration_time", 5) * 60;
			localAlarmInfo7.ringInSilent = this.prefs.getBoolean("ring_in_silent_mode", true);
			localAlarmInfo7.ringInPhoneCall = this.prefs.getBoolean("alarm_in_phone_call", true);
			localAlarmInfo7.readLabelInRing = this.prefs.getBoolean("text_to_speech", true);
			localAlarmInfo7.ringFadeIn = this.prefs.getBoolean("timer_ring_fade_in", true);
			localAlarmInfo7.ringLed = this.prefs.getBoolean("flashesLedWhenAlarm", true);
			localAlarmInfo7.earlyRing = this.prefs.getLong("timer_clock_early_ring", 0);
			localAlarmInfo7.snoozeCount = this.prefs.getInt("timer_clock_snooze_count", 10000);
			localAlarmInfo7.alarmId = -1;
			this.timer = new AlarmInfo(localAlarmInfo7);
			localAlarmInfo7.volume = 100;
		} else {
			// Each loadFromCursor call fills a separate object from the same cursor, giving a
			// comparison copy and the editable timer.
			Cursor localCursor3 = this.app.database.queryAlarm(this.timerId);
			AlarmInfo localAlarmInfo8;
			AlarmInfo localAlarmInfo9;
			try {
				if (localCursor3 != null) {
					localAlarmInfo9 = new AlarmInfo();
					localAlarmInfo9.loadFromCursor(this, localCursor3, false);
					localAlarmInfo7 = localAlarmInfo9;
					localAlarmInfo8 = new AlarmInfo();
					localAlarmInfo8.loadFromCursor(this, localCursor3, false);
					this.timer = localAlarmInfo8;
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			} finally {
				if (localCursor3 != null)
					localCursor3.close();
			}
			// A negative stored volume is set to 100 on both objects.
			if ((localAlarmInfo7 != null) && (localAlarmInfo7.volume < 0))
				localAlarmInfo7.volume = 100;
			if ((this.timer != null) && (this.timer.volume < 0))
				this.timer.volume = 100;
			// localAlarmInfo7 stays null when the cursor is null or loading throws. The screen
			// then closes before any view work.
			if (localAlarmInfo7 == null) {
				finish();
				return;
			}
		}
		// Values carried in the intent extras take precedence over the row or the defaults on both
		// objects.
		copyTimerProperties(localAlarmInfo7, localBundle1);
		copyTimerProperties(this.timer, localBundle1);
		addPreferencesFromResource(R.xml.timer_prefs);
		this.ringtonePref = ((PreferenceScreen) findPreference("timer_ringtone"));
		this.advancedPref = ((PreferenceScreen) findPreference("advanced_features"));
		this.categoryPref = ((PreferenceScreen) findPreference("category"));
		this.descriptionPref = ((PreferenceScreen) findPreference("editTimerDescription"));
		this.repeatPref = ((PreferenceScreen) findPreference("repeat"));
		PreferenceScreen localPreferenceScreen9 = (PreferenceScreen) findPreference("trigger");
		PreferenceScreen localPreferenceScreen10 = (PreferenceScreen) findPreference("timer_setting");
		// The adapter is kept so refreshSummaries can make the list redraw after summaries change.
		this.settingsAdapter = ((BaseAdapter) localPreferenceScreen10.getRootAdapter());
		this.timeView = ((TextView) findViewById(R.id.timer_edit_timeview));
		this.startButton = ((Button) findViewById(R.id.timer_edit_start));
		this.stopButton = ((Button) findViewById(R.id.timer_edit_stop));
		this.resetButton = ((Button) findViewById(R.id.timer_edit_reset));
		// Each click listener gets its own code: 1 for the time view, 2 for start, 3 for stop and
		// 4 for reset. The toolbar navigation uses 0 in setContentView.
		this.timeView.setOnClickListener(new TimerEditClickListener(this, 1));
		this.startButton.setOnClickListener(new TimerEditClickListener(this, 2));
		this.stopButton.setOnClickListener(new TimerEditClickListener(
				this, 3));
		this.resetButton.setOnClickListener(new TimerEditClickListener(this, 4));
		if (ThemeColors.isDarkTheme) {
			findViewById(R.id.timer_edit_general).setBackgroundColor(getResources().getColor(R.color.ui_dark_serial_number_background));
		}
		Bundle localBundle2 = getIntent().getExtras();
		int i2 = localBundle2.getInt("day");
		int i3 = localBundle2.getInt("hour");
		int i4 = localBundle2.getInt("minute");
		int i5 = localBundle2.getInt("second");
		int i6 = localBundle2.getInt("beforeTotalTime");
		int i7 = localBundle2.getInt("displayMark");
		// Same duration rule as in saveTimer and applyTimer: extras sum, or beforeTotalTime for an
		// existing timer in AFTER_MODE.
		if ((this.timerId != -1) && (i7 == DOWN_MODE)) {
			this.pickerTime = (i5 + (i4 * 60) + (i3 * 3600) + (i2 * 86400));
		} else if ((this.timerId != -1) && (i7 == AFTER_MODE)) {
			this.pickerTime = i6;
		} else {
			this.pickerTime = (i5 + (i4 * 60) + (i3 * 3600) + (i2 * 86400));
		}
		this.timeView.setText(DateTimeFormats.formatElapsedLocalized(this.pickerTime, this.app));
		// Taken after the extras overlay. The overlay touches neither totalTime nor alarmStatus,
		// so those still come from the row or the defaults when saveTimer compares them.
		this.originalTimer = new AlarmInfo(this.timer);
		refreshSummaries();
	}

	/**
	 * Pairs with AdSessionHelper.incrementActive in onCreate, so each created screen is counted
	 * down once.
	 */
	@Override
	public final void onDestroy() {
		// Decrement active sessions
		AdSessionHelper.decrementActive();
		super.onDestroy();
	}

	/**
	 * Back and Home both go through onBackPressed so the draft is saved, and the event is still
	 * passed to super afterwards.
	 */
	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if ((paramInt == KeyEvent.KEYCODE_BACK) || (paramInt == KeyEvent.KEYCODE_HOME)) {
			onBackPressed();
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Releases what onResume acquired, so screenKeeper is held only while this activity is in the
	 * foreground.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		this.screenKeeper.release();
	}

	/**
	 * Opens the editor for the tapped preference. Advanced, ringtone and category pass the current
	 * timer values to a sub-screen whose result comes back through onActivityResult. Repeat and
	 * description open dialogs whose Done button is handled by DialogClickListener2 with codes 10
	 * and 9. In every case the click is then passed to super.
	 */
	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen paramPreferenceScreen, Preference paramPreference) {
		String key = paramPreference.getKey();
		switch (key) {
			case "advanced_features":
				Intent advFeaturesIntent = new Intent(this, TimerEditAdvanced.class);
				Bundle advFeaturesExtras = new Bundle();
				advFeaturesExtras.putInt("timerId", this.timerId);
				advFeaturesExtras.putInt("triggertimerid", this.timer.triggerTimerId);
				advFeaturesExtras.putInt("triggermode", this.timer.triggerMode);
				advFeaturesExtras.putLong("earlyRing", this.timer.earlyRing);
				advFeaturesExtras.putInt("snoozeCount", this.timer.snoozeCount);
				advFeaturesExtras.putLong("snoozeDuration", this.timer.snoozeDuration);
				advFeaturesIntent.putExtras(advFeaturesExtras);
				Log.d(TAG, "Opening advanced features: timerId=" + this.timerId + ", triggerMode=" + this.timer.triggerMode + ", earlyRing=" + this.timer.earlyRing + ", snoozeCount=" + this.timer.snoozeCount + ", snoozeDuration=" + this.timer.snoozeDuration);
				startActivityForResult(advFeaturesIntent, REQUEST_ADVANCED);
				break;
			case "repeat":
				LayoutInflater inflaterNb = getLayoutInflater();
				View viewNb = inflaterNb.inflate(R.layout.alarm_number_picker, (ViewGroup) findViewById(R.id.number_picker));
				CustomNumberPicker numPicker = (CustomNumberPicker) viewNb.findViewById(R.id.number_picker_number);
				android.app.AlertDialog.Builder repeatNumberBuilder = new android.app.AlertDialog.Builder(this)
						.setView(viewNb)
						.setPositiveButton(getString(R.string.onDoneDialog),
								new DialogClickListener2(this, 10,
										numPicker))
						.setNegativeButton(getString(R.string.onCancelDialog),
								null);
				repeatNumberBuilder.show();

				break;
			case "timer_ringtone":
				Intent intentRingtoneIntent = new Intent(this,
						TimerEditRingTone.class);
				Bundle ringtoneExtras = new Bundle();
				ringtoneExtras.putString("ringToneUri", this.timer.ringtoneUri);
				ringtoneExtras.putInt("ringToneDuration", this.timer.ringDuration);
				// Same negative-volume rule as elsewhere, so the ringtone screen never receives a
				// negative value.
				int volume = timer.volume;
				if (volume < 0) {
					volume = 100;
				}
				ringtoneExtras.putInt("ringToneVolume", volume);
				ringtoneExtras.putBoolean("isVibrate", this.timer.isVibrate);
				ringtoneExtras.putBoolean("isFadein", this.timer.ringFadeIn);
				ringtoneExtras.putBoolean("isRingInSilent", this.timer.ringInSilent);
				ringtoneExtras.putBoolean("isRingInPhoneCall", this.timer.ringInPhoneCall);
				ringtoneExtras.putBoolean("isReadLabel", this.timer.readLabelInRing);
				ringtoneExtras.putBoolean("isRingLed",this.timer.ringLed);
				intentRingtoneIntent.putExtras(ringtoneExtras);
				startActivityForResult(intentRingtoneIntent, REQUEST_RINGTONE);
				break;
			case "editTimerDescription": {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
				View localView4 = layoutInflater.inflate(R.layout.timer_description_dialog, null);
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
				localBuilder.setView(localView4);
				localBuilder.setTitle(R.string.title_timerDescription);
				final EditText descEdit = (EditText) localView4.findViewById(R.id.dialog_timerDescription_edit);
				descEdit.setText(TimerEdit.this.timer.timerDescription);
				localBuilder.setPositiveButton(R.string.onDoneDialog, new DialogClickListener2(this, 9, descEdit));
				localBuilder.setNegativeButton(R.string.onCancelDialog, null);
				localBuilder.create().show();
				break;
			}

			case "category": {
				Intent localIntent3 = new Intent(this, CategoryLabelActivity.class);
				Bundle localBundle1 = new Bundle();
				localBundle1.putInt("mId", this.timerId);
				localBundle1.putInt("mCategory", this.timer.category.id);
				// For a new timer the message is cleared first, so the label screen starts empty
				// instead of showing the default category name.
				if (this.timerId == -1) {
					this.timer.message = "";
				}
				localBundle1.putString("mLabel", this.timer.message);
				localBundle1.putString("mIconUri", this.timer.iconUri);
				localBundle1.putString("mPhotoRealPath", this.timer.photoRealPath);
				localBundle1.putString("timeroralarm", "timer");
				localIntent3.putExtras(localBundle1);
				startActivityForResult(localIntent3, REQUEST_LABEL);
				break;
			}
		}
		return super.onPreferenceTreeClick(paramPreferenceScreen, paramPreference);
	}

	/**
	 * Acquires screenKeeper only when the keep_screen_on preference is true, pairing with the
	 * release in onPause. Summaries are rebuilt from timer on every resume.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (this.prefs.getBoolean("keep_screen_on", false))
			this.screenKeeper.acquire(this);
		Log.d(TAG, "TimerEdit onResume: timerId=" + this.timerId + ", intentHasTimerId="
				+ (getIntent() != null && getIntent().hasExtra("ID")));
		refreshSummaries();
		applyTimer(this.timer);
		if (this.settingsAdapter != null) {
			this.settingsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the ringtone summary from the name, duration and volume text plus six flags, read by
	 * position: vibrate, silent mode, phone call, read label, fade in, LED. Vibrate always
	 * contributes a word, for on or off; each other flag adds its label only when true.
	 */
	public final void setSettingsSummary(String ringtoneName, String ringtoneDuration, String volumeStr, boolean[] isSets) {
		boolean isVibrate = isSets[0];
		boolean isRingInSilent = isSets[1];
		boolean isRingInPhoneCall = isSets[2];
		boolean isReadLabelInRing = isSets[3];
		boolean isRingFadein = isSets[4];
		boolean isRingLed = isSets[5];

		String isVibrateStr = (isVibrate ? getString(R.string.vibrate) + " | " : getString(R.string.no_vibrate) + " | ");
		String isRingInSilentStr = (isRingInSilent ? getString(R.string.dialog_no_silent) + " | " : "");
		String isRingInPhoneCallStr = (isRingInPhoneCall ? getString(R.string.no_phone_ring) + " | " : "");
		String isReadLabelInRingStr = (isReadLabelInRing ? getString(R.string.speak) + " | " : "");
		String isRingFadeInStr = (isRingFadein ? getString(R.string.dialog_fade_in) + " | " : "");
		String isRingFlashStr = (isRingLed ? getString(R.string.ring_flash) + " " : "");

		CharSequence localCharSequence = getString(R.string.dialog_tone_title) + ":" + ringtoneName + " | " +
				getString(R.string.ring_duration_duration) + ":" + ringtoneDuration + " | "
				+
				getString(R.string.dialog_volume_handlebar_thumb) + ":"
				+ volumeStr + " | "
				+ isVibrateStr + isRingFadeInStr + isRingInSilentStr
				+ isRingInPhoneCallStr + isReadLabelInRingStr + isRingFlashStr;
		ringtonePref.setSummary(localCharSequence);
	}

	/**
	 * Recomputes pickerTime from the extras, rebuilds every preference summary from the given
	 * timer, and mirrors the whole timer into the draft preferences with commit. Every shown
	 * caller passes this.timer, which is the object most of the draft writes read.
	 */
	public final void applyTimer(AlarmInfo timeri) {
		Bundle localBundle2 = getIntent().getExtras();
		int i2 = localBundle2.getInt("day");
		int i3 = localBundle2.getInt("hour");
		int i4 = localBundle2.getInt("minute");
		int i5 = localBundle2.getInt("second");
		int i6 = localBundle2.getInt("beforeTotalTime");
		int i7 = localBundle2.getInt("displayMark");
		if ((this.timerId != -1) && (i7 == DOWN_MODE)) {
			this.pickerTime = (i5 + (i4 * 60) + (i3 * 3600) + (i2 * 86400));
		} else if ((this.timerId != -1) && (i7 == AFTER_MODE)) {
			this.pickerTime = i6;
		} else {
			this.pickerTime = (i5 + (i4 * 60) + (i3 * 3600) + (i2 * 86400));
		}
		// The repeat count is shown only when taskTimer is 1, which saveTimer sets for repeat
		// counts above 1.
		if (timeri.taskTimer == 1) {
			repeatPref.setSummary(getString(R.string.repeat) + ": " +
					timeri.repeatTimes);
		} else {
			repeatPref.setSummary(getString(R.string.none));
		}
		String str10;
		// Same trigger rule as the advanced result branch: mode 1 loads and formats the trigger
		// timer's row, and any other mode shows none.
		if (timeri.triggerMode == 1) {
			Cursor triggerTimerCursor = app.database.queryAlarm(timeri.triggerTimerId);
			AlarmInfo triggerTimer = new AlarmInfo();
			try {
				triggerTimer.loadFromCursor(this, triggerTimerCursor, false);
			} finally {
				if (triggerTimerCursor != null)
					triggerTimerCursor.close();
			}
			str10 = formatTimerLabel(triggerTimer);
		} else {
			str10 = getString(R.string.none);
		}
		app.alarm.Category localCategory;
		String categoryName = null;
		// The category name falls back to the built-in name for the id when the label is null.
		// With no category at all it stays null and shows as -. An empty message is replaced by
		// the category name, or by - if there is none.
		if (timeri.category != null) {
			localCategory = timeri.category;
			categoryName = localCategory.label;
			if (categoryName == null) {
				categoryName = Category.getCategoryByValue(localCategory.id)
						.getLocalCategoryName(this);
			}
		}
		String labelStr = timeri.message;
		if (labelStr == null || labelStr.isEmpty()) {
			labelStr = (categoryName != null ? categoryName : "-");
		}
		Locale.getDefault();
		String s10 = SqlUtils.concat(new StringBuilder()
				.append(getString(R.string.category) + ": ")
				.append(categoryName == null ? "-" : categoryName)
				.append(" | ")
				.append(getString(R.string.labelName)), ": ", labelStr);
		categoryPref.setSummary(s10);
		descriptionPref.setSummary(timeri.timerDescription);

		String ringtoneNameStr;
		String ringtoneDurationStr;
		String volumeStr;
		//ringtoneName
		try {
			Uri url = Uri.parse(timeri.ringtoneUri);
			ringtoneNameStr = AlarmPlayer.getUriTitle(this, url);
		} catch (Exception e) {
			ringtoneNameStr = AlarmPlayer.getRingtoneTitle(this, timeri.ringtoneUri);
		}
		// volumeStr
		volumeStr = Math.max(0, timeri.volume) + "%";
		// ringtoneDurationStr
		int duration = timeri.ringDuration;
		// Same duration text as the ringtone result branch: 0 shows none, above 300 endless, 60
		// the one-minute label, otherwise the seconds.
		if (duration == 0)
			ringtoneDurationStr = getString(R.string.ring_duration_none);
		else if (duration > 300)
			ringtoneDurationStr = getString(R.string.ring_duration_endless);
		else if (duration == 60)
			ringtoneDurationStr = getString(R.string.early_ring_1min);
		else
			ringtoneDurationStr = duration + " s";

		String snoozeDurationStr;
		{
			// Seconds are converted to whole minutes before the list position is looked up; for
			// example, 600 seconds becomes 10.
			long snoozeTime = timeri.snoozeDuration / 60;// seconds to minutes.
			int idx = SnoozeOption.getSnoozePosition((int) snoozeTime);
			snoozeDurationStr = getString(SnoozeOption.getSnoozeTimeString(idx));
		}

		String earlyRingStr;
		{
			long earlyRing = timeri.earlyRing;
			earlyRingStr = formatEarlyRing((int) (earlyRing / 60L), earlyRing);// seconds to minutes
		}

		String snoozeCountStr;
		{
			int snoozeCount = timeri.snoozeCount;
			if (snoozeCount == 10000) {
				snoozeCountStr = getString(R.string.snooze_infinitely);
			} else if (snoozeCount == 0) {
				snoozeCountStr = getString(R.string.snooze_none);
			} else if (snoozeCount == 1) {
				snoozeCountStr = getString(R.string.snooze_one_time);
			} else {
				snoozeCountStr = new StringBuilder().append(snoozeCount)
						.append(" ")
						.append(getString(R.string.timersSoon)).toString();
			}
		}

		setSettingsSummary(ringtoneNameStr, ringtoneDurationStr, volumeStr,
				new boolean[] { timeri.isVibrate, timeri.ringInSilent,
						timeri.ringInPhoneCall, timeri.readLabelInRing,
						timeri.ringFadeIn, timeri.ringLed });
		setAdvancedSummary(str10, earlyRingStr, snoozeCountStr,
				snoozeDurationStr);

		// Every field goes into the draft under the keys copyTimerProperties reads. The volume is
		// clamped at 0 and the category is stored by id.
		SharedPreferences.Editor editor = bundlePrefs.edit();
		editor.putInt("mRepeatTimes", this.timer.repeatTimes);
		editor.putInt("mCategory", this.timer.category.id);
		editor.putString("mIconUri", this.timer.iconUri);
		editor.putString("mPhotoRealPath", this.timer.photoRealPath);
		editor.putString("mRingtoneUri", this.timer.ringtoneUri);
		editor.putInt("mRingDuration", this.timer.ringDuration);
		editor.putInt("mRingVolume", Math.max(0, this.timer.volume));
		editor.putBoolean("mAlarmVibrate", timeri.isVibrate);
		editor.putBoolean("mRingFadeIn", timeri.ringFadeIn);
		editor.putBoolean("mRingInSilentMode", timeri.ringInSilent);
		editor.putBoolean("mRingInPhoneCall", timeri.ringInPhoneCall);
		editor.putBoolean("mReadLableInRing", timeri.readLabelInRing);
		editor.putBoolean("mRingLed", timeri.ringLed);
		editor.putInt("mTriggerTimerId", this.timer.triggerTimerId);
		editor.putInt("mTriggerMode", this.timer.triggerMode);
		editor.putLong("mEarlyRing", this.timer.earlyRing);
		editor.putInt("mSnoozeCount", this.timer.snoozeCount);
		editor.putLong("mSnoozeDuration", this.timer.snoozeDuration);
		editor.putInt("mLabelColor", this.timer.labelColor);
		editor.putString("mMessage", this.timer.message);
		editor.putString("mTimerDescriptionString", this.timer.timerDescription);
		editor.commit();
	}

	/**
	 * Wraps every layout set on this activity in the toolbar layout: the requested layout is
	 * inflated into the content container, and the wrapper becomes the window content. Toolbar
	 * colours and the status bar style follow ThemeColors.isDarkTheme.
	 */
	@Override
	public final void setContentView(int paramInt) {

		ViewGroup localViewGroup1 = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_toolbar, new LinearLayout(this), false);

		this.toolbar = ((Toolbar) localViewGroup1.findViewById(R.id.toolbar));
		this.toolbar.setLogo(null);
		this.toolbar.setNavigationIcon(R.drawable.arrow_left);
		this.toolbar.setNavigationOnClickListener(new TimerEditClickListener(this, 0));
		this.toolbar.setOnMenuItemClickListener(this.menuListener);
		this.toolbar.inflateMenu(R.menu.alerm_clock_menu);
		this.toolbar.setTitleTextColor(getResources().getColor(R.color.date_text_color));
		if (ThemeColors.isDarkTheme) {
			this.toolbar.setBackgroundColor(getResources().getColor(R.color.ui_theme_bg));
			StatusBarHelper.applyEdgeToEdgePadding(this);
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.ui_theme_bg), this, true);
		} else {
			this.toolbar.setBackgroundColor(getResources().getColor(R.color.ui_theme_lite_bg));
			StatusBarHelper.applyEdgeToEdgePadding(this);
			StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.ui_theme_lite_bg), this, false);
		}

		ViewGroup localViewGroup2 = (ViewGroup) localViewGroup1.findViewById(R.id.content);
		// If the wrapper has no content container, the requested layout is not inflated and only
		// the toolbar is shown.
		if (localViewGroup2 != null) {
			LayoutInflater.from(this).inflate(paramInt, localViewGroup2, true);
		}

		getWindow().setContentView(localViewGroup1);
		StatusBarHelper.applyEdgeToEdgePadding(this);
	}

	/**
	 * Empty. Clicks are handled by the TimerEditClickListener instances attached in onCreate and
	 * setContentView.
	 */
	@Override
	public void onClick(View paramView) {
	}
}
