/*
 * Turns an incoming set-timer intent into a running timer. It reads the length in seconds, builds
 * an AlarmInfo from stored preferences, and reuses the first stopped row whose message matches the
 * quick-add label or inserts a new row. It then schedules the timer, logs it with the application
 * and writes the row's status and times. All of this happens in onCreate, and onResume finishes
 * the activity at once. onStart and onStop bracket an App Indexing view action around the API
 * client's connect and disconnect, and onStop opens AlarmList when it has no live instance.
 */
package com.telmelio.timers4meplus.activity;

import app.alarm.AlarmInfo;
import app.alarm.AlarmLog;
import app.alarm.AlarmManagerHelper;
import app.alarm.TableColumns;

import app.timer.AlarmStatus;
import app.timer.Category;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import app.prefs.CommonUtils;

import app.events.StatusBarHelper;


@TargetApi(11)
public class VoiceActionSetTimerActivity extends Activity {

    public Timers4MePlus app;
    public SharedPreferences prefs;
    public static final int SOURCE_TYPE = 1;

    public int lengthSeconds;

    /**
     * Stays -1 unless the lookup in onCreate finds a stopped row with the same message; -1 selects
     * the insert path.
     */
    public int alarmId = -1;
    public AlarmInfo timer = null;
    public AlarmManagerHelper alarmScheduler;
    public AlarmInfo currentAlarm;
    public String label;
    public GoogleApiClient client;

    /**
     * Put as the url of the indexed action's object in buildAction, where it must be non-null.
     */
    public static final Uri APP_URI = Uri.parse("http://app.example");
    public String alarmName;
    public String alarmDescription;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is only built here; onStart connects it and onStop disconnects it.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(AppIndex.API);
        client = builder.build();
        String[] str = Timers4MePlus.databaseNames;
        prefs = getSharedPreferences("com.telmelio.timers4me", 0);
        app = (Timers4MePlus) getApplicationContext();
        alarmScheduler = new AlarmManagerHelper(this, 5);
        alarmName = getString(R.string.str_voice_command_action_set_timer_name);
        alarmDescription = getString(R.string.str_voice_command_action_set_timer_description);
        label = getResources().getString(R.string.quick_add);
        // The length comes in seconds. The default of -1 marks a missing extra, and the return
        // stops every later step, so nothing is stored.
        lengthSeconds = getIntent().getIntExtra(AlarmClock.EXTRA_LENGTH, -1);
        if (lengthSeconds == -1) {
            finish();
            return;
        }
        AlarmInfo alarm = new AlarmInfo();
        alarm.totalTime = lengthSeconds;
        alarm.category = app.loadTimer(Category.TIMER.getValue());
        alarm.repeatTimes = 0;
        // This message is replaced by the quick-add label before the lookup, so the query matches
        // on the label, not on the category name.
        alarm.message = Category.TIMER.getLocalCategoryName(this);
        alarm.ringtoneUri = prefs.getString("ringtone_uri", "Default");
        alarm.isVibrate = prefs.getBoolean("viberate_staus", true);
        boolean activeStatus = prefs.getBoolean("active_status", true);
        // Whatever this preference holds, the status is set to ACTIVE once the lookup is done.
        alarm.alarmStatus = activeStatus ? AlarmStatus.ACTIVE : AlarmStatus.STOP;
        alarm.labelColor = -1;
        alarm.triggerMode = 0;
        alarm.volume = 100;
        alarm.ringDuration = prefs.getInt("ringtone_duration", 60);
        // The preference is stored in minutes and the alarm takes seconds; the default 5 becomes
        // 300.
        alarm.snoozeDuration = prefs.getInt("snooze_duration_time", 5) * 60;
        alarm.ringInSilent = prefs.getBoolean("ring_in_silent_mode", true);
        alarm.ringInPhoneCall = prefs.getBoolean("alarm_in_phone_call", true);
        alarm.readLabelInRing = prefs.getBoolean("text_to_speech", true);
        alarm.ringFadeIn = prefs.getBoolean("timer_ring_fade_in", true);
        alarm.ringLed = prefs.getBoolean("flashesLedWhenAlarm", true);
        alarm.earlyRing = prefs.getLong("timer_clock_early_ring", 0);
        alarm.snoozeCount = prefs.getInt("timer_clock_snooze_count", 10000);
        alarm.message = label;
        timer = alarm;

        Cursor localCursor = null;
        try {
            // Distinct rows of AlarmInfos whose message equals the label. If the query throws, the
            // cursor stays null and the id stays -1.
            localCursor = app.database.db.query(true, "AlarmInfos", TableColumns.TIMER_COLUMNS, "message=?", new String[]{alarm.message}, null, null, null, null);
            localCursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (localCursor != null) {
                localCursor.moveToFirst();
                // Takes the first row whose status is STOP; any non-stopped row sets the id back
                // to -1 and moves on. For rows ACTIVE, then STOP, the second row's id is used.
                // currentAlarm ends as the last row examined.
                for (int i = 0; i < localCursor.getCount(); i++) {
                    AlarmInfo alarmInfo = new AlarmInfo();
                    alarmInfo.loadFromCursor(this, localCursor, false);
                    currentAlarm = alarmInfo;
                    if (AlarmStatus.STOP.equals(alarmInfo.alarmStatus)) {
                        alarmId = currentAlarm.alarmId;
                        break;
                    } else {
                        alarmId = -1;
                        localCursor.moveToNext();
                    }
                }
            } else {
                alarmId = -1;
            }
        } catch (Exception localException2) {
            localException2.printStackTrace();
        } finally {
            localCursor.close();
        }
        // An id of -1 means a new row is inserted below; any other id updates that row.
        timer.alarmId = alarmId;
        timer.alarmStatus = AlarmStatus.ACTIVE;

        // A zero length only shows a dialog; nothing is scheduled or written.
        if(timer.totalTime == 0) {
            String msg = getString(R.string.timer_all_zero_msg);
            AlertDialog.Builder dlg = new AlertDialog.Builder(VoiceActionSetTimerActivity.this);
            dlg.setMessage(msg);
            dlg.setPositiveButton(R.string.common_ok, null);
            dlg.create().show();
        } else {
            long startTime = System.currentTimeMillis();
            int startSec = StatusBarHelper.millisToSeconds(startTime);

            // The status was just set to ACTIVE, so this branch runs. With startSec 1000 and
            // totalTime 90, the planned and predicted end are both 1090 and the remaining time is
            // 90.
            if (timer.alarmStatus.equals(AlarmStatus.ACTIVE) ||
                    timer.alarmStatus.equals(AlarmStatus.PAUSE)) {
                timer.alarmStatus = AlarmStatus.ACTIVE;
                timer.startTime = startSec;
                timer.planedEndTime = startSec + timer.totalTime;
                timer.remainTime = timer.totalTime;
                timer.predictEndTime = timer.planedEndTime;
                Toast.makeText(this, R.string.timer_alarm_running_msg, Toast.LENGTH_SHORT).show();
            }
            if (timer.alarmStatus.equals(AlarmStatus.STOP)) {
                Toast.makeText(this, R.string.challenge_failed_msg, Toast.LENGTH_SHORT).show();
            }

            if (timer.alarmId == -1) { //add new Timer
                if (timer.repeatTimes > 1) {
                    timer.taskTimer = 1;
                    timer.currentBound = 1;
                }
                // Overwrites the start set above with seconds taken again from the clock.
                timer.startTime = System.currentTimeMillis() / 1000L;
                app.database.insertAlarm(timer);
                // The new row's id is read back as the last inserted id; it is then used for
                // scheduling, the log and the row update below.
                int alarmIdInserted = app.database.getLastAlarmId();
                if (timer.alarmStatus == AlarmStatus.ACTIVE)
                    alarmScheduler.scheduleAlarm(alarmIdInserted, timer.totalTime);
                timer.alarmId = alarmIdInserted;
                alarmId = alarmIdInserted;
                alarmScheduler.syncRounds(timer, timer.repeatTimes, prefs);
            } else { //existing Timer
                // The row's existing schedule is cancelled before the update. With repeatTimes of
                // 1 only the rounds are synced; otherwise the timer is scheduled again for
                // totalTime seconds and then synced.
                alarmScheduler.cancelAlarm(timer.alarmId);
                app.database.updateAlarm(timer);
                if (timer.repeatTimes == 1) {
                    alarmScheduler.syncRounds(timer, timer.repeatTimes, prefs);
                } else {
                    alarmScheduler.scheduleAlarm(timer.alarmId, timer.totalTime);
                    alarmScheduler.syncRounds(timer, timer.repeatTimes, prefs);
                }
            }

            // The log entry uses milliseconds, so the end is the start plus totalTime times 1000;
            // 90 seconds gives start plus 90000.
            app.putTimer(new AlarmLog(alarmId, timer.alarmStatus, startTime, startTime + (timer.totalTime* 1000), timer.totalTime, timer.message));
            app.stopTimer(timer.alarmId, timer.totalTime);

            // store status, remaining time and last use in the timer's row
            long lastUsedTime = System.currentTimeMillis() / 1000L;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(AlarmStatus.STOP.ordinal()));
            values.put("remaintime", Integer.valueOf(timer.totalTime));
            if (lastUsedTime != 0L) {
                values.put("lastusedtime", Long.valueOf(lastUsedTime));
            }
            // The row is matched by _id built from the timer's id, then the entry, the alarm views
            // and the status time are refreshed for the same id.
            app.database.db.update("AlarmInfos", values, "_id=" + timer.alarmId, null);
            alarmScheduler.refreshEntry(timer.alarmId);
            alarmScheduler.refreshAlarmViews(timer.alarmId);
            app.database.updateAlarmStatusTime(timer);
        }

        // Runs on both branches, so after a zero length the id recorded is the one found by the
        // lookup, or -1 when none matched.
        new CommonUtils(prefs, SOURCE_TYPE);CommonUtils.addThrowAwayId(CommonUtils.loadThrowAwayIds(), alarmId);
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
        // Finishing on every resume means the activity closes as soon as it comes to the
        // foreground.
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        client.connect();
        // The action is reported as started here and as ended in onStop, around the client connect
        // and disconnect.
        AppIndex.AppIndexApi.start(client, this.buildAction());
    }

    /**
     * Builds the action Bundle by hand. The object holds the name, an optional description and the
     * url, and the action has a view type and a completed status. The name and url checks throw
     * NullPointerException when either is null.
     */
    public final Action buildAction() {
        Bundle thingBundle = new Bundle();
        String name = alarmName;
        Preconditions.checkNotNull(name);
        thingBundle.putString("name", name);
        String description = alarmDescription;
        if (description != null) {
            thingBundle.putString("description", description);
        }
        Uri uri = APP_URI;
        Preconditions.checkNotNull(uri);
        String url = uri.toString();
        if (url != null) {
            thingBundle.putString("url", url);
        }
        Bundle actionBundle = new Bundle();
        actionBundle.putString("type", "http://schema.org/ViewAction");
        actionBundle.putParcelable("object", thingBundle);
        String actionStatus = "http://schema.org/CompletedActionStatus";
        actionBundle.putString("actionStatus", actionStatus);
        Bundle result = actionBundle;
        Preconditions.checkNotNull(actionBundle.get("object"), "setObject is required before calling build().");
        Preconditions.checkNotNull(actionBundle.get("type"), "setType is required before calling build().");
        Bundle objectBundle = (Bundle) actionBundle.getParcelable("object");
        if (objectBundle != null) {
            Preconditions.checkNotNull(objectBundle.get("name"), "Must call setObject() with a valid name. Example: setObject(new Thing.Builder().setName(name).setUrl(url))");
            Preconditions.checkNotNull(objectBundle.get("url"), "Must call setObject() with a valid app URI. Example: setObject(new Thing.Builder().setName(name).setUrl(url))");
        }
        return new Action(result);
    }

    @Override
    public final void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, this.buildAction());
        client.disconnect();

        // When no AlarmList instance exists, one is started as this activity stops.
        if (AlarmList.instance == null) {
            this.startActivity(new Intent(this, AlarmList.class));
        }
    }
}
