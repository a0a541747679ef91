/*
 * Holds a snapshot of one timer's status: id, AlarmStatus, start and end as Date objects,
 * remaining seconds and a message. The constructors accept the times either as Date objects or as
 * epoch-millisecond longs, and setters allow any field to be replaced later.
 */
package com.telmelio.timers4meplus.provider;

import com.telmelio.timers4meplus.publicfunction.EnumManager.AlarmStatus;

import java.util.Date;

public class AlarmStatusInfo {

	 private int id;
	 private AlarmStatus alarmStatus;
	 private Date startTime;
	 private Date endTime;
	 private String msg;
	 private int remainTotalSeconds;
	 public AlarmStatusInfo(int id,AlarmStatus alarmStatus,Date startTime,Date endTime,int remainTotalSeconds,String msg)
	 {
		this.id=id;
		this.alarmStatus=alarmStatus;
		this.startTime=startTime;
		this.endTime=endTime;
		this.remainTotalSeconds=remainTotalSeconds;
		this.msg=msg;
	 }

	 /**
	  * Each long is wrapped in new Date(long), which reads it as milliseconds since the epoch; a
	  * value of 0 therefore gives the epoch instant rather than null.
	  */
	 public AlarmStatusInfo(int id, AlarmStatus alarmStatus, long startTime, long endTime, int remainTotalSeconds, String msg)
	 {
		 this.setID(id);
		 this.setAlarmStatus(alarmStatus);
		 this.setRemainTotalSeconds(remainTotalSeconds);

		 this.setStartTime(new Date(startTime));
		 this.setEndTime(new Date(endTime));
		 this.setMsg(msg);

	 }

	 /**
	  * No end time is taken here, so endTime stays null until setEndTime is called.
	  */
	 public AlarmStatusInfo(int id, AlarmStatus alarmStatus, Date startTime, int remainTotalSeconds, String msg)
	 {
		 this.setID(id);
		 this.setAlarmStatus(alarmStatus);
		 this.setStartTime(startTime);
		 this.setRemainTotalSeconds(remainTotalSeconds);
		 this.setMsg(msg);

	 }

	 public void setID(int id)
	 {
		 this.id = id;
	 }

	 public int getID()
	 {
		 return this.id;
	 }
	 public void setAlarmStatus(AlarmStatus alarmStatus)
	 {
		 this.alarmStatus = alarmStatus;
	 }

	 public AlarmStatus getAlarmStatus()
	 {
		 return this.alarmStatus;
	 }
	 public void setStartTime(Date startTime)
	 {
		 this.startTime = startTime;
	 }

	 public Date getStartTime()
	 {
		 return this.startTime;
	 }


	 public void setMsg(String msg)
	 {
		 this.msg = msg;
	 }

	 public String getMsg()
	 {
		 return this.msg;
	 }


	 public void setEndTime(Date endTime)
	 {
		 this.endTime = endTime;
	 }

	 public Date getEndTime()
	 {
		 return this.endTime;
	 }

	 public int getRemainTotalSeconds()
	 {
		 return this.remainTotalSeconds;
	 }

	 public void setRemainTotalSeconds(int remainTotalSeconds)
	 {
		 this.remainTotalSeconds = remainTotalSeconds;
	 }

}
