/*
 * Base for providers that fetch one value from a server and retry on failure. refresh posts a
 * request message to a Handler on the Moses worker thread, and handleMessage calls startRequest,
 * which calls the subclass's requestRemote. The subclass must end each attempt with onDataReceived
 * or onRequestFailed. onDataReceived hands the value to saveData and resets the retry state.
 * onRequestFailed schedules another attempt after 30 seconds until maxRetries is reached.
 */
package com.valvotro.moses.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.util.Logger;

/**
 * 获取远程数据
 */
public abstract class RemoteDataProvider<T> {
    public final String tag;

    private long retryDelayMs = 30 * 1000;
    private int retryCount;
    private int maxRetries = 10;
    private boolean requesting;
    private RequestHandler handler;

    protected RemoteDataProvider() {
        tag = this.getClass().getSimpleName();
        handler = new RequestHandler(Moses.getWorkerThread().getLooper());
    }

    /**
     * 判断是否启动
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        if(isEnabled()) {
            handler.cancelRequest();
            handler.scheduleRequest(0, false);
        }
    }

    /**
     * The requesting flag drops a request that arrives while one is in flight. A fresh request
     * resets retryCount and a retry increments it. With maxRetries 10 a refresh makes at most 11
     * attempts, counts 0 through 10, and the last failure schedules nothing.
     */
    private void startRequest(boolean retry) {
        if(!requesting) {
            if(!retry) {
                retryCount = 0;
            }
            else {
                ++retryCount;
            }
            requesting = true;

            requestRemote();
        }
    }

    protected final void onDataReceived(T data) {
        if(Logger.isDebugEnabled()) {
            Logger.debug(tag, "Get remote data success");
        }

        // Cancels any queued retry, so a success is not followed by another request.
        handler.cancelRequest();

        saveData(data);
        retryCount = 0;
        requesting = false;
    }

    protected final void onRequestFailed() {
        if(retryCount < maxRetries) {
            handler.cancelRequest();
            handler.scheduleRequest(retryDelayMs, true);
            if(Logger.isDebugEnabled()) {
                Logger.debug(tag, "Get remote data failed, retry(" + retryCount + ") after " + retryDelayMs + " ms");
            }
        }
        requesting = false;
    }

    /**
     * 保存数据，并通知更新
     */
    protected abstract void saveData(T data);

    /**
     * 发起远程数据请求
     */
    protected abstract void requestRemote();

    @Keep public static class RemoteResp<T> {
        @Expose public boolean success;
        @Expose public String code;
        @Expose public String message;
        @Expose public T resultObject;
    }

    private class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        public void scheduleRequest(long delay, boolean isRetry) {
            // arg1 carries the retry flag: 1 for a retry, 0 for a fresh request.
            sendMessageDelayed(obtainMessage(MSG_REQUEST, isRetry? 1:0, 0), delay);
        }

        public void cancelRequest() {
            removeMessages(MSG_REQUEST);
        }

        private static final int MSG_REQUEST = 1;
        private static final int MSG_RECEIVED = 2;
        private static final int MSG_FAILED = 3;

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_REQUEST:
                    startRequest(msg.arg1==1);
                    break;
                case MSG_RECEIVED:
                    // Unchecked cast: obj must already hold the provider's value type.
                    onDataReceived((T)msg.obj);
                    break;
                case MSG_FAILED:
                    onRequestFailed();
                    break;
            }
        }
    }
}
