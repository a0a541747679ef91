/*
 * Shows a time picker for creating or editing one alarm and writes the result to the alarm
 * provider. onCreate picks a layout by theme, loads the alarm named by the "alarm_id" extra or
 * builds a new one, fills ring settings in iniRingtone, then copies everything into fields and the
 * picker in updateAlarm. The Start and Save buttons and the back key go through saveAlarm, which
 * builds a fresh Alarm from the fields and inserts or updates it. A second preferences file acts
 * as shared scratch state: when its "textViewClickMark" is 0 its values replace the fields at save
 * time, and it is cleared after every save.
 */
package com.telmelio.timers4me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.Alarm;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.Alarms;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;

import java.util.Calendar;

/**
 * The fields mirror the Alarm columns one to one: they are filled from the loaded alarm, from
 * preferences or from the scratch file, and copied into a new Alarm in saveAlarm.
 */
public class ClockTimerFragmentActivity extends AppCompatActivity {

    private int mHour;
    private int mMinutes;
    /**
     * Overwritten by the Start (true) and Save (false) buttons just before saving, so the loaded
     * value only matters for a back-key save.
     */
    private boolean mEnableAlarm = false;
    private int mCategory = EnumManager.EnumCategory.ALARM.getValue();
    /**
     * Coded day bitmask from DaysOfWeek.getCoded; it is turned back into an Alarm.DaysOfWeek for
     * saving and for the toast.
     */
    private int mdaysOfWeek;
    private long mEarlyRing;
    private String mIconUri;
    private String mPhotoRealPath;
    private String mLabelStr;
    private Uri mAlarmUri;
    private int mTriggerMode;
    private int mTriggerTimerId;
    private int mRingVolume;
    private int mSnoozeCount;
    /**
     * Scaled by 60 from the "alarm_clock_snooze_time" preference, so the default 5 becomes 300,
     * which matches the 300L default read from the scratch file.
     */
    private long mSnoozeDuration;
    private long mRingDuration;
    private boolean mAlarmVibrate;
    private boolean mRingInSilentMode;
    private boolean mRingInPhoneCall;
    private boolean mReadLableInRing;
    private boolean mRingFadeIn;
    private boolean mRingLed;
    private int mVibratePattern;

    private Button mCancelBtn;
    private Button mStartBtn;
    private Button mSaveBtn;
    private Button mAdvancedBtn;


    private SharedPreferences mSharedPreferences;
    /**
     * Scratch preferences file: saveAlarm reads it only when "textViewClickMark" is 0 and then
     * clears it, and updateAlarm resets "pickerDisplayMark" to 1.
     */
    private SharedPreferences mBundle;
    private  boolean mIs24HoursMode = true;
    private Timers4Me timers4Me;
    /**
     * After onCreate both names point to the same Alarm object.
     */
    private  Alarm mOriginalAlarm, mRingAlarm;
    /**
     * -1 marks a new alarm that has not been stored yet; after an insert it takes the id written
     * back into the saved Alarm.
     */
    private   int alarmID;
    private CustomTimePicker mTimerPicker;
    private String AlarmUri;
    /**
     * Set only for new alarms, so pressing back saves an existing alarm but discards a new one.
     */
    private boolean mTimePickerCancelled;



    /**
     * Order matters here: the theme is set before super.onCreate, findView must run before
     * setListener and updateAlarm because both use the views, and iniRingtone must run before
     * updateAlarm, which copies the ring settings it fills in.
     */
    protected void onCreate(Bundle saveBundle){
        setTheme(ThemeSettings.getTheme());// 第一次調用會初始化 ThemeSettings.themeID，之後會由對應的設定值決定
        super.onCreate(saveBundle);
        if(ThemeSettings.themeID == true){ // 淺色ThemeID
            setContentView(R.layout.clock_timerlayout_light);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar),false);
            }
        }else{
            setContentView(R.layout.clock_timerlayout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.actionbar_night),false);
            }
        }



        // Two files: user settings (ringtone, volume, time format and other defaults) and the
        // scratch file used to pass values into saveAlarm.
        mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, Context.MODE_PRIVATE);
        mBundle = getSharedPreferences(Timers4Me.BUNDLE_PREFS_NAME, Context.MODE_PRIVATE);


        timers4Me = (Timers4Me) getApplicationContext();
        mIs24HoursMode = mSharedPreferences.getBoolean("time_format", true);
        // A missing extra yields -1, which the rest of the class treats as a new alarm.
        alarmID = this.getIntent().getIntExtra("alarm_id", -1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        findView();
        setListener();
        Alarm alarm;
        // A new alarm gets the preferred ringtone, falling back to the string "Default". It is
        // enabled only when "alarm_clock_default_start" is true (true if unset); otherwise enabled
        // keeps whatever new Alarm() gives it.
        if (alarmID == -1) {
            alarm = new Alarm();

            String ringtone = "Default".toString();

            ringtone = mSharedPreferences.getString(
                    "alarm_clock_ringtone", ringtone);
            alarm.alert = Uri.parse(ringtone);

            boolean ismEnabledPref = mSharedPreferences.getBoolean("alarm_clock_default_start", true);
            if(ismEnabledPref==true){
                alarm.enabled=true;
            }


        } else {
            // If the id no longer resolves, the activity finishes and returns before iniRingtone,
            // which would otherwise dereference a null mOriginalAlarm.
            alarm = Alarms.getAlarm(this.getContentResolver(), alarmID);
            if (alarm == null) {
                finish();
                return;
            }
            getSupportActionBar().setTitle(Alarms.formatTime(this, alarm.hour,
                    alarm.minutes, alarm.daysOfWeek));

            // A stored alarm without an alert gets the preferred ringtone, so iniRingtone can call
            // toString on it.
            if(alarm.alert == null) {
                String ringtone = "Default".toString();
                ringtone = mSharedPreferences.getString("alarm_clock_ringtone", ringtone);
                alarm.alert = Uri.parse(ringtone);
            }

        }
        mOriginalAlarm = alarm;
        mRingAlarm=mOriginalAlarm;


        iniRingtone();
        updateAlarm(mOriginalAlarm);


        // An existing alarm leaves the flag false, so onBackPressed will save it.
        if (alarmID == -1) mTimePickerCancelled = true;




    }

    /**
     * Three cases. An existing alarm whose volume, duration and every ring flag are zero or false
     * is treated as never configured: it is filled from preferences, and the values are written
     * back into mOriginalAlarm. Any other existing alarm has its stored values copied into the
     * fields. A new alarm takes every setting from preferences.
     */
    private void iniRingtone() {

        if (alarmID != -1){
            if (mOriginalAlarm.volume == 0 && mOriginalAlarm.ringDuration == 0 && !mOriginalAlarm.ringInSilent && !mOriginalAlarm.ringInPhoneCall && !mOriginalAlarm.ringTTs && !mOriginalAlarm.ringFadein && !mOriginalAlarm.ringLed){

                mAlarmUri = mOriginalAlarm.alert;
                // A "Silent" alert forces volume 0. Otherwise the float preference is scaled by
                // 100, so the default 0.5 gives 50.
                if (mAlarmUri.toString().equals("Silent"))
                    mRingVolume = 0;
                else
                    mRingVolume = (int)(mSharedPreferences.getFloat("alarm_clock_volume", 0.5f) * 100);
                mVibratePattern = mSharedPreferences.getInt("alarm_clock_vibrate_pattern", 0);
                // Only patterns 0, 1 and 2 turn vibration on; any other pattern leaves
                // mAlarmVibrate at its previous value.
                if (mVibratePattern == 0 || mVibratePattern == 1 || mVibratePattern == 2){
                    mAlarmVibrate = true;
                }
                mRingDuration = mSharedPreferences.getInt("alarm_clock_alarm_duration", 60);
                mRingInSilentMode = mSharedPreferences.getBoolean("alarm_clock_ring_in_silent_mode", true);
                mRingInPhoneCall = mSharedPreferences.getBoolean("alarm_clock_ring_in_phone_call", true);
                mReadLableInRing = mSharedPreferences.getBoolean("alarm_clock_ring_tts", false);
                mRingFadeIn = mSharedPreferences.getBoolean("clock_ring_fade_in", true);
                mRingLed = mSharedPreferences.getBoolean("alarm_clock_ring_led", true);
                mEarlyRing = mSharedPreferences.getLong("alarm_clock_early_ring", 0L);
                mSnoozeCount = mSharedPreferences.getInt("alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
                mSnoozeDuration = mSharedPreferences.getInt("alarm_clock_snooze_time", 5) * 60;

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
            }else{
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
                mTriggerTimerId = mOriginalAlarm.triggerTimer;
                mTriggerMode = mOriginalAlarm.triggerMode;
                mSnoozeDuration = mOriginalAlarm.snoozeDuration;
            }

        }else{
            // For a new alarm the defaults are written straight into mOriginalAlarm, so that
            // updateAlarm copies them back into the fields unchanged.
            mOriginalAlarm.volume = (int)(mSharedPreferences.getFloat("alarm_clock_volume", 0.5f) * 100);
            mOriginalAlarm.ringDuration = mSharedPreferences.getInt("alarm_clock_alarm_duration", 60);
            mOriginalAlarm.ringInSilent = mSharedPreferences.getBoolean("alarm_clock_ring_in_silent_mode", true);
            mOriginalAlarm.ringInPhoneCall = mSharedPreferences.getBoolean("alarm_clock_ring_in_phone_call", true);
            mOriginalAlarm.ringTTs = mSharedPreferences.getBoolean("alarm_clock_ring_tts", false);
            mOriginalAlarm.ringFadein = mSharedPreferences.getBoolean("clock_ring_fade_in", true);
            mOriginalAlarm.ringLed = mSharedPreferences.getBoolean("alarm_clock_ring_led", true);
            mOriginalAlarm.earlyRing = mSharedPreferences.getLong("alarm_clock_early_ring", 0L);
            mOriginalAlarm.snoozeCount = mSharedPreferences.getInt("alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
            mOriginalAlarm.snoozeDuration = mSharedPreferences.getInt("alarm_clock_snooze_time", 5) * 60;
            // Unlike the unconfigured-alarm branch, vibration here comes from the
            // "alarm_clock_default_vibrate" flag, not from the vibrate pattern.
            mOriginalAlarm.vibrate = mSharedPreferences.getBoolean("alarm_clock_default_vibrate", true);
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

    /**
     * Re-reads the 12/24-hour setting so the updateAlarm call in the onResume that follows lays
     * out the picker in the current mode.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mIs24HoursMode = mSharedPreferences.getBoolean("time_format", true);
    }

    /**
     * Copies every field from the given alarm, which shadows the field of the same name, and then
     * presets the picker for existing alarms only. A new alarm leaves the picker as it is, and
     * saveAlarm falls back to the current time for it.
     */
    private void updateAlarm(final Alarm mOriginalAlarm) {
        alarmID = mOriginalAlarm.id;
        mEnableAlarm = mOriginalAlarm.enabled;
        mHour = mOriginalAlarm.hour;
        mMinutes = mOriginalAlarm.minutes;
        mCategory = mOriginalAlarm.categoryId;
        mdaysOfWeek =  mOriginalAlarm.daysOfWeek.getCoded();
        mEarlyRing = mOriginalAlarm.earlyRing;
        mIconUri = mOriginalAlarm.iconUriString;
        mPhotoRealPath = mOriginalAlarm.photoRealpathString;
        mLabelStr = mOriginalAlarm.label;
        mAlarmUri = mOriginalAlarm.alert;
        mTriggerMode = mOriginalAlarm.triggerMode;
        mTriggerTimerId = mOriginalAlarm.triggerTimer;
        mRingVolume = mOriginalAlarm.volume;
        mSnoozeCount = mOriginalAlarm.snoozeCount;
        mRingDuration = mOriginalAlarm.ringDuration;
        mAlarmVibrate = mOriginalAlarm.vibrate;
        mRingInSilentMode = mOriginalAlarm.ringInSilent;
        mRingInPhoneCall = mOriginalAlarm.ringInPhoneCall;
        mReadLableInRing = mOriginalAlarm.ringTTs;
        mRingFadeIn = mOriginalAlarm.ringFadein;
        mRingLed = mOriginalAlarm.ringLed;
        mSnoozeDuration = mOriginalAlarm.snoozeDuration;
        mBundle.getInt("pickerDisplayMark", 1);

        //設初始時間
        if(alarmID!=-1)
        {
            if (mIs24HoursMode) {

                // In 24-hour mode the digits are split directly with mode 3, e.g. 9:05 gives 0, 9,
                // 0, 5.
                mTimerPicker.setTime(mHour / 10, mHour % 10, mMinutes / 10, mMinutes % 10, 3);

            } else if (mHour < 13 && mHour != 0) {

                // Hours 1 to 12: 12 uses mode 1 and 1 to 11 use mode 2, e.g. 7:15 gives 0, 7, 1,
                // 5, 2 and 12:30 gives 1, 2, 3, 0, 1.
                mTimerPicker.setTime(mHour / 10, mHour % 10, mMinutes / 10, mMinutes % 10, mHour == 12 ? 1 : 2);

            } else if (mHour == 0) {
                // In 12-hour mode, hour 0 is shown as 12 by putting the digits 1 and 2 in the two
                // hour places. The last argument 2 is the same mode value used for hours 1 to 11.
                mTimerPicker.setTime(mHour / 10 + 1, mHour % 10 + 2, mMinutes / 10, mMinutes % 10, 2);
            } else {

                // Hours 13 to 23 drop 12 and use mode 1, the same as 12, e.g. 18:40 gives 0, 6, 4,
                // 0, 1.
                mTimerPicker.setTime((mHour - 12) / 10, (mHour - 12) % 10, mMinutes / 10, mMinutes % 10, 1);
            }
        }


        // Runs on every create and resume, so the mark always reads 1 after this method.
        SharedPreferences.Editor editor = mBundle.edit();
        editor.putInt("pickerDisplayMark", 1);
        editor.commit();


    }

    private void findView(){
        mTimerPicker = (CustomTimePicker) findViewById(R.id.alarm_timer_picker);
        mCancelBtn = (Button) findViewById(R.id.alarm_timer_picker_cancel_button);
        mStartBtn = (Button) findViewById(R.id.alarm_timer_picker_start_button);
        mSaveBtn = (Button) findViewById(R.id.alarm_timer_picker_save_button);
        mAdvancedBtn = (Button) findViewById(R.id.alarm_timer_picker_advanced_button);
    }

    /**
     * Cancel only finishes without saving. Start and Save set the enabled flag and save. Advanced
     * opens the full editor without closing this screen.
     */
    private void setListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnableAlarm = true;
                saveItem();
                finish();
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEnableAlarm = false;
                saveItem();
                finish();
            }
        });
        mAdvancedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the picker time before building the intent, so the editor opens with what
                // is shown.
                int hour = mTimerPicker.getHours();
                int minute = mTimerPicker.getMinutes();

                // An "ActionStyle" extra of 1 selects the edit action; a missing or other value
                // selects insert.
                int actionid = ClockTimerFragmentActivity.this.getIntent().getIntExtra("ActionStyle", -1);
                Intent mIntent = new Intent(ClockTimerFragmentActivity.this,AlarmClockEdit.class);
                Bundle bundle = new Bundle();

                //修改已存在的提醒且時間選擇器為 0:00 時，傳入原本的時間
                if(alarmID!=-1)
                {
                    if (hour == 0 && minute == 0) {
                        bundle.putInt("hour", mHour);
                        bundle.putInt("minute", mMinutes);
                    } else {
                        bundle.putInt("hour", hour);
                        bundle.putInt("minute", minute);
                    }

                }else{
                    bundle.putInt("hour", hour);
                    bundle.putInt("minute", minute);

                }
                mIntent.putExtras(bundle);
                // Passes -1 for a new alarm, matching the convention used in this class.
                mIntent.putExtra("alarm_id",alarmID);
                if(actionid==1)
                {
                    mIntent.setAction("com.telmelio.timers4me.AlarmClock.action.EDIT_ALARM");
                }
                else{
                    mIntent.setAction("com.telmelio.timers4me.AlarmClock.action.INSERT_ALARM");
                }
                startActivity(mIntent);

            }
        });

        // An empty listener, so taps on the picker itself trigger no extra action.
        mTimerPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Saves first, shows the next-ring toast only when the alarm is enabled, then opens the
     * AlarmClock list and closes this screen.
     */
    private void saveItem() {
        saveAlarm();
        if(mEnableAlarm==true)
        {
            popAlarmSetToast(this,mHour,mMinutes,new Alarm.DaysOfWeek(mdaysOfWeek));
        }

        Intent listIntent =new Intent(ClockTimerFragmentActivity.this,AlarmClock.class);
        startActivity(listIntent);
        finish();

    }

    /**
     * Returns the time value given by Alarms.addAlarm or Alarms.setAlarm.
     */
    private long saveAlarm() {

        // With the default of 1, the scratch file is ignored and the fields keep the loaded
        // values. Only a stored 0 makes its values win, with fallbacks such as category 2, volume
        // 50 and snooze count 10000.
        int checkMark=mBundle.getInt("textViewClickMark", 1);
        if (checkMark==0) {
            mdaysOfWeek = mBundle.getInt("mdaysOfWeek",0);

            mCategory   = mBundle.getInt("mCategorys", 2);

            mIconUri     = mBundle.getString("mIconUri", "");
            mPhotoRealPath = mBundle.getString("mPhotoRealPath","");
            mLabelStr   = mBundle.getString("mLabelStr", "");
            AlarmUri = mBundle.getString("mAlarmUri", "");
            mAlarmUri = Uri.parse(AlarmUri);
            mRingVolume = mBundle.getInt("mRingVolume", 50);
            mRingDuration = mBundle.getLong("mRingDurations", 60L);
            mRingFadeIn = mBundle.getBoolean("mRingFadeIn", true);
            mAlarmVibrate = mBundle.getBoolean("mAlarmVibrate", true);
            mRingInSilentMode = mBundle.getBoolean("mRingInSilentMode", true);
            mRingInPhoneCall = mBundle.getBoolean("mRingInPhoneCall", true);
            mReadLableInRing = mBundle.getBoolean("mReadLableInRing", false);
            mRingLed = mBundle.getBoolean("mRingLed", true);
            mTriggerMode= mBundle.getInt("mTriggerMode", 0);
            mTriggerTimerId = mBundle.getInt("mTriggerTimerId", 0);
            mEarlyRing = mBundle.getLong("mEarlyRing", 0);
            mSnoozeCount = mBundle.getInt("mSnoozeCount", 10000);
            mSnoozeDuration = mBundle.getLong("mSnoozeDuration",300L);



        }

        // The picker is the source of the time, even when the scratch file was read above.
        mHour = mTimerPicker.getHours();
        mMinutes = mTimerPicker.getMinutes();

        Log.e("Time",mHour+","+mMinutes);
        int oriHour=mOriginalAlarm.hour;
        int oriMinutes=mOriginalAlarm.minutes;

        //為避免顯示的時間是現在時間，而時間選擇器沒有輸入，就儲存
        if(mTimerPicker.isInput()==false) {
            if (alarmID == -1) {
                Calendar calendar = Calendar.getInstance();
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinutes = calendar.get(Calendar.MINUTE);
            } else {
                mHour = oriHour;
                mMinutes = oriMinutes;
                Log.e("Time",mHour+","+mMinutes);

            }
        }




        // A new Alarm is built from the fields rather than editing mOriginalAlarm, so the loaded
        // object keeps its original values.
        Alarm alarm = new Alarm();
        alarm.id = alarmID;
        alarm.enabled = mEnableAlarm;
        alarm.hour = mHour;
        alarm.minutes = mMinutes;
        alarm.daysOfWeek = new Alarm.DaysOfWeek(mdaysOfWeek);
        alarm.label = mLabelStr;
        alarm.alert = mAlarmUri;
        alarm.categoryId=mCategory;
        alarm.iconUriString=mIconUri;
        alarm.photoRealpathString=mPhotoRealPath;
        alarm.triggerMode = mTriggerMode;
        alarm.triggerTimer = mTriggerTimerId;
        alarm.volume = mRingVolume;
        alarm.earlyRing = mEarlyRing;
        alarm.snoozeCount = mSnoozeCount;
        alarm.ringDuration = mRingDuration;
        alarm.vibrate = mAlarmVibrate;
        alarm.ringInSilent = mRingInSilentMode;
        alarm.ringInPhoneCall = mRingInPhoneCall;
        alarm.ringTTs = mReadLableInRing;
        alarm.ringFadein = mRingFadeIn;
        alarm.ringLed = mRingLed;
        alarm.snoozeDuration = mSnoozeDuration;
        long time;

        // Clearing the scratch file before writing means its values are used by at most one save,
        // and "textViewClickMark" falls back to 1 afterwards.
        SharedPreferences.Editor setEditor = mBundle.edit();
        setEditor.clear();
        setEditor.commit();


        // An id of -1 inserts, and alarmID is read back from alarm.id afterwards; any other id
        // updates the stored row.
        if (alarm.id == -1) {

            time = Alarms.addAlarm(this, alarm);
            alarmID=alarm.id;

        } else {

            time = Alarms.setAlarm(this, alarm);

        }
        return time;
    }

    /**
     * Back saves only existing alarms, with the enabled state last set, then finishes. No toast
     * appears and the list screen is not opened.
     */
    public void onBackPressed() {

        if (!mTimePickerCancelled )
            saveAlarm();

        finish();
    }

    /**
     * Asks Alarms.calculateAlarm for the next trigger time from the hour, minute and days, then
     * shows the time left.
     */
    public static void popAlarmSetToast(Context context, int hour, int minute,
                                        Alarm.DaysOfWeek daysOfWeek)
    {
        Calendar c = Alarms.calculateAlarm(hour, minute, daysOfWeek);

        popAlarmSetToast(context, c.getTimeInMillis());
    }

    static void popAlarmSetToast(Context context, long timeInMillis)
    {
        String toastText = formatToast(context, timeInMillis);
        Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Splits the time left into whole days, hours and minutes, each truncated toward zero, and
     * builds a 3-bit index of which parts are positive. Example: 93,940,000 ms gives 26 hours and
     * 5 minutes, then 1 day and 2 hours, so the index is 1|2|4 = 7. That picks formats[7] with "1
     * days", "2 hours" and "5 minutes" as arguments. Under one minute the index is 0 and all three
     * strings are empty.
     */
    static String formatToast(Context context, long timeInMillis)
    {
        long delta = timeInMillis - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days= hours / 24 ;
        hours = hours % 24;
        String daySeq="",
                hourSeq = "", minSeq = "";

        if (days==0){
            daySeq="";
        }else
            daySeq = days+" "+context.getString(R.string.days);

        if (minutes==0) {
            minSeq = "";
        } else
            minSeq = minutes + " " + context.getString(R.string.minutes);

        if (hours==0){
            hourSeq="";
        }else
            hourSeq = hours + " " + context.getString(R.string.hours);

        boolean dispDays = days > 0;
        boolean dispHour = hours > 0;
        boolean dispMinute = minutes > 0;

        // The index ranges from 0 to 7, so the alarm_set array is read by these bit combinations.
        int index = (dispDays ? 1 : 0) |
                (dispHour ? 2 : 0) |
                (dispMinute ? 4 : 0);

        String[] formats = context.getResources().getStringArray(R.array.alarm_set);
        return String.format(formats[index], daySeq, hourSeq, minSeq);
    }

    /**
     * Each resume copies mOriginalAlarm back into the fields and the picker, including on return
     * from the advanced editor. Changes made elsewhere therefore reach saveAlarm only through the
     * scratch file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAlarm(mOriginalAlarm);
    }
}
