/*
 * Stores timers, task sub-timers, alarm clocks, categories and a timer log in one SQLite database,
 * and wraps reads and writes on those tables. A caller builds the adapter with a Context and calls
 * open() or getSQLiteDatabase(), which creates the private DatabaseHelper and the single shared
 * mSQLiteDatabase connection; the insert, update, delete and query methods then all work through
 * that connection. Methods that return a Cursor leave it open for the caller. The nested column
 * classes give column names and the cursor positions that match their projection arrays.
 * DatabaseHelper creates the schema, seeds two alarms and twenty categories, and migrates older
 * versions; several methods also create the timer tables again when a query or insert throws.
 */
package com.telmelio.timers4meplus.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.EnumManager;
import com.telmelio.timers4meplus.publicfunction.PublicFunction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each instance owns at most one helper and one connection at a time. Most methods dereference
 * mSQLiteDatabase without checking it, so they throw NullPointerException until open() has run.
 */
public class MyDataBaseAdapter {
    /**
     * File name that open() passes to DatabaseHelper. createNewDB builds databases under other
     * names, taken from Timers4MePlus.DB_PROFILR_NAME.
     */
    public final static String DB_NAME = "Timer4MePlus.db";
    /**
     * On getWritableDatabase, SQLiteOpenHelper compares the version stored in the file with this
     * value and calls onUpgrade when the stored one is lower. Raising it means onUpgrade needs a
     * branch for the version being left behind.
     */
    private static final int DB_VERSION = 34;


    private static final String DB_TABLE_TIMER = "AlarmInfos";
    /**
     * Schema for timers. In a freshly created file the column order here equals
     * TimersColumns.TIMER_QUERY_COLUMNS, so the *_INDEX constants also match a select * cursor.
     * SQLite applies type affinity only: VARCHAR lengths are not enforced, and BOOLEAN columns
     * receive the 1/0 that ContentValues booleans are bound as.
     */
    private static final String DB_CREATE_TABLE_TIMER = "CREATE TABLE AlarmInfos("
            + "_id INTEGER PRIMARY KEY,"
            + "category INTEGER,"
            + "position INTEGER,"
            + "iconuri VARCHAR(100),"
            + "labelcolor INTEGER NOT NULL,"
            + "message VARCHAR(30) NOT NULL,"
            + "totaltime INTEGER NOT NULL,"
            + "remaintime INTEGER NOT NULL,"
            + "ringtoneuri VARCHAR(100),"
            + "vibrate BOOLEAN NOT NULL,"
            + "status INTEGER NOT NULL,"
            + "starttime UNSIGNED BIG INT,"
            + "lastusedtime UNSIGNED BIG INT,"
            + "predictendtime UNSIGNED BIG INT,"
            + "planedendtime UNSIGNED BIG INT,"
            + "repeatmode TINYINT,"
            + "repeattimes TINYINT NOT NULL,"
            + "currentbound TINYINT NOT NULL,"
            + "triggermode TINYINT,"
            + "triggertimerid INTEGER,"
            + "volume TINYINT,"
            + "snooze INTEGER,"
            + "vibratepattern TINYINT,"
            + "other1 VARCHAR(100),"
            + "other2 VARCHAR(100),"
            + "taskmodel INTEGER,"
            + "ringduration UNSIGNED BIG INT,"
            + "snoozeduration UNSIGNED BIG INT,"
            + "earlyring UNSIGNED BIG INT,"
            + "ringinsilent BOOLEAN,"
            + "ringinphonecall BOOLEAN,"
            + "ringtts BOOLEAN,"
            + "ringfadein BOOLEAN,"
            + "ringled BOOLEAN,"
            + "targettimer BOOLEAN);";

    private static final String DB_TABLE_TASK_TIMER = "TaskAlarmInfos";
    /**
     * Same layout as AlarmInfos up to other2. After that come parentid, tasksort, other3 and
     * other4 in place of taskmodel, which shifts every later column by three positions. The
     * declared type of category still contains INT, so SQLite gives it integer affinity.
     */
    private static final String DB_CREATE_TABLE_TASK_TIMER = "CREATE TABLE TaskAlarmInfos("
            + "_id INTEGER PRIMARY KEY,"
            + "category INTERGER,"
            + "position INTEGER,"
            + "iconuri VARCHAR(100),"
            + "labelcolor INTEGER NOT NULL,"
            + "message VARCHAR(30) NOT NULL,"
            + "totaltime INTEGER NOT NULL,"
            + "remaintime INTEGER NOT NULL,"
            + "ringtoneuri VARCHAR(100),"
            + "vibrate BOOLEAN NOT NULL,"
            + "status INTEGER NOT NULL,"
            + "starttime UNSIGNED BIG INT,"
            + "lastusedtime UNSIGNED BIG INT,"
            + "predictendtime UNSIGNED BIG INT,"
            + "planedendtime UNSIGNED BIG INT,"
            + "repeatmode TINYINT,"
            + "repeattimes TINYINT NOT NULL,"
            + "currentbound TINYINT NOT NULL,"
            + "triggermode TINYINT,"
            + "triggertimerid INTEGER,"
            + "volume TINYINT,"
            + "snooze INTEGER,"
            + "vibratepattern TINYINT,"
            + "other1 VARCHAR(100),"
            + "other2 VARCHAR(100),"
            + "parentid INTEGER,"
            + "tasksort INTEGER,"
            + "other3  INTEGER,"
            + "other4 VARCHAR(100),"
            + "ringduration UNSIGNED BIG INT,"
            + "snoozeduration UNSIGNED BIG INT,"
            + "earlyring UNSIGNED BIG INT,"
            + "ringinsilent BOOLEAN,"
            + "ringinphonecall BOOLEAN,"
            + "ringtts BOOLEAN,"
            + "ringfadein BOOLEAN,"
            + "ringled BOOLEAN,"
            + "targettimer BOOLEAN);";

    private static final String DB_TABLE_CATEGORY = "Category";

    /**
     * Category rows are referred to by their _id value from the category columns of the other
     * tables; no foreign key ties them together. onCreate and updateFor32 seed ids 0 to 19.
     */
    private static final String DB_CREATE_TABLE_CATEGORY = "CREATE TABLE Category("
            + "_id INTEGER PRIMARY KEY,"
            + "ischecked INTEGER,"
            + "label VARCHAR(30),"
            + "samlliconuri VARCHAR(100),"
            + "largeiconuri VARCHAR(100));";

    private static final String DB_TABLE_TIMER_LOG = "TimerLog";

    /**
     * Call only after open(), since mDatabaseHelper stays null until then. Closing the helper
     * closes mSQLiteDatabase, so isOpen() turns false and the next open() builds a new helper and
     * connection.
     */
    public void close() {
        mDatabaseHelper.close();
    }

    /**
     * The TIMESTAMP columns receive text made by DB_TIMESTAMP_Format. Such text does not look like
     * a number, so it stays text under NUMERIC affinity, and range filters on endtime compare it
     * as strings.
     */
    private static final String DB_CREATE_TABLE_TIMER_LOG = "CREATE TABLE TimerLog("
            + "_id INTEGER PRIMARY KEY,"
            + "iconuri VARCHAR(100),"
            + "timerid INTEGER,"
            + "category INTERGER,"
            + "timerlabel VARCHAR(30),"
            + "timercolor INTEGER,"
            + "startstatus INTEGER,"
            + "starttime TIMESTAMP,"
            + "endstatus INTEGER,"
            + "endtime TIMESTAMP,"
            + "plannedduration INTEGER,"
            + "snoozeduration INTEGER,"
            + "dismissduration INTEGER,"
            + "other1 VARCHAR(100),"
            + "other2 VARCHAR(100));";


    private static final String DB_TABLE_ALARMS = "alarms";
    /**
     * Created only by onCreate. An upgraded database gets the later columns through the
     * DB_ADD_*_ALARM statements instead.
     */
    private static final String DB_CREATE_TABLE_ALARMS =
            "CREATE TABLE " + DB_TABLE_ALARMS + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "hour INTEGER, "
                    + "minutes INTEGER, "
                    + "daysofweek INTEGER, "
                    + "alarmtime INTEGER, "
                    + "enabled INTEGER, "
                    + "vibrate INTEGER, "
                    + "message TEXT, "
                    + "alert TEXT, "
                    + "category INTEGER, "
                    + "iconuri TEXT, "
                    + "photorealpath TEXT, "
                    + "messagecolor INTEGER, "
                    + "alarmdescription TEXT, "
                    + "other1 TEXT, "
                    + "other2 TEXT,"
                    + "triggermode INTEGER, "
                    + "triggertimer INTEGER, "
                    + "volume INTEGER, "
                    + "earlyring UNSIGNED BIG INT, "
                    + "snoozecount INTEGER, "
                    + "ringduration UNSIGNED BIG INT, "
                    + "ringinsilent BOOLEAN, "
                    + "ringinphonecall BOOLEAN, "
                    + "ringtts BOOLEAN, "
                    + "ringfadein BOOLEAN, "
                    + "ringled BOOLEAN, "
                    + "snoozeduration UNSIGNED BIG INT, "
                    + "year INTEGER, "
                    + "month INTEGER, "
                    + "day INTEGER, "
                    + "repeatmode INTEGER, "
                    + "definedMode INTEGER, "
                    + "interval INTEGER, "
                    + "monthmode INTEGER, "
                    + "endtimemode INTEGER, "
                    + "endtime UNSIGNED BIG INT, "
                    + "repeattime INTEGER "
                    + ");";

    private static final String[] ALARM_QUERY_COLUMEN = {
            "_id",
            "hour",
            "minutes",
            "daysofweek",
            "alarmtime",
            "enabled",
            "vibrate",
            "message",
            "alert",
            "category",
            "iconuri",
            "photorealpath",
            "messagecolor",
            "alarmdescription",
            "other1",
            "other2",
            "triggermode",
            "triggertimer",
            "volume",
            "earlyring",
            "snoozecount",
            "ringduration",
            "ringinsilent",
            "ringinphonecall",
            "ringtts",
            "ringfadein",
            "ringled",
            "snoozeduration",
            "year",
            "month",
            "day",
            "repeatMode",
            "definedMode",
            "interval",
            "monthMode",
            "endTimeMode",
            "endTime",
            "repeatTimes"
    };


    /**
     * Each statement adds one column. ALTER TABLE appends at the end of the row, so an upgraded
     * table can have a different column order from DB_CREATE_TABLE_ALARMS. Running a statement
     * again on a table that already has the column fails.
     */
    private static final String DB_ADD_TM_ALARM = "ALTER TABLE alarms ADD triggermode INTEGER";
    private static final String DB_ADD_TT_ALARM = "ALTER TABLE alarms ADD triggertimer INTEGER";
    private static final String DB_ADD_V_ALARM = "ALTER TABLE alarms ADD volume INTEGER";
    private static final String DB_ADD_ER_ALARM = "ALTER TABLE alarms ADD earlyring UNSIGNED BIG INT";
    private static final String DB_ADD_SC_ALARM = "ALTER TABLE alarms ADD snoozecount INTEGER";
    private static final String DB_ADD_RD_ALARM = "ALTER TABLE alarms ADD ringduration UNSIGNED BIG INT";
    private static final String DB_ADD_RS_ALARM = "ALTER TABLE alarms ADD ringinsilent BOOLEAN";
    private static final String DB_ADD_RIPC_ALARM = "ALTER TABLE alarms ADD ringinphonecall BOOLEAN";
    private static final String DB_ADD_RTS_ALARM = "ALTER TABLE alarms ADD ringtts BOOLEAN";
    private static final String DB_ADD_RF_ALARM = "ALTER TABLE alarms ADD ringfadein BOOLEAN";
    private static final String DB_ADD_RL_ALARM = "ALTER TABLE alarms ADD ringled BOOLEAN";
    private static final String DB_ADD_SD_ALARM = "ALTER TABLE alarms ADD snoozeduration UNSIGNED BIG INT";
    /**
     * Runs right after DB_ADD_SD_ALARM, because the column must exist first; rows created before
     * the upgrade then hold -1 instead of NULL.
     */
    private static final String DB_INSERT_SD_ALARM = "UPDATE alarms SET snoozeduration = -1;";
    private static final String DB_ADD_YEAR_ALARM = "ALTER TABLE alarms ADD year INTEGER";
    private static final String DB_ADD_MONTH_ALARM = "ALTER TABLE alarms ADD month INTEGER";
    private static final String DB_ADD_DAY_ALARM = "ALTER TABLE alarms ADD day INTEGER";
    private static final String DB_ADD_RM_ALARM = "ALTER TABLE alarms ADD repeatmode INTEGER";
    private static final String DB_ADD_DM_ALARM = "ALTER TABLE alarms ADD definedMode INTEGER";
    private static final String DB_ADD_I_ALARM = "ALTER TABLE alarms ADD interval INTEGER";
    private static final String DB_ADD_MM_ALARM = "ALTER TABLE alarms ADD monthmode INTEGER";
    private static final String DB_ADD_ETM_ALARM = "ALTER TABLE alarms ADD endtimemode INTEGER";
    private static final String DB_ADD_ET_ALARM = "ALTER TABLE alarms ADD endtime UNSIGNED BIG INT";
    private static final String DB_ADD_RT_ALARM = "ALTER TABLE alarms ADD repeattime INTEGER";


    /**
     * Needs DB_ADD_SD_TIMER to have run first; AddFieldsForDB32 keeps that order.
     */
    private static final String DB_INSERT_SD_TIMER = "UPDATE AlarmInfos SET snoozeduration = -1;";
    /**
     * These columns are appended in a different order from DB_CREATE_TABLE_TIMER, with earlyring
     * first and targettimer last. In an upgraded table, positions in a select * cursor therefore
     * differ from the TimersColumns index constants; only cursors built with TIMER_QUERY_COLUMNS
     * line up with them.
     */
    private static final String DB_ADD_RD_TIMER = "ALTER TABLE AlarmInfos ADD ringduration UNSIGNED BIG INT";
    private static final String DB_ADD_RS_TIMER = "ALTER TABLE AlarmInfos ADD ringinsilent BOOLEAN";
    private static final String DB_ADD_RIPC_TIMER = "ALTER TABLE AlarmInfos ADD ringinphonecall BOOLEAN";
    private static final String DB_ADD_RTS_TIMER = "ALTER TABLE AlarmInfos ADD ringtts BOOLEAN";
    private static final String DB_ADD_RF_TIMER = "ALTER TABLE AlarmInfos ADD ringfadein BOOLEAN";
    private static final String DB_ADD_RL_TIMER = "ALTER TABLE AlarmInfos ADD ringled BOOLEAN";
    private static final String DB_ADD_TT_TIMER = "ALTER TABLE AlarmInfos ADD targettimer BOOLEAN";
    private static final String DB_ADD_ER_TIMER = "ALTER TABLE AlarmInfos ADD earlyring UNSIGNED BIG INT";
    private static final String DB_ADD_SD_TIMER = "ALTER TABLE AlarmInfos ADD snoozeduration UNSIGNED BIG INT";

    /**
     * Same set as for AlarmInfos, applied to the task table; the same column-order caveat holds
     * for select * cursors.
     */
    private static final String DB_ADD_RD_TASK = "ALTER TABLE TaskAlarmInfos ADD ringduration UNSIGNED BIG INT";
    private static final String DB_ADD_RS_TASK = "ALTER TABLE TaskAlarmInfos ADD ringinsilent BOOLEAN";
    private static final String DB_ADD_RIPC_TASK = "ALTER TABLE TaskAlarmInfos ADD ringinphonecall BOOLEAN";
    private static final String DB_ADD_RTS_TASK = "ALTER TABLE TaskAlarmInfos ADD ringtts BOOLEAN";
    private static final String DB_ADD_RF_TASK = "ALTER TABLE TaskAlarmInfos ADD ringfadein BOOLEAN";
    private static final String DB_ADD_RL_TASK = "ALTER TABLE TaskAlarmInfos ADD ringled BOOLEAN";
    private static final String DB_ADD_TT_TASK = "ALTER TABLE TaskAlarmInfos ADD targettimer BOOLEAN";
    private static final String DB_ADD_ER_TASK = "ALTER TABLE TaskAlarmInfos ADD earlyring UNSIGNED BIG INT";
    private static final String DB_ADD_SD_TASK = "ALTER TABLE TaskAlarmInfos ADD snoozeduration UNSIGNED BIG INT";


    /**
     * Column name used to look up alarms by label in fetchAlarmClockDataByTarget and insetAlarm.
     */
    private static final String MESSAGE = "message";
    /**
     * Prefix only; callers append a parenthesized VALUES tuple whose 23 entries must follow this
     * column list one to one.
     */
    private static final String DB_INSERT_ALARM = "INSERT INTO alarms ("
            + "hour, "
            + "minutes, "
            + "daysofweek, "
            + "alarmtime, "
            + "enabled, "
            + "vibrate, "
            + "message, "
            + "alert, "
            + "category, "
            + "iconuri, "
            + "photorealpath, "
            + "messagecolor,"
            + "snoozeduration,"
            + "year,"
            + "month,"
            + "day,"
            + "repeatmode,"
            + "definedMode,"
            + "interval,"
            + "monthmode,"
            + "endtimemode,"
            + "endtime,"
            + "repeattime ) VALUES ";

    /**
     * Takes the _id explicitly, so seeding produces fixed ids rather than rowids chosen by SQLite.
     */
    private static final String DB_INSERT_CATEGORY = "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES ";


    /**
     * The one connection shared by every instance method. It is set by open() and stays null
     * before then.
     */
    private SQLiteDatabase mSQLiteDatabase = null;
    /**
     * Created in open() and closed by close(); getWritableDatabase on it runs onCreate or
     * onUpgrade.
     */
    private DatabaseHelper mDatabaseHelper = null;
    private Context mContext = null;
    /**
     * Zero-padded fixed-width pattern with the largest field first, so comparing two formatted
     * strings as text gives the same order as comparing the times. The instance is shared and
     * SimpleDateFormat keeps mutable state, so formatting from several threads at once needs
     * outside serialization.
     */
    private static final SimpleDateFormat DB_TIMESTAMP_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The only getter that opens the database first; open() returns at once when the connection is
     * already open.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        open();
        return mSQLiteDatabase;
    }

    /**
     * Stores the context only. No database work happens until open().
     */
    public MyDataBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the field as it is, without opening: null before open(), and the same writable
     * connection that getAlarmWriteableDatabase returns.
     */
    public SQLiteDatabase getAlarmReadableDatabase() {
        return mSQLiteDatabase;
    }

    public SQLiteDatabase getAlarmWriteableDatabase() {
        return mSQLiteDatabase;
    }

    //return true if success
    public boolean deleteAllData() {
        // The where clause is the bare column name, so SQLite removes every row whose _id is
        // non-zero. The method returns true only if at least one row went, so an already empty
        // table gives false.
        return mSQLiteDatabase.delete(DB_TABLE_TIMER, TimersColumns._ID, null) > 0;
    }

    public boolean deleteAllTaskData() {
        // Same rule as deleteAllData, applied to the task table.
        return mSQLiteDatabase.delete(DB_TABLE_TASK_TIMER, TimersColumns._ID, null) > 0;
    }

    //insert a new alarm
    public boolean insertNewAlarm(Alarm alarm) {
        // Writes only the scheduling columns. Label, alert, category and the ring settings are
        // left NULL on the new row. True means insert returned a positive row id; insert returns
        // -1 when the row cannot be written.
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.isEnable());
        values.put("year", alarm.getYear());
        values.put("month", alarm.getMonth());
        values.put("day", alarm.getDay());
        values.put("hour", alarm.getHour());
        values.put("minutes", alarm.getMinutes());
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("repeatmode", alarm.getRepeatMode());
        values.put("definedMode", alarm.getDefinedMode());
        values.put("interval", alarm.getInterval());
        values.put("monthmode", alarm.getMonthMode());
        values.put("endtimemode", alarm.getEndTimeMode());
        values.put("endtime", alarm.getEndTime());
        values.put("repeattime", alarm.getRepeatTimes());
        // The next ring time is worked out by Alarm at call time and stored, so it goes stale
        // unless updateData is called again after the schedule changes.
        values.put("alarmtime", alarm.getNextAlarmTime());

        return mSQLiteDatabase.insert(DB_TABLE_ALARMS, null, values) > 0;
    }

    //更新数据
    public boolean updateData(Alarm alarm) {
        // Writes the same fifteen columns as insertNewAlarm to the row whose _id equals
        // alarm.getId(); any column not listed keeps its stored value. False when no row has that
        // id.
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.isEnable());
        values.put("year", alarm.getYear());
        values.put("month", alarm.getMonth());
        values.put("day", alarm.getDay());
        values.put("hour", alarm.getHour());
        values.put("minutes", alarm.getMinutes());
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("repeatmode", alarm.getRepeatMode());
        values.put("definedMode", alarm.getDefinedMode());
        values.put("interval", alarm.getInterval());
        values.put("monthmode", alarm.getMonthMode());
        values.put("endtimemode", alarm.getEndTimeMode());
        values.put("endtime", alarm.getEndTime());
        values.put("repeattime", alarm.getRepeatTimes());
        values.put("alarmtime", alarm.getNextAlarmTime());

        return mSQLiteDatabase.update(DB_TABLE_ALARMS, values, "_id=" + alarm.getId(), null) > 0;
    }

    public boolean deleteData(long ID) {
        // Removes one timer row by _id; its task sub-timers in TaskAlarmInfos are not touched
        // here.
        return mSQLiteDatabase.delete(DB_TABLE_TIMER, TimersColumns._ID + '=' + ID, null) > 0;

    }

    //根据父ID删除子闹钟
    public boolean deleteTaskTimerData(int task_timer_id) {
        // Removes every child row whose parentid matches, whatever its tasksort.
        return mSQLiteDatabase.delete(DB_TABLE_TASK_TIMER, TaskTimersColumns.PARENTID + '=' + task_timer_id, null) > 0;

    }

    //根据任务ID和sort删除子闹钟
    public boolean deleteTaskTimerDataByParentIdAndSort(int task_timer_id, int sort) {
        // Removes only the children of one parent at one tasksort, so the remaining children keep
        // their tasksort numbers as they were.
        return mSQLiteDatabase.delete(DB_TABLE_TASK_TIMER, TaskTimersColumns.PARENTID + '=' + task_timer_id + " and " + TaskTimersColumns.TASKSORT + "=" + sort, null) > 0;

    }


    public boolean deleteCategoryDataById(int ID) {
        // Rows in the other tables that still carry this category id keep it.
        return mSQLiteDatabase.delete(DB_TABLE_CATEGORY, CategoryColumns._ID + '=' + ID, null) > 0;

    }


    /**
     * Returns the _id of the last row of a full, unordered timer query. An empty table makes
     * moveToLast false, and the method returns 0.
     */
    public int getMaxID() {
        try {
            Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER, null, null, null, null, null, null);
            if (c != null && c.moveToLast()) {
                int id = c.getInt(TimersColumns._ID_INDEX);
                c.close();
                return id;
            }
        } catch (Exception e) {
            // Runs only if the query threw, and then still returns 0. The CREATE statements have
            // no IF NOT EXISTS, so this succeeds only when all three tables are missing; otherwise
            // the exception leaves the method.
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
        }
        return 0;
    }

    /**
     * Returns a distinct cursor on the timer with this _id, already moved to its first row. With
     * no match, moveToFirst returns false and the caller must check. The result is null only if
     * the query itself threw.
     */
    public Cursor fetchTimerData(int ID) {
        Cursor gc = null;
        try {
            gc = mSQLiteDatabase.query(
                    true,
                    DB_TABLE_TIMER,
                    TimersColumns.TIMER_QUERY_COLUMNS,
                    TimersColumns._ID + "=" + ID,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            gc.moveToFirst();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gc;
    }

    public Cursor fetchTimerDataByTarget(String mesasge) {
        Cursor gc = null;
        try {
            gc = mSQLiteDatabase.query(
                    true,
                    DB_TABLE_TIMER,
                    TimersColumns.TIMER_QUERY_COLUMNS,
                    TimersColumns.MSG + "=?",
                    new String[]{String.valueOf(mesasge)},
                    null,
                    null,
                    null,
                    null
            );
            gc.moveToFirst();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gc;
    }

    public Cursor fetchAlarmClockDataByTarget(String mesasge) {
        Cursor gc = null;
        try {
            Log.d("datacqx", "here1");
            // Unlike fetchTimerDataByTarget, the cursor is not moved to its first row, and the
            // projection comes from Alarm.Columns rather than from this class.
            gc = mSQLiteDatabase.query(
                    true,
                    DB_TABLE_ALARMS,
                    Alarm.Columns.ALARM_QUERY_COLUMNS,
                    MESSAGE + "=?",
                    new String[]{String.valueOf(mesasge)},
                    null,
                    null,
                    null,
                    null
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gc;
    }

    public Cursor fetchTaskData(int ID) {
        // Filters the task table on the position column, not on _id. The query has no try block,
        // so a failure reaches the caller.
        Cursor gc = mSQLiteDatabase.query(
                true,
                DB_TABLE_TASK_TIMER,
                TaskTimersColumns.TIMER_QUERY_COLUMNS,
                TimersColumns.POSITION + '=' + ID,
                null,
                null,
                null,
                null,
                null
        );
        gc.moveToFirst();
        return gc;
    }

    //获取最常用的铃声
    public Cursor fetchRingtoneuri() {
        try {
            // Yields at most five rows of (ringtoneuri, count), most used first. SQLite reads
            // "Default" in double quotes as a string literal only because no column has that name.
            String sql = "select  ringtoneuri,count(*) from AlarmInfos where ringtoneuri!=\"Default\" group by ringtoneuri order by count(*) desc LIMIT 5";
            Cursor c = mSQLiteDatabase.rawQuery(sql, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //获取最常用的铃声
    public Cursor fetchalert() {
        try {
            // Same shape as fetchRingtoneuri, over the alert column of alarms; NULL alerts and
            // alerts equal to "Default" are left out of the count.
            String sql = "select  alert,count(*) from alarms where\n" +
                    "                    alert!=\"Default\" and alert is not null and \"\"!=alert\n" +
                    "                     group by alert order by count(*) desc LIMIT 5";
            Cursor c = mSQLiteDatabase.rawQuery(sql, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Cursor fetchCategoryData(int ID) {
        Cursor gc = null;
        // Returns the category cursor moved to its first row; there is no catch, so a failed query
        // throws to the caller.
        gc = mSQLiteDatabase.query(
                true,
                DB_TABLE_CATEGORY,
                CategoryColumns.CATEGORY_QUERY_COLUMNS,
                CategoryColumns._ID + '=' + ID,
                null,
                null,
                null,
                null,
                null
        );
        gc.moveToFirst();
        return gc;
    }

    public Cursor getTaskTimerByCurrent(int ID, int tasksort) {
        // Picks one child of a task by its parent id and its tasksort, positioned on the first
        // match.
        Cursor gc = mSQLiteDatabase.query(
                true,
                DB_TABLE_TASK_TIMER,
                TaskTimersColumns.TIMER_QUERY_COLUMNS,
                TaskTimersColumns.PARENTID + "=" + ID + " and " + TaskTimersColumns.TASKSORT + " = " + tasksort,
                null,
                null,
                null,
                null,
                null
        );
        gc.moveToFirst();
        return gc;
    }

    /**
     * Timers with status 0 or 1, soonest predicted end first, cursor already on its first row.
     */
    public Cursor getOrderedTimers() throws SQLException {
        try {
            Cursor c = mSQLiteDatabase.query(
                    DB_TABLE_TIMER,
                    TimersColumns.TIMER_QUERY_COLUMNS,
                    "status=0 OR status=1",
                    null,
                    null,
                    null,
                    "predictendtime asc");
            c.moveToFirst();
            return c;
        } catch (Exception e) {
            // Query failure path: creates the timer, log and task tables, then falls through to
            // return null. It succeeds only when those tables are all absent.
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
        }
        return null;
    }

    //get Active timer
    public Cursor getActiveOrderedTimers() throws SQLException {
        try {
            // Like getOrderedTimers, but only status 1. On failure it takes the same
            // table-creation path and returns null.
            Cursor c = mSQLiteDatabase.query(
                    DB_TABLE_TIMER,
                    TimersColumns.TIMER_QUERY_COLUMNS,
                    "status=1",
                    null,
                    null,
                    null,
                    "predictendtime asc");
            c.moveToFirst();
            return c;
        } catch (Exception e) {
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
        }
        return null;
    }

    /**
     * True when any timer has status 0 or 1. getCount runs the query; the finally block closes the
     * cursor on every path, including the early returns.
     */
    public boolean haveActiveTimer() {
        Cursor c = mSQLiteDatabase.query(
                true,
                DB_TABLE_TIMER,
                TimersColumns.TIMER_QUERY_COLUMNS,
                "status=1 OR status=0",
                null,
                null,
                null,
                null,
                null
        );

        try {
            try {
                if (c.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    public boolean isTimerListRefresh() {
        Cursor c = null;
        boolean bIsTimerListRefresh = false;
        try {
            // Counts timers with status 0, 1 or 2 in one row. The method returns false when that
            // count is zero, when no row comes back, or when the query throws.
            String sql = "select count(*) from " + DB_TABLE_TIMER + " where status=1 OR status=0 OR status=2";
            c = mSQLiteDatabase.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                if (c.getInt(0) > 0) {
                    bIsTimerListRefresh = true;
                } else {
                    bIsTimerListRefresh = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return bIsTimerListRefresh;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bIsTimerListRefresh;
    }

    public Cursor fetchAllData() {
        try {
            // Status ascending, then most recently used first within each status. Status holds
            // AlarmStatus ordinals, so the enum's declaration order sets the group order.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null, "status asc,lastusedtime desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchAllDataByManual() {
        try {
            // Manual order follows the position column ascending; updateSortByManual writes it.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null, "position asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchAllDataByMaxId() {
        try {
            // Newest first, assuming _id grows with each insert, as SQLite rowids normally do.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null, "_id desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //read timer by id from database
    public Cursor getCursorById(int timerID) {
        try {
            // Filters on _id only; the cursor is returned unmoved and empty when no timer has this
            // id.
            String where = TimersColumns._ID + " =" + timerID;
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, where, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public Cursor fetchAllDataWithoutTopTimersByOrder(String order, String category) {
        try {
            // category is raw SQL placed inside parentheses and order is a raw ORDER BY clause,
            // both inserted as given. position>-2 keeps rows at position -1 and above.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, "(" + category + ") AND position>-2", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchAllDataByOrder(String order, String category) {
        try {
            // Same as fetchAllDataWithoutTopTimersByOrder without the position filter.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, "(" + category + ")", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchAllDataByManualOrder(String order, String category) {
        try {
            // Queries the task table with the task projection, so read its cursor with
            // TaskTimersColumns indices.
            return mSQLiteDatabase.query(DB_TABLE_TASK_TIMER, TaskTimersColumns.TIMER_QUERY_COLUMNS, "(" + category + ")", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchTopTimerByOrder(boolean include_expened, String order, String category) {
        try {
            // With include_expened true the filter becomes "(status=2 OR status=3) AND
            // (position=-1)"; with false it is just "(position=-1)", whatever the status.
            String cond1 = "";
            if (include_expened) {
                cond1 = "(status=2 OR status=3) AND ";
            }
            cond1 += "(position=-1)";
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, cond1, null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fecthActiveDataByOrder(String order) {
        try {
            // Status 0 or 1 in the caller's order. Note the method-name spelling when searching
            // for callers.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, "status=0 OR status=1", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fetchActivePausedDataByOrder(String order) {
        try {
            // Widens fecthActiveDataByOrder to status 2 as well.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, "status=0 OR status=1 OR status=2", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取正常可用的计时器。暂停和正计时
    public Cursor fecthNormalDataByOrder(String order, String category) {
        try {
            // Status 2 or 3 within the caller's category condition, and position from 0 up, so
            // rows at -1 that fetchTopTimerByOrder returns are left out.
            return mSQLiteDatabase.query(DB_TABLE_TIMER, TimersColumns.TIMER_QUERY_COLUMNS, "(status=2 OR status=3) AND (" + category + ") AND (position>-1)", null, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //get Active alarm
    public Cursor getActiveAlarm() {
        // Null projection, so the cursor holds every column in table order; in an upgraded table
        // those positions can differ from TimersColumns indices.
        Cursor c = mSQLiteDatabase.query(
                true,
                DB_TABLE_TIMER,
                null,
                "status=0 OR status=1",
                null,
                null,
                null,
                null,
                null
        );
        return c;
    }

    //get Active task alarm
    public Cursor getActiveTaskAlarm(int task_alarm_id, Boolean isedit) {
        // With isedit true, task_alarm_id is ignored and every active task row in the table comes
        // back. A null isedit throws when unboxed.
        if (isedit) {
            Cursor c = mSQLiteDatabase.query(
                    true,
                    DB_TABLE_TASK_TIMER,
                    null,
                    "status=0 OR status=1",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            return c;
        } else {
            // Restricts to children of one parent; the status test is wrapped in parentheses so
            // the OR does not escape the parentid condition.
            Cursor c = mSQLiteDatabase.query(
                    true,
                    DB_TABLE_TASK_TIMER,
                    null,
                    "parentid=" + task_alarm_id + " and " + "(" + "status=0 OR status=1" + ")",
                    null,
                    null,
                    null,
                    null,
                    null
            );
            return c;
        }

    }

    public Cursor getTriggerTimerId(int ID, Boolean isedit) {
        // With isedit true it returns every timer with triggermode 1, using a null projection.
        // With false it adds triggertimerid = ID and uses TIMER_QUERY_COLUMNS, so only the second
        // cursor is safe to read with the index constants.
        if (isedit) {
            Cursor c = mSQLiteDatabase.query(
                    DB_TABLE_TIMER,
                    null,
                    TimersColumns.TRIGGERMODE + "=1",
                    null,
                    null,
                    null,
                    null);
            return c;
        } else {
            Cursor c = mSQLiteDatabase.query(
                    DB_TABLE_TIMER,
                    TimersColumns.TIMER_QUERY_COLUMNS,
                    TimersColumns.TRIGGERMODE + "=1" + " and " + TimersColumns.TRIGGERTIMERID + '=' + ID,
                    null,
                    null,
                    null,
                    null);
            return c;
        }

    }

    public int getTimerCount() {
        // Counts by loading a full projected cursor and then closing it; returns 0 if the cursor
        // is null.
        Cursor c = mSQLiteDatabase.query(
                DB_TABLE_TIMER,
                TimersColumns.TIMER_QUERY_COLUMNS,
                null,
                null,
                null,
                null,
                null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    //insert to database
    public long insertData(AlarmInfo timerinfo) {
        // Builds the new timer row from AlarmInfo. repeatmode, vibratepattern and targettimer are
        // not written, so they start as NULL. Returns the new row id, or -1 when insert cannot
        // write the row.
        ContentValues initialValues = new ContentValues();
        initialValues.put(TimersColumns.CATEGORY, timerinfo.getCategory().getId());
        initialValues.put(TimersColumns.POSITION, timerinfo.getPosition());
        initialValues.put(TimersColumns.ICONURI, timerinfo.getIconUri());
        initialValues.put(TimersColumns.LABELCOLOR, timerinfo.getLabelColor());
        initialValues.put(TimersColumns.MSG, timerinfo.getMessage());
        initialValues.put(TimersColumns.TOTALTIME, timerinfo.getTotalTime());
        initialValues.put(TimersColumns.REMAINTIME, timerinfo.getRemainTime());
        initialValues.put(TimersColumns.RINGTONEURI, timerinfo.getRingtoneUri());
        initialValues.put(TimersColumns.VIBRATE, timerinfo.isVibrate());
        // Status is stored as the enum's ordinal, so reordering EnumManager.AlarmStatus changes
        // the meaning of every stored row and of the literal status numbers used in the queries
        // above.
        initialValues.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        initialValues.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        initialValues.put(TimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
        initialValues.put(TimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        initialValues.put(TimersColumns.REPEATTIMES, timerinfo.getRepeatTimes());
        initialValues.put(TimersColumns.CURRENTBOUND, timerinfo.getCurrentBound());
        initialValues.put(TimersColumns.TRIGGERMODE, timerinfo.getTriggerMode());
        initialValues.put(TimersColumns.TRIGGERTIMERID, timerinfo.getTriggerTimerId());
        initialValues.put(TimersColumns.VOLUME, timerinfo.getVolume());
        // other1 and other2 carry the photo path and the description text; the index constants for
        // them are PHOTOREALPATH_INDEX and TIMER_DESCRIPTION_INDEX.
        initialValues.put(TimersColumns.OTHER1, timerinfo.getPhotoRealPath());
        initialValues.put(TimersColumns.OTHER2, timerinfo.getTimerDescriptionString());


        initialValues.put(TimersColumns.ISTASKTIMER, timerinfo.getTaskTimer());
        initialValues.put(TimersColumns.STARTTIME, timerinfo.getStartTime());
        initialValues.put(TimersColumns.RINGDURATION, timerinfo.getRingDuration());
        initialValues.put(TimersColumns.SNOOZEDURATION, timerinfo.getSnoozeDuration());
        // A timer whose volume is -1 is stored with AlarmInfo.SNOOZE_COUNT in snooze, whatever its
        // own snooze count. Any other volume stores getSnoozeCount().
        if (timerinfo.getVolume() == -1) {
            initialValues.put(TimersColumns.SNOOZE, AlarmInfo.SNOOZE_COUNT);
        } else {
            initialValues.put(TimersColumns.SNOOZE, timerinfo.getSnoozeCount());
        }
        initialValues.put(TimersColumns.EARLYRING, timerinfo.getEarlyRing());
        initialValues.put(TimersColumns.RINGINSILENT, timerinfo.isRingInSilent());
        initialValues.put(TimersColumns.RINGINPHONECALL, timerinfo.isRingInPhoneCall());
        initialValues.put(TimersColumns.RINGTTS, timerinfo.isReadLableInRing());
        initialValues.put(TimersColumns.RINGFADEIN, timerinfo.isRingFadeIn());
        initialValues.put(TimersColumns.RINGLED, timerinfo.isRingLed());
        // SQLiteDatabase.insert returns -1 when it cannot write the row, so this catch runs only
        // when insert throws. It then creates the four tables and retries once, and that retry's
        // result or exception reaches the caller.
        try {
            return mSQLiteDatabase.insert(DB_TABLE_TIMER, null, initialValues);
        } catch (Exception e) {
            System.out.println("2");
            System.out.println(e.toString());
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
            return mSQLiteDatabase.insert(DB_TABLE_TIMER, null, initialValues);
        }

    }

    public long insertTaskTimerData(AlarmInfo timerinfo) {
        ContentValues initialValues = new ContentValues();
        // Same mapping as insertData, minus taskmodel and the volume-dependent snooze choice, plus
        // parentid and tasksort for the child's place in its task.
        initialValues.put(TaskTimersColumns.CATEGORY, timerinfo.getCategory().getId());
        initialValues.put(TaskTimersColumns.POSITION, timerinfo.getPosition());
        initialValues.put(TaskTimersColumns.ICONURI, timerinfo.getIconUri());
        initialValues.put(TaskTimersColumns.LABELCOLOR, timerinfo.getLabelColor());
        initialValues.put(TaskTimersColumns.MSG, timerinfo.getMessage());
        initialValues.put(TaskTimersColumns.TOTALTIME, timerinfo.getTotalTime());
        initialValues.put(TaskTimersColumns.REMAINTIME, timerinfo.getRemainTime());
        initialValues.put(TaskTimersColumns.RINGTONEURI, timerinfo.getRingtoneUri());
        initialValues.put(TaskTimersColumns.VIBRATE, timerinfo.isVibrate());
        initialValues.put(TaskTimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        initialValues.put(TaskTimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        initialValues.put(TaskTimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
        initialValues.put(TaskTimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        initialValues.put(TaskTimersColumns.REPEATTIMES, timerinfo.getRepeatTimes());
        initialValues.put(TaskTimersColumns.CURRENTBOUND, timerinfo.getCurrentBound());
        initialValues.put(TaskTimersColumns.TRIGGERMODE, timerinfo.getTriggerMode());
        initialValues.put(TaskTimersColumns.TRIGGERTIMERID, timerinfo.getTriggerTimerId());
        initialValues.put(TaskTimersColumns.VOLUME, timerinfo.getVolume());
        initialValues.put(TaskTimersColumns.OTHER1, timerinfo.getPhotoRealPath());
        initialValues.put(TaskTimersColumns.OTHER2, timerinfo.getTimerDescriptionString());
        initialValues.put(TaskTimersColumns.PARENTID, timerinfo.getParentId());
        initialValues.put(TaskTimersColumns.TASKSORT, timerinfo.getSortTask());
        initialValues.put(TaskTimersColumns.RINGDURATION, timerinfo.getRingDuration());
        initialValues.put(TaskTimersColumns.SNOOZEDURATION, timerinfo.getSnoozeDuration());
        // TimersColumns.SNOOZE and the inherited TaskTimersColumns.SNOOZE are the same name, so
        // the value lands in the task table's snooze column.
        initialValues.put(TimersColumns.SNOOZE, timerinfo.getSnoozeCount());
        initialValues.put(TaskTimersColumns.EARLYRING, timerinfo.getEarlyRing());
        initialValues.put(TaskTimersColumns.RINGINSILENT, timerinfo.isRingInSilent());
        initialValues.put(TaskTimersColumns.RINGINPHONECALL, timerinfo.isRingInPhoneCall());
        initialValues.put(TaskTimersColumns.RINGTTS, timerinfo.isReadLableInRing());
        initialValues.put(TaskTimersColumns.RINGFADEIN, timerinfo.isRingFadeIn());
        initialValues.put(TaskTimersColumns.RINGLED, timerinfo.isRingLed());
        try {
            return mSQLiteDatabase.insert(DB_TABLE_TASK_TIMER, null, initialValues);
        } catch (Exception e) {
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
            return mSQLiteDatabase.insert(DB_TABLE_TASK_TIMER, null, initialValues);
        }
    }

    //插入分类数据
    public long insertCategoryData(Category Category) {
        ContentValues initialValues = new ContentValues();
        // No _id is given, so SQLite picks one, usually one more than the largest existing id;
        // right after the twenty seeded rows that is 20.
        initialValues.put(CategoryColumns.LABEL, Category.getLabel());
        initialValues.put(CategoryColumns.ISCHECKED, Category.getIsChecked());
        initialValues.put(CategoryColumns.SMALLICONURI, Category.getSmallIconUri());
        initialValues.put(CategoryColumns.LARGEICONURI, Category.getLargeIconUri());
        // On failure it creates the timer, log, task and category tables, then retries the insert
        // once.
        try {
            return mSQLiteDatabase.insert(DB_TABLE_CATEGORY, null, initialValues);
        } catch (Exception e) {
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
            return mSQLiteDatabase.insert(DB_TABLE_CATEGORY, null, initialValues);
        }
    }

    /**
     * Idempotent while the connection is open. Otherwise it builds a new helper, whose
     * getWritableDatabase creates or upgrades the file, then checks that AlarmInfos can be
     * queried.
     */
    public void open() throws SQLException {
        if (isOpen()) {
            return;
        }
        mDatabaseHelper = new DatabaseHelper(mContext, MyDataBaseAdapter.DB_NAME, DB_VERSION);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        // Switches the connection out of write-ahead logging, so changes are written through the
        // rollback journal.
        mSQLiteDatabase.disableWriteAheadLogging();
        try {
            // Probe only; the cursor is discarded. A throw is read as a missing AlarmInfos table
            // and leads to the three CREATE statements, which succeed only when none of those
            // tables exists.
            mSQLiteDatabase.query(DB_TABLE_TIMER, null, null, null, null, null, null);
        } catch (Exception e) {
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
        }
    }

    /**
     * False before the first open() and after close(); open() relies on this to decide whether to
     * rebuild.
     */
    public boolean isOpen() {
        if (mSQLiteDatabase == null) {
            return false;
        }
        return mSQLiteDatabase.isOpen();
    }

    /**
     * Updates remaintime only. Returns false when no timer has this id.
     */
    public boolean update(int ID, int remaintime) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.REMAINTIME, remaintime);
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }

    /**
     * Writes the manual sort key. A value of -1 puts the timer in the set that
     * fetchTopTimerByOrder returns.
     */
    public boolean updateSortByManual(int ID, int manual) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.POSITION, manual);
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }

    public boolean updateLabelColor(int ID, int labelcolor) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.LABELCOLOR, labelcolor);
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }

    /**
     * Targets TaskAlarmInfos by the child's own _id, storing the enum ordinal like the other
     * status writes.
     */
    public boolean updateTaskTimerStatus(int ID, EnumManager.AlarmStatus status) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.STATUS, status.ordinal());
        return mSQLiteDatabase.update(DB_TABLE_TASK_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }

    //update all timer data in database
    public boolean updateData(AlarmInfo timerinfo) {
        // Overwrites every mapped column of the timer row identified by getID(). repeatmode,
        // vibratepattern and targettimer keep their stored values because they are not listed.
        ContentValues initialValues = new ContentValues();
        initialValues.put(TimersColumns.CATEGORY, timerinfo.getCategory().getId());
        initialValues.put(TimersColumns.POSITION, timerinfo.getPosition());
        initialValues.put(TimersColumns.ICONURI, timerinfo.getIconUri());
        initialValues.put(TimersColumns.LABELCOLOR, timerinfo.getLabelColor());
        initialValues.put(TimersColumns.MSG, timerinfo.getMessage());
        initialValues.put(TimersColumns.TOTALTIME, timerinfo.getTotalTime());
        initialValues.put(TimersColumns.REMAINTIME, timerinfo.getRemainTime());
        initialValues.put(TimersColumns.RINGTONEURI, timerinfo.getRingtoneUri());
        initialValues.put(TimersColumns.STARTTIME, timerinfo.getStartTime());
        initialValues.put(TimersColumns.VIBRATE, timerinfo.isVibrate());
        initialValues.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        initialValues.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        initialValues.put(TimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
        initialValues.put(TimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        initialValues.put(TimersColumns.REPEATTIMES, timerinfo.getRepeatTimes());
        initialValues.put(TimersColumns.CURRENTBOUND, timerinfo.getCurrentBound());
        initialValues.put(TimersColumns.TRIGGERMODE, timerinfo.getTriggerMode());
        initialValues.put(TimersColumns.TRIGGERTIMERID, timerinfo.getTriggerTimerId());
        initialValues.put(TimersColumns.VOLUME, timerinfo.getVolume());
        initialValues.put(TimersColumns.OTHER1, timerinfo.getPhotoRealPath());
        initialValues.put(TimersColumns.OTHER2, timerinfo.getTimerDescriptionString());

        initialValues.put(TimersColumns.ISTASKTIMER, timerinfo.getTaskTimer());
        initialValues.put(TimersColumns.RINGDURATION, timerinfo.getRingDuration());
        initialValues.put(TimersColumns.SNOOZEDURATION, timerinfo.getSnoozeDuration());
        initialValues.put(TimersColumns.SNOOZE, timerinfo.getSnoozeCount());
        initialValues.put(TimersColumns.EARLYRING, timerinfo.getEarlyRing());
        initialValues.put(TimersColumns.RINGINSILENT, timerinfo.isRingInSilent());
        initialValues.put(TimersColumns.RINGINPHONECALL, timerinfo.isRingInPhoneCall());
        initialValues.put(TimersColumns.RINGTTS, timerinfo.isReadLableInRing());
        initialValues.put(TimersColumns.RINGFADEIN, timerinfo.isRingFadeIn());
        initialValues.put(TimersColumns.RINGLED, timerinfo.isRingLed());
        return mSQLiteDatabase.update(DB_TABLE_TIMER, initialValues, TimersColumns._ID + "=" + timerinfo.getID(), null) > 0;
    }

    public boolean updateTaskTimerData(AlarmInfo timerinfo) {
        // Updates the child by _id. Volume, snooze and the ring-duration and ring-behaviour
        // columns are not written, so they keep the values set at insert.
        ContentValues initialValues = new ContentValues();
        initialValues.put(TaskTimersColumns.CATEGORY, timerinfo.getCategory().getId());
        initialValues.put(TaskTimersColumns.POSITION, timerinfo.getPosition());
        initialValues.put(TaskTimersColumns.ICONURI, timerinfo.getIconUri());
        initialValues.put(TaskTimersColumns.LABELCOLOR, timerinfo.getLabelColor());
        initialValues.put(TaskTimersColumns.MSG, timerinfo.getMessage());
        initialValues.put(TaskTimersColumns.TOTALTIME, timerinfo.getTotalTime());
        initialValues.put(TaskTimersColumns.REMAINTIME, timerinfo.getRemainTime());
        initialValues.put(TaskTimersColumns.RINGTONEURI, timerinfo.getRingtoneUri());
        initialValues.put(TaskTimersColumns.VIBRATE, timerinfo.isVibrate());
        initialValues.put(TaskTimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        initialValues.put(TaskTimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        initialValues.put(TaskTimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
        initialValues.put(TaskTimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        initialValues.put(TaskTimersColumns.REPEATTIMES, timerinfo.getRepeatTimes());
        initialValues.put(TaskTimersColumns.CURRENTBOUND, timerinfo.getCurrentBound());
        initialValues.put(TaskTimersColumns.TRIGGERMODE, timerinfo.getTriggerMode());
        initialValues.put(TaskTimersColumns.TRIGGERTIMERID, timerinfo.getTriggerTimerId());
        initialValues.put(TaskTimersColumns.OTHER1, timerinfo.getPhotoRealPath());
        initialValues.put(TaskTimersColumns.OTHER2, timerinfo.getTimerDescriptionString());
        initialValues.put(TaskTimersColumns.PARENTID, timerinfo.getParentId());
        initialValues.put(TaskTimersColumns.TASKSORT, timerinfo.getSortTask());

        return mSQLiteDatabase.update(DB_TABLE_TASK_TIMER, initialValues, TaskTimersColumns._ID + "=" + timerinfo.getID(), null) > 0;
    }

    public boolean updateCategoryData(Category category) {
        // ischecked is not written here; change it through updateCategoryColumns.
        ContentValues values = new ContentValues();
        values.put(CategoryColumns.LABEL, category.getLabel());
        values.put(CategoryColumns.SMALLICONURI, category.getSmallIconUri());
        values.put(CategoryColumns.LARGEICONURI, category.getLargeIconUri());
        return mSQLiteDatabase.update(DB_TABLE_CATEGORY, values, CategoryColumns._ID + "=" + category.getId(), null) > 0;
    }


    //set remaintime and timer status in real time
    public boolean setAlarmRemainTimeAndStatus(AlarmInfo timerinfo) {
        ContentValues values = new ContentValues();
        // Status and remaining time are always written, together, for the row with the timer's id.
        values.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        values.put(TimersColumns.REMAINTIME, timerinfo.getRemainTime());
        // A last-used time of 0 means keep the stored value, so a caller cannot clear the column
        // through this method.
        if (timerinfo.getLastUsedTime() != 0) {
            values.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        }
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + timerinfo.getID(), null) > 0;
    }

    public boolean setAlarmCurrentTimes(int ID, int currentBound) {
        ContentValues values = new ContentValues();
        // Same effect as updateCurrentBound.
        values.put(TimersColumns.CURRENTBOUND, currentBound);
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }


    //set timer status
    public boolean setAlarmStatus(AlarmInfo timerinfo) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        // Only an ACTIVE status also refreshes the three time columns; any other status changes
        // the status column alone and leaves the stored times in place.
        if (timerinfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
            values.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
            values.put(TimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
            values.put(TimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        }
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + timerinfo.getID(), null) > 0;
    }

    //设置计时器状态和开始时间
    public boolean setTimerStatusAndStartTime(AlarmInfo timerinfo) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        // Same rule as setAlarmStatus, plus starttime for an ACTIVE timer.
        if (timerinfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
            values.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
            values.put(TimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
            values.put(TimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
            values.put(TimersColumns.STARTTIME, timerinfo.getStartTime());
        }
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + timerinfo.getID(), null) > 0;
    }

    /**
     * cid and values are parallel arrays: values needs at least cid.length entries, or the loop
     * throws ArrayIndexOutOfBoundsException. Numbers passed as strings go into INTEGER columns as
     * integers through SQLite affinity when they parse cleanly.
     */
    public boolean updateColumns(int ID, String[] cid, String[] values) {
        ContentValues initialValues = new ContentValues();
        boolean res = false;
        for (int i = 0; i < cid.length; i++) {
            initialValues.put(cid[i], values[i]);
        }
        if (mSQLiteDatabase.update(DB_TABLE_TIMER, initialValues, TimersColumns._ID + "=" + ID, null) > 0) {
            res = true;
        }
        return res;
    }

    /**
     * Same pairing rule as updateColumns, applied to Category; TimersColumns._ID is the same "_id"
     * name that Category uses.
     */
    public boolean updateCategoryColumns(int ID, String[] cid, String[] values) {
        ContentValues initialValues = new ContentValues();
        boolean res = false;
        for (int i = 0; i < cid.length; i++) {
            initialValues.put(cid[i], values[i]);
        }
        if (mSQLiteDatabase.update(DB_TABLE_CATEGORY, initialValues, TimersColumns._ID + "=" + ID, null) > 0) {
            res = true;
        }
        return res;
    }

    /**
     * Integer variant of updateColumns for the timer table.
     */
    public boolean updateIntColumns(int ID, String[] cid, int[] values) {
        ContentValues initialValues = new ContentValues();
        boolean res = false;
        for (int i = 0; i < cid.length; i++) {
            initialValues.put(cid[i], values[i]);
        }
        if (mSQLiteDatabase.update(DB_TABLE_TIMER, initialValues, TimersColumns._ID + "=" + ID, null) > 0) {
            res = true;
        }
        return res;
    }

    /**
     * Integer variant aimed at the alarms table; the row is matched on alarms' _id.
     */
    public boolean updateIntColumnsAlarm(int ID, String[] cid, int[] values) {
        ContentValues initialValues = new ContentValues();
        boolean res = false;
        for (int i = 0; i < cid.length; i++) {
            initialValues.put(cid[i], values[i]);
        }
        if (mSQLiteDatabase.update(DB_TABLE_ALARMS, initialValues, TimersColumns._ID + "=" + ID, null) > 0) {
            res = true;
        }
        return res;
    }

    /**
     * Writes currentbound alone, identical to setAlarmCurrentTimes.
     */
    public boolean updateCurrentBound(int ID, int currentbound) {
        ContentValues values = new ContentValues();
        values.put(TimersColumns.CURRENTBOUND, currentbound);
        return mSQLiteDatabase.update(DB_TABLE_TIMER, values, TimersColumns._ID + "=" + ID, null) > 0;
    }

    /*
     * use SimpleDataFormat to convert between DB stored TIME_STAMP
     * */
    public Cursor getTimerLogInfo(Date dtbegin, Date dtend, int order, String category) {
        // Keeps log rows whose endtime text falls between the two formatted bounds, sorted by the
        // order chosen through PublicFunction.timerLogOrderBy and then newest end first. The
        // argument named category goes to query's limit parameter, so it caps the row count; null
        // leaves it uncapped.
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.ENDTIME + ">'" + DB_TIMESTAMP_Format.format(dtbegin) + "'" + " AND " + TimersLogColumns.ENDTIME + "<'" + DB_TIMESTAMP_Format.format(dtend) + "'";
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder + " , " + TimersLogColumns.ENDTIME + " desc", category);
        return c;
    }

    /**
     * Same range and sort as getTimerLogInfo, limited further to rows with category 19; category
     * again acts as the row limit.
     */
    public Cursor getLaplog(Date dtbegin, Date dtend, int order, String category) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.ENDTIME + ">'" + DB_TIMESTAMP_Format.format(dtbegin) + "'" + " AND " + TimersLogColumns.ENDTIME + "<'" + DB_TIMESTAMP_Format.format(dtend) + "' AND category=" + 19;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder + " , " + TimersLogColumns.ENDTIME + " desc", category);
        return c;
    }

    /**
     * Same range as getTimerLogInfo, excluding category 19. Because the category column has
     * integer affinity, SQLite compares it numerically with the quoted '19'.
     */
    public Cursor getAlarmAndTimer(Date dtbegin, Date dtend, int order, String category) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.ENDTIME + ">'" + DB_TIMESTAMP_Format.format(dtbegin) + " '" + "AND " + TimersLogColumns.ENDTIME + "<'" + DB_TIMESTAMP_Format.format(dtend) + "' AND " + "category<>" + "'19'";
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder + " , " + TimersLogColumns.ENDTIME + " desc", category);
        return c;
    }

    /**
     * Matches the log row's own _id, not the timerid column.
     */
    public Cursor getTimerLogInfo(int timerid) {
        String where = TimersLogColumns._ID + "=" + timerid;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, null);
        return c;
    }

    /**
     * Position 14 is OTHER2_INDEX in TIMER_LOG_QUERY_COLUMNS. With no matching row moveToFirst
     * fails, and getString throws.
     */
    public String getTimerLogInfoLap(int timerid) {
        String where = TimersLogColumns._ID + "=" + timerid;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, null);
        c.moveToFirst();
        String other2 = c.getString(14);
        return other2;
    }

    /**
     * Position 4 is TIMERLABEL_INDEX; the same empty-result rule as getTimerLogInfoLap applies.
     */
    public String getTimerLogInfoLabel(int timerid) {
        String where = TimersLogColumns._ID + "=" + timerid;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, null);
        c.moveToFirst();
        String TimerLabel = c.getString(4);
        return TimerLabel;
    }

    /**
     * Returns the timerid column (TIMERID_INDEX 2) of the log row whose _id is given.
     */
    public int getTimerLogInfoId(int timerid) {
        String where = TimersLogColumns._ID + "=" + timerid;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, null);
        c.moveToFirst();
        return c.getInt(2);
    }

    /**
     * Writes timerlabel and other2 together; other2 is the column that getTimerLogInfoLap reads
     * back.
     */
    public boolean updateLogLabelAndLap(int timerid, String timerlabel, String lap) {
        ContentValues values = new ContentValues();
        values.put(TimersLogColumns.TIMERLABEL, timerlabel);
        values.put(TimersLogColumns.OTHER2, lap);
        return mSQLiteDatabase.update(DB_TABLE_TIMER_LOG, values, TimersLogColumns._ID + "=" + timerid, null) > 0;
    }

    /**
     * Only an upper bound on endtime. Here category is the limit argument, and the sort has no
     * endtime tie-breaker.
     */
    public Cursor getTimerLogInfo(Date dtend, int order, String category) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.ENDTIME + "<'" + DB_TIMESTAMP_Format.format(dtend) + "'";
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder, category);
        return c;
    }

    /**
     * Log rows of one category whose start and end differ and whose timerid is not -2. The quoted
     * category is compared numerically through column affinity, and ifnull is the row limit.
     */
    public Cursor getTimerLogTimerInfo(int category, int order, String ifnull) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.CATEGORY + " ='" + category + "' and " + TimersLogColumns.STARTTIME + "!" + "=" + TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID + " !=" + -2 + " ";
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder, ifnull);
        return c;
    }

    /**
     * The complement on timerid: same category and differing start and end, but timerid equal to
     * -2. SQLite accepts == as =.
     */
    public Cursor getTimerStopWatchLogTimerInfo(int category, int order, String ifnull) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.CATEGORY + " ='" + category + "' and " + TimersLogColumns.STARTTIME + "!" + "=" + TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID + " ==" + -2 + " ";
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder, ifnull);
        return c;
    }

    /**
     * Rows of one category whose start and end text are equal, with no timerid filter.
     */
    public Cursor getTimerLogClockInfo(int category, int order, String ifnull) {
        String sortOrder = PublicFunction.timerLogOrderBy(order);
        String where = "";
        where = TimersLogColumns.CATEGORY + " ='" + category + "' and " + TimersLogColumns.STARTTIME + "=" + TimersLogColumns.ENDTIME;
        Cursor c = mSQLiteDatabase.query(DB_TABLE_TIMER_LOG, TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, where, null, null, null, sortOrder, ifnull);
        return c;
    }

    /**
     * One row per category: column 0 the count, 1 the category, 2 the average snoozeduration. It
     * uses the same conditions as getTimerLogTimerInfo, so it counts the same rows.
     */
    public Cursor getLogAlarmCategoryNum() {
        String sql = "select count(*), " + TimersLogColumns.CATEGORY + " ,  AVG (" + TimersLogColumns.SNOOZEDURATION + ") " + " from TimerLog where " + TimersLogColumns.STARTTIME + "!" + "=" + TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID + " !=" + -2 + " " + " group by category";
        Cursor c = mSQLiteDatabase.rawQuery(sql, null);
        return c;
    }

    /**
     * Same grouping, over rows whose start and end are equal and whose timerid is not -2.
     */
    public Cursor getLogTimerCategoryNum() {
        String sql = "select count(*), " + TimersLogColumns.CATEGORY + " ,  AVG (" + TimersLogColumns.SNOOZEDURATION + ") " + "from TimerLog where " + TimersLogColumns.STARTTIME + "=" + TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID + " !=" + -2 + " " + " group by category";
        Cursor c = mSQLiteDatabase.rawQuery(sql, null);
        return c;
    }

    public Cursor fecthCategoryAllWithoutCustom() {
        Cursor c = null;
        try {
            // Excludes _id 0, the first seeded category.
            c = mSQLiteDatabase.query(DB_TABLE_CATEGORY, CategoryColumns.CATEGORY_QUERY_COLUMNS, "(_id>0)", null, null, null, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fecthCategoryAllTimer() {
        Cursor c = null;
        try {
            // Every category except _id 2.
            c = mSQLiteDatabase.query(DB_TABLE_CATEGORY, CategoryColumns.CATEGORY_QUERY_COLUMNS, "(_id!=2)", null, null, null, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fecthCategoryAllAlarm() {
        Cursor c = null;
        try {
            // Every category except _id 1.
            c = mSQLiteDatabase.query(DB_TABLE_CATEGORY, CategoryColumns.CATEGORY_QUERY_COLUMNS, "(_id!=1)", null, null, null, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fecthCategoryNoChecked() {
        Cursor c = null;
        try {
            // Rows whose ischecked is 0, the value every seeded category starts with.
            c = mSQLiteDatabase.query(DB_TABLE_CATEGORY, CategoryColumns.CATEGORY_QUERY_COLUMNS, "(ischecked=0)", null, null, null, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor fecthCategoryChecked() {
        Cursor c = null;
        try {
            c = mSQLiteDatabase.query(DB_TABLE_CATEGORY, CategoryColumns.CATEGORY_QUERY_COLUMNS, "(ischecked=1)", null, null, null, null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * use SimpleDataFormat to convert between DB stored TIME_STAMP
     * */
    public boolean insertTimerLogInfo(TimerLogInfo logcontent) {
        // The local variable shadows the static field but holds the same shared instance.
        SimpleDateFormat DB_TIMESTAMP_Format = getDBTimestmpFormat();
        ContentValues values = new ContentValues();
        values.put(TimersLogColumns.ICONURI, logcontent.getIconUri());
        values.put(TimersLogColumns.TIMERID, logcontent.getTimerID());
        values.put(TimersLogColumns.TIMERLABEL, logcontent.getTimerLable());
        // A null start status leaves startstatus NULL instead of storing an ordinal; the same
        // holds for endstatus below.
        if (logcontent.getStartStatus() != null) {
            values.put(TimersLogColumns.STARTSTATUS, logcontent.getStartStatus().ordinal());
        }
        // Both timestamps are stored as formatted text, the form the range queries compare
        // against.
        values.put(TimersLogColumns.STARTTIME, DB_TIMESTAMP_Format.format(logcontent.getStartTimestamp()));
        if (logcontent.getEndStatus() != null) {
            values.put(TimersLogColumns.ENDSTATUS, logcontent.getEndStatus().ordinal());
        }
        values.put(TimersLogColumns.ENDTIME, DB_TIMESTAMP_Format.format(logcontent.getEndTimestamp()));

        values.put(TimersLogColumns.PLANNEDDURATION, logcontent.getPlannedDuration());
        values.put(TimersLogColumns.SNOOZEDURATION, logcontent.getSnoozeDuration());
        values.put(TimersLogColumns.DISMISSDURATION, logcontent.getDismissDuration());

        values.put(TimersLogColumns.CATEGORY, logcontent.getCategoryId());
        values.put(TimersLogColumns.LABELCOLOR, logcontent.getLabelColor());
        values.put(TimersLogColumns.ICONURI, logcontent.getIconUri());
        values.put(TimersLogColumns.OTHER1, logcontent.getPausedTime());
        values.put(TimersLogColumns.OTHER2, logcontent.getStopwatchLap());
        return mSQLiteDatabase.insert(DB_TABLE_TIMER_LOG, null, values) > 0;

    }

    /**
     * Deletes one log row by its own _id.
     */
    public boolean deleteTimerLogInfo(int ID) {
        return mSQLiteDatabase.delete(DB_TABLE_TIMER_LOG, TimersLogColumns._ID + '=' + ID, null) > 0;
    }

    public boolean deleteAllTimerLogInfo() {
        // A null where clause removes every log row.
        return mSQLiteDatabase.delete(DB_TABLE_TIMER_LOG, null, null) > 0;
    }

    /**
     * Exposes the shared formatter so that callers write and read timestamps in the same text
     * format.
     */
    public static SimpleDateFormat getDBTimestmpFormat() {
        return DB_TIMESTAMP_Format;
    }

    public int getTaskTimerCount() {
        Cursor c = null;
        // Starts at -1 so that a failure returns -1; it is reset to 0 once the query succeeds, so
        // an empty table gives 0.
        int taskcount = -1;
        try {
            String sql = "select count(*) from " + DB_TABLE_TASK_TIMER;
            c = mSQLiteDatabase.rawQuery(sql, null);
            taskcount = 0;
            if (c != null && c.moveToFirst()) {
                taskcount = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();

            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return taskcount;
    }

    /**
     * True when a Category row with this _id exists; the finally block closes the cursor on every
     * path.
     */
    public boolean isCategoryIdExist(int id) {
        Cursor c = mSQLiteDatabase.query(true,
                DB_TABLE_CATEGORY,
                CategoryColumns.CATEGORY_QUERY_COLUMNS,
                CategoryColumns._ID + "=" + id,
                null,
                null,
                null,
                null,
                null);

        try {
            if (c.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }
        return false;
    }

    /**
     * Reopens only when the connection is closed; when it is already open this does nothing.
     */
    public void updateBackup() {
        open();
    }

    /**
     * Creates or upgrades a separate database file named by the profile index, through a helper of
     * its own. That helper and its connection are not stored, and mSQLiteDatabase is unaffected.
     */
    public void createNewDB(Context context, int index) {
        String dBNmae = Timers4MePlus.DB_PROFILR_NAME[index];
        DatabaseHelper dbhelper = new DatabaseHelper(context, dBNmae, DB_VERSION);
        dbhelper.getWritableDatabase();
    }

    /**
     * select * follows the table's physical column order, which can differ from TimersColumns
     * indices in an upgraded file.
     */
    public Cursor getDataByTimerId(int id) {
        String sql = "select * from " + MyDataBaseAdapter.DB_TABLE_TIMER + " where " + TimersColumns._ID + "=" + id;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        return cursor;
    }

    /**
     * Unlike insertData, it writes the caller's _id. An id already in use makes insert fail and
     * return -1.
     */
    public Long insertTestData(AlarmInfo timerinfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TimersColumns._ID, timerinfo.getID());
        initialValues.put(TimersColumns.CATEGORY, timerinfo.getCategory().getId());
        initialValues.put(TimersColumns.POSITION, timerinfo.getPosition());
        initialValues.put(TimersColumns.ICONURI, timerinfo.getIconUri());
        initialValues.put(TimersColumns.LABELCOLOR, timerinfo.getLabelColor());
        initialValues.put(TimersColumns.MSG, timerinfo.getMessage());
        initialValues.put(TimersColumns.TOTALTIME, timerinfo.getTotalTime());
        initialValues.put(TimersColumns.REMAINTIME, timerinfo.getRemainTime());
        initialValues.put(TimersColumns.RINGTONEURI, timerinfo.getRingtoneUri());
        initialValues.put(TimersColumns.VIBRATE, timerinfo.isVibrate());
        initialValues.put(TimersColumns.STATUS, timerinfo.getAlarmStatus().ordinal());
        initialValues.put(TimersColumns.LASTUSEDTIME, timerinfo.getLastUsedTime());
        initialValues.put(TimersColumns.PREDICTENDTIME, timerinfo.getPredictEndTime());
        initialValues.put(TimersColumns.PLANEDENDTIME, timerinfo.getPlanedEndTime());
        initialValues.put(TimersColumns.REPEATTIMES, timerinfo.getRepeatTimes());
        initialValues.put(TimersColumns.CURRENTBOUND, timerinfo.getCurrentBound());
        initialValues.put(TimersColumns.TRIGGERMODE, timerinfo.getTriggerMode());
        initialValues.put(TimersColumns.TRIGGERTIMERID, timerinfo.getTriggerTimerId());
        initialValues.put(TimersColumns.VOLUME, timerinfo.getVolume());
        initialValues.put(TimersColumns.OTHER1, timerinfo.getPhotoRealPath());
        initialValues.put(TimersColumns.OTHER2, timerinfo.getTimerDescriptionString());


        initialValues.put(TimersColumns.ISTASKTIMER, timerinfo.getTaskTimer());
        initialValues.put(TimersColumns.STARTTIME, timerinfo.getStartTime());
        initialValues.put(TimersColumns.RINGDURATION, timerinfo.getRingDuration());
        initialValues.put(TimersColumns.SNOOZEDURATION, timerinfo.getSnoozeDuration());
        // The second put on the same key replaces this one, so the stored snooze is the timer's
        // own count.
        initialValues.put(TimersColumns.SNOOZE, AlarmInfo.SNOOZE_COUNT);
        initialValues.put(TimersColumns.SNOOZE, timerinfo.getSnoozeCount());
        initialValues.put(TimersColumns.EARLYRING, timerinfo.getEarlyRing());
        initialValues.put(TimersColumns.RINGINSILENT, timerinfo.isRingInSilent());
        initialValues.put(TimersColumns.RINGINPHONECALL, timerinfo.isRingInPhoneCall());
        initialValues.put(TimersColumns.RINGTTS, timerinfo.isReadLableInRing());
        initialValues.put(TimersColumns.RINGFADEIN, timerinfo.isRingFadeIn());
        initialValues.put(TimersColumns.RINGLED, timerinfo.isRingLed());
        return mSQLiteDatabase.insert(DB_TABLE_TIMER, null, initialValues);
    }

    public Cursor getTaskDataByTimerId(int id) {
        // Filters on the child's own _id, not on parentid.
        String sql = "select * from " + MyDataBaseAdapter.DB_TABLE_TASK_TIMER + " where " + TimersColumns._ID + "=" + id;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        return cursor;
    }

    /**
     * Writes no start or end status and no timestamps, so those columns stay NULL; such rows never
     * match the endtime range queries.
     */
    public boolean insertTestTimerLogInfo(TimerLogInfo logcontent) {
        getDBTimestmpFormat();
        ContentValues values = new ContentValues();
        values.put(TimersLogColumns.ICONURI, logcontent.getIconUri());
        values.put(TimersLogColumns.TIMERID, logcontent.getTimerID());
        values.put(TimersLogColumns.TIMERLABEL, logcontent.getTimerLable());
        values.put(TimersLogColumns.PLANNEDDURATION, logcontent.getPlannedDuration());
        values.put(TimersLogColumns.SNOOZEDURATION, logcontent.getSnoozeDuration());
        values.put(TimersLogColumns.DISMISSDURATION, logcontent.getDismissDuration());
        values.put(TimersLogColumns.CATEGORY, logcontent.getCategoryId());
        values.put(TimersLogColumns.LABELCOLOR, logcontent.getLabelColor());
        values.put(TimersLogColumns.ICONURI, logcontent.getIconUri());
        values.put(TimersLogColumns.OTHER1, logcontent.getPausedTime());
        values.put(TimersLogColumns.OTHER2, logcontent.getStopwatchLap());
        return mSQLiteDatabase.insert(DB_TABLE_TIMER_LOG, null, values) > 0;

    }

    /**
     * Stores only the label and alert. The catch path creates the timer, log, task and category
     * tables, then retries the insert once.
     */
    public long  insetAlarm(Alarm alarmclock) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(MESSAGE, alarmclock.getLabel());
        initialValues.put("alert", alarmclock.getAlert());
        try {
            return mSQLiteDatabase.insert(DB_TABLE_ALARMS, null, initialValues);
        } catch (Exception e) {
            System.out.println("2");
            System.out.println(e.toString());
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
            mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
            return mSQLiteDatabase.insert(DB_TABLE_ALARMS, null, initialValues);
        }
    }

    public Cursor getDataByAlarmId(int id) {
        // select * over alarms. Column positions follow the physical order, which differs between
        // created and upgraded files.
        String sql = "select * from " + MyDataBaseAdapter.DB_TABLE_ALARMS + " where " + TimersColumns._ID + "=" + id;
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);
        return cursor;
    }

    /**
     * Same columns as insertNewAlarm plus an explicit _id, so a used id fails the insert and the
     * method returns false.
     */
    public boolean insertTestAlarmData(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("_id", alarm.getId());
        values.put("enabled", alarm.isEnable());
        values.put("year", alarm.getYear());
        values.put("month", alarm.getMonth());
        values.put("day", alarm.getDay());
        values.put("hour", alarm.getHour());
        values.put("minutes", alarm.getMinutes());
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("repeatmode", alarm.getRepeatMode());
        values.put("definedMode", alarm.getDefinedMode());
        values.put("interval", alarm.getInterval());
        values.put("monthmode", alarm.getMonthMode());
        values.put("endtimemode", alarm.getEndTimeMode());
        values.put("endtime", alarm.getEndTime());
        values.put("repeattime", alarm.getRepeatTimes());
        values.put("alarmtime", alarm.getNextAlarmTime());
        return mSQLiteDatabase.insert(DB_TABLE_ALARMS, null, values) > 0;
    }

    /**
     * Column names of AlarmInfos, each paired with its position in TIMER_QUERY_COLUMNS. The index
     * constants are only reliable on cursors built with that projection.
     */
    public static class TimersColumns implements BaseColumns {
        public static final String _ID = "_id";
        public static final int _ID_INDEX = 0;

        public static final String CATEGORY = "category";
        public static final int CATEGORY_INDEX = 1;

        public static final String POSITION = "position";
        public static final int POSITION_INDEX = 2;

        public static final String ICONURI = "iconuri";
        public static final int ICONURI_INDEX = 3;

        public static final String LABELCOLOR = "labelcolor";
        public static final int LABELCOLOR_INDEX = 4;

        public static final String MSG = "message";
        public static final int MSG_INDEX = 5;

        public static final String TOTALTIME = "totaltime";
        public static final int TOTALTIME_INDEX = 6;

        public static final String REMAINTIME = "remaintime";
        public static final int REMAINTIME_INDEX = 7;

        public static final String RINGTONEURI = "ringtoneuri";
        public static final int RINGTONEURI_INDEX = 8;

        public static final String VIBRATE = "vibrate";
        public static final int VIBRATE_INDEX = 9;

        public static final String STATUS = "status";
        public static final int STATUS_INDEX = 10;

        public static final String STARTTIME = "starttime";
        public static final int STARTTIME_INDEX = 11;

        public static final String LASTUSEDTIME = "lastusedtime";
        public static final int LASTUSEDTIME_INDEX = 12;

        public static final String PREDICTENDTIME = "predictendtime";
        public static final int PREDICTENDTIME_INDEX = 13;

        public static final String PLANEDENDTIME = "planedendtime";
        public static final int PLANEDENDTIME_INDEX = 14;

        public static final String REPEATMODE = "repeatmode";
        public static final int REPEATMODE_INDEX = 15;

        public static final String REPEATTIMES = "repeattimes";
        public static final int REPEATTIMES_INDEX = 16;

        public static final String CURRENTBOUND = "currentbound";
        public static final int CURRENTBOUND_INDEX = 17;

        public static final String TRIGGERMODE = "triggermode";
        public static final int TRIGGERMODE_INDEX = 18;

        public static final String TRIGGERTIMERID = "triggertimerid";
        public static final int TRIGGERTIMERID_INDEX = 19;

        public static final String VOLUME = "volume";
        public static final int VOLUME_INDEX = 20;

        public static final String SNOOZE = "snooze";
        public static final int SNOOZE_INDEX = 21;

        public static final String VIBRATEPATTERN = "vibratepattern";
        public static final int VIBRATEPATTERN_INDEX = 22;

        public static final String OTHER1 = "other1";
        public static final int PHOTOREALPATH_INDEX = 23;

        public static final String OTHER2 = "other2";
        public static final int TIMER_DESCRIPTION_INDEX = 24;

        /**
         * The field name differs from the column; the value written under it lands in taskmodel.
         */
        public static final String ISTASKTIMER = "taskmodel";
        public static final int IS_TASK_TIMER_INDEX = 25;

        public static final String RINGDURATION = "ringduration";
        public static final int RING_DURATION_INDEX = 26;

        public static final String SNOOZEDURATION = "snoozeduration";
        public static final int SNOOZE_DURATION_INDEX = 27;

        public static final String EARLYRING = "earlyring";
        public static final int EARLY_RING_INDEX = 28;

        public static final String RINGINSILENT = "ringinsilent";
        public static final int RING_IN_SILENT_INDEX = 29;

        public static final String RINGINPHONECALL = "ringinphonecall";
        public static final int RING_IN_PHONE_CALL_INDEX = 30;

        public static final String RINGTTS = "ringtts";
        public static final int RING_TTS_INDEX = 31;

        public static final String RINGFADEIN = "ringfadein";
        public static final int RING_FADEIN_INDEX = 32;

        public static final String RINGLED = "ringled";
        public static final int RING_LED_INDEX = 33;

        public static final String TARGETTIMER = "targettimer";
        public static final int TARGETTIMER_INDEX = 34;

        public static final int TIMERSORTID = 35;

        /**
         * Positions here must stay in step with the *_INDEX constants above, since readers fetch
         * values by those numbers.
         */
        static final String[] TIMER_QUERY_COLUMNS = new String[]
                {
                        _ID, CATEGORY, POSITION, ICONURI, LABELCOLOR, MSG, TOTALTIME, REMAINTIME,
                        RINGTONEURI, VIBRATE, STATUS, STARTTIME, LASTUSEDTIME, PREDICTENDTIME,
                        PLANEDENDTIME, REPEATMODE, REPEATTIMES, CURRENTBOUND, TRIGGERMODE, TRIGGERTIMERID,
                        VOLUME, SNOOZE, VIBRATEPATTERN, OTHER1, OTHER2,
                        ISTASKTIMER, RINGDURATION, SNOOZEDURATION, EARLYRING,
                        RINGINSILENT, RINGINPHONECALL, RINGTTS, RINGFADEIN, RINGLED, TARGETTIMER

                };
    }

    /**
     * Inherits every name from TimersColumns and declares its own TIMER_QUERY_COLUMNS, which hides
     * the parent's. Inherited index constants up to 24 still fit the task projection; from 25 on,
     * use the TASK_* and task-specific constants.
     */
    public static class TaskTimersColumns extends TimersColumns {
        public static final String PARENTID = "parentid";
        /**
         * Shares position 25 with the inherited IS_TASK_TIMER_INDEX, because the task projection
         * has no taskmodel.
         */
        public static final int PARENTID_INDEX = 25;

        public static final String TASKSORT = "tasksort";
        public static final int TASKSORT_INDEX = 26;

        public static final String OTHER3 = "other3 ";
        public static final int OTHER3_INDEX = 27;

        public static final String OTHER4 = "other4";
        public static final int OTHER4_INDEX = 28;

        /**
         * The ring settings sit three positions later than in the timer projection; for example,
         * ring duration is 29 here but RING_DURATION_INDEX 26 there.
         */
        public static final int TASK_RING_DURATION_INDEX = 29;

        public static final int TASK_SNOOZE_DURATION_INDEX = 30;

        public static final int TASK_EARLY_RING_INDEX = 31;

        public static final int TASK_RING_IN_SILENT_INDEX = 32;

        public static final int TASK_RING_IN_PHONE_CALL_INDEX = 33;

        public static final int TASK_RING_TTS_INDEX = 34;

        public static final int TASK_RING_FADEIN_INDEX = 35;

        public static final int TASK_RING_LED_INDEX = 36;

        public static final int TASK_TARGETTIMER_INDEX = 37;

        /**
         * Order must match the index constants above, 0 to 37, with parentid and tasksort at 25
         * and 26.
         */
        static final String[] TIMER_QUERY_COLUMNS = new String[]
                {
                        _ID, CATEGORY, POSITION, ICONURI, LABELCOLOR, MSG, TOTALTIME, REMAINTIME,
                        RINGTONEURI, VIBRATE, STATUS, STARTTIME, LASTUSEDTIME, PREDICTENDTIME,
                        PLANEDENDTIME, REPEATMODE, REPEATTIMES, CURRENTBOUND, TRIGGERMODE, TRIGGERTIMERID,
                        VOLUME, SNOOZE, VIBRATEPATTERN, OTHER1, OTHER2, PARENTID, TASKSORT, OTHER3, OTHER4,
                        RINGDURATION, SNOOZEDURATION, EARLYRING, RINGINSILENT, RINGINPHONECALL, RINGTTS,
                        RINGFADEIN, RINGLED, TARGETTIMER

                };
    }

    /**
     * Column names of TimerLog, each paired with its position in TIMER_LOG_QUERY_COLUMNS. Several
     * methods read by literal positions that equal these constants.
     */
    public static class TimersLogColumns implements BaseColumns {
        public static final String ICONURI = "iconuri";
        public static final int ICONURI_INDEX = 1;
        public static final String TIMERID = "timerid";
        public static final int TIMERID_INDEX = 2;

        public static final String CATEGORY = "category";
        public static final int CATEGORY_INDEX = 3;


        public static final String TIMERLABEL = "timerlabel";
        public static final int TIMERLABEL_INDEX = 4;

        /**
         * The constant name differs from the column: LABELCOLOR maps to timercolor.
         */
        public static final String LABELCOLOR = "timercolor";
        public static final int LABELCOLOR_INDEX = 5;

        public static final String STARTSTATUS = "startstatus";
        public static final int STARTSTATUS_INDEX = 6;

        public static final String STARTTIME = "starttime";
        public static final int STARTTIME_INDEX = 7;

        public static final String ENDSTATUS = "endstatus";
        public static final int ENDSTATUS_INDEX = 8;

        public static final String ENDTIME = "endtime";
        public static final int ENDTIME_INDEX = 9;
        public static final String PLANNEDDURATION = "plannedduration";
        public static final int PLANNEDDURATION_INDEX = 10;

        public static final String SNOOZEDURATION = "snoozeduration";
        public static final int SNOOZEDURATION_INDEX = 11;

        public static final String DISMISSDURATION = "dismissduration";
        public static final int DISMISSDURATION_INDEX = 12;
        public static final String OTHER1 = "other1";

        public static final int OTHER1_INDEX = 13;

        public static final String OTHER2 = "other2";
        public static final int OTHER2_INDEX = 14;


        public static final String _ID = "_id";
        public static final int _ID_INDEX = 0;
        /**
         * This order defines the positions 0 to 14 that the log readers use.
         */
        static final String[] TIMER_LOG_QUERY_COLUMNS = new String[]{
                _ID, ICONURI, TIMERID, CATEGORY, TIMERLABEL, LABELCOLOR, STARTSTATUS, STARTTIME, ENDSTATUS, ENDTIME, PLANNEDDURATION,
                SNOOZEDURATION, DISMISSDURATION, OTHER1, OTHER2};
    }

    /**
     * Category column names with their positions in CATEGORY_QUERY_COLUMNS, 0 to 4.
     */
    public static class CategoryColumns implements BaseColumns {

        public static final String LABEL = "label";
        public static final int LABEL_INDEX = 2;

        public static final String SMALLICONURI = "samlliconuri";
        public static final int SMALLICONURI_INDEX = 3;

        public static final String LARGEICONURI = "largeiconuri";
        public static final int LARGEICONURI_INDEX = 4;

        public static final String ISCHECKED = "ischecked";
        public static final int ISCHECKED_INDEX = 1;
        public static final String _ID = "_id";
        public static final int _ID_INDEX = 0;
        static final String[] CATEGORY_QUERY_COLUMNS = new String[]{
                _ID, ISCHECKED, LABEL, SMALLICONURI, LARGEICONURI};
    }


    /**
     * Creates and migrates the schema for whatever file name it is given. SQLiteOpenHelper runs
     * onCreate and onUpgrade inside one transaction, so a failing statement rolls back the whole
     * step and leaves the stored version unchanged.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_DROP_TABLE_ALARMINFO = "DROP TABLE IF EXISTS AlarmInfos;";
        private static final String DB_DROP_TABLE_TIMER_LOG = "DROP TABLE IF EXISTS TimerLog;";
        private static final String DB_DROP_TABLE_TASK_TIMER = "DROP TABLE IF EXISTS TaskAlarmInfos;";
        private static final String DB_DROP_TABLE_ALARMS = "DROP TABLE IF EXISTS alarms;";

        DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Builds all five tables in a fresh file. Category is created last, right before it is
         * seeded.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE_TABLE_TIMER);
            db.execSQL(DB_CREATE_TABLE_TIMER_LOG);
            db.execSQL(DB_CREATE_TABLE_TASK_TIMER);
            db.execSQL(DB_CREATE_TABLE_ALARMS);
            // Seeds two alarms, one at 8:30 in the WORK category and one at 9:00 in NAP. Both have
            // enabled 0 and messagecolor and snoozeduration -1, and the other scheduling fields
            // are positional constants. Each tuple must list 23 values in the order of
            // DB_INSERT_ALARM.
            db.execSQL(DB_INSERT_ALARM + "(8, 30, 31, 0, 0, 1, '', '',"+ EnumManager.EnumCategory.WORK.getValue()+",'','',-1,-1,2018,8,2,5,1,1,1,1,1,1);");
            db.execSQL(DB_INSERT_ALARM + "(9, 00, 9, 0, 0, 1, '', '',"+ EnumManager.EnumCategory.NAP.getValue()+",'','',-1,-1,2018,8,2,5,1,1,1,1,1,1);");
            db.execSQL(DB_CREATE_TABLE_CATEGORY);
            InitializationTableCategory(db);
        }

        // 插入 _id 为 0 到 19 的分类
        private void InitializationTableCategory(SQLiteDatabase db) {
            // Post-increment gives the first row _id 0 and the twentieth _id 19, each with
            // ischecked 0 and empty text fields.
            int index = 0;
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
            db.execSQL(DB_INSERT_CATEGORY + "(" + (index++) + "," + 0 + ", '', '', '');");
        }

        /**
         * The three conditions do not overlap, so at most one block runs for any old version. A
         * file already at 34 needs none; a later version would need its own branch.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // A database below 32 is dropped and rebuilt with the current schema and needs no
            // further steps. A database at 32 runs the 32 block, and one at 33 runs only the last.
            if (oldVersion < 32) {
                // Also drops a table named log that the current schema does not create.
                db.execSQL("DROP TABLE IF EXISTS log;");
                db.execSQL(DB_DROP_TABLE_ALARMINFO);
                db.execSQL(DB_DROP_TABLE_ALARMS);
                db.execSQL(DB_DROP_TABLE_TIMER_LOG);
                db.execSQL(DB_DROP_TABLE_TASK_TIMER);
                // Rebuilds from scratch, so timers, logs and alarms kept under a version below 32
                // are lost.
                onCreate(db);//创建所有表
            }

            // This runs for version 32 only. Databases rebuilt by onCreate above already have
            // these tables and columns.
            if (oldVersion == 32) {
                updateFor32(db);
            }
            // Adds the alarm scheduling columns for a database at version 33. The 32 block above
            // already adds them.
            if (oldVersion == 33) {
                AddFieldsForDB33(db);//增加字段
            }
        }

        /**
         * Order matters: Category must exist before it is seeded, categories are remapped while
         * their old numbers are still in place, and columns are added before anything writes to
         * them. The last step sets volume to -1 on every existing timer row.
         */
        public void updateFor32(SQLiteDatabase db) {
            db.execSQL(DB_CREATE_TABLE_CATEGORY);
            InitializationTableCategory(db);
            UpdateCategoryValueForDB32(db);
            AddFieldsForDB32(db);
            ContentValues values2 = new ContentValues();
            values2.put(TimersColumns.VOLUME, -1);
            db.update(DB_TABLE_TIMER, values2, null, null);
        }

        /**
         * Adds only the ten scheduling columns to alarms; AddFieldsForDB32 adds the same ten as
         * part of its larger set.
         */
        private void AddFieldsForDB33(SQLiteDatabase db) {
            //闹钟表
            db.execSQL(DB_ADD_YEAR_ALARM);
            db.execSQL(DB_ADD_MONTH_ALARM);
            db.execSQL(DB_ADD_DAY_ALARM);
            db.execSQL(DB_ADD_RM_ALARM);
            db.execSQL(DB_ADD_DM_ALARM);
            db.execSQL(DB_ADD_I_ALARM);
            db.execSQL(DB_ADD_MM_ALARM);
            db.execSQL(DB_ADD_ETM_ALARM);
            db.execSQL(DB_ADD_ET_ALARM);
            db.execSQL(DB_ADD_RT_ALARM);

        }

        /**
         * Runs the ALTER statements for alarms, then timers, then tasks. Each one fails if its
         * column exists already, so this must run at most once per file.
         */
        private void AddFieldsForDB32(SQLiteDatabase db) {
            //闹钟表
            db.execSQL(DB_ADD_TM_ALARM);
            db.execSQL(DB_ADD_TT_ALARM);
            db.execSQL(DB_ADD_V_ALARM);
            db.execSQL(DB_ADD_ER_ALARM);
            db.execSQL(DB_ADD_SC_ALARM);
            db.execSQL(DB_ADD_RD_ALARM);
            db.execSQL(DB_ADD_RS_ALARM);
            db.execSQL(DB_ADD_RIPC_ALARM);
            db.execSQL(DB_ADD_RTS_ALARM);
            db.execSQL(DB_ADD_RF_ALARM);
            db.execSQL(DB_ADD_RL_ALARM);
            db.execSQL(DB_ADD_SD_ALARM);
            // Follows the snoozeduration column's creation, so upgraded alarms read -1 rather than
            // NULL.
            db.execSQL(DB_INSERT_SD_ALARM);

            db.execSQL(DB_ADD_YEAR_ALARM);
            db.execSQL(DB_ADD_MONTH_ALARM);
            db.execSQL(DB_ADD_DAY_ALARM);
            db.execSQL(DB_ADD_RM_ALARM);
            db.execSQL(DB_ADD_DM_ALARM);
            db.execSQL(DB_ADD_I_ALARM);
            db.execSQL(DB_ADD_MM_ALARM);
            db.execSQL(DB_ADD_ETM_ALARM);
            db.execSQL(DB_ADD_ET_ALARM);
            db.execSQL(DB_ADD_RT_ALARM);
            //计时器表
            db.execSQL(DB_ADD_ER_TIMER);
            db.execSQL(DB_ADD_RD_TIMER);
            db.execSQL(DB_ADD_RS_TIMER);
            db.execSQL(DB_ADD_RIPC_TIMER);
            db.execSQL(DB_ADD_RTS_TIMER);
            db.execSQL(DB_ADD_RF_TIMER);
            db.execSQL(DB_ADD_RL_TIMER);
            db.execSQL(DB_ADD_SD_TIMER);
            db.execSQL(DB_ADD_TT_TIMER);
            // Fills the just-added timer snoozeduration with -1 on all existing rows.
            db.execSQL(DB_INSERT_SD_TIMER);

            //任务计时表
            db.execSQL(DB_ADD_ER_TASK);
            db.execSQL(DB_ADD_RD_TASK);
            db.execSQL(DB_ADD_RS_TASK);
            db.execSQL(DB_ADD_RIPC_TASK);
            db.execSQL(DB_ADD_RTS_TASK);
            db.execSQL(DB_ADD_RF_TASK);
            db.execSQL(DB_ADD_RL_TASK);
            db.execSQL(DB_ADD_SD_TASK);
            db.execSQL(DB_ADD_TT_TASK);

        }

        /**
         * Shifts old category numbers to the new ones in each table. Traced for AlarmInfos: old 2
         * goes to 999, then to 1001, then to 4; old 0 goes to 1; old 1 goes to 3; any old k from 3
         * up goes to k+2. The other three tables then also move 19, which is old 17, to 2.
         */
        private void UpdateCategoryValueForDB32(SQLiteDatabase db) {
            //AlarmInfos
            db.execSQL("UPDATE AlarmInfos SET category=999 WHERE category=2");
            // This must run before the <1 step. Otherwise old 0 would first become 1 and then 3.
            db.execSQL("UPDATE AlarmInfos SET category=category+2 WHERE category>0");
            db.execSQL("UPDATE AlarmInfos SET category=category+1 WHERE category<1");
            // Completes the detour for old 2, which the +2 step had turned from 999 into 1001.
            db.execSQL("UPDATE AlarmInfos SET category=4 WHERE category=1001");

            //alarms
            db.execSQL("UPDATE alarms SET category=999 WHERE category=2");
            db.execSQL("UPDATE alarms SET category=category+2 WHERE category>0");
            db.execSQL("UPDATE alarms SET category=category+1 WHERE category<1");
            db.execSQL("UPDATE alarms SET category=4 WHERE category=1001");
            // Runs after the shift, so the 19 it rewrites is the old 17; AlarmInfos has no such
            // step and keeps 19 there.
            db.execSQL("UPDATE alarms SET category=2 WHERE category=19");
            //timerlog
            db.execSQL("UPDATE TimerLog SET category=999 WHERE category=2");
            db.execSQL("UPDATE TimerLog SET category=category+2 WHERE category>0");
            db.execSQL("UPDATE TimerLog SET category=category+1 WHERE category<1");
            db.execSQL("UPDATE TimerLog SET category=4 WHERE category=1001");
            db.execSQL("UPDATE TimerLog SET category=2 WHERE category=19");
            //TaskAlarmInfos
            db.execSQL("UPDATE TaskAlarmInfos SET category=999 WHERE category=2");
            db.execSQL("UPDATE TaskAlarmInfos SET category=category+2 WHERE category>0");
            db.execSQL("UPDATE TaskAlarmInfos SET category=category+1 WHERE category<1");
            db.execSQL("UPDATE TaskAlarmInfos SET category=4 WHERE category=1001");
            db.execSQL("UPDATE TaskAlarmInfos SET category=2 WHERE category=19");
        }
    }
}
