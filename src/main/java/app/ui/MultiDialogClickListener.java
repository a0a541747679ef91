/*
 * Routes one dialog confirm action to one of several settings screens, chosen by kind. owner and
 * extra are cast to the types that case expects, so a wrong pairing fails with ClassCastException
 * when the button is pressed. Each case reads a picker, seek bar or text field from extra, writes
 * the value into the owner's fields or preferences, and refreshes the summary or list that shows
 * it. The default case passes extra to BackupManager.restoreData().
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import app.alarm.AlarmDatabase;
import app.alarm.AlarmDatabaseHelper;
import app.alarm.AlarmManagerHelper;
import app.alarm.BackupManager;
import app.profile.ProfileList;
import app.timer.DateTimeFormats;
import app.util.SqlUtils;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.SettingGeneral;
import com.telmelio.timers4meplus.activity.SettingProfile;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class MultiDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * 0 sets the snooze count, 1 sets the alarm edit time, 2 sets the list time, 3 sets the
     * fade-in seconds, 4 sets the TTS volume, 5 adds a profile, and any other value restores data.
     */
    public final int kind;
    public final Object owner;
    public final Object extra;

    public MultiDialogClickListener(Object owner, int kind, Object extra)
    {
        this.kind = kind;

        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface d, int w)
    {
        Object owner = this.owner;
        Object extra = this.extra;

        int REQUEST_TIME;

        switch (kind)
        {
            case 0:
                REQUEST_TIME = AlarmAdvancedSetting.DISMISS_MODE;

                AlarmAdvancedSetting algo =
                    (AlarmAdvancedSetting) owner;

                algo.getClass();

                CustomNumberPicker picker =
                    (CustomNumberPicker) extra;

                int tens = picker.getNumberTens();
                int ones = picker.getNumberOnes();

                picker.b(tens, ones);

                // The picker gives two digits, so tens 1 and ones 5 give 15 snoozes, and the
                // highest possible count is 99.
                int val = (tens * 10) + ones;
                algo.snoozeCount = val;

                StringBuilder buffer;

                // Zero gets its own no-snooze text, while 15 shows as "15" followed by the times
                // string.
                if (val == 0)
                {
                    algo.snoozeCountStr =
                        algo.getString(R.string.no_snooze);

                    algo.snoozeCountPref.setSummary(algo.snoozeCountStr);
                } else
                {
                    buffer =
                        new StringBuilder()
                        .append(algo.snoozeCount)
                        .append(algo.getString(R.string.times));

                    algo.snoozeCountStr = buffer.toString();
                    algo.snoozeCountPref.setSummary(algo.snoozeCountStr);
                }

                // The summary only shows on screen once the adapter is notified.
                algo.adapter.notifyDataSetChanged();

                return;

            case 1:
                REQUEST_TIME = AlarmClockEdit.TimePickerDialogFragment.DEFAULT_MODE;

                AlarmClockEdit activity =
                    (AlarmClockEdit) ((AlarmClockEdit.TimePickerDialogFragment) owner).getActivity();

                // getActivity() is null once the fragment has been detached, and in that case the
                // chosen time is dropped.
                if (activity != null)
                {
                    CustomTimePicker picker_ =
                        (CustomTimePicker) extra;

                    activity.hour = picker_.getHours();
                    activity.minute = picker_.getMinutes();

                    activity.refreshTimeText();
                }

                return;

            case 2:
                boolean isFullscreenTimer = AlarmList.isFullscreenTimer;

                AlarmList activity_ =
                    (AlarmList) owner;

                activity_.getClass();

                CustomTimePicker picker__ =
                    (CustomTimePicker) extra;

                int hours = picker__.getHours();
                int minutes = picker__.getMinutes();

                String[] databaseNames = Timers4MePlus.databaseNames;

                // The static prefs field is pointed again at the private "com.telmelio.timers4me"
                // file (mode 0) before it is used, so the write goes to that file.
                AlarmList.prefs =
                    activity_.getSharedPreferences("com.telmelio.timers4me", 0);

                SharedPreferences.Editor editor =
                    (SharedPreferences.Editor) AlarmList.prefs.edit();

                editor.putInt("hours", hours);
                editor.putInt("minutes", minutes);

                editor.apply();

                Calendar calendar =
                    Calendar.getInstance();

                // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The date stays today,
                // because the Date is only used to format the time on the button.
                calendar.set(11, hours);
                calendar.set(12, minutes);
                calendar.set(13, 0);

                Date time =
                    calendar.getTime();

                // If "time_format" has never been saved, the 24-hour format is used.
                AlarmList.use24HourFormat =
                    AlarmList.prefs.getBoolean("time_format", true);

                activity_.timeButton.setText(
                        DateTimeFormats.formatShortTime(
                                AlarmList.use24HourFormat,
                                time));

                return;

            case 3:
                REQUEST_TIME = SettingGeneral.DEFAULT_VALUE;

                SettingGeneral general =
                    (SettingGeneral) owner;

                general.getClass();

                CustomNumberPicker picker___ =
                    (CustomNumberPicker) extra;

                int seconds1 = picker___.getNumberTens();
                int seconds2 = picker___.getNumberOnes();

                picker___.b(seconds1, seconds2);

                // Tens 3 and ones 0 give 30 seconds, which shows as "30" followed by the seconds
                // string.
                int totalSeconds = (seconds1 * 10) + seconds2;

                String summary = SqlUtils.builderOf(totalSeconds)
                    .append(general.getString(R.string.s))
                    .toString();

                general.soundFadeInPreference.setSummary(summary);

                general.prefsEditor.putInt("sound_fade_in_seconds", totalSeconds);
                // commit() writes at once and blocks, so the value is on disk before the dialog
                // closes.
                general.prefsEditor.commit();

                return;

            case 4:
                REQUEST_TIME = SettingGeneral.DEFAULT_VALUE;

                SettingGeneral settings =
                    (SettingGeneral) owner;

                SeekBar seekBar =
                    (SeekBar) extra;

                // Progress 75 gives 0.75. Values outside 0 to 100 are clamped, so progress 150
                // becomes 1.0 and shows as 100%.
                float volume = Math.max(0.0f, Math.min(1.0f, (float) seekBar.getProgress() / 100.0f));
                // The mode is set to "custom" with every save, so picking a volume here always
                // switches to a custom volume.
                settings.prefsEditor.putString("alarm_clock_tts_volume_mode", "custom");
                settings.prefsEditor.putFloat("alarm_clock_tts_volume_percent", volume);
                settings.prefsEditor.commit();

                Preference ttsPreference = settings.ttsVolumePreference;
                // The preference may not have been created, so its summary is only updated when it
                // exists.
                if (ttsPreference != null) {
                    ttsPreference.setSummary(settings.getString(R.string.tts_volume_custom_summary) + " • " + (int) (volume * 100.0f) + "%");
                }

                return;

            case 5:
                REQUEST_TIME = SettingProfile.DEFAULT_VALUE;

                SettingProfile profile =
                    (SettingProfile) owner;

                profile.getClass();

                View dialogView = (View) extra;
                EditText nameInput = (EditText) dialogView.findViewById(R.id.nameinput);

                String name = String.valueOf(nameInput.getText());
                if (!TextUtils.isEmpty(name)) {
                    // Only leading ' ' characters are removed, so "  Work" becomes "Work" while
                    // trailing spaces and tabs stay. A name made only of spaces becomes "" and is
                    // rejected below.
                    char[] chars = name.toCharArray();
                    int length = name.length();
                    int start = 0;

                    while (true) {
                        if (start >= length || chars[start] != ' ') {
                            break;
                        }

                        start++;
                    }

                    if (start != 0) {
                        if (start >= length) {
                            name = "";
                        } else {
                            name = name.substring(start, length);
                        }
                    }
                }

                // The check against existing names is exact and case-sensitive, so "work" and
                // "Work" count as two different profiles.
                if (name != null && name.length() > 0 && !profile.profileNames.contains(name)) {
                    ProfileList profileList = profile.adapter;
                    // The row is added before the database work, so its position, size minus 1, is
                    // the index used both for the database name and for removing the row if
                    // something fails.
                    profileList.items.add(name);
                    int size = profileList.items.size();
                    profileList.notifyItemRangeInserted(size, 1);
                    profileList.notifyDataSetChanged();
                    int index = profile.adapter.items.size() - 1;
                    try {
                        AlarmDatabase database = profile.app.database;
                        SettingProfile profileContext = profile.context;
                        database.getClass();
                        // The new profile's database is opened at version 34 with the name at
                        // databaseNames[index], and getWritableDatabase() creates it. If index is
                        // past the end of that array, the exception is caught below and the row is
                        // removed.
                        AlarmDatabaseHelper helper = new AlarmDatabaseHelper(profileContext, Timers4MePlus.databaseNames[index], null, 34);
                        helper.getWritableDatabase();
                        profile.exportBackup(index);
                        SharedPreferences profilePrefs = profile.preferences;
                        SettingProfile prefsContext = profile.context;
                        SharedPreferences.Editor profileEditor = profilePrefs.edit();
                        ArrayList names = SettingProfile.getProfileNameList(prefsContext, profilePrefs);
                        names.add(name);
                        int count = names.size();
                        StringBuilder joined = new StringBuilder();
                        // The saved list is joined with "#": existing ["A", "B"] plus "C" is
                        // stored as "A#B#C", so a profile name that contains "#" would be split
                        // when the list is read back.
                        for (int i = 0; i < count; i++) {
                            joined.append((String) names.get(i));
                            if (i != names.size() - 1) {
                                joined.append("#");
                            }
                        }

                        String[] profileDatabaseNames = Timers4MePlus.databaseNames;
                        profileEditor.putString("profile_name", joined.toString());
                        profileEditor.apply();
                    } catch (Exception e) {
                        // If the profile cannot be created or saved, its list row is removed again
                        // and a failure toast is shown.
                        ProfileList revertList = profile.adapter;
                        revertList.items.remove(index);
                        revertList.notifyItemRangeRemoved(index, 1);
                        revertList.notifyDataSetChanged();
                        Toast.makeText(profile.context, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On an empty or duplicate name the field is cleared, the toast is shown, and
                    // setDialogShowing is given the dialog and 1.
                    nameInput.setText(null);
                    Toast.makeText(profile.context, "内容为空或者已经存在", Toast.LENGTH_SHORT).show();
                    SettingProfile.setDialogShowing(d, 1);
                }

                return;

            default:
                AlarmManagerHelper restoreTask =
                    (AlarmManagerHelper) extra;

                BackupManager backupManager =
                    (BackupManager) owner;

                backupManager.getClass();

                try
                {
                    backupManager.restoreData(restoreTask);
                } catch (FileNotFoundException fileNotFound)
                {
                    // FileNotFoundException is checked, and onClick cannot declare it, so it is
                    // wrapped in an unchecked exception that travels up through the click handler.
                    throw new RuntimeException(fileNotFound);
                }

                break;
        }
    }
}
