/*
 * Schedules, cancels and persists countdown timers. Starting or resuming works out an end time,
 * writes status and times to the database through the application's myDataBaseAdapter, and calls
 * startAlarm, which sets an exact AlarmManager broadcast to MyBroadcastReceiver and can add an
 * early-ring broadcast. Pausing works out the remaining seconds, stores them and cancels both
 * broadcasts. Live per-timer state (status, start, end, remaining seconds) is also kept in
 * AlarmStatusInfo objects held by the application object. Task timers are a parent row plus
 * numbered child rows, each given a request code from the shared "task_timer_index" counter.
 * Delete paths cancel alarms before removing the rows they are found from.
 */
package com.telmelio.timers4meplus;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;

import com.telmelio.timers4meplus.broadcast.MyBroadcastReceiver;
import com.telmelio.timers4meplus.provider.AlarmCompatUtil;
import com.telmelio.timers4meplus.provider.AlarmInfo;
import com.telmelio.timers4meplus.provider.AlarmStatusInfo;
import com.telmelio.timers4meplus.provider.Category;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.EnumManager.AlarmStatus;
import com.telmelio.timers4meplus.publicfunction.EnumManager.EnumCategory;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no timer state of its own; every method reads fresh rows from the database or the
 * application's cache, so any number of instances see the same data.
 */
public class TimerManager {
    /**
     * The application object that owns both the database adapter and the per-id AlarmStatusInfo
     * cache, so this cache is shared across every TimerManager.
     */
    private Timers4MePlus timers4MePlus;
    /**
     * Action of the main timer broadcast; cancelAlarm rebuilds an intent with this action and the
     * same receiver class so its PendingIntent matches, since extras play no part in intent
     * matching.
     */
    private static String ACTION_ALARM = "com.telmelio.timers4me.TRIGGER_ALARM";
    /**
     * A separate action lets the early ring use the same request code as the main alarm and still
     * get its own PendingIntent.
     */
    private static String ACTION_EARLYRING = "com.telmelio.timers4me.earlyring";

    private Context context;

    public TimerManager(Context context) {
        this.context = context;
        // Casting the application context means this class only works inside a Timers4MePlus
        // application; any other type throws ClassCastException.
        this.timers4MePlus = (Timers4MePlus) context.getApplicationContext();
    }

    /**
     * pause or resume alarm
     *
     * @param id     id(int)
     * @param status enum(int) status
     */
    private void pauseOrResumeAlarm(int id, AlarmStatus status) {
        // Any exception, including a missing cache entry for the id, is caught and printed; steps
        // already done before it are not rolled back.
        try {
            AlarmStatusInfo alarmStatusInfo = this.timers4MePlus.getAlarmStatusInfo(id);
            long currentTime = System.currentTimeMillis();
            // Used as seconds beside remain_second, which is also in seconds.
            int currentTime_second = PublicFunction.longMillSecondToInt(currentTime);
            int remain_second = alarmStatusInfo.getRemainTotalSeconds();
            if (status == AlarmStatus.PAUSE) {
                alarmStatusInfo.setAlarmStatus(AlarmStatus.PAUSE);

                // need to calculate how much time remained
                int usuedTime = PublicFunction.longMillSecondToInt(currentTime - alarmStatusInfo.getStartTime().getTime());
                if (remain_second > usuedTime) {
                    alarmStatusInfo.setRemainTotalSeconds(remain_second - usuedTime);
                } else {
                    alarmStatusInfo.setRemainTotalSeconds(0);
                }
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setID(id);
                alarmInfo.setRemainTime(alarmStatusInfo.getRemainTotalSeconds());
                alarmInfo.setAlarmStatus(AlarmStatus.PAUSE);
                // The database keeps the remaining seconds and PAUSE status so a later resume can
                // restart from them.
                this.timers4MePlus.myDataBaseAdapter.setAlarmRemainTimeAndStatus(alarmInfo);
                cancelAlarm(id);
            } else if (status == AlarmStatus.ACTIVE) {
                alarmStatusInfo.setAlarmStatus(AlarmStatus.ACTIVE);
                alarmStatusInfo.setStartTime(new Date(currentTime));
                // End time is in milliseconds for the Date, while planEndTime below is in seconds
                // for the database row.
                alarmStatusInfo.setEndTime(new Date(currentTime + remain_second * 1000));
                long planEndTime = currentTime_second + remain_second;
                // planEndTime is passed twice, filling both the predicted and the planned end.
                AlarmInfo alarmInfo = new AlarmInfo(id, AlarmStatus.ACTIVE,
                        currentTime_second, planEndTime, planEndTime);

                this.timers4MePlus.myDataBaseAdapter.setAlarmStatus(alarmInfo);
                // The row's status is written as ACTIVE first because startAlarm re-reads the row
                // and sets the early ring only for an ACTIVE row.
                startAlarm(id, alarmStatusInfo.getRemainTotalSeconds());
            }
            // Reached by both branches; for any other status the cached entry is stored back
            // unchanged.
            this.timers4MePlus.updateAlarmStatusInfo(alarmStatusInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the pause branch of pauseOrResumeAlarm; a missing cache entry for the id ends
     * in the catch below.
     */
    public void pauseTimer(int id) {
        try {
            AlarmStatusInfo alarmStatusInfo = this.timers4MePlus.getAlarmStatusInfo(id);
            int remain_second = alarmStatusInfo.getRemainTotalSeconds();
            alarmStatusInfo.setAlarmStatus(AlarmStatus.PAUSE);

            // need to calculate how much time remained
            Date startTime = alarmStatusInfo.getStartTime();
            long currentTime = System.currentTimeMillis();
            // Example: cached remaining 600 s, started 250 s ago leaves 350 s to store; if 700 s
            // have passed it stores 0.
            int usuedTime = PublicFunction.longMillSecondToInt(currentTime - startTime.getTime());
            if (remain_second > usuedTime) {
                alarmStatusInfo.setRemainTotalSeconds(remain_second - usuedTime);
            } else {
                alarmStatusInfo.setRemainTotalSeconds(0);
            }
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setID(id);
            alarmInfo.setRemainTime(alarmStatusInfo.getRemainTotalSeconds());
            alarmInfo.setAlarmStatus(AlarmStatus.PAUSE);
            this.timers4MePlus.myDataBaseAdapter.setAlarmRemainTimeAndStatus(alarmInfo);
            // The alarm is cancelled only after the remaining time is saved.
            cancelAlarm(id);
            this.timers4MePlus.updateAlarmStatusInfo(alarmStatusInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startTimer
     *
     * @param id
     */
    public void startTimer(int id) {
        // Always restarts from the row's full total time, ignoring any remaining seconds left from
        // a pause.
        try {
            AlarmStatusInfo alarmStatusInfo = this.timers4MePlus.getAlarmStatusInfo(id);

            // The cursor is closed in the finally block even when the AlarmInfo constructor
            // throws.
            Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(id);
            AlarmInfo alarmInfo = null;
            try {
                alarmInfo = new AlarmInfo(this.context, cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            long currentTime = System.currentTimeMillis();
            int currentTime_second = PublicFunction.longMillSecondToInt(currentTime);
            int total_second = alarmInfo.getTotalTime();
            // With no cache entry a new one is created and stored; otherwise the existing entry is
            // changed in place.
            if (alarmStatusInfo == null) {
                alarmStatusInfo = new AlarmStatusInfo(alarmInfo.getID(), AlarmStatus.ACTIVE,
                        new Date(currentTime), new Date(currentTime + total_second * 1000),
                        total_second, alarmInfo.getMessage());
                this.timers4MePlus.putAlarmStatusInfo(alarmStatusInfo);
            } else {
                alarmStatusInfo.setAlarmStatus(AlarmStatus.ACTIVE);
                alarmStatusInfo.setStartTime(new Date(currentTime));
                alarmStatusInfo.setEndTime(new Date(currentTime + total_second * 1000));
                alarmStatusInfo.setRemainTotalSeconds(total_second);
            }
            // Times are in seconds. Example: total 600 at second 1,000,000 gives predicted and
            // planned ends of 1,000,600; the last argument is the current time in seconds again.
            AlarmInfo updateInfo = new AlarmInfo(id, AlarmStatus.ACTIVE,
                    currentTime_second, (currentTime_second + total_second), (currentTime_second + total_second), System.currentTimeMillis() / 1000);

            // This write comes before startAlarm so the row re-read there already shows ACTIVE and
            // the early ring can be scheduled.
            this.timers4MePlus.myDataBaseAdapter.setTimerStatusAndStartTime(updateInfo);
            startAlarm(id, total_second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resumeTimer
     *
     * @param id
     */
    public void resumeTimer(int id) {
        // Continues from the cached remaining seconds and resets the start time, so a later pause
        // measures only the time run since this call. Example: 180 s remaining at second 5,000
        // plans an end at 5,180.
        try {
            AlarmStatusInfo alarmStatusInfo = this.timers4MePlus.getAlarmStatusInfo(id);
            long currentTime = System.currentTimeMillis();
            int currentTime_second = PublicFunction.longMillSecondToInt(currentTime);
            int remain_second = alarmStatusInfo.getRemainTotalSeconds();
            alarmStatusInfo.setAlarmStatus(AlarmStatus.ACTIVE);
            alarmStatusInfo.setStartTime(new Date(currentTime));
            alarmStatusInfo.setEndTime(new Date(currentTime + remain_second * 1000));
            long planEndTime = currentTime_second + remain_second;
            AlarmInfo alarmInfo = new AlarmInfo(id, AlarmStatus.ACTIVE,
                    currentTime_second, planEndTime, planEndTime);

            // Database status is set before startAlarm so its ACTIVE check for the early ring
            // passes.
            this.timers4MePlus.myDataBaseAdapter.setAlarmStatus(alarmInfo);
            startAlarm(id, remain_second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * just a alarm, not for reminders,for timer
     *
     * @param postion
     * @param time
     * @return
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public boolean startAlarm(int postion, int time) {

        // postion is the timer id and also the PendingIntent request code, so each timer has one
        // alarm slot and FLAG_UPDATE_CURRENT replaces any earlier alarm for the same id.
        AlarmInfo alarmInfo = null;
        // The row is read only for the early-ring settings; if reading it fails, alarmInfo stays
        // null and the main alarm is still set.
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(postion);
        try {
            if (cursor != null) {
                try {
                    alarmInfo = new AlarmInfo(this.context, cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Fire time is now plus time seconds. Example: time 90 at 12:00:00 fires at 12:01:30.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, time);

        Intent alarmintent = new Intent(ACTION_ALARM);
        // The receiver uses the "id" extra to tell which timer fired.
        alarmintent.putExtra("id", postion);
        alarmintent.setClass(context, MyBroadcastReceiver.class);
        PendingIntent pendingintent;
        alarmintent.setClass(context, MyBroadcastReceiver.class);
        // Both branches pass the same flags; FLAG_IMMUTABLE satisfies the rule from API level 31
        // that a PendingIntent declare its mutability.
        if (Build.VERSION.SDK_INT >= 31 ) {
            pendingintent = PendingIntent.getBroadcast(context, postion, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingintent = PendingIntent.getBroadcast(context, postion, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmCompatUtil.setExactAlarmCompat(context,calendar.getTimeInMillis(),pendingintent);

        // do the early ring
        if (alarmInfo != null && alarmInfo.getEarlyRing() > 0 && (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE)) {
            // The early ring fires earlyRing seconds before the main alarm and is skipped when
            // that moment has already passed. Example: a 90 s timer with earlyRing 120 falls 30 s
            // in the past and is skipped; with earlyRing 60 it rings 30 s from now.
            if ((calendar.getTimeInMillis() - (alarmInfo.getEarlyRing() * 1000)) < System.currentTimeMillis()) {

            } else {
                // The extras carry what the receiver needs to show the early ring without another
                // database read.
                Intent earlyIntent = new Intent(ACTION_EARLYRING);
                earlyIntent.putExtra("label", alarmInfo.getMessage());
                earlyIntent.putExtra("category", alarmInfo.getCategory().getId());
                earlyIntent.putExtra("earlyring", alarmInfo.getEarlyRing());
                earlyIntent.putExtra("iconuri", alarmInfo.getIconUri());
                earlyIntent.setClass(context, MyBroadcastReceiver.class);
                PendingIntent pEarlyIntent = PendingIntent.getBroadcast(context, postion, earlyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmCompatUtil.setExactAlarmCompat(context,(calendar.getTimeInMillis() - (alarmInfo.getEarlyRing() * 1000)),pEarlyIntent);
            }
        }

        return true;
    }

    /**
     * startTaskAlarm
     *
     * @param id
     * @param isGlobal
     * @param time
     * @return
     */
    public boolean startTaskAlarm(int id, boolean isGlobal, int time) {

        // Sets only the main broadcast for a task timer; there is no database read and no early
        // ring. The isGlobal value travels in the "isTask" extra, and id is the request code that
        // cancelAlarm must later be given.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, time);
        Intent alarmintent = new Intent(ACTION_ALARM);
        alarmintent.setClass(context, MyBroadcastReceiver.class);
        alarmintent.putExtra("id", id);
        alarmintent.putExtra("isTask", isGlobal);
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, id, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmCompatUtil.setExactAlarmCompat(context,calendar.getTimeInMillis(),pendingintent);
        return true;
    }

    /**
     * cancelAlarm
     *
     * @param id
     * @return
     */
    public boolean cancelAlarm(int id) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an id
        // with nothing scheduled has no effect. The result is always true.
        Intent cancelIntent = new Intent(ACTION_ALARM);
        cancelIntent.setClass(context, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);

        //cancel early ring
        try {
            Intent earlyIntent = new Intent(ACTION_EARLYRING);
            earlyIntent.setClass(context, MyBroadcastReceiver.class);
            PendingIntent pearlyIntent = PendingIntent.getBroadcast(context, id, earlyIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

            if (pearlyIntent != null)
                alarmManager.cancel(pearlyIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * resetAlarm
     *
     * @param id
     * @param totalTime
     */
    public void resetAlarm(int id, int totalTime) {
        // The alarm is cancelled first, then the cache is reset, then the row is saved as STOP
        // with the full total as remaining time and the last-used time in seconds.
        cancelAlarm(id);
        timers4MePlus.resetAlarmStatusInfo(id, totalTime);

        AlarmInfo alarmInfo = new AlarmInfo(id, totalTime, (System.currentTimeMillis() / 1000), AlarmStatus.STOP);
        this.timers4MePlus.myDataBaseAdapter.setAlarmRemainTimeAndStatus(alarmInfo);
    }

    /**
     * deleteData
     *
     * @param id
     */
    public void deleteData(int id) {
        // Order of removal: the throw-away list entry, the scheduled alarms, trigger links from
        // other timers, then the row and the cache entry.
        SharedPreferences settings = this.context.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
        ThrowAwayAlarm mThrowAwayAlarm = new ThrowAwayAlarm(settings, 1);
        mThrowAwayAlarm.deleteThrowAwayAlarm(id, mThrowAwayAlarm.getThrowAwayAlarmList());

        cancelAlarm(id);
        // reset the trigger mode of timers triggered by this one
        cancelTriggerTimerWhenTimerDeleted(id, false);
        // The row is deleted after the trigger links are cleared, while it still exists to look
        // them up.
        this.timers4MePlus.myDataBaseAdapter.deleteData(id);
        this.timers4MePlus.removeAlarmStatusInfo(id);
    }

    /**
     * deleteTaskTimerData
     *
     * @param id
     */
    public void deleteTaskTimerData(int id) {

        // parent timer data
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(id);
        if (cursor != null) {
            try {
                AlarmInfo parentAlarmInfo = new AlarmInfo(this.context, cursor);
                // child timer
                int repeatTimes = parentAlarmInfo.getRepeatTimes();
                for (int taskIndex = 1; taskIndex <= repeatTimes; taskIndex++) {
                    Cursor task = this.timers4MePlus.myDataBaseAdapter.getTaskTimerByCurrent(id, taskIndex);
                    try {
                        AlarmInfo taskAlarmInfo = new AlarmInfo(this.context, task, true);
                        if (parentAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP
                                && parentAlarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.SNOOZE) {
                            cancelAlarm(taskAlarmInfo.getPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (task != null) {
                            task.close();
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The task alarms are cancelled before the task rows are deleted, because stopTaskAlarm
        // finds them by querying those rows.
        // cancel global task add alarm when delete task
        stopTaskAlarm(id, false);

        // Removes every child row of this parent after their alarms were cancelled above.
        this.timers4MePlus.myDataBaseAdapter.deleteTaskTimerData(id);

        // if all task delete, task_timer_index should be set to 1000
        resetTaskPositionSavaData();
    }

    /**
     * cancelTriggerTimerWhenTimerDeleted
     * @param id
     * @param isTrigger
     */
    public void cancelTriggerTimerWhenTimerDeleted(int id, Boolean isTrigger) {
        // With isTrigger true the query is made with 0 instead of id. Each returned row gets
        // trigger mode 0 and is written back; a null isTrigger throws when it is unboxed.
        Cursor cur;
        if (isTrigger) {
            cur = this.timers4MePlus.myDataBaseAdapter.getTriggerTimerId(0, isTrigger);
        } else {
            cur = this.timers4MePlus.myDataBaseAdapter.getTriggerTimerId(id, false);
        }
        try {
            if (cur != null && cur.moveToFirst()) {
                do {
                    // AlarmInfo is built from the cursor at its current position, so each loop
                    // step reads the next row.
                    AlarmInfo alarmInfo = new AlarmInfo(this.context, cur);
                    alarmInfo.setTriggerMode(0);
                    this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    /**
     * if all task delete, task_timer_index should be set to 1000
     */
    public void resetTaskPositionSavaData() {
        // The counter goes back to 1000 only when the count is exactly 0; a -1 result or any
        // remaining task leaves it alone. commit writes at once, unlike the apply calls in the
        // insert methods.
        int allTaskCount = this.timers4MePlus.myDataBaseAdapter.getTaskTimerCount();
        if (allTaskCount != -1
                && allTaskCount == 0) {
            SharedPreferences settings1 = this.context.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
            SharedPreferences.Editor editor1 = settings1.edit();
            editor1.putInt("task_timer_index", 1000);
            editor1.commit();
        }
    }

    /**
     * stopTaskAlarm
     *
     * @param id
     * @param isGlobal
     */
    public void stopTaskAlarm(int id, Boolean isGlobal) {
        // Each returned row's column 2 is used as the request code, which must equal the value
        // given when its task alarm was set.
        Cursor cur;
        if (isGlobal) {
            cur = this.timers4MePlus.myDataBaseAdapter.getActiveTaskAlarm(0, isGlobal);
        } else {
            cur = this.timers4MePlus.myDataBaseAdapter.getActiveTaskAlarm(id, isGlobal);
        }
        if (cur.moveToFirst()) {
            do {
                //task_timer_index
                cancelAlarm(cur.getInt(2));
            } while (cur.moveToNext());
        }
    }

    /**
     * deletAll
     */
    public void deleteAll() {
        // Every active alarm is cancelled by its column 0 id before the rows go, since after
        // deletion the ids could no longer be found.
        Cursor ncursor = this.timers4MePlus.myDataBaseAdapter.getActiveAlarm();
        if (ncursor.moveToFirst()) {
            do {
                cancelAlarm(ncursor.getInt(0));
            } while (ncursor.moveToNext());
        }
        ncursor.close();
        this.timers4MePlus.myDataBaseAdapter.deleteAllData();
        // Cache is cleared after the rows, then task alarms are cancelled before task rows are
        // deleted, and the counter reset follows; with no tasks left the count is 0 and the
        // counter returns to 1000.
        this.timers4MePlus.removeAllAlarm();

        // delete All global timers
        stopTaskAlarm(0, true);
        this.timers4MePlus.myDataBaseAdapter.deleteAllTaskData();
        resetTaskPositionSavaData();
    }

    /**
     * disenable All Alarm
     */
    public void disenableAllAlarm() {
        // moveToNext from the starting position walks every row; column 0 is the id and column 10
        // the stored status value.
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchAllData();
        long lastUsedTime = System.currentTimeMillis() / 1000;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            AlarmStatus alarmStatus = PublicFunction.getAlarmStatusByValue(cursor.getInt(10));
            // Only running or snoozing timers are changed; paused and stopped ones keep their
            // stored values.
            if (alarmStatus == AlarmStatus.ACTIVE
                    || alarmStatus == AlarmStatus.SNOOZE) {
                cancelAlarm(id);
                // Remaining seconds come from the application's cache, so this must run before
                // removeAllAlarm clears it below.
                int totalTime = this.timers4MePlus.getRemainSeconds(id);
                AlarmInfo alarmInfo = new AlarmInfo(id, totalTime, lastUsedTime, AlarmStatus.PAUSE);
                this.timers4MePlus.myDataBaseAdapter.setAlarmRemainTimeAndStatus(alarmInfo);
            }
        }
        cursor.close();
        this.timers4MePlus.removeAllAlarm();
    }

    /**
     * Fills a new plain timer from user preferences, inserts it, starts it if its status is
     * ACTIVE, and adds a cache entry for any status.
     */
    public void qucikAddAlarm(AlarmInfo alarmInfo) {

        SharedPreferences settings = this.context.getSharedPreferences(Timers4MePlus.PREFS_NAME, 0);
        float ringVolume = settings.getFloat("volume", 0.5f);

        // The stored volume is a fraction; 0.5 becomes 50.
        alarmInfo.setVolume((int) (ringVolume * 100));
        alarmInfo.setRingDuration(settings.getInt("ringtone_duration", 60));

        // The preference is in minutes and the row in seconds; the default 5 gives 300.
        int mSnoozeDuration = settings.getInt("snooze_duration_time", 5) * 60;
        alarmInfo.setSnoozeDuration(mSnoozeDuration);
        alarmInfo.setRingInSilent(settings.getBoolean("ring_in_silent_mode", true));

        alarmInfo.setRingInPhoneCall(settings.getBoolean("alarm_in_phone_call", true));
        alarmInfo.setReadLableInRing(settings.getBoolean("text_to_speech", true));
        alarmInfo.setRingFadeIn(settings.getBoolean("timer_ring_fade_in", true));
        alarmInfo.setRingLed(settings.getBoolean("flashesLedWhenAlarm", true));
        alarmInfo.setEarlyRing(settings.getLong("timer_clock_early_ring", 0));
        int snoozecount = settings.getInt("timer_clock_snooze_count", AlarmInfo.SNOOZE_COUNT);

        alarmInfo.setSnoozeCount(snoozecount);
        alarmInfo.setLabelColor(Color.WHITE);
        alarmInfo.setTriggerMode(0);
        alarmInfo.setRingtoneUri(settings.getString("ringtone_uri", "Default"));
        alarmInfo.setVibrate(settings.getBoolean("viberate_staus", true));
        alarmInfo.setCategory(this.timers4MePlus.getCategoryById(EnumCategory.TIMER.getValue()));
        alarmInfo.setRepeatTimes(0);
        alarmInfo.setMessage(EnumCategory.TIMER.getLocalCategoryName(this.context));
        this.timers4MePlus.myDataBaseAdapter.insertData(alarmInfo);
        // The new row's id is taken as the largest id in the table, so the insert must come first
        // and no other insert may run between the two calls.
        int id = this.timers4MePlus.myDataBaseAdapter.getMaxID();
        alarmInfo.setID(id);

        // Only an ACTIVE timer gets an alarm; any other status is saved without one.
        if (alarmInfo.getAlarmStatus() == AlarmStatus.ACTIVE)
            startAlarm(id, alarmInfo.getTotalTime());

        long currentTime = System.currentTimeMillis();

        // End time is now plus the remaining seconds times 1000, in milliseconds. Example: 120 s
        // remaining at now N ends at N + 120,000.
        AlarmStatusInfo alarmStatusInfo = new AlarmStatusInfo(id, alarmInfo.getAlarmStatus(), currentTime,
                (alarmInfo.getRemainTime() * 1000 + currentTime), alarmInfo.getRemainTime(), alarmInfo.getMessage());
        this.timers4MePlus.putAlarmStatusInfo(alarmStatusInfo);
    }

    /**
     * Returns null when the query has no row. Columns are read by fixed index: 1 category, 2
     * total, 3 message, 4 remaining, 5 icon, 6 volume, 7 ring duration, 8 ringtone, 9 vibrate, 10
     * status, 12 to 14 last-used, predicted and planned end.
     */
    public AlarmInfo getAlarmInfo(int id) {
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(id);
        AlarmInfo alarmInfo = null;
        if (cursor.getCount() > 0) {
            Category category = this.timers4MePlus.getCategoryById(cursor.getShort(1));
            int totalTime = cursor.getInt(2);
            String message = cursor.getString(3);
            String iconUri = cursor.getString(5);
            int volume = cursor.getInt(6);
            int ringDuration = cursor.getInt(7);
            String ringtoneUri = cursor.getString(8);
            // Vibrate is stored as a string and is true only when it equals "1".
            boolean vibrate = cursor.getString(9).equals("1");
            int alarmStatusInt = cursor.getInt(10);
            AlarmStatus alarmStatus = AlarmStatus.getAlarmStatusByValue(alarmStatusInt);
            long lastUsedTime = cursor.getLong(12);
            long predictEndTime = cursor.getLong(13);
            long planedEndTime = cursor.getLong(14);
            int remainTime = cursor.getInt(4);
            String reminderGoogleId = cursor.getString(23);
            String gtaskSyncState = cursor.getString(24);
            int parentId = cursor.getInt(18);
            int sortTask = cursor.getInt(19);
            cursor.close();
            alarmInfo = new AlarmInfo(id, category,
                    totalTime, remainTime, message, iconUri, volume, ringDuration, ringtoneUri, vibrate,
                    alarmStatus, lastUsedTime, predictEndTime, planedEndTime, reminderGoogleId, gtaskSyncState, parentId, sortTask);

        }
        return alarmInfo;
    }

    /**
     * Same reads as getAlarmInfo plus column 11, the start time, which selects the longer
     * AlarmInfo constructor.
     */
    public AlarmInfo getAlarmInfoHaveStartTime(int id) {
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(id);
        AlarmInfo alarmInfo = null;
        if (cursor.getCount() > 0) {
            Category category = this.timers4MePlus.getCategoryById(cursor.getShort(1));
            int totalTime = cursor.getInt(2);
            String message = cursor.getString(3);
            String iconUri = cursor.getString(5);
            int volume = cursor.getInt(6);
            int ringDuration = cursor.getInt(7);
            String ringtoneUri = cursor.getString(8);
            boolean vibrate = cursor.getString(9).equals("1");
            int alarmStatusInt = cursor.getInt(10);
            AlarmStatus alarmStatus = AlarmStatus.getAlarmStatusByValue(alarmStatusInt);
            long startTime = cursor.getLong(11);
            long lastUsedTime = cursor.getLong(12);
            long predictEndTime = cursor.getLong(13);
            long planedEndTime = cursor.getLong(14);
            int remainTime = cursor.getInt(4);
            String reminderGoogleId = cursor.getString(23);
            String gtaskSyncState = cursor.getString(24);
            int parentId = cursor.getInt(18);
            int sortTask = cursor.getInt(19);
            cursor.close();
            alarmInfo = new AlarmInfo(id, category,
                    totalTime, remainTime, message, iconUri, volume, ringDuration, ringtoneUri, vibrate,
                    alarmStatus, startTime, lastUsedTime, predictEndTime, planedEndTime, reminderGoogleId, gtaskSyncState, parentId, sortTask);

        }
        return alarmInfo;
    }

    /**
     * updateTaskTimerByParentId
     *
     * @param id
     */
    public void updateTaskTimerByParentId(int id) {

        // parent timer data
        Cursor cursor = this.timers4MePlus.myDataBaseAdapter.fetchTimerData(id);
        // When the parent is STOP, its current child is checked first, then the child schedules
        // are rebuilt whenever the parent is a task timer.
        try {
            if (cursor != null) {
                AlarmInfo alarmInfo = new AlarmInfo(this.context, cursor);
                if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.STOP) {
                    // stop the current alarm, and set the current to 1
                    Cursor task = this.timers4MePlus.myDataBaseAdapter.getTaskTimerByCurrent(alarmInfo.getID(), alarmInfo.getCurrentBound() - 1);
                    try {
                        if (task != null) {
                            int snoozeStatus = task.getInt(10);
                            if (snoozeStatus == EnumManager.AlarmStatus.SNOOZE.ordinal()) {
                                cancelAlarm(new AlarmInfo(this.context, task, true).getPosition());
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (task != null) {
                            task.close();
                        }
                    }
                    // After a stop, the parent starts again from its first child.
                    alarmInfo.setCurrentBound(1);
                    this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);
                }

                // child timer
                if (alarmInfo.getTaskTimer() == 1) {
                    int repeatTimes = alarmInfo.getRepeatTimes();
                    long lastUsedtime = alarmInfo.getLastUsedTime();
                    int totalTime = alarmInfo.getTotalTime();
                    for (int taskIndex = 1; taskIndex <= repeatTimes; taskIndex++) {
                        Cursor task = this.timers4MePlus.myDataBaseAdapter.getTaskTimerByCurrent(id, taskIndex);
                        try {
                            AlarmInfo taskAlarmInfo = new AlarmInfo(this.context, task, true);
                            taskAlarmInfo.setTotalTime(totalTime);
                            taskAlarmInfo.setRemainTime(totalTime);
                            // Child k starts (k minus 1) totals after the parent's last-used time.
                            // Example: total 600, last-used 1000 gives children running 1000 to
                            // 1600, 1600 to 2200 and 2200 to 2800.
                            taskAlarmInfo.setLastUsedTime(((taskIndex - 1) * totalTime) + lastUsedtime);
                            taskAlarmInfo.setPredictEndTime(taskAlarmInfo.getLastUsedTime() + totalTime);
                            taskAlarmInfo.setPlanedEndTime(taskAlarmInfo.getPredictEndTime());
                            taskAlarmInfo.setParentId(id);
                            taskAlarmInfo.setSortTask(taskIndex);

                            // Only the child at currentBound keeps its stored status; all others
                            // are set to STOP.
                            if (taskIndex != alarmInfo.getCurrentBound()) {
                                taskAlarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
                            }
                            this.timers4MePlus.myDataBaseAdapter.updateTaskTimerData(taskAlarmInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (task != null) {
                                task.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void resetAlarmCurrentTimes(int id, int currentTimes) {
        this.timers4MePlus.myDataBaseAdapter.setAlarmCurrentTimes(id, currentTimes);
    }

    /**
     * inert global task timer data
     *
     * @param alarmInfo
     * @param taskTimerCount
     * @param settings
     */
    public void insertTaskTimer(AlarmInfo alarmInfo, int taskTimerCount, SharedPreferences settings) {

        // set child data
        if (taskTimerCount > 1) {
            alarmInfo.setRepeatTimes(taskTimerCount);
            alarmInfo.setCurrentBound(1);
            alarmInfo.setTaskTimer(1);
            this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);

            int parentId = alarmInfo.getID();
            long lastUsedtime = alarmInfo.getLastUsedTime();
            int totalTime = alarmInfo.getTotalTime();

            // The same alarmInfo object is changed and inserted for every child, so values set for
            // one child, such as STOP, carry into later ones and the caller's object ends up
            // holding the last child's values.
            int curSnoozeCount = alarmInfo.getSnoozeCount();
            for (int taskIndex = 1; taskIndex <= taskTimerCount; taskIndex++) {

                // set position by task_timer_index
                int task_timer_index = settings.getInt("task_timer_index", 1000);
                if (task_timer_index < 1000) {
                    task_timer_index = 1000;
                }
                // Every child gets the parent's snooze count minus one, since curSnoozeCount is
                // read once before the loop.
                alarmInfo.setSnoozeCount(curSnoozeCount - 1);
                int postion = task_timer_index + 1;
                alarmInfo.setPosition(postion);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("task_timer_index", postion);
                editor.apply();

                alarmInfo.setTotalTime(totalTime);
                alarmInfo.setRemainTime(totalTime);
                alarmInfo.setLastUsedTime(((taskIndex - 1) * totalTime) + lastUsedtime);
                alarmInfo.setPredictEndTime(alarmInfo.getLastUsedTime() + totalTime);
                alarmInfo.setPlanedEndTime(alarmInfo.getPredictEndTime());
                alarmInfo.setParentId(parentId);
                alarmInfo.setSortTask(taskIndex);

                // Child 1 matches currentBound 1 and keeps the parent's status; every later child
                // is stored as STOP.
                if (taskIndex != alarmInfo.getCurrentBound()) {
                    alarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
                }
                this.timers4MePlus.myDataBaseAdapter.insertTaskTimerData(alarmInfo);
            }
        }
    }

    /**
     * updateTaskTimerByAlarmInfo
     *
     * @param alarmInfo
     * @param taskTimerCount
     * @param settings
     */
    public void updateTaskTimerByAlarmInfo(AlarmInfo alarmInfo, int taskTimerCount, SharedPreferences settings) {
        // A count above repeatTimes inserts new children, a lower count above 1 deletes the extra
        // ones, an equal count changes nothing, and a count of 1 or less turns the parent back
        // into a plain timer.
        int repeatTimes = alarmInfo.getRepeatTimes();
        if (taskTimerCount > 1) {
            if (taskTimerCount > repeatTimes) {
                // add more TaskTimer
                alarmInfo.setRepeatTimes(taskTimerCount);
                this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);
                int fatherId = alarmInfo.getID();
                long lastUsedtime = alarmInfo.getLastUsedTime();
                int totalTime = alarmInfo.getTotalTime();
                // New children continue the schedule and positions after the existing ones and are
                // all STOP. Example: repeatTimes 3 and count 5 insert sort 4 and 5.
                for (int taskIndex = repeatTimes + 1; taskIndex <= taskTimerCount; taskIndex++) {
                    int task_timer_index = settings.getInt("task_timer_index", 1000);
                    if (task_timer_index < 1000) {
                        task_timer_index = 1000;
                    }
                    int postion = task_timer_index + 1;
                    alarmInfo.setPosition(postion);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("task_timer_index", postion);
                    editor.apply();

                    alarmInfo.setTotalTime(totalTime);
                    alarmInfo.setRemainTime(totalTime);
                    alarmInfo.setLastUsedTime(((taskIndex - 1) * totalTime) + lastUsedtime);
                    alarmInfo.setPredictEndTime(alarmInfo.getLastUsedTime() + totalTime);
                    alarmInfo.setPlanedEndTime(alarmInfo.getPredictEndTime());
                    alarmInfo.setParentId(fatherId);
                    alarmInfo.setSortTask(taskIndex);
                    alarmInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
                    this.timers4MePlus.myDataBaseAdapter.insertTaskTimerData(alarmInfo);
                }
            } else {
                // delete the redundant TaskTimer
                if ((repeatTimes - taskTimerCount) > 0) {
                    alarmInfo.setRepeatTimes(taskTimerCount);
                    int parentId = alarmInfo.getID();
                    this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);
                    // Example: repeatTimes 4 and count 2 delete the children with sort 3 and 4.
                    for (int sort = taskTimerCount + 1; sort <= repeatTimes; sort++) {
                        this.timers4MePlus.myDataBaseAdapter.deleteTaskTimerDataByParentIdAndSort(parentId, sort);
                    }
                }
            }
        } else {
            alarmInfo.setRepeatTimes(1);
            alarmInfo.setCurrentBound(1);
            alarmInfo.setTaskTimer(0);
            this.timers4MePlus.myDataBaseAdapter.updateData(alarmInfo);
            // Task alarms are cancelled before the child rows go, since stopTaskAlarm finds them
            // by querying those rows.
            stopTaskAlarm(alarmInfo.getID(), false);
            this.timers4MePlus.myDataBaseAdapter.deleteTaskTimerData(alarmInfo.getID());
        }
    }

}
