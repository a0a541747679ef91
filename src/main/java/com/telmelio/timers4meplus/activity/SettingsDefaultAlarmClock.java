/*
 * Lets the user edit the default alarm clock settings, keeping each value in the shared store as
 * soon as it changes. onCreate must run first, because it binds every preference field and opens
 * the store and editor that all other methods use. Checkbox clicks are saved in
 * onPreferenceTreeClick, while list and duration settings open dialogs whose listeners receive
 * this activity. The ringtone picker reports back through onActivityResult. onResume rebuilds
 * every summary and check state from the stored values, and setContentView wraps the screen in a
 * themed toolbar layout.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.BackCallbacks;
import app.ui.BackInvokedCallback;
import app.ui.ClickActionListener;
import app.ui.DialogClickListener2;
import app.ui.DurationSeekListener;
import app.ui.SettingsDefaultAlarmClockDialogListener;

import app.alarm.AlarmManagerHelper;

import app.timer.SnoozeOption;
import app.timer.ThemeColors;

import androidx.core.content.ContextCompat;

import alarm.player.AlarmPlayer;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.events.StatusBarHelper;

/**
 * Settings screen for the default alarm clock. Every change is written straight to the
 * "com.telmelio.timers4me" preferences and committed at once, and onResume rebuilds each
 * summary and checkbox from those stored values.
 */
public class SettingsDefaultAlarmClock extends PreferenceActivity {
    /**
     * Acquired in onResume when keep_screen_on is set (the default is true) and released in
     * onPause, so it is held at most while the screen is in the foreground.
     */
    public final AlarmManagerHelper screenKeeper = new AlarmManagerHelper(12, false);
    public static final int UNSET_VALUE = 0;
    public Toolbar toolbar;
    /**
     * Holds every setting this screen shows; it is opened in onCreate with mode 0, which is
     * MODE_PRIVATE.
     */
    public SharedPreferences prefs;
    public SharedPreferences secretPrefs;
    /**
     * One editor is created in onCreate and reused for every write, and each put is followed by
     * commit, so the change is on disk before the handler returns.
     */
    public SharedPreferences.Editor editor;
    public CheckBoxPreference vibratePreference;
    public PreferenceScreen ringtonePreference;
    public PreferenceScreen ringtoneLengthPreference;
    public PreferenceScreen snoozeDurationPreference;
    public PreferenceScreen earlyRingPreference;
    public PreferenceScreen snoozeCountPreference;
    public CheckBoxPreference fadeInPreference;
    public CheckBoxPreference silentModePreference;
    public CheckBoxPreference phoneCallPreference;
    public CheckBoxPreference ttsPreference;
    public CheckBoxPreference flashLedPreference;
    /**
     * Parsed from "Default" in onCreate; onResume uses its string form as the fallback when no
     * ringtone is stored yet.
     */
    public Uri defaultRingtoneUri;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful pick is handled, and the request code is not checked. A cancelled
        // picker leaves both the stored ringtone and the summary unchanged.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            Bundle ringtoneBundle = intent.getExtras();
            String ringtoneUriString = ringtoneBundle.getString("ringtoneUri");
            int timerId = ringtoneBundle.getInt("timerId");
            // An empty URI string from the picker is stored as the marker "Silent", not as an
            // empty string, and the summary shows the localised silent label.
            if (ringtoneUriString.equals("")) {
                editor.putString("alarm_clock_ringtone", "Silent");
                editor.commit();
                ringtonePreference.setSummary(R.string.alarm_Silent);
            } else {
                // The first attempt gets a display title through getUriTitle. If that throws, the
                // catch below works out a readable path from the URI's shape instead. In both
                // branches the raw URI string is what gets stored, never the title.
                try {
                    Uri ringtoneUri = Uri.parse(ringtoneUriString);
                    String ringtoneName = AlarmPlayer.getUriTitle(this, ringtoneUri);
                    editor.putString("alarm_clock_ringtone", ringtoneUriString);
                    editor.commit();
                    ringtonePreference.setSummary(ringtoneName);
                } catch (Exception e) {
                    String path = "";
                    Uri ringtoneUri = Uri.parse(ringtoneUriString);
                    try {
                        if (ringtoneUri == null) {
                            path = getString(R.string.alarm_Silent);
                        } else if (DocumentsContract.isDocumentUri(this, ringtoneUri)) {
                            // External storage document ids have the form "type:relative/path".
                            // For example, "primary:Music/alarm.mp3" becomes the external storage
                            // directory plus "/Music/alarm.mp3". Other volume types fall back to
                            // the ringtone title lookup.
                            if ("com.android.externalstorage.documents".equals(ringtoneUri.getAuthority())) {
                                String docId = DocumentsContract.getDocumentId(ringtoneUri);
                                String[] split = docId.split(":");
                                // If the id has no colon, split[1] throws an index exception. The
                                // inner catch handles it, so the path stays empty.
                                String type = split[0];
                                if ("primary".equalsIgnoreCase(type)) {
                                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                                } else {
                                    path = AlarmPlayer.getRingtoneTitle(SettingsDefaultAlarmClock.this, ringtoneUri.toString());
                                }
                            } else if ("com.android.providers.downloads.documents".equals(ringtoneUri.getAuthority())) {
                                // A downloads document id is parsed as a long. A non-numeric id
                                // throws NumberFormatException, which the inner catch absorbs.
                                String docId = DocumentsContract.getDocumentId(ringtoneUri);
                                Uri contentUri = ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                path = AlarmPlayer.queryDataPath(SettingsDefaultAlarmClock.this, contentUri, null, null);
                            } else if ("com.android.providers.media.documents".equals(ringtoneUri.getAuthority())) {
                                // Media document ids look like "audio:42", which gives the
                                // external audio table and the selection _id=? with argument "42".
                                // A type other than audio leaves contentUri null when it is passed
                                // to queryDataPath.
                                String docId = DocumentsContract.getDocumentId(ringtoneUri);
                                String[] split = docId.split(":");
                                String type = split[0];
                                Uri contentUri = null;
                                if ("audio".equals(type)) {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }
                                String selection = "_id=?";
                                String[] selectionArgs = new String[]{split[1]};
                                path = AlarmPlayer.queryDataPath(SettingsDefaultAlarmClock.this, contentUri, selection, selectionArgs);
                            } else {
                                path = AlarmPlayer.getRingtoneTitle(SettingsDefaultAlarmClock.this, ringtoneUri.toString());
                            }
                        } else if ("content".equalsIgnoreCase(ringtoneUri.getScheme())) {
                            path = AlarmPlayer.queryDataPath(SettingsDefaultAlarmClock.this, ringtoneUri, null, null);
                        } else if ("file".equalsIgnoreCase(ringtoneUri.getScheme())) {
                            path = ringtoneUri.getPath();
                        } else {
                            path = AlarmPlayer.getRingtoneTitle(SettingsDefaultAlarmClock.this, ringtoneUri.toString());
                        }
                    } catch (Exception el) {
                        el.printStackTrace();
                    }
                    // The URI is saved even when no readable path was found, so the summary can
                    // end up blank while the choice is still stored.
                    editor.putString("alarm_clock_ringtone", ringtoneUriString);
                    editor.commit();
                    ringtonePreference.setSummary(path);
                }
            }
        }
    }

    // Maps a stored value to its position in the choice list: type 1 is early ring minutes, type 2 snooze count.
    public static int valueToPosition(int value, int type) {
        // Early ring minutes map as 0→0, 1→1, 3→2, 5→3 and 10→4. For example, 5 minutes selects
        // position 3, and any other value, such as 7, falls to position 5.
        if (type == 1) {
            switch (value) {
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
        } else if (type == 2) {
            // Snooze counts use the same steps, except that 10000 (the value onResume shows as
            // unlimited) takes position 4.
            switch (value) {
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
        // A type other than 1 or 2 always selects the first item.
        return 0;
    }

    /**
     * Reverses the snooze count table for positions 0–4. For example, position 2 gives 3 and
     * position 4 gives 10000, while position 5 or higher returns 0.
     */
    public static int positionToValue(SettingsDefaultAlarmClock clock, int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 10000;
            default:
                return 0;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the window and
        // preference views are created.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        ((Timers4MePlus) getApplicationContext()).registerActivity(this);
        // The lookups below depend on these keys existing in the inflated XML. A missing key
        // leaves its field null, and onResume would then throw when it sets that preference's
        // summary or check state.
        addPreferencesFromResource(R.xml.preference_default_alarm_clock);
        vibratePreference = (CheckBoxPreference) findPreference("AlarmIsVibrate");
        ringtonePreference = (PreferenceScreen) findPreference("Alarm_clock_ring_tone");
        ringtoneLengthPreference = (PreferenceScreen) findPreference("Alarm_clock_ringtoneLength");
        snoozeDurationPreference = (PreferenceScreen) findPreference("Alarm_clock_snooze_duration");
        earlyRingPreference = (PreferenceScreen) findPreference("alarm_clock_early_ring");
        snoozeCountPreference = (PreferenceScreen) findPreference("alarm_clock_snooze_count");
        fadeInPreference = (CheckBoxPreference) findPreference("set_clock_volume_fade_in");
        silentModePreference = (CheckBoxPreference) findPreference("Alarm_clock_AlarmInSlientMode");
        phoneCallPreference = (CheckBoxPreference) findPreference("Alarm_clock_Alarm_in_phone_call");
        ttsPreference = (CheckBoxPreference) findPreference("Alarm_clock_TtsService");
        flashLedPreference = (CheckBoxPreference) findPreference("Alarm_clock_flashLed");
        // Settings go to the shared "com.telmelio.timers4me" store, the same one that onResume and
        // the click handlers read and write.
        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        secretPrefs = getSharedPreferences("com.telmelio.timers4me_secret", 0);
        editor = prefs.edit();
        secretPrefs.edit();
        // Uri.parse of a plain word yields a URI whose string form is still "Default", and that
        // string is the fallback key value.
        defaultRingtoneUri = Uri.parse("Default");
        // From API 33 on, back gestures go through the invoked-callback dispatcher. On earlier
        // versions back reaches onBackPressed instead.
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokedCallback callback = new BackInvokedCallback(SettingsDefaultAlarmClock.this, 6);
            OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
            BackCallbacks.bindBackCallback(dispatcher, callback);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases whatever onResume acquired, so the two calls stay paired across each pause and
        // resume cycle.
        screenKeeper.release();
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A CheckBoxPreference toggles itself before this callback runs, so isChecked already
        // gives the new state. It is mirrored under a separate key ("alarm_clock_default_vibrate"
        // rather than the preference's own key), and onResume reads that key back.
        if (preference == vibratePreference) {
            editor.putBoolean("alarm_clock_default_vibrate", vibratePreference.isChecked());
            editor.commit();
        } else if (preference == ringtonePreference) {
            // Opens the ringtone picker with timerId 0, isTimerOrClock false and flag "alarm". The
            // answer comes back to onActivityResult.
            Intent intent = new Intent(this, SelectedRingtone.class);
            int timerId = 0;
            intent.putExtra("timerId", timerId);
            boolean isTimerOrClock = false;
            intent.putExtra("isTimerOrClock", isTimerOrClock);
            String str = "alarm";
            intent.putExtra("flag", str);
            // Request code 3333 is sent but not compared on return.
            startActivityForResult(intent, 3333);
        } else if (preference == ringtoneLengthPreference) {
            String str = "layout_inflater";
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(str);
            int layoutId = R.layout.alarm_duration_dialog;
            ViewGroup root = null;
            View dialogView = layoutInflater.inflate(layoutId, root);
            Activity activity = SettingsDefaultAlarmClock.this;
            Builder dialogBuilder = new Builder(activity);
            dialogBuilder.setView(dialogView);
            int resId = R.string.additional;
            dialogBuilder.setTitle(resId);
            Activity activity2 = SettingsDefaultAlarmClock.this;
            int durationTextViewId = R.id.Alarm_duration;
            TextView durationTextView = (TextView) dialogView.findViewById(durationTextViewId);
            int durationSeekBarId = R.id.alarm_length_duration;
            SeekBar durationSeekBar = (SeekBar) dialogView.findViewById(durationSeekBarId);
            // A missing or zero duration starts the seek bar at 60. For example, a stored 90
            // starts it at 90.
            int defaultAlarmDuration = 60;
            int alarmDuration = prefs.getInt("alarm_clock_alarm_duration", defaultAlarmDuration);
            if (alarmDuration == 0) {
                durationSeekBar.setProgress(defaultAlarmDuration);
            } else {
                durationSeekBar.setProgress(alarmDuration);
            }
            String durationLabel = activity2.getString(R.string.alarm_clock_alarm_duration);
            String durationUnit = " S";
            // The label is built from getProgress rather than from the stored value, so it shows
            // the value the seek bar actually accepted.
            String durationText = durationLabel + " " + durationSeekBar.getProgress() + durationUnit;
            durationTextView.setText(durationText);
            durationSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this, durationTextView, durationSeekBar, 1));
            int okButtonId = R.string.okay;
            // The OK listener receives the seek bar, because this method writes nothing itself.
            // Cancel has a null listener, so the dialog just closes and nothing is stored.
            dialogBuilder.setPositiveButton(okButtonId, new DialogClickListener2(this, 4, durationSeekBar));
            int cancelButtonId = R.string.cancel;
            dialogBuilder.setNegativeButton(cancelButtonId, null).create().show();
        } else if (preference == snoozeDurationPreference) {
            int defaultSnooze = 5;
            // The stored snooze minutes (default 5) are turned into a list index by SnoozeOption,
            // which preselects the current item.
            int snoozeTime = prefs.getInt("alarm_clock_snooze_time", defaultSnooze);
            int mapValue = SnoozeOption.getSnoozePosition(snoozeTime);
            Activity activity3 = SettingsDefaultAlarmClock.this;
            Builder dialogBuilder2 = new Builder(activity3);
            int snoozeDurationLabel = R.string.alarm_clock_snooze_duration;
            dialogBuilder2.setTitle(snoozeDurationLabel);
            // Listener mode 0 handles snooze duration; modes 1 and 2 below handle early ring and
            // snooze count.
            SettingsDefaultAlarmClockDialogListener clickListener = new SettingsDefaultAlarmClockDialogListener(this, 0);
            dialogBuilder2.setSingleChoiceItems(R.array.snoozeArrays, mapValue, clickListener);
            int cancelButtonId2 = R.string.cancel;
            dialogBuilder2.setNegativeButton(cancelButtonId2, null).show();
        } else if (preference == earlyRingPreference) {
            String earlyRingKey = "alarm_clock_early_ring";
            // Early ring is stored as a long number of seconds and shown in minutes. For example,
            // 300 seconds gives 5 minutes, which valueToPosition maps to position 3.
            long earlyRingPref = prefs.getLong(earlyRingKey, 0);
            int earlyRingMinutes = (int) earlyRingPref / 60;
            int earlyRingPosition = valueToPosition(earlyRingMinutes, 1);
            Activity activity4 = SettingsDefaultAlarmClock.this;
            Builder dialogBuilder3 = new Builder(activity4);
            int earlyRingLabel = R.string.alarm_clock_early_ring;
            String str2 = getString(earlyRingLabel);
            dialogBuilder3.setTitle(str2);
            SettingsDefaultAlarmClockDialogListener clickListener2 = new SettingsDefaultAlarmClockDialogListener(this, 1);
            dialogBuilder3.setSingleChoiceItems(R.array.earlyRingArrays, earlyRingPosition, clickListener2);
            int cancelButtonId3 = R.string.cancel;
            dialogBuilder3.setNegativeButton(cancelButtonId3, null).show();
        } else if (preference == snoozeCountPreference) {
            String snoozeCountKey = "alarm_clock_snooze_count";
            int defaultSnoozeCount = 10000;
            // When nothing is stored, the count defaults to 10000, which preselects position 4.
            int snoozeCountPref = prefs.getInt(snoozeCountKey, defaultSnoozeCount);
            int snoozeCountPosition = valueToPosition(snoozeCountPref, 2);
            Activity activity5 = SettingsDefaultAlarmClock.this;
            Builder dialogBuilder4 = new Builder(activity5);
            int snoozeCountLabel = R.string.alarm_clock_snooze_count;
            String str3 = getString(snoozeCountLabel);
            dialogBuilder4.setTitle(str3);
            SettingsDefaultAlarmClockDialogListener clickListener3 = new SettingsDefaultAlarmClockDialogListener(this, 2);
            dialogBuilder4.setSingleChoiceItems(R.array.snoozeCountArrays, snoozeCountPosition, clickListener3);
            int cancelButtonId4 = R.string.cancel;
            dialogBuilder4.setNegativeButton(cancelButtonId4, null).show();
        } else if (preference == fadeInPreference) {
            editor.putBoolean("clock_ring_fade_in", fadeInPreference.isChecked());
            editor.commit();
        } else if (preference == silentModePreference) {
            editor.putBoolean("alarm_clock_ring_in_silent_mode", silentModePreference.isChecked());
            editor.commit();
        } else if (preference == phoneCallPreference) {
            editor.putBoolean("alarm_clock_ring_in_phone_call", phoneCallPreference.isChecked());
            editor.commit();
        } else if (preference == ttsPreference) {
            editor.putBoolean("alarm_clock_ring_tts", ttsPreference.isChecked());
            editor.commit();
        } else if (preference == flashLedPreference) {
            editor.putBoolean("alarm_clock_ring_led", flashLedPreference.isChecked());
            editor.commit();
        }
        // Whichever branch ran, the base class still gets the click, so nested preference screens
        // keep working.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen-keeping lock is taken here and dropped in onPause, so it is held only while
        // this screen is visible.
        boolean keepScreenOn = prefs.getBoolean("keep_screen_on", true);
        if (keepScreenOn) {
            screenKeeper.acquire(this);
        }
        secretPrefs.getString("GoogleAccount", null);
        secretPrefs.getString("GooglePassword", null);
        boolean isDefaultVibrate = true;
        // Each check state is reloaded on every resume, so values changed elsewhere while the
        // screen was paused show up correctly.
        boolean vibrate = prefs.getBoolean("alarm_clock_default_vibrate", isDefaultVibrate);
        vibratePreference.setChecked(vibrate);
        String defaultRingtoneStr = defaultRingtoneUri.toString();
        String alarmRingtoneKey = "alarm_clock_ringtone";
        // If no ringtone is stored, the "Default" string is used. When getUriTitle throws for the
        // stored string, getRingtoneTitle is tried on the raw value instead.
        String ringtoneUriStr = prefs.getString(alarmRingtoneKey, defaultRingtoneStr);
        try {
            Uri ringtoneUri = Uri.parse(ringtoneUriStr);
            String ringtoneUriStr2 = AlarmPlayer.getUriTitle(this, ringtoneUri);
            ringtonePreference.setSummary(ringtoneUriStr2);
        } catch (Exception e) {
            String ringtoneTitle = AlarmPlayer.getRingtoneTitle(this, ringtoneUriStr);
            ringtonePreference.setSummary(ringtoneTitle);
        }
        String lengthKey = "alarm_clock_alarm_duration";
        int defaultDuration = 60;
        // The raw stored seconds are shown. Unlike the dialog, a stored 0 is displayed as "0 s"
        // and not replaced by 60.
        int lengthValue = prefs.getInt(lengthKey, defaultDuration);
        String str4 = lengthValue + " s";
        ringtoneLengthPreference.setSummary(str4);
        // The stored minutes go through the same position mapping as the dialog, and the label
        // comes from that position.
        int positionKey = prefs.getInt("alarm_clock_snooze_time", 5);
        int snoozePosition = SnoozeOption.getSnoozePosition(positionKey);
        String snoozeLabel = getString(SnoozeOption.getSnoozeTimeString(snoozePosition));
        snoozeDurationPreference.setSummary(snoozeLabel);
        long earlyRingSeconds = prefs.getLong("alarm_clock_early_ring", 0);
        // Integer division drops leftover seconds. For example, 90 seconds shows as 1 minute and
        // selects the one-minute-earlier label.
        int earlyRingMinutes = (int) (earlyRingSeconds / 60);
        prefs.getLong("timer_clock_early_ring", 0);
        if (earlyRingMinutes == 0) {
            int label = R.string.no_early_ring;
            String earlyRingNone = getString(label);
            earlyRingPreference.setSummary(earlyRingNone);
        } else if (earlyRingMinutes == 1) {
            int label2 = R.string.one_minute_earlier;
            String earlyRingOne = getString(label2);
            earlyRingPreference.setSummary(earlyRingOne);
        } else if (earlyRingMinutes == 3) {
            int label3 = R.string.alarm_Three_minutes;
            String earlyRingThree = getString(label3);
            earlyRingPreference.setSummary(earlyRingThree);
        } else if (earlyRingMinutes == 5) {
            int label4 = R.string.alarm_Five_minutes;
            String earlyRingFive = getString(label4);
            earlyRingPreference.setSummary(earlyRingFive);
        } else if (earlyRingMinutes == 10) {
            String prefix = getResources().getString(R.string.ten_minutes_earlier);
            earlyRingPreference.setSummary(prefix);
        } else {
            // Other minute values are split into hours and minutes. For example, 120 gives "2" +
            // hour label + "0" + minute label, and 7 gives "0" + hour label + "7" + minute label.
            int hours = earlyRingMinutes / 60;
            int minutes = earlyRingMinutes % 60;
            StringBuilder builder = new StringBuilder();
            builder.append(hours);
            String hourLabel = getString(R.string.hour);
            builder.append(hourLabel).append(minutes);
            int minuteLabelId = R.string.minute_exclamation;
            String minuteLabel = getString(minuteLabelId);
            builder.append(minuteLabel);
            String earlyRingMixed = builder.toString();
            earlyRingPreference.setSummary(earlyRingMixed);
        }
        int snoozeCountKey = prefs.getInt("alarm_clock_snooze_count", 10000);
        int defaultSnoozeCount = 10000;
        prefs.getInt("timer_clock_snooze_count", defaultSnoozeCount);
        // 10000 is treated as unlimited and 0 as none. Any other count is shown as the number
        // followed by the times label, for example "3 " plus that label.
        if (snoozeCountKey == 10000) {
            int unlimitedLabel = R.string.unlimited;
            String snoozeCountText = getString(unlimitedLabel);
            snoozeCountPreference.setSummary(snoozeCountText);
        } else if (snoozeCountKey == 0) {
            int noneLabel = R.string.none;
            String snoozeCountText2 = getString(noneLabel);
            snoozeCountPreference.setSummary(snoozeCountText2);
        } else {
            StringBuilder builder2 = new StringBuilder();
            builder2.append(snoozeCountKey).append(" ");
            int timesLabelId = R.string.times;
            String timesLabel = getString(timesLabelId);
            builder2.append(timesLabel);
            String snoozeCountMixed = builder2.toString();
            snoozeCountPreference.setSummary(snoozeCountMixed);
        }
        // The remaining four checkboxes default to checked when unset, and they read the same keys
        // that onPreferenceTreeClick writes.
        String fadeInKey = "clock_ring_fade_in";
        boolean isDefaultFadeIn = true;
        boolean fadeInChecked = prefs.getBoolean(fadeInKey, isDefaultFadeIn);
        fadeInPreference.setChecked(fadeInChecked);
        String silentKey = "alarm_clock_ring_in_silent_mode";
        boolean isDefaultSilentMode = true;
        boolean silentChecked = prefs.getBoolean(silentKey, isDefaultSilentMode);
        silentModePreference.setChecked(silentChecked);
        String phoneCallKey = "alarm_clock_ring_in_phone_call";
        boolean isDefaultPhoneCall = true;
        boolean phoneCallChecked = prefs.getBoolean(phoneCallKey, isDefaultPhoneCall);
        phoneCallPreference.setChecked(phoneCallChecked);
        String ttsKey = "alarm_clock_ring_tts";
        boolean isDefaultTts = true;
        boolean ttsChecked = prefs.getBoolean(ttsKey, isDefaultTts);
        ttsPreference.setChecked(ttsChecked);
        String ledKey = "alarm_clock_ring_led";
        boolean isDefaultLed = true;
        boolean ledChecked = prefs.getBoolean(ledKey, isDefaultLed);
        flashLedPreference.setChecked(ledChecked);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onBackPressed() {
        // Finishes without calling super. This is the back path on versions before API 33, where
        // no invoked callback is registered.
        finish();
    }

    @Override
    public final void setContentView(int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // A throwaway LinearLayout is passed as parent with attachToRoot false, so the root's
        // layout params are resolved without attaching it anywhere.
        ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.common_layout, new LinearLayout(this), false);
        // The toolbar field is set only here, so it stays null until this method has run.
        SettingsDefaultAlarmClock.this.toolbar = (Toolbar) contentView.findViewById(R.id.common_tool_bar);
        Toolbar toolbar = this.toolbar;
        SettingsDefaultAlarmClock activity = SettingsDefaultAlarmClock.this;
        OnClickListener backClickListener = new ClickActionListener(activity, 3);
        toolbar.setNavigationOnClickListener(backClickListener);
        String backTitle = getResources().getString(R.string.back_home);
        toolbar.setTitle(backTitle);
        int titleColorId = R.color.common_toolbar_text_color_dark;
        int titleColor = ContextCompat.getColor(getApplicationContext(), titleColorId);
        toolbar.setTitleTextColor(titleColor);
        // The theme flag chooses one colour resource, dark or white, for both the toolbar
        // background and the status bar, so the two always match.
        boolean isDarkTheme = ThemeColors.isDarkTheme;
        if (isDarkTheme) {
            int bgColorId = R.color.common_toolbar_bg_color_dark;
            int bgColor = ContextCompat.getColor(getApplicationContext(), bgColorId);
            toolbar.setBackgroundColor(bgColor);
            int statusBarColorId = R.color.common_toolbar_bg_color_dark;
            int statusBarColor = getResources().getColor(statusBarColorId);
            boolean isDark = true;
            StatusBarHelper.setStatusBarStyle(statusBarColor, this, isDark);
        } else {
            int bgColorId = R.color.common_toolbar_bg_color_white;
            int bgColor = ContextCompat.getColor(getApplicationContext(), bgColorId);
            toolbar.setBackgroundColor(bgColor);
            int statusBarColorId = R.color.common_toolbar_bg_color_white;
            int statusBarColor = getResources().getColor(statusBarColorId);
            boolean isDark = false;
            StatusBarHelper.setStatusBarStyle(statusBarColor, this, isDark);
        }
        int contentViewId = R.id.common_content;
        ViewGroup contentParent = (ViewGroup) contentView.findViewById(contentViewId);
        LayoutInflater inflater = LayoutInflater.from(this);
        boolean attachToRoot = true;
        // attachToRoot true adds the requested layout straight into the common_content container.
        inflater.inflate(layoutId, contentParent, attachToRoot);
        Window window = getWindow();
        // The wrapper is handed to the window directly, replacing any earlier content with the
        // toolbar and nested layout together.
        window.setContentView(contentView);
    }
}
