/*
 * Holds one log entry: category, icon path, label and its colour, start and end statuses and
 * times, and planned, snooze and dismiss durations. An entry is filled either from the current row
 * of a database cursor, read by fixed column index, or through one of the field-by-field
 * constructors, with or without an id and timestamps. Setters assign without any checks, and
 * getters return the stored references, so a returned Date is the same object the entry holds.
 * toString lists every field for logging.
 */
package com.telmelio.timers4meplus.provider;

import android.database.Cursor;

import com.telmelio.timers4meplus.publicfunction.EnumManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerLogInfo {

    private int id;
    private int categoryId;
    /**
     * TimerLogAdapter treats -1 as no custom colour and any other value as an ARGB colour for the
     * label.
     */
    private int labelColor;
    private String iconUri;
    /**
     * TimerLogAdapter treats -2, together with category 19, as a lap entry.
     */
    private int timerID;
    private String timerLabel;
    private EnumManager.AlarmStatus startStatus;
    private Date startTimestamp;
    private EnumManager.AlarmStatus endStatus;
    private Date endTimestamp;
    /**
     * Compared against elapsed seconds for normal entries, but read as hundredths of a second for
     * lap entries.
     */
    private int plannedDuration;
    /**
     * May be negative; TimerLogAdapter prints a negative value with a minus sign. Lap entries keep
     * their lap number here.
     */
    private int snoozeDuration;
    private int dismissDuration;
    /**
     * Not changed by any constructor or by extractCursor; only setPausedTime gives it a value
     * other than 0.
     */
    private int pausedTime;
    /**
     * Stays null unless setStopwatchLap is called.
     */
    private String stopwatchLap;

    /**
     * Every field keeps its default of 0 or null until a setter is called.
     */
    public TimerLogInfo() {

    }

    /**
     * The cursor must already be positioned on a row, since extractCursor reads the current row
     * directly.
     */
    public TimerLogInfo(Cursor c) {
        extractCursor(c);
    }

    /**
     * No id is passed, so id stays 0.
     */
    public TimerLogInfo(String iconUri, int timerId, int categoryId, int labelColor,
                        String timerLabel, EnumManager.AlarmStatus startStatus, Date startTs,
                        EnumManager.AlarmStatus finishStatus, Date endTs, int plannedDuration, int snoozeDuration,
                        int dismiss) {
        setIconUri(iconUri);
        setTimerID(timerId);
        setCategoryId(categoryId);
        setLabelColor(labelColor);
        setTimerLabel(timerLabel);
        setStartStatus(startStatus);
        setStartTimestamp(startTs);
        setEndStatus(finishStatus);
        setEndTimestamp(endTs);
        setPlannedDuration(plannedDuration);
        setSnoozeDuration(snoozeDuration);
        setDismissDuration(dismiss);
        pausedTime = pausedTime;
    }

    public TimerLogInfo(int id, String iconUri, int timerId, int categoryId, int labelColor,
                        String timerLabel, EnumManager.AlarmStatus startStatus, Date startTs,
                        EnumManager.AlarmStatus finishStatus, Date endTs, int plannedDuration, int snoozeDuration,
                        int dismiss) {
        setId(id);
        setIconUri(iconUri);
        setTimerID(timerId);
        setCategoryId(categoryId);
        setLabelColor(labelColor);
        setTimerLabel(timerLabel);
        setStartStatus(startStatus);
        setStartTimestamp(startTs);
        setEndStatus(finishStatus);
        setEndTimestamp(endTs);
        setPlannedDuration(plannedDuration);
        setSnoozeDuration(snoozeDuration);
        setDismissDuration(dismiss);
        pausedTime = pausedTime;
    }

    /**
     * Variant without timestamps, so both stay null. TimerLogAdapter subtracts them when binding a
     * row, so they must be set with the setters before the entry is displayed.
     */
    public TimerLogInfo(int id, String iconUri, int timerId, int categoryId, int labelColor,
                        String timerLabel, EnumManager.AlarmStatus startStatus, EnumManager.AlarmStatus finishStatus,
                        int plannedDuration, int snoozeDuration, int dismiss) {
        setId(id);
        setIconUri(iconUri);
        setTimerID(timerId);
        setCategoryId(categoryId);
        setLabelColor(labelColor);
        setTimerLabel(timerLabel);
        setStartStatus(startStatus);
        setEndStatus(finishStatus);
        setPlannedDuration(plannedDuration);
        setSnoozeDuration(snoozeDuration);
        setDismissDuration(dismiss);
        pausedTime = pausedTime;
    }

    /**
     * Column order: 0 id, 1 icon, 2 timer id, 3 category, 4 label, 5 label colour, 6 start status,
     * 7 start time, 8 end status, 9 end time, 10 planned, 11 snooze, 12 dismiss, so the query must
     * keep this exact order.
     */
    private void extractCursor(Cursor c) {
        setId(c.getInt(0));
        setIconUri(c.getString(1));
        setTimerID(c.getInt(2));
        setCategoryId(c.getInt(3));
        setLabelColor(c.getInt(5));
        setTimerLabel(c.getString(4));
        setStartStatus(EnumManager.AlarmStatus.getAlarmStatusByValue(c.getInt(6)));
        setEndStatus(EnumManager.AlarmStatus.getAlarmStatusByValue(c.getInt(8)));
        // Columns 7 and 9 hold the start and end times as text in the database's timestamp format.
        try {
            SimpleDateFormat format = MyDataBaseAdapter.getDBTimestmpFormat();
            // On a parse failure the trace is printed and the entry keeps any timestamp already
            // set. For example, a good start with a bad end leaves only the start set, and the end
            // stays null on a fresh object.
            setStartTimestamp(format.parse(c.getString(7)));
            setEndTimestamp(format.parse(c.getString(9)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setPlannedDuration(c.getInt(10));
        setSnoozeDuration(c.getInt(11));
        setDismissDuration(c.getInt(12));
        pausedTime = pausedTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setIconUri(String uri) {
        iconUri = uri;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setTimerID(int id) {
        timerID = id;
    }

    public int getTimerID() {
        return timerID;
    }

    public void setTimerLabel(String label) {
        timerLabel = label;
    }

    /**
     * Getter for timerLabel; callers such as TimerLogAdapter use this spelling.
     */
    public String getTimerLable() {
        return timerLabel;
    }

    public void setStartStatus(EnumManager.AlarmStatus status) {
        this.startStatus = status;
    }

    public EnumManager.AlarmStatus getStartStatus() {
        return startStatus;
    }

    public void setStartTimestamp(Date ts) {
        startTimestamp = ts;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public void setEndStatus(EnumManager.AlarmStatus status) {
        this.endStatus = status;
    }

    public EnumManager.AlarmStatus getEndStatus() {
        return endStatus;
    }

    public void setEndTimestamp(Date ts) {
        endTimestamp = ts;
    }

    public Date getEndTimestamp() {
        return endTimestamp;
    }

    public void setPlannedDuration(int duration) {
        plannedDuration = duration;
    }

    public int getPlannedDuration() {
        return plannedDuration;
    }

    public void setSnoozeDuration(int duration) {
        snoozeDuration = duration;
    }

    public int getSnoozeDuration() {
        return snoozeDuration;
    }

    public void setDismissDuration(int duration) {
        dismissDuration = duration;
    }

    public int getDismissDuration() {
        return dismissDuration;
    }

    public int getPausedTime() {
        return pausedTime;
    }

    public void setPausedTime(int pausedTime) {
        this.pausedTime = pausedTime;
    }

    public String getStopwatchLap() {
        return stopwatchLap;
    }

    public void setStopwatchLap(String stopwatchLap) {
        this.stopwatchLap = stopwatchLap;
    }

    @Override
    public String toString() {
        // Prints the timestamps with Date.toString and quotes the string fields, showing null for
        // unset ones.
        return "TimerLogInfo{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", labelColor=" + labelColor +
                ", iconUri='" + iconUri + '\'' +
                ", timerID=" + timerID +
                ", timerLabel='" + timerLabel + '\'' +
                ", startStatus=" + startStatus +
                ", startTimestamp=" + startTimestamp +
                ", endStatus=" + endStatus +
                ", endTimestamp=" + endTimestamp +
                ", plannedDuration=" + plannedDuration +
                ", snoozeDuration=" + snoozeDuration +
                ", dismissDuration=" + dismissDuration +
                ", pausedTime=" + pausedTime +
                ", stopwatchLap='" + stopwatchLap + '\'' +
                '}';
    }
}
