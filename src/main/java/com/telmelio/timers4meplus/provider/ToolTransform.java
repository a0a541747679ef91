/*
 * Computes the next trigger time of an alarm as a Calendar from its repeat mode, a reference time
 * "date" and, for defined modes, an end rule partly read from SharedPreferences.
 * getTimeByRepeatMode dispatches to one calculator per simple mode, and definedMode dispatches
 * again on the defined sub-mode and, for months, on the month sub-mode. Simple modes start from
 * the alarm's stored start date and time, while defined modes start from the stored next alarm
 * time, step it by the interval and check each candidate with isWorkingAlarm. Several calculators
 * change, and may return, the caller's "date" object. Where a calculator gives up, it returns the
 * current time from Calendar.getInstance().
 */
package com.telmelio.timers4meplus.provider;

import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToolTransform
{
	private static final String TAG = "ToolTransform";
	/**
	 * Values of alarm.getRepeatMode(); note that EVERY_WEEK is 5 while DEFINED is 4, so the
	 * numbers do not follow the switch order.
	 */
	private static final int NEVER_REPEAT = 0;
	private static final int EVERY_DAY = 1;
	private static final int EVERY_MONTH = 2;
	private static final int EVERY_YEAR = 3;
	private static final int DEFINED = 4;
	private static final int EVERY_WEEK = 5;
	/**
	 * Values of alarm.definedMode, read only in definedMode; they reuse small numbers but form a
	 * separate code space from the repeat modes.
	 */
	private static final int DEFINED_EVERY_DAY = 1;
	private static final int DEFINED_EVERY_WEEK = 2;
	private static final int DEFINED_EVERY_MONTH = 3;
	private static final int DEFINED_EVERY_YEAR = 4;

	public static Calendar getTimeByRepeatMode(Alarm alarm,Calendar date,SharedPreferences sharedPreferences)
	{
		// A repeat mode outside the six constants matches no case, so this current time is
		// returned.
		Calendar calendar =Calendar.getInstance();
		
		switch(alarm.getRepeatMode()){
			case NEVER_REPEAT:
				Log.d("im running","neverrepeat");
				calendar = neverRepeatCalculateTime(alarm,date);
				break;
			case EVERY_DAY:
				Log.d("im running","everyday");
				calendar = everyDayCalculateTime(alarm,date);
				break;
			case EVERY_WEEK:
				Log.d("im running","everyweek");
				calendar = everyWeekCalculateTime(alarm,date);
				break;
			case EVERY_MONTH:
				Log.d("im running","everymonth");
				calendar = everyMonthCalculateTime(alarm,date);
				break;
			case EVERY_YEAR:
				Log.d("im running","everyyear");
				calendar = everyYearCalculateTime(alarm,date);
				break;
			case DEFINED:
				Log.d("im running","defined");
				calendar = definedMode(alarm,date,sharedPreferences);
				break;
			
		}
		return calendar;
	}
	
	public static Calendar neverRepeatCalculateTime(Alarm alarm,Calendar date){
		
		// settingTime is not cleared, so the seconds and milliseconds of the current moment stay
		// in it. The stored month is 1-based, hence the -1. When the start is not strictly after
		// date, the caller's date object itself is returned.
		Calendar settingTime =Calendar.getInstance();
		settingTime.set(alarm.getYear(), alarm.getMonth()-1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		return getLaterCalendar(settingTime, date);
	}

	public static Calendar everyDayCalculateTime(Alarm alarm,Calendar date){
		Calendar settingTime =Calendar.getInstance();
		// clear() zeroes seconds and milliseconds, so the candidate falls exactly on the minute.
		settingTime.clear();

		settingTime.set(alarm.getYear(), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		// Today is tried only after the stored start has passed. With date at 10:30 and the alarm
		// at 09:00, today 09:00 is not later, so one day is added and tomorrow 09:00 is returned.
		if (!isLaterCalendar(settingTime, date)){
			settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH) , date.get(Calendar.DAY_OF_MONTH), alarm.getHour(), alarm.getMinutes());
			if (!isLaterCalendar(settingTime, date)){
				settingTime.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
		return settingTime;
	}
	
	public static Calendar everyWeekCalculateTime(Alarm alarm,Calendar date){
		Calendar calendar =Calendar.getInstance();
		Calendar settingTime =Calendar.getInstance();
		settingTime.clear();

		settingTime.set(alarm.getYear(), alarm.getMonth() - 1, alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		if (isLaterCalendar(settingTime, date)){
			return settingTime;
		}
		
		//取得星期列表
		int codedweek = alarm.daysOfWeek.getCoded();
		List<Integer> weeklist = DateTransform.getAlarmWeekList(codedweek);

		//判斷今天是否在星期列表中且是否已經過時了
		boolean is_trigger = DateTransform.isInWeekListAndTodayAlarm(date,weeklist);

		//取出今天時間
		settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), alarm.getHour(), alarm.getMinutes());

		//判斷今天是否已經過時了
		boolean is_today_later_than_settingTime = isLaterCalendar(settingTime, date);
			
		// Today counts only if its weekday is listed and the alarm time has not yet passed.
		if (is_trigger&&is_today_later_than_settingTime){
			return settingTime;
		}else{
			
			// Walks the caller's date forward one day at a time for up to seven days, at the alarm
			// hour and minute, and returns that same object on the first listed weekday; its
			// seconds and milliseconds are left as they were. With an empty list nothing matches
			// and the current time is returned.
			for (int i = 1 ; 7 >= i; i++){
				date.set(Calendar.HOUR_OF_DAY, alarm.getHour());
				date.set(Calendar.MINUTE, alarm.getMinutes());
				date.add(Calendar.DAY_OF_YEAR, 1);
				
				//判斷下一天是否在列表中
				is_trigger = DateTransform.isInWeekListAndTodayAlarm(date,weeklist);
				if (is_trigger){
					return date;
				}
			}
			return calendar;
		}
	}
	
	public static Calendar everyMonthCalculateTime(Alarm alarm,Calendar date){
		Calendar settingTime =Calendar.getInstance();
		settingTime.clear();

		settingTime.set(alarm.getYear(), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		if (isLaterCalendar(settingTime , date)){
			return settingTime;
		}

		// isMoreThanAlarmDay requires the month to have at least alarm-day days, so an alarm on
		// day 31 skips 30-day months instead of rolling over.
		if (isMoreThanAlarmDay(alarm, date)){
			settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), alarm.getDay(), alarm.getHour(), alarm.getMinutes());
			if (isLaterCalendar(settingTime, date)){
				return settingTime;
			}
		}

		// 往後逐月尋找天數足夠的月份
		while (true){
			// Each step adds one month to the caller's date, and add clamps the day. For alarm day
			// 31 and date on January 31, February gives day 28 and fails; March keeps day 28 but
			// has 31 days, so March 31 is returned. The loop ends only on such a month.
			date.add(Calendar.MONTH, 1);
			if (isMoreThanAlarmDay(alarm, date)){
				date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), alarm.getDay(), alarm.getHour(), alarm.getMinutes());
				return date;
			}
		}
	}
	
	public static Calendar everyYearCalculateTime(Alarm alarm,Calendar date){
		Calendar settingTime =Calendar.getInstance();
		settingTime.clear();

		settingTime.set(alarm.getYear(), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		if (isLaterCalendar(settingTime , date)){
			return settingTime;
		}

		settingTime.set(Calendar.YEAR, 1900);
		settingTime.set(Calendar.MONTH, alarm.getMonth());
		// is_working_year decides whether this year's alarm date is tried at all before later
		// years are searched.
		boolean is_working_year = isMoreThanAlarmDay(alarm,settingTime);
		
		settingTime.set(date.get(Calendar.YEAR), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		if(is_working_year){
			settingTime.set(date.get(Calendar.YEAR), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());	
			if (isLaterCalendar(settingTime , date)){
				return settingTime;
			}
		}
		
		// Day 1 at 01:00 keeps the month from rolling over while years are added. The do-while
		// starts at next year and stops at the first year whose alarm month is long enough, so a
		// February 29 alarm stops at the next leap year.
		settingTime.set(date.get(Calendar.YEAR), alarm.getMonth() -1 , 1, 1, 0);
		do{
			settingTime.add(Calendar.YEAR, 1);
		}while(!isMoreThanAlarmDay(alarm,settingTime));
		
		// The real day and time go in only once the month is known to contain the day.
		settingTime.set(settingTime.get(Calendar.YEAR), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
		return settingTime;
	}

	public static Calendar definedMode(Alarm alarm,Calendar date,SharedPreferences sharedPreferences)
	{
		Log.d("im running","definedMode");
		Calendar calendar =Calendar.getInstance();

		// A defined sub-mode outside 1..4 hits default and returns the current time.
		switch(alarm.definedMode){
			case DEFINED_EVERY_DAY:
				Log.d("im running","defined_everyday");
				calendar = definedEveryNDaysCalculateTime(alarm,date,sharedPreferences);
				Log.d(TAG, "definedMode: interval"+alarm.interval);
				// The chosen date is formatted only for the debug log and does not affect the
				// result.
				Date d = calendar.getTime();
				String str = new SimpleDateFormat("yyyy-MM-dd ").format(d);
				Log.d(TAG, "definedMode: return"+str);
				break;
			case DEFINED_EVERY_WEEK:
				Log.d("im running","defined_everyweek");
				calendar = definedEveryNWeeksCalculateTime(alarm,date,sharedPreferences);
				break;
			case DEFINED_EVERY_MONTH:
				Log.d("im running","defined_everymonth");
				calendar = definedEveryNMonthsCalculateTime(alarm,date,sharedPreferences);
				break;
			case DEFINED_EVERY_YEAR:
				Log.d("im running","defined_everyyear");
				calendar = definedEveryNYearsCalculateTime(alarm,date,sharedPreferences);
			break;
			default:
				Log.d("im running","defined_defalut");
				break;
		}
		return calendar;
	}

	/**
	 * Candidates are tried in order: the stored next time, that time plus one interval, today at
	 * the alarm time, then the day after. The first three must be strictly after date and pass
	 * isWorkingAlarm; the last needs only isWorkingAlarm. Example: stored next on the 1st at
	 * 09:00, interval 3, date on the 2nd at 10:00: the 1st has passed, and the 4th at 09:00 is
	 * later, so it is returned.
	 */
	public static Calendar definedEveryNDaysCalculateTime(Alarm alarm, Calendar date,SharedPreferences sharedPreferences){
		Calendar calendar =Calendar.getInstance();
		Calendar settingTime =Calendar.getInstance();

		//取出nextAlarmTime
		settingTime.setTimeInMillis(alarm.getNextAlarmTime());

		//判斷是否已經過時
		boolean given_time_later_than_today =  isLaterCalendar(settingTime, date);
		boolean is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
		
		if (given_time_later_than_today && is_working){
			return settingTime;
		}else{
			//測試下一個間隔是否in range
			settingTime.add(Calendar.DAY_OF_YEAR, alarm.getInterval());
			is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
			
			if (isLaterCalendar(settingTime,date)&&is_working){
				return settingTime;
			}else{
				//測試今天是否in range
				settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH) , date.get(Calendar.DAY_OF_MONTH), alarm.getHour(), alarm.getMinutes());
				 given_time_later_than_today = isLaterCalendar(settingTime, date);
				 	is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
				
				if (given_time_later_than_today&&is_working){
					return settingTime;
				}else{
					// The extra day is counted from today's alarm time, not from the stored next
					// time. If even this day fails the end rule, the current time is returned.
					settingTime.add(Calendar.DAY_OF_YEAR, 1);
					if(isWorkingAlarm(alarm,settingTime,sharedPreferences)){
						return settingTime;
					}else{	
						//都不對回傳預設值
						return calendar;
					}
					
				}
			}
		}
	}
	
	/**
	 * If the stored next time fails, three stages follow: the seven weekdays of the week one
	 * interval later, then today, then the seven days after today. Every stage needs a listed
	 * weekday and isWorkingAlarm, and the first two also need a time after date.
	 */
	public static Calendar definedEveryNWeeksCalculateTime(Alarm alarm, Calendar date,SharedPreferences sharedPreferences){
		Calendar calendar =Calendar.getInstance();
		Calendar settingTime =Calendar.getInstance();

		settingTime.setTimeInMillis(alarm.getNextAlarmTime());
		boolean given_time_later_than_today = isLaterCalendar(settingTime , date);
		boolean is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
		
		if (given_time_later_than_today&&is_working){
			return settingTime;
		}else{
			int codedweek = alarm.daysOfWeek.getCoded();
			List<Integer> weeklist = DateTransform.getAlarmWeekList(codedweek);
			// week is the weekday of the stored next time (Calendar.SUNDAY is 1). The loop below
			// uses it to align its first probe to a Monday.
			int week = settingTime.get(Calendar.DAY_OF_WEEK);
			
			//先判斷這星期有沒有
			for (int j = 1; 7 >= j ; j++){
				// Each offset is taken from the stored next time, so settingTime is reset first.
				settingTime.setTimeInMillis(alarm.getNextAlarmTime());
				// The offset interval*7-(week-j-1) lands on weekday j+1, so j from 1 to 7 walks
				// Monday to the following Sunday. Example: stored on a Tuesday (3), interval 2:
				// offsets run from 13 to 19 days, which is Monday to Sunday of the week two weeks
				// on.
				settingTime.add(Calendar.DAY_OF_YEAR,alarm.getInterval()*7-(week-j-1) );
					is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
				if (isLaterCalendar(settingTime,date)&&is_working&&DateTransform.isInWeekListAndTodayAlarm(settingTime,weeklist)){
					return settingTime;
				}
			}
			
			
			boolean is_trigger = DateTransform.isInWeekListAndTodayAlarm(date,weeklist);

			// settingTime is never cleared, so this candidate keeps the seconds and milliseconds
			// of the stored next time.
			settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH) , date.get(Calendar.DAY_OF_MONTH), alarm.getHour(), alarm.getMinutes());
			given_time_later_than_today = isLaterCalendar(settingTime , date);
			is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
			if (is_trigger&& given_time_later_than_today && is_working){
				return settingTime;
			}else{
				int i = 1;
				while(i<= 7){
					// The step is one day on each pass, so the days probed are the consecutive
					// days after today.
					settingTime.add(Calendar.DAY_OF_YEAR, 1);
					is_trigger = DateTransform.isInWeekListAndTodayAlarm(settingTime,weeklist);
					is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
					if (is_trigger && is_working){	
						return settingTime;
					}else{
						i++;
					}
				}
				// When no listed, working day falls within the week after today, the current time
				// is returned.
				return calendar;
			}
		}
	}
	
	public static Calendar definedEveryNMonthsCalculateTime(Alarm alarm, Calendar date,SharedPreferences sharedPreferences){
		
		Calendar calendar =Calendar.getInstance();

		
		// Month mode 1 uses a fixed day number, 2 a numbered weekday and 3 the last matching
		// weekday of the month; any other mode returns the current time.
		switch(alarm.getMonthMode()){
			case 1:
				calendar = definedMonthModeTheNDays(alarm,date,sharedPreferences);
				break;
			case 2:
				calendar = definedMonthModeTheNWeeks(alarm,date,sharedPreferences);
				break;
			case 3:
				calendar = definedMonthModeTheLastDays(alarm,date,sharedPreferences);
				break;
		}
		return calendar;
	}

	public static Calendar definedEveryNYearsCalculateTime(Alarm alarm, Calendar date,SharedPreferences sharedPreferences){
		Calendar calendar =Calendar.getInstance();
		Calendar settingTime =Calendar.getInstance();

		settingTime.clear();
		settingTime.setTimeInMillis(alarm.getNextAlarmTime());
		
		boolean given_time_later_than_today = isLaterCalendar(settingTime, date);
		boolean is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
		
		// Otherwise the stored time moves forward by interval years until the alarm month holds
		// the alarm day. A working candidate after date is returned; a working one not yet after
		// date makes the loop step again.
		if (given_time_later_than_today && is_working){
			return settingTime;
		}else{
			while(true){
				settingTime.add(Calendar.YEAR, alarm.getInterval());
				// Day 1 at 00:00:00 lets isMoreThanAlarmDay test the alarm month without a
				// February 29 rolling into March; the milliseconds stay from the stored time.
				settingTime.set(settingTime.get(Calendar.YEAR), alarm.getMonth() -1  , 1 , 0 , 0 , 0);
				if (isMoreThanAlarmDay(alarm,settingTime)){
					settingTime.set(settingTime.get(Calendar.YEAR), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
				
					given_time_later_than_today = isLaterCalendar(settingTime , date);
					is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
				
					// Once a candidate fails the end rule, the search restarts from the current
					// year of date. That year's date is tried first, then up to 200 steps of
					// interval years, which need only pass isWorkingAlarm.
					if (!is_working)
					{
						//年份判斷是否有效
						settingTime.set(date.get(Calendar.YEAR), alarm.getMonth() -1 , 1 , 0 , 0 , 0);
					
						if (isMoreThanAlarmDay(alarm,settingTime)){
						
							//先不管之後的年份先判斷今天這一年
							settingTime.set(date.get(Calendar.YEAR), alarm.getMonth()-1, alarm.getDay(), alarm.getHour(), alarm.getMinutes());
							given_time_later_than_today = isLaterCalendar(settingTime , date);
							is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
							
							if (given_time_later_than_today && is_working){
								return settingTime;
							}
						}

						for (int i = 1; 200 >= i; i++){
							// With interval 4 and a February 29 alarm, the probed years are the
							// current year plus 4, 8 and so on, skipping those whose February has
							// 28 days.
							settingTime.set(date.get(Calendar.YEAR)+alarm.getInterval()*i, alarm.getMonth() -1, 1 , 0 , 0 , 0);
							if (isMoreThanAlarmDay(alarm,settingTime)){
								settingTime.set(settingTime.get(Calendar.YEAR), alarm.getMonth() -1 , alarm.getDay(), alarm.getHour(), alarm.getMinutes());
								if(isWorkingAlarm(alarm,settingTime,sharedPreferences)){
									return settingTime;
								}
							}
						}
						return calendar;
					}
					if (given_time_later_than_today){
						return settingTime;
					}
				}
			}
		}
	}
	////////////////////////////////////////////////////////// Tool ////////////////////////////////////////////////////////
	public static Calendar getLaterCalendar(Calendar calendar1, Calendar calendar2){
		// Ties go to calendar2, so calendar1 comes back only when it is strictly after calendar2.
		int comparevalue = calendar1.compareTo(calendar2);
		if (comparevalue == -1 || comparevalue == 0){
			return calendar2;
		}else {
			return calendar1;
		}
	}

	public static boolean isLaterCalendar(Calendar calendar1, Calendar calendar2){
		// Compares by identity with the object getLaterCalendar returns, so this is true only when
		// calendar1 is strictly later.
		return (getLaterCalendar(calendar1, calendar2)== calendar1);
	}

	public static boolean isMoreThanAlarmDay(Alarm alarm,Calendar date){
		// getActualMaximum uses the month's own year, so February gives 28 or 29.
		return date.getActualMaximum(Calendar.DATE) >= alarm.getDay();
	}

	public static boolean isWorkingAlarm(Alarm alarm,Calendar target_time,SharedPreferences preference){
		boolean working_alarm = false;
		// Mode 1 never ends. Mode 2 works while the end time is strictly after target_time. Mode 3
		// works while the "repeatTimes" count in preferences is below getRepeatTimes(); a missing
		// key reads as -1 and counts as not working. Any other mode never works, and only mode 2
		// looks at target_time.
		switch(alarm.getEndTimeMode()){
			case 3:
				int max_times = alarm.getRepeatTimes();
				int now_times = preference.getInt("repeatTimes",-1);
				if (now_times < max_times && now_times != -1){
					return true;
				}else{
					return false;
				}
			case 2:
				Calendar temp_time = Calendar.getInstance();
				temp_time.setTimeInMillis(alarm.getEndTime());
				working_alarm = isLaterCalendar(temp_time, target_time);
				if(working_alarm){
					return true;
				}else{
					return false;
				}
			case 1:
				return true;
			default:
				return false;
		}
	}

	public static Calendar definedMonthModeTheNDays(Alarm alarm,Calendar date,SharedPreferences sharedPreferences){
			Calendar calendar =Calendar.getInstance();
			Calendar settingTime =Calendar.getInstance();
			settingTime.clear();
			settingTime.setTimeInMillis(alarm.getNextAlarmTime());
			boolean given_time_later_than_today = isLaterCalendar(settingTime, date);
			boolean is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
			
			if (given_time_later_than_today && is_working){
				return settingTime;
			}else{
				while(true){

					// add clamps the day: with alarm day 31 and interval 1, a January 31 candidate
					// becomes February 28, fails the length test and loops to March 28, which is
					// then set to March 31. A working candidate not yet after date keeps stepping.
					settingTime.add(Calendar.MONTH, alarm.getInterval());

					if (isMoreThanAlarmDay(alarm,settingTime)){
						settingTime.set(settingTime.get(Calendar.YEAR), settingTime.get(Calendar.MONTH), alarm.getDay(), alarm.getHour(), alarm.getMinutes());
				
						given_time_later_than_today = isLaterCalendar(settingTime , date);
						is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
						if (!is_working){
							// After a candidate fails the end rule, the current month of date is
							// tried, then up to 200 interval steps on the caller's date, which
							// need only pass isWorkingAlarm.
							if (isMoreThanAlarmDay(alarm,date)){
								settingTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), alarm.getDay(), alarm.getHour(), alarm.getMinutes());
								given_time_later_than_today = isLaterCalendar(settingTime , date);
								is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
								
								if(given_time_later_than_today&&is_working){
									return settingTime;
								}
							}

							for (int i = 1; 200 >= i; i++){
								// "date" is mutated by the interval in months on each step. Both
								// the month set and the returned object belong to the
								// caller.
								date.add(Calendar.MONTH, alarm.getInterval());
								if (isMoreThanAlarmDay(alarm,date)){
									date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), alarm.getDay(), alarm.getHour(), alarm.getMinutes());
									
									if(isWorkingAlarm(alarm,date,sharedPreferences)){
										return date;
									}
								}
							}
							return calendar;
						}
						if (given_time_later_than_today){
							return settingTime;
						}
					}
				}
			}
		}

	public static Calendar definedMonthModeTheNWeeks(Alarm alarm,Calendar date,SharedPreferences sharedPreferences){
			Calendar calendar =Calendar.getInstance();
			Calendar settingTime =Calendar.getInstance();
			settingTime.clear();
			settingTime.setTimeInMillis(alarm.getNextAlarmTime());
			boolean given_time_later_than_today = isLaterCalendar(settingTime , date);
			boolean is_working =isWorkingAlarm(alarm,settingTime,sharedPreferences);
			
			if (given_time_later_than_today && is_working){
				return settingTime;
			}else{
				// The alarm's start date gives its weekday and its occurrence in the month, so day
				// 10 is occurrence 2. The candidates, in order, are the stored time plus one
				// interval, the same occurrence in the current month of date, and one interval
				// after that month.
				Calendar setting_date = Calendar.getInstance();
				setting_date.set(alarm.getYear(), alarm.getMonth()-1, alarm.getDay());
				int weekinmonth = setting_date.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				int weekin7 = setting_date.get(Calendar.DAY_OF_WEEK);
				settingTime.add(Calendar.MONTH, alarm.getInterval());
				// The occurrence and weekday are set after the month change, so the calendar
				// resolves the day from this pair rather than from the day already held.
				settingTime.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekinmonth);
				settingTime.set(Calendar.DAY_OF_WEEK, weekin7);
				settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
				settingTime.set(Calendar.MINUTE, alarm.getMinutes());
				
				given_time_later_than_today = isLaterCalendar(settingTime , date);
				is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
				
				if (given_time_later_than_today && is_working){
					return settingTime;
				}else{
					settingTime.set(Calendar.YEAR, date.get(Calendar.YEAR));
					settingTime.set(Calendar.MONTH, date.get(Calendar.MONTH));
					settingTime.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekinmonth);
					settingTime.set(Calendar.DAY_OF_WEEK, weekin7);
					settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
					settingTime.set(Calendar.MINUTE, alarm.getMinutes());
					
					given_time_later_than_today = isLaterCalendar(settingTime , date);
					is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
					
					if (given_time_later_than_today && is_working){
						return settingTime;
					}else{
						//都不對就回傳下一個間隔的月份
						settingTime.add(Calendar.MONTH, alarm.getInterval());
						settingTime.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekinmonth);
						settingTime.set(Calendar.DAY_OF_WEEK, weekin7);
						settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
						settingTime.set(Calendar.MINUTE, alarm.getMinutes());
						is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
						
						if (is_working){
							return settingTime;
						}else{
							// If the last candidate fails the end rule, the current time is
							// returned.
							return calendar; 
						}
					}
				}
			}
		}

	public static Calendar definedMonthModeTheLastDays(Alarm alarm,Calendar date,SharedPreferences sharedPreferences){
			Calendar calendar =Calendar.getInstance();
			Calendar settingTime =Calendar.getInstance();
			settingTime.clear();
			settingTime.setTimeInMillis(alarm.getNextAlarmTime());
			boolean given_time_later_than_today = isLaterCalendar(settingTime , date);
			boolean is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
			
			if (given_time_later_than_today && is_working){
				return settingTime;
			}else{

				// The candidates are the same three as in the numbered-weekday mode, but each
				// lands on the last day of its month whose weekday matches the start date's
				// weekday.
				Calendar setting_date = Calendar.getInstance();
				setting_date.set(alarm.getYear(), alarm.getMonth()-1, alarm.getDay());
				int week = setting_date.get(Calendar.DAY_OF_WEEK);
				settingTime.add(Calendar.MONTH, alarm.getInterval());
				// getTheLastWeek moves settingTime's day while it searches; the day it returns is
				// then set again explicitly.
				settingTime.set(Calendar.DAY_OF_MONTH, getTheLastWeek(settingTime, week));
				settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
				settingTime.set(Calendar.MINUTE, alarm.getMinutes());
				given_time_later_than_today = isLaterCalendar(settingTime , date);
				is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
				if (given_time_later_than_today && is_working){
					return settingTime;
				}else{
					// Day 1 is set before the year and month, so a day such as 31 cannot push a
					// shorter target month into the next one before getTheLastWeek reads its
					// length.
					settingTime.set(Calendar.DAY_OF_MONTH, 1);
					settingTime.set(Calendar.YEAR, date.get(Calendar.YEAR));
					settingTime.set(Calendar.MONTH, date.get(Calendar.MONTH));
					settingTime.set(Calendar.DAY_OF_MONTH, getTheLastWeek(settingTime, week));
					settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
					settingTime.set(Calendar.MINUTE, alarm.getMinutes());
					given_time_later_than_today = isLaterCalendar(settingTime , date);
					is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
					if (given_time_later_than_today && is_working){
						return settingTime;
					}else{
						//都不對就回傳下一個間隔的月份
						settingTime.add(Calendar.MONTH, alarm.getInterval());
						settingTime.set(Calendar.DAY_OF_MONTH, getTheLastWeek(settingTime, week));
						settingTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
						settingTime.set(Calendar.MINUTE, alarm.getMinutes());
						is_working = isWorkingAlarm(alarm,settingTime,sharedPreferences);
						if (is_working){
							return settingTime;
						}else{
							return calendar; 
						}
					}
				}
			}
		}

	//用星期找最後日期
	public static int getTheLastWeek(Calendar calendar, int expect_week){
		// Scans the last seven days of the month backwards and returns the first whose weekday
		// equals expect_week, leaving the calendar's day on that match. Example: for a 30-day
		// month ending on a Tuesday and expect_week Sunday (1), it checks 30, 29 and 28 and
		// returns 28. An expect_week outside 1..7 returns 0.
		int actual_days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int expect_day = 0;
		for (int i = 0  ; i < 7 ; i++){
			calendar.set(Calendar.DAY_OF_MONTH, actual_days-i);
			if(calendar.get(Calendar.DAY_OF_WEEK) == expect_week){
				expect_day = calendar.get(Calendar.DAY_OF_MONTH);
				break;
			}
		}
		return expect_day;
	}
}
