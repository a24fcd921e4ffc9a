/*
 * Measures wall-clock milliseconds between start and stop, using a two-state flag to allow one
 * stop per start.
 */
package com.networkbench.agent.impl.timing;

public class Stopwatch {
    private long startTime;
    private long stopTime;
    private TimerState state;

    private enum TimerState {
        STOPPED,
        STARTED
    }

    public void start() {
        this.state = TimerState.STARTED;
        this.startTime = System.currentTimeMillis();
    }

    public long stop() {
        // Stays -1 unless the watch is started. Example: start at 1000 and stop at 1250 returns
        // 250, and a second stop returns -1.
        long duration = -1;
        this.stopTime = System.currentTimeMillis();
        if (this.state == TimerState.STARTED) {
            this.state = TimerState.STOPPED;
            duration = this.stopTime - this.startTime;
        }
        return duration;
    }
}
