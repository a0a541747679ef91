/*
 * Holds one timer's id, status, start and end times, remaining seconds and message as a plain
 * value object; each constructor fills the fields directly or through the setters, and each getter
 * returns its field unchanged.
 */
package com.telmelio.timers4me.provider;

import com.telmelio.timers4me.publicfunction.EnumManager;

import java.util.Date;

public class AlarmStatusInfo {
	private int id;
	private EnumManager.AlarmStatus alarmStatus;
	private Date startTime;
	private Date endTime;
	private int remainTotalSeconds;
	private String msg;

	/**
	 * Keeps the given Date objects themselves, so a caller that later changes one also changes
	 * what getStartTime or getEndTime returns.
	 */
	public AlarmStatusInfo(int id, EnumManager.AlarmStatus alarmStatus,
			Date startTime, Date endTime, int remainTotalSeconds, String msg) {
		super();
		this.id = id;
		this.alarmStatus = alarmStatus;
		this.startTime = startTime;
		this.endTime = endTime;
		this.remainTotalSeconds = remainTotalSeconds;
		this.msg = msg;
	}

	/**
	 * Wraps the millisecond timestamps in new Date objects, so startTime 0 becomes the epoch
	 * instant; remainTime is stored as remainTotalSeconds.
	 */
	public AlarmStatusInfo(int id, EnumManager.AlarmStatus alarmStatus,
			long startTime, long endTime, int remainTime, String msg) {
		super();
		setID(id);
		setAlarmStatus(alarmStatus);
		setRemainTotalSeconds(remainTime);
		setStartTime(new Date(startTime));
		setEndTime(new Date(endTime));
		setMsg(msg);
	}

	/**
	 * Sets no end time, so endTime stays null and getEndTime returns null for objects built here.
	 */
	public AlarmStatusInfo(int id, EnumManager.AlarmStatus alarmStatus,
			Date startTime, int remainTotalSeconds, String msg) {
		super();
		setID(id);
		setAlarmStatus(alarmStatus);
		setStartTime(startTime);
		setRemainTotalSeconds(remainTotalSeconds);
		setMsg(msg);

	}

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public void setAlarmStatus(EnumManager.AlarmStatus alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public EnumManager.AlarmStatus getAlarmStatus() {
		return alarmStatus;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getRemainTotalSeconds() {
		return remainTotalSeconds;
	}

	public void setRemainTotalSeconds(int remainTotalSeconds) {
		this.remainTotalSeconds = remainTotalSeconds;
	}

}
