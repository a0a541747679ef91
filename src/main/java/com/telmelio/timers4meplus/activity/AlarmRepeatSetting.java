/*
 * Lets the user choose how an alarm repeats and returns the choice to the calling screen. onCreate
 * reads an Alarm from the "mRepeatAlarm" extra and copies it into static fields. It fills today's
 * date and every-day defaults when the id is -1. Clicks on the repeat options set repeatMode, keep
 * one checkbox ticked and refresh the summaries. The custom option sends the current values to
 * SettingsDefinedRepeatActivity and merges its answer back in onActivityResult. buildRepeatSetting
 * turns the fields into a new Alarm and writes them to shared preferences. saveAndFinish then
 * returns that Alarm as "alarmRepeat" with RESULT_OK.
 */
package com.telmelio.timers4meplus.activity;

import app.core.NavClickListener;

import app.ui.AlarmRepeatDateListener;
import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;

import app.alarm.Alarm;
import app.alarm.DaysOfWeek;

import app.timer.ThemeColors;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.provider.RepeatPreference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util.ConnectivityUtil;
import app.events.StatusBarHelper;

public class AlarmRepeatSetting extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener
{
    /**
     * Alarm taken from the launching intent; on a new alarm onCreate overwrites its date and
     * repeat fields with defaults.
     */
    public Alarm repeatAlarm;
    public BackInvokedCallback backCallback;
    public PreferenceScreen setDatePref;
    public CheckBoxPreference noRepeatPref, everyDayPref, everyMonthPref, everyYearPref, userDefinedPref;
    public RepeatPreference everyWeekPref;
    /**
     * Holds the five checkbox options in the order used as repeatMode indices: 0 no repeat, 1
     * every day, 2 every month, 3 every year, 4 user defined. The weekly option has mode 5 and is
     * not in this array.
     */
    public CheckBoxPreference[] repeatPrefs;

    /**
     * Static fields are shared by every instance of this screen and outlive it; onCreate assigns
     * each of them again before any of them is used.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static int   alarmId;
    public static int   repeatMode; // Repeat mode in radio button
    public static int definedMode;
    public static int interval;// Interval numbers
    public static int monthMode;
    /**
     * A value of 0 or below is raised to 1 in onCreate, buildRepeatSetting and onActivityResult.
     * The summaries then treat 1 as the default end, 2 as an end date, and 3 as a repeat count.
     */
    public static int endTimeMode;// never or times or time
    public static long endTime;
    public static int repeatTimes;
    /**
     * Never recomputed here: it is 0 for a new alarm or the loaded alarm's createdTime when
     * editing, and is written back to preferences as is.
     */
    public static long nextAlarmTime;
    public static int year;
    public static int month;
    public static int day;
    public static int minute;
    public static int hour;
    /**
     * Days from the user-defined screen, kept apart from the weekly preference's own days.
     */
    public static DaysOfWeek weekRepeat;
    //Toolbar
    public Toolbar toolbar;
    // Log
    public final String logTag = "AlarmRepeatSetting";
    public final AlarmRepeatSetting self = this;

    // Check one of the radio button
    public static void checkOnly(CheckBoxPreference[] pre, int index)
    {
        // Index 5 is the weekly mode, which has no checkbox here, so every box is cleared. Any
        // other index must lie within the array, 0 to 4.
        if (index != 5)
        {
            TwoStatePreference selected = pre[index];
            selected.setChecked(true);

            for (int i = 0; i < pre.length; i++)
            {
                // Compares references, so only the chosen preference object stays ticked.
                if (pre[i] != selected)
                {
                    pre[i].setChecked(false);
                }
            }
        }
        else
        {
            for (CheckBoxPreference p : pre)
            {
                p.setChecked(false);
            }
        }
    }

    public final void resetWeekRepeat()
    {
        // Leaving the weekly mode clears its chosen days. For example, switching to every day
        // stores a mask of 0 in the weekly preference.
        if (repeatMode != 5)
        {
            DaysOfWeek daysOfWeek = new DaysOfWeek(0);
            everyWeekPref.setRepeatDays(daysOfWeek);
        }
    }

    public final String getMonthName(int mm)
    {
        String M = null;
        // Maps 1 to 12 onto localized month names. Any other value leaves M null.
        switch (mm)
        {
            case 1:
                M = getString(R.string.jan);
                break;
            case 2:
                M = getString(R.string.feb);
                break;
            case 3:
                M = getString(R.string.mar);
                break;
            case 4:
                M = getString(R.string.apr);
                break;
            case 5:
                M = getString(R.string.may);
                break;
            case 6:
                M = getString(R.string.jun);
                break;
            case 7:
                M = getString(R.string.jul);
                break;
            case 8:
                M = getString(R.string.aug);
                break;
            case 9:
                M = getString(R.string.sep);
                break;
            case 10:
                M = getString(R.string.oct);
                break;
            case 11:
                M = getString(R.string.nov);
                break;
            case 12:
                M = getString(R.string.dec);
                break;

        }
        return M;
    }

    public final void saveAndFinish()
    {
        //保存重复设置信息
        Intent intent = new Intent();
        // buildRepeatSetting also commits the values to shared preferences, so saving both
        // persists them and returns them.
        Alarm mAlarm = buildRepeatSetting();
        Bundle bundle = new Bundle();
        bundle.putParcelable("alarmRepeat", mAlarm);
        intent.putExtras(bundle);
        // The caller reads the Alarm from the "alarmRepeat" key of this result.
        setResult(RESULT_OK, intent);
        finish();
    }

    public final Alarm buildRepeatSetting()
    {
        // Treats an unset end mode as 1 so the stored Alarm never carries 0 or a negative end
        // mode.
        if (endTimeMode <= 0)
            endTimeMode = 1;
        //Save to Alarm Object
        Alarm alarm = new Alarm();
        alarm.id = alarmId;//Set mAlarmId
        alarm.extraEleven = year;
        alarm.extraTwelve = month;
        // When no weekday is ticked in the weekly preference and the mode is user defined, the days
        // held in weekRepeat are kept instead, for example days that came back from that screen.
        if (everyWeekPref.repeatDays.mask == 0 && repeatMode == 4)
        {
            // weekRepeat still holds the days set in the user-defined screen. For any other mode,
            // or when weekdays are ticked, the weekly preference's days win.
            alarm.days = weekRepeat;
        }
        else
        {
            alarm.days = everyWeekPref.repeatDays;
        }
        alarm.extraThirteen = day;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.extraFourteen = repeatMode;
        alarm.extraFifteen = definedMode;
        alarm.extraSixteen = interval;
        Log.d(logTag, "saveRepeatSetting: interval：" + interval);
        alarm.extraSeventeen = monthMode;
        alarm.extraEighteen = endTimeMode;
        alarm.extraNineteen = endTime;
        alarm.extraTwenty = repeatTimes;

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so a stored month of 3 becomes index 2. Seconds and
        // milliseconds keep their current values because this set overload leaves them alone.
        calendar.set(year, month - 1, day, hour, minute);
        alarm.createdTime = calendar.getTimeInMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.createdTime);
        Date date = c.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        String dateStr = df.format(date);
        Log.d(logTag, "saveRepeatSetting: nextAlarmTime： " + dateStr);

        // The same values are kept under fixed keys in the app's private preferences file. commit
        // writes them before the method returns.
        prefsEditor.putInt("year", year);
        prefsEditor.putInt("month", month);
        prefsEditor.putInt("day", day);
        prefsEditor.putInt("hour", hour);
        prefsEditor.putInt("minutes", minute);
        // weekRepeat is stored here rather than the days chosen above for the Alarm, so the two
        // can differ.
        prefsEditor.putInt("dayOfWeek", weekRepeat.mask);
        prefsEditor.putInt("repeatMode", repeatMode);
        prefsEditor.putInt("definedMode", definedMode);
        prefsEditor.putInt("interval", interval);
        prefsEditor.putInt("monthMode", monthMode);
        prefsEditor.putInt("endTimeMode", endTimeMode);
        prefsEditor.putLong("endTime", endTime);
        prefsEditor.putInt("repeatTimes", repeatTimes);
        prefsEditor.putLong("nextAlarmTime", nextAlarmTime);
        prefsEditor.commit();

        Log.d(logTag, "saveRepeatSetting: ");
        Log.d(logTag, "saveRepeatSetting: definedRepeatMode:" + definedMode);
        Log.d(logTag, "saveRepeatSetting: interval: " + interval);
        Log.d(logTag, "saveRepeatSetting: endTimeMode: " + endTimeMode);
        Log.d(logTag, "saveRepeatSetting: monthMode: " + monthMode);
        Log.d(logTag, "saveRepeatSetting: endTime: " + dateStr);
        Log.d(logTag, "saveRepeatSetting: repeatTimes: " + repeatTimes);
        return alarm;
    }

    public final void updateUserDefinedSummary()
    {
        // Does nothing until onCreate has found the preference.
        if (userDefinedPref == null)
            return;
        Alarm alarm = new Alarm();
        // Builds a throwaway Alarm only to render text: the mode is forced to 4 (user defined),
        // and an unset definedMode or interval is shown as 1.
        alarm.extraFourteen = 4;
        alarm.extraFifteen = definedMode > 0 ? definedMode : 1;
        alarm.extraSixteen = interval > 0 ? interval : 1;
        alarm.days = weekRepeat != null ? weekRepeat : new DaysOfWeek(0);
        alarm.extraSeventeen = monthMode;
        // An unset date falls back to today, with the zero-based Calendar month shifted by one.
        alarm.extraEleven = (year > 0 ? year : Calendar.getInstance()
            .get(Calendar.YEAR));
        alarm.extraTwelve = (month > 0 ? month : Calendar.getInstance()
            .get(Calendar.MONTH) + 1);
        alarm.extraThirteen = (day > 0 ? day : Calendar.getInstance()
            .get(Calendar.DAY_OF_MONTH));

        String summary = ConnectivityUtil.formatRepeatSummary(this, alarm);
        // Falls back to the fixed summary string when the formatter returns null or empty text.
        if (TextUtils.isEmpty(summary))
            summary = getString(R.string.user_defined_repeat_preference_summary);
        userDefinedPref.setSummary(summary);
    }

    public final void updateEndSummary()
    {
        // With no repeat there is no end to describe, so the summary reads never whatever
        // endTimeMode holds.
        if (repeatMode == 0)
        {
            setDatePref.setSummary(getString(R.string.never));
            return;
        }
        if (endTimeMode <= 0)
        {
            setDatePref.setSummary(getString(R.string.end_time_preference_summary));
        }
        else if (endTimeMode == 2 && endTime > 0)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            int em = calendar.get(Calendar.YEAR);
            int eM = calendar.get(Calendar.MONTH) + 1;
            int eD = calendar.get(Calendar.DAY_OF_MONTH);
            setDatePref.setSummary(getMonthName(eM) + eD + "," + em);

        }
        else if (endTimeMode == 1)
        {
            setDatePref.setSummary(getString(R.string.end_time_preference_summary));
        }
        else if (endTimeMode == 3)
        {
            // Clamps the stored count to at least 1, so a count of 0 is both shown and later saved
            // as 1.
            if (repeatTimes <= 0)
                repeatTimes = 1;
            setDatePref.setSummary(repeatTimes + " " + getString(R.string.times));
        }
        else
        {
            // This branch covers end mode 2 with no end time (endTime 0) and any mode above 3.
            setDatePref.setSummary(getString(R.string.never));
        }

    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Wraps the requested layout in settings_layout so the screen gets a toolbar. The
        // throwaway LinearLayout only supplies layout params, since the view is not attached to
        // it.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_layout, new LinearLayout(this),false);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is looked up inside the inflated wrapper, which is not on screen yet.
        toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavClickListener(this,1));//back
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_title));
        toolbar.setTitle(getResources().getString(R.string.repeat_setting_title));

        // Toolbar and status bar take the dark or light background colour according to the global
        // theme flag.
        if (ThemeColors.isDarkTheme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bk_dark));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_bottom_bk_dark), this, true);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_actionBackground));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.color_actionBackground), this, false);
        }

        ViewGroup parentPanel = contentView.findViewById(R.id.content_frame);
        // The screen's own content goes into the content_frame of the wrapper, and the wrapper
        // becomes the window content.
        LayoutInflater.from(this).inflate(layoutResID, parentPanel, true);
        getWindow().setContentView(contentView);
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture)
    {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that it applies to the window being created.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.alarm_repeat_settings);
        // Opens one editor on the shared private file and keeps it in a static field;
        // buildRepeatSetting reuses it for every save.
        prefsEditor = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE).edit();

        Intent intent = getIntent();
        // The launcher must pass an Alarm under "mRepeatAlarm"; the next line reads its fields at
        // once.
        repeatAlarm = intent.getParcelableExtra("mRepeatAlarm");
        Log.d("Datee", "onCreate：" + " year：" + repeatAlarm.extraEleven + " month:" + repeatAlarm.extraTwelve + " day:" + repeatAlarm.extraThirteen);
        // Initialize member variables
        alarmId = repeatAlarm.id;
        Log.d("mAlarmId", "onCreate:InRepeat " + alarmId);
        // Each key must name a preference of the cast type in alarm_repeat_settings.
        setDatePref = (PreferenceScreen) findPreference("set_date");
        noRepeatPref = (CheckBoxPreference) findPreference("no_repeat");
        everyDayPref = (CheckBoxPreference) findPreference("repeat_everyday");
        everyWeekPref = (RepeatPreference) findPreference("repeat_every_week");
        everyMonthPref = (CheckBoxPreference) findPreference("repeat_everymonth");
        everyYearPref = (CheckBoxPreference) findPreference("repeat_everyyear");
        userDefinedPref = (CheckBoxPreference) findPreference("repeat_user_defined");

        // onPreferenceChange returns false, which blocks each checkbox from toggling itself. Ticks
        // are set only through checkOnly.
        noRepeatPref.setOnPreferenceChangeListener(this);
        everyDayPref.setOnPreferenceChangeListener(this);
        everyWeekPref.setOnPreferenceChangeListener(this);
        everyMonthPref.setOnPreferenceChangeListener(this);
        everyYearPref.setOnPreferenceChangeListener(this);
        userDefinedPref.setOnPreferenceChangeListener(this);

        repeatPrefs = new CheckBoxPreference[]{noRepeatPref, everyDayPref, everyMonthPref,
            everyYearPref, userDefinedPref};

        // On API 33 and above a back callback is registered with the window's back dispatcher.
        if (Build.VERSION.SDK_INT >= 33) {
            backCallback = new BackInvokedCallback(this, 2);
            BackCallbacks.bindViewBackCallback(getOnBackInvokedDispatcher(), backCallback);
        }

        Alarm ac = repeatAlarm;
        Calendar c = Calendar.getInstance();
        // An id of -1 marks a new alarm: it starts today, repeats every day (mode 1) and has the
        // default end mode 1 with no end time or count.
        if (alarmId == -1) // New a Alarm
        {
            ac.extraEleven = c.get(Calendar.YEAR);
            ac.extraTwelve = c.get(Calendar.MONTH) + 1;
            ac.extraThirteen = c.get(Calendar.DAY_OF_MONTH);
            ac.days = new DaysOfWeek(0);
            everyWeekPref.setRepeatDays(ac.days);
            ac.extraFourteen = 1;
            ac.extraFifteen = 0;
            ac.extraSixteen = 0;
            ac.extraSeventeen = 0;
            ac.extraEighteen = 1;
            ac.extraNineteen = 0;
            ac.extraTwenty = 0;
            ac.createdTime = 0;
            year = ac.extraEleven;
            weekRepeat = ac.days;
            month = ac.extraTwelve;
            day = ac.extraThirteen;
            minute = ac.minute;
            hour = ac.hour;
            repeatMode = 1;
            definedMode = 0;
            interval = 0;
            monthMode = 0;
            endTimeMode = 1;
            endTime = 0;
            repeatTimes = 0;
            nextAlarmTime = 0;
            Log.d("DateInIf", "：" + " year：" + year + " month:" + month + " day:" + day);
        }
        else//Edit a Alarm
        {
            // Editing copies every repeat field from the passed Alarm, and its createdTime becomes
            // nextAlarmTime.
            year = ac.extraEleven;
            month = ac.extraTwelve;
            weekRepeat = ac.days;
            everyWeekPref.setRepeatDays(weekRepeat);
            day = ac.extraThirteen;
            minute = ac.minute;
            hour = ac.hour;
            repeatMode = ac.extraFourteen;
            definedMode = ac.extraFifteen;
            interval = ac.extraSixteen;
            monthMode = ac.extraSeventeen;
            endTimeMode = ac.extraEighteen;
            endTime = ac.extraNineteen;
            repeatTimes = ac.extraTwenty;
            nextAlarmTime = ac.createdTime;
        }

        if (endTimeMode <= 0)
            endTimeMode = 1;

        // Set the summaries of the preferences
        updateEndSummary();
        updateUserDefinedSummary();

        // Check the radio button
        checkOnly(repeatPrefs, repeatMode);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Item ids are Menu.FIRST for save and Menu.FIRST + 1 for cancel; onOptionsItemSelected
        // matches on these.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, getString(R.string.save));
        menu.add(Menu.FIRST + 1, Menu.FIRST + 1, Menu.FIRST + 1, getString(R.string.cancel_button_text));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A first back press, not a held-key repeat, saves and returns RESULT_OK, so back works as
        // save.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case Menu.FIRST:
                saveAndFinish();
                break;
            case Menu.FIRST + 1:
                // Cancel finishes without setResult, so the caller gets the default canceled
                // result and nothing is written to preferences.
                finish();
                break;
            case android.R.id.home:
                // The toolbar home action saves, just like back.
                saveAndFinish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Rejecting every change keeps the framework from flipping checkboxes on its own;
        // selection is handled in onPreferenceTreeClick.
        return false;
    }

    // Called whenever a preference item is clicked
    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
        Preference preference)
    {
        if (preference == setDatePref)
        {
            AlarmRepeatDateListener mDateSet = new AlarmRepeatDateListener(this);
            // The picker opens on the stored date, with the month made zero-based. Setting the
            // minimum to the current time blocks picking a past day.
            DatePickerDialog dialog = new DatePickerDialog(self, 4,
                mDateSet, year, month - 1, day);
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());
            dialog.show();

        }
        else if (preference == noRepeatPref)
        {
            // Each option sets repeatMode to the index of its checkbox in repeatPrefs, so
            // checkOnly ticks exactly that box. It then clears the weekly days and refreshes the
            // end summary.
            repeatMode = 0;
            checkOnly(repeatPrefs, 0);
            resetWeekRepeat();
            updateEndSummary();

        }
        else if (preference == everyDayPref)
        {
            repeatMode = 1;
            checkOnly(repeatPrefs, 1);
            resetWeekRepeat();
            updateEndSummary();

        }
        else if (preference == everyWeekPref)
        {
            // Weekly mode keeps its chosen days and unticks every checkbox, since it has no box in
            // repeatPrefs.
            repeatMode = 5;
            checkOnly(repeatPrefs, 5);
            updateEndSummary();

        }
        else if (preference == everyMonthPref)
        {
            repeatMode = 2;
            checkOnly(repeatPrefs, 2);
            resetWeekRepeat();
            updateEndSummary();

        }
        else if (preference == everyYearPref)
        {
            repeatMode = 3;
            checkOnly(repeatPrefs, 3);
            resetWeekRepeat();
            updateEndSummary();

        }
        else if (preference == userDefinedPref)
        {
            // repeatMode and the tick change before the other screen opens, so they stay at user
            // defined even if that screen is canceled.
            repeatMode = 4;
            checkOnly(repeatPrefs, 4);
            resetWeekRepeat();

            Intent i = new Intent(this, SettingsDefinedRepeatActivity.class);
            // The current values, including the persisted preferences, go to the user-defined
            // screen. Its answer comes back under request code 8888.
            Alarm mAlarm = buildRepeatSetting();
            Bundle bundle = new Bundle();
            bundle.putParcelable("alarmRepeat", mAlarm);
            i.putExtras(bundle);
            startActivityForResult(i, 8888);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 8888)//If comes from userDefinedActivity
            {
                // The result must carry an Alarm under "alarmDefindeRepeat"; its date, hour and
                // minute are not copied, only the repeat fields and days.
                Alarm alarm = data.getParcelableExtra("alarmDefindeRepeat");
                interval = alarm.extraSixteen;
                definedMode = alarm.extraFifteen;
                endTimeMode = alarm.extraEighteen;
                monthMode = alarm.extraSeventeen;
                endTime = alarm.extraNineteen;
                repeatTimes = alarm.extraTwenty;
                weekRepeat = alarm.days;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(endTime);
                Date date = c.getTime();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Log.d(logTag, "onActivityResult: ");
                Log.d(logTag, "onActivityResult: definedRepeatMode: " + definedMode);
                Log.d(logTag, "onActivityResult: interval: " + interval);
                Log.d(logTag, "onActivityResult: endTimeMode: " + endTimeMode);
                Log.d(logTag, "onActivityResult: monthMode: " + monthMode);
                Log.d(logTag, "onActivityResult: repeatTimes: " + repeatTimes);

                // Same end mode clamp as buildRepeatSetting, done before the summary is chosen.
                if (endTimeMode <= 0)
                    endTimeMode = 1;
                if (endTimeMode == 2 && endTime > 0)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(endTime);
                    int em = calendar.get(Calendar.YEAR);
                    int eM = calendar.get(Calendar.MONTH) + 1;
                    int eD = calendar.get(Calendar.DAY_OF_MONTH);
                    setDatePref.setSummary(getMonthName(eM) + eD + "," + em);
                }
                else if (endTimeMode == 1)
                {
                    setDatePref.setSummary(getString(R.string.end_time_preference_summary));
                }
                else if (endTimeMode == 3)
                {
                    if (repeatTimes <= 0)
                        repeatTimes = 1;
                    setDatePref.setSummary(repeatTimes + " " + getString(R.string.times));
                }
                else
                {
                    // Unlike updateEndSummary, any other end mode here shows the default end text
                    // rather than never.
                    setDatePref.setSummary(getString(R.string.end_time_preference_summary));
                }
                // Refreshes the custom option's text from the values just received.
                updateUserDefinedSummary();
            }
        }
        else
        {
            // A canceled custom screen leaves all repeat fields as they were before it opened.
            Log.d(logTag, "onActivityResult: result false");
        }
    }
}
