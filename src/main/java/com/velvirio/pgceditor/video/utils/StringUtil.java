/*
 * Two static text helpers: one swaps a few full-width punctuation marks for ASCII ones, drops 『
 * and 』 and trims; the other formats milliseconds as a clock string.
 */
package com.velvirio.pgceditor.video.utils;

import java.util.Locale;

/**
 * 文本工具
 */
public class StringUtil {

    /**
     * 把全角标点换成半角，去掉『』，避免 TextView 提前换行
     */
    public static String StringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("【", "[").replace("】", "]").replace("！", "!").replace("：", ":")
                .replace("，", ",").replace("。", ".").replaceAll("[『』]", "").trim();
    }

    /**
     * 毫秒转成 mm:ss（超过一小时 hh:mm:ss）
     */
    public static String generateTimeFromSymbol(long time) {
        // Fractions of a second are dropped: 3725000 ms is 3725 s, shown as 01:02:05, and 59999 ms
        // is shown as 00:59.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
