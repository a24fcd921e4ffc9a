/*
 * Transport contract for event batches: connection changes go to registered ConnectionListeners,
 * and each upload reports its list back through UploadCallback so the caller can act on exactly
 * those events.
 */
package com.valvotro.moses.internal.upload;

import com.valvotro.moses.internal.event.BaseEvent;

import java.util.List;

public interface EventUploader {

    interface ConnectionListener {

        void onConnected(EventUploader uploader);

        void onDisconnected(EventUploader uploader);

    }

    interface UploadCallback {

        void onSuccess(List<BaseEvent> events);

        void onFailure(List<BaseEvent> events);

    }

    void addStateListener(ConnectionListener connectionListener);

    boolean isOnline();

    void upload(List<BaseEvent> events, UploadCallback uploadCallback);

}
