/*
 * Click handling for many settings and editor dialogs, dispatched on kind. Each branch casts
 * context and data to the screen and widget it expects, reads the dialog's widget, updates a
 * preference summary, and stores the value in SharedPreferences, in a screen field or in the
 * database. Duration branches fall back to 60 seconds when the seek bar is at 0. Picker branches
 * build a count from tens and ones digits, and time branches convert hours and minutes to seconds.
 * The last two branches open a store page or a share chooser.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import app.alarm.Alarm;
import app.alarm.AlarmColumns;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmUtils;
import com.google.android.gms.internal.ads.ShareLauncher;
import com.google.android.gms.internal.ads.ShareRequest;
import app.util.SqlUtils;

import com.codetroopers.betterpickers.customnumberpicker.CustomNumberPicker;
import com.codetroopers.betterpickers.customtimepicker.CustomTimePicker;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmClock;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.AlarmRingSetting;
import com.telmelio.timers4meplus.activity.Preferences;
import com.telmelio.timers4meplus.activity.SettingsDefaultAlarmClock;
import com.telmelio.timers4meplus.activity.SettingsDefaultTimer;
import com.telmelio.timers4meplus.activity.StopWatch;
import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerEditAdvanced;
import com.telmelio.timers4meplus.activity.TimerEditRingTone;

public final class DialogClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    public final Object context;
    public final Object data;
    public final int kind;

    /**
     * The first argument is stored as context and the third as data.
     */
    public DialogClickListener2(Object obj, int i, Object obj1)
    {
        kind = i;
        context = obj;
        data = obj1;
    }

    /**
     * The boolean is never read and only tells this overload apart. Here the first argument
     * becomes data and the second becomes context, the reverse of the other constructor.
     */
    public DialogClickListener2(Object obj, Object obj1, int i, boolean flag)
    {
        kind = i;
        data = obj;
        context = obj1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Fallback duration in seconds when a seek bar is left at zero
        int duration = 60;
        // kind is fixed at construction. Only case 0 reads i, the index of the clicked list item.
        switch (kind)
        {
        case 0:
        {
            // Preset early ring times, in seconds; the last item opens a custom picker
            Alarm alarm = (Alarm) data;
            AlarmClock alarmclock = (AlarmClock) context;
            // Items 0 to 4 map to 0, 60, 180, 300 and 600 seconds before the alarm. Each value is
            // written to the alarm row and followed by updateNextAlert so that the pending alert
            // moves.
            if(i == 0)
            {
                alarm.extraTwo = 0L;
                ContentValues contentvalues = AlarmUtils.toContentValues(alarm);
                alarmclock.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), contentvalues, null, null);
                AlarmUtils.updateNextAlert(alarmclock);
            } else
            if(i == 1)
            {
                alarm.extraTwo = 60L;
                ContentValues contentvalues1 = AlarmUtils.toContentValues(alarm);
                alarmclock.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), contentvalues1, null, null);
                AlarmUtils.updateNextAlert(alarmclock);
            } else
            if(i == 2)
            {
                alarm.extraTwo = 180L;
                ContentValues contentvalues2 = AlarmUtils.toContentValues(alarm);
                alarmclock.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), contentvalues2, null, null);
                AlarmUtils.updateNextAlert(alarmclock);
            } else
            if(i == 3)
            {
                alarm.extraTwo = 300L;
                ContentValues contentvalues3 = AlarmUtils.toContentValues(alarm);
                alarmclock.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), contentvalues3, null, null);
                AlarmUtils.updateNextAlert(alarmclock);
            } else
            if(i == 4)
            {
                alarm.extraTwo = 600L;
                ContentValues contentvalues4 = AlarmUtils.toContentValues(alarm);
                alarmclock.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id), contentvalues4, null, null);
                AlarmUtils.updateNextAlert(alarmclock);
            } else
            if(i == 5)
            {
                // Item 5 sets Preferences.ISEARLYRING in the shared file, then shows an hour and
                // minute picker inflated into the screen's tp_layout, then clears the flag. The
                // picker's OK button is handled by ActionClickListener kind 0 with this same
                // alarm.
                SharedPreferences.Editor editor = (alarmclock.sharedPrefs = alarmclock.getSharedPreferences("com.telmelio.timers4me", 0)).edit();
                String key = Preferences.ISEARLYRING;
                editor.putBoolean(key, true);
                editor.commit();
                View view = alarmclock.getLayoutInflater().inflate(R.layout.early_ring_custom_timer_picker, (ViewGroup)alarmclock.getWindow().findViewById(R.id.tp_layout));
                CustomTimePicker customtimepicker = (CustomTimePicker)view.findViewById(R.id.timePicker);
                (new AlertDialog.Builder(alarmclock)).setView(view).setPositiveButton(alarmclock.getString(R.string.ok), new ActionClickListener(alarmclock, customtimepicker, alarm, 0)).setNegativeButton(alarmclock.getString(R.string.cancel), null).show();
                SharedPreferences.Editor editor2 = (alarmclock.sharedPrefs = alarmclock.getSharedPreferences("com.telmelio.timers4me", 0)).edit();
                editor2.putBoolean(key, false);
                editor2.commit();
            }
            // The list dialog is cancelled for every item, including indexes above 5, which change
            // nothing.
            dialoginterface.cancel();
            return;
        }
        case 1:
        {
            // Example: progress 45 gives the summary 45 S, and progress 0 keeps the default of 60.
            // The value is only kept in the screen's duration field and is not committed here.
            int progress = ((SeekBar)data).getProgress();
            if(progress != 0)
            {
                duration = progress;
            }
            AlarmRingSetting setting = (AlarmRingSetting)context;
            setting.durationPref.setSummary(duration + " S");
            setting.duration = duration;
            return;
        }
        case 2:
        {
            // The laps are serialized into savedLog before the title is read, so the stored log
            // matches the current laps.
            TimerLogFragment stopwatch = (TimerLogFragment)context;
            stopwatch.savedLog = StopWatch.serializeLaps(stopwatch.laps);
            String s = ((EditText)data).getText().toString();
            // An empty title keeps the fragment's previous logTitle.
            if(!TextUtils.isEmpty(s))
            {
                stopwatch.logTitle = s;
            }
            AlarmDatabase database = stopwatch.application.database;
            int selectedId = stopwatch.selectedId;
            String logTitle = stopwatch.logTitle;
            String savedLog = stopwatch.savedLog;
            ContentValues values = new ContentValues();
            values.put("timerlabel", logTitle);
            values.put("other2", savedLog);
            // Only the title and serialized log columns of the TimerLog row whose _id matches
            // selectedId are updated. The list is then refreshed and the log dialog shown again,
            // in that order.
            database.db.update("TimerLog", values, SqlUtils.concat("_id=", selectedId), null);
            stopwatch.refreshList();
            stopwatch.showLogDialog();
            return;
        }
        case 3:
        {
            CustomNumberPicker picker = (CustomNumberPicker)data;
            int tens = picker.getNumberTens();
            int ones = picker.getNumberOnes();
            picker.b(tens, ones);
            // Example: tens 1 and ones 5 give 1 * 10 + 5 = 15.
            int count = tens * 10 + ones;
            SettingsDefaultAlarmClock settings = (SettingsDefaultAlarmClock)context;
            // A count of 0 is saved as no repeat.
            if(count == 0)
            {
                String summary = settings.getString(R.string.no_snooze);
                settings.snoozeCountPreference.setSummary(summary);
            } else
            {
                // The summary is the count followed by the localized times text.
                String summary = SqlUtils.builderOf(count).append(settings.getString(R.string.times)).toString();
                settings.snoozeCountPreference.setSummary(summary);
            }
            settings.editor.putInt("alarm_clock_snooze_count", count);
            // commit writes synchronously, so the value is stored before onClick returns.
            settings.editor.commit();
            return;
        }
        case 4:
        {
            int progress = ((SeekBar)data).getProgress();
            if(progress != 0)
            {
                duration = progress;
            }
            SettingsDefaultAlarmClock settings = (SettingsDefaultAlarmClock)context;
            settings.ringtoneLengthPreference.setSummary(duration + " S");
            // The duration rule is the same as in case 1, but here the value is persisted under
            // alarm_clock_alarm_duration.
            settings.editor.putInt("alarm_clock_alarm_duration", duration);
            settings.editor.commit();
            return;
        }
        case 5:
        {
            CustomTimePicker picker = (CustomTimePicker)data;
            int hours = picker.getHours();
            int minutes = picker.getMinutes();
            // Example: 2 h 15 min gives 60 * 15 + 2 * 3600 = 8100 seconds. A total of zero shows
            // the on_time text. Otherwise the summary is the hours, the h text, a space, the
            // minutes and the m text.
            int seconds = 60 * minutes + hours * 3600;
            SettingsDefaultAlarmClock settings = (SettingsDefaultAlarmClock)context;
            String summary = seconds != 0
                    ? SqlUtils.builderOf(hours).append(settings.getString(R.string.h)).append(" ").append(minutes)
                    .append(settings.getString(R.string.m)).toString() : settings.getString(R.string.on_time);
            settings.earlyRingPreference.setSummary(summary);
            // Although computed as an int, the value is stored as a long.
            settings.editor.putLong("alarm_clock_early_ring", seconds);
            settings.editor.commit();
            return;
        }
        case 6:
        {
            int progress = ((SeekBar)data).getProgress();
            if(progress != 0)
            {
                duration = progress;
            }
            SettingsDefaultTimer settings = (SettingsDefaultTimer)context;
            settings.ringtoneLengthPref.setSummary(duration + " S");
            // Timer defaults have their own editor and the ringtone_duration key.
            settings.prefsEditor.putInt("ringtone_duration", duration);
            settings.prefsEditor.commit();
            return;
        }
        case 7:
        {
            CustomTimePicker picker = (CustomTimePicker)data;
            int hours = picker.getHours();
            int minutes = picker.getMinutes();
            // This is the same conversion as case 5, with the value stored under
            // timer_clock_early_ring.
            int seconds = 60 * minutes + hours * 3600;
            SettingsDefaultTimer settings = (SettingsDefaultTimer)context;
            String summary = seconds != 0
                    ? SqlUtils.builderOf(hours).append(settings.getString(R.string.h)).append(" ").append(minutes)
                    .append(settings.getString(R.string.m)).toString() : settings.getString(R.string.on_time);
            settings.earlyRingPref.setSummary(summary);
            settings.prefsEditor.putLong("timer_clock_early_ring", seconds);
            settings.prefsEditor.commit();
            return;
        }
        case 8:
        {
            CustomNumberPicker picker = (CustomNumberPicker)data;
            int tens = picker.getNumberTens();
            int ones = picker.getNumberOnes();
            picker.b(tens, ones);
            int count = tens * 10 + ones;
            SettingsDefaultTimer settings = (SettingsDefaultTimer)context;
            if(count == 0)
            {
                String summary = settings.getString(R.string.no_snooze);
                settings.snoozeCountPref.setSummary(summary);
            } else
            {
                String summary = SqlUtils.builderOf(count).append(settings.getString(R.string.times)).toString();
                settings.snoozeCountPref.setSummary(summary);
                settings.prefsEditor.putInt("timer_clock_snooze_count", count);
                settings.prefsEditor.commit();
            }
            return;
        }
        case 9:
        {
            // The dialog is cancelled first. The entered text, even when empty, becomes both the
            // timer description and the summary.
            dialoginterface.cancel();
            String s = ((EditText)data).getText().toString();
            TimerEdit edit = (TimerEdit)context;
            edit.timer.timerDescription = s;
            edit.descriptionPref.setSummary(s);
            return;
        }
        case 10:
        {
            CustomNumberPicker picker = (CustomNumberPicker)data;
            int tens = picker.getNumberTens();
            int ones = picker.getNumberOnes();
            picker.b(tens, ones);
            int count = tens * 10 + ones;
            TimerEdit edit = (TimerEdit)context;
            edit.timer.repeatTimes = count;
            // Counts 0 and 1 both show the no_snooze text. Any larger count also sets taskTimer to
            // 1; for example, 3 shows the repeat_count text, a colon and 3.
            if(count != 1 && count != 0)
            {
                edit.timer.taskTimer = 1;
                edit.repeatPref.setSummary(edit.getString(R.string.repeat_count) + ":" + count);
            } else
            {
                edit.repeatPref.setSummary(edit.getString(R.string.no_snooze));
            }
            // notifyDataSetChanged redraws the settings list so that the new summary appears.
            edit.settingsAdapter.notifyDataSetChanged();
            return;
        }
        case 11:
        {
            CustomNumberPicker picker = (CustomNumberPicker)data;
            int tens = picker.getNumberTens();
            int ones = picker.getNumberOnes();
            picker.b(tens, ones);
            int count = tens * 10 + ones;
            TimerEditAdvanced advanced = (TimerEditAdvanced)context;
            // The count is kept only in the screen's snoozeCount field. A count of 0 shows the
            // no_snooze text, and any other count shows the count plus the times text.
            advanced.snoozeCount = count;
            if(count == 0)
            {
                advanced.snoozeCountScreen.setSummary(advanced.getString(R.string.no_snooze));
            } else
            {
                advanced.snoozeCountScreen.setSummary(SqlUtils.builderOf(count).append(advanced.getString(R.string.times)).toString());
            }
            advanced.adapter.notifyDataSetChanged();
            return;
        }
        case 12:
        {
            int progress = ((SeekBar)data).getProgress();
            if(progress != 0)
            {
                duration = progress;
            }
            TimerEditRingTone tone = (TimerEditRingTone)context;
            // This uses the same seek bar fallback of 60 seconds and keeps the value in the
            // screen's ringToneDuration field.
            tone.ringToneDuration = duration;
            tone.ringDurationPref.setSummary(duration + " S");
            tone.adapter.notifyDataSetChanged();
            return;
        }
        case 13:
        {
            // Opens the store page and stops asking again
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.telmelio.timers4me"));
            ((AlarmList)data).startActivity(intent);
            // In this branch context is a SharedPreferences editor and data is the AlarmList
            // activity that starts the view intent.
            SharedPreferences.Editor editor = (SharedPreferences.Editor)context;
            editor.putBoolean("dontshowagain", true);
            editor.commit();
            dialoginterface.dismiss();
            return;
        }
        default:
        {
            // context holds the text to share. The chooser wraps a plain-text send intent, and
            // ShareLauncher.launch starts it from the request's activity.
            ShareRequest request = (ShareRequest)data;
            Intent intent = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain")
                    .putExtra("android.intent.extra.TEXT", (String)context), "Share via");
            ShareLauncher.launch(request.activity, intent);
            return;
        }
        }
    }
}
