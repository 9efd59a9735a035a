package com.braberel.manager.uitls;

import android.content.Context;

/** Pixel sizes of dp values. */
public class PixelUtils {

    public static int dp2px(Context context, float dp) {
        // Same result as DisplayUtil.dip2px.
        return DisplayUtil.dip2px(context, dp);
    }
}
