package com.braberel.manager.uitls;

/** Drops a second tap that comes within half a second of the last accepted one. */
public class FastClickLimited {
    private static final long MIN_INTERVAL = 500;
    /**
     * One time for the whole app, so a tap on any button counts against every other. Rejected taps
     * do not move it: taps at 0, 300 and 600 ms accept 0 and 600.
     */
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
