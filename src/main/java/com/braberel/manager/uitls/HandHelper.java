/*
 * Lazily makes one main-looper Handler shared by all callers; synchronized so two threads never
 * create two.
 */
package com.braberel.manager.uitls;

import android.os.Handler;
import android.os.Looper;

/** One handler on the main thread. */
public class HandHelper {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
