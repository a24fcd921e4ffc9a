/*
 * A lazily created single instance that owns one ListenerDispatcher. Callers install listeners on
 * it and push events through it. replaceListener clears the old listeners before adding the new
 * one, so notifyListeners then reaches only that listener.
 */
package com.valvotro.ewt360.messagecenter.push3;

/**
 * Description:推送通知类
 */
public class PushNotifyManager {

    private static PushNotifyManager instance;
    ListenerDispatcher dispatcher;

    private PushNotifyManager() {
        dispatcher = new ListenerDispatcher();
    }

    public static PushNotifyManager getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new PushNotifyManager();
        }
        return instance;
    }

    /**
     * 替换所有的listener
     */
    public void replaceListener(PushListener listener) {
        // Clears first, so after this call only the given listener is registered.
        clearListeners();
        dispatcher.addListener(listener);
    }

    /**
     * 通知所有的listner
     */
    public void notifyListeners(int type, String msg) {
        // Passes the event on to each registered listener, in the order they were added.
        dispatcher.dispatch(type, msg);
    }

    public void clearListeners() {
        dispatcher.clearListeners();
    }
}
