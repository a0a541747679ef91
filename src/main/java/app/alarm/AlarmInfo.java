/*
 * Holds one alarm record as a flat set of public, mutable fields: its identity and category,
 * display settings, time counters, repeat progress, trigger links and ring options. An instance is
 * built empty, from explicit values, as a copy of another, or by reading one database row through
 * loadFromCursor. That method picks between two fixed column layouts and attaches the application
 * object so the category can be looked up by id. Callers read and write the fields directly, and
 * nothing here checks them beyond defaulting a negative volume.
 */
package app.alarm;

import android.content.Context;
import android.database.Cursor;

import app.timer.AlarmStatus;

import com.telmelio.timers4meplus.Timers4MePlus;

public final class AlarmInfo {
    /**
     * Application object taken from the Context in loadFromCursor and shared by copies; the
     * value-list constructor leaves it null.
     */
    public Timers4MePlus app;
    public int alarmId;
    /**
     * Resolved through the application from the category id in column 1, not read from the row
     * itself.
     */
    public Category category;
    public int position;
    public String iconUri;
    public int labelColor;
    public String message;
    public int totalTime;
    public int remainTime;
    public String ringtoneUri;
    public boolean isVibrate;
    public AlarmStatus alarmStatus;
    public long startTime;
    public long lastUsedTime;
    public long predictEndTime;
    public long planedEndTime;
    /**
     * repeatTimes and currentBound both start at 1 in the value-list constructor.
     */
    public int repeatTimes;
    public int currentBound;
    public String photoRealPath;
    public String timerDescription;
    public int taskTimer;
    public int triggerMode;
    public int triggerTimerId;
    public int parentId;
    public int sortTask;
    public int volume;
    public int snoozeCount;
    public long earlyRing;
    public int ringDuration;
    public long snoozeDuration;
    public boolean ringInSilent;
    public boolean ringInPhoneCall;
    public boolean readLabelInRing;
    public boolean ringFadeIn;
    public boolean ringLed;
    public boolean target;


    /**
     * Leaves every field at the Java defaults: zero, false or null.
     */
    public AlarmInfo() {
    }

    /**
     * Reads with the shorter layout (flag false), so taskTimer is filled while parentId and
     * sortTask stay 0.
     */
    public AlarmInfo(Context context, Cursor cursor) {
        loadFromCursor(context, cursor, false);
    }

    /**
     * Sets only the listed values plus fixed defaults: labelColor -1, repeatTimes and currentBound
     * 1, end times and trigger fields 0, and icon, photo path and description null. alarmId, app,
     * startTime, taskTimer and all ring options keep their Java defaults.
     */
    public AlarmInfo(Category category, int position, String message, int totalTime, int remainTime, String ringtoneUri, boolean isVibrate, AlarmStatus alarmStatus, long lastUsedTime, int volume) {
        this.category = category;
        this.position = position;
        this.labelColor = -1;
        this.iconUri = null;
        this.message = message;
        this.totalTime = totalTime;
        this.remainTime = remainTime;
        this.ringtoneUri = ringtoneUri;
        this.isVibrate = isVibrate;
        this.alarmStatus = alarmStatus;
        this.lastUsedTime = lastUsedTime;
        this.predictEndTime = 0L;
        this.planedEndTime = 0L;
        this.repeatTimes = 1;
        this.currentBound = 1;
        this.photoRealPath = null;
        this.timerDescription = null;
        this.triggerMode = 0;
        this.triggerTimerId = 0;
        this.volume = volume;
    }

    /**
     * Copies every field one by one, so object fields such as app, category and alarmStatus end up
     * shared with the source rather than duplicated. A null source returns at once and leaves the
     * same all-default object as the no-argument constructor.
     */
    public AlarmInfo(AlarmInfo alarmInfo) {
        if (alarmInfo == null) {
            return;
        }
        this.app = alarmInfo.app;
        this.alarmId = alarmInfo.alarmId;
        this.category = alarmInfo.category;
        this.position = alarmInfo.position;
        this.iconUri = alarmInfo.iconUri;
        this.labelColor = alarmInfo.labelColor;
        this.message = alarmInfo.message;
        this.totalTime = alarmInfo.totalTime;
        this.remainTime = alarmInfo.remainTime;
        this.ringtoneUri = alarmInfo.ringtoneUri;
        this.isVibrate = alarmInfo.isVibrate;
        this.alarmStatus = alarmInfo.alarmStatus;
        this.startTime = alarmInfo.startTime;
        this.lastUsedTime = alarmInfo.lastUsedTime;
        this.predictEndTime = alarmInfo.predictEndTime;
        this.planedEndTime = alarmInfo.planedEndTime;
        this.repeatTimes = alarmInfo.repeatTimes;
        this.currentBound = alarmInfo.currentBound;
        this.photoRealPath = alarmInfo.photoRealPath;
        this.timerDescription = alarmInfo.timerDescription;
        this.taskTimer = alarmInfo.taskTimer;
        this.triggerMode = alarmInfo.triggerMode;
        this.triggerTimerId = alarmInfo.triggerTimerId;
        this.parentId = alarmInfo.parentId;
        this.sortTask = alarmInfo.sortTask;
        this.volume = alarmInfo.volume;
        this.snoozeCount = alarmInfo.snoozeCount;
        this.earlyRing = alarmInfo.earlyRing;
        this.ringDuration = alarmInfo.ringDuration;
        this.snoozeDuration = alarmInfo.snoozeDuration;
        this.ringInSilent = alarmInfo.ringInSilent;
        this.ringInPhoneCall = alarmInfo.ringInPhoneCall;
        this.readLabelInRing = alarmInfo.readLabelInRing;
        this.ringFadeIn = alarmInfo.ringFadeIn;
        this.ringLed = alarmInfo.ringLed;
        this.target = alarmInfo.target;
    }

    /**
     * Fills this object from the cursor's current row by fixed column index, so the query's column
     * order must match. Columns 0 to 14, 16 to 21, 23 and 24 mean the same in both layouts, and
     * flag selects where the rest sit. With flag true, parentId and sortTask come from 25 and 26
     * and the ring options from 29 to 37. With flag false, taskTimer comes from 25 and the same
     * ring options sit three columns lower, at 26 to 34. Fields that a layout does not read keep
     * their previous values.
     */
    public final void loadFromCursor(Context context, Cursor cursor, boolean flag) {
        // getApplicationContext must return the Application subclass named in this cast, or the
        // cast throws ClassCastException.
        this.app = (Timers4MePlus) context.getApplicationContext();
        this.alarmId = cursor.getInt(0);
        this.category = this.app.loadTimer(cursor.getInt(1));
        this.position = cursor.getInt(2);
        this.labelColor = cursor.getInt(4);
        this.iconUri = cursor.getString(3);
        this.message = cursor.getString(5);
        this.totalTime = cursor.getInt(6);
        this.remainTime = cursor.getInt(7);
        this.ringtoneUri = cursor.getString(8);
        // True only for the exact string "1"; values such as "true" or "01" read as false.
        this.isVibrate = cursor.getString(9).equals("1");
        this.alarmStatus = AlarmStatus.getAlarmStatusByValue(cursor.getInt(10));
        this.startTime = cursor.getLong(11);
        this.lastUsedTime = cursor.getLong(12);
        this.predictEndTime = cursor.getLong(13);
        this.planedEndTime = cursor.getLong(14);
        this.repeatTimes = cursor.getInt(16);
        this.currentBound = cursor.getInt(17);
        this.photoRealPath = cursor.getString(23);
        this.timerDescription = cursor.getString(24);
        this.triggerMode = cursor.getInt(18);
        this.triggerTimerId = cursor.getInt(19);
        this.volume = cursor.getInt(20);
        // A negative stored volume becomes 100, so -1 loads as 100 while 0 stays 0.
        if (this.volume < 0) this.volume = 100;
        this.snoozeCount = cursor.getInt(21);
        if (flag) {
            this.parentId = cursor.getInt(25);
            this.sortTask = cursor.getInt(26);
            // Integer flags count as true only when positive: 1 or 2 gives true, while 0 or -1
            // gives false.
            this.target = cursor.getInt(37) > 0;
            this.earlyRing = cursor.getLong(31);
            this.ringDuration = cursor.getInt(29);
            this.snoozeDuration = cursor.getLong(30);
            this.ringInSilent = cursor.getInt(32) > 0;
            this.ringInPhoneCall = cursor.getInt(33) > 0;
            this.readLabelInRing = cursor.getInt(34) > 0;
            this.ringFadeIn = cursor.getInt(35) > 0;
            this.ringLed = cursor.getInt(36) > 0;
        } else {
            this.taskTimer = cursor.getInt(25);
            this.target = cursor.getInt(34) > 0;
            this.earlyRing = cursor.getLong(28);
            this.ringDuration = cursor.getInt(26);
            this.snoozeDuration = cursor.getLong(27);
            this.ringInSilent = cursor.getInt(29) > 0;
            this.ringInPhoneCall = cursor.getInt(30) > 0;
            this.readLabelInRing = cursor.getInt(31) > 0;
            this.ringFadeIn = cursor.getInt(32) > 0;
            this.ringLed = cursor.getInt(33) > 0;
        }
    }

    /**
     * Prints every field, and app and category appear through their own toString output.
     */
    @Override
    public final String toString() {
        return "AlarmInfo{timers4MePlus=" + this.app + ", id=" + this.alarmId + ", category=" + this.category + ", position=" + this.position + ", iconUri='" + this.iconUri + "', labelColor=" + this.labelColor + ", msg='" + this.message + "', totalTime=" + this.totalTime + ", remainTime=" + this.remainTime + ", ringtoneUri='" + this.ringtoneUri + "', isVibrate=" + this.isVibrate + ", alarmStatus=" + this.alarmStatus + ", startTime=" + this.startTime + ", lastUsedTime=" + this.lastUsedTime + ", predictEndTime=" + this.predictEndTime + ", planedEndTime=" + this.planedEndTime + ", repeatTimes=" + this.repeatTimes + ", currentBound=" + this.currentBound + ", photoRealPath='" + this.photoRealPath + "', timerDescriptionString='" + this.timerDescription + "', taskTimer=" + this.taskTimer + ", triggerMode=" + this.triggerMode + ", triggerTimerId=" + this.triggerTimerId + ", parentId=" + this.parentId + ", sortTask=" + this.sortTask + ", volume=" + this.volume + ", snoozeCount=" + this.snoozeCount + ", earlyRing=" + this.earlyRing + ", ringDuration=" + this.ringDuration + ", snoozeDuration=" + this.snoozeDuration + ", ringInSilent=" + this.ringInSilent + ", ringInPhoneCall=" + this.ringInPhoneCall + ", readLableInRing=" + this.readLabelInRing + ", ringFadeIn=" + this.ringFadeIn + ", ringLed=" + this.ringLed + ", target=" + this.target + "}";
    }
}
