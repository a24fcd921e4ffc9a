/*
 * Counts down once per second on the constructing thread's Handler, reporting each remaining value
 * before decrementing it and calling onFinish after reporting zero. The running flag gates run, so
 * stop takes effect even for a callback already queued.
 */
package com.valvotro.commom.utils;

import android.os.Handler;

/**
 * 定时器
 */

public class CountdownTicker implements Runnable {

    public interface TickListener {
        void onTick(int sec);
        void onFinish();
    }

    private TickListener listener;
    private Handler handler = new Handler();

    private int remainingSeconds;
    private boolean running = false;

    public CountdownTicker(int seconds, TickListener listener) {
        this.remainingSeconds = seconds;
        this.listener = listener;
        // Starting in the constructor posts the first tick at once; the Handler needs a Looper on
        // the constructing thread.
        start();
    }

    @Override
    public void run() {
        if (running) {
            if (listener != null) {
                // With 3 seconds the listener sees 3, 2, 1 and 0 about one second apart, then
                // onFinish.
                listener.onTick(remainingSeconds);
            }

            if (remainingSeconds == 0) {
                CountdownTicker.this.stop();
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                remainingSeconds--;
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * Calling start after stop resumes from the remaining count, not the initial one.
     */
    public void start() {
        running = true;
        if (handler != null) {
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    public boolean isRunning() {
        return running;
    }
}
