/*
 * Measures elapsed time from a monotonic nanosecond clock and tests whether two epoch-millisecond
 * instants fall on the same calendar date in the device's default time zone.
 */
package com.velvirio.core.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

	public static long getStartTime() {
		return System.nanoTime();
	}

	/**
	 * Takes a value from getStartTime and returns whole milliseconds, truncated; wall-clock
	 * changes do not affect the result.
	 */
	public static long getTimeDuration(long startNanoTime) {
		long endTime = System.nanoTime();
		long duration = endTime - startNanoTime;

		return TimeUnit.NANOSECONDS.toMillis(duration);
	}

	public static boolean isSameDay(long now, long past) {
		Calendar calendar_now = Calendar.getInstance(TimeZone.getDefault());
		calendar_now.setTime(new Date(now));
		Calendar calendar_past = Calendar.getInstance(TimeZone.getDefault());
		calendar_past.setTime(new Date(past));
		// Year plus day-of-year identifies a date, so two instants a minute apart across local
		// midnight compare false.
		return calendar_now.get(Calendar.YEAR) == calendar_past.get(Calendar.YEAR)
				&& calendar_now.get(Calendar.DAY_OF_YEAR) == calendar_past.get(Calendar.DAY_OF_YEAR);
	}

}
