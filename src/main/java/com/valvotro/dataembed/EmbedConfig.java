/*
 * Fluent settings object. Callers get it from create() and chain setters that return this, except
 * setPageSize. EventManager requires a non-empty host and an Application. The event worker reads
 * batchSize to decide when to flush on its own and pageSize to size each upload request. The
 * uploader reads the host, the app key and the device id. timeDiff can change after init, and
 * events created afterwards use the new value.
 */
package com.valvotro.dataembed;

import android.app.Application;

public class EmbedConfig {

    private String host;
    private boolean enabled;
    private Application application;
    /**
     * Maximum number of events in one upload request. EventHandler slices each user's stored rows
     * into pages of this size.
     */
    private int pageSize = 50;
    private String serialNumber;
    /**
     * Passed to every new Event. EventFacade.setTimeDiff can overwrite it at runtime.
     */
    private long timeDiff;
    /**
     * Number of events stored since the last flush that triggers an automatic flush.
     */
    private int batchSize = 10;
    private String deviceId;
    private boolean debug;
    private String channel;
    /**
     * Seconds between uploads, as the app configures it.
     */
    private int uploadInterval;

    private EmbedConfig() {
    }

    public static EmbedConfig create() {
        return new EmbedConfig();
    }

    public EmbedConfig setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Stored as serialNumber and sent as the sn form field with every upload.
     */
    public EmbedConfig setAppKey(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public EmbedConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public EmbedConfig setApplication(Application appContext) {
        this.application = appContext;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns void, so unlike the other setters it cannot be part of a chain.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public long getTimeDiff() {
        return timeDiff;
    }


    public EmbedConfig setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
        return this;
    }

    public String getHost() {
        return host;
    }

    /**
     * EventManager rejects an empty value at construction. HttpEventUploader posts every batch to
     * this URL.
     */
    public EmbedConfig setServerUrl(String host) {
        this.host = host;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EmbedConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public EmbedConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public EmbedConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public EmbedConfig setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
        return this;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }
}
