/*
 * Edits one clock alarm. onCreate builds the screen and gets the alarm: an existing one is loaded
 * by the id passed in the intent, and a new one is filled from stored defaults. Either way it is
 * kept in alarmItem. loadItem copies alarmItem into the activity's fields and sets the time
 * picker; it runs at the end of onCreate and again on every onResume. saveItem reads the picked
 * time and takes over any settings left in the bundle preferences. It then writes an Alarm through
 * AlarmUtils, updates the one-time id list, shows the time left if the alarm is on, and closes the
 * screen.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.ButtonClickListener;

import app.alarm.ActivityStack;
import app.alarm.DaysOfWeek;
import app.alarm.Alarm;

import app.alarm.AlarmUtils;

import app.timer.Category;
import app.timer.ThemeColors;

import app.prefs.CommonUtils;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import app.events.StatusBarHelper;

public class ClockTimerFragmentActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. loadItem copies it from the
     * alarm being shown, and saveItem sets it to 1 when the alarm is new.
     */
    public static int newAlarmFlag;

    public CustomTimePicker timePicker;

    public CommonUtils oneTimeAlarmStore;

    public Button amPmButton;

    public Button minuteButton;

    public Button hourButton;

    public Button hour24Button;

    public Toolbar toolbar;

    public CheckBox oneTimeCheckBox;

    public TextView remainTimeText;

    /**
     * -1 means a new alarm. It starts as the intent's alarm_id extra, and after saveItem adds a
     * new alarm it holds the id left in the saved Alarm.
     */
    public int alarmId;

    public SharedPreferences prefs;

    /**
     * Separate preferences file used to hand values between screens; saveItem clears all of it
     * after reading.
     */
    public SharedPreferences bundlePrefs;

    /**
     * The alarm as loaded or prepared in onCreate; loadItem re-reads it on every resume, so field
     * changes not written back here are overwritten then.
     */
    public Alarm alarmItem;

    public int year;

    public int month;

    public int day;

    public int hour;

    public int minute;

    public Uri alarmUri;

    public int ringVolume;

    public long ringDuration;

    public boolean vibrate;

    public boolean ringInSilentMode;

    public boolean ringInPhoneCall;

    public boolean readLabelInRing;

    public boolean ringFadeIn;

    public boolean ringLed;

    public long snoozeDuration;

    public long earlyRing;

    public int snoozeCount;

    public int triggerTimerId;

    public int triggerMode;

    public String photoRealPath;

    public String label;

    public String iconUri;

    public int daysOfWeek;

    /**
     * Ids of one-time alarms, loaded once in onCreate and passed to CommonUtils when the checkbox
     * state is saved.
     */
    public int[] oneTimeIds;

    /**
     * Replaced from the time_format preference in onCreate and onRestart; loadItem uses it to
     * choose how the hour is split for the picker.
     */
    public boolean use24HourFormat = true;

    /**
     * Read from Alarm.vibrate and written back there, per the field swap described in saveItem;
     * only when true does saveItem show the time-left toast.
     */
    public boolean enabled = false;

    public int category = Category.ALARM.getValue();

    /**
     * When timePicker.g() returns false an alert is shown and nothing is saved or closed;
     * otherwise the alarm is written and the activity finishes.
     */
    public final void saveItem() {
        Log.d("SSS", "saveItem:进入 ");
        if (!this.timePicker.g()) {
            String msg_missing_time = getString(R.string.msg_missing_time);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(msg_missing_time);
            dialog.setPositiveButton(R.string.str_button_ok, null);
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            return;
        }
        Log.e("SSS", "saveItem:不为空 ");
        // A missing key counts as 1, so the bundle values are used only when another screen has
        // stored 0 here.
        int textViewClickMark = this.bundlePrefs.getInt("textViewClickMark", 1);
        // settings edited on the detail screen are handed over through the bundle preferences
        if (textViewClickMark == 0) {
            this.daysOfWeek = this.bundlePrefs.getInt("mdaysOfWeek", 0);
            this.category = this.bundlePrefs.getInt("mCategorys", 2);
            this.iconUri = this.bundlePrefs.getString("mIconUri", "");
            this.photoRealPath = this.bundlePrefs.getString("mPhotoRealPath", "");
            this.label = this.bundlePrefs.getString("mLabelStr", "");
            this.alarmUri = Uri.parse(this.bundlePrefs.getString("mAlarmUri", ""));
            this.ringVolume = this.bundlePrefs.getInt("mRingVolume", 100);
            this.ringDuration = this.bundlePrefs.getLong("mRingDurations", 60L);
            this.ringFadeIn = this.bundlePrefs.getBoolean("mRingFadeIn", true);
            this.vibrate = this.bundlePrefs.getBoolean("mAlarmVibrate", true);
            this.ringInSilentMode = this.bundlePrefs.getBoolean("mRingInSilentMode", true);
            this.ringInPhoneCall = this.bundlePrefs.getBoolean("mRingInPhoneCall", true);
            this.readLabelInRing = this.bundlePrefs.getBoolean("mReadLableInRing", true);
            this.ringLed = this.bundlePrefs.getBoolean("mRingLed", true);
            this.triggerMode = this.bundlePrefs.getInt("mTriggerMode", 0);
            this.triggerTimerId = this.bundlePrefs.getInt("mTriggerTimerId", 0);
            this.earlyRing = this.bundlePrefs.getLong("mEarlyRing", 0L);
            this.snoozeCount = this.bundlePrefs.getInt("mSnoozeCount", 10000);
            this.snoozeDuration = this.bundlePrefs.getLong("mSnoozeDuration", 300L);
        }
        Calendar calendar = Calendar.getInstance();
        // An all-zero date is replaced by today's; Calendar field 1 is YEAR, 2 is the zero-based
        // MONTH (hence +1, so March becomes 3) and 5 is DAY_OF_MONTH.
        if (this.year == 0 && this.month == 0 && this.day == 0) {
            this.year = calendar.get(1);
            this.month = calendar.get(2) + 1;
            this.day = calendar.get(5);
        }
        if (this.alarmId == -1) {
            newAlarmFlag = 1;
        }
        // The picked time replaces any hour and minute that loadItem set.
        this.hour = this.timePicker.getHours();
        this.minute = this.timePicker.getMinutes();
        Log.e("Time", this.hour + "," + this.minute);
        // The hour and minute stored in alarmItem are kept so the alarm's old time can be restored
        // in the branch below.
        int hours = this.alarmItem.hour;
        int minutes = this.alarmItem.minute;
        if (!this.timePicker.g()) {
            if (this.alarmId != -1) {
                this.hour = hours;
                this.minute = minutes;
                Log.e("Time", this.hour + "," + this.minute);
            } else {
                Calendar calendar2 = Calendar.getInstance();
                this.hour = calendar2.get(10);
                this.minute = calendar2.get(12);
            }
        }
        // A fresh Alarm is built from the activity's fields, so anything not copied here is not
        // saved; several settings go into generically named Alarm fields, the same mapping
        // loadItem reads back.
        Alarm m2 = new Alarm();
        m2.id = this.alarmId;
        // Alarm keeps the enabled flag in vibrate and the vibrate flag in enabled (see AlarmUtils).
        m2.vibrate = this.enabled;
        m2.extraEleven = this.year;
        m2.extraTwelve = this.month;
        m2.extraThirteen = this.day;
        m2.hour = this.hour;
        m2.minute = this.minute;
        m2.days = new DaysOfWeek(this.daysOfWeek);
        m2.label = this.label;
        m2.ringtone = this.alarmUri;
        m2.category = this.category;
        m2.imagePath = this.iconUri;
        m2.txt = this.photoRealPath;
        m2.volume = this.triggerMode;
        m2.par_ru = this.triggerTimerId;
        m2.alertType = this.ringVolume;
        m2.extraTwo = this.earlyRing;
        m2.extraThree = this.snoozeCount;
        m2.extraFour = this.ringDuration;
        m2.enabled = this.vibrate;
        m2.extraFive = this.ringInSilentMode;
        m2.extraSix = this.ringInPhoneCall;
        m2.extraSeven = this.readLabelInRing;
        m2.extraEight = this.ringFadeIn;
        m2.extraNine = this.ringLed;
        m2.extraTen = this.snoozeDuration;
        m2.newAlarmFlag = newAlarmFlag;
        // The bundle is cleared before the alarm is written, so settings handed over by another
        // screen are used by one save only.
        SharedPreferences.Editor editor = this.bundlePrefs.edit();
        editor.clear();
        editor.apply();
        // The id is read back after addAlarm, so the one-time list below gets whatever id addAlarm
        // left in m2.
        if (m2.id == -1) {
            AlarmUtils.addAlarm(this, m2);
            this.alarmId = m2.id;
        } else {
            AlarmUtils.updateAlarm(this, m2);
        }
        // The box state is applied on every save, so unchecking it takes an existing alarm off the
        // one-time list. The list mode is shared, so it is set to the alarm list again first.
        new CommonUtils(this.prefs, 0);
        if (this.oneTimeCheckBox.isChecked()) {
            CommonUtils.addThrowAwayId(this.oneTimeIds, m2.id);
        } else if (!this.oneTimeCheckBox.isChecked()) {
            CommonUtils.clearThrowAwayId(this.oneTimeIds, m2.id);
        }
        Log.e("SSS", "saveItem:保存成功 ");
        if (this.enabled) {
            // Milliseconds until the next matching time are split into whole days, hours and
            // minutes. Example: 93,780,000 ms gives inHours 26 and minutesLeft 3, so daysLeft is 1
            // and hoursLeft is 2.
            long inMs = AlarmUtils.nextTimeOfDayWithDays(this.hour, this.minute, new DaysOfWeek(this.daysOfWeek)).getTimeInMillis() - System.currentTimeMillis();
            long inHours = inMs / 3600000;
            long minutesLeft = (inMs / 60000) % 60;
            long daysLeft = inHours / 24;
            long hoursLeft = inHours % 24;
            // A zero part becomes an empty string; the message picked by iWhich decides which of
            // the three strings it shows.
            String dayText = daysLeft == 0 ? "" : daysLeft + " " + getString(R.string.str_components_day);
            String minuteText = minutesLeft == 0 ? "" : minutesLeft + " " + getString(R.string.str_components_minute);
            String hourText = hoursLeft == 0 ? "" : hoursLeft + " " + getString(R.string.str_components_hour);
            // index into the messages: bit 0 = days, bit 1 = hours, bit 2 = minutes
            int iWhich = (daysLeft > 0 ? 1 : 0) | (hoursLeft > 0 ? 2 : 0) | (minutesLeft > 0 ? 4 : 0);
            // Following the example above, all three parts are non-zero, so iWhich is 1|2|4 = 7
            // and the eighth message of timeLeftMessages is formatted with the day, hour and
            // minute text.
            Toast.makeText(this, String.format(getResources().getStringArray(R.array.timeLeftMessages)[iWhich], dayText, hourText, minuteText), Toast.LENGTH_LONG).show();
        }
        // Closing here ends the edit; the activity is not kept after a successful save.
        finish();
        Log.e("SSS", "Finished this.finish()");
    }

    /**
     * Copies every setting from the alarm into the fields that saveItem writes back, so a save
     * without further edits keeps the alarm's values. The time picker is set only for an existing
     * alarm.
     */
    public final void loadItem(Alarm m) {
        this.alarmId = m.id;
        this.enabled = m.vibrate;
        this.hour = m.hour;
        this.minute = m.minute;
        this.category = m.category;
        this.daysOfWeek = m.days.mask;
        this.earlyRing = m.extraTwo;
        this.iconUri = m.imagePath;
        this.photoRealPath = m.txt;
        this.label = m.label;
        this.alarmUri = m.ringtone;
        this.triggerMode = m.volume;
        this.triggerTimerId = m.par_ru;
        this.ringVolume = m.alertType;
        this.snoozeCount = m.extraThree;
        this.ringDuration = m.extraFour;
        this.vibrate = m.enabled;
        this.ringInSilentMode = m.extraFive;
        this.ringInPhoneCall = m.extraSix;
        this.readLabelInRing = m.extraSeven;
        this.ringFadeIn = m.extraEight;
        this.ringLed = m.extraNine;
        this.snoozeDuration = m.extraTen;
        newAlarmFlag = m.newAlarmFlag;
        this.bundlePrefs.getInt("pickerDisplayMark", 1);
        if (this.alarmId != -1) {
            // The hour and minute are passed as separate tens and units digits. In 24-hour mode
            // 9:05 gives j(0, 9, 0, 5, 3).
            if (this.use24HourFormat) {
                this.timePicker.j(this.hour / 10, this.hour % 10, this.minute / 10, this.minute % 10, 3);
            } else if (this.hour < 13 && this.hour != 0) {
                this.timePicker.j(this.hour / 10, this.hour % 10, this.minute / 10, this.minute % 10, this.hour == 12 ? 1 : 2);
            } else if (this.hour == 0) {
                // Hour 0 is passed as the digits 1 and 2 with the same last argument as hours 1 to
                // 11.
                this.timePicker.j(1, 2, this.minute / 10, this.minute % 10, 2);
            } else {
                // Hours 13 to 23 are reduced by 12, so 15:07 gives j(0, 3, 0, 7, 1).
                this.timePicker.j((this.hour - 12) / 10, (this.hour - 12) % 10, this.minute / 10, this.minute % 10, 1);
            }
        }
        // commit writes the mark synchronously, unlike the apply used in saveItem.
        SharedPreferences.Editor editor = this.bundlePrefs.edit();
        editor.putInt("pickerDisplayMark", 1);
        editor.commit();
    }

    @Override
    public final void onBackPressed() {
        Log.d("SSS", "onBackPressed: ");
        super.onBackPressed();
        ActivityStack.destroyActivity(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Log.e("SSS", "TimerFragmentActivity.onCreate");
        // The theme is set before super.onCreate so the views created afterwards use it.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundle);
        ActivityStack.register(this, false);
        getSupportActionBar().hide();
        // The dark and light layouts use different view ids for the toolbar and the remaining-time
        // text, so each branch looks up its own.
        if (ThemeColors.isDarkTheme) {
            setContentView(R.layout.clock_timer_fragment_activity_dark);
            this.toolbar = (Toolbar) findViewById(R.id.toolbar_dark);
            this.remainTimeText = (TextView) findViewById(R.id.tv_remain_time_dark);
            StatusBarHelper.applyEdgeToEdgePadding(this);
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.colorPrimaryDullDark), this, true);
        } else {
            setContentView(R.layout.clock_timer_fragment_activity);
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.remainTimeText = (TextView) findViewById(R.id.tv_remain_time);
            StatusBarHelper.applyEdgeToEdgePadding(this);
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.colorPrimaryDull), this, false);
        }
        this.toolbar.setLogo(getResources().getDrawable(R.drawable.diac));
        String[] strArr = Timers4MePlus.databaseNames;
        this.prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        this.bundlePrefs = getSharedPreferences("com.telmelio.timers4me_bundle", 0);
        Timers4MePlus application = (Timers4MePlus) getApplicationContext();
        // The constructor is called before loadThrowAwayIds, so the store is prepared first;
        // saveItem repeats the same call before changing the list.
        this.oneTimeAlarmStore = new CommonUtils(this.prefs, 0);
        this.oneTimeIds = CommonUtils.loadThrowAwayIds();
        this.use24HourFormat = this.prefs.getBoolean("time_format", true);
        // Without the extra, the id stays -1 and the screen creates a new alarm.
        this.alarmId = getIntent().getIntExtra("alarm_id", -1);
        Log.d("alarmIdinClockTimer", "onCreate: " + this.alarmId);
        this.timePicker = (CustomTimePicker) findViewById(R.id.time_picker);
        this.amPmButton = (Button) findViewById(R.id.am_pm);
        this.minuteButton = (Button) findViewById(R.id.minute);
        this.hour24Button = (Button) findViewById(R.id.hour24);
        this.hourButton = (Button) findViewById(R.id.hour);
        this.oneTimeCheckBox = (CheckBox) findViewById(R.id.one_time);
        // Each time button gets a listener built with this activity and its own index from 0 to 3.
        this.amPmButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.minuteButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.hour24Button.setOnClickListener(new ButtonClickListener(this, 2));
        this.hourButton.setOnClickListener(new ButtonClickListener(this, 3));
        Alarm item;
        // A new alarm takes the default ringtone preference, falling back to the string "Default",
        // and is switched on when alarm_clock_default_start is true or missing.
        if (this.alarmId == -1) {
            item = new Alarm();
            item.ringtone = Uri.parse(this.prefs.getString("alarm_clock_ringtone", "Default"));
            if (this.prefs.getBoolean("alarm_clock_default_start", true)) {
                item.vibrate = true;
            }
        } else {
            // The checkbox shows whether the id is in the one-time list, so saving without
            // touching it keeps the alarm's current list membership.
            if (CommonUtils.containsId(this.oneTimeIds, this.alarmId)) {
                Log.d("SSS", "onCreate:是一次性闹钟 ");
                this.oneTimeCheckBox.setChecked(true);
            } else {
                Log.d("SSS", "onCreate:不是一次性闹钟 ");
                this.oneTimeCheckBox.setChecked(false);
            }
            item = AlarmUtils.loadAlarm(getContentResolver(), this.alarmId);
            // Shows when the loaded alarm will next go off, worked out from its stored time and
            // days.
            this.remainTimeText.setText(AlarmUtils.formatAlertTime(this, AlarmUtils.nextTimeOfDayWithDays(item.hour, item.minute, item.days), false));
            // A loaded alarm without a ringtone falls back to the same default as a new one.
            if (item.ringtone == null) {
                item.ringtone = Uri.parse(this.prefs.getString("alarm_clock_ringtone", "Default"));
            }
        }
        this.alarmItem = item;
        if (this.alarmId != -1) {
            // an alarm saved without ring settings takes the defaults from the preferences
            if (item.alertType == 0 && item.extraFour == 0L && !item.extraFive && !item.extraSix && !item.extraSeven && !item.extraEight && !item.extraNine) {
                this.alarmUri = item.ringtone;
                // A ringtone whose text is exactly "Silent" gets volume 0; otherwise the stored
                // float is scaled to a whole number, so the default 0.5 becomes 50.
                if ("Silent".equals(this.alarmUri.toString())) {
                    this.ringVolume = 0;
                } else {
                    this.ringVolume = (int) (this.prefs.getFloat("alarm_clock_volume", 0.5F) * 100.0F);
                }
                int vibratePattern = this.prefs.getInt("alarm_clock_vibrate_pattern", 0);
                // Vibration is turned on for patterns 0, 1 and 2. Any other pattern leaves the
                // field as it is.
                if (vibratePattern == 0 || vibratePattern == 1 || vibratePattern == 2) {
                    this.vibrate = true;
                }
                this.ringDuration = this.prefs.getInt("alarm_clock_alarm_duration", 60);
                this.ringInSilentMode = this.prefs.getBoolean("alarm_clock_ring_in_silent_mode", true);
                this.ringInPhoneCall = this.prefs.getBoolean("alarm_clock_ring_in_phone_call", true);
                this.readLabelInRing = this.prefs.getBoolean("alarm_clock_ring_tts", true);
                this.ringFadeIn = this.prefs.getBoolean("clock_ring_fade_in", true);
                this.ringLed = this.prefs.getBoolean("alarm_clock_ring_led", true);
                this.earlyRing = this.prefs.getLong("alarm_clock_early_ring", 0L);
                this.snoozeCount = this.prefs.getInt("alarm_clock_snooze_count", 10000);
                // The stored snooze time is multiplied by 60, so the default 5 becomes 300,
                // matching the 300 default saveItem reads from the bundle.
                this.snoozeDuration = this.prefs.getInt("alarm_clock_snooze_time", 5) * 60L;
                // The defaults are also written into alarmItem, because loadItem copies alarmItem
                // over these fields at the end of onCreate and on every resume.
                Alarm current = this.alarmItem;
                current.alertType = this.ringVolume;
                current.extraFour = this.ringDuration;
                current.enabled = this.vibrate;
                current.extraFive = this.ringInSilentMode;
                current.extraSix = this.ringInPhoneCall;
                current.extraSeven = this.readLabelInRing;
                current.extraEight = this.ringFadeIn;
                current.extraNine = this.ringLed;
                current.extraTwo = this.earlyRing;
                current.extraThree = this.snoozeCount;
                current.extraTen = this.snoozeDuration;
            } else {
                // The alarm already has ring settings, so its stored values are used as they are.
                this.vibrate = item.enabled;
                this.alarmUri = item.ringtone;
                this.ringVolume = item.alertType;
                this.earlyRing = item.extraTwo;
                this.snoozeCount = item.extraThree;
                this.ringDuration = item.extraFour;
                this.ringInSilentMode = item.extraFive;
                this.ringInPhoneCall = item.extraSix;
                this.readLabelInRing = item.extraSeven;
                this.ringFadeIn = item.extraEight;
                this.ringLed = item.extraNine;
                this.triggerTimerId = item.par_ru;
                this.triggerMode = item.volume;
                this.snoozeDuration = item.extraTen;
            }
        } else {
            // A new alarm starts at volume 100. item and alarmItem are the same object here, so
            // the following lines fill both.
            item.alertType = 100;
            item.extraFour = this.prefs.getInt("alarm_clock_alarm_duration", 60);
            this.alarmItem.extraFive = this.prefs.getBoolean("alarm_clock_ring_in_silent_mode", true);
            this.alarmItem.extraSix = this.prefs.getBoolean("alarm_clock_ring_in_phone_call", true);
            this.alarmItem.extraSeven = this.prefs.getBoolean("alarm_clock_ring_tts", true);
            this.alarmItem.extraEight = this.prefs.getBoolean("clock_ring_fade_in", true);
            this.alarmItem.extraNine = this.prefs.getBoolean("alarm_clock_ring_led", true);
            this.alarmItem.extraTwo = this.prefs.getLong("alarm_clock_early_ring", 0L);
            this.alarmItem.extraThree = this.prefs.getInt("alarm_clock_snooze_count", 10000);
            // Scaled by 60 for the same reason as in the existing-alarm branch.
            this.alarmItem.extraTen = this.prefs.getInt("alarm_clock_snooze_time", 5) * 60L;
            this.alarmItem.enabled = this.prefs.getBoolean("alarm_clock_default_vibrate", true);
            this.vibrate = this.alarmItem.enabled;
            this.ringVolume = this.alarmItem.alertType;
            this.ringDuration = this.alarmItem.extraFour;
            this.ringInSilentMode = this.alarmItem.extraFive;
            this.ringInPhoneCall = this.alarmItem.extraSix;
            this.readLabelInRing = this.alarmItem.extraSeven;
            this.ringFadeIn = this.alarmItem.extraEight;
            this.ringLed = this.alarmItem.extraNine;
            this.earlyRing = this.alarmItem.extraTwo;
            this.snoozeCount = this.alarmItem.extraThree;
            this.snoozeDuration = this.alarmItem.extraTen;
            this.alarmUri = this.alarmItem.ringtone;
        }
        // Runs before onResume calls loadItem again, so on first launch the alarm is loaded into
        // the fields and picker twice.
        loadItem(this.alarmItem);
    }

    @Override
    public final void onRestart() {
        Log.e("SSS", "TimerFragmentActivity.onRestart");
        super.onRestart();
        // Re-read here because the format may have changed while the activity was stopped.
        // onRestart runs before onResume, so the loadItem call there already uses the new value.
        this.use24HourFormat = this.prefs.getBoolean("time_format", true);
    }

    @Override
    public final void onResume() {
        Log.e("SSS", "TimerFragmentActivity.onResume");
        super.onResume();
        // Reloading on each resume resets the fields and picker from alarmItem; bundle values are
        // taken later, in saveItem.
        loadItem(this.alarmItem);
    }
}
