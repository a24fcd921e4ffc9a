/*
 * Base list of Tickable items that subclasses read through the protected items field; tickAll
 * calls tick on each item in insertion order.
 */
package com.valvotro.ewt360.messagecenter.observer;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public abstract class TickerList {
    public void tickAll() {
        for (Tickable item : items) {
            item.tick();
        }
    }

    public int getSize() {
        return items.size();
    }

    protected ArrayList<Tickable> items = new ArrayList<>();

    public void add(Tickable tickable) {
        items.add(tickable);
    }

    public void remove(Tickable tickable) {
        // Removes only the first equal entry, so an item added twice stays in once.
        items.remove(tickable);
    }

    public void clear() {
        items.clear();
        Logger.i("msgObserverIList", "" + items.size());
    }
}
