/*
 * Error-level logging in which a null message is logged as the text null.
 */
package com.braberel.manager.uitls;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
