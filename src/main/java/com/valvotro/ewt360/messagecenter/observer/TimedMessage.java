/*
 * Holds a message's id, read flag and remaining count, and counts remaining down when its group
 * ticks it.
 */
package com.valvotro.ewt360.messagecenter.observer;

public class TimedMessage implements Tickable {
    private int remaining;
    public int messageId;
    public boolean read;
    MessageGroup group;

    public TimedMessage(MessageGroup group, int messageId, int remaining, boolean read) {
        this.messageId = messageId;
        this.remaining = remaining;
        this.group = group;
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    @Override
    public void tick() {
        // Only the item whose messageId equals group.capacity changes: it drops by group.maxCount
        // and is clamped at 0, e.g. remaining 5 with maxCount 3 goes 5, 2, 0.
        if (messageId == group.capacity) {
            remaining -= group.maxCount;
            if (remaining < 0) {
                remaining = 0;
            }
        }
    }
}
