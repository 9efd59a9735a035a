package com.braberel.manager.uitls;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * Countdowns kept by tag, so a countdown goes on while its screen is paused and a listener
 * registered again under the same tag picks it up where it is.
 */
public class CountDownManager {
    private static CountDownManager instance;

    private final Map<String, CountDownTimer> timers = new HashMap<>();
    private final Map<String, CodeListener> listeners = new HashMap<>();

    /**
     * synchronized, so two first callers still share one instance.
     */
    public static synchronized CountDownManager getInstance() {
        if (instance == null) {
            instance = new CountDownManager();
        }
        return instance;
    }

    /** Attaches the listener; starts a countdown only when none runs under the tag. */
    public void registerAndStart(final String tag, long millisInFuture, long countDownInterval, CodeListener listener) {
        // The listener is replaced even while a countdown runs. millisInFuture and the interval
        // are then ignored.
        listeners.put(tag, listener);
        if (timers.containsKey(tag)) {
            return;
        }
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is looked up on each tick, so one registered again later hears the
                // following ticks.
                CodeListener l = listeners.get(tag);
                if (l != null) l.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The timer is removed before the listener runs, so onFinish can start a new
                // countdown under the same tag.
                timers.remove(tag);
                CodeListener l = listeners.get(tag);
                if (l != null) l.onFinish();
            }
        };
        timers.put(tag, timer);
        timer.start();
    }

    /** Detaches the listener; the countdown itself goes on. */
    public void unRegister(String tag) {
        // Ticks and the finish go unheard until a listener is registered again. The timer entry
        // stays.
        listeners.remove(tag);
    }

    public boolean isRunning(String tag) {
        return timers.containsKey(tag);
    }
}
