/*
 * Mutable pair of a duration and a count with plain accessors; both start at zero, and the setters
 * accept any value without checks.
 */
package com.valvotro.ewt360.homework.model;

public class CounterHolder {
    private long duration;
    private int count;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
