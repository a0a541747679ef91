/*
 * Drives the app's database the way the screens do. It writes a timer, reads it back through a
 * cursor, changes its status and logs a run. Separately it runs the schema upgrade from version 32
 * on a bare in-memory database. Rows are rebuilt into AlarmInfo, so the cursor constructor is
 * tested as well.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.timer.AlarmStatus;

import com.telmelio.timers4meplus.Timers4MePlus;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer as the program drives it: a timer row and a timer-log row. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {

    @Test
    public void timerRowAndLogRow() {
        Timers4MePlus application = (Timers4MePlus) RuntimeEnvironment.getApplication();
        AlarmDatabase database = application.database;
        AlarmInfo timer = new AlarmInfo(application.loadTimer(app.timer.Category.COOK.getValue()), 0, "Tea", 180, 180,
                null, true, AlarmStatus.STOP, 0L, 80);
        // insertAlarm returns a long row id; the cast to int matches what queryAlarm takes.
        int id = (int) database.insertAlarm(timer);

        Cursor cursor = database.queryAlarm(id);
        assertTrue(cursor.moveToFirst());
        AlarmInfo read = new AlarmInfo(application, cursor);
        // Each cursor is closed before the next query on the same database.
        cursor.close();
        assertEquals("Tea", read.message);
        assertEquals(180, read.totalTime);
        assertEquals(AlarmStatus.STOP, read.alarmStatus);
        assertEquals(app.timer.Category.COOK.getValue(), read.category.id);

        read.alarmStatus = AlarmStatus.ACTIVE;
        read.lastUsedTime = System.currentTimeMillis();
        // 180000 ms is the 180 the timer was created with, counted in seconds, so the planned end
        // lies three minutes after the start.
        read.planedEndTime = read.lastUsedTime + 180000L;
        database.updateAlarmStatus(read);
        cursor = database.queryAlarm(id);
        cursor.moveToFirst();
        assertEquals(AlarmStatus.ACTIVE, new AlarmInfo(application, cursor).alarmStatus);
        cursor.close();

        Date end = new Date();
        // The logged run starts 180000 ms before end, which matches the three-minute timer.
        TimerLogInfo log = new TimerLogInfo(0, null, id, read.category.id, read.labelColor, "Tea",
                AlarmStatus.ACTIVE, new Date(end.getTime() - 180000L), AlarmStatus.STOP, end, 180, 0, 5);
        database.insertTimerLog(log);
        // The query window reaches 86400000 ms, one day, on each side of end, so the row just
        // written falls inside it.
        Cursor logs = database.queryTimerLogs(new Date(end.getTime() - 86400000L), new Date(end.getTime() + 86400000L), 0);
        assertEquals(1, logs.getCount());
        logs.moveToFirst();
        assertEquals("Tea", logs.getString(logs.getColumnIndexOrThrow("timerlabel")));
        logs.close();
    }

    @Test
    public void upgradeFromVersion32KeepsTheAlarmsAndAddsTheDateColumns() {
        // A null path gives an in-memory database, so the upgrade runs without touching any file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // These tables carry only a few columns; the upgrade has to add the rest itself.
        db.execSQL("CREATE TABLE AlarmInfos(_id INTEGER PRIMARY KEY, category INTEGER, volume INTEGER)");
        db.execSQL("CREATE TABLE TaskAlarmInfos(_id INTEGER PRIMARY KEY, category INTEGER)");
        db.execSQL("CREATE TABLE TimerLog(_id INTEGER PRIMARY KEY, category INTEGER)");
        db.execSQL("CREATE TABLE alarms(_id INTEGER PRIMARY KEY, hour INTEGER, minutes INTEGER, category INTEGER)");
        db.execSQL("INSERT INTO alarms(hour, minutes, category) VALUES (7, 30, 1)");

        // onUpgrade is called directly with the old and the new version, so no open-helper flow
        // and no database file are involved.
        new AlarmDatabaseHelper(RuntimeEnvironment.getApplication(), null, null, 34).onUpgrade(db, 32, 34);

        // The query names year, month, day and repeattime, so it fails unless the upgrade added
        // those columns; the count of 1 and the hour of 7 show that the 7:30 alarm survived.
        Cursor alarms = db.rawQuery("SELECT hour, year, month, day, repeattime FROM alarms", null);
        assertEquals(1, alarms.getCount());
        assertTrue(alarms.moveToFirst());
        assertEquals(7, alarms.getInt(0));
        alarms.close();
        db.close();
    }
}
