/*
 * Holds one logged alarm event: the alarm id, its status, one date and a sequence number. The
 * three constructors differ only in whether that date arrives as epoch milliseconds or as a Date,
 * and each keeps just these four values.
 */
package app.alarm;

import java.util.Date;

import app.timer.AlarmStatus;

public final class AlarmLog {
    public final int alarmId;
    public AlarmStatus alarmStatus;
    public Date date;
    public int sequence;

    public AlarmLog(int alarmId, AlarmStatus alarmStatus, long startMillis, long endMillis, int sequence, String category) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.sequence = sequence;
        // Date(long) counts milliseconds since the epoch, so a value in seconds must be multiplied
        // by 1000 first.
        this.date = new Date(startMillis);
        new Date(endMillis);
    }

    public AlarmLog(int alarmId, AlarmStatus alarmStatus, Date startDate, Date endDate, int sequence, String category) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.date = startDate;
        this.sequence = sequence;
    }

    public AlarmLog(int alarmId, AlarmStatus alarmStatus, Date date, int sequence, String category) {
        this.alarmId = alarmId;
        this.alarmStatus = alarmStatus;
        this.date = date;
        this.sequence = sequence;
    }
}
