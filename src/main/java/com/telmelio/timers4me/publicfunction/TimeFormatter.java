/*
 * Turns dates, time ranges and second counts into display strings. The date methods build
 * SimpleDateFormat patterns from a date-order index and a 24-hour or 12-hour flag. They choose how
 * much of the date to show by comparing the value with the current clock. The duration methods
 * split a second count into days, hours, minutes and seconds, then either zero-pad them into clock
 * style or join them with unit strings read from Context resources. Several format methods
 * overwrite the static pattern fields on each call, so those fields hold whatever the last call
 * built.
 */
package com.telmelio.timers4me.publicfunction;

import android.content.Context;

import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
	
	
	/**
	 * Starting patterns only; format(boolean, Date, int) replaces this and the next field on every
	 * call, using the chosen date order.
	 */
	private static String datetimeFormat24Hours = "yy/MM/dd HH:mm:ss";
	private static String datetimeFormat = "yy/MM/dd h:mm:ss a";
	
	/**
	 * Replaced by formatWithoutYear and formatWithoutMonth on each call, so these four initial
	 * values are only seen before the first call.
	 */
	private static String datetimeWithoutYear24 = "MM/dd HH:mm:ss";
	private static String datetimeWithoutYear12 = "MM/dd h:mm:ss a";
	private static String datetimeWithoutMonth24 = "MM/dd HH:mm:ss";
	private static String datetimeWithoutMonth12 = "MM/dd h:mm:ss a";
	
	/**
	 * Four-digit day key; the range formatters compare two of these strings to decide whether
	 * start and end fall on the same calendar day.
	 */
	private static final String datetimeWithoutTime = "yyyy/MM/dd";
	
	private static final String timeFormat24Hours = "HH:mm:ss";
	private static final String timeFormat = "h:mm:ss a";
	
	/**
	 * Millisecond lengths: 24*60*60*1000 = 86,400,000 for one day and seven times that,
	 * 604,800,000, for a week.
	 */
	private static final Long oneDay = Long.parseLong("86400000");
	private static final Long sevenDay = Long.parseLong("604800000");
	
	public static String formatWithoutTime(Date datetime){
		SimpleDateFormat dateTimeWithoutTimeDateFormat = new SimpleDateFormat(datetimeWithoutTime);
		return dateTimeWithoutTimeDateFormat.format(datetime);
	}
	
	/**
	 * The full date pattern comes from getDateFormat, so format index 2 in 24-hour mode yields
	 * "dd-MM-yyyy HH:mm:ss". Both formatters are built, but only the one matching the flag is
	 * used.
	 */
	public static String format(boolean is24HoursFormat, Date datetime, int format){
		String datefString = getDateFormat(format, false);
		datetimeFormat24Hours = datefString + " HH:mm:ss";
		datetimeFormat = datefString+" h:mm:ss a";
		SimpleDateFormat dateTimeFormat24HoursDateFormat = new SimpleDateFormat(datetimeFormat24Hours);
		SimpleDateFormat datetimeFormatDateFormat = new SimpleDateFormat(datetimeFormat);
		return is24HoursFormat ? dateTimeFormat24HoursDateFormat.format(datetime) : datetimeFormatDateFormat.format(datetime);
	}
	
	/**
	 * Uses the year-less month/day pattern, so its output matches formatWithoutYear for the same
	 * inputs.
	 */
	public static String formatWithoutMonth(boolean is24HourFormat, Date datetime, int format){
		String datefString = getDateFormatWithoutYear(format);
		datetimeWithoutMonth24 = datefString + " HH:mm:ss";
		datetimeWithoutMonth12 = datefString+" h:mm:ss a";
		SimpleDateFormat datetimeWithoutMonth24DateFormat = new SimpleDateFormat(datetimeWithoutMonth24);
		SimpleDateFormat datetimeWithoutMonth12DateFormat = new SimpleDateFormat(datetimeWithoutMonth12);
		return is24HourFormat ? datetimeWithoutMonth24DateFormat.format(datetime) : datetimeWithoutMonth12DateFormat.format(datetime);
	}
	
	public static String formatWithoutMonthWithoutSecond(boolean is24HourFormat, Date datetime, int format){
		String datefString = getDateFormatWithoutYear(format);
		SimpleDateFormat datetimeWithoutMonth24DateFormat = new SimpleDateFormat(datefString + " HH:mm");
		SimpleDateFormat datetimeWithoutMonth12DateFormat = new SimpleDateFormat(datefString+" h:mm a");
		return is24HourFormat ? datetimeWithoutMonth24DateFormat.format(datetime) : datetimeWithoutMonth12DateFormat.format(datetime);
	}
	
	
	public static String formatWithoutYear(boolean is24HourFormat, Date datetime, int format){
		String datefString = getDateFormatWithoutYear(format);
		datetimeWithoutYear24 = datefString + " HH:mm:ss";
		datetimeWithoutYear12 = datefString+" h:mm:ss a";
		SimpleDateFormat datetimeWithoutYear24DateFormat = new SimpleDateFormat(datetimeWithoutYear24);
		SimpleDateFormat datetimeWithoutYear12DateFormat = new SimpleDateFormat(datetimeWithoutYear12);
		return is24HourFormat ? datetimeWithoutYear24DateFormat.format(datetime) : datetimeWithoutYear12DateFormat.format(datetime);
	}
	
	public static String formatWithoutYearWithoutSecond(boolean is24HourFormat, Date datetime, int format){
		String datefString = getDateFormatWithoutYear(format);
		SimpleDateFormat datetimeWithoutYear24DateFormat = new SimpleDateFormat(datefString + " HH:mm");
		SimpleDateFormat datetimeWithoutYear12DateFormat = new SimpleDateFormat(datefString+" h:mm a");
		return is24HourFormat ? datetimeWithoutYear24DateFormat.format(datetime) : datetimeWithoutYear12DateFormat.format(datetime);
	}
	
	public static String formatWithoutDate(boolean is24HoursFormat, Date datetime){
		SimpleDateFormat timeFormat24HoursDateFormat = new SimpleDateFormat(timeFormat24Hours);
		SimpleDateFormat timeFormatDateFormat = new SimpleDateFormat(timeFormat);
		return is24HoursFormat ? timeFormat24HoursDateFormat.format(datetime) : timeFormatDateFormat.format(datetime);
	}
	
	/**
	 * "aa" and "a" both print the short AM/PM marker in SimpleDateFormat.
	 */
	public static String formatWithoutDateWithoutSecond(boolean is24HoursFormat, Date datetime){
		SimpleDateFormat timeFormat24HoursDateFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat timeFormatDateFormat = new SimpleDateFormat("h:mm aa");
		return is24HoursFormat ? timeFormat24HoursDateFormat.format(datetime) : timeFormatDateFormat.format(datetime);
	}
	
	/**
	 * Compares year, then month, then day of month with the current time in the default time zone,
	 * and drops the leading fields that match. A date in the same month but on another day gets
	 * the month/day pattern with time. A date on the same day gets the time alone. The two limit
	 * parameters are not read here.
	 */
	public static String format(boolean is24HoursFormat, Date dateLowerLimit, Date dateUpperLimit, Date datetime, int format){
		long nowTime = System.currentTimeMillis();
		Date now = new Date(nowTime);
		if (datetime.getYear() != now.getYear()) {
			return format(is24HoursFormat, datetime, format);
		}else {
			if (datetime.getMonth() != now.getMonth()) {
				return formatWithoutYear(is24HoursFormat, datetime, format);
			}else {
				if (datetime.getDate() != now.getDate()) {
					return formatWithoutMonth(is24HoursFormat, datetime, format);	
				}else {
					return formatWithoutDate(is24HoursFormat, datetime);
				}
			}
		}
	}
	
	/**
	 * Joins start and end with " - " and omits seconds. If both fall on the same yyyy/MM/dd day,
	 * only the two times are shown. Otherwise the start gets its full date and the end shows time
	 * only. Both branches of the limit check produce the same strings.
	 */
	public static String format(boolean is24HoursFormat, Date dateLowerLimit, Date dateUpperLimit, Date startDatetime, Date endDatetime, int format){
		// A start later than the end prints a stack trace and returns an empty string. Equal start
		// and end pass through as a same-day range.
		if (startDatetime.after(endDatetime)) {
			try {
				throw new Exception("start datetime is later than end datetime!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}else {
			if (startDatetime.before(dateLowerLimit) && endDatetime.before(dateUpperLimit)) {
				if (formatWithoutTime(startDatetime).equals(formatWithoutTime(endDatetime))) {// same day
					return formatWithoutDateWithoutSecond(is24HoursFormat, startDatetime) + " - " + formatWithoutDateWithoutSecond(is24HoursFormat, endDatetime);
				}else {
					return format(is24HoursFormat, startDatetime, format)
							+ " - " + formatWithoutDateWithoutSecond(is24HoursFormat, endDatetime);
				}
			}else {
				if (formatWithoutTime(startDatetime).equals(formatWithoutTime(endDatetime))) {// same day
					return formatWithoutDateWithoutSecond(is24HoursFormat, startDatetime) + " - " + formatWithoutDateWithoutSecond(is24HoursFormat, endDatetime);
				}else {
					return format(is24HoursFormat, startDatetime, format)
							+ " - " + formatWithoutDateWithoutSecond(is24HoursFormat, endDatetime);
				}
			}	
		}
	}
	
	/**
	 * Same branching as the range format above, but both times keep their seconds through
	 * formatWithoutDate.
	 */
	public static String formatWithSecond(boolean is24HoursFormat, Date dateLowerLimit, Date dateUpperLimit, Date startDatetime, Date endDatetime, int format){
		if (startDatetime.after(endDatetime)) {
			try {
				throw new Exception("start datetime is later than end datetime!");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}else {
			if (startDatetime.before(dateLowerLimit) && endDatetime.before(dateUpperLimit)) {
				if (formatWithoutTime(startDatetime).equals(formatWithoutTime(endDatetime))) {// same day
					return formatWithoutDate(is24HoursFormat, startDatetime) + " - " + formatWithoutDate(is24HoursFormat, endDatetime);
				}else {
					return format(is24HoursFormat, startDatetime, format)
							+ " - " + formatWithoutDate(is24HoursFormat, endDatetime);
				}
			}else {
				if (formatWithoutTime(startDatetime).equals(formatWithoutTime(endDatetime))) {// same day
					return formatWithoutDate(is24HoursFormat, startDatetime) + " - " + formatWithoutDate(is24HoursFormat, endDatetime);
				}else {
					return format(is24HoursFormat, startDatetime, format)
							+ " - " + formatWithoutDate(is24HoursFormat, endDatetime);
				}
			}	
		}
	}
	
	/**
	 * Pads values 0 through 9 to two digits, so 7 becomes "07" while 12 stays "12".
	 */
	public static String getDoubleTime(int time){
		if (time < 10) {
			return "0"+String.valueOf(time);
		}else {
			return String.valueOf(time);
		}
		
	}
	public static String getSingleTime(int time){
		return String.valueOf(time);
		
	}
	
	/**
	 * Instance method, unlike the rest; always shows all three fields, each padded, after a " : "
	 * prefix.
	 */
	public String getTotalTime(int setHour, int setMin, int setSecond){
		return " : " + getDoubleTime(setHour) + "H "
				+ getDoubleTime(setMin) + "M "
				+ getDoubleTime(setSecond) + "S";
	}
	
	/**
	 * Leading zero units are dropped, but once a nonzero unit appears every smaller unit is shown,
	 * even zero. Example: 0 days, 0 hours, 3 minutes, 5 seconds gives "3" + m + " 5" + s. The day
	 * branch alone starts with a space.
	 */
	public static String getTotalTimeTest(int setDay, int setHour, int setMin, int setSecond, Context context){
		return setDay == 0
				? setHour == 0
					? setMin == 0
						? getSingleTime(setSecond) + context.getString(R.string.s)
						: getSingleTime(setMin) + context.getString(R.string.m) + " " + getSingleTime(setSecond) + context.getString(R.string.s)
					: getSingleTime(setHour) + context.getString(R.string.h) + " " + getSingleTime(setMin) + context.getString(R.string.m) + " " + getSingleTime(setSecond) + context.getString(R.string.s)
				: " " + getSingleTime(setDay) + context.getString(R.string.d) + " " + getSingleTime(setHour) + context.getString(R.string.h) + " " + getSingleTime(setMin) + context.getString(R.string.m) + " " + getSingleTime(setSecond) + context.getString(R.string.s);
	}

	/**
	 * Compact variant with no spaces that keeps only the two largest units: days and hours, hours
	 * and minutes, minutes and seconds, or seconds alone.
	 */
	public static String getTotalTimeTestForWidget(int setDay, int setHour, int setMin, int setSecond, Context context){
		return setDay == 0
				? setHour == 0
					? setMin == 0
						? getSingleTime(setSecond) + context.getString(R.string.s)
						: getSingleTime(setMin) + context.getString(R.string.m) + getSingleTime(setSecond) + context.getString(R.string.s)
					: getSingleTime(setHour) + context.getString(R.string.h) + getSingleTime(setMin) + context.getString(R.string.m)
				: getSingleTime(setDay) + context.getString(R.string.d) + getSingleTime(setHour) + context.getString(R.string.h);
	}
	
	/**
	 * Days come from whole 86,400-second blocks. Hours are total hours minus days*24, so they stay
	 * below 24. Example: 90061 seconds gives 1 day, 25-24=1 hour, 1501%60=1 minute and 1 second.
	 */
	public static String getTotalTimeToDHMS(long TotalSeconds, Context context){
		int setDay = (int) (TotalSeconds / (60*60*24));
		int setHour = (int) ((TotalSeconds / (60*60)) - setDay*24);
		int setMin = (int) ((TotalSeconds / 60) % 60);
		int setSecond = (int) (TotalSeconds % 60);
		return getTotalTimeTest(setDay, setHour, setMin, setSecond, context);
	}
	
	public static String getTotalTimeToDHMSForWidget(long TotalSeconds, Context context){
		int setDay = (int) (TotalSeconds / (60*60*24));
		int setHour = (int) ((TotalSeconds / (60*60)) - setDay*24);
		int setMin = (int) ((TotalSeconds / 60) % 60);
		int setSecond = (int) (TotalSeconds % 60);

		return getTotalTimeTestForWidget(setDay, setHour, setMin, setSecond, context);
	}
	
	/**
	 * Builds "HH:MM:SS" with a "DD " prefix only when the day count is nonzero. Example: 3725
	 * gives "01:02:05", and 90061 gives "01 01:01:01".
	 */
	public static String getDoubleFormatedTimePeriod(long elapsedTotalSeconds){
		String result = "";
		long mDay = elapsedTotalSeconds / (60*60*24);
		long mHour = (elapsedTotalSeconds / (60*60)) - mDay*24;
		long mMin = (elapsedTotalSeconds / 60) % 60;
		long mSec = elapsedTotalSeconds % 60;
		
		if (mDay != 0) {
			if (mDay < 10) {
				result += "0"+mDay + " ";
			}else {
				result += mDay + " ";
			}
		}
		if (mHour < 10) {
			result += "0"+mHour;
		}else {
			result += mHour;
		}
		
		if (mMin < 10) {
			result += ":0"+mMin;
		}else {
			result += ":"+mMin;
		}
		
		if (mSec < 10) {
			result += ":0"+mSec;
		}else {
			result += ":"+mSec;
		}
		return result;
	}
	
	/**
	 * Reads characters 0-1 as hours, 3-4 as minutes and 6 onward as seconds. A zero hour is cut
	 * off, so 125 seconds gives "02:05". If minutes are also zero, only the seconds remain without
	 * a leading zero: 7 gives "7", and 45 gives "45".
	 */
	public static String getShortDoubleFormatedTimePeriod(long elapsedTotalSeconds){
		String result = getDoubleFormatedTimePeriod(elapsedTotalSeconds);
		String hour = result.substring(0, 2);
		String minutes = result.substring(3, 5);
		String seconds = result.substring(6);
		if (hour.equals("00")) {
			if (!minutes.equals("00")) {
				result = result.substring(3);
			}else {
				if (seconds.substring(0, 1).equals("0")) {
					result = result.substring(7);
				}else {
					result = result.substring(6);
				}
			}
		}
		return result;
	}
	
	/**
	 * Picks the largest unit from the second count and shows it with every smaller unit. The day
	 * threshold is oneDay/1000 = 86,400 seconds, so 3,600 seconds shows hours, minutes and
	 * seconds.
	 */
	public static String getStanardLength(long elapsedTotalSeconds, Context context){
		int mDay = (int) (elapsedTotalSeconds / (60*60*24));
		int mHour = (int) ((elapsedTotalSeconds / (60*60)) - mDay*24);
		int mMin = (int) ((elapsedTotalSeconds / 60) % 60);
		int mSec = (int) (elapsedTotalSeconds % 60);
		
		if (elapsedTotalSeconds >= oneDay/1000) {
			return mDay + context.getString(R.string.day) + " " + mHour + context.getString(R.string.hour) + " " + mMin + context.getString(R.string.minute) + " " + mSec + context.getString(R.string.second);
		}else {
			if (elapsedTotalSeconds >= 3600) {
				return mHour + context.getString(R.string.hour) + " " + mMin + context.getString(R.string.minute) + " " + mSec + context.getString(R.string.second);
			}else {
				if (elapsedTotalSeconds >= 60) {
					return mMin + context.getString(R.string.minute) + " " + mSec + context.getString(R.string.second);
				}else {
					return mSec + context.getString(R.string.second);
				}
			}
		}
	}
	
	/**
	 * Always prints all four units, including zeros, with the short unit strings.
	 */
	public static String getStanardLengthForTimer(long elapsedTotalSeconds, Context context){
		int mDay = (int) (elapsedTotalSeconds / (60*60*24));
		int mHour = (int) ((elapsedTotalSeconds / (60*60)) - mDay*24);
		int mMin = (int) ((elapsedTotalSeconds / 60) % 60);
		int mSec = (int) (elapsedTotalSeconds % 60);
		
		return mDay + context.getString(R.string.d) + " " + mHour + context.getString(R.string.h) + " " + mMin + context.getString(R.string.m) + " " + mSec + context.getString(R.string.s);
	}
	
	/**
	 * The millisecond difference is divided by 1000 with truncation. An end before the start gives
	 * a negative count.
	 */
	public static String getDoubleFormatedTimePeriod(Date startDatetime, Date endDatetime){
		long elapsedTotalSeconds = (endDatetime.getTime() - startDatetime.getTime())/1000;

		return getDoubleFormatedTimePeriod(elapsedTotalSeconds);
	}
	
	/**
	 * Hour, minute and second are set to zero in the default calendar. The milliseconds of the
	 * current instant are left unchanged.
	 */
	public static Date getStartDatetimeOfDay(){
		Calendar canlendarNow = Calendar.getInstance();
		canlendarNow.set(Calendar.HOUR_OF_DAY, 00);
		canlendarNow.set(Calendar.MINUTE, 00);
		canlendarNow.set(Calendar.SECOND, 00);
		
		return canlendarNow.getTime();
	}
	
	/**
	 * The milliseconds also carry over here, so the result can lie up to a second past
	 * 23:59:59.000.
	 */
	public static Date getEndDatetimeOfDay(){
		Calendar canlendarNow = Calendar.getInstance();
		canlendarNow.set(Calendar.HOUR_OF_DAY, 23);
		canlendarNow.set(Calendar.MINUTE, 59);
		canlendarNow.set(Calendar.SECOND, 59);
		
		return canlendarNow.getTime();
	}
	
	/**
	 * Date order and the 24-hour flag come from shared preferences, defaulting to index 0 and
	 * 24-hour time. More than seven days ahead shows month/day and time. More than one day ahead
	 * shows the weekday name and time. Otherwise it compares day of week with now: a match gives
	 * the today label, anything else the tomorrow label. Example: now Monday 22:00 and target
	 * Tuesday 09:00 is 11 hours ahead with a different weekday, so it reads tomorrow. Past times
	 * also fall into this last branch.
	 */
	public static String formatWithoutSecond(Date datetime, Context context){
		long nowTime = System.currentTimeMillis();
		Date now = new Date(nowTime);
		int dateFormatIndex = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getInt("date_format", 0);
		boolean is24HoursFormat = context.getSharedPreferences(Timers4Me.PREFS_NAME, 0).getBoolean("time_format", true);
		
		String tomorrow = context.getResources().getString(R.string.tomorrow);
		String today = context.getResources().getString(R.string.today);
		
		if (datetime.getTime() - nowTime > sevenDay) {
			return formatWithoutMonthWithoutSecond(is24HoursFormat, datetime, dateFormatIndex);
		}else {
			if (datetime.getTime() - nowTime > oneDay) {
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
				return sdf.format(datetime) + ", " + formatWithoutDateWithoutSecond(is24HoursFormat, datetime);
			}else {
				if (datetime.getDay() == now.getDay()) {
					return today + ", " + formatWithoutDateWithoutSecond(is24HoursFormat, datetime);
				}else {
					return tomorrow + ", " + formatWithoutDateWithoutSecond(is24HoursFormat, datetime);
				}
			}
		}
	}
	
	/**
	 * With example set, it returns sample text in the chosen order for display instead of a
	 * pattern. Any index other than 1 or 2 falls back to year-month-day.
	 */
	public static String getDateFormat(int num, boolean example){
		switch (num) {
		case 0:
			return example ? "2013-05-28" : "yyyy-MM-dd";
		case 1:
			return example ? "05-28-2013" : "MM-dd-yyyy";
		case 2:
			return example ? "28-05-2013" : "dd-MM-yyyy";
		default:
			return example ? "2013-05-28" : "yyyy-MM-dd";
		}
	}
	
	/**
	 * Indexes 0, 1 and unknown values all give month first. Only 2 puts the day first, mirroring
	 * the order getDateFormat uses.
	 */
	public static String getDateFormatWithoutYear(int num){
		switch (num) {
		case 0:
			return "MM/dd";
		case 1:
			return "MM/dd";
		case 2:
			return "dd/MM";
		default:
			return "MM/dd";
		}
	}
}
