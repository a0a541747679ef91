/*
 * Holds process-wide state for the app as its Application object: a static self reference, a list
 * of registered activities that finishAll can close together, and a static table of alarm run
 * states keyed by alarm id. onCreate builds the table, opens the database adapter and then seeds
 * the table from the stored timer rows, so every other method depends on onCreate having run
 * first. Table entries are changed in place by the status methods, while the database-backed
 * helpers read timer and category rows through the same adapter to work out paused, snoozed or
 * nearest-alarm values.
 */
package com.telmelio.timers4me;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.provider.AlarmStatusInfo;
import com.telmelio.timers4me.provider.Category;
import com.telmelio.timers4me.provider.MyDataBaseAdapter;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class Timers4Me extends Application{

	/**
	 * Assigned in onCreate, so it stays null until the application has been created.
	 */
	public static Timers4Me timers4me;
	
	private int INITIAL_CAPATITY = 8;
	private float LOAORD_FACT = 0.75f;

	public static final boolean ENABLE_DEBUG=false;
	
	public static String PREFS_NAME = "com.telmelio.timers4me";
	public static String THEME_ID="themeid";
	
	public static String PREFS_STOPWATCH="stopwatch_preference";
	
	public static String SECRET_PREFS_NAME = "com.telmelio.timers4me_secret";
	
	public static String WIDGET_PREFS_NAME = "com.telmelio.timers4me_widget";
	
	public static String BUNDLE_PREFS_NAME = "com.telmelio.timers4me_bundle";
	
	/**
	 * Entries are only ever added here, never removed, so finishAll visits every activity ever
	 * registered and skips nulls and those already finishing.
	 */
	private List<Activity> mainActivity = new ArrayList<Activity>();  
	
	public List<Activity> getAllActivity() {  
		return mainActivity;  
	}  

	public void addActivity(Activity act){  
		mainActivity.add(act);  
	}

	public void finishAll(){  
		for (Activity act: mainActivity) {  
			if(act != null && !act.isFinishing()) {  
				act.finish(); 
			}  
		}  
	}
    
	/**
	 * Static but rebuilt on each onCreate; keys are the ids returned by AlarmStatusInfo.getID().
	 */
	private static Hashtable<Integer, AlarmStatusInfo> stateTable;
	
	public MyDataBaseAdapter myDataBaseAdapter;
	

	public void onCreate(){
		super.onCreate();
		timers4me = this;
		stateTable = new Hashtable<Integer, AlarmStatusInfo>(INITIAL_CAPATITY, LOAORD_FACT);
		myDataBaseAdapter = new MyDataBaseAdapter(this);
		// The adapter must be open before loadAllAlarmInfo, which reads every timer row through
		// it.
		myDataBaseAdapter.open();
	    loadAllAlarmInfo();
	}

	public void onLowMemory(){
		super.onLowMemory();
	}
	
	public void onTerminate(){
		super.onTerminate();
		if(myDataBaseAdapter != null)
		myDataBaseAdapter.close();
	}

    /**
     * 闹钟运行状态
     */
	public AlarmStatusInfo getAlarmStatusInfo(int hashID) {
		return stateTable.get(hashID);
	}
	
	public Date getStartTime(int hashID) {
		// Throws NullPointerException when no entry exists for the id.
		return stateTable.get(hashID).getStartTime();
	}

	public Object[] getAllAlarmStatusInfo() {
		return stateTable.values().toArray();
	}

	public void putAlarmStatusInfo(AlarmStatusInfo alarmStatusInfo) {
		// Replaces any earlier entry with the same id.
		stateTable.put(alarmStatusInfo.getID(), alarmStatusInfo);
	}
	
	public void updateAlarmMessage(int hashID,String message) {
		try{
		   AlarmStatusInfo alarmStatusInfo=stateTable.get(hashID);
		   // A missing id makes this throw, and the catch below turns that into a printed stack
		   // trace, so unknown ids are ignored.
		   alarmStatusInfo.setMsg(message);
           stateTable.put(hashID, alarmStatusInfo);
		}catch(Exception e){
		   e.printStackTrace();
		}
	}
	
	public void resetAlarmStatusInfo(int _id,int seconds) {
		// Does nothing for an unknown id; the start time is left as it was.
		AlarmStatusInfo alarmStatusInfo = stateTable.get(_id);
		if(alarmStatusInfo!=null){
		   alarmStatusInfo.setAlarmStatus(EnumManager.AlarmStatus.STOP);
		   alarmStatusInfo.setRemainTotalSeconds(seconds);
		   stateTable.put(_id, alarmStatusInfo);
		}
	}
	
	public void removeAlarmStatusInfo(int hashID) {
		stateTable.remove(hashID);
	}
	
	public AlarmStatusInfo getAlarmStatusInfo(int hashID, EnumManager.AlarmStatus _alarmStatus) {
		// Mutates the stored entry in place and needs one to exist. ACTIVE restarts the clock at
		// now with end = now + remaining, so 90 remaining seconds gives an end 90,000 ms ahead.
		// Any other status deducts the elapsed time since start, clamped at zero: 90 remaining
		// with 30 elapsed leaves 60, and with 120 elapsed it leaves 0.
		AlarmStatusInfo tempInfo 	= stateTable.get(hashID);
		Date now = new Date(System.currentTimeMillis());

		int remainSeconds = tempInfo.getRemainTotalSeconds();
		if(_alarmStatus == EnumManager.AlarmStatus.ACTIVE){	
			tempInfo.setStartTime(now);
			Date end = new Date(now.getTime() + remainSeconds*1000);
			tempInfo.setEndTime(end);
		}else{
			Date startTime = tempInfo.getStartTime();
			int elapsed = PublicFunction.longMillSecondToInt(now.getTime() - startTime.getTime());
			if(remainSeconds > elapsed){
				tempInfo.setRemainTotalSeconds(remainSeconds - elapsed);
			}else{
				tempInfo.setRemainTotalSeconds(0);
			}
		}
		
		tempInfo.setAlarmStatus(_alarmStatus);
		
		return tempInfo;
	}

	
	public void removeAllAlarm(){
		stateTable.clear();
	}
	
	public int getRemainSeconds(int hashID) {
		AlarmStatusInfo tempInfo = stateTable.get(hashID);
		// An unknown id reads as zero seconds left rather than throwing.
		if(tempInfo == null){
			return 0;
		}
		return computeReaminSeconds(tempInfo);
	}
	
	//暂停时的秒数
	public int getPausedSecond(int hashId){
		AlarmStatusInfo tempInfo = stateTable.get(hashId);
		// The lookup sits outside the try, so an unknown id throws instead of returning 0.
		long remainTime=tempInfo.getRemainTotalSeconds();
		int pauseTime=0;
		
		Cursor cursor = myDataBaseAdapter.fetchTimerData(hashId);
		try{
			if(cursor!=null){
				AlarmInfo alarmInfo=new AlarmInfo(this,cursor);
			    Long startTime=alarmInfo.getStartTime();
				long totalTime=alarmInfo.getTotalTime();
				Long millseconds=System.currentTimeMillis();
			    // Wall time since the stored start (kept in seconds, hence *1000) minus the time
			    // already counted down. Example: start 1000 s, total 300, remaining 200, now 1500
			    // s gives 500,000 − 100,000 = 400,000 ms before conversion.
			    pauseTime=PublicFunction.longMillSecondToInt(millseconds-startTime*1000L-(totalTime-remainTime)*1000L);
			}
		}catch(Exception e){
		     e.printStackTrace();   
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return pauseTime;
	}
	
	//slept时的秒数
	public int getSnoozedRemainSeconds(int hashID){
		AlarmStatusInfo tempInfo = stateTable.get(hashID);
		int snoozTime=0;
		
		Cursor cursor = myDataBaseAdapter.fetchTimerData(hashID);
		try{
			if(cursor!=null){
				AlarmInfo alarmInfo=new AlarmInfo(this,cursor);
			    Long planedEndTime=alarmInfo.getPlanedEndTime()*1000L;
				Long millseconds=System.currentTimeMillis();
				// Time since the planned end, which is stored in seconds; the result is positive
				// only once that end has passed.
				snoozTime=PublicFunction.longMillSecondToInt(millseconds-planedEndTime);
			}
		}catch(Exception e){
		     e.printStackTrace();   
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return snoozTime;
	}
	
	private int computeReaminSeconds(AlarmStatusInfo alarmStatusInfo) {
		Date startTime = alarmStatusInfo.getStartTime();
		int elapsed = PublicFunction.longMillSecondToInt(System.currentTimeMillis() - startTime.getTime());
		// Example: 60 remaining and 75 elapsed gives −15, returned as 0.
		int result = alarmStatusInfo.getRemainTotalSeconds() - elapsed;
		if(result > 0){
			return result;
		}
		return 0; 
	}
	
	public String[] getFormatedNearestAlarm(boolean localeIs24HourFormat) {
		Cursor mCursor = myDataBaseAdapter.getOrderedTimers();
		if(mCursor.getCount() == 0){
			mCursor.close();
			// With no timers the caller gets null instead of an array.
			return null;
		}
		
		// The cursor is read without being moved, so this relies on the adapter returning it
		// already on its first row; column 13 is the planned end in seconds and column 5 the
		// label.
		long planedEndTime = mCursor.getLong(13);
		long currentTime = System.currentTimeMillis()/1000;
		long leftSeconds = planedEndTime - currentTime;
		String label = mCursor.getString(5);		
		mCursor.close();
		String[] result={label,TimeFormatter.getTotalTimeToDHMS(leftSeconds, getApplicationContext())};
		return result;
	}

	public boolean hasActiveAlarm(){
		// Linear scan that stops at the first ACTIVE entry.
		Enumeration<AlarmStatusInfo> e = stateTable.elements();
		while (e.hasMoreElements()){
			AlarmStatusInfo alarmStatusInfo = e.nextElement();
			if(alarmStatusInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
				return true;
			}
		}
		return false;
	}
	
	public void updateAlarmStatusInfo(AlarmStatusInfo alarmStatusInfo) {
		int id = alarmStatusInfo.getID();
		AlarmStatusInfo tempInfo = stateTable.get(id);
		// Status and message are always copied, but timing fields only when the new status is
		// ACTIVE. The entry for the id must already exist.
		tempInfo.setAlarmStatus(alarmStatusInfo.getAlarmStatus());
		if(alarmStatusInfo.getAlarmStatus() == EnumManager.AlarmStatus.ACTIVE){
			tempInfo.setStartTime(alarmStatusInfo.getStartTime());
			tempInfo.setEndTime(alarmStatusInfo.getEndTime());
			tempInfo.setRemainTotalSeconds(alarmStatusInfo.getRemainTotalSeconds());
		}
		tempInfo.setMsg(alarmStatusInfo.getMsg());
		stateTable.put(id, tempInfo);
	}
	
	public void loadAllAlarmInfo(){
		Cursor cursor = myDataBaseAdapter.fetchAllData();
		if(cursor != null){
			while (cursor.moveToNext()){
				int _id = cursor.getInt(0);
				AlarmStatusInfo tempInfo = getAlarmStatusInfo(_id);
				// Rows already in the table are skipped, so reloading never overwrites live state.
				if(tempInfo == null){
					int alarmStatusVale = cursor.getInt(10);
					EnumManager.AlarmStatus alarmStatus = EnumManager.AlarmStatus.getAlarmStatusByValue(alarmStatusVale);
					long now_Long = System.currentTimeMillis();
					int now = PublicFunction.longMillSecondToInt(now_Long);
					int remainTime;
					switch (alarmStatus) {
					case ACTIVE:
						int predictEndTime = cursor.getInt(13);
						// The remaining time is not clamped, so an active timer whose predicted
						// end has passed gets a negative value.
						remainTime = predictEndTime - now;
						break;
					default:
						remainTime = cursor.getInt(7);
						break;
					}
					String msg = cursor.getString(5);
					// Every loaded entry starts its clock at load time, with end = start +
					// remaining seconds.
					putAlarmStatusInfo(new AlarmStatusInfo(_id, alarmStatus, now_Long, now_Long + remainTime*1000, remainTime, msg));
				}
			}
			cursor.close();
		}
	}
	public void clear(){
		stateTable.clear();
	}

	
	
	public boolean isServiceStarted(String allStopwatchService){
		List<ActivityManager.RunningServiceInfo> mServiceList; 
	    ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    // Compares the exact class name against at most 100 running services.
	    mServiceList = mActivityManager.getRunningServices(100);
	    for (int i = 0; i < mServiceList.size(); i++){
	    	if (allStopwatchService.equals(mServiceList.get(i).service.getClassName()) == true){  
	    		return true;
	    	}     		
	    }
	    return false;
	}
	
	public int getNearsetAlarmId(){
		Cursor cursor = myDataBaseAdapter.getActiveOrderedTimers();
		// Returns −1 when there are no active timers; otherwise it returns the id in column 0 of
		// the row the cursor is on.
		if(cursor.getCount() == 0){
			cursor.close();
			return -1;
		}
		int _id = cursor.getInt(0);
		cursor.close();
		return _id;
	}
	
	public Category getCategoryById(int id){
		Cursor cursor;
		boolean isCategoryIdExist=myDataBaseAdapter.isCategoryIdExist(id);
		if(isCategoryIdExist){
		    cursor = myDataBaseAdapter.fetchCategoryData(id);
		}else{
			// An id that does not exist falls back to the TIMER category.
			cursor = myDataBaseAdapter.fetchCategoryData(EnumManager.EnumCategory.TIMER.getValue());
		}
		try{
			return new Category(cursor);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	
	/**
	 * Builds a category filter from the checked categories, or from the
	 * unchecked ones when none is checked, leaving out the alarm category.
	 */
	public String getFilterString(){
		StringBuilder builder=new StringBuilder();
		Cursor cursorChecked = myDataBaseAdapter.fecthCategoryChecked();
		if (cursorChecked != null && cursorChecked.getCount() > 0) {
			try{
				for (int i = 0; i < cursorChecked.getCount(); i++) {
					if (cursorChecked != null && cursorChecked.moveToNext()) {
						int temp = cursorChecked.getInt(0);
						if (temp != EnumManager.EnumCategory.ALARM.getValue()) {
							// Each term gets a leading " OR " that is trimmed at the end, so the
							// loop needs no first-item check.
							builder.append(" OR ");
							builder.append("category=" + temp);
						}
					}
				}
			}finally {
				if (cursorChecked != null) {
					cursorChecked.close();
				}
			}
		} else {
			Cursor cursorNoChecked = myDataBaseAdapter.fecthCategoryNoChecked();
			try{
				for (int i = 0; i < cursorNoChecked.getCount(); i++) {
					if (cursorNoChecked != null && cursorNoChecked.moveToNext()) {
						int temp = cursorNoChecked.getInt(0);
						if (temp != EnumManager.EnumCategory.ALARM.getValue()) {
							builder.append(" OR ");
							builder.append("category=" + temp);
						}
					}
				}
			}finally {
				if (cursorNoChecked != null) {
					cursorNoChecked.close();
				}
			}
		}
		String returnString = builder.toString();
		if(returnString.length()!=0){
		   // Dropping three characters leaves one leading space: " OR category=2 OR category=5"
		   // becomes " category=2 OR category=5". The string stays empty if only the alarm
		   // category matched.
		   returnString = builder.toString().substring(3);
		}
		return returnString;
	}
	
	/**
	 * Schedules the notification update broadcast for 1am the next day,
	 * repeating every day after that.
	 */
	public void updateAlarmNoti(){
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.telmelio.timers4me.UPDATE_NOTIFY");
        // FLAG_CANCEL_CURRENT with the same action and request code replaces the earlier
        // PendingIntent, so repeated calls keep a single schedule.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar c = Calendar.getInstance();
		long time = System.currentTimeMillis(); 
		c.setTimeInMillis(time);
   	    c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 0);
		// Minutes are zeroed but seconds and milliseconds keep their current values, and the
		// inexact repeat lets the system shift delivery.
		long firstime = c.getTimeInMillis(); 
        long interval = 24 * 60 * 60 *1000; 
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstime, interval, sender);
	}
	
	public boolean isAPPOnForeground(){
		ActivityManager mActivityManager =(ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName=this.getPackageName();
		Log.i("TAG",packageName);
		List<ActivityManager.RunningAppProcessInfo> appProcesses =
				mActivityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// True only for a process whose name equals the package name and whose importance is
			// exactly IMPORTANCE_FOREGROUND; a null process list gives false.
			if(appProcess.processName.equals(packageName)&&
			       appProcess.importance ==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
				      return true;
			}
		}
		return false;
	}
	
	
}
