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
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
