/*
 * Estimates the server's clock and exposes it through currentServerTime. Unlike the other
 * providers it needs no init call. A refresh POSTs to getNowTimestamp and adds half the measured
 * round trip to the returned timestamp. saveData then turns that into an offset from the monotonic
 * elapsedRealtime clock, so later readings are unaffected by changes to the device's wall clock.
 */
package com.valvotro.moses.remote;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

import android.os.SystemClock;

import com.google.gson.reflect.TypeToken;
import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.util.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 获取服务器时钟
 */
public class ServerTimeProvider extends BaseRemoteProvider<Long> {
    private static volatile ServerTimeProvider instance;

    public static ServerTimeProvider getInstance() {
        if(instance==null) {
            synchronized (ServerTimeProvider.class) {
                if(instance==null) {
                    instance = new ServerTimeProvider();
                }
            }
        }
        return instance;
    }

    private ServerTimeProvider() {
        baseUrl = Moses.getConfig().getServerUrl();
    }

    /**
     * Long.MIN_VALUE marks that no sync has happened yet. volatile because it is written on the
     * network callback thread and read from any caller.
     */
    private volatile long timeOffset = Long.MIN_VALUE;
    private String baseUrl;

    @Override
    public boolean isEnabled() {
        return baseUrl!=null;
    }

    @Override
    protected void requestRemote() {
        FormBody.Builder params = new FormBody.Builder();

        params.add("token", "123");

        String fullUrl = baseUrl + (baseUrl.endsWith("/")?"":"/") + "getNowTimestamp";

        Request request = new Request.Builder().url(fullUrl).post(params.build()).build();

        final long startTime = SystemClock.elapsedRealtime();

        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        onRequestFailed();
                        return;
                    }

                    Type dataType = new TypeToken<RemoteResp<Long>>() {}.getType();
                    RemoteResp<Long> resp = JsonUtils.fromJson(result, dataType);

                    if(resp==null || resp.resultObject==null) {
                        onRequestFailed();
                    }
                    else {
                        // Assumes the reply was produced halfway through the round trip. Example:
                        // sent at elapsed 10,000 ms, answered at 10,400 ms, with server value
                        // 1,700,000,000,000, gives 1,700,000,000,200.
                        long rtt = (SystemClock.elapsedRealtime() - startTime)/2;
                        onDataReceived(rtt + resp.resultObject);
                    }
                }
                else {
                    response.close();
                    onRequestFailed();
                }
            }

        });
    }

    @Override
    protected void saveData(Long serverTime) {
        // Continuing the example, receipt at elapsed 10,400 gives an offset of 1,699,999,989,800.
        // At elapsed 15,400, currentServerTime then returns 1,700,000,005,200.
        timeOffset = serverTime - SystemClock.elapsedRealtime();
    }

    /**
     * 当前服务器时间，单位：毫秒
     */
    public long currentServerTime() {
        // Before the first successful sync this falls back to the device wall clock.
        return timeOffset!=Long.MIN_VALUE ? (SystemClock.elapsedRealtime() + timeOffset) : System.currentTimeMillis();
    }
}
