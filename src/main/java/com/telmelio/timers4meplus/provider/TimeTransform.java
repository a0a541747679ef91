/*
 * Converts clock times and durations to milliseconds and compares two millisecond values, with
 * times of day counted from midnight.
 */
package com.telmelio.timers4meplus.provider;

import java.util.Calendar;

public class TimeTransform {
	public static long getTodayMillis(Calendar c) {
		Calendar cal = Calendar.getInstance();
		// Reads the current moment from a fresh Calendar and counts milliseconds since local
		// midnight, so 01:02:03.004 gives 3,723,004.
		long mis = cal.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + 
				cal.get(Calendar.MINUTE) * 60 * 1000 +
				cal.get(Calendar.SECOND) * 1000 +
				cal.get(Calendar.MILLISECOND);
		return mis;
	}

	public static long getGivenMillis(int hours, int minutes) {
		return hours * 3600 * 1000 + minutes * 60 * 1000;
	}

	public static long getLaterMillis(int days, int hours, int minutes) {
		// Computed in int and then widened to long; 1 day, 2 hours and 3 minutes gives ((24 + 2) *
		// 3600 + 180) * 1000 = 93,780,000.
		return ((days * 24 + hours) * 3600 + minutes * 60) * 1000;
	}

	public static boolean millisCompare(long todayMillis, long alarmMillis) {
		// The comparison is strict, so equal values return false.
		return todayMillis > alarmMillis;
	}

}
