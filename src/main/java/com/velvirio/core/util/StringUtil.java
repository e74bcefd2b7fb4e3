/*
 * Static text helpers: HTML-like formatting of text, null-safe comparison and number parsing,
 * hashing, and splitting strings into bounded pieces. No method keeps state between calls. The two
 * public password methods share one private salted derivation, so a stored value is checked by
 * deriving it again with the salt stored in it. The display and upload tag converters undo each
 * other for the four bare bold and italic tags.
 */
package com.velvirio.core.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class StringUtil {
    public final static String TAG = "StringUtil";

    /**
     * Splits on blank lines and wraps each non-blank, trimmed paragraph in p tags, turning single
     * newlines into br tags; for example "one\ntwo\n\nthree" becomes
     * "<p>one<br>two</p><p>three</p>". Text with no blank line still becomes one paragraph. Input
     * made only of "\n\n" splits into an empty array and is returned unchanged. Input that holds
     * only whitespace returns "".
     */
    static public String addPTags(String aString) {
        String temp = aString;

        String[] comps = aString.split("\n\n");
        if (comps.length > 0) {
            StringBuilder b = new StringBuilder();

            for (int i = 0; i < comps.length; i++) {
                String s = comps[i].trim();
                if (s.length() > 0) {
                    //Replace any break tags in front of the line break with just a break tag, then replace
                    //the remaining line breaks with break tags as well.
                    String paraText = s.replace("<br />", "<br>").replace("<br/>", "<br>").replace("<br>\n", "<br>").replace("\n", "<br>");
                    b.append("<p>").append(paraText).append("</p>");
                }
            }

            temp = b.toString();
        }

        return temp;
    }

    /**
     * Uses title case rather than upper case, which differs for a few digraph characters. Null and
     * empty input come back as given.
     */
    public static String capitalize(String line) {
        if (line != null) {
            int length = line.length();
            if (length == 0)
                return line;
            char first = line.charAt(0);
            if (Character.isTitleCase(first))
                return line;
            return new StringBuilder(length)
                    .append(Character.toTitleCase(first))
                    .append(line.substring(1))
                    .toString();
        } else {
            return line;
        }
    }

    /**
     * Matches only the exact lowercase tags with no attributes, so "<strong class=x>" is left
     * alone; convertHTMLTagsForUpload does the reverse mapping.
     */
    static public String convertHTMLTagsForDisplay(String aString) {
        String outString = aString;
        outString = outString.replace("<strong>", "<b>");
        outString = outString.replace("</strong>", "</b>");
        outString = outString.replace("<em>", "<i>");
        outString = outString.replace("</em>", "</i>");

        return outString;
    }

    public static String convertHTMLTagsForUpload(String aString) {
        String outString = aString;

        outString = outString.replace("<b>", "<strong>");
        outString = outString.replace("</b>", "</strong>");
        outString = outString.replace("<i>", "<em>");
        outString = outString.replace("</i>", "</em>");

        return outString;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean equals(String aString, String bString) {
        if (aString == null) {
            return (bString == null) ? true : false;
        } else {
            return aString.equals(bString);
        }
    }

    /**
     * Escapes the three markup characters and keeps printable ASCII as is. Any other character
     * becomes a decimal entity of its UTF-16 unit, so a surrogate pair gives two entities.
     * Example: "a   b" becomes "a&nbsp;&nbsp; b".
     */
    private static String escapeHtml(String aString) {
        if (aString == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int length = aString.length();
        for (int i = 0; i < length; i++) {
            char c = aString.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c >= ' ' && c <= '~') {
                if (c == ' ') {
                    // Every extra space of a run becomes a non-breaking space, the last one stays a space
                    while (i + 1 < length && aString.charAt(i + 1) == ' ') {
                        out.append("&nbsp;");
                        i++;
                    }
                    out.append(' ');
                } else {
                    out.append(c);
                }
            } else {
                out.append("&#").append((int) c).append(";");
            }
        }
        return out.toString();
    }

    //Helper method to test potentially nil string params
    public static String notNullStr(String aString) {
        String outString = "";

        outString = (aString == null ? outString : aString);

        return outString;
    }

    /**
     * Puts a backslash before each single and double quote; null comes back as null.
     */
    public static String escapeQuotes(String input) {

        String output;
        if (input == null) {
            return input;
        } else {
            output = input.replace("'", "\\'").replace("\"", "\\\"");
        }
        return output;
    }

    /**
     * Takes the first two characters as a language code, names that language in newLocale, and
     * appends the rest of the tag unchanged. For example, "pt-BR" with English gives
     * "Portuguese-BR". Tags that are null, shorter than 2 or longer than 6 give "".
     */
    public static String getLanguageString(String languageTag, Locale newLocale) {
        String langString = "";
        if (languageTag != null && languageTag.length() >= 2 && languageTag.length() <= 6) {
            Locale oldLocale = new Locale(languageTag.substring(0, 2));
            langString = oldLocale.getDisplayLanguage(newLocale);
            langString = langString + languageTag.substring(2);
        }
        return langString;
    }

    /**
     * BigInteger.toString(16) drops leading zero digits, so the loop pads back to the 32 hex
     * digits of a 128-bit digest; a digest starting with byte 0x0A would otherwise print as 31
     * digits.
     */
    public static String getMd5Hash(String input) {
        BigInteger bigInt = getMd5IntHash(input);
        String hashText = bigInt.toString(16);
        // Now we need to zero pad it if you actually want the full 32 chars.
        while(hashText.length() < 32 ){
            hashText = "0" + hashText;
        }
        return hashText;
    }

    /**
     * Get the response BigInteger for the MD5 algorithm.
     */
    public static BigInteger getMd5IntHash(String input) {
        BigInteger retVal = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset, so the digest depends on that
            // charset for non-ASCII input.
            byte[] digest = md.digest(input.getBytes());
            // Signum 1 makes the digest read as a non-negative number even when its first byte has
            // the high bit set.
            BigInteger bigInt = new BigInteger(1, digest);
            retVal = bigInt;
        } catch (NoSuchAlgorithmException e) {
            String msg = e.getMessage();
        }
        return retVal;
    }

    /**
     * A salted PBKDF2 hash of the password ("salt:hash", both Base64), kept in place of the password.
     */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    /**
     * Whether {@code hashed}, from {@link #hashPassword(String)}, was made of this password.
     */
    public static boolean matchesPassword(String password, String hashed) {
        // The Base64 alphabet has no colon, so the first colon always separates the salt from the
        // hash.
        int colon = hashed.indexOf(':');
        if (colon < 0) {
            // kept in plain text by an earlier version, until the next login replaces it
            return hashed.equals(password);
        }
        // Derives the hash again with the stored salt and compares the whole "salt:hash" string,
        // which matches only if the password yields the same derived key.
        return hashed.equals(hashPassword(password, Base64.decode(hashed.substring(0, colon), Base64.NO_WRAP)));
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key, so the encoded hash holds
            // 32 bytes; changing any of these makes stored hashes stop matching.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Turns a missing algorithm into an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalStateException(e);
        }
    }

    public static int stringToInt(String aString) {
        return stringToInt(aString, 0);
    }

    /**
     * Integer.valueOf accepts only an optionally signed decimal with no spaces; "12a", " 12" or a
     * value beyond the int range give defaultValue.
     */
    public static int stringToInt(String aString, int defaultValue) {
        int intValue = defaultValue;

        if (aString != null) {
            try {
                intValue = Integer.valueOf(aString);
            } catch (NumberFormatException ex) {
            }
        }

        return intValue;
    }

    public static String removeTrailingSlash(String str) {
        // Removes only one slash: "a//" becomes "a/". Null and empty input pass through.
        if (!TextUtils.isEmpty(str) && str.endsWith("/")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Convert a string to long, return defaultValue if the string is null or can't be converted.
     */
    public static long stringToLong(String aString, long defaultValue) {
        if (aString == null)
            return defaultValue;
        try {
            return Long.valueOf(aString);
        } catch (NumberFormatException ex) {
        }
        return defaultValue;
    }

    public static long stringToLong(String input) {
        return stringToLong(input, 0);
    }

    public static String getPhotonUrl(String url, int width) {
        // Strips both schemes wherever they occur, then requests the image through a fixed http
        // host with the width as the w query value.
        String hostUrl = url.replace("http://", "").replace("https://", "");

        StringBuilder builder = new StringBuilder();
        builder.append("http://i0.wp.com/").append(hostUrl).append("?w=").append(width);
        return builder.toString();
    }

    public static String[] mergeStringArrays(String[] firstArray, String[] secondArray) {
        String[] resultArray;
        // When one array is null or empty, the other array itself is returned, not a copy, and it
        // may be null.
        if (null == firstArray || firstArray.length == 0) {
            resultArray = secondArray;
        } else if (null == secondArray || secondArray.length == 0) {
            resultArray = firstArray;
        } else {
            List<String> list1 = Arrays.asList(firstArray);
            List<String> list2 = Arrays.asList(secondArray);
            List<String> result = new ArrayList<>(list1);
            List<String> tmp = new ArrayList<>(list1);
            tmp.retainAll(list2);
            // The result is the first array followed by the second, with duplicates kept.
            result.addAll(list2);
            resultArray = result.toArray(new String[result.size()]);
        }

        return resultArray;
    }

    /**
     * Strip characters that are not valid in XML.
     */
    public static final String stripNonValidXMLCharacters(final String in){
        final StringBuilder out = new StringBuilder(); // Used to hold the output.
        int current; // Used to reference the current character.

        if (in == null || ("".equals(in))) return ""; // vacancy test.
        for(int i = 0; i < in.length(); i += Character.charCount(current)) {
            current = in.codePointAt(i); // NOTE: No IndexOutOfBoundsException caught here; it should not happen.
            // Keeps exactly the XML 1.0 Char ranges. Lone surrogates read by codePointAt fall in
            // 0xD800 to 0xDFFF and are dropped, and so are 0xFFFE and 0xFFFF.
            if((current == 0x9) ||
                    (current == 0xA) ||
                    (current == 0xD) ||
                    ((current >= 0x20) && (current <= 0xD7FF)) ||
                    ((current >= 0xE000) && (current <= 0xFFFD)) ||
                    ((current >= 0x10000) && (current <= 0x10FFFF)))
                out.appendCodePoint(current);
        }
        return out.toString();
    }

    /**
     * Cuts into pieces of everyLength characters with a shorter last piece for any remainder:
     * "abcdefg" with 3 gives "abc", "def", "g". Null input or a length below 1 gives an empty
     * list, and so does "".
     */
    @NonNull
    public static List<String> splitLongString(@Nullable String longStr, int everyLength) {
        List<String> split = new ArrayList<>();
        if (longStr == null || everyLength < 1) return split;
        int length = longStr.length();
        if (length % everyLength != 0) {
            for (int i = 0; i < length / everyLength; ++i) {
                split.add(longStr.substring(i * everyLength, (i + 1) * everyLength));
            }

            split.add(longStr.substring(length / everyLength * everyLength, length / everyLength * everyLength + length % everyLength));
            return split;
        } else {
            for (int i = 0; i < length / everyLength; ++i) {
                split.add(longStr.substring(i * everyLength, (i + 1) * everyLength));
            }
            return split;
        }
    }

    /**
     * Splits by the key as a regular expression and sorts the pieces by length, shortest first, so
     * the result does not keep input order. It then packs short pieces into comma-joined groups of
     * at most maxSize characters. Empty input or key, or a maxSize below 1, returns null.
     */
    public static List<String> getSplitInputWithSizeForNoOrder(@NonNull String input, @NonNull String key, @Size(min = 1) int maxSize, boolean restrictSize) {
        if (!TextUtils.isEmpty(input)
                && !TextUtils.isEmpty(key)
                && maxSize > 0) {
            List<String> result = new ArrayList<>();
            String[] source = input.split(key);
            if (source != null
                    && source.length > 0) {
                Arrays.sort(source, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.length() - rhs.length();
                    }
                });

                StringBuilder tempBuilder = new StringBuilder();
                for (String item: source) {
                    if (TextUtils.isEmpty(item)) continue;
                    if (restrictSize && item.length() > maxSize) continue;
                    // A piece of at least maxSize characters goes out alone, or is dropped when it
                    // is longer and restrictSize is set. Since pieces are sorted, every later
                    // piece takes this branch too.
                    if (item.length() >= maxSize) {
                        result.add(item);
                    } else if ((item.length() + tempBuilder.length()) > maxSize) {
                        tempBuilder.deleteCharAt(tempBuilder.length() - 1);
                        result.add(tempBuilder.toString());
                        tempBuilder.delete(0, tempBuilder.length());
                        tempBuilder.append(item).append(",");
                    } else {
                        tempBuilder.append(item).append(",");
                    }
                }

                // A pending group is at least one character plus its comma, so this check holds
                // whenever something is pending; it drops the final comma before adding the group.
                if (tempBuilder.length() -1 > 0) {
                    tempBuilder.deleteCharAt(tempBuilder.length() - 1);
                    result.add(tempBuilder.toString());
                }

                return result;
            }
        }

        return null;
    }

}
