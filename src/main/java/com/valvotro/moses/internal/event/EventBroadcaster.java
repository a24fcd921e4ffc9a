/*
 * Moves published events to the worker thread for dispatch, or across a package-local broadcast
 * when this instance is not the receiving side. When enabled, publish posts the event to a Handler
 * on the worker thread's looper, which passes it to EventDispatcher.dispatch. When not enabled,
 * publish sends an intent with the event as a Serializable extra; an enabled EventBroadcaster in
 * the same package receives it in EventReceiver and republishes it locally. start() must run
 * before enabled publishing, or events are dropped while the handler is null. Each EventSource
 * registers here once and gets this broadcaster as its dispatcher.
 */
package com.valvotro.moses.internal.event;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.dispatch.EventDispatcher;
import com.valvotro.moses.internal.tracking.EventSource;
import com.valvotro.moses.internal.util.Logger;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class EventBroadcaster {

    private static final String tag = EventBroadcaster.class.getSimpleName();
    /**
     * Both the sent intent and the receiver's filter use this action.
     */
    private static final String action = "com.valvotro." + EventBroadcaster.class.getSimpleName();


    private Application application;
    private EventDispatcher dispatcher;
    private DispatchHandler handler;
    private EventReceiver receiver;

    /**
     * A set, so registering the same source twice is refused.
     */
    private Set<EventSource> listeners = new HashSet<EventSource>();
    private boolean enabled;

    public EventBroadcaster(Application application, EventDispatcher dispatcher) {
        this.application = application;
        this.dispatcher = dispatcher;
    }

    public synchronized void start() {
        handler = new DispatchHandler(Moses.getWorkerThread().getLooper());
    }

    public synchronized void setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing, so the receiver is registered at most
        // once.
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;

        if (this.enabled) {
            receiver = new EventReceiver();
            // From Android 13 the flag, before it a signature permission keeps other apps from
            // reaching the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(receiver, new IntentFilter(action),
                        application.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } else if (receiver != null) {
            application.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns false for a source that is already registered and leaves its dispatcher as it was.
     */
    public boolean register(EventSource listener) {
        if (listeners.add(listener)) {
            listener.setDispatcher(this);
            return true;
        }

        return false;
    }

    public void publish(BaseEvent event) {
        // when not enabled here, hand the event over by broadcast to the receiving side
        if (!isEnabled()) {
            Intent intent = new Intent(action);
            intent.putExtra("event", event);
            // Limits delivery to this app's own package.
            intent.setPackage(application.getPackageName());
            application.sendBroadcast(intent);
        } else if (handler != null) {
            handler.obtainMessage(DispatchMessage.MSG_DISPATCH_EVENT, event).sendToTarget();
        }
    }

    private class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignores any intent that does not carry this broadcaster's action.
            if (!EventBroadcaster.action.equals(action)) {
                return ;
            }

            try {
                Serializable extra = intent.getSerializableExtra("event");
                if (extra instanceof BaseEvent) {
                    // The receiver is registered only while enabled, so this publish goes to the
                    // local handler instead of broadcasting again.
                    EventBroadcaster.this.publish((BaseEvent)extra);
                } else if (Logger.isInfoEnabled()) {
                    Logger.warn(tag, "Extra in intent is no an event: " + extra.getClass());
                }
            } catch (Exception e) {
                // A failure to read the extra is logged and that event is dropped.
                Logger.error(tag, "Get event from intent error: ", e);
            }
        }

    }

    private class DispatchHandler extends Handler {

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DispatchMessage.MSG_DISPATCH_EVENT:
                        // Dispatch runs here on the worker thread, so every consumer's handle call
                        // runs there too.
                        EventBroadcaster.this.dispatcher.dispatch((BaseEvent)msg.obj);
                        break;
                }
            } catch (Exception e) {
                // Logged and dropped so the worker looper keeps handling later events.
                Logger.error(tag, "Handle event error:", e);
            }
        }

    }

    interface DispatchMessage {

        int MSG_DISPATCH_EVENT = 0x01;

    }

}
