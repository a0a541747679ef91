/*
 * Formats dates with localized weekday names and English ordinals, and builds the monthly-repeat
 * choices for a given day. It also converts weekday selections between a 7-bit mask, a
 * seven-element boolean array and Calendar DAY_OF_WEEK numbers. In the mask, 64 is Sunday and 1
 * through 32 are Monday through Saturday. Months passed in are 1-based.
 */
package com.telmelio.timers4meplus.provider;

import android.content.Context;
import android.util.Log;

import com.telmelio.timers4meplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTransform {
	
	public static String getDateAndWeekString(int year, int month, int day, Context context){
		// No zero padding is applied, so month 3 and day 5 end in "/3/5", followed by a space and
		// the weekday name.
		String dateString = year + "/" + month + "/" + day;
		String weekname = getWeek(year, month, day, context);
		return dateString + " " + weekname;
	}
	
	
	public static String getWeek(int year, int month, int day, Context context) {
		String[] weeks = {context.getString(R.string.sunday), 
				context.getString(R.string.monday),
				context.getString(R.string.tuesday),
				context.getString(R.string.wednesday),
				context.getString(R.string.Thursday),
				context.getString(R.string.friday),
				context.getString(R.string.saturday)};
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, hence the shift; setting the date fields alone is enough
		// for DAY_OF_WEEK.
		calendar.set(year, month - 1, day);
		int index = calendar.get(Calendar.DAY_OF_WEEK);
		String week = null;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the array order.
		switch(index) {
		case 1:
			week = weeks[0];
			break;
		case 2:
			week = weeks[1];
			break;
		case 3:
			week = weeks[2];
			break;
		case 4:
			week = weeks[3];
			break;
		case 5:
			week = weeks[4];
			break;
		case 6:
			week = weeks[5];
			break;
		case 7:
			week = weeks[6];
			break;
		}
		return week;
	}
	
	public static String getTheOrdinal(int day) {		
		// 11, 12 and 13 take "th" despite their last digit
		int lastTwo = day % 100;
		if(lastTwo >= 11 && lastTwo <= 13) {
			return day + "th ";
		}
		// The result carries a trailing space; 22 gives "22nd " and 112 gives "112th ".
		switch(day % 10) {
		case 1:
			return day + "st ";
		case 2:
			return day + "nd ";
		case 3:
			return day + "rd ";
		default:
			return day + "th ";
				
		}
	}
	
	
	/**
	 * This method is used to get month mode string and save.
	 * @param year
	 * @param month
	 * @param day
	 * @param context
	 * @return month mode string's list
	 */
	public static List<MonthModeInfo> getMonthMode(int year, int month, int day, Context context){
		/*
		 * Each entry pairs a mode id with its display string.
		 */
		List<MonthModeInfo> monthModeList = new ArrayList<MonthModeInfo>();
		String mode = null;

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);

		/*
		 * Add mode 1 string.
		 */
		mode = getTheOrdinal(day) + 
				context.getString(R.string.of_each_month);
		monthModeList.add(
				new MonthModeInfo(1, mode));

		/*
		 * Add mode 2 if the weekday is among the first four of the month.
		 */
		int currPosition = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		if(currPosition <= 4) {
			mode = getWeekMonthNum(currPosition, context) + 
					" " + getWeek(year, month, day, context);
			monthModeList.add(
					new MonthModeInfo(2, mode));
		}
		
		/*
		 * Add mode 3 if the day falls in the last week of the month.
		 */
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 0);
		if(calendar.get(Calendar.DATE) - day < 7) {
			mode = "每月的最后一个" + getWeek(year, month, day, context);
			monthModeList.add(
					new MonthModeInfo(3, mode));
		}

		return monthModeList;
	}
	
	
	public static String getWeekMonthNum(int num, Context context) {
		switch(num) {
		case 1:
			return context.getString(R.string.the_first);
		case 2:
			return context.getString(R.string.the_sec);
		case 3:
			return context.getString(R.string.the_third);
		case 4:
			return context.getString(R.string.the_fourth);
		default:
			return "";
		}
	}

	public static int getCurrentWeek(Calendar c) {
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Walks the bits from 64 down to 1, mapping 64 to 1 (Sunday) and 2^j to j + 2. For example, 65
	 * gives [1, 2], and the walk stops once the remainder reaches 0.
	 */
	public static List<Integer> getAlarmWeekList(int i) {
		int base = i;
		List<Integer> list = new ArrayList<Integer>();
		for(int j = 6; j >= 0; j--) {
			double d = Math.pow(2, j);
			if(base >= d) {
				if(j == 6) {
					int index = 1;
					list.add(index);
				} else {
					int index = j + 2;
					list.add(index);
				}
				base = base - (int)d;
			}
			if(base <= 0) {
				break;
			}
		}
		return list;
	}

	public static boolean isInWeekListAndTodayAlarm(Calendar c, List<Integer> list) {

		int current_week = getCurrentWeek(c);
		if(list.contains(current_week)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLeapYear(Calendar calendar) {
		// True only when the calendar's current month has exactly 29 days, which happens only for
		// February of a leap year; any other month gives false.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 29;
	}

	public static int getDayOfWeek(boolean[] checkArr) {
		int dow = 0;
		for(int index = 0; index < checkArr.length; index ++) {
			if(checkArr[index]) {
				// Index 0 adds 64 and index k adds 2^(k - 1), so checking indexes 0 and 1 gives
				// 65.
				dow += index == 0 ? (int)Math.pow(2, 6) : 
					(int)Math.pow(2, index - 1);
			}
		}
		return dow;
	}
	
	public static boolean[] getWeekBooleanArr(int i) {
		Log.d("week", i + "");
		int base = i;
		boolean[] arr = new boolean[7];
		// Undoes getDayOfWeek: 65 sets arr[0] and arr[1].
		for(int j = 7; j >= 1; j--) {
			if(j == 7) {
				double d = Math.pow(2, 6);
				if((int)d > base) {
					arr[0] = false;
				} else {
					arr[0] = true;
					base = base - (int)d;
				}
			} else {
				double d = Math.pow(2, j - 1);
				if((int)d > base) {
					arr[j] = false;
				} else {
					arr[j] = true;
					base = base - (int)d;
				}
			}
		}
		for(int f = 0; f < 7; f ++) {
			Log.d("cqxcqx", arr[f] + " " + f);
		}
		return arr;
	}
}
