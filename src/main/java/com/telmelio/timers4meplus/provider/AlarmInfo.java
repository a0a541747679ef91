/*
 * Holds the full state of one countdown timer: its category, label, timing values, alarm status,
 * ring settings and links to other timers. Instances are built in three ways: from explicit values
 * through the long constructors, from a database row through the cursor constructors and
 * getAlarmInfo, or as small partial objects that carry only an id plus a status and time change.
 * The cursor paths read fixed column indexes, so they depend on the column order of the query that
 * produced the cursor. Everything else is plain getters and setters with no checks, so any value
 * written is returned unchanged.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.database.Cursor;

import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.publicfunction.EnumManager.AlarmStatus;

public class AlarmInfo {
	/**
	 * Not read anywhere in this class; being public, static and non-final, any code can reassign
	 * it.
	 */
	public static int SNOOZE_COUNT = 10000;

	/**
	 * Set only by extractCursor, where it is used to resolve the category id; it stays null for
	 * every other constructor, and toString then prints it as null.
	 */
	private Timers4MePlus timers4MePlus;

	/**
	 * Comes from column 0 when built from a cursor; the constructors without an id parameter leave
	 * it at 0 until setID is called.
	 */
	private int id;

	/**
	 * Either passed in directly or, in extractCursor, looked up from the category id stored in
	 * column 1.
	 */
	private Category category;

	/**
	 * 排列顺序
	 */
	private int position;

	private String iconUri;

	private int labelColor;
	
	/**
	 * 名称
	 */
	private String msg;

	private int totalTime;

	private int remainTime;

	private String ringtoneUri;

	/**
	 * 振动
	 */
	private boolean isVibrate;

	/**
	 * Rebuilt from the integer in column 10 through AlarmStatus.getAlarmStatusByValue when read
	 * from a cursor.
	 */
	private AlarmStatus alarmStatus;

	private long startTime;
	
	private long lastUsedTime;
	
	private long predictEndTime;
	
	private long planedEndTime;
	

	/**
	 * Stored as int, but the constructors that take them accept byte, so values set that way fall
	 * in -128..127; the shorter constructors always pass 1 for both.
	 */
	private int repeatTimes;
	private int currentBound;
	
	/**
	 * 照片路径
	 */
	private String photoRealPath;
	
	/**
	 * 倒计时描述信息
	 */
	private String timerDescriptionString;
	
	/**
	 * Filled from column 25 only for rows without parent columns; for rows with parent columns
	 * that same index holds parentId instead.
	 */
	private int taskTimer;
	
	private int triggerMode;
	
	private int triggerTimerId;
	
	/**
	 * Set from a cursor only when extractCursor runs with hasParent true; otherwise it stays 0
	 * unless setParentId is called.
	 */
	private int parentId;

	private int sortTask;
	
	private int volume;
	private int snoozeCount;
	
	/**
	 * 提前提醒时间
	 */
	private long earlyRing;
	
	/**
	 * 铃声持续时间
	 */
	private int ringDuration;
	/**
	 * 再响时间
	 */
	private long snoozeDuration;
	
	/**
	 * 静音时是否继续响铃
	 */
	private boolean ringInSilent;
	
	/**
	 * 通话时是否响铃
	 */
	private boolean ringInPhoneCall;
	
	/**
	 * 读标签（Text-to-speach）
	 */
	private boolean readLableInRing;

	/**
	 * 音量渐入
	 */
	private boolean ringFadeIn;

	/**
	 * 闪光灯
	 */
	private boolean ringLed;
	
	/**
	 * 判定是否为计时点
	 */
	private boolean target;
	
	
	/**
	 * Leaves every field at its Java default (0, false or null); callers fill it through the
	 * setters.
	 */
	public AlarmInfo() {

	}

	public AlarmInfo(Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath, String timerDescriptionString,
			 int triggerMode, int triggerTimerId, int volume) {
		// Delegates with repeatTimes and currentBound both 1; id and startTime are not set and
		// remain 0.
		this(category, position,labelColor, iconUri, msg, totalTime, remainTime,
				ringtoneUri, isVibrate, alarmStatus, lastUsedTime, predictEndTime,
				planedEndTime, photoRealPath, timerDescriptionString, (byte)1,(byte)1,0,triggerTimerId, volume);
	}

	/**
	 * Sets no id or startTime, so both stay 0; the ring settings, snoozeCount and taskTimer also
	 * keep their defaults.
	 */
	public AlarmInfo(Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath, String timerDescriptionString,
			byte repeatTimes, byte currentBound,  int triggerMode, int triggerTimerId, int volume) {
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString ;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
		this.volume = volume;
	}

	public AlarmInfo(int id,Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath, String timerDescriptionString
			,  int triggerMode, int triggerTimerId) {
		// Delegates with repeatTimes and currentBound both 1 and passes the remaining values
		// through unchanged.
		this(id,category, position,labelColor, iconUri, msg, totalTime, remainTime,
				ringtoneUri, isVibrate, alarmStatus, lastUsedTime, predictEndTime,
				planedEndTime, photoRealPath, timerDescriptionString, (byte)1,(byte)1, triggerMode, triggerTimerId);
	}
	/**
	 * Unlike the id-less variant, this one sets no volume and no startTime, so both stay 0.
	 */
	public AlarmInfo(int id,Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes,  byte currentBound,  int triggerMode, int triggerTimerId) {
		this.id=id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString ;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
		
	}

	public AlarmInfo(int id,Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long startTime,
			long lastUsedTime, long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString
			, int triggerMode, int triggerTimerId) {
		// Delegates with repeatTimes and currentBound both 1; startTime is kept, unlike in the
		// overload without it.
		this(id,category, position,labelColor, iconUri, msg, totalTime, remainTime,
				ringtoneUri, isVibrate, alarmStatus, startTime, lastUsedTime,
				predictEndTime, planedEndTime, photoRealPath, timerDescriptionString , (byte)1,(byte)1, 0, triggerTimerId);
	}

	/**
	 * Sets startTime as well as the other timing fields; volume, snoozeCount and the ring settings
	 * keep their defaults.
	 */
	public AlarmInfo(int id,Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus, long startTime,
			long lastUsedTime, long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes,  byte currentBound,  int triggerMode, int triggerTimerId) {
		this.id = id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = alarmStatus;
		this.startTime = startTime;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString ;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
	}

	/**
	 * The last argument is stored in taskTimer, while triggerMode and triggerTimerId are left at
	 * 0.
	 */
	public AlarmInfo(int id,Category category, int position,int labelColor, String iconUri, String msg,
			int totalTime, int remainTime, String ringtoneUri,
			boolean isVibrate, AlarmStatus alarmStatus,
			long lastUsedTime, long predictEndTime, long planedEndTime,String photoRealPath,
			String timerDescriptionString, byte repeatTimes,  byte currentBound,  int taskTimerId) {
		this.id = id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString ;
		this.taskTimer = taskTimerId ;
	}

	/**
	 * Same as calling the three-argument form with hasParent false, so columns 25 onward are read
	 * in the layout without parent columns.
	 */
	public AlarmInfo(Context context, Cursor c) {
		extractCursor(context, c, false);
	}

	/**
	 * hasParent selects which column layout extractCursor uses for the columns from 25 onward.
	 */
	public AlarmInfo(Context context, Cursor c, boolean hasParent) {
		extractCursor(context, c, hasParent);
	}

	/**
	 * Reads the current cursor row by fixed index, so the cursor must already be positioned on a
	 * row and its query must return the columns in this order; columns 15 and 22 are never read.
	 */
	private void extractCursor(Context context, Cursor c, boolean hasParent) {
		// The application object must be a Timers4MePlus, because the category is resolved through
		// it; any other application class makes this cast throw ClassCastException.
		timers4MePlus = (Timers4MePlus) context.getApplicationContext();
		this.id = c.getInt(0);
		this.category = timers4MePlus
				.getCategoryById(c
						.getInt(1));
		this.position = c.getInt(2);
		this.labelColor = c.getInt(4);
		// The icon sits in column 3 and the label color in column 4, so the reads here are not in
		// column order.
		this.iconUri = c.getString(3);
		this.msg = c.getString(5);
		this.totalTime = c.getInt(6);
		this.remainTime = c.getInt(7);
		this.ringtoneUri = c.getString(8);
		// Only the exact string "1" gives true; "0", "true" or any other text gives false.
		this.isVibrate = c.getString(9)
				.equals("1");
		this.alarmStatus = AlarmStatus
				.getAlarmStatusByValue(c
						.getInt(10));
		this.startTime = c.getLong(11);
		this.lastUsedTime = c.getLong(12);
		this.predictEndTime = c
				.getLong(13);
		this.planedEndTime = c.getLong(14);
		// Columns 16 to 21 hold repeatTimes, currentBound, triggerMode, triggerTimerId, volume and
		// snoozeCount; the photo path and description come later, at 23 and 24.
		this.repeatTimes = c.getInt(16);
		this.currentBound = c.getInt(17);
		this.photoRealPath = c.getString(23);
		this.timerDescriptionString = c.getString(24) ;
		 
		this.triggerMode = c.getInt(18);
		this.triggerTimerId = c.getInt(19);
		this.volume = c.getInt(20);
		this.snoozeCount =  c.getInt(21);
		// the ring settings sit at different columns depending on whether the row carries parent columns
		if(hasParent)
		{
			// Parent layout: parentId and sortTask take columns 25 and 26, ringDuration starts at
			// 29 and target is at 37; for example earlyRing is read from 31 here and from 28 in
			// the other branch.
			this.parentId = c.getInt(25);
			this.sortTask = c.getInt(26);
			this.target =  c.getInt(37)>0;
			this.earlyRing = c.getLong(31);
			this.ringDuration = c.getInt(29);
			this.snoozeDuration = c.getLong(30);
			// Each flag is true only when the stored integer is above 0, so 0 and negative values
			// both give false.
			this.ringInSilent = c.getInt(32)>0;
			this.ringInPhoneCall = c.getInt(33)>0;
			this.readLableInRing = c.getInt(34)>0;
			this.ringFadeIn = c.getInt(35)>0;
			this.ringLed = c.getInt(36)>0;
		}
		else
		{
			// Layout without parent columns: taskTimer takes column 25 and the ring settings start
			// at 26, three columns earlier than in the parent layout, with target at 34.
			this.taskTimer = c.getInt(25);
			this.target =  c.getInt(34)>0;
			this.earlyRing = c.getLong(28);
			this.ringDuration = c.getInt(26);
			this.snoozeDuration = c.getLong(27);
			this.ringInSilent = c.getInt(29)>0;
			this.ringInPhoneCall = c.getInt(30)>0;
			this.readLableInRing = c.getInt(31)>0;
			this.ringFadeIn = c.getInt(32)>0;
			this.ringLed = c.getInt(33)>0;
		}
		
	}

	/**
	 * Update the timer.<br>
	 * 更改定时器状态和剩余时间
	 */
	public AlarmInfo(int id, int remainTime, long lastUsedTime,
			AlarmStatus alarmStatus) {
		// Only these four fields are set; every other field keeps its default, so the object
		// carries just the new remaining time and status for one id.
		this.id = id;
		this.remainTime = remainTime;
		this.lastUsedTime = lastUsedTime;
		this.alarmStatus = alarmStatus;
	}

	public AlarmInfo(int id, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndtime) {
		// Carries only the id, status and three time values; category, message and the other
		// fields stay null or 0.
		this.id = id;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndtime;
	}

	public AlarmInfo(int id, AlarmStatus alarmStatus, long lastUsedTime,
			long predictEndTime, long planedEndtime, long startTime) {
		// Same as the previous partial constructor, but it also records startTime.
		this.id = id;
		this.alarmStatus = alarmStatus;
		this.startTime = startTime;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndtime;
	}

	/**
	 * Uses the same column indexes as extractCursor, but the caller supplies the category and no
	 * Context is needed; startTime, volume, snoozeCount, taskTimer, parentId, sortTask and every
	 * ring setting are not read and keep their defaults.
	 */
	public AlarmInfo(Cursor mCursor, Category category) {
		this.id = mCursor.getInt(0);
		this.category = category;
		this.position = mCursor.getInt(2);
		this.labelColor = mCursor.getInt(4);
		this.iconUri = mCursor.getString(3);
		this.msg = mCursor.getString(5);
		this.totalTime = mCursor.getInt(6);
		this.remainTime = mCursor.getInt(7);
		this.ringtoneUri = mCursor.getString(8);
		this.isVibrate = mCursor.getString(9)
				.equals("1");
		this.alarmStatus = AlarmStatus.getAlarmStatusByValue(mCursor
				.getInt(10));
		// lastUsedTime is column 12; column 11 (startTime) is skipped here.
		this.lastUsedTime = mCursor.getLong(12);
		this.repeatTimes = mCursor.getInt(16);
		this.currentBound = mCursor.getInt(17);
		this.predictEndTime = mCursor
				.getLong(13);
		this.planedEndTime = mCursor
				.getLong(14);
		this.photoRealPath = mCursor.getString(23);
		this.timerDescriptionString = mCursor.getString(24) ;
		this.triggerMode = mCursor.getInt(18);
		this.triggerTimerId = mCursor.getInt(19);
	}

	/**
	 * Overwrites this existing object from the current row instead of building a new one;
	 * repeatTimes, currentBound, startTime, volume and the ring settings are not touched, so they
	 * keep whatever values they had before.
	 */
	public void getAlarmInfo(Cursor mCursor, Category category) {
		this.id = mCursor.getInt(0);
		this.category = category;
		this.position = mCursor.getInt(2);
		this.labelColor = mCursor.getInt(4);
		this.iconUri = mCursor.getString(3);
		this.msg = mCursor.getString(5);
		this.totalTime = mCursor.getInt(6);
		this.remainTime = mCursor.getInt(7);
		this.ringtoneUri = mCursor.getString(8);
		this.isVibrate = mCursor.getString(9)
				.equals("1");
		this.alarmStatus = AlarmStatus.getAlarmStatusByValue(mCursor
				.getInt(10));
		this.lastUsedTime = mCursor.getLong(12);
		this.predictEndTime = mCursor
				.getLong(13);
		this.planedEndTime = mCursor
				.getLong(14);
		this.photoRealPath = mCursor.getString(23);
		this.timerDescriptionString = mCursor.getString(24) ;
		this.triggerMode = mCursor.getInt(18);
		this.triggerTimerId = mCursor.getInt(19);
	}

	/**
	 * @return the msg
	 */
	public String getMessage() {
		return this.msg;
	}

	public String getPhotoRealPath() {
		return this.photoRealPath;
	}
	public void setPhotoRealPath(String photoRealPath) {
		this.photoRealPath = photoRealPath;
	}

	/**
	 * No validation; null is stored as given.
	 */
	public void setAlarmStatus(AlarmStatus alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public AlarmStatus getAlarmStatus() {
		return this.alarmStatus;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	/**
	 * @param totalTime
	 *            the totalTime to set
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * @return the totalTime
	 */
	public int getTotalTime() {
		return this.totalTime;
	}

	/**
	 * @return the id
	 */
	public int getID() {
		return this.id;
	}

	public void setID(int id) {
		this.id = id;
	}

	/**
	 * @param remainTime
	 *            the remainTime to set
	 */
	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	/**
	 * @return the remainTime
	 */
	public int getRemainTime() {
		return this.remainTime;
	}

	/**
	 * @param lastUsedTime
	 *            the lastUsedTime to set
	 */
	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}

	/**
	 * @return the lastUsedTime
	 */
	public long getLastUsedTime() {
		return this.lastUsedTime;
	}

	public void setPredictEndTime(long predictEndTime) {
		this.predictEndTime = predictEndTime;
	}

	public long getPredictEndTime() {
		return this.predictEndTime;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return this.category;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return this.position;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public String getIconUri() {
		return this.iconUri;
	}

	public void setPlanedEndTime(long planedEndTime) {
		this.planedEndTime = planedEndTime;
	}

	public long getPlanedEndTime() {
		return this.planedEndTime;
	}

	public void setRingtoneUri(String ringtoneUri) {
		this.ringtoneUri = ringtoneUri;
	}

	public String getRingtoneUri() {
		return this.ringtoneUri;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	public boolean isVibrate() {
		return this.isVibrate;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public int getRepeatTimes() {
		return this.repeatTimes;
	}

	public void setCurrentBound(int currentBound) {
		this.currentBound = currentBound;
	}

	public int getCurrentBound() {
		return this.currentBound;
	}

	public int getLabelColor() {
		return this.labelColor;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public String getTimerDescriptionString() {
		return timerDescriptionString;
	}
	public void setTimerDescriptionString(String timerDescriptionString) {
		this.timerDescriptionString = timerDescriptionString;
	}
	public int getTaskTimer() {
		return this.taskTimer;
	}

	public void setTaskTimer(int taskTimerId) {
		this.taskTimer = taskTimerId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getSortTask() {
		return this.sortTask;
	}

	public void setSortTask(int sortIndex) {
		this.sortTask = sortIndex;
	}
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTriggerMode(int triggerMode) {
		this.triggerMode = triggerMode;
	}

	public int getTriggerMode() {
		return this.triggerMode;
	}

	public void setTriggerTimerId(int triggerTimerId) {
		this.triggerTimerId = triggerTimerId;
	}
	public int getTriggerTimerId() {
		return this.triggerTimerId;
	}

	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	public int getRingDuration() {
		return ringDuration;
	}
	public void setRingDuration(int ringDuration) {
		this.ringDuration = ringDuration;
	}
	
	public boolean isRingInSilent() {
		return ringInSilent;
	}

	public void setRingInSilent(boolean ringInSilent) {
		this.ringInSilent = ringInSilent;
	}

	public boolean isRingInPhoneCall() {
		return ringInPhoneCall;
	}

	public void setRingInPhoneCall(boolean ringInPhoneCall) {
		this.ringInPhoneCall = ringInPhoneCall;
	}

	public boolean isReadLableInRing() {
		return readLableInRing;
	}

	public void setReadLableInRing(boolean readLableInRing) {
		this.readLableInRing = readLableInRing;
	}

	public boolean isRingFadeIn() {
		return ringFadeIn;
	}

	public void setRingFadeIn(boolean ringFadeIn) {
		this.ringFadeIn = ringFadeIn;
	}

	public boolean isRingLed() {
		return ringLed;
	}

	public void setRingLed(boolean ringLed) {
		this.ringLed = ringLed;
	}

	public long getSnoozeDuration() {
		return snoozeDuration;
	}

	public void setSnoozeDuration(long snoozeDuration) {
		this.snoozeDuration = snoozeDuration;
	}
	
	public int getSnoozeCount() {
		return this.snoozeCount;
	}

	public void setSnoozeCount(int snoozeCount) {
		this.snoozeCount = snoozeCount;
	}
	
	public long getEarlyRing() {
		return earlyRing;
	}

	public void setEarlyRing(long earlyRing) {
		this.earlyRing = earlyRing;
	}

	public boolean isTarget() {
		return target;
	}

	public void setTarget(boolean target) {
		this.target = target;
	}

	

	/**
	 * Prints every field, including the application object and category through their own
	 * toString, for logging.
	 */
	@Override
	public String toString() {
		return "AlarmInfo{" +
				"timers4MePlus=" + timers4MePlus +
				", id=" + id +
				", category=" + category +
				", position=" + position +
				", iconUri='" + iconUri + '\'' +
				", labelColor=" + labelColor +
				", msg='" + msg + '\'' +
				", totalTime=" + totalTime +
				", remainTime=" + remainTime +
				", ringtoneUri='" + ringtoneUri + '\'' +
				", isVibrate=" + isVibrate +
				", alarmStatus=" + alarmStatus +
				", startTime=" + startTime +
				", lastUsedTime=" + lastUsedTime +
				", predictEndTime=" + predictEndTime +
				", planedEndTime=" + planedEndTime +
				", repeatTimes=" + repeatTimes +
				", currentBound=" + currentBound +
				", photoRealPath='" + photoRealPath + '\'' +
				", timerDescriptionString='" + timerDescriptionString + '\'' +
				", taskTimer=" + taskTimer +
				", triggerMode=" + triggerMode +
				", triggerTimerId=" + triggerTimerId +
				", parentId=" + parentId +
				", sortTask=" + sortTask +
				", volume=" + volume +
				", snoozeCount=" + snoozeCount +
				", earlyRing=" + earlyRing +
				", ringDuration=" + ringDuration +
				", snoozeDuration=" + snoozeDuration +
				", ringInSilent=" + ringInSilent +
				", ringInPhoneCall=" + ringInPhoneCall +
				", readLableInRing=" + readLableInRing +
				", ringFadeIn=" + ringFadeIn +
				", ringLed=" + ringLed +
				", target=" + target +
				'}';
	}
}
