package com.braberel.manager.ui.allapps.utils;

/** Cuts text by display width: a Chinese (or other non-ASCII) character counts 2, others 1. */
public class TextLengthCountUtil {

    /** The text cut to a length of maxLength (a Chinese character counting 2), with "..." when cut. */
    public static String subTextByLength(String text, int maxLength) {
        if (text == null) return "";
        int limit = maxLength;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0x7F ? 2 : 1;
            // The "..." is not counted: with maxLength 3, "中文" reaches width 4 at i = 1 and gives
            // "中...".
            if (width > limit) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }
}
