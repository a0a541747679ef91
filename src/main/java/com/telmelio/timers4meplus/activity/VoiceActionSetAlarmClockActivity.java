/*
 * Handles a voice "set alarm" request and exits without showing any screen of its own. It reads
 * hour, minutes and weekdays from the intent and turns the days into a bit mask. It then reuses a
 * disabled, unsnoozed alarm that carries the alarm-clock label, or adds a new one, filling it from
 * the "alarm_clock_*" preferences. A toast shows how long until the alarm rings. Between onStart
 * and onStop it reports a view action to the App Indexing API through a GoogleApiClient built in
 * onCreate.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.AlarmColumns;
import app.alarm.AlarmUtils;
import app.alarm.Alarm;
import app.alarm.DaysOfWeek;

import app.timer.Category;

import app.prefs.CommonUtils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.ArrayList;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

public class VoiceActionSetAlarmClockActivity extends Activity {

    public int hour;
    public int minute;
    /**
     * Replaced in onCreate by the intent's days extra, which can be null.
     */
    public ArrayList days = new ArrayList();
    public SharedPreferences preferences;
    public Timers4MePlus app;

    public String alarmMessage;
    public int volume;
    public long alarmDuration;
    public boolean ringInSilentMode;
    public boolean ringInPhoneCall;
    public boolean ringTts;
    public boolean fadeIn;
    public boolean ringLed;
    public long earlyRing;
    public int snoozeCount;
    public long snoozeTime;
    public boolean vibrate;
    public int dayMask;
    public int alarmId;
    public final int alarmType = Category.ALARM.getValue();

    public GoogleApiClient client;


    /**
     * Name and description of the indexed action
     */
    public String actionName;
    public String actionDescription;

    /**
     * Web address reported with the indexed action.
     */
    public static final Uri APP_URI =
            Uri.parse("http://timer-app.example");

    /**
     * Builds the view action reported to the indexing API.
     */
    public final Action buildViewAction() {
        // Builds an Action bundle: a properties bundle with name, optional description and url,
        // wrapped with a view-action type and a completed status. Preconditions.checkNotNull
        // throws NullPointerException, so actionName must be set first, which onCreate does before
        // onStart runs.
        Bundle properties = new Bundle();
        Preconditions.checkNotNull(actionName);
        properties.putString("name", actionName);

        if (actionDescription != null) {
            properties.putString("description", actionDescription);
        }

        Preconditions.checkNotNull(APP_URI);
        String uri = APP_URI.toString();
        if (uri != null) {
            properties.putString("url", uri);
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", "http://schema.org/ViewAction");
        bundle.putParcelable("object", properties);
        // Mark the action as completed.
        bundle.putString("actionStatus", "http://schema.org/CompletedActionStatus");

        // These checks throw with the given messages if an entry is missing. Since the object,
        // type, name and url were all put above, they pass whenever actionName is non-null.
        Preconditions.checkNotNull(bundle.get("object"), "setObject is required before calling build().");
        Preconditions.checkNotNull(bundle.get("type"), "setType is required before calling build().");

        Bundle bundle2 = (Bundle) bundle.getParcelable("object");
        if (bundle2 != null) {
            Preconditions.checkNotNull(bundle2.get("name"),
                    "Must call setObject() with a valid name. Example: setObject(new Thing.Builder().setName(name).setUrl(url))");
            Preconditions.checkNotNull(bundle2.get("url"),
                    "Must call setObject() with a valid app URI. Example: setObject(new Thing.Builder().setName(name).setUrl(url))");
        }

        return new Action(bundle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Integer.MAX_VALUE marks a missing hour, while missing minutes default to 0.
        hour = intent.getIntExtra("android.intent.extra.alarm.HOUR", Integer.MAX_VALUE);
        minute = intent.getIntExtra("android.intent.extra.alarm.MINUTES", 0);
        days = intent.getIntegerArrayListExtra("android.intent.extra.alarm.DAYS");
        alarmMessage =getString(R.string.alarm_clock);

        // Without an hour nothing is saved; the activity closes at once.
        if(hour == Integer.MAX_VALUE){
            finish();
            return;
        }

        // convert the requested week days into a day bit mask
        ArrayList arrayList = days;
        int i = 0;
        int mask = 0;
        if (!(arrayList == null || arrayList.size() <= 0)) {
            while (i < arrayList.size()) {
                int bit;
                // The intent's days use Calendar numbering (Sunday 1 to Saturday 7). Monday to
                // Saturday map to bits 1 to 32 and Sunday to 64; unknown values add 0. For
                // example, [2, 4, 6] gives 1 + 4 + 16 = 21.
                switch (((Integer) arrayList.get(i)).intValue()) {
                    case 1:
                        bit = 64;
                        break;
                    case 2:
                        bit = 1;
                        break;
                    case 3:
                        bit = 2;
                        break;
                    case 4:
                        bit = 4;
                        break;
                    case 5:
                        bit = 8;
                        break;
                    case 6:
                        bit = 16;
                        break;
                    case 7:
                        bit = 32;
                        break;
                    default:
                        bit = 0;
                        break;
                }
                mask += bit;
                i++;
            }
            i = mask;
        }
        // A null or empty list leaves i at 0, so the mask is 0.
        dayMask = i;


      // The client built here is connected and disconnected in onStart and onStop.
      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
      builder.addApi(AppIndex.API);
      client = builder.build();

      actionName = getString(R.string.setting_voice);
      actionDescription = getString(R.string.voice_desc);

        preferences = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        app = (Timers4MePlus) getApplicationContext();

        alarmId = -1;
        Alarm alarm = new Alarm();
        Cursor query;
        try {
            Log.d("datatag", "here1");
            // Looks for alarms whose message equals the alarm-clock label; a failed query leaves
            // the cursor null, which counts as no match.
            query = app.database.db.query(true, "alarms", AlarmColumns.COLUMNS, "message=?", new String[]{alarmMessage}, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            query = null;
        }
        try {
            if (query != null) {
                query.moveToFirst();
                for (int position = 0; position < query.getCount(); position++) {
                    // Column 0 holds the alarm id and column 5 the enabled flag, where 1 means
                    // enabled.
                    int id = query.getInt(0);
                    boolean enabled = query.getInt(5) == 1;
                    query.getInt(1);
                    query.getInt(2);
                    query.getInt(3);
                    query.getLong(4);
                    query.getInt(6);
                    query.getString(7);
                    query.getInt(9);
                    query.getString(10);
                    query.getString(11);
                    query.getInt(12);
                    query.getString(13);
                    String ringtone = query.getString(8);
                    query.getString(14);
                    query.getString(15);
                    query.getInt(16);
                    query.getInt(17);
                    query.getInt(18);
                    query.getLong(19);
                    query.getInt(20);
                    query.getLong(21);
                    query.getInt(22);
                    query.getInt(23);
                    query.getInt(24);
                    query.getInt(25);
                    query.getInt(26);
                    query.getLong(27);
                    query.getInt(28);
                    query.getInt(29);
                    query.getInt(30);
                    query.getInt(31);
                    query.getInt(32);
                    query.getInt(33);
                    query.getInt(34);
                    query.getInt(35);
                    query.getLong(36);
                    query.getInt(37);
                    if (!"silent".equals(ringtone) && ringtone != null && ringtone.length() != 0) {
                        Uri.parse(ringtone);
                    }
                    // reuse the first disabled alarm that is not snoozed
                    long snooze = preferences.getLong("snooze" + id, -1);
                    if (!enabled && snooze == -1) {
                        alarmId = id;
                        break;
                    }
                    // A row that cannot be reused resets the choice, so after a full scan with no
                    // match alarmId is -1.
                    alarmId = -1;
                    query.moveToNext();
                }
            } else {
                alarmId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        } finally {
            if (query != null) {
                query.close();
            }
        }

       // Truncated to an int, so the default 0.5 becomes 50.
       volume = (int) (preferences.getFloat("alarm_clock_volume", 0.5F) * 100);
        alarmDuration = preferences.getInt("alarm_clock_alarm_duration", 60);
        ringInSilentMode = preferences.getBoolean("alarm_clock_ring_in_silent_mode", true);
       ringInPhoneCall = preferences.getBoolean("alarm_clock_ring_in_phone_call", true);
        ringTts = preferences.getBoolean("alarm_clock_ring_tts", true);
        fadeIn = preferences.getBoolean("clock_ring_fade_in", true);
        ringLed = preferences.getBoolean("alarm_clock_ring_led", true);
        earlyRing = preferences.getLong("alarm_clock_early_ring", 0);
        snoozeCount = preferences.getInt("alarm_clock_snooze_count", 10000);
        snoozeTime = preferences.getInt("alarm_clock_snooze_time", 5);
        // The preference is in minutes, and multiplying by 60 gives seconds: the default of 5
        // becomes 300.
        snoozeTime = 60 * snoozeTime;
        vibrate = preferences.getBoolean("alarm_clock_default_vibrate", true);
        alarm.ringtone = Uri.parse(preferences.getString("alarm_clock_ringtone", "Default"));
        // The vibrate field holds the "enabled" column and enabled the "vibrate" one (see AlarmUtils).
        alarm.vibrate = true;
        alarm.id = alarmId;
        alarm.hour = hour;
        alarm.minute = minute;
        alarm.days = new DaysOfWeek(dayMask);
        alarm.category = alarmType;
        alarm.alertType = volume;
        alarm.extraTwo = earlyRing;
        alarm.extraThree = snoozeCount;
        alarm.extraFour = alarmDuration;
        alarm.enabled = vibrate;
        alarm.extraFive = ringInSilentMode;
        alarm.extraSix = ringInPhoneCall;
        alarm.extraSeven = ringTts;
        alarm.extraEight = fadeIn;
        alarm.extraNine = ringLed;
        alarm.extraTen = snoozeTime;
        alarm.label = alarmMessage;

        // An id of -1 means no row could be reused, so a new alarm is added and its id is read
        // back from the alarm object; otherwise the chosen row is overwritten.
        if (alarmId == -1) {
            AlarmUtils.addAlarm(this, alarm);
            alarmId = alarm.id;
        } else {
            AlarmUtils.updateAlarm(this, alarm);
        }

        // Milliseconds from now until the next time this hour and minute fall on one of the masked
        // days.
        long remaining = AlarmUtils.nextTimeOfDayWithDays(hour, minute, new DaysOfWeek(dayMask)).getTimeInMillis() - System.currentTimeMillis();

        // Example: 93,780,000 ms gives 26 whole hours and 1,563 whole minutes, so 3 minutes past
        // the hour. That splits into 1 day and 2 hours.
        long hourCount = remaining / 3600000;
        long minuteCount = (remaining / 60000) % 60;
        long dayCount = hourCount / 24;
        hourCount %= 24;
        String dayText = dayCount == 0 ? "" : dayCount + " " + getString(R.string.days);
        String minuteText = minuteCount == 0 ? "" : minuteCount + " " + getString(R.string.minutes);
        String hourText = hourCount != 0 ? hourCount + " " + getString(R.string.hours) : "";
        // Bits 1, 2 and 4 flag non-zero days, hours and minutes, picking one of eight format
        // strings. The example above gives 1|2|4 = 7. Each format receives all three texts, and
        // any part that is zero is passed as an empty string.
        int formatIndex = (dayCount > 0 ? 1 : 0) | (hourCount > 0 ? 2 : 0) | (minuteCount > 0 ? 4 : 0);
        Toast.makeText(this, String.format(getResources().getStringArray(R.array.alarm_set_message)[formatIndex], dayText, hourText, minuteText), Toast.LENGTH_LONG).show();

        new CommonUtils(preferences, 0);
        // Adds the saved alarm's id to the throw-away id list loaded through CommonUtils.
        CommonUtils.addThrowAwayId(CommonUtils.loadThrowAwayIds(), alarmId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Finishing on the first resume closes the activity right after setup. onStart has already
        // begun the indexing action, and onStop ends it as the activity closes.
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        client.connect();

        // The action is started here and ended in onStop, so the indexing client must be connected before
        // recording and disconnected only after.
        AppIndex.AppIndexApi.start(client, buildViewAction());
    }

    @Override
    public final void onStop() {
        // The action is ended before the client disconnects, mirroring the order used in onStart.
        AppIndex.AppIndexApi.end(client, buildViewAction());
        client.disconnect();

        super.onStop();

    }
    
   
}
