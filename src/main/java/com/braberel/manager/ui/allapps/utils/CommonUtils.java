/*
 * Null-tolerant checks for strings, collections and arrays, plus conversions between date text,
 * timestamps and integers. Where a value cannot be read, these return fallbacks instead of
 * throwing.
 */
package com.braberel.manager.ui.allapps.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls count as equal, and null never equals a non-null string.
        return TextUtils.equals(a, b);
    }

    /** Milliseconds of a date written in format; 0 when it does not parse. */
    public static long dateToStamp(String date, String format) {
        // An empty or null format means "yyyy-MM-dd HH:mm:ss".
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            // Parsing uses the device's time zone. A null date throws inside parse, and that is
            // caught, so it gives 0 just like text that does not parse.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Seconds since 1970 written in format. */
    public static String formatUTC(long seconds, String format) {
        // The seconds are multiplied as a long, so 86400 becomes 86400000 ms.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Milliseconds since 1970 written with the format. */
    public static String stampToTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** The number the text holds; defaultValue when it holds none. */
    public static int toInteger(String text, int defaultValue) {
        if (text == null) return defaultValue;
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42. "4.2", or a value
            // beyond int range, gives defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
