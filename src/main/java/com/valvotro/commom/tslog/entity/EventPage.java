package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One page-view event of the usage log: the page url, the page it came from (ref), when it was
 * entered (ts) and how long it stayed (da, ms), the network (access) and the event type
 * ("app_start", "app_end", "click", or none for a plain page view). Kept in the TSLOG_DB file
 * until CLogManager uploads it; the field names are the names sent.
 */
@Keep
@Table(name = "EventPage")
public class EventPage {
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "url")
    private String url;
    @Column(name = "ref")
    private String ref;
    @Column(name = "ts")
    private Long ts;
    @Column(name = "da")
    private Long da;
    @Column(name = "eventType")
    private String eventType;
    @Column(name = "access")
    private String access;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public Long getDa() {
        return da;
    }

    public void setDa(Long da) {
        this.da = da;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
