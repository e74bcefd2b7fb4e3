/*
 * Static UI helpers that format money, read times, relative notice times and durations as text.
 * They also convert between dp, sp and px using display metrics, round floats, split paths and
 * test whether an Intent resolves. Several methods read resources from the AppContext singleton
 * rather than a passed Context, and the class cannot be instantiated.
 */
package com.velvirio.pgceditor.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.velvirio.pgceditor.R;

import com.velvirio.core.app.AppContext;
import app.util.date.DateFormatter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * Density Utils
 */
public class DensityUtils {
    private DensityUtils() {
        // Throws even when reached by reflection, so the class stays static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    //format income with a currency sign and two decimals
    public static String dealIncome(String income) {
        String sign;
        // A French default language gets the code USD, and any other language gets the dollar
        // symbol, prefixed with no space.
        if ("fr".equals(Locale.getDefault().getLanguage())) {
            sign = "USD";
        } else {
            sign = "$";
        }
        // Null or empty input gives the sign plus 0, e.g. $0 rather than $0.00.
        if (TextUtils.isEmpty(income)) {
            return sign + "0";
        }
        StringBuilder incomeBuilder = new StringBuilder();
        // The split is on a literal dot, and fraction digits are truncated, not rounded: 12.345
        // gives $12.34, 12.5 gives $12.50, and 12 or 12. gives $12.00, since a trailing empty part
        // is dropped.
        String[] split = income.split("\\.");
        if (split.length > 1) {
            incomeBuilder.append(split[0]);
            incomeBuilder.append(".");
            int length = split[1].length();
            if (length < 2) {
                length = 1;
            } else {
                length = 2;
            }
            incomeBuilder.append(split[1].substring(0, length));
            // A one-digit fraction is padded to two places.
            if (split[1].length() < 2) {
                incomeBuilder.append("0");
            }
        } else {
            incomeBuilder.append(split[0]);
            incomeBuilder.append(".00");
        }
        return sign + incomeBuilder.toString();
    }

    //format notice time relative to current time

    public static String dealNoticeTime(long oldtime){

        long nowtime = System.currentTimeMillis();

        // Elapsed seconds; a future oldtime makes this negative, so every test below falls through
        // to the send-tips string.
        int minus = (int) ((nowtime - oldtime) / (1000)); //second

        int day = minus / (3600 * 24);

        String result;

        // Days 2 to 6 use the day string; exactly one day fails both this test and day < 1, so it
        // takes the full-date branch, as do seven days or more.
        if (day < 7 && day > 1) {
            result = AppContext.getInstance().getResources().getString(R.string.notice_message_time_day, day);
        } else if (day < 1) {

            int hour = (minus / 3600);
            // Under a day, whole hours are shown if at least one; otherwise minutes if over 2,
            // else the tips string; e.g. 150 s gives min 2 and so the tips.
            if (hour > 0) {
                result = AppContext.getInstance().getResources().getString(R.string.notice_message_time_hour, hour);
            } else {
                int min = (minus / 60);
                if (min > 2) {
                    result = AppContext.getInstance().getResources().getString(R.string.notice_message_time_min, min);
                } else {
                    result = AppContext.getInstance().getResources().getString(R.string.notice_message_send_time_tips);
                }

            }

        } else {

            // Absolute date with 12-hour clock and AM/PM marker, formatted under the default
            // locale's rules by DateFormatter.
            result = DateFormatter.formatMillis("MMM dd,yyyy hh:mm a", oldtime);

        }

        return result;

    }

    //format read time, if 1.33333...，"1.33"mode is used

    public static String dealReadTime(String readTime) {
         if (TextUtils.isEmpty(readTime)) {
             return  "0";
        }

         StringBuilder readTimeBuilder = new StringBuilder();
         // Truncates like dealIncome but with no sign or padding: 1.33333 gives 1.33, 1.5 stays
         // 1.5, 3 stays 3.
         String[] split = readTime.split("\\.");

        if (split.length > 1) {
            readTimeBuilder.append(split[0]);
            readTimeBuilder.append(".");
            int length = split[1].length();
            if (length < 2) {
                length = 1;
            } else {
                length = 2;
            }
            readTimeBuilder.append(split[1].substring(0, length));
        } else {
            readTimeBuilder.append(split[0]);
        }
        return readTimeBuilder.toString();
    }

    /**
     * 保留小数
     * 默认 BigDecimal.ROUND_HALF_UP 四舍五入
     */
    public static float decimals(float f, int digit){

        // Zero returns at once without building a BigDecimal.
        if(f == 0f){
            return 0f;
        }

        // The float's exact binary value is rounded HALF_UP to digit places and narrowed back to
        // float, so the result is the nearest float: 1.2345f with 2 gives 1.23, and a negative
        // digit rounds left of the point, e.g. 1234f with -2 gives 1200.
        return new BigDecimal(f).setScale(digit, BigDecimal.ROUND_HALF_UP).floatValue();

    }

    /**
     * detect existence of an intent
     *
     * @return if exist return true,otherwise return false
     */
    public static boolean detectIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities accepting the DEFAULT category, which implicit
        // launches use; the result is true when at least one matches.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by density and the cast truncates: 1dp at density 2.75 gives
        // 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dpValue) {
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest, unlike the dp2px
        // overloads: 1dp at density 2.75 gives 3 here.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same as the Context overload, but reads metrics from the AppContext singleton.
     */
    public static int dp2px(float dp) {
        DisplayMetrics displayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

    }

    public static float px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Plain division by density with no rounding.
        return px / scale;
    }

    /**
     * 根据文件全路径返回前面部分路径
     */
    public static String extractPathWithoutSeparator(String pathString){
        // With no slash, lastIndexOf is -1 and substring throws StringIndexOutOfBoundsException;
        // /a/b.mp4 gives /a.
        return pathString.substring(0, pathString.lastIndexOf("/"));
    }

    /**
     * 根据文件全路径返回后面文件名(带后缀)
     */
    public static String extractFileNameWithSuffix(String pathString){

        // With no slash, -1 + 1 is 0, so the whole string comes back; /a/b.mp4 gives b.mp4.
        return pathString.substring(pathString.lastIndexOf("/") + 1);
    }

    public static int sp2px(Context context, float sp) {
        // Uses the SP unit, so the result follows the user's font scale as well as density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float px2sp(Context context, float px) {
        return (px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 百分比 比例，取2位小数点（直接舍去多余位数）
     * 12/13 = 0.92 = 92%
     * 2/3 = 0.66 = 66%
     * 1/3 = 0.33 = 33%
     * */
    public static double scale(int a,int b){
        // Casting a to float avoids integer division, and the result is truncated to two places:
        // 2/3 is 0.6666667f, giving 0.66. A b of zero gives Infinity or NaN, which BigDecimal
        // rejects with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal((float)a/b);
        return bigDecimal.setScale(2,BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * milliseconds to time string:
     * format 00:00:00, or 00:00 when there are no hours
     */
    public static String getDurationString(long ms){
        // Hours wrap every 24, so whole days are dropped: 90061000 ms (1 day, 1 h, 1 min, 1 s)
        // gives 01:01:01.
        long HH = ms % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long mm = ms % (1000 * 60 * 60) / (1000 * 60);
        long ss = ms % (1000 * 60) / 1000;
        String resultHH;
        String resultmm;
        String resultss;
        if (HH < 10) {
            resultHH = "0" + HH;
        } else {
            resultHH = HH + "";
        }

        if (mm < 10) {
            resultmm = "0" + mm;
        } else {
            resultmm = mm + "";
        }

        if (ss < 10) {
            resultss = "0" + ss;
        } else {
            resultss = ss + "";
        }

        // Hours are shown only when non-zero: 65000 ms gives 01:05.
        if (HH != 0) {
            return resultHH + ":" + resultmm + ":" + resultss;
        } else {
            return resultmm + ":" + resultss;
        }
    }

    public static String numDeal(int count) {
        // Abbreviates only above 1000, so 1000 stays 1000, while 1500 and 1999 both give 1k+ by
        // integer division.
        return count > 1000 ? (count / 1000) + "k+" : String.valueOf(count);
    }
}
