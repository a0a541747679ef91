/*
 * Shows a preference screen where the user sets the defaults for alarm clocks: vibration,
 * ringtone, ring length, volume, snooze interval and count, early ring, fade-in and several on/off
 * switches. Each value lives in the shared preferences file Timers4Me.PREFS_NAME. loadPreference
 * reads the values back into checkbox states and summaries on every resume, and each click handler
 * or dialog writes a chosen value through the shared editor and commits it at once. The lists and
 * dialogs convert between what is stored (seconds, a 0–1 volume, a count where 10000 means always)
 * and what is shown (minutes, percent, labels). The ringtone is picked in a separate activity and
 * arrives through onActivityResult, and the screen holds a screen wake lock between resume and
 * pause.
 */
package com.telmelio.timers4me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.service.RunningBackgroundService;
import com.telmelio.timers4me.systemmanager.AlarmAlertWakeLock;
import com.telmelio.timers4me.systemmanager.MyMusicManager;

public class SettingsDefaultAlarmClock extends PreferenceActivity {
    private CheckBoxPreference alarmClockDefaultVibrate;
    private Preference alarmClockEarlyRing;
    private Preference alarmClockRingtone;
    private Preference alarmClockAlarmDuration;
    private Preference alarmClockVolume;
    private Preference alarmClockSnooze;
    private Preference alarmClockSnoozeCount;
    private CheckBoxPreference clockRingFadeIn;
    private CheckBoxPreference alarmClockRingInPhoneCall;
    private CheckBoxPreference alarmClockRingInSilentMode;
    private CheckBoxPreference alarmClockTTs;
    private CheckBoxPreference alarmClockRingLed;
    /**
     * saveData and editor point at the same file and are set once in onCreate; every reader and
     * writer below runs after that, since loadPreference is only called from onResume and the
     * dialogs only open on clicks.
     */
    private SharedPreferences saveData;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor mSecretEditor;
    /**
     * Set in onCreate to the URI parsed from "Default"; its string form is the fallback ringtone
     * value when none has been saved.
     */
    private Uri mDefaultAlarmRingtoneUri;

    private SharedPreferences mSecretSaveData;
    private String mGoogleAccount;
    private String mGooglePassword;

    private Timers4Me timers4MePlus;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views created afterwards use it.
        setTheme(ThemeSettings.getTheme());
        super.onCreate(savedInstanceState);

        timers4MePlus = (Timers4Me) getApplicationContext();
        timers4MePlus.addActivity(this);

        // The XML must be inflated before findPreference looks items up by key, and the key
        // strings there must match the XML.
        addPreferencesFromResource(R.xml.settings_default_alarm_clock);

        findPreference();

        // Mode 0 is Context.MODE_PRIVATE.
        saveData = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        mSecretSaveData = getSharedPreferences(Timers4Me.SECRET_PREFS_NAME, 0);
        editor = saveData.edit();
        mSecretEditor = mSecretSaveData.edit();

        mDefaultAlarmRingtoneUri = Uri.parse("Default");
    }

    /**
     * Wraps whatever layout the activity sets in the settings_toolbar layout: the given layout is
     * inflated into content_wrapper and the whole tree becomes the window content, so the toolbar
     * sits above the preference list.
     */
    @Override
    public void setContentView(final int layoutResID) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, new LinearLayout(this), false);
        toolbar = (Toolbar) contentView.findViewById(R.id.settings_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar's navigation button closes this screen and starts Preferences as a
                // new activity.
                SettingsDefaultAlarmClock.this.finish();
                Intent intent = new Intent(SettingsDefaultAlarmClock.this, Preferences.class);
                startActivity(intent);
            }
        });

        toolbar.setTitle(getResources().getString(R.string.default_alarm));
        toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));

        // A true themeID selects the day colors and false the night colors; the status bar is
        // tinted to match only on API 19 and above.
        if(ThemeSettings.themeID) {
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
        // With attachToRoot true the inflated layout is added straight into contentWrapper.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        getWindow().setContentView(contentView);
    }

    /**
     * Each cast to CheckBoxPreference or PreferenceScreen throws ClassCastException if the XML
     * declares a different type for that key. These XML keys differ from the keys under which the
     * values are stored in saveData.
     */
    private void findPreference() {
        alarmClockDefaultVibrate = (CheckBoxPreference) findPreference("AlarmIsVibrate");
        alarmClockRingtone = (PreferenceScreen) findPreference("Alarm_clock_ring_tone");
        alarmClockAlarmDuration = (PreferenceScreen) findPreference("Alarm_clock_ringtoneLength");
        alarmClockVolume = (PreferenceScreen) findPreference("Alarm_clock_SetVolume");
        alarmClockSnooze = (PreferenceScreen) findPreference("Alarm_clock_snooze_duration");
        alarmClockEarlyRing = (PreferenceScreen) findPreference("alarm_clock_early_ring");
        alarmClockSnoozeCount = (PreferenceScreen) findPreference("alarm_clock_snooze_count");
        clockRingFadeIn = (CheckBoxPreference) findPreference("set_clock_volume_fade_in");
        alarmClockRingInSilentMode = (CheckBoxPreference) findPreference("Alarm_clock_AlarmInSlientMode");
        alarmClockRingInPhoneCall = (CheckBoxPreference) findPreference("Alarm_clock_Alarm_in_phone_call");

        alarmClockTTs = (CheckBoxPreference) findPreference("Alarm_clock_TtsService");
        alarmClockRingLed = (CheckBoxPreference) findPreference("Alarm_clock_flashLed");
    }

    /**
     * Uses the same defaults as the dialogs, so a missing key shows the default, e.g. a 60 s
     * length, 50% volume and a 5-minute snooze.
     */
    private void loadPreference() {
        alarmClockDefaultVibrate.setChecked(saveData.getBoolean("alarm_clock_default_vibrate", true));

        String alarmClockDefaultRingtone = mDefaultAlarmRingtoneUri.toString();
        // The saved value may be a URI string, "Silent" from onActivityResult, or the "Default"
        // fallback; each is passed to MyMusicManager.getMusicName for the label.
        String ringtoneUri = saveData.getString("alarm_clock_ringtone", alarmClockDefaultRingtone);
        String alarmClockRingtoneName = MyMusicManager.getMusicName(this, ringtoneUri);
        alarmClockRingtone.setSummary(alarmClockRingtoneName);

        int alarmClocDuration = saveData.getInt("alarm_clock_alarm_duration", 60);
        alarmClockAlarmDuration.setSummary(alarmClocDuration + " s");

        // getFloat throws ClassCastException if the key holds another type; in that case the entry
        // is replaced with 0.5 and 50% is shown.
        try {
            float volume = saveData.getFloat("alarm_clock_volume", 0.5f);
            alarmClockVolume.setSummary((int) (volume * 100) + "%");
        } catch (Exception e) {
            editor.remove("alarm_clock_volume");
            editor.putFloat("alarm_clock_volume", 0.5f);
            editor.commit();
            alarmClockVolume.setSummary("50%");
        }


        alarmClockSnooze.setSummary(EnumManager.SnoozeTime.getSnoozeTimeString(EnumManager.SnoozeTime.getSnoozePosition(
                saveData.getInt("alarm_clock_snooze_time", 5))));

        // Early ring is stored in seconds and shown in minutes, e.g. 600 s becomes 10 and gets the
        // ten-minute label.
        int alarmEarlyTime = (int) (saveData.getLong("alarm_clock_early_ring", 0) / 60);
        int timerEarlyTime = (int) (saveData.getLong("timer_clock_early_ring", 0) / 60);
        setEarlyringPation(alarmEarlyTime, timerEarlyTime);

        int alarmSnoozeCount = saveData.getInt("alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
        saveData.getInt("timer_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
        // 10000 is the stored value for always, the same number getSnoozeCount returns for the
        // fourth list row.
        if (alarmSnoozeCount == 10000) {
            alarmClockSnoozeCount.setSummary(getString(R.string.always));
        } else if (alarmSnoozeCount == 0) {
            alarmClockSnoozeCount.setSummary(getString(R.string.no_repeat));
        } else {
            alarmClockSnoozeCount.setSummary(alarmSnoozeCount + " " + getString(R.string.times));
        }

        // All five switches below default to on when no value is saved.
        clockRingFadeIn.setChecked(saveData.getBoolean("clock_ring_fade_in", true));
        alarmClockRingInSilentMode.setChecked(saveData.getBoolean("alarm_clock_ring_in_silent_mode", true));
        alarmClockRingInPhoneCall.setChecked(saveData.getBoolean("alarm_clock_ring_in_phone_call", true));
        alarmClockTTs.setChecked(saveData.getBoolean("alarm_clock_ring_tts", true));
        alarmClockRingLed.setChecked(saveData.getBoolean("alarm_clock_ring_led", true));

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // For a checkbox the click has already toggled isChecked by the time this runs, so the new
        // state is copied into saveData under its own key and committed at once. The other items
        // open a dialog or the ringtone picker.
        if (preference == alarmClockDefaultVibrate) {
            editor.putBoolean("alarm_clock_default_vibrate", alarmClockDefaultVibrate.isChecked());
            editor.commit();

        } else if (preference == alarmClockRingtone) {
            Intent selectedRingtone = new Intent(SettingsDefaultAlarmClock.this, SelectedRingtone.class);
            selectedRingtone.putExtra("timerId", 0);
            selectedRingtone.putExtra("isTimerOrClock", false);
            selectedRingtone.putExtra("flag", "alarm");
            // Whatever comes back with RESULT_OK is handled in onActivityResult, which does not
            // check the request code 3333.
            startActivityForResult(selectedRingtone, 3333);

        } else if (preference == alarmClockAlarmDuration) {
            openRingtoneLengthDialog();

        } else if (preference == alarmClockVolume) {
            openVolumeDialog();

        } else if (preference == alarmClockSnooze) {
            showSetsnoozeTimeDialog();
        } else if (preference == alarmClockEarlyRing) {
            openEarlyDialog();
        } else if (preference == alarmClockSnoozeCount) {
            openSnoozeDialog();
        } else if (preference == clockRingFadeIn) {
            editor.putBoolean("clock_ring_fade_in", clockRingFadeIn.isChecked());
            editor.commit();
        } else if (preference == alarmClockRingInSilentMode) {
            editor.putBoolean("alarm_clock_ring_in_silent_mode", alarmClockRingInSilentMode.isChecked());
            editor.commit();
        } else if (preference == alarmClockRingInPhoneCall) {
            editor.putBoolean("alarm_clock_ring_in_phone_call", alarmClockRingInPhoneCall.isChecked());
            editor.commit();
        } else if (preference == alarmClockTTs) {
            editor.putBoolean("alarm_clock_ring_tts", alarmClockTTs.isChecked());
            editor.commit();

        } else if (preference == alarmClockRingLed) {
            editor.putBoolean("alarm_clock_ring_led", alarmClockRingLed.isChecked());
            editor.commit();

        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the screen wake lock taken in onResume, so it is only held while this screen is
        // in the foreground.
        AlarmAlertWakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Starts RunningBackgroundService each time this screen is destroyed.
        Intent i = new Intent(getApplicationContext(), RunningBackgroundService.class);
        startService(i);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // keep the screen on while this screen is shown, if enabled
        if (saveData.getBoolean("keep_screen_on", true)) {
            AlarmAlertWakeLock.acquireScreenWakeLock(this);
        }

        mGoogleAccount = mSecretSaveData.getString("GoogleAccount", null);
        mGooglePassword = mSecretSaveData.getString("GooglePassword", null);
        // Reloading here rather than in onCreate refreshes every summary whenever the screen
        // returns to the foreground, including right after onActivityResult.
        loadPreference();
    }

    /**
     * Takes the early-ring time in minutes; 0, 1, 3, 5 and 10 get their preset labels, and any
     * other value is split into hours and minutes, e.g. 90 gives 1 and 30 joined with the h and m
     * strings.
     */
    private void setEarlyringPation(int alarmEarlyTime, int timerEarlyTime) {
        if (alarmEarlyTime == 0) {
            alarmClockEarlyRing.setSummary(getString(R.string.on_time));
        } else if (alarmEarlyTime == 1) {
            alarmClockEarlyRing.setSummary(getString(R.string.m1_minute));
        } else if (alarmEarlyTime == 3) {
            alarmClockEarlyRing.setSummary(getString(R.string.m3_minute));
        } else if (alarmEarlyTime == 5) {
            alarmClockEarlyRing.setSummary(getString(R.string.m5_minute));
        } else if (alarmEarlyTime == 10) {
            alarmClockEarlyRing.setSummary(getResources().getString(R.string.m10_minute));
        } else {
            int hour = alarmEarlyTime / 60;
            int min = alarmEarlyTime % 60;
            String earlyRingStr = hour + getString(R.string.h) + min + getString(R.string.m);
            alarmClockEarlyRing.setSummary(earlyRingStr);
        }
    }

    /**
     * The length is in seconds with a default of 60. A value of 0 is treated as 60 both when the
     * seek bar is filled and when OK is pressed, so 0 is never saved from here. Only OK stores the
     * value; Cancel leaves saveData unchanged.
     */
    private void openRingtoneLengthDialog() {
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.set_ringtone_length,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle(R.string.set_ringtone_length);

        final TextView textRingtone = (TextView) layout.findViewById(R.id.TextRingtoneLength);
        final SeekBar seekBarRingtoneLength = (SeekBar) layout.findViewById(R.id.SeekBarRingtoneLength);

        int nowLength = saveData.getInt("alarm_clock_alarm_duration", 60);
        if (nowLength == 0) {

            seekBarRingtoneLength.setProgress(60);
        } else {

            seekBarRingtoneLength.setProgress(nowLength);
        }

        textRingtone.setText(getString(R.string.current_ringtone_length) + " " + seekBarRingtoneLength.getProgress() + " S");
        seekBarRingtoneLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the bar while it moves, before anything is saved.
                textRingtone.setText(getString(R.string.current_ringtone_length) + " " + seekBarRingtoneLength.getProgress()
                        + " S");

            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int nowLength = seekBarRingtoneLength.getProgress();
                if (nowLength == 0) {
                    nowLength = 60;
                }
                // The summary is set directly so the list shows the new length without waiting for
                // the next resume.
                alarmClockAlarmDuration.setSummary(nowLength + " S");
                editor.putInt("alarm_clock_alarm_duration", nowLength);
                editor.commit();
            }
        });
        builder.setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * The seek bar works in sevenths: a stored volume v opens at step (int)(v*7), and on OK the
     * step is divided by 7 and stored as a float from 0 to 1, e.g. step 4 saves about 0.571 and
     * shows 57%. Percentages are truncated, not rounded.
     */
    public void openVolumeDialog() {
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.set_volume, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle(R.string.volume_setting);

        final SeekBar seekBarVolume = (SeekBar) layout.findViewById(R.id.SeekBarVolume);

        float volumeTemp = saveData.getFloat("alarm_clock_volume", 0.5f);
        seekBarVolume.setProgress((int) (volumeTemp * 7));
        final TextView textVolume = (TextView) layout.findViewById(R.id.TextVolume);
        textVolume.setText(getString(R.string.current_volume) + ":" + (int) (volumeTemp * 100) + "%");
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textVolume.setText(getString(R.string.current_volume) + ": "
                        + (int) (((float) progress / (float) 7.00) * 100) + "%");

            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int progress = seekBarVolume.getProgress();
                float volume = (float) progress / 7.0f;
                alarmClockVolume.setSummary((int) (volume * 100) + "%");
                editor.putFloat("alarm_clock_volume", volume);
                editor.commit();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // snooze dialog
    protected void showSetsnoozeTimeDialog() {
        // Converts the stored snooze minutes (default 5) to a list index through EnumManager so
        // the current choice is preselected. A click converts the index back to minutes, saves it
        // and closes the dialog without needing OK.
        int selectedPosition = EnumManager.SnoozeTime.getSnoozePosition(saveData.getInt("alarm_clock_snooze_time", 5));

        AlertDialog.Builder selectSnooze = new AlertDialog.Builder(SettingsDefaultAlarmClock.this);
        selectSnooze.setTitle(R.string.choose_snooze_time);
        selectSnooze.setSingleChoiceItems(R.array.array_snooze_duration, selectedPosition,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        int time = EnumManager.SnoozeTime.getSnoozeTime(which);
                        alarmClockSnooze.setSummary(EnumManager.SnoozeTime.getSnoozeTimeString(which));
                        editor.putInt("alarm_clock_snooze_time", time);
                        editor.commit();
                        dialog.cancel();
                    }
                });
        selectSnooze.setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Stored seconds become minutes and then a list row through getDialogItemPosition(…, 1), so a
     * custom value such as 90 minutes preselects the last row. Rows 0–4 store 0, 60, 180, 300 or
     * 600 seconds. Row 5 opens earlyRingCustomDiaLog, which saves only when its own OK is pressed.
     */
    public void openEarlyDialog() {
        int alarmEarlyRing = (int) saveData.getLong("alarm_clock_early_ring", 0) / 60;
        int dialogPosition = getDialogItemPosition(alarmEarlyRing, 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDefaultAlarmClock.this);
        builder.setTitle(getString(R.string.early_ring));
        builder.setSingleChoiceItems(R.array.early_ring, dialogPosition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {

                    editor.putLong("alarm_clock_early_ring", 0);
                    alarmClockEarlyRing.setSummary(getResources().getString(R.string.on_time));
                } else if (which == 1) {
                    editor.putLong("alarm_clock_early_ring", (long) 1 * 60);
                    alarmClockEarlyRing.setSummary(getResources().getString(R.string.m1_minute));

                } else if (which == 2) {
                    editor.putLong("alarm_clock_early_ring", (long) 3 * 60);
                    alarmClockEarlyRing.setSummary(getResources().getString(R.string.m3_minute));
                } else if (which == 3) {
                    editor.putLong("alarm_clock_early_ring", (long) 5 * 60);
                    alarmClockEarlyRing.setSummary(getResources().getString(R.string.m5_minute));
                } else if (which == 4) {
                    editor.putLong("alarm_clock_early_ring", (long) 10 * 60);
                    alarmClockEarlyRing.setSummary(getResources().getString(R.string.m10_minute));
                } else if (which == 5) {

                    earlyRingCustomDiaLog();
                }
                // For row 5 nothing is pending, so this commit writes nothing; the custom dialog
                // stays open after this list is cancelled.
                editor.commit();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, null).show();

    }

    /**
     * Maps a stored value to its row in a fixed list. With choose 1 the list is early ring in
     * minutes (0, 1, 3, 5, 10), and with choose 2 it is the snooze count (0, 1, 3, 5, 10000).
     * Those values give rows 0 to 4 and any other value gives row 5, the custom entry; e.g. (3, 2)
     * gives 2 and (7, 1) gives 5. Any other choose returns 0.
     */
    public static int getDialogItemPosition(int alarmEarlyRing, int choose) {
        int position = 0;
        // 1 is Early ring;
        if (choose == 1) {
            switch (alarmEarlyRing) {
                case 0:
                    position = 0;
                    break;
                case 1:
                    position = 1;
                    break;
                case 3:
                    position = 2;
                    break;
                case 5:
                    position = 3;
                    break;
                case 10:
                    position = 4;
                    break;

                default:
                    position = 5;
                    break;

            }// 2 is snooze;
        } else if (choose == 2) {
            switch (alarmEarlyRing) {
                case 0:
                    position = 0;
                    break;
                case 1:
                    position = 1;
                    break;
                case 3:
                    position = 2;
                    break;
                case 5:
                    position = 3;
                    break;
                case 10000:
                    position = 4;
                    break;

                default:
                    position = 5;
                    break;

            }
        }
        return position;

    }

    /**
     * Preferences.ISEARLYRING is written true before the dialog is built and written false once
     * show() returns. On OK the picker's hours and minutes become seconds, e.g. 1 h 30 min gives
     * 5400. That value is stored as the early ring and shown as hours and minutes, or as the
     * on-time label when both are 0.
     */
    private void earlyRingCustomDiaLog() {
        mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        SharedPreferences.Editor dateEditor = mSharedPreferences.edit();
        dateEditor.putBoolean(Preferences.ISEARLYRING, true);
        dateEditor.commit();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.early_ring_custon_timer_picker,
                (ViewGroup)findViewById(R.id.early_ring_timer_picker_layout));

        final CustomTimePicker picker = (CustomTimePicker)layout.findViewById(R.id.early_ring_time_picker);

        new AlertDialog.Builder(SettingsDefaultAlarmClock.this).setView(layout).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int hourV = picker.getHours();
                        int minV = picker.getMinutes();
                        int earlyRing = hourV*60*60 + minV*60;
                        String earlyRingStr;
                        if(earlyRing != 0){
                            earlyRingStr = hourV
                                    + getString(R.string.h)
                                    + " "
                                    + minV
                                    + getString(R.string.m);
                        } else {
                            earlyRingStr = getString(R.string.on_time);
                        }
                        alarmClockEarlyRing.setSummary(earlyRingStr);
                        editor.putLong("alarm_clock_early_ring", earlyRing);
                        editor.commit();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();

        mSharedPreferences = getSharedPreferences(Timers4Me.PREFS_NAME, 0);
        SharedPreferences.Editor dateEditorTemp = mSharedPreferences.edit();
        dateEditorTemp.putBoolean(Preferences.ISEARLYRING, false);
        dateEditorTemp.commit();
    }

    /**
     * Preselects the row for the stored count through getDialogItemPosition(…, 2). Rows 0–4 save
     * getSnoozeCount(which), which is 0, 1, 3, 5 or 10000, and set the matching label.
     */
    public void openSnoozeDialog() {
        int alarmSnoozeCount = saveData.getInt("alarm_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);
        int dialogPosition = getDialogItemPosition(alarmSnoozeCount, 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsDefaultAlarmClock.this);
        builder.setTitle(getString(R.string.snooze_count));
        builder.setSingleChoiceItems(R.array.snooze_count, dialogPosition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == 4) {
                    alarmClockSnoozeCount.setSummary(getResources().getString(R.string.always));
                } else if (which == 0) {
                    alarmClockSnoozeCount.setSummary(getResources().getString(R.string.no_repeat));
                } else if (which == 5) {
                    snoozeCountCustomDialog();
                } else {
                    String snoozeCount = getSnoozeCount(which) + getString(R.string.times);
                    // A count of 1 gets the singular label instead of the number plus the times
                    // string.
                    if (getSnoozeCount(which) == 1) {
                        snoozeCount = getString(R.string.one_times);
                    }
                    alarmClockSnoozeCount.setSummary(snoozeCount);
                }
                // The custom entry stores nothing here; the custom dialog saves the count only
                // when the user confirms it.
                if (which != 5) {
                    editor.putInt("alarm_clock_snooze_count", getSnoozeCount(which));
                    editor.commit();
                }
                dialog.cancel();

            }
        });
        builder.setNegativeButton(R.string.cancel, null).show();

    }

    /**
     * On OK the two digits are combined, e.g. 2 and 7 give 27, and the summary becomes 27 followed
     * by the times string. Because the result never reaches 10000, a custom count never shows as
     * always.
     */
    private void snoozeCountCustomDialog() {
        saveData.getInt("alarm_clock_snooze_count", 0);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_number_picker_dialog,
                (ViewGroup)findViewById(R.id.custom_number_picker_dialog));

        final CustomNumberPicker picker = (CustomNumberPicker)layout.findViewById(R.id.custom_number_picker);
        new AlertDialog.Builder(SettingsDefaultAlarmClock.this).setView(layout).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int tens = picker.getNumberTens();
                        int ones = picker.getNumberOnes();
                        picker.setNumber(tens, ones);

                        // The count is built from two picker digits, so it ranges from 0 to 99. A
                        // result of 0 is saved as no repeat.
                        int snoozeCount = tens * 10 + ones;
                        String snoozeCountStr;
                        if (snoozeCount == 0) {
                            snoozeCountStr = getString(R.string.no_repeat);
                            alarmClockSnoozeCount.setSummary(snoozeCountStr);
                        } else {
                            snoozeCountStr = snoozeCount + getString(R.string.times);
                            alarmClockSnoozeCount.setSummary(snoozeCountStr);
                        }
                        editor.putInt("alarm_clock_snooze_count", snoozeCount);
                        editor.commit();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Turns a row of the snooze-count list into the stored count: row 1 gives 1, row 2 gives 3,
     * row 3 gives 5 and row 4 gives 10000. Row 0 and any unlisted row, including 5, give 0.
     */
    private int getSnoozeCount(int which) {
        int alarmSnoozeCount = 0;
        switch (which) {
            case 1:
                alarmSnoozeCount = 1;
                break;
            case 2:
                alarmSnoozeCount = 3;
                break;
            case 3:
                alarmSnoozeCount = 5;
                break;
            case 4:
                alarmSnoozeCount = 10000;
                break;
        }
        return alarmSnoozeCount;
    }

    /**
     * Receive Selected Ringtone
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects data carrying a ringtoneUri extra on success. An empty string means silent and
        // is stored as "Silent"; any other value is stored as is, and its name is shown.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle = data.getExtras();
            String getReturnData = bundle.getString("ringtoneUri");
            bundle.getInt("timerId");
            if (getReturnData.equals("")) { // for silent

                editor.putString("alarm_clock_ringtone", "Silent");
                editor.commit();
                alarmClockRingtone.setSummary(R.string.silent);
            } else {
                String ringtoneName = MyMusicManager.getMusicName(this, Uri.parse(getReturnData));
                editor.putString("alarm_clock_ringtone", getReturnData);
                editor.commit();
                alarmClockRingtone.setSummary(ringtoneName);
            }
        }
    }
}
