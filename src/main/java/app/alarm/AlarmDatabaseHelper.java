/*
 * Creates and migrates the app's SQLite schema through the SQLiteOpenHelper callbacks. The
 * constructor hands a version number to the framework, which calls onCreate for a new database
 * file and onUpgrade when the stored version is lower. onCreate builds the AlarmInfos, TimerLog,
 * TaskAlarmInfos, alarms and Category tables and seeds two alarms and twenty categories. onUpgrade
 * either drops and rebuilds through onCreate or alters tables in place, and both routes share
 * insertDefaultCategories. Any column added to a CREATE statement also needs an ALTER step in
 * onUpgrade, since an existing database never runs onCreate again.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.timer.Category;
import app.util.SqlUtils;

/**
 * 定时器数据库类，负责建表和升级
 *
 */
public final class AlarmDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Runs inside the framework's transaction when the database is first created. TaskAlarmInfos
     * repeats the AlarmInfos columns but has parentid, tasksort, other3 and other4 where
     * AlarmInfos has taskmodel. Both seeded alarms are written with enabled 0, and snoozeduration
     * and messagecolor -1.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        //定时器信息表，主要表
        db.execSQL("CREATE TABLE AlarmInfos("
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
                + "targettimer BOOLEAN"
                + ");");
        //定时日志表，记录定时器的状态变化等行为
        db.execSQL("CREATE TABLE TimerLog("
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
                + "other2 VARCHAR(100)"
                + ");");

        //子定时器表
        db.execSQL("CREATE TABLE TaskAlarmInfos("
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
                + "parentid INTEGER,"//用于记录父类定时器id
                + "tasksort INTEGER,"//用于记录子任务顺序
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
                + "targettimer BOOLEAN"
                + ");");

        //闹钟表
        db.execSQL("CREATE TABLE alarms (" + "_id INTEGER PRIMARY KEY,"
                + "hour INTEGER, " + "minutes INTEGER, "
                + "daysofweek INTEGER, " + "alarmtime INTEGER, "
                + "enabled INTEGER, " + "vibrate INTEGER, "
                + "message TEXT, " + "alert TEXT, "
                + "category INTEGER, "
                + "iconuri TEXT, "
                + "photorealpath TEXT, "
                + "messagecolor INTEGER, alarmdescription TEXT, other1 TEXT, other2 TEXT,"
                + "triggermode INTEGER, " + "triggertimer INTEGER, " + "volume INTEGER, "
                + "earlyring UNSIGNED BIG INT, " + "snoozecount INTEGER, " + "ringduration UNSIGNED BIG INT, "
                + "ringinsilent BOOLEAN, " + "ringinphonecall BOOLEAN, " + "ringtts BOOLEAN, "
                + "ringfadein BOOLEAN, " + "ringled BOOLEAN, " + "snoozeduration UNSIGNED BIG INT, "
                + "year INTEGER, " + "month INTEGER, " + "day INTEGER, "
                + "repeatmode INTEGER, "
                + "definedMode INTEGER, " + "interval INTEGER, " + "monthmode INTEGER, "
                + "endtimemode INTEGER, " + "endtime UNSIGNED BIG INT, "
                + "repeattime INTEGER " + ");");
        //初始默认闹钟
        db.execSQL("INSERT INTO alarms " + "(hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert, category, iconuri, photorealpath, messagecolor, volume, snoozeduration, year, month, day, repeatmode, definedMode, interval, monthmode, endtimemode, endtime, repeattime) " + "VALUES "
                + "(8, 30, 31, 0, 0, 1, ''," + " 'Default'," + Category.WORK.getValue() + ", '', '', -1, 100, -1, 2018, 8, 2, 5, 1, 1, 1, 1, 1, 1);");
        // Second seed row: 9:00 with the NAP category value, also disabled; the literal 00 is
        // stored as the integer 0. Every column left out of the column list, such as triggermode
        // or ringtts, stays NULL because the CREATE statement declares no defaults.
        db.execSQL("INSERT INTO alarms " + "(hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert, category, iconuri, photorealpath, messagecolor, volume, snoozeduration, year, month, day, repeatmode, definedMode, interval, monthmode, endtimemode, endtime, repeattime) " + "VALUES "
                + "(9, 00, 9, 0, 0, 1, ''," + " 'Default'," + Category.NAP.getValue() + ", '', '', -1, 100, -1, 2018, 8, 2, 5, 1, 1, 1, 1, 1, 1);");
        //闹钟类别表(自定义图片)
        db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY,ischecked INTEGER,label VARCHAR(30),samlliconuri VARCHAR(100),largeiconuri VARCHAR(100));");
        //插入默认图标
        insertDefaultCategories(db);
    }

    /**
     * Seeds Category with twenty placeholder rows, _id 0 through 19, each unchecked and with empty
     * label and icon strings, passing four statements per SqlUtils.executeStatements call. The _id
     * values are fixed, so these ids must be absent first: running it twice on one table breaks
     * the primary-key constraint. onCreate and the version-32 upgrade each call it right after
     * creating the table.
     */
    public static void insertDefaultCategories(SQLiteDatabase db) {
        //默认图标
        SqlUtils.executeStatements(db, "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (0, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (1, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (2, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (3, 0, '', '', '');");
        SqlUtils.executeStatements(db, "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (4, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (5, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (6, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (7, 0, '', '', '');");
        SqlUtils.executeStatements(db, "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (8, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (9, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (10, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (11, 0, '', '', '');");
        SqlUtils.executeStatements(db, "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (12, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (13, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (14, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (15, 0, '', '', '');");
        SqlUtils.executeStatements(db, "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (16, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (17, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (18, 0, '', '', '');",
                "INSERT INTO Category(_id, ischecked, label, samlliconuri, largeiconuri) VALUES (19, 0, '', '', '');");
    }

    /**
     * Each if-block tests oldVersion on its own, so the steps stack: a database at 32 runs the 32
     * block and then the 33 block, one at 33 runs only the 33 block, and 34 or above matches no
     * block and is left as it is.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Anything older than 32 is not migrated: AlarmInfos, alarms, TimerLog, TaskAlarmInfos and
        // a log table are dropped, so their stored rows are lost.
        if (oldVersion < 32) {
            SqlUtils.executeStatements(
                    db,
                    "DROP TABLE IF EXISTS log;",
                    "DROP TABLE IF EXISTS AlarmInfos;",
                    "DROP TABLE IF EXISTS alarms;",
                    "DROP TABLE IF EXISTS TimerLog;");
            db.execSQL("DROP TABLE IF EXISTS TaskAlarmInfos;");
            // Rebuilds every table at the current schema and reseeds the defaults.
            onCreate(db);
            // Returning here keeps the ALTER steps below from adding columns that onCreate has
            // just created, which SQLite would reject as duplicate columns.
            return;
        }
        // Version-32 migration: creates and seeds Category, renumbers category in all four tables,
        // adds the ring and schedule columns, then resets timer volume.
        if(oldVersion <= 32) {
            //闹钟类别表(自定义图片)
            db.execSQL("CREATE TABLE Category(_id INTEGER PRIMARY KEY,ischecked INTEGER,label VARCHAR(30),samlliconuri VARCHAR(100),largeiconuri VARCHAR(100));");
            //插入默认图标
            insertDefaultCategories(db);
            //类别编号升级
            db.execSQL("UPDATE AlarmInfos SET category=999 WHERE category=2");
            // With the statements around it, this remaps each table's category codes in a fixed
            // order: old 2 is parked at 999, every positive code gains 2 (999 becomes 1001, 1
            // becomes 3, 5 becomes 7), then codes below 1 gain 1 (0 becomes 1, -1 becomes 0), and
            // 1001 is set to 4, so old 2 ends at 4. Running the +1 step before the +2 step would
            // push old 0 on to 3. NULL categories match no WHERE clause and stay NULL.
            db.execSQL("UPDATE AlarmInfos SET category=category+2 WHERE category>0");
            SqlUtils.executeStatements(db, "UPDATE AlarmInfos SET category=category+1 WHERE category<1", "UPDATE AlarmInfos SET category=4 WHERE category=1001", "UPDATE alarms SET category=999 WHERE category=2", "UPDATE alarms SET category=category+2 WHERE category>0");
            // For alarms, TimerLog and TaskAlarmInfos a last step turns 19, which after the shift
            // only an old 17 can reach, into 2.
            SqlUtils.executeStatements(db, "UPDATE alarms SET category=category+1 WHERE category<1", "UPDATE alarms SET category=4 WHERE category=1001", "UPDATE alarms SET category=2 WHERE category=19", "UPDATE TimerLog SET category=999 WHERE category=2");
            SqlUtils.executeStatements(db, "UPDATE TimerLog SET category=category+2 WHERE category>0", "UPDATE TimerLog SET category=category+1 WHERE category<1", "UPDATE TimerLog SET category=4 WHERE category=1001", "UPDATE TimerLog SET category=2 WHERE category=19");
            SqlUtils.executeStatements(db, "UPDATE TaskAlarmInfos SET category=999 WHERE category=2", "UPDATE TaskAlarmInfos SET category=category+2 WHERE category>0", "UPDATE TaskAlarmInfos SET category=category+1 WHERE category<1", "UPDATE TaskAlarmInfos SET category=4 WHERE category=1001");
            //闹钟表、定时器表和子任务表添加字段
            SqlUtils.executeStatements(db, "UPDATE TaskAlarmInfos SET category=2 WHERE category=19", "ALTER TABLE alarms ADD triggermode INTEGER", "ALTER TABLE alarms ADD triggertimer INTEGER", "ALTER TABLE alarms ADD volume INTEGER");
            // Columns go in one ALTER at a time because SQLite's ALTER TABLE ADD takes a single
            // column; rows already present get NULL in each new column.
            SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD earlyring UNSIGNED BIG INT", "ALTER TABLE alarms ADD snoozecount INTEGER", "ALTER TABLE alarms ADD ringduration UNSIGNED BIG INT", "ALTER TABLE alarms ADD ringinsilent BOOLEAN");
            SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD ringinphonecall BOOLEAN", "ALTER TABLE alarms ADD ringtts BOOLEAN", "ALTER TABLE alarms ADD ringfadein BOOLEAN", "ALTER TABLE alarms ADD ringled BOOLEAN");
            // Existing alarms get snoozeduration -1 right after the column appears, the same value
            // the seeded rows in onCreate carry; month and day are left to the 33 block below.
            SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD snoozeduration UNSIGNED BIG INT", "UPDATE alarms SET snoozeduration = -1;", "ALTER TABLE alarms ADD year INTEGER", "ALTER TABLE alarms ADD repeatmode INTEGER");
            SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD definedMode INTEGER", "ALTER TABLE alarms ADD interval INTEGER", "ALTER TABLE alarms ADD monthmode INTEGER", "ALTER TABLE alarms ADD endtimemode INTEGER");
            // AlarmInfos and TaskAlarmInfos receive the same ring columns plus targettimer; only
            // AlarmInfos then has snoozeduration set to -1, so TaskAlarmInfos rows keep NULL
            // there.
            SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD endtime UNSIGNED BIG INT", "ALTER TABLE alarms ADD repeattime INTEGER", "ALTER TABLE AlarmInfos ADD earlyring UNSIGNED BIG INT", "ALTER TABLE AlarmInfos ADD ringduration UNSIGNED BIG INT");
            SqlUtils.executeStatements(db, "ALTER TABLE AlarmInfos ADD ringinsilent BOOLEAN", "ALTER TABLE AlarmInfos ADD ringinphonecall BOOLEAN", "ALTER TABLE AlarmInfos ADD ringtts BOOLEAN", "ALTER TABLE AlarmInfos ADD ringfadein BOOLEAN");
            SqlUtils.executeStatements(db, "ALTER TABLE AlarmInfos ADD ringled BOOLEAN", "ALTER TABLE AlarmInfos ADD snoozeduration UNSIGNED BIG INT", "ALTER TABLE AlarmInfos ADD targettimer BOOLEAN", "UPDATE AlarmInfos SET snoozeduration = -1;");
            SqlUtils.executeStatements(db, "ALTER TABLE TaskAlarmInfos ADD earlyring UNSIGNED BIG INT", "ALTER TABLE TaskAlarmInfos ADD ringduration UNSIGNED BIG INT", "ALTER TABLE TaskAlarmInfos ADD ringinsilent BOOLEAN", "ALTER TABLE TaskAlarmInfos ADD ringinphonecall BOOLEAN");
            SqlUtils.executeStatements(db, "ALTER TABLE TaskAlarmInfos ADD ringtts BOOLEAN", "ALTER TABLE TaskAlarmInfos ADD ringfadein BOOLEAN", "ALTER TABLE TaskAlarmInfos ADD ringled BOOLEAN", "ALTER TABLE TaskAlarmInfos ADD snoozeduration UNSIGNED BIG INT");
            db.execSQL("ALTER TABLE TaskAlarmInfos ADD targettimer BOOLEAN");

            //重置定时器的音量值
            ContentValues values = new ContentValues();
            values.put("volume", -1);
            // A null where clause updates every row, so all existing timers get volume -1.
            db.update("AlarmInfos", values, null, null);
        }
        // Finishes the alarms columns: a version-33 database gets all ten date and repeat columns,
        // while one coming from 32 already got eight in the block above and needs only month and
        // day, so both end with the set onCreate declares.
        if(oldVersion <= 33){
            //闹钟表添加字段
            if (oldVersion == 33) {
                SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD year INTEGER", "ALTER TABLE alarms ADD month INTEGER", "ALTER TABLE alarms ADD day INTEGER", "ALTER TABLE alarms ADD repeatmode INTEGER");
                SqlUtils.executeStatements(db, "ALTER TABLE alarms ADD definedMode INTEGER", "ALTER TABLE alarms ADD interval INTEGER", "ALTER TABLE alarms ADD monthmode INTEGER", "ALTER TABLE alarms ADD endtimemode INTEGER");
                db.execSQL("ALTER TABLE alarms ADD endtime UNSIGNED BIG INT");
                db.execSQL("ALTER TABLE alarms ADD repeattime INTEGER");
            } else {
                db.execSQL("ALTER TABLE alarms ADD month INTEGER");
                db.execSQL("ALTER TABLE alarms ADD day INTEGER");
            }
        }
    }

    /**
     * The framework compares value with the stored version to choose onCreate, onUpgrade or
     * neither; a value lower than the stored version reaches the default onDowngrade, which
     * throws.
     */
    public AlarmDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int value) {
        super(context, name, factory, value);
    }
}
