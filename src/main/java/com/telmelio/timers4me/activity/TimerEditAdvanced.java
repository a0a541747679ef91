/*
 * Edits a timer's advanced alarm options (trigger, early ring, snooze count and snooze duration)
 * and returns the edited values to the calling activity. onCreate loads the preference XML,
 * findViews binds its entries, initIntent copies the intent extras into fields, and setValue turns
 * those fields into summaries. Each preference click opens a dialog whose callback rewrites one
 * field and its summary, then refreshes the list. Back or the toolbar's navigation button packs
 * the fields into a RESULT_OK intent under the same keys they arrived with. While the activity is
 * resumed, a screen wake lock is held if the app's keep_screen_on setting is on.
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
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;

public class TimerEditAdvanced extends PreferenceActivity {

    private Timers4Me timers4Me;

    private SharedPreferences mSharedPreferences;

    /**
     * These five fields are the working copy of the timer's advanced values. Early ring and snooze
     * duration are in seconds, so 180 means three minutes. A snooze count of 10000 is displayed as
     * "always", and a trigger mode of 1 means a trigger timer id is set.
     */
    private int mTriggerTimerId;
    private int mTriggerMode;
    private long mEarlyRing;
    private int mSnoozeCount;
    private long mSnoozeDuration;

    private Preference mTriggerPref;
    private Preference mEarlyRingPref;
    private Preference mSnoozeCountPref;
    private Preference mSnoozeDurationPref;

    /**
     * Root adapter of the preference screen; dialog callbacks call notifyDataSetChanged on it so
     * the list redraws summaries changed after it was drawn.
     */
    private BaseAdapter mAdvancedAdapter;

    private Intent mIntent;

    private String ringdurationStr;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and its views are created with
        // it.
        setTheme(ThemeSettings.getTheme());
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.timer_advanced);

        timers4Me = (Timers4Me) getApplicationContext();

        // Mode 0 is MODE_PRIVATE; the same file is read for keep_screen_on in onResume and written
        // for the early ring flag.
        mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        // Order matters: setValue writes summaries onto the preferences bound by findViews, using
        // fields filled by initIntent.
        findViews();
        initIntent();
        setValue();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent is passed only so the root gets layout params; with attachToRoot false it is
        // not added to that LinearLayout.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).
                inflate(R.layout.settings_toolbar, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing through the toolbar returns the edits made here, the same way the
                // Back key does.
                TimerEditAdvanced.this.onBackPressed();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.advanced_features));

        toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));

        // When themeID is true the day action bar color is used, otherwise the night one, and the
        // status bar gets the same color on API 19 and above.
        if (ThemeSettings.themeID) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar));

            if (Build.VERSION.SDK_INT >= 19) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar), false);
            }
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_night));

            if (Build.VERSION.SDK_INT >= 19) {
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.actionbar_night), false);
            }
        }

        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        // The layout the activity asks for goes inside content_wrapper, below the toolbar.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        // The window's setContentView is called directly, so this override is not entered again.
        getWindow().setContentView(contentView);

    }


    private void findViews() {
        // Each key must be a PreferenceScreen in timer_advanced.xml, or these casts throw
        // ClassCastException.
        mTriggerPref = (PreferenceScreen) findPreference("trigger");
        mSnoozeCountPref = (PreferenceScreen) findPreference("snooze_count");
        mEarlyRingPref = (PreferenceScreen) findPreference("early_ring");
        mSnoozeDurationPref = (PreferenceScreen) findPreference("snooze_duration");

        PreferenceScreen timerSettingPref = (PreferenceScreen) findPreference("timer_advanced_setting");
        mAdvancedAdapter = (BaseAdapter) timerSettingPref.getRootAdapter();
    }

    /**
     * 初始化数据
     */
    private void initIntent() {
        mIntent = getIntent();
        // The caller must supply extras; getExtras returns null when there are none, and the next
        // line would then throw. Absent keys read as 0.
        Bundle bundle = mIntent.getExtras();

        mTriggerTimerId = bundle.getInt("triggertimerid");
        mTriggerMode = bundle.getInt("triggermode");
        mEarlyRing = bundle.getLong("earlyRing");
        mSnoozeCount = bundle.getInt("snoozeCount");
        mSnoozeDuration = bundle.getLong("snoozeDuration");

    }

    private void setValue() {
        /*Trigger setting*/
        String strTriggerInfo;
        // Only trigger mode 1 looks up the trigger timer; any other mode shows "never".
        if ( mTriggerMode == 1) {
            int triggerid = mTriggerTimerId;
            // Loads the trigger timer's row by id and wraps it in AlarmInfo to get its message and
            // total time.
            Cursor triggerCursor = timers4Me.myDataBaseAdapter.fetchTimerData(triggerid);
            AlarmInfo triggerAlarminfo = new AlarmInfo(this, triggerCursor);

            strTriggerInfo = formateTriggerTimerInfo(triggerAlarminfo);
            mTriggerPref.setSummary(getString(R.string.trigger) + ": " + strTriggerInfo);
        }else {
            mTriggerPref.setSummary(getString(R.string.never));
        }

        // Passes whole minutes: 300 seconds gives 5 and the five-minute string, while 3700 seconds
        // gives 61 and falls through to the h/m/s format.
        String earlyRingsString = setEarlyringPation((int) (mEarlyRing / 60));
        mEarlyRingPref.setSummary(earlyRingsString);

        /*SnoozeCount setting*/
        String snoozeCountString;
        // 10000 is the "always" value and 0 is "no repeat"; any other count is shown as a number,
        // with a singular string for 1.
        if (mSnoozeCount == 10000) {
            mSnoozeCountPref.setSummary(getResources().getString(R.string.always));
            snoozeCountString = getString(R.string.always);
        } else if (mSnoozeCount == 0) {
            mSnoozeCountPref.setSummary(getResources().getString(R.string.no_repeat));
            snoozeCountString = getString(R.string.no_repeat);
        } else {
            if (mSnoozeCount == 1) {
                snoozeCountString = getString(R.string.one_times);
            } else {
                snoozeCountString = mSnoozeCount + " " + getString(R.string.times);
            }
            mSnoozeCountPref.setSummary(snoozeCountString);
        }

        /*Snooze duration setting*/
        String snoozeDurationString = getString(EnumManager.SnoozeTime.getSnoozeTimeString(EnumManager.SnoozeTime.getSnoozePosition(
                (int) (mSnoozeDuration / 60))));
        // Seconds become minutes, then a list position, then that position's string, which is the
        // same mapping the snooze duration dialog uses.
        mSnoozeDurationPref.setSummary(snoozeDurationString);
    }

    /**
     * Splits the trigger timer's total seconds into days, hours, minutes and seconds. For example,
     * 93784 gives day 1, 26 - 24 = 2 hours, 1563 % 60 = 3 minutes and 4 seconds.
     */
    private String formateTriggerTimerInfo(AlarmInfo triggerAlarmInfo) {
        int totalTime = triggerAlarmInfo.getTotalTime();
        int day = totalTime / 86400;
        String strTriggerInfo =
                triggerAlarmInfo.getMessage() +
                        "(" +
                        TimeFormatter.getTotalTimeTest(day, totalTime / 3600 - day * 24,
                                totalTime / 60 % 60, totalTime % 60, this)
                        + ")";
        return strTriggerInfo;
    }

    /**
     * 把提前提醒的分钟数转换成对应的标准文字
     *
     * @param earlyTime 提前提醒的分钟数
     */
    private String setEarlyringPation(int earlyTime) {
        // Sets the early ring summary itself as well as returning the text, and setValue assigns
        // that text again.
        String earlyRingStr;
        if (earlyTime == 0) {
            mEarlyRingPref.setSummary(getResources().getString(R.string.on_time));
            earlyRingStr = getString(R.string.on_time);
        } else if (earlyTime == 1) {
            mEarlyRingPref.setSummary(getResources().getString(R.string.m1_minute));
            earlyRingStr = getString(R.string.m1_minute);
        } else if (earlyTime == 3) {
            mEarlyRingPref.setSummary(getResources().getString(R.string.m3_minute));
            earlyRingStr = getString(R.string.m3_minute);
        } else if (earlyTime == 5) {
            mEarlyRingPref.setSummary(getResources().getString(R.string.m5_minute));
            earlyRingStr = getString(R.string.m5_minute);
        } else if (earlyTime == 10) {
            mEarlyRingPref.setSummary(getResources().getString(R.string.m10_minute));
            earlyRingStr = getString(R.string.m10_minute);
        } else {
            // The cast binds before the division, so the long is narrowed first. For example, 3700
            // seconds gives hour 1, min (3700 - 3600) / 60 = 1 and sec 40.
            int hour = (int) mEarlyRing / 3600;
            int min = (int) (mEarlyRing - hour * 3600) / 60;
            int sec = (int) mEarlyRing - hour * 3600 - min * 60;
            earlyRingStr = hour + getString(R.string.h) + " " + min + getString(R.string.m) + " " + sec + getString(R.string.s);
            mEarlyRingPref.setSummary(earlyRingStr);
        }
        return earlyRingStr;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The switch only opens dialogs; each dialog's callback changes the fields later, after
        // this method has returned.
        switch (preference.getKey()) {
        case "trigger":
            // The trigger cannot be changed here; tapping it only shows a notice.
            Toast.makeText(this, getString(R.string.cannot_use_notice),
                    Toast.LENGTH_LONG).show();
            break;
        case "early_ring":
            openEarlyDialog();
            break;
        case "snooze_count":
            openSnoozeDialog();
            break;
        case "snooze_duration":
            showSnoozeDurationDialog();
            break;
        default:
            break;
        }
        // Refreshes the list right away; the dialog callbacks refresh it again once a value is
        // chosen.
        mAdvancedAdapter.notifyDataSetChanged();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * 对话框，选择提醒时间
     */
    public void openEarlyDialog() {
        // The stored seconds are converted to minutes before AlarmClockEdit.getDialogItemPosition
        // picks the preselected entry.
        int position = AlarmClockEdit.getDialogItemPosition((int) mEarlyRing / 60, 1);
        AlertDialog.Builder SnoozeDialog = new AlertDialog.Builder(this);
        SnoozeDialog.setTitle(getString(R.string.early_ring));
        SnoozeDialog.setSingleChoiceItems(R.array.early_ring, position,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions 0 to 4 store 0, 60, 180, 300 and 600 seconds. Position 5 opens
                        // free entry, which stores its value only when the user confirms it.
                        if (which == 0) {
                            mEarlyRing = 0;
                            mEarlyRingPref.setSummary(getResources().getString(R.string.on_time));
                        } else if (which == 1) {
                            mEarlyRing = 60;
                            mEarlyRingPref.setSummary(getResources().getString(R.string.m1_minute));
                        } else if (which == 2) {
                            mEarlyRing = 180;
                            mEarlyRingPref.setSummary(getResources().getString(R.string.m3_minute));
                        } else if (which == 3) {
                            mEarlyRing = 300;
                            mEarlyRingPref.setSummary(getResources().getString(R.string.m5_minute));
                        } else if (which == 4) {
                            mEarlyRing = 600;
                            mEarlyRingPref.setSummary(getResources().getString(R.string.m10_minute));
                        } else if (which == 5) {
                            earlyRingCustomDiaLog();
                        }
                        mAdvancedAdapter.notifyDataSetChanged();
                        // Closes the list once a choice is made, so there is no separate OK
                        // button.
                        dialog.cancel();
                    }
                });
        SnoozeDialog.setNegativeButton(R.string.cancel, null).show();
    }

    /*
    * early ring time
    * */
    private void earlyRingCustomDiaLog() {
        // Preferences.ISEARLYRING is committed as true before the NumDialog is built and committed
        // as false at the end of this method. commit writes synchronously.
        mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        SharedPreferences.Editor dateEditor = mSharedPreferences.edit();
        dateEditor.putBoolean(Preferences.ISEARLYRING, true);
        dateEditor.commit();

        // The current early ring seconds are split to preset the picker, e.g. 3700 becomes 1, 1
        // and 40.
        int thour = (int) mEarlyRing / 3600;
        int tmin = (int) (mEarlyRing - thour * 3600) / 60;
        int tsec = (int) mEarlyRing - thour * 3600 - tmin * 60;

        NumDialog numberDialog = new NumDialog(TimerEditAdvanced.this);
        numberDialog.setDateFormat(NumDialog.HOUR_MIN_SECOND);
        numberDialog.setValue(thour, tmin, tsec);
        numberDialog.show();

        numberDialog.setOnclickLinsterDialog(new NumDialog.OnclickLinsterDialog() {
            @Override
            public void choseDate(String hour, String minute, String second) {
                int hourV = Integer.parseInt(hour);
                int minV = Integer.parseInt(minute);
                int secV = Integer.parseInt(second);
                // The picker returns strings, which are parsed and combined into seconds, e.g. 0,
                // 2 and 30 give 150.
                int earlyRing = hourV * 60 * 60 + minV * 60 + secV;
                mEarlyRing = earlyRing;
                mEarlyRingPref.setSummary(hourV + getString(R.string.h) + " " + minV + getString(R.string.m)
                        + " " + secV + getString(R.string.s));
                mAdvancedAdapter.notifyDataSetChanged();
            }
        });

        SharedPreferences.Editor dateEditorTemp = mSharedPreferences.edit();
        dateEditorTemp.putBoolean(Preferences.ISEARLYRING, false);
        dateEditorTemp.commit();
    }

    /**
     * Snooze Setting
     */
    public void openSnoozeDialog() {
        // Preselects the list entry that matches the current count.
        int position = AlarmClockEdit.getDialogItemPosition(mSnoozeCount, 2);
        AlertDialog.Builder SnoozeDialog = new AlertDialog.Builder(this);
        SnoozeDialog.setTitle(getString(R.string.snooze_count));
        SnoozeDialog.setSingleChoiceItems(R.array.snooze_count, position,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String snoozeCountString;
                        int snoozeCount = mSnoozeCount;
                        // AlarmClockEdit.getSnoozeCount maps the chosen position to a count and is
                        // given the current count as well.
                        snoozeCount = AlarmClockEdit.getSnoozeCount(which, snoozeCount);
                        mSnoozeCount = snoozeCount;

                        // Position 4 is "always", 0 is "no repeat" and 5 opens the number picker.
                        // The picker's OK button sets the summary for position 5, so this branch
                        // leaves it unchanged.
                        if (which == 4) {
                            snoozeCountString = getString(R.string.always);
                            mSnoozeCountPref.setSummary(getResources().getString(R.string.always));
                        } else if (which == 0) {
                            snoozeCountString = getString(R.string.no_repeat);
                            mSnoozeCountPref.setSummary(getResources().getString(R.string.no_repeat));
                        } else if (which == 5) {
                            snoozeCountCustomDialog();
                        } else {
                            // A count of 1 uses the singular string; any other count is shown as
                            // the number followed by the "times" string.
                            if (snoozeCount == 1) {
                                snoozeCountString = getString(R.string.one_times);
                            } else {
                                snoozeCountString = snoozeCount + getString(R.string.times);
                            }
                            mSnoozeCountPref.setSummary(snoozeCountString);
                        }
                        mAdvancedAdapter.notifyDataSetChanged();

                        dialog.cancel();
                    }
                });
        SnoozeDialog.setNegativeButton(R.string.cancel, null).show();
    }

    private void snoozeCountCustomDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_number_picker_dialog, (ViewGroup) findViewById(
                R.id.custom_number_picker_dialog));
        final CustomNumberPicker picker = (CustomNumberPicker) layout.findViewById(R.id.custom_number_picker);

        new AlertDialog.Builder(this).setView(layout)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The picker gives two digits that are combined as tens * 10 + ones, e.g.
                        // 1 and 2 give 12. A result of 0 is shown as "no repeat".
                        int numTens = picker.getNumberTens();
                        int numOnes = picker.getNumberOnes();
                        picker.setNumber(numTens, numOnes);
                        int number = numTens * 10 + numOnes;
                        mSnoozeCount = number;
                        if (mSnoozeCount == 0) {
                            mSnoozeCountPref.setSummary(getString(R.string.no_repeat));
                        } else {
                            mSnoozeCountPref.setSummary(number + getString(R.string.times));
                        }
                        mAdvancedAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Snooze_duration Setting
     */
    protected void showSnoozeDurationDialog() {
        // Converts the stored seconds to minutes to find the preselected position.
        int position = EnumManager.SnoozeTime.getSnoozePosition((int) (mSnoozeDuration / 60));
        AlertDialog.Builder snoozeDurationDialog = new AlertDialog.Builder(this);
        snoozeDurationDialog.setSingleChoiceItems(R.array.array_snooze_duration, position,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is mapped to minutes and stored in seconds, e.g. 5 minutes
                        // becomes 300.
                        int time = EnumManager.SnoozeTime.getSnoozeTime(which);
                        mSnoozeDuration = time * 60;
                        mSnoozeDurationPref.setSummary(EnumManager.SnoozeTime.getSnoozeTimeString(which));
                        mAdvancedAdapter.notifyDataSetChanged();

                        dialog.cancel();
                    }
                });
        snoozeDurationDialog.setNegativeButton(R.string.cancel, null).show();
    }


    private void setResultValue() {
        // The intent only carries the result extras; the caller reads them under the same keys
        // that initIntent reads.
        Intent intent = new Intent(this, TimerEditAdvanced.class);
        Bundle bundle = new Bundle();

        bundle.putInt("triggertimerid", mTriggerTimerId);
        bundle.putInt("triggermode", mTriggerMode);
        bundle.putLong("earlyRing", mEarlyRing);
        bundle.putInt("snoozeCount", mSnoozeCount);
        bundle.putLong("snoozeDuration", mSnoozeDuration);

        intent.putExtras(bundle);
        // RESULT_OK is sent even when nothing was changed, so the caller always receives the
        // current values.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before finish so it reaches the calling activity.
        setResultValue();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // keep_screen_on is read from the app's shared preferences each time the activity resumes;
        // onPause releases the lock whether or not it was acquired.
        if (mSharedPreferences.getBoolean("keep_screen_on", false)) {
            AlarmAlertWakeLock.acquireScreenWakeLock(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmAlertWakeLock.release();
    }
}
