package com.braberel.manager.uitls;

import android.content.Context;

/** Converts sizes between dp and pixels. */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // The +0.5 rounds. 10dp at density 2.75 is 27.5, which gives 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
