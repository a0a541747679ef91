package com.telmelio.timers4me.provider;

import android.content.Context;
import android.database.Cursor;

import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.publicfunction.EnumManager;

/**
 * 
 * AlarmInfo 是用來儲存Alarm物件的屬性值。紀錄計時器的資料，
 * 
 * <pre>
 * 物件內容：
 *    id          這個計時器的id，如果沒設的話會是0
 *    category          這個計時器的類別
 *    position    這個計時器的順序
 *    labelColor  這個計時器的標籤的顏色
 *    iconUri     這個計時器的圖示的路徑
 *    photoRealPath  這個計時器的大頭貼照片的路徑
 *    msg         這個計時器的名稱
 *    totalTime   這個計時器原本設的總時間
 *    remainTime  這個計時器剩餘時間
 *    ringtoneUri 這個計時器響鈴的路徑
 *    isVibrate   這個計時器是否震動
 *    alarmStatus 這個計時器目前的狀態
 *    lastUsedTime 這個計時器最後一次被使用的時間
 *    predictEndTime 這個計時器已設定要跑完時的時間
 *    planedEndTime 這個計時器在有相同類別時，需跑完的時間
 *    repeatTimes       這個計時器要重複幾次
 *    currentBound       這個計時器為第幾次執行
 *    timerDescriptionString 這個計時器的描述
 *    triggerMode      開始計時的觸發條件
 *    triggerTimerId  這個計時器的觸發條件為另一個計時器結束後開始計時
 *    volume                   音量設定     
 * </pre>
 * 
 */
public class AlarmInfo {
	/**
	 * 用來設定snooze的次數的變數，預設為一萬次。
	 */
	public static int SNOOZE_COUNT = 10000;

	/**
	 * Set only when the object is built from a cursor; every other constructor leaves it null.
	 */
	private Timers4Me timers4Me;

	/**
	 * 0 means the timer has no id yet; only the no-id constructors and the default keep it at 0.
	 */
	private int id = 0;
	/**
	 * Read only from the task-timer table; stays 0 for rows from the plain table.
	 */
	private int parentId;
	/**
	 * Read only from the plain table, and set by the constructor that takes taskTimer; stays 0 for
	 * task-timer rows.
	 */
	private int taskTimer;
	private Category category;
	private int position;
	private int labelColor;
	private String iconUri;
	private String msg;
	private int totalTime;
	private int remainTime;
	private String ringtoneUri;
	private boolean isVibrate;
	private EnumManager.AlarmStatus alarmStatus;
	private long startTime;
	private long lastUsedTime;
	private long predictEndTime;
	private long planedEndTime;
	private int repeatTimes;
	private int currentBound;
	private boolean readLableInRing;
	private String timerDescriptionString;
	/**
	 * Read only from the task-timer table; stays 0 otherwise.
	 */
	private int sortTask;
	private int triggerMode;
	private int triggerTimerId;
	private int volume;
	private int ringDuration;
	private long snoozeDuration;
	private boolean ringInSilent;
	private boolean ringInPhoneCall;
	private boolean ringFadeIn;
	private boolean ringLed;
	private int snoozeCount;
	private long earlyRing;
	private boolean target;
	/**
	 * 這個計時器的大頭貼照片的路徑
	 */
	private String photoRealPath;

	/**
	 * Leaves every field at its Java default: id 0, numbers 0, booleans false, references null.
	 */
	public AlarmInfo() {

	}

	/**
	 * 建構函式，重複次數為1，執行次數為1，觸發模式固定為0
	 * 
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param triggerMode
	 *            未使用
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, int triggerMode,
			int triggerTimerId, int volume) {
		// Passes (byte) 1 as both repeat count and current round, and 0 as trigger mode, so the
		// triggerMode argument of this overload is ignored. The id stays 0 and startTime stays 0.
		this(category, position, labelColor, iconUri, msg, totaltime,
				remaintime, ringtoneUri, isVibrate, status, lastUsedTime,
				predictEndTime, planedEndTime, photoRealPath,
				timerDescriptionString, (byte) 1, (byte) 1, 0,
				triggerTimerId, volume);
	}

	/**
	 * 建構函式
	 * 
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param repeatTimes
	 *            這個計時器要重複幾次
	 * @param currentBound
	 *            這個計時器為第幾次執行
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes, byte currentBound,
			int triggerMode, int triggerTimerId, int volume) {
		// The byte parameters limit repeatTimes and currentBound to -128..127 before they widen
		// into the int fields. Without an id parameter, id stays 0. This is the only explicit
		// constructor that stores volume.
		super();
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totaltime;
		this.remainTime = remaintime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = status;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
		this.volume = volume;
	}

	/**
	 * 建構函式，重複次數為1，執行次數為1，觸發模式固定為0
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param triggerMode
	 *            未使用
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(int id, Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, int triggerMode, int triggerTimerId) {
		// Same defaults as the no-id overload: one repeat, round 1, trigger mode 0, with the
		// triggerMode argument ignored. Volume and startTime are left at 0.
		this(id, category, position, labelColor, iconUri, msg, totaltime,
				remaintime, ringtoneUri, isVibrate, status, lastUsedTime,
				predictEndTime, planedEndTime, photoRealPath,
				timerDescriptionString, (byte) 1, (byte) 1, 0,
				triggerTimerId);
	}

	/**
	 * 建構函式
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param repeatTimes
	 *            這個計時器要重複幾次
	 * @param currentBound
	 *            這個計時器為第幾次執行
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(int id, Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes, byte currentBound,
			int triggerMode, int triggerTimerId) {
		// Sets no startTime and no volume, so both stay 0.
		super();
		this.id = id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totaltime;
		this.remainTime = remaintime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = status;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
	}

	/**
	 * 建構函式，重複次數為1，執行次數為1，觸發模式固定為0
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param startTime
	 *            這個計時器最開始被使用的時間
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param triggerMode
	 *            未使用
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(int id, Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long startTime, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, int triggerMode, int triggerTimerId) {
		// Like the overload above but keeps startTime; triggerMode is again replaced by 0, and
		// repeat and round are both set to 1.
		this(id, category, position, labelColor, iconUri, msg, totaltime,
				remaintime, ringtoneUri, isVibrate, status, startTime,
				lastUsedTime, predictEndTime, planedEndTime, photoRealPath,
				timerDescriptionString, (byte) 1, (byte) 1, 0,
				triggerTimerId);
	}

	/**
	 * 建構函式
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param startTime
	 *            這個計時器開始的時間
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param repeatTimes
	 *            這個計時器要重複幾次
	 * @param currentBound
	 *            這個計時器為第幾次執行
	 * @param triggerTimerId
	 *            這個計時器的觸發條件為另一個計時器結束後開始計時
	 */
	public AlarmInfo(int id, Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long startTime, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes, byte currentBound,
			int triggerMode, int triggerTimerId) {
		// Volume is not among the parameters and stays 0.
		super();
		this.id = id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totaltime;
		this.remainTime = remaintime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = status;
		this.startTime = startTime;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString;
		this.triggerMode = triggerMode;
		this.triggerTimerId = triggerTimerId;
	}

	/**
	 * 建構函式
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param category
	 *            這個計時器的類別
	 * @param position
	 *            這個計時器的順序
	 * @param labelColor
	 *            這個計時器的標籤的顏色
	 * @param iconUri
	 *            這個計時器的圖示的路徑
	 * @param msg
	 *            這個計時器的名稱
	 * @param totaltime
	 *            這個計時器原本設的總時間
	 * @param remaintime
	 *            這個計時器剩餘時間
	 * @param ringtoneUri
	 *            這個計時器響鈴的路徑
	 * @param isVibrate
	 *            這個計時器是否震動
	 * @param status
	 *            這個計時器目前的狀態
	 * @param lastUsedTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param photoRealPath
	 *            這個計時器的大頭貼照片的路徑
	 * @param timerDescriptionString
	 *            這個計時器的描述
	 * @param repeatTimes
	 *            這個計時器要重複幾次
	 * @param currentBound
	 *            這個計時器為第幾次執行
	 * @param taskTimer
	 *            此計時器是否為計畫內的計時器
	 */
	public AlarmInfo(int id, Category category, int position, int labelColor,
			String iconUri, String msg, int totaltime, int remaintime,
			String ringtoneUri, boolean isVibrate,
			EnumManager.AlarmStatus status, long lastUsedTime,
			long predictEndTime, long planedEndTime, String photoRealPath,
			String timerDescriptionString, byte repeatTimes, byte currentBound,
			int taskTimer) {
		// Sets taskTimer, but triggerMode, triggerTimerId, volume and startTime stay 0.
		super();
		this.id = id;
		this.category = category;
		this.position = position;
		this.labelColor = labelColor;
		this.iconUri = iconUri;
		this.msg = msg;
		this.totalTime = totaltime;
		this.remainTime = remaintime;
		this.ringtoneUri = ringtoneUri;
		this.isVibrate = isVibrate;
		this.alarmStatus = status;
		this.lastUsedTime = lastUsedTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.repeatTimes = repeatTimes;
		this.currentBound = currentBound;
		this.photoRealPath = photoRealPath;
		this.timerDescriptionString = timerDescriptionString;
		this.taskTimer = taskTimer;
	}

	/**
	 * 建構函式，使用資料庫回傳的cursor來設定物件的屬性值
	 * 
	 * @param context
	 *            一般應用程式的環境
	 * @param cursor
	 *            從資料庫回傳的cursor
	 */
	public AlarmInfo(Context context, Cursor cursor) {
		// Reads the row with the plain-table column layout.
		extractCursor(context, cursor, false);
	}

	/**
	 * 建構函式，使用資料庫回傳的cursor來設定物件的屬性值
	 * 
	 * @param context
	 *            一般應用程式的環境
	 * @param cursor
	 *            從資料庫回傳的cursor
	 * @param isTaskTimer
	 *            cursor是否來自計畫計時器的資料表
	 */
	public AlarmInfo(Context context, Cursor cursor, boolean isTaskTimer) {
		// isTaskTimer must match the table the cursor came from. The wrong value reads every field
		// from index 25 on out of the wrong columns without any error.
		extractCursor(context, cursor, isTaskTimer);
	}

	/**
	 * Reads by fixed column index, so the query must return the table's columns in table order.
	 * Reordering or inserting a column silently shifts every later field. The cursor must already
	 * sit on a row. Columns 15 and 22 are never read.
	 */
	private void extractCursor(Context context, Cursor cursor,
			boolean isTaskTimer) {
		// The application context must be a Timers4Me, or this cast throws ClassCastException.
		this.timers4Me = (Timers4Me) context.getApplicationContext();
		this.id = cursor.getInt(0);
		// Category is resolved through the application by its stored id, not read from the row
		// itself.
		this.category = timers4Me.getCategoryById(cursor.getInt(1));
		this.position = cursor.getInt(2);
		// Label color sits at index 4 and the icon at index 3, the reverse of their field order
		// here.
		this.labelColor = cursor.getInt(4);
		this.iconUri = cursor.getString(3);
		this.msg = cursor.getString(5);
		this.totalTime = cursor.getInt(6);
		this.remainTime = cursor.getInt(7);
		this.ringtoneUri = cursor.getString(8);
		// Only the exact text "1" counts as vibrate on. A null column makes equals throw
		// NullPointerException, so column 9 must never be null.
		this.isVibrate = cursor.getString(9).equals("1");
		// The stored integer is mapped back to the enum; the result for an unknown value depends
		// on getAlarmStatusByValue.
		this.alarmStatus = EnumManager.AlarmStatus.getAlarmStatusByValue(cursor
				.getInt(10));
		this.startTime = cursor.getLong(11);
		this.lastUsedTime = cursor.getLong(12);
		this.predictEndTime = cursor.getLong(13);
		this.planedEndTime = cursor.getLong(14);
		this.repeatTimes = cursor.getInt(16);
		this.currentBound = cursor.getInt(17);
		this.photoRealPath = cursor.getString(23);
		this.timerDescriptionString = cursor.getString(24);
		this.triggerMode = cursor.getInt(18);
		this.triggerTimerId = cursor.getInt(19);
		this.volume = cursor.getInt(20);
		this.snoozeCount = cursor.getInt(21);

		// 計畫計時器的資料表多了parentId與sortTask兩欄，之後的欄位位置因此不同
		if (isTaskTimer) {
			// The task table has parentId at 25 and sortTask at 26. Every later setting column
			// sits 3 places after its plain-table position; for example ringDuration is 29 here
			// and 26 in the plain table.
			parentId = cursor.getInt(25);
			sortTask = cursor.getInt(26);
			// Flag columns count as true for any value above 0. Zero or a negative value reads as
			// false.
			target = cursor.getInt(37) > 0;
			earlyRing = cursor.getLong(31);
			ringDuration = cursor.getInt(29);
			snoozeDuration = cursor.getLong(30);
			ringInSilent = cursor.getInt(32) > 0;
			ringInPhoneCall = cursor.getInt(33) > 0;
			readLableInRing = cursor.getInt(34) > 0;
			ringFadeIn = cursor.getInt(35) > 0;
			ringLed = cursor.getInt(36) > 0;
		} else {
			// The plain table keeps taskTimer at 25, where the task table has parentId. parentId
			// and sortTask are not read and stay 0.
			taskTimer = cursor.getInt(25);
			// target is the last column read, at 34. In the task table the same column is at 37.
			target = cursor.getInt(34) > 0;
			earlyRing = cursor.getLong(28);
			ringDuration = cursor.getInt(26);
			snoozeDuration = cursor.getLong(27);
			ringInSilent = cursor.getInt(29) > 0;
			ringInPhoneCall = cursor.getInt(30) > 0;
			readLableInRing = cursor.getInt(31) > 0;
			ringFadeIn = cursor.getInt(32) > 0;
			ringLed = cursor.getInt(33) > 0;
		}
	}

	/**
	 * 建構函式，只紀錄計時器的id，剩餘時間，最後一次被使用的時間和計時器的狀態。
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param remainTime
	 *            這個計時器剩餘時間
	 * @param lastUserdTime
	 *            這個計時器最後一次被使用的時間
	 * @param alarmStatus
	 *            這個計時器目前的狀態
	 */
	public AlarmInfo(int id, int remainTime, long lastUserdTime,
			EnumManager.AlarmStatus alarmStatus) {
		// Partial copy holding only id, remaining time, last-used time and status. Category,
		// strings and all other fields stay null or 0.
		super();
		this.id = id;
		this.remainTime = remainTime;
		this.lastUsedTime = lastUserdTime;
		this.alarmStatus = alarmStatus;
	}

	/**
	 * 建構函式，只紀錄計時器的id，狀態，最後一次被使用的時間，預計結束時間與計劃結束時間
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param alarmStatus
	 *            這個計時器目前的狀態
	 * @param lastUserdTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 */
	public AlarmInfo(int id, EnumManager.AlarmStatus alarmStatus,
			long lastUserdTime, long predictEndTime, long planedEndTime) {
		// Partial copy for end-time bookkeeping. remainTime, startTime and all settings stay 0 or
		// null.
		super();
		this.id = id;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUserdTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
	}

	/**
	 * 建構函式，只紀錄計時器的id，狀態，最後一次被使用的時間，預計結束時間，計劃結束時間與開始時間
	 * 
	 * @param id
	 *            這個計時器的id
	 * @param alarmStatus
	 *            這個計時器目前的狀態
	 * @param lastUserdTime
	 *            這個計時器最後一次被使用的時間
	 * @param predictEndTime
	 *            這個計時器已設定要跑完時的時間
	 * @param planedEndTime
	 *            這個計時器在有相同類別時，需跑完的時間
	 * @param startTime
	 *            這個計時器開始的時間
	 */
	public AlarmInfo(int id, EnumManager.AlarmStatus alarmStatus,
			long lastUserdTime, long predictEndTime, long planedEndTime,
			long startTime) {
		// Same as the constructor above, with startTime added.
		super();
		this.id = id;
		this.alarmStatus = alarmStatus;
		this.lastUsedTime = lastUserdTime;
		this.predictEndTime = predictEndTime;
		this.planedEndTime = planedEndTime;
		this.startTime = startTime;
	}

	/**
	 * 取得該實體的訊息
	 * 
	 * @return 該實體的訊息
	 */
	public String getMessage() {
		return msg;
	}

	/**
	 * 取得此大頭貼照片的路徑
	 * 
	 * @return 此大頭貼照片的路徑
	 */
	public String getPhotoRealPath() {
		return photoRealPath;
	}

	/**
	 * 設定此大頭貼照片的路徑
	 * 
	 * @param photoRealPath
	 *            此大頭貼照片的路徑
	 */
	public void setPhotoRealPath(String photoRealPath) {
		this.photoRealPath = photoRealPath;
	}

	/**
	 * 設定該實體的狀態
	 * 
	 * @param alarmStatus
	 *            該實體的狀態
	 */
	public void setAlarmStatus(EnumManager.AlarmStatus alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	/**
	 * 取得該實體的狀態
	 * 
	 * @return 該實體的狀態
	 */
	public EnumManager.AlarmStatus getAlarmStatus() {
		return alarmStatus;
	}

	/**
	 * 設定該實體的訊息
	 * 
	 * @param message
	 *            該實體的訊息
	 */
	public void setMessage(String message) {
		this.msg = message;
	}

	/**
	 * 設定此實體原本設的總時間
	 * 
	 * @param totalTime
	 *            此實體原本設的總時間
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * 取得此實體原本設的總時間
	 * 
	 * @return 此實體原本設的總時間
	 */
	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * 取得此實體的id
	 * 
	 * @return 此實體的id
	 */
	public int getID() {
		return id;
	}

	/**
	 * 設定此實體的id
	 * 
	 * @param id
	 *            此實體的id
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * 設定此實體的剩餘時間
	 * 
	 * @param remainTime
	 *            此實體的剩餘時間
	 */
	public void setRemainTime(int remainTime) {
		this.remainTime = remainTime;
	}

	/**
	 * 取得此實體的剩餘時間
	 * 
	 * @return remainTime 此實體的剩餘時間
	 */
	public int getRemainTime() {
		return remainTime;
	}

	/**
	 * 設定此實體的最後使用時間
	 * 
	 * @param lastUsedTime
	 *            此實體的最後使用時間
	 */
	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}

	/**
	 * 取得此實體的最後使用時間
	 * 
	 * @return 此實體的最後使用時間
	 */
	public long getLastUsedTime() {
		return lastUsedTime;
	}

	/**
	 * 設定此實體的預計結束時間
	 * 
	 * @param predictEndTime
	 *            此實體的預計結束時間
	 */
	public void setPredictEndTime(long predictEndTime) {
		this.predictEndTime = predictEndTime;
	}

	/**
	 * 取得此實體的預計結束時間
	 * 
	 * @return 此實體的預計結束時間
	 */
	public long getPredictEndTime() {
		return predictEndTime;
	}

	/**
	 * 設定此實體的類別
	 */
	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * 取得此實體的類別
	 * 
	 * @return category 此實體的類別
	 */
	public Category getCategory() {
		return this.category;
	}

	/**
	 * 設定此實體的順序
	 * 
	 * @param position
	 *            此實體的順序
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 取得此實體的順序
	 * 
	 * @return position 此實體的順序
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 設定此實體的圖示路徑
	 * 
	 * @param icon
	 *            此實體的圖示路徑
	 */
	public void setIconUri(String icon) {
		this.iconUri = icon;
	}

	/**
	 * 取得此實體的圖示路徑
	 * 
	 * @return iconUri 此實體的圖示路徑
	 */
	public String getIconUri() {
		return iconUri;
	}

	/**
	 * 設定此計時器在有相同類別時，需跑完的時間
	 * 
	 * @param planedEndTime
	 *            此計時器在有相同類別時，需跑完的時間
	 */
	public void setPlanedEndTime(long planedEndTime) {
		this.planedEndTime = planedEndTime;
	}

	/**
	 * 取得此計時器在有相同類別時，需跑完的時間
	 * 
	 * @return planedEndTime 此計時器在有相同類別時，需跑完的時間
	 */
	public long getPlanedEndTime() {
		return planedEndTime;
	}

	/**
	 * 設定此計時器響鈴的路徑
	 * 
	 * @param ringtoneUri
	 *            此計時器響鈴的路徑
	 */
	public void setRingtoneUri(String ringtoneUri) {
		this.ringtoneUri = ringtoneUri;
	}

	/**
	 * 取得此計時器響鈴的路徑
	 * 
	 * @return ringtoneUri 此計時器響鈴的路徑
	 */
	public String getRingtoneUri() {
		return ringtoneUri;
	}

	/**
	 * 設定此計時器是否震動
	 * 
	 * @param isVibrate
	 *            此計時器是否震動
	 */
	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	/**
	 * 判斷此計時器是否震動
	 * 
	 * @return isVibrate 此計時器是否震動
	 */
	public boolean isVibrate() {
		return isVibrate;
	}

	/**
	 * 設定此計時器要重複幾次
	 * 
	 * @param repeatTimes
	 *            此計時器要重複幾次
	 */
	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	/**
	 * 取得此計時器要重複幾次
	 * 
	 * @return repeatTimes 此計時器要重複幾次
	 */
	public int getRepeatTimes() {
		return repeatTimes;
	}

	/**
	 * 設定此計時器為第幾次執行
	 * 
	 * @param currentBound
	 *            此計時器為第幾次執行
	 */
	public void setCurrentBound(int currentBound) {
		this.currentBound = currentBound;
	}

	/**
	 * 取得此計時器為第幾次執行
	 * 
	 * @return currentBound 此計時器為第幾次執行
	 */
	public int getCurrentBound() {
		return currentBound;
	}

	/**
	 * 取得標籤的顏色。
	 * 
	 * @return labelColor 標籤的顏色
	 */
	public int getLabelColor() {
		return labelColor;
	}

	/**
	 * 設定標籤的顏色
	 * 
	 * @param labelColor
	 *            標籤的顏色
	 */
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	/**
	 * 取得此計時器的描述
	 * 
	 * @return timerDescriptionString 此計時器的描述
	 */
	public String getTimerDescriptionString() {
		return timerDescriptionString;
	}

	/**
	 * 設定此計時器的描述
	 * 
	 * @param timerDescriptionString
	 *            此計時器的描述
	 */
	public void setTimerDescriptionString(String timerDescriptionString) {
		this.timerDescriptionString = timerDescriptionString;
	}

	/**
	 * 取得此計時器是否為計畫內的計時器
	 * 
	 * @return taskTimer 此計時器是否為計畫內的計時器
	 */
	public int getTaskTimer() {
		return taskTimer;
	}

	/**
	 * 設定此計時器是否為計畫內的計時器
	 * 
	 * @param taskTimer
	 *            此計時器是否為計畫內的計時器
	 */
	public void setTaskTimer(int taskTimer) {
		this.taskTimer = taskTimer;
	}

	/**
	 * 取得此計時器的父計畫計時器的id
	 * 
	 * @return parentId 此計時器的父計畫計時器的id
	 */
	public int getParentId() {
		return parentId;
	}

	/**
	 * 設定此計時器的父計畫計時器的id
	 * 
	 * @param parentId
	 *            此計時器的父計畫計時器的id
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * 取得此計時器的排序
	 * 
	 * @return sortTask 此計時器的排序
	 */
	public int getSortTask() {
		return sortTask;
	}

	/**
	 * 設定此計時器的排序
	 * 
	 * @param sort
	 *            此計時器的排序
	 */
	public void setSortTask(int sort) {
		this.sortTask = sort;
	}

	/**
	 * 取得計時器何時開始
	 * 
	 * @return startTime 計時器何時開始
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 設定這個計時器的開始時間
	 * 
	 * @param startTime
	 *            計時器開始的時間
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 設定此計時器的觸發模式
	 * 
	 * @param triggerMode
	 *            此計時器的觸發模式
	 */
	public void setTriggerMode(int triggerMode) {
		this.triggerMode = triggerMode;
	}

	/**
	 * 取得此計時器的觸發模式
	 * 
	 * @return triggerMode 此計時器的觸發模式
	 */
	public int getTriggerMode() {
		return triggerMode;
	}

	/**
	 * 設定此計時器的觸發id
	 * 
	 * @param triggerTimerId
	 *            此計時器的觸發id
	 */
	public void setTriggerTimerId(int triggerTimerId) {
		this.triggerTimerId = triggerTimerId;
	}

	/**
	 * 取得此計時器的觸發id
	 * 
	 * @return triggerTimerId 此計時器的觸發id
	 */
	public int getTriggerTimerId() {
		return triggerTimerId;
	}

	/**
	 * 取得此計時器的音量
	 * 
	 * @return volume 此計時器的音量
	 */
	public int getVolume() {
		return volume;
	}

	/**
	 * 設定此計時器的音量
	 * 
	 * @param volume
	 *            此計時器的音量
	 */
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

	/**
	 * Always returns false; the value stored by setReadLableInRing and read from the cursor is
	 * never returned here.
	 */
	public boolean isReadLableInRing() {
		return false;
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
		return snoozeCount;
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

}
