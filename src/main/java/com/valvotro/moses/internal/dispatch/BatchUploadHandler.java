/*
 * Stores incoming events and sends them to the uploader in batches, backing off after failures.
 * handle() inserts each event of its type into the EventStore, or sets forceUpload for a
 * ReportEvent, and schedules MSG_UPLOAD_EVENTS. tryUpload then reads up to batchRowLimit rows once
 * at least pageRowLimit are stored or an upload is forced. Upload results arrive on the uploader's
 * thread and are reposted as messages, so uploading, forceUpload and currentDelay change on the
 * handler thread, apart from onConnected resetting the delay. storage and uploader must be set
 * before events arrive.
 */
package com.valvotro.moses.internal.dispatch;

import android.os.Handler;
import android.os.Message;

import com.valvotro.moses.internal.event.BaseEvent;
import com.valvotro.moses.internal.event.ReportEvent;
import com.valvotro.moses.internal.storage.EventStore;
import com.valvotro.moses.internal.upload.EventUploader;
import com.valvotro.moses.internal.util.Logger;
import com.valvotro.moses.remote.RemoteConfigProvider;

import java.util.List;

public class BatchUploadHandler
        extends AbstractEventHandler
        implements EventUploader.UploadCallback, EventUploader.ConnectionListener {

    /**
     * Carries defaults into the constructor; delays are in milliseconds because they feed
     * sendMessageDelayed.
     */
    public final static class Builder {

        int pageRowLimit = 10;
        int batchRowLimit = 100;
        long initialDelay = 10000;
        long delayStep = (long)30000;
        /**
         * 30 minutes.
         */
        long maxDelay = (long)30 * 60 * 1000;
        boolean retryEnabled = true;


        public BatchUploadHandler build() {
            return new BatchUploadHandler(this);
        }

    }

    private static final String tag = BatchUploadHandler.class.getSimpleName();


    private EventStore storage;
    private EventUploader uploader;

    private int pageRowLimit;
    private int batchRowLimit;
    private long initialDelay;
    private long delayStep;
    private long maxDelay;

    /**
     * Delay for the next scheduled upload: 0 while uploads succeed, grown by handleUploadFailure,
     * reset on success or reconnect.
     */
    private long currentDelay;
    private boolean retryEnabled;


    /**
     * True from handing a batch to the uploader until its success or failure message is handled,
     * so only one batch is in flight.
     */
    private boolean uploading;
    /**
     * Set by a ReportEvent and kept through successive batches until a query returns no rows, so a
     * report drains the store whatever the threshold.
     */
    private boolean forceUpload;


    BatchUploadHandler(Builder builder) {
        pageRowLimit = builder.pageRowLimit;
        batchRowLimit = builder.batchRowLimit;
        initialDelay = builder.initialDelay;
        delayStep = builder.delayStep;
        maxDelay = builder.maxDelay;
        retryEnabled = builder.retryEnabled;
    }

    @Override
    protected void applyConfig(RemoteConfigProvider.RemoteConfig config) {
        // Non-positive values fall back to 10; the batch size must lie in 1..10000, so 0 or 20000
        // both give 100. Delays and retry keep their built values.
        pageRowLimit = config.pageRowLimit > 0 ? config.pageRowLimit : 10;
        batchRowLimit = config.batchPageRowLimit > 0 && config.batchPageRowLimit <= 10000
                ? config.batchPageRowLimit : 100;
    }

    public void setStorage(EventStore storage) {
        this.storage = storage;
    }

    public void setUploader(EventUploader uploader) {
        this.uploader = uploader;
        // Connection changes then drive scheduling: going online schedules an upload, going
        // offline removes the pending one.
        this.uploader.addStateListener(this);
    }

    @Override
    public void onSuccess(List<BaseEvent> events) {
        sendSuccess(events);
    }

    @Override
    public void onFailure(List<BaseEvent> events) {
        sendFailure(events);
    }

    @Override
    public void onConnected(EventUploader uploader) {
        // reset delay on reconnect and schedule uploading
        currentDelay = 0;
        scheduleUpload();
    }

    @Override
    public void onDisconnected(EventUploader uploader) {
        // stop uploading after got disconnected
        cancelUpload();
    }

    @Override
    public void handle(BaseEvent event) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(tag, "Handle event " + event);
        }

        // A ReportEvent is never stored; it only makes the next check upload whatever is stored,
        // even below the threshold.
        if (event instanceof ReportEvent) {
            forceUpload = true;
        } else {
            storage.insert(event);
        }

        // While a batch is in flight nothing is scheduled here; the success and failure handlers
        // decide whether another round follows.
        if (!uploading && uploader.isOnline()) {
            scheduleUpload();
        }
    }

    private void tryUpload() {
        if (!uploading && uploader.isOnline()) {
            // Counts only rows of this handler's event type; for example, 9 stored against a
            // threshold of 10 waits unless forced.
            long total = storage.count(getEventType());
            if (Logger.isDebugEnabled()) {
                Logger.debug(tag, "Checking upload condition: total:" + total
                        + ", threshold:" + pageRowLimit + ", force:" + forceUpload);
            }

            // only upload when forced or when the stored count reaches the threshold
            if (forceUpload || total >= pageRowLimit) {
                // The same list goes to the uploader and comes back in the callback, so exactly
                // these rows are deleted on success.
                List<BaseEvent> events = (List<BaseEvent>) storage.query(true, batchRowLimit, getEventType());
                if (events != null && events.size() > 0) {
                    Logger.debug(tag, "Preparing " + events.size() + " events for upload");
                    uploader.upload(events, this);
                    uploading = true;
                } else {
                    // Nothing left to send ends a forced drain.
                    forceUpload = false;
                }
            }
        }
    }

    private void handleUploadSuccess(List<BaseEvent> events) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(tag, "Upload " + events.size() + " events success");
        }

        uploading = false;
        currentDelay = 0;
        storage.delete(events);

        // With retry enabled and no forced drain, the next round waits for a new event or a
        // reconnect; otherwise another check is posted with delay 0, so it runs right away.
        if (forceUpload || !retryEnabled) {
            scheduleUpload();
        }
    }

    private void handleUploadFailure(List<BaseEvent> events) {
        uploading = false;

        // back off: start at the initial delay, then grow by a step up to the maximum
        if (currentDelay == 0) {
            currentDelay = initialDelay;
        } else {
            // With the defaults, failures wait 10 s, 40 s, 70 s and so on up to 1 800 000 ms; a
            // success or reconnect resets it to 0, so the next failure starts at 10 s again.
            currentDelay = Math.min(currentDelay + delayStep, maxDelay);
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(tag, "Upload " + events.size() + " events failed, next delay " + currentDelay);
        }

        // Without retry the failed rows stay stored and are tried again only when a later event or
        // a reconnect schedules an upload.
        if (retryEnabled) {
            scheduleUpload();
        }
    }

    private void scheduleUpload() {
        Handler handler = getHandler();
        // At most one upload message is pending; a call while one waits keeps the earlier message
        // and its delay.
        if (handler != null && !handler.hasMessages(BatchMessage.MSG_UPLOAD_EVENTS)) {
            handler.sendMessageDelayed(handler.obtainMessage(BatchMessage.MSG_UPLOAD_EVENTS),
                    currentDelay);
        }
    }

    private void cancelUpload() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeMessages(BatchMessage.MSG_UPLOAD_EVENTS);
        }
    }

    private void sendSuccess(List<BaseEvent> events) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.obtainMessage(BatchMessage.MSG_UPLOAD_SUCCESS, events).sendToTarget();
        }
    }

    private void sendFailure(List<BaseEvent> events) {
        Handler handler = getHandler();
        if (handler != null) {
            handler.obtainMessage(BatchMessage.MSG_UPLOAD_FAILURE, events).sendToTarget();
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // Runs on the handler thread; codes not listed are ignored.
        switch (msg.what) {
            case BatchMessage.MSG_UPLOAD_EVENTS:
                tryUpload();
                break;

            case BatchMessage.MSG_UPLOAD_SUCCESS:
                handleUploadSuccess((List<BaseEvent>)msg.obj);
                break;

            case BatchMessage.MSG_UPLOAD_FAILURE:
                handleUploadFailure((List<BaseEvent>)msg.obj);
                break;
        }
    }



    /**
     * These codes stay clear of MSG_APPLY_CONFIG, which the base handler takes before this switch.
     */
    interface BatchMessage {

        int MSG_UPLOAD_EVENTS = 0x01;
        int MSG_UPLOAD_SUCCESS = 0x02;
        int MSG_UPLOAD_FAILURE = 0x03;

    }


}
