/*
 * Edits four advanced options of one timer: a trigger timer, the early ring, the snooze count and
 * the snooze duration. onCreate copies these values from the launching intent into fields and
 * writes a summary for each. onPreferenceTreeClick opens one dialog per option, and its
 * TimerEditAdvancedClickListener codes update those fields. On leaving, sendResultBroadcast
 * returns the fields as the activity result and sends a local broadcast naming the edited timer;
 * resultSent stops finish from sending again after a back press has already done so.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;

import app.timer.DateTimeFormats;
import app.timer.SnoozeOption;
import app.timer.ThemeColors;

import app.ui.BackInvokedCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.ClickActionListener;
import app.ui.TimerEditAdvancedClickListener;

import ads.AdSessionHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.StatusBarHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.ArrayList;

public class TimerEditAdvanced extends PreferenceActivity {

    public Timers4MePlus app;
    public SharedPreferences prefs;
    public PreferenceScreen triggerScreen, snoozeCountScreen, snoozeDurationScreen, earlyRingScreen;
    /**
     * Filled with the timers loaded when the trigger dialog opens.
     */
    public final ArrayList<AlarmInfo> timers = new ArrayList<AlarmInfo>();
    /**
     * triggerMode 1 means triggerTimerId names a trigger timer. selectedIndex is that timer's row
     * in the trigger dialog, or -1 for none.
     */
    public int triggerTimerId, triggerMode, selectedIndex, snoozeCount;
    /**
     * Both values are in seconds; onCreate and the dialogs divide them by 60 to work in minutes.
     */
    public long earlyRing, snoozeDuration;
    public AlarmInfo selectedTimer;
    public CharSequence[] triggerLabels;
    public Toolbar toolbar;
    public BaseAdapter adapter;
    public static final int defaultIndex = 0;
    public final AlarmManagerHelper screenWakeHelper = new AlarmManagerHelper(12, false);

    public BackInvokedCallback backCallback;
    /**
     * Set by sendResultBroadcast so that finish knows a result has already been sent.
     */
    public boolean resultSent = false;

    public final String describeTimer(AlarmInfo timer) {
        final int totalTime = timer.totalTime;
        // totalTime is in seconds. For example, 90061 gives days 1, hour 25 − 24 = 1, min 1501 %
        // 60 = 1 and sec 1, so the label is followed by formatDhms(1, 1, 1, 1) in parentheses.
        final int days = totalTime / 86400,
                hour = totalTime / 3600 - days * 24,
                min = totalTime / 60 % 60,
                sec = totalTime % 60;
        StringBuilder desc = new StringBuilder().append(timer.message).append("(");
        return desc.append(DateTimeFormats.formatDhms(days, hour, min, sec, this))
                .append(")")
                .toString();
    }

    public final void sendResultBroadcast(){

        final String EXTRA_TIMER_ID = "extra_timer_id";
        final String EVENT_TIMER_ADVANCED_UPDATED = "com.telmelio.timers4me.ADVANCED_TIMER_UPDATED";
        final String CLASS_NAME = "TimerEditAdvanced";

        // The result intent matters only for its extras, which carry the five values under the
        // same keys onCreate reads them from.
        Intent intent = new Intent(TimerEditAdvanced.this, TimerEditAdvanced.class);
        Bundle myKatutuBundle = new Bundle();

        //Bind values to keys
        myKatutuBundle.putInt("triggertimerid", triggerTimerId);
        myKatutuBundle.putInt("triggermode", triggerMode);
        myKatutuBundle.putLong("earlyRing", earlyRing);
        myKatutuBundle.putInt("snoozeCount", snoozeCount);
        myKatutuBundle.putLong("snoozeDuration", snoozeDuration);

        //Curl it up and bend it around the intent
        intent.putExtras(myKatutuBundle);

        //result sent before broadcast
        resultSent = true;
        // The flag is raised before setResult, so the finish that follows a back press skips a
        // second send.
        TimerEditAdvanced.this.setResult(RESULT_OK, intent);

        // Broadcast the advanced settings update
        Intent updateBroadcast = new Intent(EVENT_TIMER_ADVANCED_UPDATED);
        // The edited timer id comes from the launching intent's timerId extra, or -1 when it is
        // absent; -1 is logged as a warning but still broadcast.
        int timerId = (getIntent() != null) ? getIntent().getIntExtra("timerId", -1) : -1;
        Log.d(CLASS_NAME, "setResultValue: timerId=" + timerId
                + ", triggerMode=" + triggerMode
                + ", earlyRing=" + earlyRing
                + ", snoozeCount=" + snoozeCount
                + ", snoozeDuration=" + snoozeDuration);
        if (timerId == -1) {
            Log.w(CLASS_NAME, "setResultValue: Missing timerId extra when sending advanced update broadcast");
        }
        updateBroadcast.putExtra(EXTRA_TIMER_ID, timerId);
        // Sent through LocalBroadcastManager, so only receivers registered in this app for
        // ADVANCED_TIMER_UPDATED get it, and they find the id under extra_timer_id.
        LocalBroadcastManager.getInstance(TimerEditAdvanced.this).sendBroadcast(updateBroadcast);
        Log.d(CLASS_NAME, "Advanced timer update broadcast sent");

    }

    @Override
    public final void finish() {

        // Makes sure a result is sent on every exit through finish, without repeating one already
        // sent by onBackPressed.
        if (!resultSent) sendResultBroadcast();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // Unregisters the Android 13+ back callback that onCreate registered.
            if (backCallback != null) getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {

        // Sends first; super.onBackPressed then ends in finish, where resultSent prevents a second
        // send.
        sendResultBroadcast();

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.setTheme(ThemeColors.getSwitchColorId());

        super.onCreate(savedInstanceState);
        // Counted up here and down in onDestroy, so the two calls must stay paired.
        AdSessionHelper.incrementActive();

        addPreferencesFromResource(R.xml.timer_advanced);
        app = (Timers4MePlus) getApplicationContext();
        String[] strings = Timers4MePlus.databaseNames;
        prefs = getSharedPreferences("com.telmelio.timers4me", MODE_PRIVATE);

        //enable back handling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            backCallback = new BackInvokedCallback(this, 11);
            BackInvokedCallbacks.registerPrimaryCallback(getOnBackInvokedDispatcher(), backCallback);
        }

        // Trigger Screen
        triggerScreen = (PreferenceScreen) findPreference("trigger");
        // Snooze Count Screen
        snoozeCountScreen = (PreferenceScreen) findPreference("snooze_count");
        // Early Ring Screen
        earlyRingScreen = (PreferenceScreen) findPreference("early_ring");
        // Snooze Duration Screen
        snoozeDurationScreen = (PreferenceScreen) findPreference("snooze_duration");
        // Adapter
        adapter = (BaseAdapter) ((PreferenceScreen) findPreference("timer_advanced_setting")).getRootAdapter();

        // Retrieve the values passed in the intent.
        final Bundle bundle = getIntent().getExtras();
        // The launching intent is expected to carry all five extras; any that are missing read as
        // 0.
        triggerTimerId = bundle.getInt("triggertimerid");
        triggerMode = bundle.getInt("triggermode");
        earlyRing = bundle.getLong("earlyRing");
        snoozeCount = bundle.getInt("snoozeCount");
        snoozeDuration = bundle.getLong("snoozeDuration");
        // For mode 1, the trigger timer is loaded by id so its label and length can be shown. The
        // cursor is closed even if loading throws.
        if (triggerMode == 1) {
            Cursor cursor = app.database.queryAlarm(triggerTimerId);
            AlarmInfo timer = new AlarmInfo();
            try {
                timer.loadFromCursor(this, cursor, false);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            String desc = describeTimer(timer);
            triggerScreen.setSummary(getString(R.string.trigger) + ": " + desc);
        } else
            triggerScreen.setSummary(getString(R.string.never));
        long temp = earlyRing;
        temp /= 60;// to Min
        // A whole number of minutes becomes the index, and anything else becomes -1. For example,
        // 180 gives 3 and the three-minute summary, while 90 gives -1 and falls through to the
        // hour/minute/second text.
        int earlyRingIndex = earlyRing % 60 == 0 ? (int) temp : -1;
        String earlyRingSummary;
        if (earlyRingIndex == 0) {
            earlyRingScreen.setSummary(getResources().getString(R.string.on_time));
            earlyRingSummary = getString(R.string.on_time);
        } else if (earlyRingIndex == 1) {
            earlyRingScreen.setSummary(getResources().getString(R.string.m1_minute));
            earlyRingSummary = getString(R.string.m1_minute);
        } else if (earlyRingIndex == 3) {
            earlyRingScreen.setSummary(getResources().getString(R.string.m3_minute));
            earlyRingSummary = getString(R.string.m3_minute);
        } else if (earlyRingIndex == 5) {
            earlyRingScreen.setSummary(getResources().getString(R.string.m5_minute));
            earlyRingSummary = getString(R.string.m5_minute);
        } else if (earlyRingIndex == 10) {
            earlyRingScreen.setSummary(getResources().getString(R.string.m10_minute));
            earlyRingSummary = getString(R.string.m10_minute);
        } else {
            // Splits the seconds into hours, minutes and seconds. For example, 3725 gives 1 hour,
            // (3725 − 3600) / 60 = 2 minutes and 5 seconds, shown with the localized unit strings.
            // Whole minutes without a preset, such as 120, also land here and show as 0 hours, 2
            // minutes, 0 seconds.
            int timeToRemind = (int) earlyRing;
            int hour = timeToRemind / 3600;
            int hourToSeconds = hour * 3600;
            int minutesTemp = (int) (earlyRing - hourToSeconds) / 60;
            int minutesToSeconds = minutesTemp * 60;
            int secondsTemp = (int) (timeToRemind - hourToSeconds - minutesToSeconds);
            final String hourString = getString(R.string.h);
            final String minuteString = getString(R.string.m);
            final String secondString = getString(R.string.s);
            StringBuilder timeToRemindString = new StringBuilder().append(hour).append(hourString).append(" ").append(minutesTemp).append(minuteString).append(" ").append(secondsTemp).append(secondString);
            earlyRingSummary = timeToRemindString.toString();
            earlyRingScreen.setSummary(earlyRingSummary);
        }
        earlyRingScreen.setSummary(earlyRingSummary);

        // 10000 stands for unlimited snoozes and 0 for none. Other counts use the singular string
        // for 1 and "N times" otherwise.
        if (snoozeCount == 10000) {
            snoozeCountScreen.setSummary(getResources().getString(R.string.always));
            getString(R.string.always);
        } else if (snoozeCount == 0) {
            snoozeCountScreen.setSummary(getResources().getString(R.string.no_snooze));
            getString(R.string.no_snooze);
        } else {
            String snoozeCountStr;
            if (snoozeCount == 1) {
                snoozeCountStr = getString(R.string.one_times);
            } else
                snoozeCountStr = snoozeCount + " " + getString(R.string.times);
            snoozeCountScreen.setSummary(snoozeCountStr);
        }

        final int SNOOZE_MINUTE = 60;
        // snoozeDuration in seconds is turned into minutes, then into a list position by
        // SnoozeOption, whose string resource becomes the summary. earlyRingIndex is reused to
        // hold that position.
        temp = snoozeDuration;
        temp /= SNOOZE_MINUTE;
        earlyRingIndex = (int) temp;
        earlyRingIndex = SnoozeOption.getSnoozePosition(earlyRingIndex);
        snoozeDurationScreen.setSummary(getString(SnoozeOption.getSnoozeTimeString(earlyRingIndex)));
    }

    @Override
    public final void onDestroy() {
        //decrement session active
        AdSessionHelper.decrementActive();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases the screen-wake hold taken in onResume.
        screenWakeHelper.release();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Dispatches by key, so each case string must match a key in R.xml.timer_advanced.
        String key = preference.getKey();
        int index;
        AlertDialog.Builder builder;
        switch (key) {
            case "trigger":
                // Selected timer
                Cursor cursor = app.database.queryAlarmsWhere(StatusBarHelper.getEventSortOrder(5, Boolean.FALSE), app.buildCategoryFilter());
                // The label array is sized to the cursor's row count. Row i of the dialog is the
                // i-th timer of the query, sorted by getEventSortOrder(5, FALSE) and filtered by
                // app.buildCategoryFilter().
                triggerLabels = new String[cursor.getCount()];
                try {
                    for (int j, i = 0; i < cursor.getCount(); i++) {
                        if (!cursor.moveToNext()) continue;
                        AlarmInfo timer = new AlarmInfo();
                        timer.loadFromCursor(this, cursor, false);
                        timers.add(timer);
                        // With a trigger set, selectedIndex becomes the row whose alarmId matches
                        // triggerTimerId, and keeps its earlier value if none matches. Without a
                        // trigger it is -1, so no row starts checked.
                        if (triggerMode == 1) {
                            // Attach corresponding timer row.
                            if (timer.alarmId == triggerTimerId) {
                                selectedTimer = timers.get(j = i);
                                triggerTimerId = selectedTimer.alarmId;
                                selectedIndex = j;
                            }
                        } else
                            // Attach nothing.
                            selectedIndex = -1;
                        String message = describeTimer(timer);
                        triggerLabels[i] = message;
                    }
                } finally {
                    cursor.close();
                }

                AlertDialog.Builder triggerBuilder = new AlertDialog.Builder(this);
                triggerBuilder.setTitle(R.string.trigger);
                // Listener code 0 handles row picks, code 1 the OK button and code 2 the clear
                // button, which is offered only when a trigger is set.
                triggerBuilder.setSingleChoiceItems(triggerLabels, selectedIndex, new TimerEditAdvancedClickListener(this, 0));
                triggerBuilder.setPositiveButton(R.string.ok, new TimerEditAdvancedClickListener(this, 1));
                if (triggerMode == 1)
                    triggerBuilder.setNeutralButton(R.string.clear_trigger, new TimerEditAdvancedClickListener(this, 2));
                triggerBuilder.setNegativeButton(R.string.cancel, null);
                triggerBuilder.create().show();
                break;
            case "snooze_count":
                // Snooze Count
                index = AlarmClockEdit.toRepeatIndex(snoozeCount, 2);
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.snooze_count));
                builder.setSingleChoiceItems(R.array.snooze_count, index, new TimerEditAdvancedClickListener(this, 4));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
            case "early_ring":
                // Early Ring
                index = (int) earlyRing;
                index /= 60; // to Min
                index = AlarmClockEdit.toRepeatIndex(index, 1);
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.early_ring));
                builder.setSingleChoiceItems(R.array.early_ring, index, new TimerEditAdvancedClickListener(this, 3));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
            case "snooze_duration":
                // Snooze Duration
                index = (int) snoozeDuration;
                index /= 60; // to Min
                index = SnoozeOption.getSnoozePosition(index);
                builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(R.array.array_snooze_duration, index, new TimerEditAdvancedClickListener(this, 5));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
        }
        // Redraws the preference list so summaries changed on the screens are shown; this runs for
        // every clicked key, right after any dialog opens.
        adapter.notifyDataSetChanged();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onResume() {
        super.onResume();
        //keep screen on if option is enabled
        boolean keepOn = prefs.getBoolean("keep_screen_on", false);
        if (keepOn) screenWakeHelper.acquire(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The same toolbar wrapping as the timer settings screen, with its own title and
        // navigation code 8.
        ViewGroup fullView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
        toolbar = (Toolbar) fullView.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationOnClickListener(new ClickActionListener(this, 8));
        toolbar.setTitle(getResources().getString(R.string.advanced_pattern));
        toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
        if (ThemeColors.isDarkTheme){
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));
            //If we are in dark mode, then set status bar to navbar color
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
        }
        else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar_night), this, false);
        }
        ViewGroup insertPoint = (ViewGroup) fullView.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, insertPoint, true);
        getWindow().setContentView(fullView);
    }

}
