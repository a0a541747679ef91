package app.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import alarm.player.NotificationHelper;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.broadcast.AlarmReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Alarm-clock helpers over the alarm provider (content://com.telmelio.timers4me.provider/alarm):
 * storing alarms, working out when each rings next, keeping the one AlarmManager alert
 * ("com.telmelio.timers4me.ALARM_ALERT" to AlarmReceiver) and the status-bar notice on the
 * alarm that rings first, and snoozes (pref "snooze" + id = end time in ms).
 * <p>
 * Alarm fields follow the column order of {@link AlarmColumns#COLUMNS}: createdTime is
 * "alarmtime" (the next ring time), vibrate is "enabled" and enabled is "vibrate", snoozeCount is
 * "messagecolor", extraTwo is "earlyring" (seconds), extraEleven..extraThirteen the start date,
 * extraFourteen the repeat mode, extraFifteen..extraSeventeen the custom rule, extraEighteen..
 * extraTwenty the end rule.
 */
public final class AlarmUtils {
    /**
     * Every alarm-clock alert uses this action with request code 0, so only one can be pending.
     */
    public static final String ALARM_ALERT_ACTION = "com.telmelio.timers4me.ALARM_ALERT";
    public static final String PREFS_NAME = "com.telmelio.timers4me";
    // The app's other notices use 0 to 11 and the (positive) timer ids.
    private static final int ALARM_NOTIFICATION_ID = -4;

    // repeat modes (extraFourteen)
    private static final int NEVER_REPEAT = 0;
    private static final int EVERY_DAY = 1;
    private static final int EVERY_MONTH = 2;
    private static final int EVERY_YEAR = 3;
    private static final int DEFINED = 4;
    private static final int EVERY_WEEK = 5;

    private AlarmUtils() {
    }

    // ------------------------------------------------------------------
    // Provider access
    // ------------------------------------------------------------------

    /** Column values of an alarm, in the column order the Alarm cursor constructor reads. */
    public static ContentValues toContentValues(Alarm alarm) {
        ContentValues values = new ContentValues(38);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minute);
        // Null days are stored as mask 0, meaning no weekday.
        values.put("daysofweek", alarm.days == null ? 0 : alarm.days.mask);
        values.put("alarmtime", alarm.createdTime);
        // The "enabled" column holds vibrate, and queryEnabledAlarms and enableAlarm use that
        // column, so vibrate is the on/off flag.
        values.put("enabled", alarm.vibrate ? 1 : 0);
        values.put("vibrate", alarm.enabled ? 1 : 0);
        values.put("message", alarm.label);
        // A missing ringtone is stored as the silent marker.
        values.put("alert", alarm.silent || alarm.ringtone == null ? "silent" : alarm.ringtone.toString());
        values.put("category", alarm.category);
        values.put("iconuri", alarm.imagePath);
        values.put("photorealpath", alarm.txt);
        values.put("messagecolor", alarm.snoozeCount);
        values.put("alarmdescription", alarm.engine);
        values.put("other1", alarm.par_eng);
        values.put("other2", alarm.par_tr);
        values.put("triggermode", alarm.volume);
        values.put("triggertimer", alarm.par_ru);
        values.put("volume", alarm.alertType);
        values.put("earlyring", alarm.extraTwo);
        values.put("snoozecount", alarm.extraThree);
        values.put("ringduration", alarm.extraFour);
        values.put("ringinsilent", alarm.extraFive ? 1 : 0);
        values.put("ringinphonecall", alarm.extraSix ? 1 : 0);
        values.put("ringtts", alarm.extraSeven ? 1 : 0);
        values.put("ringfadein", alarm.extraEight ? 1 : 0);
        values.put("ringled", alarm.extraNine ? 1 : 0);
        values.put("snoozeduration", alarm.extraTen);
        values.put("year", alarm.extraEleven);
        values.put("month", alarm.extraTwelve);
        values.put("day", alarm.extraThirteen);
        values.put("repeatmode", alarm.extraFourteen);
        values.put("definedMode", alarm.extraFifteen);
        values.put("interval", alarm.extraSixteen);
        values.put("monthmode", alarm.extraSeventeen);
        values.put("endtimemode", alarm.extraEighteen);
        values.put("endtime", alarm.extraNineteen);
        values.put("repeattime", alarm.extraTwenty);
        return values;
    }

    /** Stores a new alarm, fills in its id and returns when it rings next. */
    public static long addAlarm(Context context, Alarm alarm) {
        // As in enableAlarm: a repeating alarm keeps a next ring still ahead (AlarmReceiver sets it).
        if (alarm.vibrate && (!isRepeating(alarm) || alarm.createdTime <= System.currentTimeMillis())) {
            alarm.createdTime = nextRingTime(context, alarm).getTimeInMillis();
        }
        Uri uri = context.getContentResolver().insert(AlarmColumns.CONTENT_URI, toContentValues(alarm));
        alarm.id = (int) ContentUris.parseId(uri);
        // The returned time is worked out afresh and can differ from the stored createdTime of a
        // repeating alarm.
        long time = nextRingTime(context, alarm).getTimeInMillis();
        updateNextAlert(context);
        return time;
    }

    /** Stores the changes of an existing alarm and returns when it rings next. */
    public static long updateAlarm(Context context, Alarm alarm) {
        // As in enableAlarm: a repeating alarm keeps a next ring still ahead (AlarmReceiver sets it).
        if (alarm.vibrate && (!isRepeating(alarm) || alarm.createdTime <= System.currentTimeMillis())) {
            alarm.createdTime = nextRingTime(context, alarm).getTimeInMillis();
        }
        context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarm.id),
                toContentValues(alarm), null, null);
        long time = nextRingTime(context, alarm).getTimeInMillis();
        // An enabled alarm drops its pending snooze, so the edited time takes over.
        if (alarm.vibrate) {
            cancelSnoozeIfSet(context, alarm.id);
        }
        updateNextAlert(context);
        return time;
    }

    /** Deletes an alarm and its snooze; -1 (no alarm) does nothing. */
    public static void deleteAlarm(Context context, int id) {
        // -1 stands for no alarm; there is no row or snooze to remove.
        if (id == -1) {
            return;
        }
        cancelSnoozeIfSet(context, id);
        context.getContentResolver().delete(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id), "", null);
        updateNextAlert(context);
    }

    /** The alarm with this id, or null. */
    public static Alarm loadAlarm(ContentResolver resolver, int id) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id),
                AlarmColumns.COLUMNS, null, null, null);
        Alarm alarm = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                alarm = new Alarm(cursor);
            }
            // An empty result gives null; the cursor is closed either way.
            cursor.close();
        }
        return alarm;
    }

    /** All alarms, by time of day. */
    public static Cursor queryAllAlarms(ContentResolver resolver) {
        // SQL sorts ascending by default, so hour and minutes both ascend.
        return resolver.query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS, null, null, "hour, minutes ASC");
    }

    private static Cursor queryEnabledAlarms(ContentResolver resolver) {
        return resolver.query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS, "enabled=?", new String[]{"1"}, null);
    }

    /** True when at least one alarm is enabled. */
    public static boolean hasEnabledAlarms(Context context) {
        Cursor cursor = queryEnabledAlarms(context.getContentResolver());
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Saving an alarm starts its "end after N times" count again. */
    public static void persistAlarm(Alarm alarm, SharedPreferences prefs) {
        prefs.edit().remove(repeatCountKey(alarm.id)).apply();
    }

    // ------------------------------------------------------------------
    // Enabling and the next alert
    // ------------------------------------------------------------------

    private static boolean isRepeating(Alarm alarm) {
        // An alarm repeats if it has a repeat mode or at least one weekday.
        return alarm.extraFourteen != NEVER_REPEAT || (alarm.days != null && alarm.days.hasDays());
    }

    /** Switches an alarm on or off and re-arms the next alert. */
    public static void enableAlarm(Context context, int id, boolean enabled) {
        Alarm alarm = loadAlarm(context.getContentResolver(), id);
        if (alarm == null) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put("enabled", enabled ? 1 : 0);
        if (enabled) {
            // The stored time may be old: one-shot alarms and past repeat times are worked out anew.
            if (!isRepeating(alarm) || alarm.createdTime <= System.currentTimeMillis()) {
                Calendar next = nextRingTime(context, alarm);
                values.put("alarmtime", next.getTimeInMillis());
            }
        } else {
            // Switching off also drops a pending snooze, so it cannot ring again.
            cancelSnoozeIfSet(context, id);
        }
        context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id), values, null, null);
        updateNextAlert(context);
    }

    /**
     * When the alarm rings next: its custom or calendar repeat, else its weekdays, else its date
     * (if still ahead), else the next time the clock shows its hour and minute.
     */
    private static Calendar nextRingTime(Context context, Alarm alarm) {
        if (alarm.extraFourteen != NEVER_REPEAT) {
            Calendar next = nextTriggerTime(alarm, Calendar.getInstance(),
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
            // A null result (rule over or unknown) falls through to the checks below, so such an
            // alarm still gets a ring time.
            if (next != null) {
                return next;
            }
        }
        if (alarm.days != null && alarm.days.hasDays()) {
            return computeFirstOccurrence(alarm);
        }
        if (alarm.extraEleven != 0) {
            Calendar dated = startOf(alarm);
            // A start date already past falls back to the next time of day.
            if (dated.getTimeInMillis() > System.currentTimeMillis()) {
                return dated;
            }
        }
        return nextTimeOfDay(alarm.hour, alarm.minute);
    }

    /** The next ring of an alarm that has just rung, or null when it does not repeat any more. */
    public static Calendar findNextAlertTime(Context context, Alarm alarm) {
        if (alarm.extraFourteen != NEVER_REPEAT) {
            // No time-of-day fallback here: a repeat rule that has ended gives null and the alarm
            // stops.
            return nextTriggerTime(alarm, Calendar.getInstance(),
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }
        if (alarm.days != null && alarm.days.hasDays()) {
            return computeFirstOccurrence(alarm);
        }
        return null;
    }

    /**
     * The enabled alarm that rings first, with createdTime set to its alert time (early ring
     * included). One-shot alarms whose time has passed are switched off on the way.
     */
    public static Alarm getNextAlarm(Context context) {
        long now = System.currentTimeMillis();
        long minTime = Long.MAX_VALUE;
        Alarm next = null;
        ArrayList<Integer> expired = new ArrayList<>();
        Cursor cursor = queryEnabledAlarms(context.getContentResolver());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Alarm alarm = new Alarm(cursor);
                    long time = alarm.createdTime;
                    // A one-shot alarm whose time has passed is switched off after the loop rather
                    // than being a candidate.
                    if (time <= now) {
                        if (!isRepeating(alarm)) {
                            expired.add(alarm.id);
                            continue;
                        }
                        // The new time of a repeating alarm is used for comparison only and is not
                        // stored.
                        time = nextRingTime(context, alarm).getTimeInMillis();
                    }
                    // Early ring: the alert comes earlyring seconds before the alarm time.
                    long alertTime = time - alarm.extraTwo * 1000L;
                    // If the early alert would already be past, the alert comes at the alarm time
                    // itself.
                    if (alertTime <= now) {
                        alertTime = time;
                    }
                    if (alertTime < minTime) {
                        minTime = alertTime;
                        // createdTime on the returned object is the alert time, not the ring time,
                        // and is not saved.
                        alarm.createdTime = alertTime;
                        next = alarm;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The rows are updated only after the cursor is closed, not while iterating over it.
        for (int id : expired) {
            ContentValues values = new ContentValues(1);
            values.put("enabled", 0);
            context.getContentResolver().update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, id), values, null, null);
            cancelSnoozeIfSet(context, id);
        }
        return next;
    }

    /**
     * Arms the one alarm-clock alert for whichever comes first, the next enabled alarm or the
     * earliest snooze, and updates the status-bar notice; with neither the alert is cancelled.
     */
    public static void updateNextAlert(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int snoozeId = getNextSnoozedAlarmId(context);
        long snoozeTime = snoozeId == -1 ? -1 : prefs.getLong("snooze" + snoozeId, -1);
        Alarm alarm = getNextAlarm(context);
        SharedPreferences.Editor editor = prefs.edit();
        // A tie between the alarm and the snooze goes to the alarm.
        if (alarm != null && (snoozeTime == -1 || alarm.createdTime <= snoozeTime)) {
            enableAlert(context, alarm, alarm.createdTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(alarm.createdTime);
            updateStatusNotification(context, true, alarm.getDisplayName(context), formatAlertTime(context, calendar, true));
            editor.putInt("alarm_id", alarm.id);
        } else if (snoozeTime != -1) {
            Alarm snoozed = loadAlarm(context.getContentResolver(), snoozeId);
            if (snoozed != null) {
                enableAlert(context, snoozed, snoozeTime);
            }
            // A snooze alone clears the saved alarm_id and the next-alarm notice.
            editor.remove("alarm_id");
            updateStatusNotification(context, false, "", "");
        } else {
            // The id argument is not used, so -1 still cancels the one shared alert.
            cancelAlarmIntents(context, -1);
            editor.remove("alarm_id");
            updateStatusNotification(context, false, "", "");
        }
        editor.apply();
    }

    private static PendingIntent alertIntent(Context context, Alarm alarm, int flags) {
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setClass(context, AlarmReceiver.class);
        if (alarm != null) {
            // The alarm travels as raw parcel bytes; AlarmReceiver rebuilds it.
            Parcel out = Parcel.obtain();
            alarm.writeToParcel(out, 0);
            out.setDataPosition(0);
            intent.putExtra("intent.extra.alarm_raw", out.marshall());
            out.recycle();
        }
        // One shared request code: only one alarm-clock alert is pending at a time.
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void enableAlert(Context context, Alarm alarm, long atMillis) {
        AlarmManagerHelper.setExact(context, atMillis, alertIntent(context, alarm, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Cancels the pending alarm-clock alert (all alarms share it); the id is not needed. */
    public static void cancelAlarmIntents(Context context, int id) {
        // A null alarm is enough here because extras do not affect the match.
        PendingIntent sender = alertIntent(context, null, PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
            sender.cancel();
        }
    }

    // ------------------------------------------------------------------
    // Times
    // ------------------------------------------------------------------

    /** The next time the clock shows hour:minute on one of the days (any day when none is set). */
    public static Calendar nextTimeOfDayWithDays(int hour, int minute, DaysOfWeek days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // Hour 24 becomes 0.
        hour %= 24;
        // A time not later than now today goes to tomorrow.
        if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (days != null) {
            int addDays = days.daysUntilNextSet(c);
            if (addDays > 0) {
                // Adding to DAY_OF_WEEK moves forward by whole days, carrying into the next week.
                c.add(Calendar.DAY_OF_WEEK, addDays);
            }
        }
        return c;
    }

    public static Calendar nextTimeOfDay(int hour, int minute) {
        return nextTimeOfDayWithDays(hour, minute, null);
    }

    /** The next ring of an alarm from its hour, minute and weekdays. */
    public static Calendar computeFirstOccurrence(Alarm alarm) {
        return nextTimeOfDayWithDays(alarm.hour, alarm.minute, alarm.days);
    }

    /**
     * The alarm's own hour:minute nearest to now (today, or the neighbouring day across
     * midnight). An early ring snoozes to this time and "today" is judged by it.
     */
    public static long defaultTriggerTime(Alarm alarm) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Now 23:50 and alarm 00:10: today's 00:10 lies 23 h 40 m back, more than half a day, so
        // it moves to tomorrow.
        long halfDay = 12L * 60 * 60 * 1000;
        if (c.getTimeInMillis() < now - halfDay) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        } else if (c.getTimeInMillis() > now + halfDay) {
            c.add(Calendar.DAY_OF_YEAR, -1);
        }
        return c.getTimeInMillis();
    }

    /** The alarm's start date (year, 1-based month, day) at its hour and minute. */
    private static Calendar startOf(Alarm alarm) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result falls on an exact
        // minute.
        c.clear();
        if (alarm.extraEleven > 0) {
            // The stored month is 1-based: 3 becomes Calendar.MARCH (2), and 0 counts as January.
            c.set(alarm.extraEleven, Math.max(alarm.extraTwelve, 1) - 1, Math.max(alarm.extraThirteen, 1),
                    alarm.hour, alarm.minute, 0);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, alarm.hour);
            c.set(Calendar.MINUTE, alarm.minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c;
    }

    private static Calendar at(int year, int month0, int day, Alarm alarm) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, day, alarm.hour, alarm.minute, 0);
        return c;
    }

    private static boolean monthHasDay(int year, int month0, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, 1);
        // For February 2023 the maximum is 28, so day 29 gives false.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH) >= day;
    }

    private static boolean onWeekday(DaysOfWeek days, Calendar c) {
        // bit 0 is Monday
        int bit = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return days != null && (days.mask & (1 << bit)) != 0;
    }

    /** The key counting how often an alarm with an "end after N times" rule has rung. */
    public static String repeatCountKey(int id) {
        return "repeat_count_" + id;
    }

    /** End rule: 1 or unset never ends, 2 ends before a date, 3 after a number of rings. */
    private static boolean isWorking(Alarm alarm, Calendar candidate, SharedPreferences prefs) {
        switch (alarm.extraEighteen) {
            case 2:
                // extraNineteen is epoch milliseconds; zero or less means no end date.
                return alarm.extraNineteen <= 0 || candidate.getTimeInMillis() < alarm.extraNineteen;
            case 3:
                // Without prefs the ring count is taken as zero.
                int count = prefs == null ? 0 : prefs.getInt(repeatCountKey(alarm.id), 0);
                return alarm.extraTwenty <= 0 || count < alarm.extraTwenty;
            default:
                return true;
        }
    }

    private static Calendar working(Alarm alarm, Calendar candidate, SharedPreferences prefs) {
        return candidate != null && isWorking(alarm, candidate, prefs) ? candidate : null;
    }

    /**
     * The first ring after "from" by the alarm's repeat mode (extraFourteen): 1 every day, 5 every
     * week on its days, 2 every month on its day, 3 every year, 4 custom (extraFifteen: 1 every N
     * days, 2 every N weeks on its days, 3 every N months by extraSeventeen: 1 same day, 2 same
     * n-th weekday, 3 last such weekday; 4 every N years; N is extraSixteen). Null when the alarm
     * does not repeat, or its end rule has been reached.
     */
    public static Calendar nextTriggerTime(Alarm alarm, Calendar from, SharedPreferences prefs) {
        Calendar start = startOf(alarm);
        long fromMillis = from.getTimeInMillis();
        if (alarm.extraFourteen == NEVER_REPEAT) {
            return null;
        }
        if (start.getTimeInMillis() > fromMillis && alarm.extraEleven > 0) {
            // A future start date rings only if the rule itself allows that day.
            fromMillis = start.getTimeInMillis() - 1;
        }
        // An interval below 1 is treated as 1.
        int interval = Math.max(alarm.extraSixteen, 1);
        switch (alarm.extraFourteen) {
            case EVERY_DAY:
                return working(alarm, stepDays(alarm, start, fromMillis, 1), prefs);
            case EVERY_WEEK:
                return working(alarm, stepWeeks(alarm, start, fromMillis, 1), prefs);
            case EVERY_MONTH:
                return working(alarm, stepMonths(alarm, start, fromMillis, 1, 1), prefs);
            case EVERY_YEAR:
                return working(alarm, stepYears(alarm, start, fromMillis, 1), prefs);
            case DEFINED:
                switch (alarm.extraFifteen) {
                    case 1:
                        return working(alarm, stepDays(alarm, start, fromMillis, interval), prefs);
                    case 2:
                        return working(alarm, stepWeeks(alarm, start, fromMillis, interval), prefs);
                    case 3:
                        return working(alarm, stepMonths(alarm, start, fromMillis, interval,
                                alarm.extraSeventeen <= 0 ? 1 : alarm.extraSeventeen), prefs);
                    case 4:
                        return working(alarm, stepYears(alarm, start, fromMillis, interval), prefs);
                    default:
                        return null;
                }
            default:
                return null;
        }
    }

    private static Calendar stepDays(Alarm alarm, Calendar start, long fromMillis, int interval) {
        Calendar c = (Calendar) start.clone();
        if (c.getTimeInMillis() <= fromMillis) {
            long dayMillis = 24L * 60 * 60 * 1000;
            // This jumps close before stepping: start 1 Jan 07:00, from 10 Jan 08:00, interval 3
            // gives 3 steps to 10 Jan 07:00, and the loop then moves to 13 Jan. The loop also
            // absorbs daylight-saving shifts.
            long steps = (fromMillis - c.getTimeInMillis()) / (dayMillis * interval);
            c.add(Calendar.DAY_OF_YEAR, (int) (steps * interval));
            while (c.getTimeInMillis() <= fromMillis) {
                c.add(Calendar.DAY_OF_YEAR, interval);
            }
        }
        return c;
    }

    private static Calendar stepWeeks(Alarm alarm, Calendar start, long fromMillis, int interval) {
        if (alarm.days == null || !alarm.days.hasDays()) {
            // No weekday chosen: the start weekday repeats.
            return stepDays(alarm, start, fromMillis, 7 * interval);
        }
        // Weeks are counted from the Monday of the start week.
        Calendar anchor = (Calendar) start.clone();
        // Back to Monday: a Wednesday (4) moves back (4+5)%7 = 2 days.
        anchor.add(Calendar.DAY_OF_YEAR, -((anchor.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar c = (Calendar) start.clone();
        // A start in the past is replaced by fromMillis's day at the alarm's time, so the search
        // starts near now.
        if (c.getTimeInMillis() < fromMillis) {
            Calendar f = Calendar.getInstance();
            f.setTimeInMillis(fromMillis);
            c = at(f.get(Calendar.YEAR), f.get(Calendar.MONTH), f.get(Calendar.DAY_OF_MONTH), alarm);
        }
        // 7*interval+7 days reaches a week that is a multiple of the interval; if no chosen
        // weekday turns up in that span, null comes back.
        for (int i = 0; i <= 7 * interval + 7; i++) {
            // Whole days since the anchor (rounded, so a daylight-saving hour does not matter).
            long weeks = Math.round((c.getTimeInMillis() - anchor.getTimeInMillis()) / (24d * 60 * 60 * 1000)) / 7;
            if (c.getTimeInMillis() > fromMillis && c.getTimeInMillis() >= start.getTimeInMillis()
                    && weeks % interval == 0 && onWeekday(alarm.days, c)) {
                return c;
            }
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return null;
    }

    private static Calendar stepMonths(Alarm alarm, Calendar start, long fromMillis, int interval, int monthMode) {
        int weekInMonth = start.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int weekday = start.get(Calendar.DAY_OF_WEEK);
        int day = start.get(Calendar.DAY_OF_MONTH);
        // The search covers 1200 months; with nothing found, null is returned.
        for (int k = 0; k <= 1200; k += interval) {
            Calendar month = (Calendar) start.clone();
            // Day 1 is set before adding months, so a start on the 31st cannot spill into the
            // following month.
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, k);
            int year = month.get(Calendar.YEAR);
            int month0 = month.get(Calendar.MONTH);
            Calendar c;
            if (monthMode == 2) {
                c = at(year, month0, 1, alarm);
                c.set(Calendar.DAY_OF_WEEK, weekday);
                c.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekInMonth);
                // A fifth weekday that the month lacks rolls into the next month and is skipped.
                if (c.get(Calendar.MONTH) != month0) {
                    continue;
                }
            } else if (monthMode == 3) {
                // Walks back from the month's last day to its last weekday of the start's kind.
                c = at(year, month0, month.getActualMaximum(Calendar.DAY_OF_MONTH), alarm);
                while (c.get(Calendar.DAY_OF_WEEK) != weekday) {
                    c.add(Calendar.DAY_OF_YEAR, -1);
                }
            } else {
                // Months shorter than the day are skipped (day 31 passes over April).
                if (!monthHasDay(year, month0, day)) {
                    continue;
                }
                c = at(year, month0, day, alarm);
            }
            if (c.getTimeInMillis() > fromMillis) {
                return c;
            }
        }
        return null;
    }

    private static Calendar stepYears(Alarm alarm, Calendar start, long fromMillis, int interval) {
        int month0 = start.get(Calendar.MONTH);
        int day = start.get(Calendar.DAY_OF_MONTH);
        // The search covers 400 years, enough for 29 February at any interval.
        for (int k = 0; k <= 400; k += interval) {
            int year = start.get(Calendar.YEAR) + k;
            // 29 February only comes in leap years.
            if (!monthHasDay(year, month0, day)) {
                continue;
            }
            Calendar c = at(year, month0, day, alarm);
            if (c.getTimeInMillis() > fromMillis) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Snooze
    // ------------------------------------------------------------------

    public static boolean isSnoozed(SharedPreferences prefs, int id) {
        return prefs.getLong("snooze" + id, -1) != -1;
    }

    /**
     * Snoozes an alarm until triggerMillis. Id -1 ends the earliest snooze instead (it is logged
     * first).
     */
    public static void snoozeAlarm(Context context, int id, long triggerMillis) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (id == -1) {
            int snoozeId = getNextSnoozedAlarmId(context);
            if (snoozeId != -1) {
                logAlarmDismissal(context, snoozeId);
                cancelSnoozeIfSet(context, snoozeId);
            }
        } else {
            prefs.edit().putLong("snooze" + id, triggerMillis).apply();
        }
        updateNextAlert(context);
    }

    /** Drops the snooze of this alarm, if it has one; the snooze notice goes with the last one. */
    public static void cancelSnoozeIfSet(Context context, int id) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!isSnoozed(prefs, id)) {
            return;
        }
        prefs.edit().remove("snooze" + id).commit();
        boolean anyLeft = false;
        for (String key : prefs.getAll().keySet()) {
            // 6 is the length of "snooze"; only "snooze" followed by digits counts, so other keys
            // starting with "snooze" are ignored.
            if (key.startsWith("snooze") && key.length() > 6 && isDigits(key.substring(6))) {
                anyLeft = true;
                break;
            }
        }
        if (!anyLeft) {
            new NotificationHelper(context).cancelSnooze();
        }
    }

    private static boolean isDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The alarm whose snooze ends first (-1 for none); snoozes already over are cleared. */
    public static int getNextSnoozedAlarmId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long minTime = Long.MAX_VALUE;
        int snoozeId = -1;
        ArrayList<Integer> over = new ArrayList<>();
        Cursor cursor = queryAllAlarms(context.getContentResolver());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is read as the alarm id.
                    int id = cursor.getInt(0);
                    long time = prefs.getLong("snooze" + id, -1);
                    if (time == -1) {
                        continue;
                    }
                    // A snooze ending exactly now still counts; only earlier ones are cleared.
                    if (time < now) {
                        over.add(id);
                    } else if (time < minTime) {
                        minTime = time;
                        snoozeId = id;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Cleared only after the cursor is closed; each call may also cancel the snooze notice.
        for (int id : over) {
            cancelSnoozeIfSet(context, id);
        }
        return snoozeId;
    }

    /** Logs a snoozed alarm that ends now: snooze time is counted from its hour:minute today. */
    public static void logAlarmDismissal(Context context, int id) {
        if (id == -1) {
            return;
        }
        Alarm alarm = loadAlarm(context.getContentResolver(), id);
        if (alarm == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minute);
        c.set(Calendar.SECOND, 0);
        TimerLogInfo log = new TimerLogInfo();
        log.timerId = alarm.id;
        log.iconUri = alarm.imagePath;
        log.categoryId = alarm.category;
        log.labelColor = alarm.snoozeCount;
        log.timerLabel = alarm.label;
        log.startTimestamp = new Date(c.getTimeInMillis());
        log.endTimestamp = new Date(c.getTimeInMillis());
        // Alarm at 07:00 and now 07:25 gives 1500 seconds.
        log.snoozeDuration = (int) ((System.currentTimeMillis() - c.getTimeInMillis()) / 1000L);
        ((Timers4MePlus) context.getApplicationContext()).database.insertTimerLog(log);
    }

    // ------------------------------------------------------------------
    // Text
    // ------------------------------------------------------------------

    public static boolean is24HourFormat(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("time_format", true);
    }

    /** "07:30" (or "7:30 AM"); with withDate the weekday and date come first. */
    public static String formatAlertTime(Context context, Calendar calendar, boolean withDate) {
        if (calendar == null) {
            return "";
        }
        String time = is24HourFormat(context) ? "kk:mm" : "h:mm aa";
        return DateFormat.format(withDate ? "EEE, MMM d " + time : time, calendar).toString();
    }

    /** Shows or removes the ongoing "next alarm" notice (if the status-bar option is on). */
    public static void updateStatusNotification(Context context, boolean show, String label, String timeText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean allowed = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("alarm_clock_show_icon_in_status_bar", true);
        // The old notice is always removed, so switching the option off also hides it.
        manager.cancel(ALARM_NOTIFICATION_ID);
        if (!show || !allowed) {
            return;
        }
        String channelId = "alarm_clock";
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that exists again does not reset the importance the user chose.
            manager.createNotificationChannel(new NotificationChannel(channelId, "alarmClockNotification",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent an empty Intent is used so a PendingIntent can still be built.
        if (open == null) {
            open = new Intent();
        }
        PendingIntent content = PendingIntent.getActivity(context, 2, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_timer)
                .setContentTitle(label)
                .setContentText(timeText)
                .setContentIntent(content)
                .setOngoing(true)
                .setAutoCancel(false);
        manager.notify(ALARM_NOTIFICATION_ID, builder.build());
    }

    public static String formatDay(int day) {
        return Integer.toString(day);
    }

    /** "每月的第n个": the n-th (weekday) of every month. */
    public static String weekOfMonthText(Context context, int weekInMonth) {
        return "\u6bcf\u6708\u7684\u7b2c" + weekInMonth + "\u4e2a";
    }

    /** The weekday name of a date (1-based month). */
    public static String dayOfWeekText(int year, int month, int day, Context context) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        // getWeekdays is indexed by Calendar.DAY_OF_WEEK (1 to 7); index 0 is empty.
        return new DateFormatSymbols().getWeekdays()[c.get(Calendar.DAY_OF_WEEK)];
    }

    // ------------------------------------------------------------------
    // Files
    // ------------------------------------------------------------------

    /** Reads the stopwatch lap file (lapdata elements) into a list of Lap. */
    public static ArrayList readAlarmsFromXml(InputStream in) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        LapDataHandler handler = new LapDataHandler();
        try {
            parser.parse(in, handler);
        } finally {
            // The stream is closed here even if parsing fails, so callers must not reuse it.
            in.close();
        }
        return handler.laps;
    }

    /** The current profile's database file (the one AlarmDatabase opens). */
    public static File getDatabaseFile() {
        // checked_profile is an index into databaseNames; a value out of range throws.
        int profile = Timers4MePlus.instance.getSharedPreferences(PREFS_NAME, 0).getInt("checked_profile", 0);
        return Timers4MePlus.instance.getDatabasePath(Timers4MePlus.databaseNames[profile]);
    }

    /** The app's main preferences file. */
    public static File getPrefsFile() {
        return new File(Timers4MePlus.instance.getApplicationInfo().dataDir, "shared_prefs/" + PREFS_NAME + ".xml");
    }

    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; if it fails, opening the output below throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(source);
        try {
            // An existing target is overwritten.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
