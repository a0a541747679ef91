/*
 * Keeps one SQLite database file with five tables: timers (AlarmInfos), task-timer steps grouped
 * under a parent (TaskAlarmInfos), clock alarms (alarms), a history log (TimerLog) and categories
 * (Category). It offers query, insert, update and delete helpers over these tables. open() must be
 * called first: it builds the private DatabaseHelper, whose SQLiteOpenHelper callbacks create or
 * migrate the schema, and it stores the one writable handle that every other method shares.
 * close() releases that handle through the helper. The nested *Columns classes hold the column
 * names and read indexes, and the query methods return live Cursors that the caller owns and must
 * close. Several methods treat a failing query or insert as missing timer tables and create them
 * on the spot.
 */
package com.telmelio.timers4me.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timers 4 Me Application DB helper
 * 
 */
public class MyDataBaseAdapter {

	/**
	 * Passed to SQLiteOpenHelper in open(); this one file holds all five tables, not only the
	 * timer table.
	 */
	public static final String DB_NAME = "AlarmInfos.db";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, and a smaller stored
	 * value runs DatabaseHelper.onUpgrade. That method only has branches for stored versions below
	 * 32 and for exactly 32, so raising this number needs a matching branch there.
	 */
	private static final int DB_VERSION = 33;
	/**
	 * Every log insert and every log query uses this formatter, so stored times and the bounds
	 * compared against them share one zero-padded text layout. Because the fields run from year
	 * down to second, a later time also sorts later as text, and that is what makes the string
	 * comparisons on endtime chronological.
	 */
	private static final SimpleDateFormat DB_TIMESTAMP_Format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * TimerLog stores its start and end times as formatted text. Its columns appear in the same
	 * order as TimersLogColumns.TIMER_LOG_QUERY_COLUMNS, and the INTEGER PRIMARY KEY _id is
	 * SQLite's rowid, so inserts that omit it get an id assigned.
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
			+ "plannedduration INTEGER," + "snoozeduration INTEGER,"
			+ "dismissduration INTEGER," + "other1 VARCHAR(100),"
			+ "other2 VARCHAR(100)" + ");";
    /** alarms */
	private static final String DB_CREATE_TABLE_ALARMS =
			"CREATE TABLE alarms ("
					+ "_id INTEGER PRIMARY KEY," + "hour INTEGER, "
					+ "minutes INTEGER, " + "daysofweek INTEGER, "
					+ "alarmtime INTEGER, " + "enabled INTEGER, "
					+ "vibrate INTEGER, " + "message TEXT, " + "alert TEXT, "
					+ "category INTEGER, " + "iconuri TEXT, "
					+ "photorealpath TEXT, " + "messagecolor INTEGER, "
					+ "alarmdescription TEXT, " + "other1 TEXT, " + "other2 TEXT,"
					+ "triggermode INTEGER, " + "triggertimer INTEGER, "
					+ "volume INTEGER, " + "earlyring UNSIGNED BIG INT, "
					+ "snoozecount INTEGER, " + "ringduration UNSIGNED BIG INT, "
					+ "ringinsilent BOOLEAN, " + "ringinphonecall BOOLEAN, "
					+ "ringtts BOOLEAN, " + "ringfadein BOOLEAN, " + "ringled BOOLEAN, "
					+ "snoozeduration UNSIGNED BIG INT" + ");";
	/**
	 * Prefix for the two seed rows in onCreate. It names thirteen columns, so each VALUES tuple
	 * appended to it must supply exactly thirteen values in this order; every column not named
	 * stays NULL.
	 */
	private static final String DB_INSERT_ALARM = "INSERT INTO alarms (hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert, category, iconuri, photorealpath, messagecolor,snoozeduration) VALUES ";

	/**
	 * Every insert into this table must supply the NOT NULL columns (labelcolor, message,
	 * totaltime, remaintime, vibrate, status, repeattimes, currentbound), or SQLite rejects the
	 * row.
	 */
	private static final String DB_CREATE_TABLE_TIMER = // table of timer
	"CREATE TABLE AlarmInfos(" + "_id INTEGER PRIMARY KEY,"
			+ "category INTERGER," + "position INTEGER,"
			+ "iconuri VARCHAR(100)," + "labelcolor INTEGER NOT NULL,"
			+ "message VARCHAR(30) NOT NULL," + "totaltime INTEGER NOT NULL,"
			+ "remaintime INTEGER NOT NULL," + "ringtoneuri VARCHAR(100),"
			+ "vibrate BOOLEAN NOT NULL," + "status INTEGER NOT NULL,"
			+ "starttime UNSIGNED BIG INT," + "lastusedtime UNSIGNED BIG INT,"
			+ "predictendtime UNSIGNED BIG INT,"
			+ "planedendtime UNSIGNED BIG INT," + "repeatmode TINYINT,"
			+ "repeattimes TINYINT NOT NULL,"
			+ "currentbound TINYINT NOT NULL," + "triggermode TINYINT,"
			+ "triggertimerid INTEGER," + "volume TINYINT," + "snooze INTEGER,"
			+ "vibratepattern TINYINT," + "other1 VARCHAR(100),"
			+ "other2 VARCHAR(100)," + "taskmodel INTEGER,"
			+ "ringduration UNSIGNED BIG INT,"
			+ "snoozeduration UNSIGNED BIG INT,"
			+ "earlyring UNSIGNED BIG INT," + "ringinsilent BOOLEAN,"
			+ "ringinphonecall BOOLEAN," + "ringtts BOOLEAN," + "ringfadein BOOLEAN,"
			+ "ringled BOOLEAN," + "targettimer BOOLEAN" + ");";
	/**
	 * Holds the same columns as AlarmInfos up to other2. After that, parentid and tasksort take
	 * the place of taskmodel and tie each row to a parent and a place within it; other3, other4
	 * and the ring settings follow.
	 */
	private static final String DB_CREATE_TABLE_TASK_TIMER = // table of task
																// timer
	"CREATE TABLE TaskAlarmInfos(" + "_id INTEGER PRIMARY KEY,"
			+ "category INTERGER," + "position INTEGER,"
			+ "iconuri VARCHAR(100)," + "labelcolor INTEGER NOT NULL,"
			+ "message VARCHAR(30) NOT NULL," + "totaltime INTEGER NOT NULL,"
			+ "remaintime INTEGER NOT NULL," + "ringtoneuri VARCHAR(100),"
			+ "vibrate BOOLEAN NOT NULL," + "status INTEGER NOT NULL,"
			+ "starttime UNSIGNED BIG INT," + "lastusedtime UNSIGNED BIG INT,"
			+ "predictendtime UNSIGNED BIG INT,"
			+ "planedendtime UNSIGNED BIG INT," + "repeatmode TINYINT,"
			+ "repeattimes TINYINT NOT NULL,"
			+ "currentbound TINYINT NOT NULL," + "triggermode TINYINT,"
			+ "triggertimerid INTEGER," + "volume TINYINT," + "snooze INTEGER,"
			+ "vibratepattern TINYINT," + "other1 VARCHAR(100),"
			+ "other2 VARCHAR(100)," + "parentid INTEGER,"
			+ "tasksort INTEGER," + "other3  INTEGER," + "other4 VARCHAR(100),"
			+ "ringduration UNSIGNED BIG INT,"
			+ "snoozeduration UNSIGNED BIG INT,"
			+ "earlyring UNSIGNED BIG INT," + "ringinsilent BOOLEAN,"
			+ "ringinphonecall BOOLEAN," + "ringtts BOOLEAN,"
			+ "ringfadein BOOLEAN," + "ringled BOOLEAN," + "targettimer BOOLEAN"
			+ ");";
	/**
	 * Category rows use explicit ids. onCreate and updateFor32 seed ids 0 to 19, and the
	 * checked/unchecked queries read ischecked as 0 or 1.
	 */
	private static final String DB_CREATE_TABLE_CATEGORY = "CREATE TABLE Category("
			+ "_id INTEGER PRIMARY KEY,"
			+ "ischecked INTEGER,"
			+ "label VARCHAR(30),"
			+ "samlliconuri VARCHAR(100)," + "largeiconuri VARCHAR(100)" + ");";

	/**
	 * Used only to build DatabaseHelper in open().
	 */
	private Context mContext = null;
	/**
	 * Null until open() runs. Every data method uses this handle without checking it, so calling
	 * any of them before open() throws a NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Created anew by each open() that finds the handle closed. close() goes through this helper,
	 * so close() also needs open() to have run first.
	 */
	private DatabaseHelper mDatabaseHelper = null;

	/** alarms */
	private static final String DB_TABLE_ALARMS = "alarms";
	/**
	 * These ALTER statements run only in AddFieldsForDB32 while migrating a version-32 file. They
	 * add columns that DB_CREATE_TABLE_ALARMS already contains for databases created fresh.
	 */
	private static final String DB_ADD_TM_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD triggermode INTEGER";
	private static final String DB_ADD_TT_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD triggertimer INTEGER";
	private static final String DB_ADD_V_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD volume INTEGER";
	private static final String DB_ADD_ER_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD earlyring UNSIGNED BIG INT";
	private static final String DB_ADD_SC_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD snoozecount INTEGER";
	private static final String DB_ADD_RD_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringduration UNSIGNED BIG INT";
	private static final String DB_ADD_RS_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringinsilent BOOLEAN";
	private static final String DB_ADD_RIPC_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringinphonecall BOOLEAN";
	private static final String DB_ADD_RTS_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringtts BOOLEAN";
	private static final String DB_ADD_RF_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringfadein BOOLEAN";
	private static final String DB_ADD_RL_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD ringled BOOLEAN";
	private static final String DB_ADD_SD_ALARM = "ALTER TABLE " + DB_TABLE_ALARMS
			+ " ADD snoozeduration UNSIGNED BIG INT";
	/**
	 * Runs right after the snoozeduration column is added, so each existing alarm gets -1 there
	 * instead of NULL.
	 */
	private static final String DB_INSERT_SD_ALARM = "UPDATE " + DB_TABLE_ALARMS
			+ " SET snoozeduration = -1"
			+ ";";

	/** timers */
	private static final String DB_ADD_ER_TIMER = "ALTER TABLE AlarmInfos ADD earlyring UNSIGNED BIG INT";
	private static final String DB_ADD_RD_TIMER = "ALTER TABLE AlarmInfos ADD ringduration UNSIGNED BIG INT";
	private static final String DB_ADD_RS_TIMER = "ALTER TABLE AlarmInfos ADD ringinsilent BOOLEAN";
	private static final String DB_ADD_RIPC_TIMER = "ALTER TABLE AlarmInfos ADD ringinphonecall BOOLEAN";
	private static final String DB_ADD_RTS_TIMER = "ALTER TABLE AlarmInfos ADD ringtts BOOLEAN";
	private static final String DB_ADD_RF_TIMER = "ALTER TABLE AlarmInfos ADD ringfadein BOOLEAN";
	private static final String DB_ADD_RL_TIMER = "ALTER TABLE AlarmInfos ADD ringled BOOLEAN";
	private static final String DB_ADD_SD_TIMER = "ALTER TABLE AlarmInfos ADD snoozeduration UNSIGNED BIG INT";
	private static final String DB_ADD_TT_TIMER = "ALTER TABLE AlarmInfos ADD targettimer BOOLEAN";
	private static final String DB_INSERT_SD_TIMER = "UPDATE AlarmInfos SET snoozeduration = -1;";

	/** task timers */
	private static final String DB_ADD_ER_TASK = "ALTER TABLE TaskAlarmInfos ADD earlyring UNSIGNED BIG INT";
	/**
	 * TaskAlarmInfos receives the same nine column additions as AlarmInfos but no snoozeduration
	 * back-fill, so existing task rows keep NULL in that column.
	 */
	private static final String DB_ADD_RD_TASK = "ALTER TABLE TaskAlarmInfos ADD ringduration UNSIGNED BIG INT";
	private static final String DB_ADD_RS_TASK = "ALTER TABLE TaskAlarmInfos ADD ringinsilent BOOLEAN";
	private static final String DB_ADD_RIPC_TASK = "ALTER TABLE TaskAlarmInfos ADD ringinphonecall BOOLEAN";
	private static final String DB_ADD_RTS_TASK = "ALTER TABLE TaskAlarmInfos ADD ringtts BOOLEAN";
	private static final String DB_ADD_RF_TASK = "ALTER TABLE TaskAlarmInfos ADD ringfadein BOOLEAN";
	private static final String DB_ADD_RL_TASK = "ALTER TABLE TaskAlarmInfos ADD ringled BOOLEAN";
	private static final String DB_ADD_SD_TASK = "ALTER TABLE TaskAlarmInfos ADD snoozeduration UNSIGNED BIG INT";
	private static final String DB_ADD_TT_TASK = "ALTER TABLE TaskAlarmInfos ADD targettimer BOOLEAN";

	/**
	 * Used by the log insert, update and delete methods; the log queries write the table name out
	 * literally.
	 */
	private static final String DB_TABLE_TIMER_LOG = "TimerLog";

	// initial of Category
	private static final String DB_TABLE_CATEGORY = "Category";
	/**
	 * Prefix for the seed rows in InitializationTableCategory; each appended tuple gives _id,
	 * ischecked, label, small icon uri and large icon uri in that order.
	 */
	private static final String DB_INSERT_CATEGORY = "INSERT INTO "
			+ DB_TABLE_CATEGORY + "("
			+ CategoryColumns._ID + ", "
			+ CategoryColumns.ISCHECKED
			+ ", " + CategoryColumns.LABEL
			+ ", "
			+ CategoryColumns.SMALLICONURI + ", "
			+ CategoryColumns.LARGEICONURI
			+ ") VALUES ";

	/**
	 * single voice timer clock labels
	 */
	public static class TimersColumns implements BaseColumns {
		/**
		 * These names serve as ContentValues keys and as selection text, and each must match
		 * DB_CREATE_TABLE_TIMER. TaskAlarmInfos reuses the same names, and the alarms table reuses
		 * _ID.
		 */
		public static final String _ID = "_id";
		public static final String CATEGORY = "category";
		public static final String POSITION = "position";
		public static final String ICONURI = "iconuri";
		public static final String LABELCOLOR = "labelcolor";
		public static final String MSG = "message";
		public static final String TOTALTIME = "totaltime";
		public static final String REMAINTIME = "remaintime";
		public static final String RINGTONEURI = "ringtoneuri";
		public static final String VIBRATE = "vibrate";
		public static final String STATUS = "status";
		public static final String STARTTIME = "starttime";
		public static final String LASTUSEDTIME = "lastusedtime";
		public static final String PREDICTENDTIME = "predictendtime";
		public static final String PLANEDENDTIME = "planedendtime";
		public static final String REPEATMODE = "repeatmode";
		public static final String REPEATTIMES = "repeattimes";
		public static final String CURRENTBOUND = "currentbound";
		public static final String TRIGGERMODE = "triggermode";
		public static final String TRIGGERTIMERID = "triggertimerid";
		public static final String VOLUME = "volume";
		public static final String SNOOZE = "snooze";
		public static final String VIBRATEPATTERN = "vibratepattern";
		public static final String OTHER1 = "other1";
		public static final String OTHER2 = "other2";

		public static final String RINGDURATION = "ringduration";
		public static final String SNOOZEDURATION = "snoozeduration";
		public static final String EARLYRING = "earlyring";
		public static final String RINGINSILENT = "ringinsilent";
		public static final String RINGINPHONECALL = "ringinphonecall";
		public static final String RINGTTS = "ringtts";
		public static final String RINGFADEIN = "ringfadein";
		public static final String RINGLED = "ringled";
		public static final String TARGETTIMER = "targettimer";
		/** task Timer */
		public static final String ISTASKTIMER = "taskmodel";
		public static final int TIMERSORTID = 35;

		/** column index */
		public static final int _ID_INDEX = 0;
		/**
		 * Each *_INDEX is a position in the TIMER_QUERY_COLUMNS array below, not in the table
		 * definition. Only cursors from queries that pass that array can be read with them;
		 * queries that pass null columns (getActiveAlarm, getTriggerTimerId, getMaxID) return the
		 * table's own column order.
		 */
		public static final int CATEGORY_INDEX = 1;
		public static final int POSITION_INDEX = 2;
		public static final int ICONURI_INDEX = 3;
		public static final int LABELCOLOR_INDEX = 4;
		public static final int MSG_INDEX = 5;
		public static final int TOTALTIME_INDEX = 6;
		public static final int REMAINTIME_INDEX = 7;
		public static final int RINGTONEURI_INDEX = 8;
		public static final int VIBRATE_INDEX = 9;
		public static final int STATUS_INDEX = 10;
		public static final int STARTTIME_INDEX = 11;
		public static final int LASTUSEDTIME_INDEX = 12;
		public static final int PREDICTENDTIME_INDEX = 13;
		public static final int PLANEDENDTIME_INDEX = 14;
		public static final int REPEATMODE_INDEX = 15;
		public static final int REPEATTIMES_INDEX = 16;
		public static final int CURRENTBOUND_INDEX = 17;
		public static final int TRIGGERMODE_INDEX = 18;
		public static final int TRIGGERTIMERID_INDEX = 19;
		public static final int VOLUME_INDEX = 20;
		public static final int SNOOZE_INDEX = 21;
		public static final int VIBRATEPATTERN_INDEX = 22;
		/**
		 * Positions 23 and 24 are other1 and other2, which the insert and update methods fill with
		 * the photo path and the description text. Position 25 is taskmodel.
		 */
		public static final int PHOTOREALPATH_INDEX = 23;
		public static final int TIMER_DESCRIPTION_INDEX = 24;
		public static final int IS_TASK_TIMER_INDEX = 25;
		/**
		 * In the query array ringduration sits at 26 and snoozeduration at 27, so these two
		 * constants appear in the opposite order to their declaration.
		 */
		public static final int SNOOZE_DURATION_INDEX = 27;
		public static final int RING_DURATION_INDEX = 26;

		public static final int EARLY_RING_INDEX = 28;
		public static final int RING_IN_SILENT_INDEX = 29;
		public static final int RING_IN_PHONE_CALL_INDEX = 30;
		public static final int RING_TTS_INDEX = 31;
		public static final int RING_FADEIN_INDEX = 32;
		public static final int RING_LED_INDEX = 33;
		/**
		 * The array below holds 35 names at positions 0 to 34. A new column must be appended there
		 * with the next index; inserting it in the middle shifts every later constant.
		 */
		public static final int TARGETTIMER_INDEX = 34;

		/** real query columns name */
		static final String[] TIMER_QUERY_COLUMNS = new String[] { _ID,
				CATEGORY, POSITION, ICONURI, LABELCOLOR, MSG, TOTALTIME,
				REMAINTIME, RINGTONEURI, VIBRATE, STATUS, STARTTIME,
				LASTUSEDTIME, PREDICTENDTIME, PLANEDENDTIME, REPEATMODE,
				REPEATTIMES, CURRENTBOUND, TRIGGERMODE, TRIGGERTIMERID,
				VOLUME, SNOOZE, VIBRATEPATTERN, OTHER1, OTHER2, ISTASKTIMER,
				RINGDURATION, SNOOZEDURATION, EARLYRING, RINGINSILENT,
				RINGINPHONECALL, RINGTTS, RINGFADEIN, RINGLED, TARGETTIMER };
	}

	/**
	 * timer log table column names
	 */
	public static class TimersLogColumns implements BaseColumns {
		/**
		 * Column names for TimerLog. starttime and endtime hold text formatted with
		 * DB_TIMESTAMP_Format, which the log queries compare as strings.
		 */
		public static final String _ID = "_id";
		public static final String ICONURI = "iconuri";
		public static final String TIMERID = "timerid";
		public static final String CATEGORY = "category";
		public static final String TIMERLABEL = "timerlabel";
		public static final String LABELCOLOR = "timercolor";
		public static final String STARTSTATUS = "startstatus";
		public static final String STARTTIME = "starttime";
		public static final String ENDSTATUS = "endstatus";
		public static final String ENDTIME = "endtime";
		public static final String PLANNEDDURATION = "plannedduration";
		public static final String SNOOZEDURATION = "snoozeduration";
		public static final String DISMISSDURATION = "dismissduration";
		public static final String OTHER1 = "other1";
		public static final String OTHER2 = "other2";

		public static final int _ID_INDEX = 0;
		public static final int ICONURI_INDEX = 1;
		public static final int TIMERID_INDEX = 2;
		public static final int CATEGORY_INDEX = 3;
		public static final int TIMERLABEL_INDEX = 4;
		public static final int LABELCOLOR_INDEX = 5;
		public static final int STARTSTATUS_INDEX = 6;
		public static final int STARTTIME_INDEX = 7;
		public static final int ENDSTATUS_INDEX = 8;
		public static final int ENDTIME_INDEX = 9;
		public static final int PLANNEDDURATION_INDEX = 10;
		public static final int SNOOZEDURATION_INDEX = 11;
		public static final int DISMISSDURATION_INDEX = 12;
		/**
		 * other2 has no constant of its own; it sits at position 14 of TIMER_LOG_QUERY_COLUMNS,
		 * and getTimerLogInfoLap reads it from there directly.
		 */
		public static final int OTHER1_INDEX = 13;

		static final String[] TIMER_LOG_QUERY_COLUMNS = new String[] { _ID,
				ICONURI, TIMERID, CATEGORY, TIMERLABEL, LABELCOLOR,
				STARTSTATUS, STARTTIME, ENDSTATUS, ENDTIME, PLANNEDDURATION,
				SNOOZEDURATION, DISMISSDURATION, OTHER1, OTHER2 };
	}

	/**
	 * task timer labels
	 */
	public static class TaskTimersColumns extends TimersColumns {
		/**
		 * Adds the columns that only TaskAlarmInfos has; the inherited names still work because
		 * both timer tables share them.
		 */
		public static final String PARENTID = "parentid";
		public static final String TASKSORT = "tasksort";
		public static final String OTHER3 = "other3 ";
		public static final String OTHER4 = "other4";

		/**
		 * Task cursors use this class's own TIMER_QUERY_COLUMNS. Positions 0 to 24 match the
		 * inherited constants, but from 25 on the layout differs: the inherited
		 * RING_DURATION_INDEX (26) would read tasksort here. Task cursors therefore need these
		 * constants and the TASK_ ones.
		 */
		public static final int PARENTID_INDEX = 25;
		public static final int TASKSORT_INDEX = 26;
		public static final int TASK_RING_DURATION_INDEX = 29;
		public static final int TASK_SNOOZE_DURATION_INDEX = 30;

		public static final int TASK_EARLY_RING_INDEX = 31;
		public static final int TASK_RING_IN_SILENT_INDEX = 32;
		public static final int TASK_RING_IN_PHONE_CALL_INDEX = 33;
		public static final int TASK_RING_TTS_INDEX = 34;
		public static final int TASK_RING_FADEIN_INDEX = 35;
		public static final int TASK_RING_LED_INDEX = 36;
		public static final int TASK_TARGETTIMER_INDEX = 37;
		public static final int OTHER3_INDEX = 27;
		public static final int OTHER4_INDEX = 28;

		/**
		 * This array hides the parent array of the same name and lists 38 names, at positions 0 to
		 * 37.
		 */
		static final String[] TIMER_QUERY_COLUMNS = { _ID, CATEGORY, POSITION,
				ICONURI, LABELCOLOR, MSG, TOTALTIME, REMAINTIME, RINGTONEURI,
				VIBRATE, STATUS, STARTTIME, LASTUSEDTIME, PREDICTENDTIME,
				PLANEDENDTIME, REPEATMODE, REPEATTIMES, CURRENTBOUND,
				TRIGGERMODE, TRIGGERTIMERID, VOLUME, SNOOZE, VIBRATEPATTERN,
				OTHER1, OTHER2, PARENTID, TASKSORT,
				OTHER3, OTHER4, RINGDURATION, SNOOZEDURATION, EARLYRING,
				RINGINSILENT, RINGINPHONECALL, RINGTTS, RINGFADEIN, RINGLED,
				TARGETTIMER, };
	}

	/**
	 * category labels
	 */
	public static class CategoryColumns implements BaseColumns {
		public static final String _ID = "_id";
		public static final String ISCHECKED = "ischecked";
		public static final String LABEL = "label";
		/**
		 * The value matches the column name in DB_CREATE_TABLE_CATEGORY character for character,
		 * so the two must change together.
		 */
		public static final String SMALLICONURI = "samlliconuri";
		public static final String LARGEICONURI = "largeiconuri";
		public static final int _ID_INDEX = 0;
		public static final int ISCHECKED_INDEX = 1;
		public static final int LABEL_INDEX = 2;
		public static final int SMALLICONURI_INDEX = 3;
		public static final int LARGEICONURI_INDEX = 4;
		/**
		 * Listed in table order, so the *_INDEX constants above match both this array and the
		 * table.
		 */
		static final String[] CATEGORY_QUERY_COLUMNS = new String[] { _ID,
				ISCHECKED, LABEL, SMALLICONURI, LARGEICONURI };
	}

	/**
	 * @param context
	 *            Context
	 */
	public MyDataBaseAdapter(Context context) {
		// Only stores the context; no database is touched until open().
		this.mContext = context;
	}

	/**
	 * close database
	 */
	public void close() {
		// Closes the helper and with it the handle it opened. mSQLiteDatabase still points at the
		// closed handle, so isOpen() then reports false and a later open() builds a new helper.
		mDatabaseHelper.close();
	}

	/**
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getAlarmReadableDatabase() {
		// Both accessors return the same writable handle that open() obtained from
		// getWritableDatabase.
		return mSQLiteDatabase;
	}

	/**
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getAlarmWriteableDatabase() {
		return mSQLiteDatabase;
	}

	/**
	 * delete all data from the timer table
	 * 
	 * @return whether any row was deleted
	 */
	public boolean deleteAllData() {
		// The where clause is the bare column name, which SQLite treats as true for every row
		// whose _id is non-zero. The method returns true only if at least one row was removed.
		return mSQLiteDatabase.delete("AlarmInfos", TimersColumns._ID,
				null) > 0;
	}

	/**
	 * Uses the same bare-column where clause as deleteAllData, applied to TaskAlarmInfos.
	 */
	public boolean deleteAllTaskData() {
		return mSQLiteDatabase.delete("TaskAlarmInfos",
				TimersColumns._ID, null) > 0;
	}

	/**
	 * delete timer by id
	 * 
	 * @param rowId
	 *            long
	 * @return whether any row was deleted
	 */
	public boolean deleteData(long rowId) {
		// The id is concatenated into the where clause; the result is false when no row has that
		// id.
		return mSQLiteDatabase.delete("AlarmInfos", TimersColumns._ID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * delete task timers by parent id
	 * 
	 * @param parentid
	 *            int
	 * @return whether any row was deleted
	 */
	public boolean deleteTaskTimerData(int parentid) {
		// Removes every step of one parent in a single statement.
		return mSQLiteDatabase.delete("TaskAlarmInfos",
				TaskTimersColumns.PARENTID + "=" + parentid, null) > 0;
	}

	/**
	 * Removes the one step at the given tasksort under a parent. The remaining steps keep their
	 * sort values, so gaps can be left behind.
	 */
	public boolean deleteTaskTimerDataByParentIdAndSort(int parentid, int sort) {
		return mSQLiteDatabase.delete("TaskAlarmInfos",
				TaskTimersColumns.PARENTID + "=" + parentid + " and "
						+ TaskTimersColumns.TASKSORT + "=" + sort, null) > 0;

	}

	/**
	 * delete category by id
	 * 
	 * @param id
	 *            int
	 * @return whether any row was deleted
	 */
	public boolean deleteCategoryDataById(int id) {
		// Removes only the category row; timers and logs that still carry its id are not changed.
		return mSQLiteDatabase.delete(DB_TABLE_CATEGORY, CategoryColumns._ID
				+ "=" + id, null) > 0;
	}

	/**
	 * get the id of the last timer row
	 * 
	 * @return id of the last timer row, or 0 if there is none
	 */
	public int getMaxID() {
		// Stays 0 when the table is empty.
		int iMaxID = 0;

		try {
			// The columns argument is null, so column 0 is _id, the first column of AlarmInfos.
			// There is no ORDER BY, so the last row is simply the last one in the order SQLite
			// returns.
			Cursor mCursor = mSQLiteDatabase.query("AlarmInfos", null, null,
					null, null, null, null);
			if ((null != mCursor) && (mCursor.moveToLast())) {
				iMaxID = mCursor.getInt(0);
				mCursor.close();
			}
		} catch (Exception e) {
			// the timer tables are missing, create them
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
		}
		return iMaxID;
	}

	/**
	 * @param rowId
	 *            int
	 * @return Cursor, or null if the query failed
	 */
	public Cursor fetchTimerData(int rowId) {
		// Returns null if the query throws. Otherwise the cursor has already been moved to its
		// first row, or sits on no row when rowId matches nothing, so callers should check the
		// count before reading.
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDatabase.query(true, "AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns._ID
							+ "=" + rowId, null, null, null, null, null);
			mCursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * Looks up the task row by its position column, not by _id, and moves to the first match. When
	 * several rows share a position, which one comes first is not fixed.
	 */
	public Cursor fetchTaskData(int rowId) {
		Cursor mCursor = mSQLiteDatabase.query(true, "TaskAlarmInfos",
				TaskTimersColumns.TIMER_QUERY_COLUMNS,
				TimersColumns.POSITION + "=" + rowId, null, null, null, null,
				null);
		mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * Matches the category on _id and moves to the first row, which is absent when the id does not
	 * exist.
	 */
	public Cursor fetchCategoryData(int iposition) {
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE_CATEGORY,
				CategoryColumns.CATEGORY_QUERY_COLUMNS, CategoryColumns._ID
						+ "=" + iposition, null, null, null, null, null);
		mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * get task timer using current bound
	 * 
	 * @param parentId
	 *            int
	 * @param current
	 *            int
	 * @return Cursor
	 */
	public Cursor getTaskTimerByCurrent(int parentId, int current) {
		// Selects the step of a parent whose tasksort equals current. The result has at most one
		// row only when tasksort values are unique within each parent.
		Cursor mCursor = mSQLiteDatabase.query(true, "TaskAlarmInfos",
				TaskTimersColumns.TIMER_QUERY_COLUMNS,
				TaskTimersColumns.PARENTID + "=" + parentId + " and "
						+ TaskTimersColumns.TASKSORT + " = " + current, null,
				null, null, null, null);
		mCursor.moveToFirst();

		return mCursor;
	}

	/**
	 * get task timer list by order
	 * 
	 * @param parentID
	 *            int
	 * @param sortByManual
	 *            int
	 * @return Cursor
	 * @throws SQLException
	 */
	public Cursor getTaskTimerByManual(int parentID, int sortByManual)
			throws SQLException {
		// Returns null instead of propagating a query failure. The selection pins tasksort to one
		// value, so every returned row has the same tasksort.
		Cursor mCursor = null;
		String sortBy = TaskTimersColumns.TASKSORT + " asc";

		try {
			mCursor = mSQLiteDatabase.query(true, "TaskAlarmInfos",
					TaskTimersColumns.TIMER_QUERY_COLUMNS,
					TaskTimersColumns.PARENTID + "=" + parentID + " and "
							+ TaskTimersColumns.TASKSORT + " = " + sortByManual,
					null, null, null, null, sortBy);
			mCursor.moveToFirst();
		} catch (Exception e) {
			mCursor = null;
		}

		return mCursor;
	}

	/**
	 * order by timers
	 * 
	 * @return Cursor
	 * @throws SQLException
	 */
	public Cursor getOrderedTimers() throws SQLException {
		Cursor mCursor = null;
		// Status holds AlarmStatus ordinals as written by the insert and update methods. This
		// query returns rows stored as 0 or 1, earliest predictendtime first.
		String sortBy = TimersColumns.PREDICTENDTIME + " asc";

		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns.STATUS
							+ "=0 OR " + TimersColumns.STATUS + "=1",
					null, null, null, sortBy);
			mCursor.moveToFirst();
		} catch (Exception e) {
			// A failed query is treated as missing tables: they are created and null is returned,
			// so callers must handle null.
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
			mCursor = null;
		}

		return mCursor;
	}

	/**
	 * get all order timers
	 * 
	 * @return Cursor
	 * @throws SQLException
	 */
	public Cursor getActiveOrderedTimers() throws SQLException {
		// Works like getOrderedTimers but keeps only status 1; a failure creates the same tables
		// and returns null.
		Cursor mCursor = null;
		String sortBy = TimersColumns.PREDICTENDTIME + " asc";

		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns.STATUS
							+ "=1",
					null, null, null, sortBy);

			mCursor.moveToFirst();
		} catch (Exception e) {
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);

			mCursor = null;
		}

		return mCursor;
	}

	/**
	 * judge whether have non-stop timers
	 * 
	 * @return whether have non-stop timers
	 */
	public boolean haveActiveTimer() {
		// This query runs before the try block, so its exceptions leave the method. Only the
		// counting is guarded, and the cursor is closed in finally.
		Cursor mCursor = mSQLiteDatabase.query(true, "AlarmInfos",
				TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns.STATUS + "=1 OR "
						+ TimersColumns.STATUS + "=0", null,
				null, null, null, null);
		boolean tag = false;

		try {
			int iCount = mCursor.getCount();
			if (iCount > 0) {
				tag = true;
			} else {
				tag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return tag;
	}

	/**
	 * Unlike haveActiveTimer, this also counts status 2 and asks SQLite for count(*) instead of
	 * loading rows. Any exception yields false.
	 */
	public boolean isTimerListRefresh() {
		Cursor noStopTimerCursor = null;
		boolean refreshFlag = false;
		int noStopTimerNumber = 0;

		String sqlStateMent = "select count(*) from AlarmInfos where status=1 OR status=0 OR status=2";
		try {
			noStopTimerCursor = mSQLiteDatabase.rawQuery(sqlStateMent, null);
			if ((noStopTimerCursor != null)
					&& noStopTimerCursor.moveToFirst()) {
				noStopTimerNumber = noStopTimerCursor.getInt(0);
			}

			if (noStopTimerNumber > 0) {
				refreshFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (noStopTimerCursor != null) {
				noStopTimerCursor.close();
			}
		}

		return refreshFlag;
	}

	/**
	 * judge whether have active timers
	 * 
	 * @return whether have active timers
	 */
	public boolean havePureActiveTimer() {
		// Selects the same status 0 or 1 rows as haveActiveTimer, with the two terms swapped, so
		// both methods give the same answer.
		Cursor mCursor = mSQLiteDatabase.query(true, "AlarmInfos",
				TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns.STATUS + "=0 OR "
						+ TimersColumns.STATUS + "=1", null, null,
				null, null, null);
		boolean tag = false;

		try {
			int iCount = mCursor.getCount();
			if (iCount > 0) {
				tag = true;
			} else {
				tag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return tag;
	}

	/**
	 * sort by status, then by last used time
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllData() {
		// Sorted by status ascending, then most recently used first within each status; null when
		// the query throws.
		Cursor mCursor = null;
		String sortBy = TimersColumns.STATUS + " asc,"
				+ TimersColumns.LASTUSEDTIME + " desc";

		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null,
					sortBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * Sorted by manual position, ascending, so rows at position -1 come before any non-negative
	 * position.
	 */
	public Cursor fetchAllDataByManual() {
		Cursor mCursor = null;
		String sortBy = TimersColumns.POSITION + " asc";

		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null,
					sortBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * Returns up to five rows of ringtoneuri and its count, most used first. SQLite reads
	 * "Default" as a string literal because no column has that name, so rows with that value are
	 * dropped. A NULL ringtoneuri never passes the != test, so those rows are dropped too.
	 */
	public Cursor fetchRingtoneuri() {
		Cursor mCursor = null;

		try {
			String fetchRingtones_SQL = "select  "
					+ TimersColumns.RINGTONEURI
					+ ",count(*) from AlarmInfos where "
					+ TimersColumns.RINGTONEURI
					+ "!=\"Default\"" + " group by "
					+ TimersColumns.RINGTONEURI + " order by count(*) desc LIMIT 5";
			mCursor = mSQLiteDatabase.rawQuery(fetchRingtones_SQL, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * Applies the same top-five count to the alert column of the alarms table, with an explicit
	 * test that also drops null alerts.
	 */
	public Cursor fetchalert() {
		Cursor mCursor = null;

		try {
			String fetchRingtones_SQL = "select  alert,count(*) from alarms where\n                    alert!=\"Default\" and alert is not null and \"\"!=alert\n                     group by alert order by count(*) desc LIMIT 5";
			mCursor = mSQLiteDatabase.rawQuery(fetchRingtones_SQL, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * sort by max id
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllDataByMaxId() {
		// Newest id first; null when the query throws.
		Cursor mCursor = null;
		String sortBy = TimersColumns._ID + " desc";

		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null,
					sortBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * Unlike fetchTimerData, the cursor is returned unpositioned, so callers must move it before
	 * reading.
	 */
	public Cursor getCursorById(int id) {
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, TimersColumns._ID + " =" + id, null,
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * sort by filter column
	 * 
	 * @param orderby
	 *            String
	 * @param filter
	 *            String
	 * @return Cursor
	 */
	public Cursor fetchAllDataWithoutTopTimersByOrder(String orderby,
			String filter) {
		// The caller's filter is pasted in as SQL text and wrapped in parentheses. A filter such
		// as status=0 OR status=1 therefore stays grouped, and position>-1 applies to both
		// branches. orderby is passed through as the ORDER BY text.
		Cursor mCursor = null;

		try {
			String selection = "(" + filter + ")" + " AND "
					+ TimersColumns.POSITION + ">-1";
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, selection, null, null,
					null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * sort by filter column
	 * 
	 * @param orderby
	 *            String
	 * @param filter
	 *            String
	 * @return Cursor
	 */
	public Cursor fetchAllDataByOrder(String orderby, String filter) {
		// Same as fetchAllDataWithoutTopTimersByOrder without the position limit, so rows at
		// position -1 are included.
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, "(" + filter + ")",
					null, null, null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;
	}

	/**
	 * sort of task timers
	 * 
	 * @param orderby
	 *            String
	 * @param filter
	 *            String
	 * @return Cursor
	 */
	public Cursor fetchAllDataByManualOrder(String orderby, String filter) {
		// Runs against TaskAlarmInfos with the task column array, so its results must be read with
		// the TaskTimersColumns indexes.
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDatabase.query("TaskAlarmInfos",
					TaskTimersColumns.TIMER_QUERY_COLUMNS, "(" + filter + ")",
					null, null, null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * get top timer
	 * 
	 * @param showStoppedTimerOnTop
	 *            boolean
	 * @param orderby
	 *            String
	 * @param filter
	 *            String
	 * @return Cursor
	 */
	public Cursor fetchTopTimerByOrder(boolean showStoppedTimerOnTop,
			String orderby, String filter) {
		// Top timers are the rows at position -1, the ones the other list queries exclude with
		// position>-1.
		Cursor mCursor = null;
		try {
			String selection = "";

			// With the flag set, only top rows with status 2 or 3 are returned; otherwise every
			// top row is returned whatever its status. For example, a status-1 timer at position
			// -1 appears only when the flag is false.
			if (showStoppedTimerOnTop) {
				selection = "("
						+ TimersColumns.STATUS
						+ "=2 OR "
						+ TimersColumns.STATUS
						+ "=3)"
						+ " AND "
						+ "(" + TimersColumns.POSITION + "=-1)";
			} else {
				selection = "(" + TimersColumns.POSITION + "=-1)";
			}
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, selection, null, null,
					null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * get all active timers
	 * 
	 * @param orderby
	 *            String
	 * @return Cursor
	 */
	public Cursor fecthActiveDataByOrder(String orderby) {
		// Takes no filter: it returns every row with status 0 or 1 in the caller's order, or null
		// on failure.
		Cursor mCursor = null;
		try {
			String selection = TimersColumns.STATUS + "=0 OR "
					+ TimersColumns.STATUS + "=1";

			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, selection, null, null,
					null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
			mCursor = null;
		}

		return mCursor;
	}

	/**
	 * get all stopped timers
	 * 
	 * @param orderby
	 *            String
	 * @param filter
	 *            String
	 * @return Cursor
	 */
	public Cursor fecthNormalDataByOrder(String orderby, String filter) {
		// Status 2 or 3, the caller's filter and position>-1 are joined by AND, each inside its
		// own parentheses.
		Cursor mCursor = null;
		try {
			String selection = "("
					+ TimersColumns.STATUS
					+ "=2 OR "
					+ TimersColumns.STATUS
					+ "=3)"
					+ " AND "
					+ "(" + filter + ") AND (" + TimersColumns.POSITION + ">-1)";
			mCursor = mSQLiteDatabase.query("AlarmInfos",
					TimersColumns.TIMER_QUERY_COLUMNS, selection, null, null,
					null, orderby);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * get all active timers
	 * 
	 * @return Cursor
	 */
	public Cursor getActiveAlarm() {
		// Reads every table column with DISTINCT, in table order. The query is not inside a try,
		// so failures propagate to the caller.
		Cursor mCursor = null;
		String selection = TimersColumns.STATUS + "=0 OR "
				+ TimersColumns.STATUS + "=1";

		mCursor = mSQLiteDatabase.query(true, "AlarmInfos", null, selection,
				null, null, null, null, null);

		return mCursor;
	}

	/**
	 * get active task timers
	 * 
	 * @param parentID
	 *            int
	 * @param isAll
	 *            Boolean
	 * @return Cursor
	 */
	public Cursor getActiveTaskAlarm(int parentID, Boolean isAll) {
		Cursor mCursor = null;
		String selection = null;

		// isAll is unboxed here, so a null Boolean throws a NullPointerException. With true,
		// parentID is ignored and the active steps of every parent are returned.
		if (isAll) {
			selection = TimersColumns.STATUS + "=0 OR "
					+ TimersColumns.STATUS + "=1";

			mCursor = mSQLiteDatabase.query(true, "TaskAlarmInfos", null,
					selection, null, null, null, null, null);
		} else {
			// The status terms are parenthesised so the OR cannot escape the parentid condition;
			// without them, parentid=5 and status=0 OR status=1 would match every status-1 row.
			selection = TaskTimersColumns.PARENTID + "=" + parentID + " and "
					+ "(" + TimersColumns.STATUS + "=0 OR "
					+ TimersColumns.STATUS + "=1)";

			mCursor = mSQLiteDatabase.query(true, "TaskAlarmInfos", null,
					selection, null, null, null, null, null);
		}

		return mCursor;
	}

	/**
	 * get timers triggered by a timer
	 * 
	 * @param triggerTimerId
	 *            int
	 * @param isAnyTriggerTimer
	 *            Boolean
	 * @return Cursor
	 */
	public Cursor getTriggerTimerId(int triggerTimerId, Boolean isAnyTriggerTimer) {
		Cursor mCursor = null;
		String selection = null;

		// True returns every row with triggermode 1; false also requires triggertimerid to equal
		// the given id. Both paths return all table columns, and the Boolean is unboxed, so null
		// throws.
		if (isAnyTriggerTimer) {
			selection = TimersColumns.TRIGGERMODE + "=1";

			mCursor = mSQLiteDatabase.query("AlarmInfos", null, selection,
					null, null, null, null);
		} else {
			selection = TimersColumns.TRIGGERMODE + "=1 and "
					+ TimersColumns.TRIGGERTIMERID + "="
					+ triggerTimerId;

			mCursor = mSQLiteDatabase.query("AlarmInfos", null, selection,
					null, null, null, null);
		}

		return mCursor;
	}

	/**
	 * get the number of timers
	 * 
	 * @return int
	 */
	public int getTimerCount() {
		int iCount = 0;
		// Loads every row just to count it, then closes the cursor before returning.
		Cursor mCursor = mSQLiteDatabase.query("AlarmInfos",
				TimersColumns.TIMER_QUERY_COLUMNS, null, null, null, null,
				null);

		if (mCursor != null) {
			iCount = mCursor.getCount();
			mCursor.close();
		}

		return iCount;
	}

	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return the rowId or -1 if failed
	 */
	public long insertData(AlarmInfo alarmInfo) {
		ContentValues initialValues = new ContentValues();
		long AlarmId = -1;

		// category stores the Category's id, and status stores the AlarmStatus ordinal, so
		// reordering that enum changes the meaning of rows already saved.
		initialValues.put(TimersColumns.CATEGORY, alarmInfo.getCategory()
				.getId());
		initialValues.put(TimersColumns.POSITION, alarmInfo.getPosition());
		initialValues.put(TimersColumns.ICONURI, alarmInfo.getIconUri());
		initialValues.put(TimersColumns.LABELCOLOR, alarmInfo.getLabelColor());
		initialValues.put(TimersColumns.MSG, alarmInfo.getMessage());
		initialValues.put(TimersColumns.TOTALTIME, alarmInfo.getTotalTime());
		initialValues.put(TimersColumns.REMAINTIME, alarmInfo.getRemainTime());
		initialValues.put(TimersColumns.RINGTONEURI, alarmInfo.getRingtoneUri());
		initialValues.put(TimersColumns.VIBRATE, alarmInfo.isVibrate());
		initialValues.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus()
				.ordinal());
		initialValues
				.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
		initialValues.put(TimersColumns.PREDICTENDTIME,
				alarmInfo.getPredictEndTime());
		initialValues.put(TimersColumns.PLANEDENDTIME,
				alarmInfo.getPlanedEndTime());
		initialValues.put(TimersColumns.REPEATTIMES, alarmInfo.getRepeatTimes());
		initialValues.put(TimersColumns.CURRENTBOUND,
				alarmInfo.getCurrentBound());
		initialValues.put(TimersColumns.TRIGGERMODE,
				alarmInfo.getTriggerMode());
		initialValues.put(TimersColumns.TRIGGERTIMERID,
				alarmInfo.getTriggerTimerId());
		initialValues.put(TimersColumns.VOLUME, alarmInfo.getVolume());
		// The photo path and the description live in the generic other1 and other2 columns, which
		// TimersColumns reads as PHOTOREALPATH_INDEX and TIMER_DESCRIPTION_INDEX.
		initialValues.put(TimersColumns.OTHER1, alarmInfo.getPhotoRealPath());
		initialValues.put(TimersColumns.OTHER2,
				alarmInfo.getTimerDescriptionString());

		initialValues.put(TimersColumns.ISTASKTIMER, alarmInfo.getTaskTimer());
		initialValues.put(TimersColumns.STARTTIME, alarmInfo.getStartTime());
		initialValues.put(TimersColumns.RINGDURATION,
				alarmInfo.getRingDuration());
		initialValues.put(TimersColumns.SNOOZEDURATION,
				alarmInfo.getSnoozeDuration());
		// without a volume setting the default snooze count is used
		if (alarmInfo.getVolume() == -1) {
			initialValues.put(TimersColumns.SNOOZE, AlarmInfo.SNOOZE_COUNT);
		} else {
			initialValues.put(TimersColumns.SNOOZE, alarmInfo.getSnoozeCount());
		}
		initialValues.put(TimersColumns.EARLYRING, alarmInfo.getEarlyRing());
		initialValues.put(TimersColumns.RINGINSILENT,
				alarmInfo.isRingInSilent());
		initialValues.put(TimersColumns.RINGINPHONECALL,
				alarmInfo.isRingInPhoneCall());
		initialValues.put(TimersColumns.RINGTTS, alarmInfo.isReadLableInRing());
		initialValues.put(TimersColumns.RINGFADEIN, alarmInfo.isRingFadeIn());
		initialValues.put(TimersColumns.RINGLED, alarmInfo.isRingLed());
		try {
			// If the insert throws, the four create statements run and the insert is retried once;
			// exceptions from those calls are not caught. The result is the new rowid, or -1,
			// which SQLiteDatabase.insert returns for a failed insert.
			AlarmId = mSQLiteDatabase.insert("AlarmInfos", null, initialValues);
		} catch (Exception e) {
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
			AlarmId = mSQLiteDatabase.insert("AlarmInfos", null, initialValues);
		}

		return AlarmId;
	}

	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return the rowId or -1 if failed
	 */
	public long insertTaskTimerData(AlarmInfo alarmInfo) {
		// Mirrors insertData for TaskAlarmInfos, adding parentid and tasksort. It writes no
		// taskmodel and no starttime, so starttime begins as NULL, and it stores the snooze count
		// as given, without the volume -1 substitution.
		ContentValues initialValues = new ContentValues();
		long taskTimerId = -1;

		initialValues.put(TimersColumns.CATEGORY, alarmInfo.getCategory()
				.getId());
		initialValues.put(TimersColumns.POSITION, alarmInfo.getPosition());
		initialValues.put(TimersColumns.ICONURI, alarmInfo.getIconUri());
		initialValues.put(TimersColumns.LABELCOLOR, alarmInfo.getLabelColor());
		initialValues.put(TimersColumns.MSG, alarmInfo.getMessage());
		initialValues.put(TimersColumns.TOTALTIME, alarmInfo.getTotalTime());
		initialValues.put(TimersColumns.REMAINTIME, alarmInfo.getRemainTime());
		initialValues.put(TimersColumns.RINGTONEURI, alarmInfo.getRingtoneUri());
		initialValues.put(TimersColumns.VIBRATE, alarmInfo.isVibrate());
		initialValues.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus()
				.ordinal());
		initialValues
				.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
		initialValues.put(TimersColumns.PREDICTENDTIME,
				alarmInfo.getPredictEndTime());
		initialValues.put(TimersColumns.PLANEDENDTIME,
				alarmInfo.getPlanedEndTime());
		initialValues.put(TimersColumns.REPEATTIMES, alarmInfo.getRepeatTimes());
		initialValues.put(TimersColumns.CURRENTBOUND,
				alarmInfo.getCurrentBound());
		initialValues.put(TimersColumns.TRIGGERMODE,
				alarmInfo.getTriggerMode());
		initialValues.put(TimersColumns.TRIGGERTIMERID,
				alarmInfo.getTriggerTimerId());
		initialValues.put(TimersColumns.VOLUME, alarmInfo.getVolume());
		initialValues.put(TimersColumns.OTHER1, alarmInfo.getPhotoRealPath());
		initialValues.put(TimersColumns.OTHER2,
				alarmInfo.getTimerDescriptionString());

		// parentid and tasksort place the step; getTaskTimerByCurrent, getTaskTimerByManual and
		// deleteTaskTimerDataByParentIdAndSort look steps up by this pair.
		initialValues.put(TaskTimersColumns.PARENTID, alarmInfo.getParentId());
		initialValues.put(TaskTimersColumns.TASKSORT, alarmInfo.getSortTask());

		initialValues.put(TaskTimersColumns.RINGDURATION,
				alarmInfo.getRingDuration());
		initialValues.put(TaskTimersColumns.SNOOZEDURATION,
				alarmInfo.getSnoozeDuration());
		initialValues.put(TaskTimersColumns.SNOOZE, alarmInfo.getSnoozeCount());

		initialValues.put(TaskTimersColumns.EARLYRING, alarmInfo.getEarlyRing());
		initialValues.put(TaskTimersColumns.RINGINSILENT,
				alarmInfo.isRingInSilent());
		initialValues.put(TaskTimersColumns.RINGINPHONECALL,
				alarmInfo.isRingInPhoneCall());
		initialValues.put(TaskTimersColumns.RINGTTS,
				alarmInfo.isReadLableInRing());
		initialValues.put(TaskTimersColumns.RINGFADEIN,
				alarmInfo.isRingFadeIn());
		initialValues.put(TaskTimersColumns.RINGLED, alarmInfo.isRingLed());
		try {
			taskTimerId = mSQLiteDatabase.insert("TaskAlarmInfos", null,
					initialValues);
		} catch (Exception e) {
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
			taskTimerId = mSQLiteDatabase.insert("TaskAlarmInfos", null,
					initialValues);
		}
		return taskTimerId;
	}
	/**
	 * @param category
	 *            Category
	 * @return the rowId or -1 if failed
	 */
	public long insertCategoryData(Category category) {
		ContentValues initialValues = new ContentValues();
		long categoryId = -1;
		// _id is left out, so SQLite assigns one above the current largest; with only the seeded
		// ids 0 to 19 present, the first new category gets 20.
		initialValues.put(CategoryColumns.LABEL, category.getLabel());
		// New categories always start unchecked, so they appear in fecthCategoryNoChecked until
		// ischecked is set to 1, for example through updateCategoryColumns.
		initialValues.put(CategoryColumns.ISCHECKED, 0);
		initialValues.put(CategoryColumns.SMALLICONURI,
				category.getSmallIconUri());
		initialValues.put(CategoryColumns.LARGEICONURI,
				category.getLargeIconUri());
		try {
			categoryId = mSQLiteDatabase.insert(DB_TABLE_CATEGORY, null,
					initialValues);
		} catch (Exception e) {
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
			mSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
			categoryId = mSQLiteDatabase.insert(DB_TABLE_CATEGORY, null,
					initialValues);
		}
		return categoryId;
	}

	/**
	 * open database
	 * 
	 * @throws SQLException
	 *             if the database could be neither opened nor created
	 */
	public void open() throws SQLException {
		// Does nothing while the handle is open, so repeated calls, such as the one from
		// updateBackup, do not build a second helper.
		if (!this.isOpen()) {
			this.mDatabaseHelper = new DatabaseHelper(this.mContext, DB_NAME,
					DB_VERSION);
			// SQLiteOpenHelper runs onCreate for a new file, or onUpgrade for an older version,
			// inside this call, before the probe query below.
			this.mSQLiteDatabase = this.mDatabaseHelper.getWritableDatabase();
			boolean is_timer_old = false;
			// The probe query only tests whether AlarmInfos can be read; its cursor is never used.
			// If the query throws, the three timer tables are created.
			try{
			mSQLiteDatabase.query("AlarmInfos", null, null, null, null, null,
					null);
			} catch (Exception e) {
				is_timer_old = true;
			}
			if (is_timer_old) {
				mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
				mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
				mSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);
			}
		}
	}

	/**
	 * whether database is open or not
	 * 
	 * @return whether database is open or not
	 */
	public boolean isOpen() {
		// False before the first open() and after close().
		return mSQLiteDatabase == null ? false : mSQLiteDatabase.isOpen();
	}

	/**
	 * @param rowId
	 *            int
	 * @param iRemaintime
	 *            int
	 * @return boolean true if the row was successfully updated, otherwise
	 *         return false
	 */
	public boolean update(int rowId, int iRemaintime) {
		// Writes only remaintime; status and times keep their stored values.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.REMAINTIME, iRemaintime);

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * Writes the manual position; a value of -1 puts the timer among the top rows returned by
	 * fetchTopTimerByOrder.
	 */
	public boolean updateSortByManual(int rowId, int iSort) {
		ContentValues args = new ContentValues();

		args.put(TimersColumns.POSITION, iSort);

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * update laber color of timer
	 * 
	 * @param rowId
	 *            int
	 * @param iLabelcolor
	 *            int
	 * @return whether the laber color is updated
	 */
	public boolean updateLabelColor(int rowId, int iLabelcolor) {
		ContentValues args = new ContentValues();

		args.put(TimersColumns.LABELCOLOR, iLabelcolor);

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * update task timer status
	 * 
	 * @param rowId
	 *            int
	 * @param AStatus
	 *            EnumManager.AlarmStatus
	 * @return whether the task timer status is updated
	 */
	public boolean updateTaskTimerStatus(int rowId, EnumManager.AlarmStatus AStatus) {
		// Changes only the status column of the task row, stored as an AlarmStatus ordinal.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.STATUS, AStatus.ordinal());

		return mSQLiteDatabase.update("TaskAlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return boolean true if the row was successfully updated, otherwise
	 *         return false
	 */
	public boolean updateData(AlarmInfo alarmInfo) {
		// Overwrites every stored field of the timer matched by getID(), starttime included. The
		// snooze count is written as given, with no volume -1 substitution as in insertData.
		ContentValues initialValues = new ContentValues();

		initialValues.put(TimersColumns.CATEGORY, alarmInfo.getCategory()
				.getId());
		initialValues.put(TimersColumns.POSITION, alarmInfo.getPosition());
		initialValues.put(TimersColumns.ICONURI, alarmInfo.getIconUri());
		initialValues.put(TimersColumns.LABELCOLOR, alarmInfo.getLabelColor());

		initialValues.put(TimersColumns.MSG, alarmInfo.getMessage());
		initialValues.put(TimersColumns.TOTALTIME, alarmInfo.getTotalTime());
		initialValues.put(TimersColumns.REMAINTIME, alarmInfo.getRemainTime());
		initialValues.put(TimersColumns.RINGTONEURI, alarmInfo.getRingtoneUri());
		initialValues
				.put(TimersColumns.STARTTIME, alarmInfo.getStartTime());
		initialValues.put(TimersColumns.VIBRATE, alarmInfo.isVibrate());
		initialValues.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus()
				.ordinal());
		initialValues
				.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
		initialValues.put(TimersColumns.PREDICTENDTIME,
				alarmInfo.getPredictEndTime());
		initialValues.put(TimersColumns.PLANEDENDTIME,
				alarmInfo.getPlanedEndTime());
		initialValues.put(TimersColumns.REPEATTIMES, alarmInfo.getRepeatTimes());
		initialValues.put(TimersColumns.CURRENTBOUND,
				alarmInfo.getCurrentBound());
		initialValues.put(TimersColumns.TRIGGERMODE,
				alarmInfo.getTriggerMode());
		initialValues.put(TimersColumns.TRIGGERTIMERID,
				alarmInfo.getTriggerTimerId());
		initialValues.put(TimersColumns.VOLUME, alarmInfo.getVolume());
		initialValues.put(TimersColumns.OTHER1, alarmInfo.getPhotoRealPath());
		initialValues.put(TimersColumns.OTHER2,
				alarmInfo.getTimerDescriptionString());

		initialValues.put(TimersColumns.ISTASKTIMER, alarmInfo.getTaskTimer());
		initialValues.put(TimersColumns.RINGDURATION,
				alarmInfo.getRingDuration());
		initialValues.put(TimersColumns.SNOOZEDURATION,
				alarmInfo.getSnoozeDuration());
		initialValues
				.put(TaskTimersColumns.SNOOZE, alarmInfo.getSnoozeCount());

		initialValues.put(TaskTimersColumns.EARLYRING, alarmInfo.getEarlyRing());
		initialValues.put(TaskTimersColumns.RINGINSILENT,
				alarmInfo.isRingInSilent());
		initialValues.put(TaskTimersColumns.RINGINPHONECALL,
				alarmInfo.isRingInPhoneCall());
		initialValues.put(TaskTimersColumns.RINGTTS,
				alarmInfo.isReadLableInRing());
		initialValues.put(TaskTimersColumns.RINGFADEIN,
				alarmInfo.isRingFadeIn());
		initialValues.put(TaskTimersColumns.RINGLED, alarmInfo.isRingLed());

		return mSQLiteDatabase.update("AlarmInfos", initialValues,
				TimersColumns._ID + "=" + alarmInfo.getID(), null) > 0;
	}

	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return boolean true if the row was successfully updated, otherwise
	 *         return false
	 */
	public boolean updateTaskTimerData(AlarmInfo alarmInfo) {
		// Writes fewer fields than updateData. Volume, snooze, starttime and the ring settings
		// (ring and snooze duration, early ring, silent, phone call, speech, fade-in, LED) keep
		// their stored values, and within this class only insertTaskTimerData sets them.
		ContentValues initialValues = new ContentValues();

		initialValues.put(TimersColumns.CATEGORY, alarmInfo.getCategory()
				.getId());
		initialValues.put(TimersColumns.POSITION, alarmInfo.getPosition());
		initialValues.put(TimersColumns.ICONURI, alarmInfo.getIconUri());
		initialValues.put(TimersColumns.LABELCOLOR, alarmInfo.getLabelColor());

		initialValues.put(TimersColumns.MSG, alarmInfo.getMessage());
		initialValues.put(TimersColumns.TOTALTIME, alarmInfo.getTotalTime());
		initialValues.put(TimersColumns.REMAINTIME, alarmInfo.getRemainTime());
		initialValues.put(TimersColumns.RINGTONEURI, alarmInfo.getRingtoneUri());
		initialValues.put(TimersColumns.VIBRATE, alarmInfo.isVibrate());
		initialValues.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus()
				.ordinal());
		initialValues
				.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
		initialValues.put(TimersColumns.PREDICTENDTIME,
				alarmInfo.getPredictEndTime());
		initialValues.put(TimersColumns.PLANEDENDTIME,
				alarmInfo.getPlanedEndTime());
		initialValues.put(TimersColumns.REPEATTIMES, alarmInfo.getRepeatTimes());
		initialValues.put(TimersColumns.CURRENTBOUND,
				alarmInfo.getCurrentBound());
		initialValues.put(TimersColumns.TRIGGERMODE,
				alarmInfo.getTriggerMode());
		initialValues.put(TimersColumns.TRIGGERTIMERID,
				alarmInfo.getTriggerTimerId());
		initialValues.put(TimersColumns.OTHER1, alarmInfo.getPhotoRealPath());
		initialValues.put(TimersColumns.OTHER2,
				alarmInfo.getTimerDescriptionString());

		initialValues.put(TaskTimersColumns.PARENTID, alarmInfo.getParentId());
		initialValues.put(TaskTimersColumns.TASKSORT, alarmInfo.getSortTask());

		return mSQLiteDatabase.update("TaskAlarmInfos", initialValues,
				TimersColumns._ID + "=" + alarmInfo.getID(), null) > 0;
	}
	/**
	 * @param category
	 *            Category
	 * @return boolean true if the row was successfully updated, otherwise
	 *         return false
	 */
	public boolean updateCategoryData(Category category) {
		// ischecked is not written, so the checked state survives an edit.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CategoryColumns.LABEL, category.getLabel());
		initialValues.put(CategoryColumns.SMALLICONURI,
				category.getSmallIconUri());
		initialValues.put(CategoryColumns.LARGEICONURI,
				category.getLargeIconUri());

		return mSQLiteDatabase.update(DB_TABLE_CATEGORY, initialValues,
				CategoryColumns._ID + "=" + category.getId(), null) > 0;
	}
	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return whether remain time is set
	 */
	public boolean setAlarmRemainTimeAndStatus(AlarmInfo alarmInfo) {
		// A lastUsedTime of 0 means "not set" and leaves the stored value alone; status and
		// remaintime are always written.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus().ordinal());
		args.put(TimersColumns.REMAINTIME, alarmInfo.getRemainTime());
		if (alarmInfo.getLastUsedTime() != 0) {
			args.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
		}

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + alarmInfo.getID(), null) > 0;
	}

	/**
	 * set the alarm current time
	 * 
	 * @param rowId
	 *            int
	 * @param currentBound
	 *            int
	 * @return whether current bound is set
	 */
	public boolean setAlarmCurrentTimes(int rowId, int currentBound) {
		// Has the same effect as updateCurrentBound below; both write only currentbound.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.CURRENTBOUND, currentBound);

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return whether it is activated
	 */
	public boolean setAlarmStatus(AlarmInfo alarmInfo) {
		// The three times are written only when the new status is ACTIVE. Any other status changes
		// just the status column and keeps the previous times.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus().ordinal());
		if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
			args.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
			args.put(TimersColumns.PREDICTENDTIME,
					alarmInfo.getPredictEndTime());
			args.put(TimersColumns.PLANEDENDTIME,
					alarmInfo.getPlanedEndTime());
		}

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + alarmInfo.getID(), null) > 0;
	}

	/**
	 * set timer status and start time
	 * 
	 * @param alarmInfo
	 *            AlarmInfo
	 * @return whether it is activated
	 */
	public boolean setTimerStatusAndStartTime(AlarmInfo alarmInfo) {
		// Works like setAlarmStatus, but also writes starttime when the status is ACTIVE.
		ContentValues args = new ContentValues();

		args.put(TimersColumns.STATUS, alarmInfo.getAlarmStatus().ordinal());
		if (alarmInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE) {
			args.put(TimersColumns.LASTUSEDTIME, alarmInfo.getLastUsedTime());
			args.put(TimersColumns.PREDICTENDTIME,
					alarmInfo.getPredictEndTime());
			args.put(TimersColumns.PLANEDENDTIME,
					alarmInfo.getPlanedEndTime());
			args.put(TimersColumns.STARTTIME, alarmInfo.getStartTime());
		}

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + alarmInfo.getID(), null) > 0;
	}

	/**
	 * @param rowId
	 *            int
	 * @param names
	 *            String[]
	 * @param value
	 *            String[]
	 * @return whether it is updated
	 */
	public boolean updateColumns(int rowId, String[] names, String[] value) {
		// names and value are parallel arrays, and value needs at least names.length entries or
		// the loop throws ArrayIndexOutOfBoundsException. Values go in as text, and SQLite's
		// column affinity turns numeric text into numbers in INTEGER columns.
		ContentValues args = new ContentValues();
		int i;

		for (i = 0; i < names.length; i++) {
			args.put(names[i], value[i]);
		}

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * @param rowId
	 *            int
	 * @param names
	 *            String[]
	 * @param value
	 *            String[]
	 * @return whether it is updated
	 */
	public boolean updateCategoryColumns(int rowId, String[] names,
			String[] value) {
		// Follows the same parallel-array rule as updateColumns, applied to Category. It can, for
		// example, set ischecked by passing names {ischecked} with values {"1"}.
		ContentValues args = new ContentValues();
		int i;

		for (i = 0; i < names.length; i++) {
			args.put(names[i], value[i]);
		}

		return mSQLiteDatabase.update(DB_TABLE_CATEGORY, args,
				CategoryColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * @param rowId
	 *            int
	 * @param names
	 *            String[]
	 * @param values
	 *            int[]
	 * @return whether it is updated
	 */
	public boolean updateIntColumns(int rowId, String[] names, int[] values) {
		// Integer counterpart of updateColumns for AlarmInfos; values needs at least names.length
		// entries.
		ContentValues args = new ContentValues();
		int i;

		for (i = 0; i < names.length; i++) {
			args.put(names[i], values[i]);
		}

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * @param rowId
	 *            int
	 * @param names
	 *            String[]
	 * @param values
	 *            int[]
	 * @return whether it is updated
	 */
	public boolean updateIntColumnsAlarm(int rowId, String[] names, int[] values) {
		// Targets the alarms table, whose key column has the same name as TimersColumns._ID.
		ContentValues args = new ContentValues();
		int i;

		for (i = 0; i < names.length; i++) {
			args.put(names[i], values[i]);
		}

		return mSQLiteDatabase.update(DB_TABLE_ALARMS, args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * update current bound of single voice timer
	 * 
	 * @param rowId
	 *            int
	 * @param iCurrentBound
	 *            int
	 * @return whether it is updated
	 */
	public boolean updateCurrentBound(int rowId, int iCurrentBound) {
		ContentValues args = new ContentValues();

		args.put(TimersColumns.CURRENTBOUND, iCurrentBound);

		return mSQLiteDatabase.update("AlarmInfos", args,
				TimersColumns._ID + "=" + rowId, null) > 0;
	}

	/********************************* timer log *******************************/

	/**
	 * timer log
	 * 
	 * @param StartDate
	 *            Date
	 * @param EndDate
	 *            Date
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getTimerLogInfo(Date StartDate, Date EndDate, int sortby,
			String iLimitSql) {
		// Returns rows whose endtime lies strictly between the two formatted dates, so a log
		// ending exactly at either bound is left out. The order from
		// PublicFunction.timerLogOrderBy comes first, endtime descending breaks ties, and
		// iLimitSql becomes the LIMIT clause.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);

		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

				TimersLogColumns.ENDTIME + ">'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								StartDate)

						+ "' AND " + MyDataBaseAdapter.TimersLogColumns.ENDTIME
						+ "<'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								EndDate) + "'",

				null, null, null, orderby + " , " + TimersLogColumns.ENDTIME
						+ " desc", iLimitSql);
		return mCursor;
	}

	/**
	 * get lap logs
	 * 
	 * @param StartDate
	 *            Date
	 * @param EndDate
	 *            Date
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getLaplog(Date StartDate, Date EndDate, int sortby,
			String iLimitSql) {
		// Uses the same window as getTimerLogInfo, limited to rows whose category is 19.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

				TimersLogColumns.ENDTIME + ">'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								StartDate)

						+ "' AND " + MyDataBaseAdapter.TimersLogColumns.ENDTIME
						+ "<'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								EndDate) + "'" + " AND "
						+ TimersLogColumns.CATEGORY + "=19",

				null, null, null, orderby + " , " + TimersLogColumns.ENDTIME
						+ " desc", iLimitSql);
		return mCursor;
	}

	/**
	 * get alarm and timer logs, without lap logs
	 * 
	 * @param StartDate
	 *            Date
	 * @param EndDate
	 *            Date
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getAlarmAndTimer(Date StartDate, Date EndDate, int sortby,
			String iLimitSql) {
		// Uses the same window but excludes category 19. The category column has integer affinity,
		// so SQLite compares the text '19' as the number 19.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

				TimersLogColumns.ENDTIME + ">'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								StartDate)

						+ " 'AND " + MyDataBaseAdapter.TimersLogColumns.ENDTIME
						+ "<'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								EndDate) + "'" + " AND "
						+ TimersLogColumns.CATEGORY + "<>'19'",

				null, null, null, orderby + " , " + TimersLogColumns.ENDTIME
						+ " desc", iLimitSql);
		return mCursor;
	}

	/**
	 * get log infos according to log id
	 * 
	 * @param RowId
	 *            int
	 * @return Cursor
	 */
	public Cursor getTimerLogInfo(int RowId) {
		// Returned unpositioned, with at most one row since _id is the key.
		Cursor mCursor = null;
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,
				TimersLogColumns._ID + "=" + RowId, null, null, null, null);
		return mCursor;
	}

	/**
	 * get laps according to log id
	 * 
	 * @param RowId
	 *            int
	 * @return String
	 */
	public String getTimerLogInfoLap(int RowId) {
		// Needs an existing log row: for an unknown id moveToFirst finds nothing and reading the
		// column throws. Position 14 is the one right after OTHER1_INDEX in
		// TIMER_LOG_QUERY_COLUMNS.
		Cursor mCursor = null;
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,
				TimersLogColumns._ID + "=" + RowId, null, null, null, null);
		mCursor.moveToFirst();
		// column "other2" holds the stopwatch laps
		return mCursor.getString(14);
	}

	/**
	 * get label according to log id
	 * 
	 * @param RowId
	 *            int
	 * @return String
	 */
	public String getTimerLogInfoLabel(int RowId) {
		// Same lookup as getTimerLogInfoLap; the row must exist or reading the label throws.
		Cursor mCursor = null;
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,
				TimersLogColumns._ID + "=" + RowId, null, null, null, null);
		mCursor.moveToFirst();
		return mCursor.getString(TimersLogColumns.TIMERLABEL_INDEX);
	}

	/**
	 * get timer id according to log id
	 * 
	 * @param RowId
	 *            int
	 * @return int
	 */
	public int getTimerLogInfoId(int RowId) {
		// Same lookup returning timerid; an unknown id throws instead of yielding a default.
		Cursor mCursor = null;
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,
				TimersLogColumns._ID + "=" + RowId, null, null, null, null);
		mCursor.moveToFirst();
		return mCursor.getInt(TimersLogColumns.TIMERID_INDEX);
	}

	/**
	 * update laps and label according to log id
	 * 
	 * @param rowId
	 *            int
	 * @param Label
	 *            String
	 * @param Lap
	 *            String
	 * @return boolean
	 */
	public boolean updateLogLabelAndLap(int rowId, String Label, String Lap) {
		// Overwrites the label and the other2 lap text in one update; passing null stores NULL.
		ContentValues args = new ContentValues();

		args.put(TimersLogColumns.TIMERLABEL, Label);
		args.put(TimersLogColumns.OTHER2, Lap);
		return mSQLiteDatabase.update(DB_TABLE_TIMER_LOG, args,
				TimersLogColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * logs ending before the given date
	 * 
	 * @param EndDate
	 *            Date
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getTimerLogInfo(Date EndDate, int sortby, String iLimitSql) {
		// Returns every log ending before EndDate, sorted only by the caller's order, with no
		// endtime tie-breaker.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase.query("TimerLog",
				TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

				TimersLogColumns.ENDTIME + "<'"
						+ MyDataBaseAdapter.getDBTimestmpFormat().format(
								EndDate) + "'", null, null, null, orderby,

				iLimitSql);
		return mCursor;
	}

	/**
	 * get timer logs of a category, without stopwatch logs
	 * 
	 * @param Category
	 *            int
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getTimerLogTimerInfo(int Category, int sortby,
			String iLimitSql) {
		// The category is compared as quoted text, which integer affinity turns into a number.
		// Rows are kept when their start and end text differ and timerid is not -2. The stopwatch
		// query takes the timerid -2 rows and getTimerLogClockInfo the rows with equal start and
		// end, so together the three split a category's logs.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase
				.query("TimerLog",
						TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

						TimersLogColumns.CATEGORY
								+ " ='"
								+ Category
								+

								"' and "
								+ TimersLogColumns.STARTTIME
								+ "!="
								+ TimersLogColumns.ENDTIME + " and "
								+ TimersLogColumns.TIMERID + " !=-2"
								+ " ", null, null, null, orderby, iLimitSql);
		return mCursor;
	}

	/**
	 * get stopwatch timer logs
	 * 
	 * @param Category
	 *            int
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getTimerStopWatchLogTimerInfo(int Category, int sortby,
			String iLimitSql) {
		// SQLite accepts == as equality, so only rows with timerid -2 are kept.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase
				.query("TimerLog",
						TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

						TimersLogColumns.CATEGORY
								+ " ='"
								+ Category
								+

								"' and "
								+ TimersLogColumns.STARTTIME
								+ "!="
								+ TimersLogColumns.ENDTIME + " and "
								+ TimersLogColumns.TIMERID + " ==-2" + " ",
						null, null, null, orderby, iLimitSql);
		return mCursor;
	}

	/**
	 * get logs whose start and end time are equal
	 * 
	 * @param Category
	 *            int
	 * @param sortby
	 *            int
	 * @param iLimitSql
	 *            String
	 * @return Cursor
	 */
	public Cursor getTimerLogClockInfo(int Category, int sortby,
			String iLimitSql) {
		// Has no timerid condition, so equal-time rows with timerid -2 are included as well.
		Cursor mCursor = null;
		String orderby = PublicFunction.timerLogOrderBy(sortby);
		mCursor = mSQLiteDatabase
				.query("TimerLog",
						TimersLogColumns.TIMER_LOG_QUERY_COLUMNS,

						TimersLogColumns.CATEGORY + " ='" + Category + "'"

						+ " and " + TimersLogColumns.STARTTIME + "="

						+ TimersLogColumns.ENDTIME, null, null, null,

				orderby, iLimitSql);
		return mCursor;
	}

	/**
	 * count and average snooze duration per category of logs whose start
	 * and end time differ
	 * 
	 * @return Cursor
	 */
	public Cursor getLogAlarmCategoryNum() {
		// Each result row holds the count, the category and the average snoozeduration, in that
		// column order, for logs with differing start and end and timerid other than -2.
		Cursor mCursor = null;
		String groupby = "select count(*), " + TimersLogColumns.CATEGORY + " , "
				+ " AVG (" + TimersLogColumns.SNOOZEDURATION + ")" + "  from "
				+ "TimerLog" + " where " + TimersLogColumns.STARTTIME + "!="
				+ TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID
				+ " !=-2 " + " group by " + TimersLogColumns.CATEGORY;
		mCursor = mSQLiteDatabase.rawQuery(groupby, null);
		return mCursor;
	}

	/**
	 * count and average snooze duration per category of logs whose start
	 * and end time are equal
	 * 
	 * @return Cursor
	 */
	public Cursor getLogTimerCategoryNum() {
		// Unlike getTimerLogClockInfo, this drops rows with timerid -2 before grouping the
		// equal-time logs.
		Cursor mCursor = null;
		String groupby = "select count(*), " + TimersLogColumns.CATEGORY + " , "
				+ " AVG (" + TimersLogColumns.SNOOZEDURATION + ")" + " from "
				+ "TimerLog" + " where " + TimersLogColumns.STARTTIME + "="
				+ TimersLogColumns.ENDTIME + " and " + TimersLogColumns.TIMERID
				+ " !=-2 " + " group by " + TimersLogColumns.CATEGORY;
		mCursor = mSQLiteDatabase.rawQuery(groupby, null);
		return mCursor;
	}
	/**
	 * Leaves out the row with _id 0 and keeps every id above it.
	 */
	public Cursor fecthCategoryAllWithoutCustom() {
		Cursor mCursor = null;

		try {
			String selection = "(" + CategoryColumns._ID + ">"
					+ "0" + ")";
			mCursor = mSQLiteDatabase
					.query(DB_TABLE_CATEGORY,
							CategoryColumns.CATEGORY_QUERY_COLUMNS, selection,
							null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}
	/**
	 * Every category except _id 2.
	 */
	public Cursor fecthCategoryAllTimer() {
		Cursor mCursor = null;

		try {
			
			String selection = "(" + CategoryColumns._ID + "!="
					+ "2" + ")";
			mCursor = mSQLiteDatabase
					.query(DB_TABLE_CATEGORY,
							CategoryColumns.CATEGORY_QUERY_COLUMNS, selection,
							null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}
	/**
	 * Every category except _id 1.
	 */
	public Cursor fecthCategoryAllAlarm() {
		Cursor mCursor = null;

		try {
			String selection = "(" + CategoryColumns._ID + "!="
					+ "1" + ")";
			mCursor = mSQLiteDatabase
					.query(DB_TABLE_CATEGORY,
							CategoryColumns.CATEGORY_QUERY_COLUMNS, selection,
							null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}
	/**
	 * get no checked category
	 * @return Cursor
	 */
	public Cursor fecthCategoryNoChecked() {
		// Categories with ischecked 0, which covers every seeded row and every row from
		// insertCategoryData until it is changed.
		Cursor mCursor = null;

		try {
			String selection = "(" + CategoryColumns.ISCHECKED + "="
					+ "0" + ")";
			mCursor = mSQLiteDatabase
					.query(DB_TABLE_CATEGORY,
							CategoryColumns.CATEGORY_QUERY_COLUMNS, selection,
							null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * Categories with ischecked exactly 1; any other non-zero value matches neither this query nor
	 * fecthCategoryNoChecked.
	 */
	public Cursor fecthCategoryChecked() {
		Cursor mCursor = null;

		try {
			String selection = "(" + CategoryColumns.ISCHECKED + "="
					+ "1" + ")";
			mCursor = mSQLiteDatabase
					.query(DB_TABLE_CATEGORY,
							CategoryColumns.CATEGORY_QUERY_COLUMNS, selection,
							null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCursor;
	}

	/**
	 * insert timer log info
	 * 
	 * @param pTimerLogInfo
	 *            TimerLogInfo
	 * @return boolean
	 */
	public boolean insertTimerLogInfo(TimerLogInfo pTimerLogInfo) {

		// Both timestamps go through the shared formatter, so the stored text has the same layout
		// as the bounds the log queries build.
		final SimpleDateFormat formater = MyDataBaseAdapter
				.getDBTimestmpFormat();

		ContentValues newTimerValues = new ContentValues();
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.ICONURI,
				pTimerLogInfo.getIconUri());
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.TIMERID,
				pTimerLogInfo.getTimerID());

		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.TIMERLABEL,
				pTimerLogInfo.getTimerLable());

		// A null status leaves the column out of the row, so it is stored as NULL rather than an
		// ordinal; the end status below follows the same rule.
		if (null != pTimerLogInfo.getStartStatus()) {
			newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.STARTSTATUS,
					pTimerLogInfo.getStartStatus().ordinal());
		}

		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.STARTTIME,
				formater.format(pTimerLogInfo.getStartTimestamp()));

		if (null != pTimerLogInfo.getEndStatus()) {
			newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.ENDSTATUS,
					pTimerLogInfo.getEndStatus().ordinal());
		}

		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.ENDTIME,
				formater.format(pTimerLogInfo.getEndTimestamp()));

		newTimerValues.put(
				MyDataBaseAdapter.TimersLogColumns.PLANNEDDURATION,
				pTimerLogInfo.getPlannedDuration());
		newTimerValues.put(
				MyDataBaseAdapter.TimersLogColumns.SNOOZEDURATION,
				pTimerLogInfo.getSnoozeDuration());
		newTimerValues.put(
				MyDataBaseAdapter.TimersLogColumns.DISMISSDURATION,
				pTimerLogInfo.getDismissDuration());

		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.CATEGORY,
				pTimerLogInfo.getCategoryId());
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.LABELCOLOR,
				pTimerLogInfo.getLabelColor());
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.ICONURI,
				pTimerLogInfo.getIconUri());

		// other1 holds the paused time and other2 the stopwatch laps, the field that
		// getTimerLogInfoLap reads and updateLogLabelAndLap rewrites.
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.OTHER1,
				pTimerLogInfo.getPausedTime());
		newTimerValues.put(MyDataBaseAdapter.TimersLogColumns.OTHER2,
				pTimerLogInfo.getStopwatchLap());

		// SQLiteDatabase.insert returns -1 for a failed insert, and that makes the result false.
		return this.mSQLiteDatabase.insert(DB_TABLE_TIMER_LOG, null,
				newTimerValues) > 0;
	}

	/**
	 * delete log with particular id
	 * 
	 * @param rowId
	 *            int
	 * @return boolean
	 */
	public boolean deleteTimerLogInfo(int rowId) {
		// Deletes one log by id; the result is false when the id is absent.
		return this.mSQLiteDatabase.delete(DB_TABLE_TIMER_LOG,
				MyDataBaseAdapter.TimersLogColumns._ID + "=" + rowId, null) > 0;
	}

	/**
	 * delete all timer logs
	 * 
	 * @return boolean
	 */
	public boolean deleteAllTimerLogInfo() {
		// A null where clause deletes every row; the result is false when the log was already
		// empty.
		return this.mSQLiteDatabase.delete(DB_TABLE_TIMER_LOG, null, null) > 0;
	}

	/********************************* end timer log *******************************/

	/**
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat getDBTimestmpFormat() {
		// Returns the single shared instance, so a caller that changes its pattern or time zone
		// changes how every log is stored and queried.
		return DB_TIMESTAMP_Format;
	}

	/**
	 * get the number of task timers
	 * 
	 * @return the number of task timers, or -1 on error
	 */
	public int getTaskTimerCount() {
		// Returns 0 for an empty table and -1 when the query throws. The finally block closes the
		// cursor on both paths, including the early return.
		int iCount = 0;
		Cursor c = null;

		try {
			c = mSQLiteDatabase.rawQuery("select count(*) from TaskAlarmInfos",
					null);
			if ((c != null) && c.moveToFirst()) {
				iCount = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} 
        finally {
			if (c != null) {
				c.close();
			}
		}

		return iCount;
	}

	/**
	 * whether category exists or not
	 * 
	 * @param iPcategoryID
	 *            int
	 * @return boolean
	 */
	public boolean isCategoryIdExist(int iPcategoryID) {
		// The query runs before the try block, so its exceptions propagate; only the counting and
		// closing are guarded.
		Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE_CATEGORY,
				CategoryColumns.CATEGORY_QUERY_COLUMNS, CategoryColumns._ID
						+ "=" + iPcategoryID, null, null, null, null, null);

		boolean tag = false;
		try {
			int iCount = mCursor.getCount();
			if (iCount > 0) {
				tag = true;
			} else {
				tag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return tag;
	}

	/**
	 * Reopens through open(), which does nothing while the handle is still open.
	 */
	public void updateBackup() {
		open();
	}
	/**
	 * @return the number of alarms plus one, or -1 on error
	 */
	public int getAlarmCount() {
		// The result is one more than the number of alarm rows, so a database holding only the two
		// seeded alarms returns 3. It stays 0 if no row comes back and is -1 when the query
		// throws.
		int iCount = 0;
		Cursor c = null;

		try {
			
			c = mSQLiteDatabase.rawQuery("select count(*) from alarms",
					null);
			if ((c != null) && c.moveToFirst()) {
				iCount = c.getInt(0)+1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} 
       finally {
			if (c != null) {
				c.close();
			}
		}

		return iCount;
	}

	/**
	 * @description update table of alarms, AlarmInfos
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Used only by the full rebuild in onUpgrade; IF EXISTS keeps each drop from failing on a
		 * file that never had that table.
		 */
		private static final String DB_DROP_TABLE_ALARMS =
				"DROP TABLE IF EXISTS " + DB_TABLE_ALARMS + ";";

		private static final String DB_DROP_TABLE_ALARMINFO =
				"DROP TABLE IF EXISTS AlarmInfos;";

		private static final String DB_DROP_TABLE_TIMER_LOG =
				"DROP TABLE IF EXISTS TimerLog;";

		private static final String DB_DROP_TABLE_TASK_TIMER =
				"DROP TABLE IF EXISTS " + "TaskAlarmInfos" + ";";

		/**
		 * No CursorFactory is passed, so default cursors are used, and the version given is
		 * DB_VERSION from open().
		 */
		DatabaseHelper(Context pContext, String pDbName, int pDbVersion) {
			super(pContext, pDbName, null, pDbVersion);
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @description create database of alarms, AlarmInfos
		 */
		@Override
		public void onCreate(SQLiteDatabase pSQLiteDatabase) {
			// Runs once for a file with no tables. It creates the timer, log and task tables, then
			// the alarms table with two seeded rows, then Category with its twenty rows.
			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER);
			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_TIMER_LOG);
			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_TASK_TIMER);

			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_ALARMS);
			// The values map to the DB_INSERT_ALARM columns in order: hour 8, minutes 30,
			// daysofweek 31, alarmtime 0, enabled 0, vibrate 1, '' for message and alert, the WORK
			// category value, '' for icon and photo path, messagecolor -1 and snoozeduration -1.
			pSQLiteDatabase.execSQL(DB_INSERT_ALARM
					+ "(8, 30, 31, 0, 0, 1, '', '',"
					+ EnumManager.EnumCategory.WORK.getValue() + ","
					+ "'','',"
					+ "-1,"
					+ "-1"
					+ ");");
			// Second seed row: hour 9, minutes 0 (the literal 00 is the integer 0), daysofweek 96,
			// enabled 0, vibrate 1, the NAP category, and -1 for messagecolor and snoozeduration.
			pSQLiteDatabase.execSQL(DB_INSERT_ALARM
					+ "(9, 00, 96, 0, 0, 1, '', '',"
					+ EnumManager.EnumCategory.NAP.getValue() + ",'','',"
					+ "-1,"
					+ "-1" + ");");
			// Category is created last and filled at once, so ids 0 to 19 exist before the app
			// stores anything that refers to them.
			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
			InitializationTableCategory(pSQLiteDatabase);
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @description initial of Category
		 */
		private void InitializationTableCategory(SQLiteDatabase pSQLiteDatabase) {
			// Inserts explicit ids 0 to 19, all with ischecked 0. Running this against a table
			// that already holds these ids fails on the primary key.
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(0, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(1, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(2, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(3, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(4, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(5, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(6, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(7, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(8, 0, '', '', '');");
			pSQLiteDatabase.execSQL(DB_INSERT_CATEGORY + "(9, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(10, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(11, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(12, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(13, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(14, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(15, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(16, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(17, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(18, 0, '', '', '');");
			pSQLiteDatabase
					.execSQL(DB_INSERT_CATEGORY + "(19, 0, '', '', '');");
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @param pOldVersion
		 *            int
		 * @param pNewVersion
		 *            int
		 * @description database update
		 */
		@Override
		public void onUpgrade(SQLiteDatabase pSQLiteDatabase, int pOldVersion,
				int pNewVersion) {
			// A file older than 32 is rebuilt from scratch: its tables, including one named log,
			// are dropped and onCreate runs, so every stored timer, alarm and log is lost.
			if (pOldVersion < 32) {
				pSQLiteDatabase.execSQL("DROP TABLE IF EXISTS log;");
				pSQLiteDatabase.execSQL(DB_DROP_TABLE_ALARMINFO);
				pSQLiteDatabase.execSQL(DB_DROP_TABLE_ALARMS);
				pSQLiteDatabase.execSQL(DB_DROP_TABLE_TIMER_LOG);
				pSQLiteDatabase.execSQL(DB_DROP_TABLE_TASK_TIMER);
				onCreate(pSQLiteDatabase);
			} else if (pOldVersion <= 32) {
				// SQLiteOpenHelper calls onUpgrade only when the stored version is below
				// DB_VERSION, and the first branch takes everything below 32, so this branch runs
				// only for a stored version of 32.
				updateFor32(pSQLiteDatabase);
			}
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @description update for 32 from others
		 */
		public void updateFor32(SQLiteDatabase pSQLiteDatabase) {

			// Order matters here: Category is created and seeded first, then existing category ids
			// are remapped, then the new columns are added, and finally every timer's volume is
			// set to -1.
			pSQLiteDatabase.execSQL(DB_CREATE_TABLE_CATEGORY);
			InitializationTableCategory(pSQLiteDatabase);
			UpdateCategoryValueForDB32(pSQLiteDatabase);
			AddFieldsForDB32(pSQLiteDatabase);

			// reset the volume of all timers
			ContentValues dataValues = new ContentValues();
			// -1 is the same volume value that insertData checks when choosing which snooze count
			// to store.
			dataValues.put(TimersColumns.VOLUME, -1);
			// The null where clause applies the update to every AlarmInfos row.
			pSQLiteDatabase.update("AlarmInfos", dataValues, null, null);
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @description update fields
		 */
		private void AddFieldsForDB32(SQLiteDatabase pSQLiteDatabase) {
			// Each ALTER TABLE ADD fails if its column already exists, so this expects a
			// version-32 file without them. alarms gains twelve columns, and AlarmInfos and
			// TaskAlarmInfos gain nine each.
			pSQLiteDatabase.execSQL(DB_ADD_TM_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_TT_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_V_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_ER_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_SC_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RD_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RS_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RIPC_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RTS_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RF_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_RL_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_SD_ALARM);
			// Back-fills -1 into the snoozeduration column just added to alarms, before moving on
			// to the timer tables.
			pSQLiteDatabase.execSQL(DB_INSERT_SD_ALARM);
			pSQLiteDatabase.execSQL(DB_ADD_ER_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RD_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RS_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RIPC_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RTS_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RF_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_RL_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_SD_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_TT_TIMER);
			// Applies the same -1 back-fill to AlarmInfos once its snoozeduration column exists.
			pSQLiteDatabase.execSQL(DB_INSERT_SD_TIMER);
			pSQLiteDatabase.execSQL(DB_ADD_ER_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RD_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RS_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RIPC_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RTS_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RF_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_RL_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_SD_TASK);
			pSQLiteDatabase.execSQL(DB_ADD_TT_TASK);
		}

		/**
		 * @param pSQLiteDatabase
		 *            SQLiteDatabase
		 * @description update category value for 32
		 */
		private void UpdateCategoryValueForDB32(SQLiteDatabase pSQLiteDatabase) {
			// Remaps old category ids in steps, each seeing the previous step's result: 2 is
			// parked at 999, every positive id gains 2, ids below 1 gain 1, and the parked value,
			// now 1001, becomes 4. Traced through, old 0 becomes 1, old 1 becomes 3, old 2 becomes
			// 4 and old 5 becomes 7.
			pSQLiteDatabase
					.execSQL("UPDATE AlarmInfos SET category=999 WHERE category=2");
			// Runs after the parking step, so 999 also gains 2 and becomes 1001, the value the
			// fourth step looks for.
			pSQLiteDatabase
					.execSQL("UPDATE AlarmInfos SET category=category+2 WHERE category>0");
			// Here -1 becomes 0 and 0 becomes 1; values already shifted are at least 3 and are not
			// affected.
			pSQLiteDatabase
					.execSQL("UPDATE AlarmInfos SET category=category+1 WHERE category<1");
			pSQLiteDatabase
					.execSQL("UPDATE AlarmInfos SET category=4 WHERE category=1001");
			pSQLiteDatabase
					.execSQL("UPDATE alarms SET category=999 WHERE category=2");
			pSQLiteDatabase
					.execSQL("UPDATE alarms SET category=category+2 WHERE category>0");
			pSQLiteDatabase
					.execSQL("UPDATE alarms SET category=category+1 WHERE category<1");
			pSQLiteDatabase
					.execSQL("UPDATE alarms SET category=4 WHERE category=1001");
			// alarms, TimerLog and TaskAlarmInfos take a fifth step that AlarmInfos does not:
			// after the shift, 19 becomes 2. An old 17 therefore ends at 2 in those three tables
			// but at 19 in AlarmInfos.
			pSQLiteDatabase
					.execSQL("UPDATE alarms SET category=2 WHERE category=19");
			pSQLiteDatabase
					.execSQL("UPDATE TimerLog SET category=999 WHERE category=2");
			pSQLiteDatabase
					.execSQL("UPDATE TimerLog SET category=category+2 WHERE category>0");
			pSQLiteDatabase
					.execSQL("UPDATE TimerLog SET category=category+1 WHERE category<1");
			pSQLiteDatabase
					.execSQL("UPDATE TimerLog SET category=4 WHERE category=1001");
			pSQLiteDatabase
					.execSQL("UPDATE TimerLog SET category=2 WHERE category=19");
			pSQLiteDatabase
					.execSQL("UPDATE TaskAlarmInfos SET category=999 WHERE category=2");
			pSQLiteDatabase
					.execSQL("UPDATE TaskAlarmInfos SET category=category+2 WHERE category>0");
			pSQLiteDatabase
					.execSQL("UPDATE TaskAlarmInfos SET category=category+1 WHERE category<1");
			pSQLiteDatabase
					.execSQL("UPDATE TaskAlarmInfos SET category=4 WHERE category=1001");
			pSQLiteDatabase
					.execSQL("UPDATE TaskAlarmInfos SET category=2 WHERE category=19");
		}
	}
}
