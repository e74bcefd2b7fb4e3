/*
 * Formats counts for display and counts word-like runs of letters in text.
 */
package app.ui.click;

import com.velvirio.core.app.AppContext;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String formatCount(int num, Locale locale) {
        // Zero and negatives print as 0, values up to 9999 print in full; 10000 and above go
        // through DensityUtils.scale(num, 1000) into the main_home_list_item_k string.
        if (num <= 0) {
            return String.format(locale, "%d", 0);
        } else if (num <= 9999) {
            return String.format(locale, "%d", num);
        } else {
            double k = DensityUtils.scale(num, 1000);
            return AppContext.getContext().getString(R.string.main_home_list_item_k, String.valueOf(k));
        }
    }

    public static int countWords(String text) {
        int count = 0;
        Pattern pattern = Pattern.compile("[a-zA-Z\u0623-\u064A]+"); // Support Arabic characters as well

        Matcher matcher = pattern.matcher(text.toLowerCase()); // Convert to lowercase for case-insensitive matching

        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
