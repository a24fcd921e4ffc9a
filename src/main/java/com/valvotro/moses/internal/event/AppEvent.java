/*
 * Holds one tracked event in two forms: a row of the APP_EVENT table, which AppEventDao writes and
 * reads column by column, and a JSON object whose keys come from the SerializedName values. The
 * field order here matches the DAO's column order, from sortKey at column 0 to extra at column 8.
 */
package com.valvotro.moses.internal.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One tracked app event: a page stay, a click, or the app coming to or leaving the foreground.
 * Stored in the APP_EVENT table until a batch is uploaded; only the exposed fields are sent.
 */
public class AppEvent extends BaseEvent {

    /**
     * Row id of the stored event in the "_id" column. It is null until AppEventDao inserts the
     * event and writes the new row id back. It has no Expose or SerializedName annotation, so it
     * is not one of the exposed JSON fields.
     */
    private Long sortKey;

    @Expose
    @SerializedName("event_type")
    private String eventType;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("ref")
    private String ref;
    /**
     * Time spent on the page, in milliseconds.
     */
    @Expose
    @SerializedName("da")
    private long da;
    /**
     * Stored in the TS column, which is INTEGER NOT NULL. As a primitive it defaults to 0 when
     * never set.
     */
    @Expose
    @SerializedName("ts")
    private long ts;
    @Expose
    @SerializedName("access")
    private String access;
    @Expose
    @SerializedName("click_id")
    private String clickId;
    /**
     * Persisted as a single TEXT column through HashMapConverter. A null map stays null in both
     * the database and the entity.
     */
    @Expose
    @SerializedName("extra")
    private HashMap<String, Object> extra;

    public AppEvent() {
    }

    public Long getSortKey() {
        return sortKey;
    }

    public void setSortKey(Long sortKey) {
        this.sortKey = sortKey;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public long getDa() {
        return da;
    }

    public void setDa(long da) {
        this.da = da;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Leaves out access and extra, so two events that differ only in those fields print the
        // same.
        return "AppEvent{" + eventType + ", url=" + url + ", ref=" + ref + ", da=" + da + ", ts=" + ts
                + ", clickId=" + clickId + "}";
    }
}
