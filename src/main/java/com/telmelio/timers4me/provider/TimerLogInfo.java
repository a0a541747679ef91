/*
 * Holds one timer-log record: the timer and category it came from, its label, colour and icon,
 * start and end statuses and times, and its planned, snooze and dismiss durations. Instances come
 * from the value constructors or from a database cursor whose columns follow a fixed order.
 * TimerLogAdapter reads them through the getters to build each list row.
 */
package com.telmelio.timers4me.provider;

import android.database.Cursor;

import com.telmelio.timers4me.publicfunction.EnumManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerLogInfo {
	private int id;
	private int categoryId;
	private int labelColor;
	private String iconUri;
	private int timerID;
	private String timerLabel;
	/**
	 * Read from a cursor, both statuses are mapped from stored integers with
	 * AlarmStatus.getAlarmStatusByValue.
	 */
	private EnumManager.AlarmStatus startStatus;
	/**
	 * Null after the empty constructor or when the stored text fails to parse; TimerLogAdapter
	 * calls getTime on both timestamps without a check.
	 */
	private Date startTimestamp;
	private EnumManager.AlarmStatus endStatus;
	private Date endTimestamp;
	/**
	 * Treated as seconds by TimerLogAdapter, which subtracts planned and snooze durations from the
	 * elapsed seconds to get the paused time.
	 */
	private int plannedDuration;
	private int snoozeDuration;
	private int dismissDuration;
	/**
	 * Not filled by any constructor; only setStopwatchLap sets it.
	 */
	private String stopwatchLap;
	private int pausedTime;

	/**
	 * Leaves every field at its default, so timestamps, statuses and strings are null until set.
	 */
	public TimerLogInfo() {

	}

	/**
	 * Same as the next constructor but without an id, so id stays 0.
	 */
	public TimerLogInfo(String iconUri, int timerID, int categoryId, int labelColor, String timerLable, EnumManager.AlarmStatus startStatus,
						Date startTimestamp, EnumManager.AlarmStatus endStatus, Date endTimestamp, int plannedDuration, int snoozeDuration, int dismissDuration) {
		super();
		setIconUri(iconUri);
		setTimerID(timerID);
		setCategoryId(categoryId);
		setLabelColor(labelColor);
		setTimerLabel(timerLable);
		setStartStatus(startStatus);
		setStartTimestamp(startTimestamp);
		setEndStatus(endStatus);
		setEndTimestamp(endTimestamp);
		setPlannedDuration(plannedDuration);
		setSnoozeDuration(snoozeDuration);
		setDismissDuration(dismissDuration);
		this.pausedTime = pausedTime;
	}

	public TimerLogInfo(int id, String iconUri, int timerID, int categoryId,  int labelColor, String timerLable, EnumManager.AlarmStatus startStatus,
						Date startTimestamp, EnumManager.AlarmStatus endStatus, Date endTimestamp, int plannedDuration, int snoozeDuration, int dismissDuration) {
		super();
		setId(id);
		setIconUri(iconUri);
		setTimerID(timerID);
		setCategoryId(categoryId);
		setLabelColor(labelColor);
		setTimerLabel(timerLable);
		setStartStatus(startStatus);
		setStartTimestamp(startTimestamp);
		setEndStatus(endStatus);
		setEndTimestamp(endTimestamp);
		setPlannedDuration(plannedDuration);
		setSnoozeDuration(snoozeDuration);
		setDismissDuration(dismissDuration);
		this.pausedTime = pausedTime;
	}

	/**
	 * Column order follows the log query: 0 id, 1 icon, 2 timer id, 3 category, 4 label, 5 color,
	 * 6 start status, 7 start time, 8 end status, 9 end time, 10 to 12 durations.
	 */
	public TimerLogInfo(Cursor timerLogCursor) {
		extractCursor(timerLogCursor);
	}

	/**
	 * Reads by column index, not name, so the query must return columns in the order given above.
	 * Label is column 4 and colour column 5, even though they are set in the other order.
	 */
	private void extractCursor(Cursor timerLogCursor) {
		setId(timerLogCursor.getInt(0));
		setIconUri(timerLogCursor.getString(1));
		setTimerID(timerLogCursor.getInt(2));
		setCategoryId(timerLogCursor.getInt(3));
		setLabelColor(timerLogCursor.getInt(5));
		setTimerLabel(timerLogCursor.getString(4));
		setStartStatus(EnumManager.AlarmStatus.getAlarmStatusByValue(timerLogCursor.getInt(6)));
		setEndStatus(EnumManager.AlarmStatus.getAlarmStatusByValue(timerLogCursor.getInt(8)));
		// Columns 7 and 9 hold the start and end times as text in the database's timestamp format.
		try {
			// The shared format comes from MyDataBaseAdapter, so the stored text must match its
			// pattern. A parse failure prints the stack trace and leaves that timestamp and the
			// later one unset. The durations below are still read, because they come after the try
			// block.
			SimpleDateFormat format = MyDataBaseAdapter.getDBTimestmpFormat();
			setStartTimestamp(format.parse(timerLogCursor.getString(7)));
			setEndTimestamp(format.parse(timerLogCursor.getString(9)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setPlannedDuration(timerLogCursor.getInt(10));
		setSnoozeDuration(timerLogCursor.getInt(11));
		setDismissDuration(timerLogCursor.getInt(12));
		this.pausedTime = pausedTime;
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

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setTimerID(int timerID) {
		this.timerID = timerID;
	}

	public int getTimerID() {
		return timerID;
	}

	public void setTimerLabel(String timerLabel) {
		this.timerLabel = timerLabel;
	}

	public String getTimerLable() {
		return timerLabel;
	}

	public void setStartStatus(EnumManager.AlarmStatus startStatus) {
		this.startStatus = startStatus;
	}

	public EnumManager.AlarmStatus getStartStatus() {
		return startStatus;
	}

	public void setStartTimestamp(Date startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Date getStartTimestamp() {
		return startTimestamp;
	}

	public void setEndStatus(EnumManager.AlarmStatus endStatus) {
		this.endStatus = endStatus;
	}

	public EnumManager.AlarmStatus getEndStatus() {
		return endStatus;
	}

	public void setEndTimestamp(Date endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public Date getEndTimestamp() {
		return endTimestamp;
	}

	public void setPlannedDuration(int plannedDuration) {
		this.plannedDuration = plannedDuration;
	}

	public int getPlannedDuration() {
		return plannedDuration;
	}

	public void setSnoozeDuration(int snoozeDuration) {
		this.snoozeDuration = snoozeDuration;
	}

	public int getSnoozeDuration() {
		return snoozeDuration;
	}

	public void setDismissDuration(int dismissDuration) {
		this.dismissDuration = dismissDuration;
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
}
