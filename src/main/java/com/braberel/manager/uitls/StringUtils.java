package com.braberel.manager.uitls;

public class StringUtils {
    /** The text itself, or "" for null. */
    public static String newString(String text) {
        return text == null ? "" : text;
    }

    /** The number the text holds; 0 when it holds none. */
    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /** The number the text holds; defaultValue when it holds none. */
    public static int toInt(String text, int defaultValue) {
        if (text == null) return defaultValue;
        try {
            // Surrounding spaces are allowed; a decimal point, letters or a number outside the int
            // range give the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The texts joined by separator ("、" for null), the first max of them (all for a negative max). */
    public static String getSubStrByList(java.util.List<String> texts, String separator, int max) {
        // texts must not be null. Example: five texts with max 3 and a null separator give the
        // first three, as "a、b、c".
        java.util.List<String> shown = max < 0 || texts.size() <= max ? texts : texts.subList(0, max);
        return android.text.TextUtils.join(separator == null ? "、" : separator, shown);
    }
}
