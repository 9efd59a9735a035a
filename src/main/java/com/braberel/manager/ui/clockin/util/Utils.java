package com.braberel.manager.ui.clockin.util;

/** Helpers of the clock-in screens. */
public class Utils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This is static, so one one-second window is shared by every caller in the process.
     */
    private static long lastClickTime;

    /** True when a tap may go on: at least a second after the last tap that went on. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A refused tap does not move the window. After a pass at 5000 ms, a tap at 5400 is
        // refused and one at 6000 passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
