/*
 * Edits an alarm's advanced options as a preference screen: which other alarm triggers it, how
 * early it rings, how many snoozes it allows and how long each snooze lasts. onCreate copies these
 * values from the Alarm passed in the launching intent into fields and builds a summary string for
 * each one. Tapping a preference opens a single-choice dialog, and its choice goes to an
 * AlarmSettingClickListener created with a mode number. Every route through finish packs the
 * current fields and summaries into a new Alarm and returns them as the activity result.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.Alarm;
import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.timer.DateTimeFormats;
import app.timer.SnoozeOption;
import app.timer.ThemeColors;
import app.ui.AlarmSettingClickListener;
import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.DialogDismissListener;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.ArrayList;

public class AlarmAdvancedSetting
extends PreferenceActivity {
    /**
     * Id of the alarm that triggers this one; it only has meaning while triggerMode is 1.
     */
    public int triggerTimer;
    /**
     * Holds 1 when another alarm triggers this one; onCreate and the trigger dialog test only for
     * 1, and any other value is treated as no trigger.
     */
    public int triggerMode;
    /**
     * Early-ring offset in seconds; the dialogs work with it in whole minutes.
     */
    public long earlyRing;
    /**
     * Number of snoozes; 10000 is shown as always and 0 as no snooze.
     */
    public int snoozeCount;
    /**
     * Snooze length in seconds, which is cut to minutes to pick a snooze option.
     */
    public long snoozeDuration;
    public Timers4MePlus app;
    public SharedPreferences preferences;
    /**
     * The four *Str fields hold each preference's summary text and are returned with the result,
     * so the caller can show them without rebuilding them.
     */
    public String triggerStr;
    public String earlyRingStr;
    public String snoozeCountStr;
    public String snoozeDurationStr;
    /**
     * Alarms loaded for the trigger dialog, in the same order as triggerItems.
     */
    public final ArrayList alarmList = new ArrayList();
    /**
     * Checked row of the trigger dialog, or -1 when no row is checked.
     */
    public int selectedIndex;
    public CharSequence[] triggerItems;
    public final AlarmManagerHelper alarmHelper = new AlarmManagerHelper(12, false);
    public Preference triggerPref;
    public Preference earlyRingPref;
    public Preference snoozeCountPref;
    public Preference snoozeDurationPref;
    public BaseAdapter adapter;
    /**
     * Set by setResultValue so that finish does not build the result a second time.
     */
    public boolean resultSet = false;
    public static final int DISMISS_MODE = 0;

    /**
     * Maps a stored early-ring minute value (clickType 1) or snooze count (clickType 2)
     * to its position in the matching choice list.
     */
    public static int toChoiceIndex(int index, int clickType) {
        // Early-ring minutes 0, 1, 3, 5 and 10 map to rows 0 to 4, and any other value, such as 7,
        // maps to row 5.
        if (clickType == 1) {
            if (index == 0) {
                return 0;
            }
            if (index == 1) {
                return 1;
            }
            if (index == 3) {
                return 2;
            }
            if (index == 5) {
                return 3;
            }
            return index == 10 ? 4 : 5;
        }
        // Snooze counts 0, 1, 3 and 5 map to rows 0 to 3 and the count 10000 to row 4; any other
        // count, such as 2, maps to row 5.
        if (clickType == 2) {
            if (index == 0) {
                return 0;
            }
            if (index == 1) {
                return 1;
            }
            if (index == 3) {
                return 2;
            }
            if (index == 5) {
                return 3;
            }
            return index == 10000 ? 4 : 5;
        }
        // Any other clickType selects the first row.
        return 0;
    }

    /**
     * Builds "message(duration)" by splitting totalTime seconds into days, hours within the day,
     * minutes and seconds. For 90061 seconds: 90061/86400 = 1 day, 90061/3600 = 25 minus 24 = 1
     * hour, 90061/60 = 1501 % 60 = 1 minute, and 90061 % 60 = 1 second.
     */
    public final String describeAlarm(AlarmInfo alarmInfo) {
        return new StringBuilder().append(alarmInfo.message).append("(").append(DateTimeFormats.formatDhms(alarmInfo.totalTime / 86400, (alarmInfo.totalTime / 3600) - (alarmInfo.totalTime / 86400 * 24), (alarmInfo.totalTime / 60) % 60, alarmInfo.totalTime % 60, this)).append(")").toString();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that the preference views are inflated with
        // it.
        this.setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(bundle);
        Log.i("AlarmAdvancedSetting", "ADVANCED ONCREATE");
        this.addPreferencesFromResource(R.xml.alarm_advanced_prefs);
        this.app = (Timers4MePlus)this.getApplicationContext();
        String[] databaseNames = Timers4MePlus.databaseNames;
        this.preferences = this.getSharedPreferences("com.telmelio.timers4me", 0);
        this.triggerPref = this.findPreference("trigger");
        this.snoozeCountPref = this.findPreference("snooze_count");
        this.earlyRingPref = this.findPreference("early_ring");
        this.snoozeDurationPref = this.findPreference("snooze_duration");
        this.adapter = (BaseAdapter)((PreferenceScreen)this.findPreference("alarm_advanced")).getRootAdapter();
        // The launching intent must carry an Alarm under "alarm"; with no extras or no parcel,
        // onCreate throws here or on the next line.
        Alarm alarm = (Alarm)this.getIntent().getExtras().getParcelable("alarm");
        // The Alarm fields are read as they stand: par_ru holds the trigger id, volume the trigger
        // mode, extraTwo the early ring, extraThree the snooze count and extraTen the snooze
        // duration. setResultValue writes them back to the same fields.
        this.triggerTimer = alarm.par_ru;
        this.triggerMode = alarm.volume;
        this.earlyRing = alarm.extraTwo;
        this.snoozeCount = alarm.extraThree;
        this.snoozeDuration = alarm.extraTen;
        // With triggerMode 1, the summary names the triggering alarm, which is read from the
        // database by its id.
        if (this.triggerMode == 1) {
            try {
                Cursor cursor = this.app.database.queryAlarm(this.triggerTimer);
                AlarmInfo alarmInfo = new AlarmInfo();
                try {
                    // The finally block closes the cursor even when loading fails, before the
                    // failure reaches the catch below.
                    alarmInfo.loadFromCursor(this, cursor, false);
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
                String description = this.describeAlarm(alarmInfo);
                this.triggerPref.setSummary(new StringBuilder().append(this.getString(R.string.trigger)).append(": ").append(description).toString());
                this.triggerStr = new StringBuilder().append(this.getString(R.string.trigger)).append(": ").append(description).toString();
            }
            catch (Exception exception) {
                // If the triggering alarm cannot be read, mode and id both drop to 0, so the
                // result returned from this screen no longer points at it.
                this.triggerPref.setSummary(this.getString(R.string.never));
                this.triggerStr = this.getString(R.string.never);
                this.triggerMode = 0;
                this.triggerTimer = 0;
            }
        } else {
            this.triggerPref.setSummary(this.getString(R.string.never));
            this.triggerStr = this.getString(R.string.never);
        }
        // earlyRing is stored in seconds, while the preset choices are in whole minutes; a value
        // that is not whole minutes matches no preset.
        int presetMinutes = this.earlyRing % 60 == 0 ? (int)this.earlyRing / 60 : -1;
        // Example: earlyRing 180 gives 180 % 60 = 0 and 3 minutes, so the 3-minute text is shown;
        // 90 gives -1 and falls through to the last branch.
        if (presetMinutes == 0) {
            this.earlyRingPref.setSummary(this.getResources().getString(R.string.on_time));
            this.earlyRingStr = this.getString(R.string.on_time);
        } else if (presetMinutes == 1) {
            this.earlyRingPref.setSummary(this.getResources().getString(R.string.m1_minute));
            this.earlyRingStr = this.getString(R.string.m1_minute);
        } else if (presetMinutes == 3) {
            this.earlyRingPref.setSummary(this.getResources().getString(R.string.m3_minute));
            this.earlyRingStr = this.getString(R.string.m3_minute);
        } else if (presetMinutes == 5) {
            this.earlyRingPref.setSummary(this.getResources().getString(R.string.m5_minute));
            this.earlyRingStr = this.getString(R.string.m5_minute);
        } else if (presetMinutes == 10) {
            this.earlyRingPref.setSummary(this.getResources().getString(R.string.m10_minute));
            this.earlyRingStr = this.getString(R.string.m10_minute);
        } else {
            // other values are shown as hours, minutes and seconds
            int hours = (int)this.earlyRing / 3600;
            int hourSeconds = hours * 3600;
            int minutes = (int)(this.earlyRing - hourSeconds) / 60;
            String text = new StringBuilder().append(hours).append(this.getString(R.string.h)).append(" ").append(minutes).append(this.getString(R.string.m)).append(" ").append((int)this.earlyRing - hourSeconds - minutes * 60).append(this.getString(R.string.s)).toString();
            this.earlyRingPref.setSummary(text);
            this.earlyRingStr = text;
        }
        // A count of 10000 is shown as always; any count other than 10000, 0 and 1 is shown as the
        // number followed by the times text.
        if (this.snoozeCount == 10000) {
            this.snoozeCountPref.setSummary(this.getResources().getString(R.string.always));
            this.snoozeCountStr = this.getString(R.string.always);
        } else if (this.snoozeCount == 0) {
            this.snoozeCountPref.setSummary(this.getResources().getString(R.string.no_snooze));
            this.snoozeCountStr = this.getString(R.string.no_snooze);
        } else if (this.snoozeCount == 1) {
            this.snoozeCountStr = this.getString(R.string.one_times);
            this.snoozeCountPref.setSummary(this.snoozeCountStr);
        } else {
            this.snoozeCountStr = new StringBuilder().append(this.snoozeCount).append(" ").append(this.getString(R.string.times)).toString();
            this.snoozeCountPref.setSummary(this.snoozeCountStr);
        }
        // The seconds are cut to whole minutes, mapped to a snooze option position and then to
        // that option's string resource, so a duration between presets shows whichever option
        // getSnoozePosition picks.
        this.snoozeDurationStr = this.getString(SnoozeOption.getSnoozeTimeString(SnoozeOption.getSnoozePosition((int)(this.snoozeDuration / 60L))));
        this.snoozeDurationPref.setSummary(this.snoozeDurationStr);
        // On API 33 and later, back handling goes through the OnBackInvokedDispatcher; older
        // versions reach onBackPressed instead.
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokedCallback callback = new BackInvokedCallback(this, 0);
            BackCallbacks.bindOnBackCallback(this.getOnBackInvokedDispatcher(), callback);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Puts any layout passed in under a toolbar: the toolbar layout is inflated first, the
        // requested layout is inflated into its content_wrapper, and the combined view becomes the
        // window content. The LinearLayout only supplies layout parameters, because attachToRoot
        // is false.
        View view = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.settings_toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.actionbar_title_color));
        toolbar.setTitle(this.getResources().getString(R.string.advanced_pattern));
        // The dark theme uses the actionbar color with the true style flag; the other theme uses
        // actionbar_night with false.
        if (ThemeColors.isDarkTheme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.actionbar));
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar), this, true);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.actionbar_night));
            StatusBarHelper.setStatusBarStyle(this.getResources().getColor(R.color.actionbar_night), this, false);
        }
        ViewGroup group = (ViewGroup)view.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, group, true);
        this.getWindow().setContentView(view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The helper is acquired only when keep_screen_on is set, while onPause always releases
        // it, so each acquire is matched by the next pause.
        if (this.preferences.getBoolean("keep_screen_on", false)) {
            this.alarmHelper.acquire(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.alarmHelper.release();
    }

    @Override
    public final void onBackPressed() {
        Log.d("AlarmAdvancedSetting", "onBackPressed: setResultValue + finish");
        // The result is set before finish so the caller gets the edited values; finish then skips
        // rebuilding it because resultSet is now true.
        this.setResultValue();
        this.finish();
    }

    @Override
    public final void finish() {
        // Any other route to finish also returns the current values, so leaving the screen by any
        // path still delivers them.
        if (!this.resultSet) {
            Log.d("AlarmAdvancedSetting", "finish(): result not set, calling setResultValue");
            this.setResultValue();
        }
        super.finish();
    }

    public final void setResultValue() {
        // Packs the five edited values into a new Alarm next to the four summary strings, and
        // returns them with RESULT_OK (-1).
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Alarm alarm = new Alarm();
        alarm.par_ru = this.triggerTimer;
        alarm.volume = this.triggerMode;
        alarm.extraTwo = this.earlyRing;
        alarm.extraThree = this.snoozeCount;
        alarm.extraTen = this.snoozeDuration;
        bundle.putParcelable("alarm", alarm);
        bundle.putString("mTriggerStr", this.triggerStr);
        bundle.putString("mEarlyRingStr", this.earlyRingStr);
        bundle.putString("mSnoozeCountStr", this.snoozeCountStr);
        bundle.putString("mSnoozeDurationStr", this.snoozeDurationStr);
        intent.putExtras(bundle);
        this.setResult(-1, intent);
        this.resultSet = true;
        Log.d("AlarmAdvancedSetting", new StringBuilder().append("setResultValue: triggerMode=").append(this.triggerMode).append(", triggerTimer=").append(this.triggerTimer).append(", earlyRing=").append(this.earlyRing).append(", snoozeCount=").append(this.snoozeCount).append(", snoozeDuration=").append(this.snoozeDuration).toString());
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case "early_ring": {
                // Integer division drops leftover seconds, so 90 seconds checks the 1-minute row,
                // and toChoiceIndex turns the minutes into the row index.
                int n = (int)this.earlyRing / 60;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.early_ring));
                builder.setSingleChoiceItems(R.array.early_ring, AlarmAdvancedSetting.toChoiceIndex(n, 1), new AlarmSettingClickListener(this, 5));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
            }
            case "snooze_count": {
                // Each dialog passes its own mode number to AlarmSettingClickListener; the
                // snooze-count dialog uses 4 and the early-ring dialog 5.
                int n = AlarmAdvancedSetting.toChoiceIndex(this.snoozeCount, 2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.snooze_count));
                builder.setSingleChoiceItems(R.array.snooze_count, n, new AlarmSettingClickListener(this, 4));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
            }
            case "trigger": {
                // Lists the alarms a trigger can be chosen from, sorted by getEventSortOrder(5,
                // FALSE) and limited by the app's category filter.
                Cursor cursor = this.app.database.queryAlarmsWhere(StatusBarHelper.getEventSortOrder(5, Boolean.FALSE), this.app.buildCategoryFilter());
                try {
                    try {
                        // The array is sized from the row count, so every row has a slot; a row
                        // that moveToNext cannot reach leaves its slot null.
                        this.triggerItems = new String[cursor.getCount()];
                        for (int n = 0; n < cursor.getCount(); ++n) {
                            if (!cursor.moveToNext()) continue;
                            AlarmInfo alarmInfo = new AlarmInfo();
                            alarmInfo.loadFromCursor(this, cursor, false);
                            this.alarmList.add(alarmInfo);
                            // With a trigger set, the row whose alarmId equals triggerTimer
                            // becomes the checked row; without a trigger, -1 leaves no row
                            // checked.
                            if (this.triggerMode == 1) {
                                if (alarmInfo.alarmId == this.triggerTimer) {
                                    this.selectedIndex = n;
                                    this.triggerTimer = ((AlarmInfo)this.alarmList.get(this.selectedIndex)).alarmId;
                                }
                            } else {
                                this.selectedIndex = -1;
                            }
                            this.triggerItems[n] = this.describeAlarm(alarmInfo);
                        }
                    }
                    catch (Throwable throwable) {
                        // On a failure, the cursor is closed and any failure from close is
                        // attached to the first as suppressed before the first is rethrown. An
                        // Exception is then swallowed below, while an Error still propagates.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            }
                            catch (Throwable throwable2) {
                                throwable.addSuppressed(throwable2);
                            }
                        }
                        throw throwable;
                    }
                    // Closes the cursor on the normal path.
                    cursor.close();
                }
                catch (Exception exception) {
                    // a failed read still shows the dialog with the items loaded so far
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.trigger);
                // Mode 1 handles tapping a row and mode 2 handles the OK button.
                builder.setSingleChoiceItems(this.triggerItems, this.selectedIndex, new AlarmSettingClickListener(this, 1));
                builder.setPositiveButton(R.string.ok, new AlarmSettingClickListener(this, 2));
                // Clear trigger is offered only while a trigger is set.
                if (this.triggerMode == 1) {
                    builder.setNeutralButton(R.string.clear_trigger, new AlarmSettingClickListener(this, 3));
                }
                builder.setNegativeButton(R.string.cancel, new DialogDismissListener(DISMISS_MODE));
                builder.create().show();
                break;
            }
            case "snooze_duration": {
                // The snooze length in whole minutes picks the checked row, in the same way as
                // onCreate's summary; this dialog has no title.
                int n = SnoozeOption.getSnoozePosition((int)(this.snoozeDuration / 60L));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(R.array.array_snooze_duration, n, new AlarmSettingClickListener(this, 0));
                builder.setNegativeButton(R.string.cancel, null).show();
                break;
            }
            default: {
                break;
            }
        }
        // Redraws the preference rows after each click, so any summary changed since the last draw
        // is shown.
        this.adapter.notifyDataSetChanged();
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
