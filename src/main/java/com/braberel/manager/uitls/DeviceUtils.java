/*
 * Reads the screen's width and height in pixels from the context's display metrics; a null context
 * throws.
 */
package com.braberel.manager.uitls;

import android.content.Context;

/** Screen size in pixels. */
public class DeviceUtils {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
