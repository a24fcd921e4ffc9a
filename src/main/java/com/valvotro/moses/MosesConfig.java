/*
 * Fluent holder of Moses settings. create() returns an empty instance, and each setter stores one
 * value and returns the same object for chaining. Moses.init2 keeps the result and reads it
 * through the getters.
 */
package com.valvotro.moses;

import android.app.Application;

import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.event.BaseEvent;

import java.util.HashMap;

/**
 * 配置文件
 */

public class MosesConfig {

    private int connectTimeout;
    private int readTimeout;

    private boolean pageTrackingEnabled;
    private boolean clickTrackingEnabled;

    private boolean debug;

    /**
     * Event class to event name; setAppEventName fills the AppEvent entry, and getEventName
     * returns null for any class without one.
     */
    private HashMap<Class<? extends BaseEvent>, String> eventNames;

    private Application application;
    /**
     * Name of the process Moses treats as main; null or empty makes Moses use the package name
     * instead.
     */
    private String processName;
    private String appKey;
    private String version;
    private String channelId;
    /**
     * Passed to Logger.setLevel by Moses.init2.
     */
    private int flags;
    private String userId;
    /**
     * Events go here; the black list, remote config and server time are fetched from it too.
     */
    private String serverUrl;
    private String dataUrl;
    private String serviceLine;
    /**
     * Seconds between uploads and events per upload, as the app configures them.
     */
    private int uploadInterval;
    private int batchSize;

    /**
     * Private, so instances come only from create(); the name table is created here so
     * getEventName never reads a null map.
     */
    private MosesConfig() {
        eventNames = new HashMap<>();
    }

    public static MosesConfig create() {
        return new MosesConfig();
    }




    public MosesConfig setDebug(boolean debug){
        this.debug = debug;
        return this;
    }

    /**
     * Sets only the page flag, but in Moses.setupPipeline that flag alone also registers the
     * upload handler and click tracking.
     */
    public MosesConfig enableReport() {
        this.pageTrackingEnabled = true;
        return this;
    }

    public boolean isPageTrackingEnabled() {
        return pageTrackingEnabled;
    }

    public boolean isClickTrackingEnabled() {
        return clickTrackingEnabled;
    }

    public MosesConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getEventName(Class<? extends BaseEvent> clz) {
        return eventNames.get(clz);
    }

    /**
     * Maps AppEvent to this name, replacing any earlier name.
     */
    public MosesConfig setAppEventName(String name) {
        eventNames.put(AppEvent.class, name);
        return this;
    }

    /**
     * Stores the value as the main-process name that getProcessName returns and Moses compares
     * with the running process.
     */
    public MosesConfig setPackageName(String processName) {
        this.processName = processName;
        return this;
    }

    public MosesConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public MosesConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getProcessName() {
        return processName;
    }

    public Application getApplication() {
        return application;
    }
    public String getVersion() {
        return version;
    }

    public MosesConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public MosesConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public MosesConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public MosesConfig setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
        return this;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getServiceLine() {
        return serviceLine;
    }

    public MosesConfig setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
        return this;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    /**
     * Stored as given with no range check, so zero or negative values reach whatever reads
     * getBatchSize.
     */
    public MosesConfig setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public int getBatchSize() {
        return batchSize;
    }
}
