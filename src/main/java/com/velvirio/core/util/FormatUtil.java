/*
 * Converts between millisecond timestamps and formatted date strings with SimpleDateFormat. A new
 * formatter is built on every call, so no formatter instance is shared between callers. Overloads
 * without a Locale use the default locale, and all of them use the default time zone. One
 * getStrTime overload chooses a shorter pattern the closer the timestamp is to today.
 */
package com.velvirio.core.util;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    public static String formatDate(long date, String format, @NonNull Locale locale) {
        // Passing the long to format(Object) boxes it, and DateFormat treats a Number as epoch
        // milliseconds.
        return new SimpleDateFormat(format, locale).format(date);
    }

    /**
     * 将传入的时间转化为long类型 单位毫秒
     *
     * @param time       时间的字符串样式
     * @param timeFormat 时间格式
     */
    public static String getLongTime(String time, String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        // Parses in the default locale and time zone and returns the epoch milliseconds as a
        // decimal string. Null input, or text that does not match the pattern, gives null.
        if (time != null && timeFormat != null) {
            try {
                Date date = sdf.parse(time);
                long timeLong = date.getTime();
                return String.valueOf(timeLong);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Time conversion of long Time
     */
    public static String getStrTime(String longTime) {
        // This default pattern gives hour and minute, day of month, full month name and year.
        String timeFormat = "HH:mm, dd, MMMM, yyyy";
        return getStrTime(longTime, timeFormat);
    }

    public static String getStrTime(String time, String stringTimeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(stringTimeFormat);
        // The text must be a decimal millisecond count; anything else makes Long.valueOf throw
        // NumberFormatException.
        long timeLong = Long.valueOf(time);
        String re_StrTime = sdf.format(new Date(timeLong));
        return re_StrTime;
    }

    public static String formatDate(long date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String getStrTime(long time, String stringTimeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(stringTimeFormat);
        return sdf.format(new Date(time));
    }

    /**
     * Time conversion of long Time
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStrTime(long timeMillis) {
        // Chooses the pattern by comparing the timestamp's year and day of year with the current
        // ones. The same day gives "HH:mm", another day in the same year gives "MMM dd", and any
        // other year adds the year.
        String timeFormat = "yyyy";
        String yearFormat = new SimpleDateFormat(timeFormat).format(new Date(timeMillis));
        // Day of the year, unpadded, to match Calendar.DAY_OF_YEAR
        String darFomat = "D";
        String dayFormat = new SimpleDateFormat(darFomat).format(new Date(timeMillis));
        // Calendar and the formatters both use the default time zone, so both sides of the
        // comparison agree.
        Calendar calendatr = Calendar.getInstance();
        String curYear = String.valueOf(calendatr.get(Calendar.YEAR));
        String curDay = String.valueOf(calendatr.get(Calendar.DAY_OF_YEAR));
        if (yearFormat.equals(curYear)) {
            if (dayFormat.equals(curDay)) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                return sdf2.format(new Date(timeMillis));
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd");
                return sdf2.format(new Date(timeMillis));
            }
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd,yyyy");
            return sdf2.format(new Date(timeMillis));
        }
    }
}
