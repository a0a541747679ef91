/*
 * Carries one log record of a finished alarm, timer or stopwatch lap as public mutable fields;
 * AlarmList.toTimerRecord produces one for the database and TimerLogAdapter reads the fields when
 * drawing a row.
 */
package app.alarm;

import app.timer.AlarmStatus;

import java.util.Date;

public final class TimerLogInfo {
	public int id;
	public int categoryId;
	public int labelColor;
	public String iconUri; // custom icon URL
	/**
	 * -2 marks a stopwatch lap for the log adapter.
	 */
	public int timerId;
	public String timerLabel;
	public AlarmStatus startStatus;
	public Date startTimestamp;
	public AlarmStatus endStatus;
	public Date endTimestamp;
	/**
	 * Seconds for alarms and timers; hundredths of a second on lap rows.
	 */
	public int plannedDuration;  // alarm/timer planned duration
	/**
	 * Seconds of snooze for alarms and timers; the lap number on lap rows.
	 */
	public int snoozeDuration;  // snooze value
    public int dismissDuration; // handle time value
	public int pausedTime;
	public String stopwatchLap; // stopwatch lap information

	/**
	 * stopwatchLap is not assigned by this constructor and stays null.
	 */
	public TimerLogInfo(int id, String iconUri, int timerId, int categoryId, int labelColor, String timerLabel, AlarmStatus startStatus, Date startTimestamp, AlarmStatus endStatus, Date endTimestamp, int plannedDuration, int snoozeDuration, int dismissDuration) {
		this.id = id;
		this.iconUri = iconUri;
		this.timerId = timerId;
		this.categoryId = categoryId;
		this.labelColor = labelColor;
		this.timerLabel = timerLabel;
		this.startStatus = startStatus;
		this.startTimestamp = startTimestamp;
		this.endStatus = endStatus;
		this.endTimestamp = endTimestamp;
		this.plannedDuration = plannedDuration;
		this.snoozeDuration = snoozeDuration;
		this.dismissDuration = dismissDuration; // handle time
		this.pausedTime = pausedTime;
	}

 	@Override
	 public String toString() {
		 return "TimerLogInfo{" +
				 "id=" + id +
				 ", categoryId=" + categoryId +
				 ", labelColor=" + labelColor +
				 ", iconUri='" + iconUri + '\'' +
				 ", timerID=" + timerId +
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

	/**
	 * Leaves every field at its default, so callers set what they need.
	 */
	public TimerLogInfo() {}
}
