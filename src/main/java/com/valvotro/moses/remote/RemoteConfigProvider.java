/*
 * Fetches a small numeric configuration from the server, keeps the latest copy in memory and in
 * the preference store, and pushes it to registered listeners. init must supply the application
 * context before getInstance. The constructor then restores the last cached config, so listeners
 * can receive a value before any network call. A refresh from the base class POSTs to
 * getGlobalConf. A parsed non-null result flows through saveData, which updates the field, writes
 * the JSON cache and notifies listeners, in that order.
 */
package com.valvotro.moses.remote;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.valvotro.moses.Moses;
import com.valvotro.moses.internal.util.DeviceUtils;
import com.valvotro.moses.internal.util.JsonUtils;
import com.valvotro.moses.internal.util.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemoteConfigProvider extends BaseRemoteProvider<RemoteConfigProvider.RemoteConfig> {

    @Keep public static class RemoteConfig {
        @Expose public long intervalTime;
        @Expose public int pageRowLimit;
        @Expose public int batchPageRowLimit;
        @Expose public int batchVideoRowLimit;
    }

    /**
     * Called with the current config on registration and after each successful fetch; the latter
     * call comes from the network callback thread.
     */
    public interface ConfigListener {
        void onConfigChanged(RemoteConfig config);
    }

    private static Context appContext;

    public static void init(Application application) {
        appContext = application;
    }

    private static volatile RemoteConfigProvider instance;

    public static RemoteConfigProvider getInstance() {
        if(instance==null) {
            synchronized (RemoteConfigProvider.class) {
                if(instance==null) {
                    instance = new RemoteConfigProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. Throws if init has not run, because the
     * cache lookup needs the context.
     */
    private RemoteConfigProvider() {
        if(appContext == null) {
            throw new IllegalStateException("Method init() is not called before getInstance");
        }
        baseUrl = Moses.getConfig().getServerUrl();
        // Null when nothing is cached or the cached JSON cannot be parsed.
        config = loadCachedConfig();
    }

    private String baseUrl;
    private RemoteConfigProvider.RemoteConfig config;
    private List<ConfigListener> listeners;

    @Override
    public boolean isEnabled() {
        return baseUrl != null;
    }

    @Override
    protected void requestRemote() {
        FormBody.Builder params = new FormBody.Builder();

        String serviceLine = Moses.getConfig().getServiceLine();
        if(serviceLine==null) {
            serviceLine = "unkown";
        }
        String appVersion = DeviceUtils.getAppVersionName(Moses.getApplication());
        if(appVersion==null) {
            appVersion = "unkown";
        }

        params.add("serviceLine", serviceLine);
        params.add("clientVersion", appVersion);
        params.add("appType", "android");
        params.add("token", "123");

        // Same single-slash join as the other providers: a base of x/api or x/api/ both give
        // x/api/getGlobalConf.
        String fullUrl = baseUrl + (baseUrl.endsWith("/")?"":"/") + "getGlobalConf";

        Request request = new Request.Builder().url(fullUrl).post(params.build()).build();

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

                    Type dataType = new TypeToken<RemoteResp<RemoteConfig>>() {}.getType();
                    RemoteResp<RemoteConfig> resp = JsonUtils.fromJson(result, dataType);

                    // Unlike the blacklist request, a null resultObject counts as failure.
                    // saveData therefore always receives a non-null config, and an empty reply
                    // never clears an existing one.
                    if(resp==null || resp.resultObject==null) {
                        onRequestFailed();
                    }
                    else {
                        onDataReceived(resp.resultObject);
                    }
                }
                else {
                    // Closing the response frees the connection on the non-2xx path; the success
                    // path consumes the body through string().
                    response.close();
                    onRequestFailed();
                }
            }

        });
    }

    @Override
    protected void saveData(@NonNull RemoteConfigProvider.RemoteConfig remoteConfig) {
        // The field is updated before notifying, so listeners and any later addListener call see
        // the new config.
        this.config = remoteConfig;
        cacheConfig(remoteConfig);
        notifyListeners();
    }

    private void cacheConfig(RemoteConfig config) {
        if(config!=null) {
            // Stored as JSON under REMOTE_CONF, the same key loadCachedConfig reads at startup.
            PreferenceUtils.putValue(appContext, "REMOTE_CONF", JsonUtils.toJson(config));
        }
    }

    private RemoteConfig loadCachedConfig() {
        // A missing key falls through to null via the isEmpty check; malformed JSON is swallowed
        // and also yields null.
        String configStr = (String)PreferenceUtils.getValue(appContext, "REMOTE_CONF", "");
        if(!TextUtils.isEmpty(configStr)) {
            try {
                return JsonUtils.fromJson(configStr, RemoteConfig.class);
            }
            catch (Exception e) {
                // ignore
            }
        }
        return null;
    }


    /**
     * Synchronized with notifyListeners, so the list is never modified while it is being iterated.
     * A listener already present by equals is ignored. A new one gets the current config at once
     * if there is one, so it does not wait for the next fetch.
     */
    public synchronized void addListener(ConfigListener listener) {
        if(listener==null) {
            return;
        }
        if(listeners==null) {
            listeners = new ArrayList<>();
        }
        if(!listeners.contains(listener)) {
            listeners.add(listener);
            // The field is read once so the null check and the call see the same object.
            RemoteConfig copy = config;
            if(copy!=null) {
                listener.onConfigChanged(copy);
            }
        }
    }

    /**
     * Holds the provider lock while calling listeners, so a listener that blocks also delays
     * addListener on other threads.
     */
    public synchronized void notifyListeners() {
        RemoteConfig copy = config;
        if(listeners!=null && copy!=null) {
            for(ConfigListener listener:listeners) {
                listener.onConfigChanged(copy);
            }
        }
    }
}
