/*
 * Creates a new countdown timer or edits an existing one, then saves it to the alarm database.
 * onCreate reads the intent's "ID" and keeps two separate AlarmInfo objects: originalAlarm, which
 * stays as loaded or as a default, and currentAlarm, which is the copy the user edits. onResume
 * rebuilds the layout for the chosen picker style and wires the buttons. It also restores a saved
 * picker time and alarm settings from the "_bundle" preferences file, then clears that file. The
 * static saveTimer reads the picker and inserts or updates the row, choosing schedule or cancel
 * calls by comparing currentAlarm with originalAlarm. It then returns to AlarmList, while
 * saveAlarmToBundle copies currentAlarm's settings into a Bundle.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.ActivityStack;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmManagerHelper;
import app.alarm.AlarmInfo;
import app.alarm.AlarmLog;
import app.prefs.CommonUtils;
import app.timer.AlarmStatus;
import app.timer.Category;
import app.timer.DateTimeFormats;
import app.timer.ThemeColors;
import app.ui.TimerClickListener;
import app.events.StatusBarHelper;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.codetroopers.betterpickers.dhmspicker.DHmsNoSecPicker;
import com.codetroopers.betterpickers.dhmspicker.DHmsPicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

/**
 * Fields are public so the static saveTimer and saveAlarmToBundle can read and write them through
 * the activity passed in.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TimerFragmentActivity extends AppCompatActivity {

    /**
     * Working copy that onResume fills from the bundle preferences and saveTimer writes to the
     * database.
     */
    public AlarmInfo currentAlarm;
    /**
     * Snapshot taken in onCreate. saveTimer compares its alarmId, totalTime, alarmStatus and
     * repeatTimes with currentAlarm to pick the insert, reschedule or cancel path.
     */
    public AlarmInfo originalAlarm;
    // 已存在的计时器id
    public int alarmId;
    // 已存在的计时器的剩余时间
    public int totalSeconds;

    // store in shared preference
    public SharedPreferences prefs;
    /**
     * Default repeat count used when the bundle preferences hold no "mRepeatTimes".
     */
    public static final int DEFAULT_VALUE = 0;
    public Timers4MePlus app;
    public AlarmManagerHelper alarmHelper;
    /**
     * Passed to every CommonUtils constructed here.
     */
    public final int storeMode = 1;
    //Passing data is processed by the bundle
    public SharedPreferences bundlePrefs;
    /**
     * Shared editor on prefs, used by onDestroy to persist the picker style.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * True selects the DHmsPicker with seconds, false the DHmsNoSecPicker. It is read in onResume
     * and decides which picker readTimeFromPicker queries.
     */
    public boolean pickerStyleSwitch;
    public CheckBox oneTimeCheckBox;
    // handle alarm which need disappear after triggered once
    public CommonUtils scheduleHelper;
    /**
     * Loaded once in onCreate, checked in onResume and handed to the add or clear call in
     * saveTimer.
     */
    public int[] oneTimeIds;

    public ImageButton backButton;

    public TextView timeTextView;
    /**
     * These strings keep their null defaults unless the bundle preferences supply a value in
     * onResume.
     */
    public String iconUri = null;
    public String photoPath = null;
    public String label = null;
    public String ringtoneUri = null;
    public String message = null;
    public String timerDescriptionString = null;
    /**
     * Each onResume sets only the picker that matches pickerStyleSwitch, so the other one is not
     * assigned in that pass.
     */
    public DHmsNoSecPicker noSecPicker;
    public DHmsPicker dhmsPicker;
    //Four buttons about timer controller
    public Button startButton;
    public Button pauseButton;
    public Button stopButton;
    public Button resetButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to everything the activity
        // inflates.
        this.setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);

        // Registration lets saveTimer close every registered screen with ActivityStack.finishAll.
        ActivityStack.register(this, false);

         /* SharedPreferences, SharedPreferences.Editor */
        prefs = this.getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        // This separate file carries values handed between screens. onResume consumes it and then
        // clears it.
        bundlePrefs = this.getSharedPreferences("com.telmelio.timers4me_bundle", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // application & app state
        app = (Timers4MePlus) this.getApplicationContext();
        // alarm helper
        alarmHelper = new AlarmManagerHelper(this, 5);
        scheduleHelper = new CommonUtils(this.prefs, storeMode);
        AlarmInfo timerItem = null;
        oneTimeIds = CommonUtils.loadThrowAwayIds();
        // -1 means a new timer; any other value is a database row id. The launching intent must
        // carry extras, because getExtras() returns null otherwise.
        alarmId = this.getIntent().getExtras().getInt("ID");

        // Two separate default objects are built, so edits to currentAlarm never reach
        // originalAlarm. originalAlarm's alarmId of -1 is what makes saveTimer take the insert
        // path.
        if (alarmId == -1) {
            timerItem = this.createDefaultTimer();
            timerItem.alarmId = -1;
            currentAlarm = this.createDefaultTimer();
            //Default val for volume  is 100
            timerItem.volume = 100;
            // With no existing time, onResume leaves the time text unset for new timers.
            totalSeconds = 0;
        } else {
            AlarmInfo tempAlarm = null;
            // The same cursor is read twice to get two independent objects: one kept unchanged as
            // the original and one to be edited.
            Cursor cursor = app.database.queryAlarm(alarmId);
            try {
                if (cursor != null) {
                    AlarmInfo loadedAlarm = new AlarmInfo();
                    loadedAlarm.loadFromCursor(this, cursor, /* loadStatus */false);
                    tempAlarm = loadedAlarm;
                    AlarmInfo editedAlarm = new AlarmInfo();
                    editedAlarm.loadFromCursor(this, cursor, /* loadStatus */false);
                    currentAlarm = editedAlarm;
                    totalSeconds = tempAlarm.totalTime;
                }
            } catch (Exception e) {
                // If loading throws before tempAlarm is assigned, tempAlarm stays null and the
                // activity finishes below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Returning here skips assigning originalAlarm, so a missing row closes the screen.
            if (tempAlarm == null) {
                finish();
                return;
            }
            timerItem = tempAlarm;
        }
        originalAlarm = timerItem;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The current style is written back so the next onResume inflates the same layout.
        // commit() writes synchronously.
        if (this.pickerStyleSwitch) {
            prefsEditor.putBoolean("switch_timer_picker_style", true);
            prefsEditor.commit();
        } else {
            prefsEditor.putBoolean("switch_timer_picker_style", false);
            prefsEditor.commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        /**
         * Switch between two styles
         */
        this.pickerStyleSwitch = prefs.getBoolean("switch_timer_picker_style", true);
        getSupportActionBar().hide();
        // The layout is inflated on every resume, so all view fields below are looked up again
        // each time.
        setContentView(ThemeColors.getToggleColorId(this.pickerStyleSwitch));
        /* Modify status bar if necessary */
        StatusBarHelper.applyEdgeToEdgePadding(this);
        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.blue_menu_drawer), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.white_status_bar), this, false);
        }
        // Both layouts use the same view id, so the cast must match the layout chosen from the
        // same flag.
        if (this.pickerStyleSwitch) {
            dhmsPicker = (DHmsPicker) findViewById(R.id.DHMSPickerDialogView);
        } else {
            noSecPicker = (DHmsNoSecPicker) findViewById(R.id.DHMSPickerDialogView);
        }
        /**
         * Initialize these buttons
         */
        timeTextView = (TextView) findViewById(R.id.layoutTimerTextViewTime);
        backButton = (ImageButton) findViewById(R.id.action_bar_back_timer);
        // Alpha 0 hides the button background while keeping it clickable.
        backButton.getBackground().setAlpha(0);
        oneTimeCheckBox = (CheckBox) findViewById(R.id.oneTimeCheckbox);
        pauseButton = (Button) findViewById(R.id.layoutTimerButtonPause);
        startButton = (Button) findViewById(R.id.layoutTimerButtonStart);
        stopButton = (Button) findViewById(R.id.layoutTimerButtonStop);
        resetButton = (Button) findViewById(R.id.layoutTimerButtonReset);
        /**
         * Set check when the alarm is once
         */
        if (alarmId != -1) {
            // The checkbox mirrors whether this id is already in the one-time list.
            if (scheduleHelper.containsId(this.oneTimeIds, alarmId)) {
                Log.d("SSS", "onCreate:是一次性计时器 ");
                oneTimeCheckBox.setChecked(true);
            } else {
                Log.d("SSS", "onCreate:不是一次性计时器 ");
                oneTimeCheckBox.setChecked(false);
            }

            //更新时间
            String time = DateTimeFormats.formatElapsedLocalized(totalSeconds, app);
            timeTextView.setText("" + time);
        }
        // One listener class serves all five buttons; the integer tells it which button was
        // pressed.
        backButton.setOnClickListener(new TimerClickListener(this, 0));
        startButton.setOnClickListener(new TimerClickListener(this, 1));
        pauseButton.setOnClickListener(new TimerClickListener(this, 2));
        stopButton.setOnClickListener(new TimerClickListener(this, 3));
        resetButton.setOnClickListener(new TimerClickListener(this, 4));

        AlarmInfo timerItem = originalAlarm;
        /**
         * Restore the picker time saved before leaving
         */
        final int timerTextViewClick;
        // A value of 0 means a picker time was saved before leaving. The default of 1 means there
        // is nothing to restore.
        timerTextViewClick = bundlePrefs.getInt("timerTextViewClick", 1);
        if (timerTextViewClick == 0) {
            int previousState;
            previousState = bundlePrefs.getInt("backPickerTime", 0);

            // Splits seconds into days, hours, minutes and seconds. For example, 90061 gives 1 day
            // (86400), then 3661 gives 1 hour, then 61 gives 1 minute, leaving 1 second.
            int timeState[] = new int[4];
            timeState[0] = previousState / (24 * 3600);
            previousState -= timeState[0] * 24 * 3600;
            timeState[1] = previousState / 3600;
            previousState -= timeState[1] * 3600;
            timeState[2] = previousState / 60;
            previousState -= timeState[2] * 60;
            timeState[3] = previousState;
            if (this.pickerStyleSwitch) {
                // digits are stored from the lowest (seconds) to the highest (days)
                int[] input = dhmsPicker.l;
                input[7] = timeState[0] / 10;
                input[6] = timeState[0] % 10;
                input[5] = timeState[1] / 10;
                input[4] = timeState[1] % 10;
                input[3] = timeState[2] / 10;
                input[2] = timeState[2] % 10;
                input[1] = timeState[3] / 10;
                input[0] = timeState[3] % 10;
                dhmsPicker.m = 7;
                dhmsPicker.refresh();
            } else {
                // digits are stored from the lowest (minutes) to the highest (days)
                int[] input = noSecPicker.l;
                input[5] = timeState[0] / 10;
                input[4] = timeState[0] % 10;
                input[3] = timeState[1] / 10;
                input[2] = timeState[1] % 10;
                input[1] = timeState[2] / 10;
                input[0] = timeState[2] % 10;
                noSecPicker.m = 5;
                noSecPicker.refresh();
            }
        }
        // Stores the original total time under "beforeTotalTime" for existing timers only.
        if (alarmId != -1) {
            int beforeTotalTime = timerItem.totalTime;
            SharedPreferences.Editor prefsEditor2 = prefs.edit();
            prefsEditor2.putInt("beforeTotalTime", beforeTotalTime);
            prefsEditor2.commit();
        }
        // The flag is reset to 1 right after use, so a saved picker time is restored only once.
        SharedPreferences.Editor bundlePrefsEditor = bundlePrefs.edit();
        bundlePrefsEditor.putInt("timerTextViewClick", 1);
        bundlePrefsEditor.commit();
        /**
         * Apply the settings passed through the bundle preferences
         */
        final int timerTextViewClickMark;
        // A value of 0 means another screen left alarm settings in the bundle preferences for this
        // timer.
        timerTextViewClickMark = bundlePrefs.getInt("timerTextViewClickMark", 1);
        if (timerTextViewClickMark == 0) {
            int mRepeatTimes = bundlePrefs.getInt("mRepeatTimes", DEFAULT_VALUE);
            // The category id defaults to 1 and is turned into a category object through
            // app.loadTimer.
            int mCategory = bundlePrefs.getInt("mCategory", 1);
            iconUri = bundlePrefs.getString("mIconUri", iconUri);
            photoPath = bundlePrefs.getString("mPhotoRealPath", photoPath);
            label = bundlePrefs.getString("LabelStr", label);
            message = bundlePrefs.getString("mMessage", message);
            ringtoneUri = bundlePrefs.getString("mRingtoneUri", ringtoneUri);
            int mRingDuration = bundlePrefs.getInt("mRingDuration", 60);
            int mRingVolume = bundlePrefs.getInt("mRingVolume", 100);
            boolean mAlarmVibrate = bundlePrefs.getBoolean("mAlarmVibrate", true);
            boolean mRingFadeIn = bundlePrefs.getBoolean("mRingFadeIn", true);
            boolean mRingInSilent = bundlePrefs.getBoolean("mRingInSilentMode", true);
            boolean mRingInPhoneCall = bundlePrefs.getBoolean("mRingInPhoneCall", true);
            boolean mRingLed = bundlePrefs.getBoolean("mRingLed", true);
            boolean mReadLableInRing = bundlePrefs.getBoolean("mReadLableInRing", true);
            int mTriggerTimerId = bundlePrefs.getInt("mTriggerTimerId", 0);
            int mTriggerMode = bundlePrefs.getInt("mTriggerMode", 0);
            long mEarlyRing = bundlePrefs.getLong("mEarlyRing", 0);
            int mSnoozeCount = bundlePrefs.getInt("mSnoozeCount", 10000);
            // The default of 300 matches createDefaultTimer's default of 5 minutes times 60.
            long mSnoozeDuration = bundlePrefs.getLong("mSnoozeDuration", 300);
            timerDescriptionString = bundlePrefs.getString("mTimerDescriptionString", timerDescriptionString);
            // Only currentAlarm receives these values, so originalAlarm still holds the loaded
            // values for saveTimer's comparisons.
            currentAlarm.repeatTimes = mRepeatTimes;
            currentAlarm.category = app.loadTimer(mCategory);
            currentAlarm.photoRealPath = photoPath;
            currentAlarm.iconUri = iconUri;
            currentAlarm.message = message;
            currentAlarm.ringtoneUri = ringtoneUri;
            currentAlarm.volume = mRingVolume;
            currentAlarm.ringDuration = mRingDuration;
            currentAlarm.isVibrate = mAlarmVibrate;
            currentAlarm.ringFadeIn = mRingFadeIn;
            currentAlarm.ringInSilent = mRingInSilent;
            currentAlarm.ringInPhoneCall = mRingInPhoneCall;
            currentAlarm.readLabelInRing = mReadLableInRing;
            currentAlarm.ringLed = mRingLed;
            currentAlarm.triggerTimerId = mTriggerTimerId;
            currentAlarm.triggerMode = mTriggerMode;
            currentAlarm.earlyRing = mEarlyRing;
            currentAlarm.snoozeCount = mSnoozeCount;
            currentAlarm.snoozeDuration = mSnoozeDuration;
            currentAlarm.timerDescription = timerDescriptionString;
            //Clear bundle
            SharedPreferences.Editor bundlePrefs2 = bundlePrefs.edit();
            bundlePrefs2.clear();
            bundlePrefs2.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the activity is both finished and dropped from the stack registry.
        ActivityStack.destroyActivity(this);
    }

    /**
     * Builds a new timer's settings from user preferences with fixed fallbacks. alarmId is left
     * unset for the caller to fill. The status is ACTIVE unless "active_status" is false.
     */
    public final AlarmInfo createDefaultTimer() {
        AlarmInfo alarm = new AlarmInfo();
        alarm.category = this.app.loadTimer(Category.TIMER.getValue());
        /* repeat times */
        alarm.repeatTimes = 0;
        /* message */
        alarm.message = Category.TIMER.getLocalCategoryName(this);
        /* ring tone */
        alarm.ringtoneUri = prefs.getString("ringtone_uri", "Default");
        /* vibrate */
        alarm.isVibrate = prefs.getBoolean("viberate_staus", true);
        /* status */
        alarm.alarmStatus = prefs.getBoolean("active_status", true) ? AlarmStatus.ACTIVE : AlarmStatus.STOP;
        /* label color */
        alarm.labelColor = Color.WHITE;
        /* trigger control */
        alarm.triggerMode = 0;
        /* ring control */
        alarm.volume = 100;
        alarm.ringDuration = prefs.getInt("ringtone_duration", 60);
        // The preference is stored in minutes and the field in seconds; the default 5 becomes 300.
        alarm.snoozeDuration = prefs.getInt("snooze_duration_time", 5) * 60;
        alarm.ringInSilent = prefs.getBoolean("ring_in_silent_mode", true);
        alarm.ringInPhoneCall = prefs.getBoolean("alarm_in_phone_call", true);
        alarm.readLabelInRing = prefs.getBoolean("text_to_speech", true);
        alarm.ringFadeIn = prefs.getBoolean("timer_ring_fade_in", true);
        alarm.ringLed = prefs.getBoolean("flashesLedWhenAlarm", true);
        alarm.earlyRing = prefs.getLong("timer_clock_early_ring", 0);
        alarm.snoozeCount = prefs.getInt("timer_clock_snooze_count", 10000);
        return alarm;
    }

    /**
     * The active picker's time is always copied into currentAlarm.totalTime, even when it is zero.
     * The method returns false only for a zero duration.
     */
    public final boolean readTimeFromPicker() {
        if (this.pickerStyleSwitch) {
            this.currentAlarm.totalTime = dhmsPicker.getTime();
        } else {
            this.currentAlarm.totalTime = noSecPicker.getTime();
        }
        return currentAlarm.totalTime != 0;
    }

    public static void saveTimer(TimerFragmentActivity a) {
        // readTimeFromPicker runs first in this condition, so totalTime is refreshed for every
        // save. Only a new timer with zero time is rejected.
        if (a.readTimeFromPicker() || a.alarmId != -1) {
            long now = System.currentTimeMillis();
            // Converts the current time to seconds for the start and end fields below.
            int snow = StatusBarHelper.millisToSeconds(now);
            //Starts from the beginning
            if (a.currentAlarm.alarmStatus.equals(AlarmStatus.ACTIVE) || a.currentAlarm.alarmStatus.equals(AlarmStatus.PAUSE)) {
                a.currentAlarm.alarmStatus = AlarmStatus.ACTIVE;
                a.currentAlarm.startTime = snow;
                a.currentAlarm.planedEndTime = a.currentAlarm.predictEndTime = a.currentAlarm.startTime + a.currentAlarm.totalTime;
                a.currentAlarm.remainTime = a.currentAlarm.totalTime;
                Toast.makeText(a, R.string.start_timer, Toast.LENGTH_SHORT).show();
            }
            //Stop at the start
            if (a.currentAlarm.alarmStatus.equals(AlarmStatus.STOP)) {
                Toast.makeText(a, R.string.stop_timer, Toast.LENGTH_SHORT).show();
            }

            /**
             * New timer: insert it
             */
            if (a.originalAlarm.alarmId == -1) {
                if (a.currentAlarm.repeatTimes > 1) {
                    a.currentAlarm.sortTask = 1;
                    a.currentAlarm.currentBound = 1;
                }
                // startTime is set again from the clock in seconds right before the insert.
                a.currentAlarm.startTime = System.currentTimeMillis() / 1000;
                final AlarmInfo alarm = a.currentAlarm;
                a.app.database.insertAlarm(alarm);
                // The new id is read back after the insert. It is used for scheduling and then
                // stored on both the alarm and the activity, so the log and the one-time list use
                // it.
                int newAlarmId = a.app.database.getLastAlarmId();
                if (alarm.alarmStatus == AlarmStatus.ACTIVE) {
                    a.alarmHelper.scheduleAlarm(newAlarmId, alarm.totalTime);
                }
                alarm.alarmId = a.alarmId = newAlarmId;
                // apply ring setting
                a.alarmHelper.syncRounds(a.currentAlarm, a.currentAlarm.repeatTimes, a.prefs);
            } else {
                /* case 1: nothing changed on totaltime. */
                if (a.originalAlarm.totalTime == a.currentAlarm.totalTime) {
                    if (a.originalAlarm.alarmStatus != a.currentAlarm.alarmStatus) {
                        /* case 1.1: activate->inavtivate */
                        if (a.originalAlarm.alarmStatus == AlarmStatus.ACTIVE) {
                            // unschedule that alarm first
                            a.alarmHelper.stopTimer(a.currentAlarm.alarmId, a.currentAlarm.totalTime);
                            // cancel persistent notification which triggered by the alarm
                            a.alarmHelper.removeNotification(a.currentAlarm.alarmId);
                            // also cancel status bar notification if it exists in
                            a.alarmHelper.cancelAlarm(a.currentAlarm.alarmId);
                        } else { /* case 1.2: inavtivate->activate */
                            a.alarmHelper.stopTimer(a.currentAlarm.alarmId);
                        }
                    } else {
                        // alarm status has no change, nothing need handle, only update database
                    }
                } else { /* case 2: something changed on totaltime. */
                    // Changed time: an active timer is scheduled again with remainTime; any other
                    // status is cancelled.
                    if (a.currentAlarm.alarmStatus == AlarmStatus.ACTIVE) {
                        // schedule again in case the total time is changed and status not changed
                        a.alarmHelper.scheduleAlarm(a.currentAlarm.alarmId, a.currentAlarm.remainTime);
                        a.currentAlarm.lastUsedTime = snow;
                    } else {
                        a.alarmHelper.cancelAlarm(a.currentAlarm.alarmId);
                    }
                    // currentBound goes back to 1 whenever the total time changes.
                    a.currentAlarm.currentBound = 1;
                    // cancel status bar notification which triggered by the alarm if it exists in
                    if (a.currentAlarm.sortTask == 1) {
                        a.alarmHelper.cancelAlarm(a.currentAlarm.alarmId);
                    }
                }
                // update that alarm
                a.app.database.updateAlarm(a.currentAlarm);
                // apply ring setting
                if (a.originalAlarm.repeatTimes != a.currentAlarm.repeatTimes) {
                    if (a.originalAlarm.repeatTimes == 1) {
                        a.alarmHelper.syncRounds(a.currentAlarm, a.currentAlarm.repeatTimes, a.prefs);
                    } else {
                        a.alarmHelper.syncRounds(a.currentAlarm, a.currentAlarm.repeatTimes, a.prefs);
                    }
                }
            }
            /* insert record */
            a.app.putTimer(new AlarmLog(a.alarmId, a.currentAlarm.alarmStatus, now, now + a.currentAlarm.totalTime * 1000,
                    a.currentAlarm.totalTime, a.currentAlarm.message));

            //Set the state and residual time of the timer
            a.app.stopTimer(a.currentAlarm.alarmId, a.currentAlarm.totalTime);
            AlarmDatabase database = a.app.database;
            int savedAlarmId = a.currentAlarm.alarmId;
            int remainTime = a.currentAlarm.totalTime;
            long lastUsedTime = System.currentTimeMillis() / 1000L;
            ContentValues values = new ContentValues();
            // The status is stored as the enum's ordinal integer.
            values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
            values.put("remaintime", Integer.valueOf(remainTime));
            if (lastUsedTime != 0L) {
                values.put("lastusedtime", Long.valueOf(lastUsedTime));
            }
            // The row is selected by its integer id, written directly into the where clause.
            database.db.update("AlarmInfos", values, "_id=" + savedAlarmId, null);
            a.alarmHelper.removeNotification(a.currentAlarm.alarmId);
            a.alarmHelper.cancelAlarm(a.currentAlarm.alarmId);

            // Handle one time only alarm; the list mode is shared, so it is set again first
            new CommonUtils(a.prefs, a.storeMode);
            // Adds the id to the one-time list when checked and removes it otherwise.
            if (a.oneTimeCheckBox.isChecked()) {
                a.scheduleHelper.addThrowAwayId(a.oneTimeIds, a.alarmId);
            } else if (!a.oneTimeCheckBox.isChecked()) {
                a.scheduleHelper.clearThrowAwayId(a.oneTimeIds, a.alarmId);
            }
            // A final database update of status and time fields from currentAlarm.
            a.app.database.updateAlarmStatusTime(a.currentAlarm);

            // Opens the list screen and closes every activity registered with ActivityStack,
            // including this one.
            a.startActivity(new Intent(a, AlarmList.class));
            ActivityStack.finishAll();
        } else {
            // Reached only for a new timer whose picker reads zero; a dialog asks for a valid
            // interval.
            String msg = a.getString(R.string.invalid_interval);
            AlertDialog d = new AlertDialog.Builder(a).setMessage(msg)
                    .setPositiveButton(R.string.ok, null).create();
            d.show();
        }
    }

    /**
     * Copies currentAlarm's settings into outState and does nothing when currentAlarm is null. The
     * category id is skipped when there is no category. The message is stored under "mLabel"; the
     * other key names match those onResume reads from the bundle preferences.
     */
    public static void saveAlarmToBundle(TimerFragmentActivity activity, Bundle outState) {
        AlarmInfo alarm = activity.currentAlarm;
        if (alarm != null) {
            outState.putString("mLabel", activity.currentAlarm.message);
            if (activity.currentAlarm.category != null) {
                outState.putInt("mCategory", activity.currentAlarm.category.id);
            }
            outState.putString("mIconUri", activity.currentAlarm.iconUri);
            outState.putString("mPhotoRealPath", activity.currentAlarm.photoRealPath);
            outState.putString("mRingtoneUri", activity.currentAlarm.ringtoneUri);
            outState.putInt("mRingVolume", activity.currentAlarm.volume);
            outState.putInt("mRingDuration", activity.currentAlarm.ringDuration);
            outState.putBoolean("mAlarmVibrate", activity.currentAlarm.isVibrate);
            outState.putBoolean("mRingFadeIn", activity.currentAlarm.ringFadeIn);
            outState.putBoolean("mRingInSilentMode", activity.currentAlarm.ringInSilent);
            outState.putBoolean("mRingInPhoneCall", activity.currentAlarm.ringInPhoneCall);
            outState.putBoolean("mRingLed", activity.currentAlarm.ringLed);
            outState.putBoolean("mReadLableInRing", activity.currentAlarm.readLabelInRing);
            outState.putInt("mRepeatTimes", activity.currentAlarm.repeatTimes);
            outState.putInt("mTriggerTimerId", activity.currentAlarm.triggerTimerId);
            outState.putInt("mTriggerMode", activity.currentAlarm.triggerMode);
            outState.putLong("mEarlyRing", activity.currentAlarm.earlyRing);
            outState.putInt("mSnoozeCount", activity.currentAlarm.snoozeCount);
            outState.putLong("mSnoozeDuration", activity.currentAlarm.snoozeDuration);
            outState.putString("mTimerDescriptionString", activity.currentAlarm.timerDescription);
        }
    }
}
