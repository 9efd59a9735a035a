/*
 * Reads the screen size in pixels from the context's display metrics and converts dp to pixels.
 */
package com.braberel.manager.ui.parameter.tablayout;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 10dp gives 15 and 1dp gives 1.5, which rounds
     * to 2.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
