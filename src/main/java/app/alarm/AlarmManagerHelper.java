package app.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import alarm.player.NotificationHelper;

import app.timer.AlarmStatus;

import static app.timer.Category.TIMER;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.broadcast.MyBroadcastReceiver;

import java.util.Date;

/**
 * One class for several helpers, chosen by the constructor the caller uses:
 * <ul>
 * <li>{@code (Context, 5)}: the timer scheduler. It keeps the AlarmInfos rows, the in-memory
 * timer table of {@link Timers4MePlus} and the AlarmManager alerts
 * ("com.telmelio.timers4me.TRIGGER_ALARM" / "...earlyring" to MyBroadcastReceiver) in step.
 * Times in the database are epoch seconds, durations are seconds.</li>
 * <li>{@code (12, false)}: a screen wake lock held while a screen is in front, plus the shared
 * CPU wake lock ({@link #secondary}) taken by the alarm receivers.</li>
 * <li>{@link #fromUri}: a document folder or file picked by the user (export, backup).</li>
 * <li>{@code (EditText)} and {@link #client}: holders for library helpers of merged classes.</li>
 * </ul>
 */
public final class AlarmManagerHelper {
    /**
     * The action is part of the PendingIntent identity; alerts set under a different action string
     * are not found by cancelAlarm.
     */
    public static final String ACTION_TRIGGER = "com.telmelio.timers4me.TRIGGER_ALARM";
    public static final String ACTION_EARLY_RING = "com.telmelio.timers4me.earlyring";
    public static final String ACTION_TIMERS_CHANGED = "com.telmelio.timers4me.ADVANCED_TIMER_UPDATED";

    /**
     * Created lazily in getInstance under the class lock and then kept for the life of the
     * process.
     */
    private static AlarmMenuClickListener cloudInstance;

    public final int kind;
    /** The application (Timers4MePlus) for the scheduler role. */
    public Object app;
    /** Same application object; kept under the name some callers use. */
    public Object timers;
    public Object context;
    /** Screen wake lock of the wake-lock role. */
    public Object primary;
    /** CPU wake lock taken by the alarm receivers until the alert screen is up. */
    public Object secondary;
    /** Document role: the content uri; file holds the DocumentFile. */
    public Object uri;
    public Object file;
    /** Library roles of merged classes (an EditText helper target, an app set id client). */
    public Object target;
    public Object client;

    /**
     * The application context must be Timers4MePlus, or the cast below throws ClassCastException.
     */
    public AlarmManagerHelper(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        Timers4MePlus application = (Timers4MePlus) context.getApplicationContext();
        this.app = application;
        this.timers = application;
    }

    /**
     * Both wake locks start out null; acquire fills primary, and secondary is set by the
     * receivers.
     */
    public AlarmManagerHelper(int kind, boolean held) {
        this.kind = kind;
    }

    public AlarmManagerHelper(EditText editText) {
        // Kind numbers tell the roles apart: 23 is the EditText holder, 3 a document, and the
        // scheduler takes the caller's number.
        this.kind = 23;
        this.target = editText;
    }

    private AlarmManagerHelper(Context context, DocumentFile documentFile) {
        this.kind = 3;
        this.context = context;
        this.file = documentFile;
        // The uri is read once here, so it stays the one this DocumentFile had when it was
        // wrapped.
        this.uri = documentFile.getUri();
    }

    // ------------------------------------------------------------------
    // Cloud role: one S3 client owner shared by the backup screen.
    // ------------------------------------------------------------------

    public static synchronized AlarmMenuClickListener getInstance(Context context) {
        // The method is synchronized, so two first callers still end up with one shared instance.
        if (cloudInstance == null) {
            cloudInstance = new AlarmMenuClickListener(context);
        }
        return cloudInstance;
    }

    // ------------------------------------------------------------------
    // Document role
    // ------------------------------------------------------------------

    /** Wraps a folder picked with ACTION_OPEN_DOCUMENT_TREE; null if the uri is not a tree. */
    public static AlarmManagerHelper fromUri(Context context, Uri treeUri) {
        DocumentFile folder = DocumentFile.fromTreeUri(context, treeUri);
        return folder == null ? null : new AlarmManagerHelper(context, folder);
    }

    public final boolean canAccess() {
        DocumentFile f = (DocumentFile) this.file;
        return f != null && f.exists() && f.canRead();
    }

    public final boolean canWrite() {
        DocumentFile f = (DocumentFile) this.file;
        return f != null && f.canWrite();
    }

    /** Creates a document in this folder; null when the provider refuses. */
    public final AlarmManagerHelper createFile(String mimeType, String displayName) {
        // This works only in the document role; in other roles file is null and this line throws.
        DocumentFile created = ((DocumentFile) this.file).createFile(mimeType, displayName);
        return created == null ? null : new AlarmManagerHelper((Context) this.context, created);
    }

    public final AlarmManagerHelper[] listFiles() {
        DocumentFile[] children = ((DocumentFile) this.file).listFiles();
        AlarmManagerHelper[] result = new AlarmManagerHelper[children.length];
        for (int i = 0; i < children.length; i++) {
            // Children share this folder's context, so they can create and list in turn.
            result[i] = new AlarmManagerHelper((Context) this.context, children[i]);
        }
        return result;
    }

    // ------------------------------------------------------------------
    // Wake-lock role
    // ------------------------------------------------------------------

    /** Keeps the screen on while the given screen is in front (the caller checks the setting). */
    public final void acquire(Activity activity) {
        // A second acquire while the lock is held does nothing, so one release always lets it go.
        if (this.primary != null) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at once, and ON_AFTER_RELEASE keeps it lit a
        // short while after release.
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Timers4Me:screen");
        // Without reference counting, one release frees the lock however often acquire ran.
        lock.setReferenceCounted(false);
        // There is no timeout: the lock stays held until release is called.
        lock.acquire();
        this.primary = lock;
    }

    public final void release() {
        PowerManager.WakeLock lock = (PowerManager.WakeLock) this.primary;
        // The field is cleared first, so a repeated release finds null and does nothing.
        this.primary = null;
        // Releasing a lock that is not held throws a RuntimeException, which the isHeld check
        // avoids.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    /** Lets go of the CPU wake lock the receiver took before starting the alert screen. */
    public final void flush() {
        PowerManager.WakeLock lock = (PowerManager.WakeLock) this.secondary;
        // Same pattern as release: clear first, then release only a lock that is still held.
        this.secondary = null;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    // ------------------------------------------------------------------
    // Scheduler role: reading and writing timers
    // ------------------------------------------------------------------

    private Timers4MePlus application() {
        return (Timers4MePlus) this.app;
    }

    private AlarmDatabase database() {
        return application().database;
    }

    private Context ctx() {
        return (Context) this.context;
    }

    private static long nowSeconds() {
        // Epoch seconds, the unit of every time column in AlarmInfos.
        return System.currentTimeMillis() / 1000L;
    }

    /** The timer row with this id, or null when there is none. */
    public final AlarmInfo getAlarm(int id) {
        Cursor cursor = database().queryAlarm(id);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
                return null;
            }
            AlarmInfo info = new AlarmInfo();
            info.loadFromCursor(ctx(), cursor, false);
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds a new timer: unset fields take the default-timer settings, the row is inserted, its id
     * is written back into the object, and an ACTIVE timer starts counting at once.
     */
    public final long addAlarm(AlarmInfo info) {
        SharedPreferences prefs = ctx().getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        if (info.category == null) {
            info.category = application().loadTimer(TIMER.getValue());
        }
        if (info.message == null) {
            info.message = TIMER.getLocalCategoryName(ctx());
        }
        if (info.alarmStatus == null) {
            info.alarmStatus = AlarmStatus.STOP;
        }
        // All of these defaults hang on ringtoneUri alone: a caller that sets the ringtone gets
        // none of the other defaults.
        if (info.ringtoneUri == null) {
            info.ringtoneUri = prefs.getString("ringtone_uri", "Default");
            info.isVibrate = prefs.getBoolean("viberate_staus", true);
            // The stored volume is a fraction, e.g. 0.5 gives 50.
            info.volume = (int) (prefs.getFloat("volume", 0.5f) * 100);
            info.ringDuration = prefs.getInt("ringtone_duration", 60);
            // The setting is in minutes and the field in seconds: 5 becomes 300.
            info.snoozeDuration = prefs.getInt("snooze_duration_time", 5) * 60L;
            info.snoozeCount = prefs.getInt("timer_clock_snooze_count", 3);
            info.earlyRing = prefs.getLong("timer_clock_early_ring", 0L);
            info.ringInSilent = prefs.getBoolean("ring_in_silent_mode", true);
            info.ringInPhoneCall = prefs.getBoolean("alarm_in_phone_call", true);
            info.readLabelInRing = prefs.getBoolean("text_to_speech", true);
            info.ringFadeIn = prefs.getBoolean("timer_ring_fade_in", true);
            info.ringLed = prefs.getBoolean("flashesLedWhenAlarm", true);
            info.labelColor = -1;
        }
        if (info.repeatTimes < 1) {
            info.repeatTimes = 1;
        }
        if (info.currentBound < 1) {
            info.currentBound = 1;
        }
        // Zero or negative time left means the timer starts from its full length.
        if (info.remainTime <= 0) {
            info.remainTime = info.totalTime;
        }
        long now = System.currentTimeMillis();
        info.startTime = info.lastUsedTime = now / 1000L;
        // Both ends are the start plus the time left: started at 1000 with 90 left gives 1090.
        info.predictEndTime = info.planedEndTime = info.startTime + info.remainTime;
        // The row goes in first because the in-memory entry and the alert both key on the new row
        // id.
        long rowId = database().insertAlarm(info);
        info.alarmId = (int) rowId;
        Timers4MePlus.putTimer(new AlarmLog(info.alarmId, info.alarmStatus, new Date(now), info.remainTime, info.message));
        // Timers in any other status only get a row and a table entry; no alert is set.
        if (info.alarmStatus == AlarmStatus.ACTIVE) {
            scheduleAlarm(info.alarmId, info.remainTime);
        }
        return rowId;
    }

    /** Cancels the timer's alerts, drops its rounds and links, then deletes the row. */
    public final void deleteAlarm(int id) {
        // Order matters: removeItem reads the round positions from TaskAlarmInfos, so their alerts
        // must be cancelled before those rows go.
        cancelAlarm(id);
        removeItem(id);
        AlarmDatabase database = database();
        String[] args = {String.valueOf(id)};
        // Timers chained to this one lose their trigger.
        ContentValues unlink = new ContentValues();
        unlink.put("triggermode", 0);
        // Only triggermode 1 links to this id are cleared; other modes keep their value.
        database.db.update("AlarmInfos", unlink, "triggertimerid=? AND triggermode=1", args);
        database.db.delete("AlarmInfos", "_id=?", args);
        Timers4MePlus.activeTimers.remove(id);
    }

    /** Removes the repeat rounds (task rows) of a timer and cancels their alerts. */
    public final void removeItem(int id) {
        // The positions come from the rows about to be deleted, so this has to run first.
        cancelTaskAlarms(id, false);
        database().db.delete("TaskAlarmInfos", "parentid=?", new String[]{String.valueOf(id)});
        // If that left the table empty, the round position counter goes back to 1000.
        refresh();
    }

    // ------------------------------------------------------------------
    // Scheduler role: AlarmManager
    // ------------------------------------------------------------------

    private PendingIntent triggerIntent(int id, boolean isTask, int flags) {
        // Extras are not part of PendingIntent matching; the action, class and request code are. A
        // timer id and a round position with the same number therefore share one alert.
        Intent intent = new Intent(ACTION_TRIGGER);
        intent.setClass(ctx(), MyBroadcastReceiver.class);
        intent.putExtra("id", id);
        if (isTask) {
            intent.putExtra("isTask", true);
        }
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on every PendingIntent.
        return PendingIntent.getBroadcast(ctx(), id, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent earlyRingIntent(int id, AlarmInfo info, int flags) {
        Intent intent = new Intent(ACTION_EARLY_RING);
        intent.setClass(ctx(), MyBroadcastReceiver.class);
        // info is null only when cancelling; matching ignores extras, so the lookup still finds
        // the alert.
        if (info != null) {
            intent.putExtra("label", info.message);
            intent.putExtra("category", info.category == null ? 0 : info.category.id);
            intent.putExtra("earlyring", info.earlyRing);
            intent.putExtra("iconuri", info.iconUri);
        }
        return PendingIntent.getBroadcast(ctx(), id, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets an exact wake-up alert, falling back to an inexact one without the exact permission. */
    static void setExact(Context context, long triggerAtMillis, PendingIntent operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 31, exact alarms without the permission throw SecurityException; the inexact
        // call can be deferred by the system.
        if (Build.VERSION.SDK_INT >= 31 && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    private void schedule(int id, int seconds, boolean isTask) {
        // The multiply is done in long: 3,000,000 seconds times 1000 would overflow an int.
        long triggerAt = System.currentTimeMillis() + seconds * 1000L;
        // FLAG_UPDATE_CURRENT refreshes the extras, and setting an alarm with an equal
        // PendingIntent replaces the earlier one.
        setExact(ctx(), triggerAt, triggerIntent(id, isTask, PendingIntent.FLAG_UPDATE_CURRENT));
        if (isTask) {
            return;
        }
        // The early ring fires earlyRing seconds before the end, and only if that is still ahead.
        AlarmInfo info = getAlarm(id);
        if (info != null && info.earlyRing > 0) {
            // An end at 10:00:00 with earlyRing 120 gives an early ring at 09:58:00.
            long earlyAt = triggerAt - info.earlyRing * 1000L;
            if (earlyAt > System.currentTimeMillis()) {
                setExact(ctx(), earlyAt, earlyRingIntent(id, info, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /** Fires the timer id in the given number of seconds (replacing any earlier alert for it). */
    public final void scheduleAlarm(int id, int seconds) {
        schedule(id, seconds, false);
    }

    /** Fires the repeat round stored at this task position in the given number of seconds. */
    public final void updateSnoozeMinutes(int position, int seconds) {
        schedule(position, seconds, true);
    }

    /** Cancels the pending alert and early ring of this id (a timer id or a task position). */
    public final void cancelAlarm(int id) {
        AlarmManager manager = (AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when nothing is pending, so cancelling never creates an
        // alert.
        PendingIntent main = triggerIntent(id, false, PendingIntent.FLAG_NO_CREATE);
        if (main != null) {
            manager.cancel(main);
            // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups return null.
            main.cancel();
        }
        PendingIntent early = earlyRingIntent(id, null, PendingIntent.FLAG_NO_CREATE);
        if (early != null) {
            manager.cancel(early);
            early.cancel();
        }
    }

    /** Cancels the pending alert of a timer; a snoozing timer is stopped. */
    public final void cancelSnoozeAlarm(int id) {
        cancelAlarm(id);
        AlarmInfo info = getAlarm(id);
        if (info != null && info.alarmStatus == AlarmStatus.SNOOZE) {
            stopTimer(id, info.totalTime);
        }
    }

    /** Removes the ringing and early-ring notices a timer may have posted. */
    public final void removeNotification(int id) {
        NotificationHelper notifier = new NotificationHelper(ctx());
        notifier.cancelTimerNotification();
        if (notifier.manager != null) {
            // 6 is the early-ring notice.
            notifier.manager.cancel(6);
        }
    }

    /**
     * Brings the AlarmManager alert and the in-memory entry in line with the stored row: a running
     * or snoozing timer is scheduled for the seconds left until its predicted end.
     */
    public final void rescheduleAlarm(int id) {
        // Cancel first, so a timer that is no longer running or snoozing keeps no stale alert.
        cancelAlarm(id);
        AlarmInfo info = refreshEntry(id);
        if (info == null) {
            return;
        }
        if (info.alarmStatus == AlarmStatus.ACTIVE || info.alarmStatus == AlarmStatus.SNOOZE) {
            // An end already past gives zero or less and no alert: predicted end 1090 at second
            // 1100 gives -10.
            int left = (int) (info.predictEndTime - nowSeconds());
            if (left > 0) {
                schedule(id, left, false);
            }
        }
    }

    /** Reloads the in-memory entry of a timer from its row. */
    public final AlarmInfo refreshEntry(int id) {
        AlarmInfo info = getAlarm(id);
        if (info == null) {
            Timers4MePlus.activeTimers.remove(id);
            return null;
        }
        long now = System.currentTimeMillis();
        int seconds;
        if (info.alarmStatus == AlarmStatus.ACTIVE || info.alarmStatus == AlarmStatus.SNOOZE) {
            // A running or snoozing timer shows the time left until its predicted end, never below
            // zero.
            seconds = (int) Math.max(0L, info.predictEndTime - now / 1000L);
        } else if (info.alarmStatus == AlarmStatus.PAUSE) {
            seconds = info.remainTime;
        } else {
            // Stopped and other timers show their full length.
            seconds = info.totalTime;
        }
        Timers4MePlus.putTimer(new AlarmLog(id, info.alarmStatus, new Date(now), seconds, info.message));
        return info;
    }

    /** Reloads the entry and asks an open timer list to redraw. */
    public final void refreshAlarmViews(int id) {
        refreshEntry(id);
        Intent changed = new Intent(ACTION_TIMERS_CHANGED);
        changed.putExtra("extra_timer_id", id);
        LocalBroadcastManager.getInstance(ctx()).sendBroadcast(changed);
    }

    // ------------------------------------------------------------------
    // Scheduler role: state changes
    // ------------------------------------------------------------------

    /** Starts a timer from its full length. */
    public final void startTimer(int id) {
        AlarmInfo info = getAlarm(id);
        if (info == null) {
            return;
        }
        long now = System.currentTimeMillis();
        info.alarmStatus = AlarmStatus.ACTIVE;
        info.startTime = info.lastUsedTime = now / 1000L;
        // The time left is ignored here: a start always runs the full totalTime.
        info.predictEndTime = info.planedEndTime = info.startTime + info.totalTime;
        database().updateAlarmStatusStart(info);
        setRemainColumn(id, info.totalTime);
        Timers4MePlus.putTimer(new AlarmLog(id, AlarmStatus.ACTIVE, new Date(now), info.totalTime, info.message));
        schedule(id, info.totalTime, false);
    }

    /** Pauses a running timer and stores the seconds it has left. */
    public final void pauseTimer(int id) {
        long now = System.currentTimeMillis();
        int left;
        AlarmLog entry = Timers4MePlus.getTimer(id);
        // An active in-memory entry is preferred; otherwise the time left is taken from the row's
        // predicted end.
        if (entry != null && entry.alarmStatus == AlarmStatus.ACTIVE) {
            left = Timers4MePlus.getRemainingSeconds(id);
        } else {
            AlarmInfo info = getAlarm(id);
            if (info == null) {
                return;
            }
            left = (int) Math.max(0L, info.predictEndTime - now / 1000L);
        }
        cancelAlarm(id);
        ContentValues values = new ContentValues();
        values.put("status", AlarmStatus.PAUSE.ordinal());
        values.put("remaintime", left);
        values.put("lastusedtime", now / 1000L);
        database().db.update("AlarmInfos", values, "_id=?", new String[]{String.valueOf(id)});
        // An existing entry is changed in place; sequence holds its seconds left.
        if (entry == null) {
            Timers4MePlus.putTimer(new AlarmLog(id, AlarmStatus.PAUSE, new Date(now), left, null));
        } else {
            entry.alarmStatus = AlarmStatus.PAUSE;
            entry.date = new Date(now);
            entry.sequence = left;
        }
    }

    /** Continues a paused timer from the seconds it had left. */
    public final void resumeTimer(int id) {
        AlarmInfo info = getAlarm(id);
        if (info == null) {
            return;
        }
        // A stored zero means a full run, as in addAlarm.
        int left = info.remainTime > 0 ? info.remainTime : info.totalTime;
        long now = System.currentTimeMillis();
        info.alarmStatus = AlarmStatus.ACTIVE;
        info.lastUsedTime = now / 1000L;
        // startTime is kept from the first start; only lastUsedTime and the ends move.
        info.predictEndTime = info.planedEndTime = info.lastUsedTime + left;
        database().updateAlarmStatus(info);
        Timers4MePlus.putTimer(new AlarmLog(id, AlarmStatus.ACTIVE, new Date(now), left, info.message));
        schedule(id, left, false);
    }

    /** Stops a timer: no alert, status STOP, the given seconds left, rounds back to the first. */
    public final void stopTimer(int id, int totalTime) {
        cancelAlarm(id);
        // Round alerts go before the round rows are reset to STOP.
        cancelTaskAlarms(id, false);
        String[] args = {String.valueOf(id)};
        ContentValues values = new ContentValues();
        values.put("status", AlarmStatus.STOP.ordinal());
        // The parameter is the time left to store; stopTimer(int) passes the full length.
        values.put("remaintime", totalTime);
        values.put("lastusedtime", nowSeconds());
        values.put("currentbound", 1);
        database().db.update("AlarmInfos", values, "_id=?", args);
        ContentValues taskValues = new ContentValues();
        taskValues.put("status", AlarmStatus.STOP.ordinal());
        database().db.update("TaskAlarmInfos", taskValues, "parentid=?", args);
        AlarmLog entry = Timers4MePlus.getTimer(id);
        if (entry == null) {
            Timers4MePlus.putTimer(new AlarmLog(id, AlarmStatus.STOP, new Date(), totalTime, null));
        } else {
            Timers4MePlus.stopTimer(id, totalTime);
        }
    }

    public final void stopTimer(int id) {
        AlarmInfo info = getAlarm(id);
        if (info != null) {
            stopTimer(id, info.totalTime);
        }
    }

    /** Starts a stopped timer or continues a paused one; a running timer is left alone. */
    public final void startNextTimer(int id) {
        AlarmInfo info = getAlarm(id);
        // Neither a missing row nor a running timer leads to the redraw broadcast.
        if (info == null || info.alarmStatus == AlarmStatus.ACTIVE) {
            return;
        }
        if (info.alarmStatus == AlarmStatus.PAUSE) {
            resumeTimer(id);
        } else {
            startTimer(id);
        }
        refreshAlarmViews(id);
    }

    /**
     * Only the row changes; callers update the in-memory entry themselves.
     */
    private void setRemainColumn(int id, int seconds) {
        ContentValues values = new ContentValues();
        values.put("remaintime", seconds);
        database().db.update("AlarmInfos", values, "_id=?", new String[]{String.valueOf(id)});
    }

    /** Sets the seconds a timer has left, in the row and in memory. */
    public final void setRemainTime(int id, int seconds) {
        setRemainColumn(id, seconds);
        AlarmLog entry = Timers4MePlus.getTimer(id);
        if (entry != null) {
            entry.sequence = seconds;
        }
    }

    /** A repeating timer has run its last round: the next start begins at round one. */
    public final void markFinished(int id) {
        ContentValues values = new ContentValues();
        values.put("currentbound", 1);
        database().db.update("AlarmInfos", values, "_id=?", new String[]{String.valueOf(id)});
    }

    // ------------------------------------------------------------------
    // Scheduler role: repeat rounds (TaskAlarmInfos)
    // ------------------------------------------------------------------

    /** Cancels the alerts of the rounds of one timer, or of every round when all is true. */
    private void cancelTaskAlarms(int parentId, boolean all) {
        Cursor cursor;
        try {
            // With all set, every round of every timer is cancelled, whatever parentId is.
            cursor = all
                    ? database().db.query("TaskAlarmInfos", new String[]{"position"}, null, null, null, null, null)
                    : database().db.query("TaskAlarmInfos", new String[]{"position"}, "parentid=?",
                            new String[]{String.valueOf(parentId)}, null, null, null);
        } catch (Exception e) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                cancelAlarm(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
    }

    /** Cancels the round alerts of one timer, or of all timers when all is TRUE. */
    public final void updateStatus(int parentId, Boolean all) {
        // A null Boolean counts as false.
        cancelTaskAlarms(parentId, Boolean.TRUE.equals(all));
    }

    /** When no rounds are left, round positions start again after 1000. */
    public final void refresh() {
        Cursor cursor = database().db.rawQuery("select count(*) from TaskAlarmInfos", null);
        try {
            // Resetting only on an empty table keeps new positions from matching any round still
            // stored.
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                ctx().getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE).edit()
                        .putInt("task_timer_index", 1000).apply();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Makes the timer have the given number of rounds: one task row per round, each with its own
     * alert position (taken from "task_timer_index", above 1000), STOP except the current round.
     * One round or fewer removes all task rows.
     */
    public final void syncRounds(AlarmInfo info, int rounds, SharedPreferences prefs) {
        int parentId = info.alarmId;
        // A timer not yet stored has no id for rounds to point to.
        if (parentId <= 0) {
            return;
        }
        AlarmDatabase database = database();
        String[] args = {String.valueOf(parentId)};
        ContentValues parent = new ContentValues();
        if (rounds <= 1) {
            parent.put("repeattimes", 1);
            parent.put("currentbound", 1);
            parent.put("taskmodel", 0);
            database.db.update("AlarmInfos", parent, "_id=?", args);
            info.repeatTimes = 1;
            info.currentBound = 1;
            info.taskTimer = 0;
            // removeItem also cancels the round alerts and may reset the position counter.
            removeItem(parentId);
            return;
        }
        int existing = 0;
        Cursor cursor = database.db.rawQuery("select count(*) from TaskAlarmInfos where parentid=?", args);
        try {
            if (cursor.moveToFirst()) {
                existing = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        // An out-of-range current round starts again at one.
        if (info.currentBound < 1 || info.currentBound > rounds) {
            info.currentBound = 1;
        }
        info.repeatTimes = rounds;
        info.taskTimer = 1;
        parent.put("repeattimes", rounds);
        parent.put("currentbound", info.currentBound);
        parent.put("taskmodel", 1);
        database.db.update("AlarmInfos", parent, "_id=?", args);
        // On shrinking, the alerts of the surplus rounds are cancelled first because their
        // positions are read from the rows about to be deleted; no rows are added.
        if (existing > rounds) {
            Cursor extra = database.db.query("TaskAlarmInfos", new String[]{"position"}, "parentid=? AND tasksort>?",
                    new String[]{String.valueOf(parentId), String.valueOf(rounds)}, null, null, null);
            try {
                while (extra.moveToNext()) {
                    cancelAlarm(extra.getInt(0));
                }
            } finally {
                extra.close();
            }
            database.db.delete("TaskAlarmInfos", "parentid=? AND tasksort>?",
                    new String[]{String.valueOf(parentId), String.valueOf(rounds)});
            return;
        }
        // When the count already matches, the loop does not run and existing rounds are left as
        // they are.
        for (int sort = existing + 1; sort <= rounds; sort++) {
            // The counter never drops below 1000, so the first round after a reset gets 1001 and
            // the next 1002.
            int index = Math.max(prefs.getInt("task_timer_index", 1000), 1000) + 1;
            // apply updates the in-memory value at once, so the next pass reads the new index.
            prefs.edit().putInt("task_timer_index", index).apply();
            AlarmInfo task = new AlarmInfo(info);
            task.position = index;
            task.parentId = parentId;
            task.sortTask = sort;
            task.remainTime = info.totalTime;
            // Round n runs (n-1) lengths after the timer's last start.
            task.lastUsedTime = info.lastUsedTime + (long) (sort - 1) * info.totalTime;
            task.predictEndTime = task.planedEndTime = task.lastUsedTime + info.totalTime;
            if (sort != info.currentBound) {
                task.alarmStatus = AlarmStatus.STOP;
            }
            database.insertTask(task);
        }
    }

}
