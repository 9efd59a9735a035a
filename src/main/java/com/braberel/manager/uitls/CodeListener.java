package com.braberel.manager.uitls;

/** Ticks and the end of a countdown of CountDownManager. */
public interface CodeListener {
    /**
     * The milliseconds still left at this tick.
     */
    void onTick(long millisUntilFinished);

    /**
     * Called once, after the last tick.
     */
    void onFinish();
}
