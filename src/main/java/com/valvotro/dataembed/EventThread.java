/*
 * Owns a dedicated HandlerThread and the EventHandler bound to its looper. It forwards enqueue and
 * flush requests so that inserts and uploads run on that thread, while initDao runs directly on
 * the caller's thread.
 */
package com.valvotro.dataembed;

import android.os.HandlerThread;

import com.valvotro.dataembed.dao.Event;

public class EventThread {

    private HandlerThread thread;
    private EventHandler handler;
    private EmbedConfig config;
    protected EventThread(EmbedConfig config){
        this.config=config;
        startThread();
    }


    /**
     * start must come before getLooper, which waits until the looper exists. The handler is
     * configured before anything can post to it.
     */
    private void startThread() {
        thread = new HandlerThread("Embed-Thread");
        thread.start();
        handler = new EventHandler(thread.getLooper());
        handler.init(config);
    }

    public void enqueue(Event event) {
        handler.enqueueEvent(event);
    }

    public void requestFlush() {
        handler.requestFlush();
    }

    public void initDao() {
        handler.initDao();
    }
}
