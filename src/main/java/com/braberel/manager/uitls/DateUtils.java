package com.braberel.manager.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A new SimpleDateFormat is made on each call, because it keeps parse state and must not be shared
 * between threads.
 */
public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";

    /** Today as yyyy-MM-dd. */
    public static String getNowDate() {
        // Locale.CHINA fixes the digits and calendar whatever the phone's language.
        return new SimpleDateFormat(DAY, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /** The day that many days from today (negative: before) as yyyy-MM-dd. */
    public static String getBeforeAndAfterDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Rolls over month and year. -1 on the first of a month gives the last day of the month
        // before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /** A yyyy-MM-dd day as a Calendar; today when the text is not such a day. */
    public static Calendar getCalendarFromString(String day) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A parsed day is set at midnight. A failure keeps the current time of day. Parsing is
            // lenient, so month 13 rolls into the next year. Null text throws
            // NullPointerException, which is caught.
            calendar.setTime(new SimpleDateFormat(DAY, Locale.CHINA).parse(day));
        } catch (ParseException | NullPointerException e) {
            // keeps today
        }
        return calendar;
    }

    /** The time written in fromFormat rewritten in toFormat; the text itself when it does not parse. */
    public static String formatDateTime(String time, String fromFormat, String toFormat) {
        try {
            // A malformed pattern throws IllegalArgumentException, which is not caught here.
            return new SimpleDateFormat(toFormat, Locale.CHINA)
                    .format(new SimpleDateFormat(fromFormat, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** The time written in the pattern as a Calendar; null when it does not parse. */
    public static Calendar parse(String time, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
