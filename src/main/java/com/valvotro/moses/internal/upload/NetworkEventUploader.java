/*
 * Sends event batches as form POSTs with OkHttp and tracks connectivity for its listeners. A
 * receiver for connectivity changes sets online when an active network exists and calls
 * onConnected or onDisconnected only when the state actually changes, on the thread that delivers
 * the broadcast. upload serializes the batch, names it after the first event's class and enqueues
 * the request, reporting the outcome through the callback on OkHttp's callback thread. online
 * stays false until the first connectivity broadcast arrives.
 */
package com.valvotro.moses.internal.upload;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.event.BaseEvent;
import com.valvotro.moses.internal.util.JsonUtils;
import com.valvotro.moses.internal.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetworkEventUploader implements EventUploader {


    private static final String tag = NetworkEventUploader.class.getSimpleName();


    private Context context;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing active network both count as offline.
            updateOnlineState(manager != null && manager.getActiveNetworkInfo() != null);
        }

    };

    private ArrayList<ConnectionListener> listeners = new ArrayList<>();

    private OkHttpClient client;

    private String url;

    private boolean online;


    public NetworkEventUploader(Context context, String url) {
        // A null url falls back to a built-in default.
        this.url = url != null ? url : "http://tracking.example";
        this.client = new OkHttpClient.Builder().build();

        // Registering on the application context ties the receiver to the app rather than to the
        // caller's context.
        this.context = context.getApplicationContext();
        this.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public synchronized void addStateListener(ConnectionListener connectionListener) {
        listeners.add(connectionListener);
    }

    @Override
    public synchronized boolean isOnline() {
        return online;
    }

    /**
     * Listeners run while this lock is held, so isOnline and addStateListener calls from other
     * threads wait until they return.
     */
    private synchronized void updateOnlineState(boolean online) {

        if (this.online == online) {
            return;
        }

        this.online = online;

        for (ConnectionListener listener : listeners) {
            if (online) {
                listener.onConnected(this);
            } else {
                listener.onDisconnected(this);
            }
        }
    }

    @Override
    public void upload(List<BaseEvent> events, UploadCallback uploadCallback) {
        // An empty batch counts as success at once, on the caller's thread, and no request is
        // made.
        if (events.size() <= 0) {
            uploadCallback.onSuccess(events);
            return;
        }

        Logger.debug(tag, "Start uploading " + events.size() + " events to url: " + url);

        // The whole batch is named after its first event, so callers send batches of one event
        // class.
        String name = resolveEventName(events.get(0));
        String serializedEvents = serializeEvents(events);
        Request request = buildRequest(url, name, serializedEvents);

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                boolean successful = response.isSuccessful();
                // The response is closed before the callback so its connection is released even if
                // the callback throws.
                response.close();
                if (uploadCallback != null) {
                    // Any status outside 2xx is a failure, the same as a network error.
                    if (successful) {
                        uploadCallback.onSuccess(events);
                    } else {
                        uploadCallback.onFailure(events);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure(events);
                }
            }

        });

    }

    private String resolveEventName(BaseEvent event) {
        String name = Moses.getConfig().getEventName(event.getClass());

        // An event class with no configured name is sent with an empty name.
        return name == null ? "" : name;
    }

    private String serializeEvents(List<BaseEvent> events) {
        return JsonUtils.toJson(events);
    }

    private Request buildRequest(String url, String name, String serializedEvents) {

        FormBody.Builder builder = new FormBody.Builder();
        // The name goes in field sn and the serialized event list in field log.
        builder.add("sn", name);
        builder.add("log", serializedEvents);
        FormBody body = builder.build();

        return new Request.Builder().url(url).post(body).build();
    }


}
