/*
 * Sends one user's events to the configured host as a form POST with two fields: sn, the app key,
 * and log, the events serialized to JSON together with common device data. The request runs
 * synchronously on the calling thread, with 10-second connect and read timeouts. Only HTTP 200
 * counts as success. Any other code, or an IOException, returns false, so the caller keeps the
 * rows.
 */
package com.valvotro.dataembed;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.valvotro.dataembed.bean.CommonPackage;
import com.valvotro.dataembed.bean.EmbedBean;
import com.valvotro.dataembed.dao.EmbedEvent;
import com.valvotro.dataembed.dao.Event;
import com.valvotro.dataembed.util.EmbedEventConverter;
import com.valvotro.dataembed.util.GsonUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpEventUploader implements EventUploader {


    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    EmbedConfig config;
    /**
     * One bean is reused for every upload. Each call overwrites its events and userId before
     * serializing it.
     */
    EmbedBean bean;
    OkHttpClient client;
    CommonPackage commonPackage;
    private String url;

    protected HttpEventUploader(EmbedConfig config) {
        this.url = config.getHost();
        this.config = config;
        commonPackage = new CommonPackage(config.getApplication(), config.getDeviceId());
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        bean = new EmbedBean(commonPackage);
    }

    @Override
    public boolean upload(String userId, List<Event> events) {
        boolean isUploaded = false;
        if (bean == null) {
            bean = new EmbedBean(commonPackage);
        }
        List<EmbedEvent> embedEvents = EmbedEventConverter.toEmbedEvents(events);
        bean.setEvents(embedEvents);
        bean.setUserId(userId);
        String json = GsonUtils.toJson(bean);
        Logger.json(json);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sn", config.getSerialNumber());
        formBuilder.add("log", json);
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        try {
            // Blocks until a response arrives or a timeout fires, so it must not run on the main
            // thread.
            Response response = client.newCall(request).execute();
            isUploaded = response.code() == 200;
            // Releases the connection. Only the status code is used, never the body.
            response.close();
        } catch (IOException e) {
            Logger.e(e);
        }
        return isUploaded;
    }
}
