/*
 * Static helpers that format dates, timestamps and durations with SimpleDateFormat, parse
 * timestamps in an ISO-like layout, and turn a two-digit month into a localized month name. Each
 * call builds its own formatter, so the helpers share no state. formatDate and parseDate take
 * DeviceUtil's locale, and the other helpers take Locale.getDefault(). Month names come from an
 * English table, a French table or, for every other language, an Arabic table.
 */
package app.util.date;

import androidx.annotation.Nullable;

import com.velvirio.core.util.DeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * No time zone is set, so the date is shown in the device's default zone, in DeviceUtil's
     * locale.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, DeviceUtil.getLocale()).format(date);
    }

    public static String formatMillis(String pattern, long millis) {
        // Zero is treated as no time and yields an empty string rather than the epoch. Negative
        // values are still formatted.
        if (millis == 0) {
            return "";
        } else {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }
    }

    /**
     * 获得当前时间
     * 返回一个字符串，例如 ：01:38
     *
     * @return HH:mm 格式化的时间字符串
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats a duration as "HH:mm:ss", or as "mm:ss" below 216000 ms.
     *
     * @param millis time in milliseconds
     * @return formatted time.
     */
    public static String formatDuration(Long millis) {
        SimpleDateFormat sdf;
        // The cutoff is 216000 ms, and below it the output is mm:ss, e.g. 90000 ms gives "01:30".
        // From 216000 ms on, an hour field appears, so 300000 ms gives "00:05:00". HH is
        // hour-of-day, so 90000000 ms (25 h) prints "01:00:00". A null millis throws
        // NullPointerException when it is unboxed.
        if (millis >= 216000L) {
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        // 时长不受本地时区偏移影响
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /**
     * 将字符串转换为日期
     *
     * @return Date
     */
    @Nullable
    public static Date parseDate(String date) {
        // Every "Z" in the input becomes " UTC", so "2021-03-05T10:20:30.123Z" becomes
        // "2021-03-05T10:20:30.123 UTC" and has a space and a zone name for the pattern's zone
        // field. A null input throws NullPointerException here.
        date = date.replace("Z", " UTC");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", DeviceUtil.getLocale());
        Date d = null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A ParseException is printed and leaves d null, e.g. for a timestamp without the ".SSS"
        // milliseconds part, so callers must handle null.
        return d;
    }

    /**
     * @param date 日期字符串，月份位于下标 5~7
     * @return 月份全称
     */
    public static String getFullMonthName(String date) {
        // Takes the characters at indexes 5 and 6, e.g. "2021-03-05" gives "03". A string shorter
        // than 7 characters throws StringIndexOutOfBoundsException.
        String month = date.substring(5, 7);    // 获取月份
        // A code outside 01 to 12 matches no case in any table and is returned as given, e.g. "13"
        // stays "13".
        if ("en".equals(Locale.getDefault().getLanguage())) {
            switch (month) {
                case "01":
                    month = "January";
                    break;
                case "02":
                    month = "February";
                    break;
                case "03":
                    month = "March";
                    break;
                case "04":
                    month = "April";
                    break;
                case "05":
                    month = "May";
                    break;
                case "06":
                    month = "June";
                    break;
                case "07":
                    month = "July";
                    break;
                case "08":
                    month = "August";
                    break;
                case "09":
                    month = "September";
                    break;
                case "10":
                    month = "October";
                    break;
                case "11":
                    month = "November";
                    break;
                case "12":
                    month = "December";
                    break;
            }
        } else if ("fr".equals(Locale.getDefault().getLanguage())) {
            switch (month) {
                case "01":
                    month = "janvier";
                    break;
                case "02":
                    month = "février";
                    break;
                case "03":
                    month = "mars";
                    break;
                case "04":
                    month = "avril";
                    break;
                case "05":
                    month = "mai";
                    break;
                case "06":
                    month = "juin";
                    break;
                case "07":
                    month = "juillet";
                    break;
                case "08":
                    month = "août";
                    break;
                case "09":
                    month = "septembre";
                    break;
                case "10":
                    month = "octobre";
                    break;
                case "11":
                    month = "novembre";
                    break;
                case "12":
                    month = "décembre";
                    break;
            }
        } else { //ar
            switch (month) {
                case "01":
                    month = "يناير";
                    break;
                case "02":
                    month = "فبراير";
                    break;
                case "03":
                    month = "مارس";
                    break;
                case "04":
                    month = "أبريل";
                    break;
                case "05":
                    month = "مايو";
                    break;
                case "06":
                    month = "يونيو";
                    break;
                case "07":
                    month = "يوليو";
                    break;
                case "08":
                    month = "أغسطس";
                    break;
                case "09":
                    month = "سبتمبر";
                    break;
                case "10":
                    month = "أكتوبر";
                    break;
                case "11":
                    month = "نوفمبر";
                    break;
                case "12":
                    month = "ديسمبر";
                    break;
            }
        }
        return month;
    }

    /**
     * @param month MM
     * @return 月份简称
     */
    public static String getShortMonthName(String month) {
        // Takes the two-digit month itself, not a full date, e.g. "09" gives "Sept" in English or
        // "sept." in French. A null month throws NullPointerException at the switch.
        if ("en".equals(Locale.getDefault().getLanguage())) {
            switch (month) {
                case "01":
                    month = "Jan";
                    break;
                case "02":
                    month = "Feb";
                    break;
                case "03":
                    month = "Mar";
                    break;
                case "04":
                    month = "Apr";
                    break;
                case "05":
                    month = "May";
                    break;
                case "06":
                    // June and July are written out in full rather than shortened.
                    month = "June";
                    break;
                case "07":
                    month = "July";
                    break;
                case "08":
                    month = "Aug";
                    break;
                case "09":
                    month = "Sept";
                    break;
                case "10":
                    month = "Oct";
                    break;
                case "11":
                    month = "Nov";
                    break;
                case "12":
                    month = "Dec";
                    break;
            }
        } else if ("fr".equals(Locale.getDefault().getLanguage())) {
            switch (month) {
                case "01":
                    month = "janv.";
                    break;
                case "02":
                    month = "févr.";
                    break;
                case "03":
                    month = "mars";
                    break;
                case "04":
                    month = "avr.";
                    break;
                case "05":
                    month = "mai";
                    break;
                case "06":
                    month = "juin";
                    break;
                case "07":
                    month = "juill.";
                    break;
                case "08":
                    month = "août";
                    break;
                case "09":
                    month = "sept.";
                    break;
                case "10":
                    month = "oct.";
                    break;
                case "11":
                    month = "nov.";
                    break;
                case "12":
                    month = "déc.";
                    break;
            }
        } else { //ar
            // The Arabic short names are the same strings as the full names in getFullMonthName.
            switch (month) {
                case "01":
                    month = "يناير";
                    break;
                case "02":
                    month = "فبراير";
                    break;
                case "03":
                    month = "مارس";
                    break;
                case "04":
                    month = "أبريل";
                    break;
                case "05":
                    month = "مايو";
                    break;
                case "06":
                    month = "يونيو";
                    break;
                case "07":
                    month = "يوليو";
                    break;
                case "08":
                    month = "أغسطس";
                    break;
                case "09":
                    month = "سبتمبر";
                    break;
                case "10":
                    month = "أكتوبر";
                    break;
                case "11":
                    month = "نوفمبر";
                    break;
                case "12":
                    month = "ديسمبر";
                    break;
            }
        }
        // Input that matches no case, such as "9" without its leading zero, comes back unchanged.
        return month;
    }
}
