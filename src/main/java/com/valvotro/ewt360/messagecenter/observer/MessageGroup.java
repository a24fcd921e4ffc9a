/*
 * Keeps TimedMessage items on top of TickerList, exposes capacity and maxCount for their tick, and
 * offers id lookups and bulk resets. Each method casts the items to TimedMessage, so only those
 * may be added.
 */
package com.valvotro.ewt360.messagecenter.observer;

public class MessageGroup extends TickerList {
    public int capacity;
    public int maxCount;
    public boolean enabled;

    /**
     * Sums remaining over all items; an empty group gives 0.
     */
    public int getTotalRemaining() {
        int total = 0;
        for (Tickable item : items) {
            total += ((TimedMessage) item).getRemaining();
        }
        return total;
    }

    public void resetAll() {
        for (Tickable item : items) {
            ((TimedMessage) item).setRemaining(0);
            ((TimedMessage) item).setRead(false);
        }
    }

    /**
     * Returns the first match's remaining, or 0 when no id matches, so an unknown id and a spent
     * one look alike.
     */
    public int getRemainingById(int messageId) {
        for (Tickable item : items) {
            if (((TimedMessage) item).messageId == messageId) {
                return ((TimedMessage) item).getRemaining();
            }
        }

        return 0;
    }

    public boolean isReadById(int messageId) {
        for (Tickable item : items) {
            if (((TimedMessage) item).messageId == messageId) {
                return ((TimedMessage) item).isRead();
            }
        }

        return false;
    }
}
