/*
 * Base for event consumers that do all of their work on one Android Handler thread. start() builds
 * a MessageHandler on the looper of the thread given through setHandlerThread and subscribes to
 * remote config. Config changes are posted as MSG_APPLY_CONFIG so applyConfig runs on that thread,
 * and every other message goes to the subclass's dispatchMessage. accepts() takes a ReportEvent in
 * every handler, plus events whose class equals the configured type exactly, so subclasses of that
 * type do not match. setHandlerThread needs a started thread before start(), and onConfigChanged
 * needs start() to have run, since the handler is created there.
 */
package com.valvotro.moses.internal.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.valvotro.moses.internal.event.BaseEvent;
import com.valvotro.moses.internal.event.ReportEvent;
import com.valvotro.moses.internal.util.Logger;
import com.valvotro.moses.remote.RemoteConfigProvider;

public abstract class AbstractEventHandler implements EventConsumer, RemoteConfigProvider.ConfigListener {

    private Class<? extends BaseEvent> eventType;
    private MessageHandler handler;
    private HandlerThread handlerThread;


    @Override
    public boolean accepts(BaseEvent event) {
        return event instanceof ReportEvent || event.getClass().equals(eventType);
    }

    public void setEventType(Class<? extends BaseEvent> type) {
        this.eventType = type;
    }

    public Class<? extends BaseEvent> getEventType() {
        return eventType;
    }

    public void setHandlerThread(HandlerThread thread) {
        handlerThread = thread;
    }

    @Override
    public void start() {
        handler = new MessageHandler(handlerThread.getLooper());
        RemoteConfigProvider.getInstance().addListener(this);
    }

    @Override
    public void onConfigChanged(RemoteConfigProvider.RemoteConfig config) {
        // Posting hands the config from the provider's calling thread to the handler thread, so
        // applyConfig runs on the same thread as dispatchMessage.
        handler.obtainMessage(AbstractMessage.MSG_APPLY_CONFIG, config).sendToTarget();
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * Does nothing by default; subclasses override it to take new limits from the config.
     */
    protected void applyConfig(RemoteConfigProvider.RemoteConfig config) {
    }

    protected abstract void dispatchMessage(Message msg);

    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case AbstractMessage.MSG_APPLY_CONFIG:
                        applyConfig((RemoteConfigProvider.RemoteConfig)msg.obj);
                        break;

                    default:
                        // The outer handler's dispatchMessage: a bare call here is Handler's own,
                        // which calls handleMessage again.
                        AbstractEventHandler.this.dispatchMessage(msg);
                        break;
                }
            } catch (Exception e) {
                // The exception is logged and dropped so that one bad message does not stop the
                // looper from handling later ones.
                Logger.error(getClass().getSimpleName(), "Handle event error:", e);
            }
        }

    }

    interface AbstractMessage {

        /**
         * Must stay apart from the codes subclasses use, because handleMessage takes this value
         * before dispatchMessage would see it.
         */
        int MSG_APPLY_CONFIG = 9999;

    }

}
