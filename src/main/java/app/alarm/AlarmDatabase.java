/*
 * Stores timers, their child tasks, categories and a timer log in SQLite, mapping AlarmInfo,
 * TimerLogInfo and Category fields onto named columns through insert, update and query methods.
 * Callers must call open() first: it creates or reuses the handle kept in db, and every other
 * method uses that handle directly. Methods that return a Cursor leave closing it to the caller,
 * while hasActiveAlarms, hasCategory and hasAlarmsInProgress close their own. Status is stored as
 * the AlarmStatus ordinal, so the numeric status filters in the queries depend on that enum's
 * declaration order. When a read or insert fails, several methods issue CREATE TABLE statements
 * and carry on.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.events.StatusBarHelper;
import app.timer.AlarmStatus;
import app.util.SqlUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds one database handle and its helper. Both stay null until open() runs, so calling any other
 * method first dereferences a null db.
 */
public final class AlarmDatabase {
    /**
     * Used only to build the helper in open().
     */
    public final Context context;
    /**
     * Set by open() to the helper's writable database, and replaced when the database file path
     * changes. It is public, so code outside this class can reach the same handle.
     */
    public SQLiteDatabase db;
    /**
     * Replaced by a new helper on each open() call that does not return early.
     */
    public AlarmDatabaseHelper helper;
    /**
     * Shared formatter for the TimerLog starttime and endtime text. Insert and query both use this
     * same pattern, and its fixed-width, zero-padded fields run from year down to second, so text
     * comparison of two formatted values orders them in time.
     */
    public static final SimpleDateFormat dateFormat;

    static {
        // HH gives a 24-hour clock, which keeps afternoon times sortable as text. No time zone is
        // set, so the default time zone applies.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Only stores the context. No database work happens until open().
     */
    public AlarmDatabase(Context context) {
        super();
        this.db = null;
        this.helper = null;
        this.context = context;
    }

    /**
     * Pairs columnNames[i] with updateValues[i] and updates one AlarmInfos row. Extra entries in
     * updateValues are ignored, and a shorter updateValues throws ArrayIndexOutOfBoundsException.
     * An empty columnNames leaves the ContentValues empty, which SQLiteDatabase.update rejects
     * with IllegalArgumentException. Values are written as text, and SQLite affinity converts
     * numeric text in INTEGER columns.
     */
    public final void updateAlarmColumns(int id, String[] columnNames, String[] updateValues) {
        ContentValues contentValues = new ContentValues();
        for(int i = 0; i < columnNames.length; ++i) {
            contentValues.put(columnNames[i], updateValues[i]);
        }

        // Matches on the primary key, so at most one row changes. An id with no row changes
        // nothing.
        this.db.update("AlarmInfos", contentValues, SqlUtils.concat("_id=", id), null);
    }

    /**
     * Rewrites every AlarmInfos column this object maps, keyed by alarmId. Unmapped columns such
     * as repeatmode, vibratepattern and targettimer keep their stored values. Unlike updateTask,
     * it also writes starttime, volume, taskmodel and the ring and snooze settings.
     */
    public final void updateAlarm(AlarmInfo alarmInfo) {
        ContentValues contentValues = new ContentValues();
        // The category is stored as its id, so a null category throws before any write.
        contentValues.put("category", alarmInfo.category.id);
        contentValues.put("position", alarmInfo.position);
        contentValues.put("iconuri", alarmInfo.iconUri);
        contentValues.put("labelcolor", alarmInfo.labelColor);
        contentValues.put("message", alarmInfo.message);
        contentValues.put("totaltime", alarmInfo.totalTime);
        contentValues.put("remaintime", alarmInfo.remainTime);
        contentValues.put("ringtoneuri", alarmInfo.ringtoneUri);
        contentValues.put("starttime", alarmInfo.startTime);
        contentValues.put("vibrate", alarmInfo.isVibrate);
        // The ordinal is persisted. Reordering AlarmStatus constants would change the meaning of
        // existing rows and of the status filters below.
        contentValues.put("status", alarmInfo.alarmStatus.ordinal());
        contentValues.put("lastusedtime", alarmInfo.lastUsedTime);
        contentValues.put("predictendtime", alarmInfo.predictEndTime);
        contentValues.put("planedendtime", alarmInfo.planedEndTime);
        contentValues.put("repeattimes", alarmInfo.repeatTimes);
        contentValues.put("currentbound", alarmInfo.currentBound);
        contentValues.put("triggermode", alarmInfo.triggerMode);
        contentValues.put("triggertimerid", alarmInfo.triggerTimerId);
        contentValues.put("volume", alarmInfo.volume);
        // photoRealPath and timerDescription live in the generic columns other1 and other2. Every
        // reader must use this same mapping.
        contentValues.put("other1", alarmInfo.photoRealPath);
        contentValues.put("other2", alarmInfo.timerDescription);
        contentValues.put("taskmodel", alarmInfo.taskTimer);
        contentValues.put("ringduration", alarmInfo.ringDuration);
        contentValues.put("snoozeduration", alarmInfo.snoozeDuration);
        // Writes snoozeCount unconditionally. This overwrites any value that insertAlarm
        // substituted when volume was -1.
        contentValues.put("snooze", alarmInfo.snoozeCount);
        contentValues.put("earlyring", alarmInfo.earlyRing);
        contentValues.put("ringinsilent", alarmInfo.ringInSilent);
        contentValues.put("ringinphonecall", alarmInfo.ringInPhoneCall);
        contentValues.put("ringtts", alarmInfo.readLabelInRing);
        contentValues.put("ringfadein", alarmInfo.ringFadeIn);
        contentValues.put("ringled", alarmInfo.ringLed);

        this.db.update("AlarmInfos", contentValues, "_id=" + alarmInfo.alarmId, null);
    }

    /**
     * Same parallel-array contract as updateAlarmColumns, but the values stay integers in
     * ContentValues.
     */
    public final void updateAlarmIntColumns(int id, String[] columnNames, int[] updateValues) {
        ContentValues contentValues = new ContentValues();
        for(int i = 0; i< columnNames.length; ++i) {
            contentValues.put(columnNames[i], updateValues[i]);
        }

        this.db.update("AlarmInfos", contentValues, SqlUtils.concat("_id=", id), null);
    }

    /**
     * Updates a TaskAlarmInfos row by alarmId. It rewrites parentid and tasksort, so it can move a
     * task to another parent or slot. Unlike insertTask, it leaves starttime, volume, snooze and
     * the ring columns untouched.
     */
    public final void updateTask(AlarmInfo task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", task.category.id);
        contentValues.put("position", task.position);
        contentValues.put("iconuri", task.iconUri);
        contentValues.put("labelcolor", task.labelColor);
        contentValues.put("message", task.message);
        contentValues.put("totaltime", task.totalTime);
        contentValues.put("remaintime", task.remainTime);
        contentValues.put("ringtoneuri", task.ringtoneUri);
        contentValues.put("vibrate", task.isVibrate);
        contentValues.put("status", task.alarmStatus.ordinal());
        contentValues.put("lastusedtime", task.lastUsedTime);
        contentValues.put("predictendtime", task.predictEndTime);
        contentValues.put("planedendtime", task.planedEndTime);
        contentValues.put("repeattimes", task.repeatTimes);
        contentValues.put("currentbound", task.currentBound);
        contentValues.put("triggermode", task.triggerMode);
        contentValues.put("triggertimerid", task.triggerTimerId);
        contentValues.put("other1", task.photoRealPath);
        contentValues.put("other2", task.timerDescription);
        contentValues.put("parentid", task.parentId);
        contentValues.put("tasksort", task.sortTask);

        db.update("TaskAlarmInfos", contentValues, "_id=" + task.alarmId, null);
    }

    /**
     * Changes only the status of one task row. queryTasks returns only rows whose status ordinal
     * is 0 or 1, so other statuses hide the task there.
     */
    public final void updateTaskStatus(int id, AlarmStatus status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status.ordinal());

        db.update("TaskAlarmInfos", contentValues, SqlUtils.concat("_id=", id), null);
    }

    /**
     * Returns rows whose status ordinal is 0 or 1, ordered by the caller's sort clause; a null
     * sort leaves SQLite's order. Any exception is printed and becomes null, so callers must
     * null-check.
     */
    public final Cursor queryAlarms(String sort) {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "status=0 OR status=1", null, null, null, sort);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every category except _id 2, in no defined order. It returns null on failure.
     */
    public final Cursor queryCategories() {
        try {
            return this.db.query("Category", TableColumns.ICON_COLUMNS, "(_id!=2)", null, null, null, null);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns rows with status ordinal 2 or 3 and a position of 0 or more. The caller's where is
     * wrapped in parentheses, so an OR inside it cannot bypass the other two conditions; for
     * example, "category=5 OR category=6" still requires both. An empty where yields "()", which
     * fails to compile, so the method returns null.
     */
    public final Cursor queryActiveAlarms(String sort, String where) {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "(status=2 OR status=3) AND (" + where + ") AND (position>-1)", null, null, null, sort);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns all rows, status ordinal ascending, with the most recently used first within each
     * status.
     */
    public final Cursor queryAlarmsByStatus() {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, null, null, null, null, "status asc,lastusedtime desc");
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns all rows by position ascending, so rows at -1 come before positions 0 and up.
     */
    public final Cursor queryAlarmsByPosition() {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, null, null, null, null, "position asc");
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies only the caller's where. A null where is concatenated as the text "null", giving
     * "(null)", which matches no rows.
     */
    public final Cursor queryAlarmsWhere(String sort, String where) {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "(" + where + ")", null, null, null, sort);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds position>-2, which keeps unpositioned rows at -1 and positioned rows, and drops -2 and
     * below.
     */
    public final Cursor queryAlarmsAfterPosition(String sort, String where) {
        try {
            return this.db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, "(" + where + ") AND position>-2", null, null, null, sort);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs a distinct query and positions the cursor on the first match. When nothing matches,
     * getCount() is 0 and moveToFirst() has returned false. Exceptions propagate, unlike the list
     * queries.
     */
    public final Cursor queryCategory(int id) {
        Cursor cursor = this.db.query(true, "Category", TableColumns.ICON_COLUMNS, SqlUtils.concat("_id=", id), null, null, null, null, null);
        cursor.moveToFirst();

        return cursor;
    }

    /**
     * Returns the cursor positioned on the row with that _id, or null if the query itself throws.
     * An unknown id gives an empty cursor.
     */
    public final Cursor queryAlarm(int id) {
        Cursor cursor = null;
        try {
            cursor = this.db.query(true, "AlarmInfos", TableColumns.TIMER_COLUMNS, ("_id=" + id), null, null, null, null, null);
            cursor.moveToFirst();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Selects rows with position -1. With needActive the filter becomes "(status=2 OR status=3)
     * AND (position=-1)", and without it just "(position=-1)".
     */
    public final Cursor queryUnpositionedAlarms(String sort, boolean needActive) {
        try {
            String condition = needActive ? "(status=2 OR status=3) AND " : "";
            return db.query("AlarmInfos", TableColumns.TIMER_COLUMNS, condition + "(position=-1)", null, null, null, sort);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * allTasks is a Boolean unboxed here, so null throws NullPointerException. true returns every
     * task with status ordinal 0 or 1 and ignores id. Both branches select all columns with
     * distinct set.
     */
    public final Cursor queryTasks(int id, Boolean allTasks) {
        if(allTasks) {
            return this.db.query(true, "TaskAlarmInfos", null, "status=0 OR status=1", null, null, null, null, null);
        }
        // Restricts the same status filter to tasks whose parentid equals id.
        return this.db.query(true, "TaskAlarmInfos", null, SqlUtils.concatIntBetween("parentid=", id, " and (status=0 OR status=1)"), null, null, null, null, null);
    }

    /**
     * Compares endtime text against both bounds formatted with the shared dateFormat, and excludes
     * category 19. Rows are ordered first by the clause StatusBarHelper derives from sortOrder,
     * then by newest endtime.
     */
    public final Cursor queryTimerLogs(Date startDate, Date endDate, int sortOrder) {
        return this.db.query("TimerLog", TableColumns.TIMER_LOG_COLUMNS, "endtime>'" + AlarmDatabase.dateFormat.format(startDate) + " 'AND endtime<'" + AlarmDatabase.dateFormat.format(endDate) + "' AND category<>'19'", null, null, null, StatusBarHelper.getTimerSortClause(sortOrder).concat(" , endtime desc"), null);
    }

    /**
     * Reads column 0, which is _id in the schema created below, from the last row in the table's
     * default order. It returns 0 when the table is empty or the cursor is null.
     */
    public final int getLastAlarmId() {
        try {
            Cursor cursor = this.db.query("AlarmInfos", null, null, null, null, null, null);
            if(cursor == null || !cursor.moveToLast()) {
                return 0;
            }

            int index = cursor.getInt(0);
            cursor.close();
            return index;
        }catch (Exception e) {
            // These statements have no IF NOT EXISTS. If any of the tables already exists, execSQL
            // throws out of this catch block.
            this.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            this.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
            this.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            return 0;
        }
    }

    /**
     * Selects the task at slot sort under parent parentid, using the AlarmInfoColumns projection
     * rather than TIMER_COLUMNS. The cursor comes back positioned on the first match, and
     * exceptions propagate.
     */
    public final Cursor queryTask(int parentid, int sort) {
        Cursor cursor = this.db.query(true, "TaskAlarmInfos", AlarmInfoColumns.alarmInfoColumns, SqlUtils.concatIntPair(parentid, sort, "parentid=", " and tasksort = "), null, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns true when any AlarmInfos row has status ordinal 0 or 1. The cursor is closed in
     * finally, but a failing query throws before the try block.
     */
    public final boolean hasActiveAlarms() {
        Cursor cursor = this.db.query(true, "AlarmInfos", TableColumns.TIMER_COLUMNS, "status=1 OR status=0", null, null, null, null, null);
        boolean hasAlarms = false;

        try {
            if (cursor.getCount() > 0) {
                hasAlarms = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasAlarms;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when insert reports a
     * failure. This method fills starttime, volume and taskmodel, which insertTask does not.
     */
    public final long insertAlarm(AlarmInfo alarmInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", alarmInfo.category.id);
        contentValues.put("position", alarmInfo.position);
        contentValues.put("iconuri", alarmInfo.iconUri);
        contentValues.put("labelcolor", alarmInfo.labelColor);
        contentValues.put("message", alarmInfo.message);
        contentValues.put("totaltime", alarmInfo.totalTime);
        contentValues.put("remaintime", alarmInfo.remainTime);
        contentValues.put("ringtoneuri", alarmInfo.ringtoneUri);
        contentValues.put("vibrate", alarmInfo.isVibrate);
        contentValues.put("status", alarmInfo.alarmStatus.ordinal());
        contentValues.put("lastusedtime", alarmInfo.lastUsedTime);
        contentValues.put("predictendtime", alarmInfo.predictEndTime);
        contentValues.put("planedendtime", alarmInfo.planedEndTime);
        contentValues.put("repeattimes", alarmInfo.repeatTimes);
        contentValues.put("currentbound", alarmInfo.currentBound);
        contentValues.put("triggermode", alarmInfo.triggerMode);
        contentValues.put("triggertimerid", alarmInfo.triggerTimerId);
        contentValues.put("volume", alarmInfo.volume);
        contentValues.put("other1", alarmInfo.photoRealPath);
        contentValues.put("other2", alarmInfo.timerDescription);
        contentValues.put("taskmodel", alarmInfo.taskTimer);
        contentValues.put("starttime", alarmInfo.startTime);
        contentValues.put("ringduration", alarmInfo.ringDuration);
        contentValues.put("snoozeduration", alarmInfo.snoozeDuration);
        // A volume of -1 stores 10000 in snooze instead of snoozeCount. For example, volume -1
        // with snoozeCount 3 stores 10000, while volume 5 stores 3.
        if(alarmInfo.volume == -1) {
            contentValues.put("snooze", 10000);
        } else {
            contentValues.put("snooze", alarmInfo.snoozeCount);
        }

        contentValues.put("earlyring", alarmInfo.earlyRing);
        contentValues.put("ringinsilent", alarmInfo.ringInSilent);
        contentValues.put("ringinphonecall", alarmInfo.ringInPhoneCall);
        contentValues.put("ringtts", alarmInfo.readLabelInRing);
        contentValues.put("ringfadein", alarmInfo.ringFadeIn);
        contentValues.put("ringled", alarmInfo.ringLed);

        try {
            return this.db.insert("AlarmInfos", null, contentValues);
        } catch(Exception e) {
            // Writes to standard output, not the Android log.
            System.out.println("2");
            System.out.println(e.toString());

            // Tables are missing: create them and retry the insert
            this.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            this.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
            this.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            // This path also creates Category, which open() and getLastAlarmId do not.
            this.db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY,ischecked INTEGER,label VARCHAR(30),samlliconuri VARCHAR(100),largeiconuri VARCHAR(100));");
            // The result of the retried insert is returned as is.
            return this.db.insert("AlarmInfos", null, contentValues);
        }
    }

    /**
     * Inserts into TaskAlarmInfos, including parentid and tasksort. Nothing is returned, so
     * callers cannot learn the new task's id from this call. Unlike insertAlarm, snooze is always
     * snoozeCount.
     */
    public final void insertTask(AlarmInfo task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", task.category.id);
        contentValues.put("position", task.position);
        contentValues.put("iconuri", task.iconUri);
        contentValues.put("labelcolor", task.labelColor);
        contentValues.put("message", task.message);
        contentValues.put("totaltime", task.totalTime);
        contentValues.put("remaintime", task.remainTime);
        contentValues.put("ringtoneuri", task.ringtoneUri);
        contentValues.put("vibrate", task.isVibrate);
        contentValues.put("status", task.alarmStatus.ordinal());
        contentValues.put("lastusedtime", task.lastUsedTime);
        contentValues.put("predictendtime", task.predictEndTime);
        contentValues.put("planedendtime", task.planedEndTime);
        contentValues.put("repeattimes", task.repeatTimes);
        contentValues.put("currentbound", task.currentBound);
        contentValues.put("triggermode", task.triggerMode);
        contentValues.put("triggertimerid", task.triggerTimerId);
        contentValues.put("volume", task.volume);
        contentValues.put("other1", task.photoRealPath);
        contentValues.put("other2", task.timerDescription);
        contentValues.put("parentid", task.parentId);
        contentValues.put("tasksort", task.sortTask);
        contentValues.put("ringduration", task.ringDuration);
        contentValues.put("snoozeduration", task.snoozeDuration);
        contentValues.put("snooze", task.snoozeCount);
        contentValues.put("earlyring", task.earlyRing);
        contentValues.put("ringinsilent", task.ringInSilent);
        contentValues.put("ringinphonecall", task.ringInPhoneCall);
        contentValues.put("ringtts", task.readLabelInRing);
        contentValues.put("ringfadein", task.ringFadeIn);
        contentValues.put("ringled", task.ringLed);

        try {
            this.db.insert("TaskAlarmInfos", null, contentValues);
        } catch (Exception e) {
            // On failure it creates all four tables, then retries once. If a table already exists,
            // the CREATE statements throw before the retry.
            this.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            this.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
            this.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            this.db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY,ischecked INTEGER,label VARCHAR(30),samlliconuri VARCHAR(100),largeiconuri VARCHAR(100));");

            this.db.insert("TaskAlarmInfos", null, contentValues);
        }
    }

    /**
     * Stores one finished timer run. Timestamps are written as text through the shared dateFormat,
     * so queryTimerLogs can compare them with formatted bounds.
     */
    public final void insertTimerLog(TimerLogInfo infoTimerLog) {
        DateFormat dateFormat = AlarmDatabase.dateFormat;

        ContentValues contentValues = new ContentValues();
        contentValues.put("iconuri", infoTimerLog.iconUri);
        contentValues.put("timerid", infoTimerLog.timerId);
        contentValues.put("timerlabel", infoTimerLog.timerLabel);

        AlarmStatus start = infoTimerLog.startStatus;
        // A null start status leaves startstatus out, so the column is NULL in the new row.
        if(start != null) {
            contentValues.put("startstatus", start.ordinal());
        }

        contentValues.put("starttime", dateFormat.format(infoTimerLog.startTimestamp));

        AlarmStatus end = infoTimerLog.endStatus;
        // The same applies to endstatus when the end status is null.
        if(end != null) {
            contentValues.put("endstatus", end.ordinal());
        }

        contentValues.put("endtime", dateFormat.format(infoTimerLog.endTimestamp));
        contentValues.put("plannedduration", infoTimerLog.plannedDuration);
        contentValues.put("snoozeduration", infoTimerLog.snoozeDuration);
        contentValues.put("dismissduration", infoTimerLog.dismissDuration);
        contentValues.put("category", infoTimerLog.categoryId);
        contentValues.put("timercolor", infoTimerLog.labelColor);
        // Repeats the earlier iconuri put. ContentValues keeps one entry per key, so the row gets
        // a single value.
        contentValues.put("iconuri", infoTimerLog.iconUri);
        // pausedTime and stopwatchLap go into the generic columns other1 and other2.
        contentValues.put("other1", infoTimerLog.pausedTime);
        contentValues.put("other2", infoTimerLog.stopwatchLap);

        this.db.insert("TimerLog", null, contentValues);
    }

    /**
     * Returns true when a Category row with that _id exists. The cursor is closed in finally, and
     * a failing query throws before the try block.
     */
    public final boolean hasCategory(int categoryId) {
        Cursor cursor = this.db.query(true, "Category", TableColumns.ICON_COLUMNS, SqlUtils.concat("_id=", categoryId), null, null, null, null, null);
        boolean hasCategory = false;

        try {
            if (cursor.getCount() > 0) {
                hasCategory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasCategory;
    }

    /**
     * Counts rows with status ordinal 0, 1 or 2, so it covers one more status than
     * hasActiveAlarms. Any exception, including a failing query, is printed and yields false.
     */
    public final boolean hasAlarmsInProgress() {
        Cursor cursor = null;
        boolean hasAlarms = false;

        try {
            int count = 0;
            cursor = this.db.rawQuery("select count(*) from AlarmInfos where status=1 OR status=0 OR status=2", null);
            if(cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            if(count > 0) {
                hasAlarms = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }

        }

        return hasAlarms;
    }

    public final void open() {
        // Returns early when the current profile's database is already open, so repeated calls
        // keep the same handle and helper; after a profile switch the old one is closed.
        if(this.db == null ? false : this.db.isOpen()) {
            if(this.db.getPath().equals(AlarmUtils.getDatabaseFile().getPath())) {
                return;
            }
            this.db.close();
        }

        // The current profile's file name and schema version 34 go to the helper. Changing the
        // version changes which helper upgrade path runs on existing installs.
        this.helper = new AlarmDatabaseHelper(this.context, AlarmUtils.getDatabaseFile().getName(), null, 34);
        // getWritableDatabase runs the helper's create or upgrade logic for version 34 before
        // returning.
        this.db = this.helper.getWritableDatabase();
        // Turns off write-ahead logging for this connection.
        this.db.disableWriteAheadLogging();

        try {
            // This query only detects a missing AlarmInfos table, and its cursor is discarded.
            this.db.query("AlarmInfos", null, null, null, null, null, null);
        } catch (Exception e) {
            // Creates AlarmInfos, TimerLog and TaskAlarmInfos, but not Category.
            this.db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY,category INTEGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),taskmodel INTEGER,ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
            this.db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY,iconuri VARCHAR(100),timerid INTEGER,category INTERGER,timerlabel VARCHAR(30),timercolor INTEGER,startstatus INTEGER,starttime TIMESTAMP,endstatus INTEGER,endtime TIMESTAMP,plannedduration INTEGER,snoozeduration INTEGER,dismissduration INTEGER,other1 VARCHAR(100),other2 VARCHAR(100));");
            this.db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY,category INTERGER,position INTEGER,iconuri VARCHAR(100),labelcolor INTEGER NOT NULL,message VARCHAR(30) NOT NULL,totaltime INTEGER NOT NULL,remaintime INTEGER NOT NULL,ringtoneuri VARCHAR(100),vibrate BOOLEAN NOT NULL,status INTEGER NOT NULL,starttime UNSIGNED BIG INT,lastusedtime UNSIGNED BIG INT,predictendtime UNSIGNED BIG INT,planedendtime UNSIGNED BIG INT,repeatmode TINYINT,repeattimes TINYINT NOT NULL,currentbound TINYINT NOT NULL,triggermode TINYINT,triggertimerid INTEGER,volume TINYINT,snooze INTEGER,vibratepattern TINYINT,other1 VARCHAR(100),other2 VARCHAR(100),parentid INTEGER,tasksort INTEGER,other3  INTEGER,other4 VARCHAR(100),ringduration UNSIGNED BIG INT,snoozeduration UNSIGNED BIG INT,earlyring UNSIGNED BIG INT,ringinsilent BOOLEAN,ringinphonecall BOOLEAN,ringtts BOOLEAN,ringfadein BOOLEAN,ringled BOOLEAN,targettimer BOOLEAN);");
        }
    }

    /**
     * Always writes status and remaintime. It writes lastusedtime only when it is nonzero, so 0
     * keeps the stored value; for example, lastUsedTime 0 updates just the two columns.
     */
    public final void updateAlarmStatusTime(AlarmInfo alarmInfo)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", alarmInfo.alarmStatus.ordinal());
        contentValues.put("remaintime", alarmInfo.remainTime);

        if(alarmInfo.lastUsedTime != 0L)
            contentValues.put("lastusedtime", alarmInfo.lastUsedTime);

        db.update("AlarmInfos", contentValues, "_id=" + alarmInfo.alarmId, null);
    }

    /**
     * Writes status. Only the ACTIVE status also writes the three timing columns; other statuses
     * leave them as stored.
     */
    public final void updateAlarmStatus(AlarmInfo alarmInfo)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", alarmInfo.alarmStatus.ordinal());

        if(alarmInfo.alarmStatus == AlarmStatus.ACTIVE)
        {
            contentValues.put("lastusedtime", alarmInfo.lastUsedTime);
            contentValues.put("predictendtime", alarmInfo.predictEndTime);
            contentValues.put("planedendtime", alarmInfo.planedEndTime);
        }
        db.update("AlarmInfos", contentValues, "_id=" + alarmInfo.alarmId, null);
    }

    /**
     * Same as updateAlarmStatus, but the ACTIVE branch also writes starttime.
     */
    public final void updateAlarmStatusStart(AlarmInfo alarmInfo)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", alarmInfo.alarmStatus.ordinal());

        if(alarmInfo.alarmStatus == AlarmStatus.ACTIVE)
        {
            contentValues.put("lastusedtime", alarmInfo.lastUsedTime);
            contentValues.put("predictendtime", alarmInfo.predictEndTime);
            contentValues.put("planedendtime", alarmInfo.planedEndTime);
            contentValues.put("starttime", alarmInfo.startTime);
        }
        db.update("AlarmInfos", contentValues, "_id=" + alarmInfo.alarmId, null);
    }

    /**
     * Same parallel-array contract as updateAlarmColumns, applied to one Category row.
     */
    public final void updateCategoryColumns(int id, String[] columnNames, String[] updateValues) {
        ContentValues contentValues = new ContentValues();
        for(int i = 0; i < columnNames.length; ++i) {
            contentValues.put(columnNames[i], updateValues[i]);
        }

        this.db.update("Category", contentValues, SqlUtils.concat("_id=", id), null);
    }

    /**
     * Writes label and both icon URIs by category id, and leaves ischecked unchanged.
     */
    public final void updateCategory(Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("label", category.label);
        contentValues.put("samlliconuri", category.smallIconUri);
        contentValues.put("largeiconuri", category.largeIconUri);

        db.update("Category", contentValues, "_id=" + category.id, null);
    }
}
