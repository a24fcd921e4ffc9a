/*
 * Holds a list of push listeners and passes each event to them in turn.
 */
package com.valvotro.ewt360.messagecenter.push3;

import java.util.ArrayList;

/**
 * Description:推送listener分发器
 */

public class ListenerDispatcher {

    protected ArrayList<PushListener> listeners;

    public ListenerDispatcher() {
        listeners = new ArrayList<>();
    }

    /**
     * Calls listeners in the order they were added. A listener added twice is called twice, and
     * nothing happens when the list is empty.
     */
    public void dispatch(int type, String msg) {
        for (PushListener listener : listeners) {
            listener.onEvent(type,msg);
        }
    }

    public void addListener(PushListener listener) {
        this.listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
