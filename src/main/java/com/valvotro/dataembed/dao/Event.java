package com.valvotro.dataembed.dao;

import android.content.Context;

import com.valvotro.dataembed.UserStore;
import com.valvotro.dataembed.util.AccessHelper;

/**
 * One stored user action: a click, a page stay or an app start/end. Rows wait in the EVENT table
 * until EventHandler uploads them, grouped by user.
 */
public class Event {
    private Long id;
    private String eventType;//click, page, app_start, app_end
    private String target;
    private String page;
    private String from;
    private long duration;//毫秒
    private String extras;//JSON
    private long ts;
    private String access;
    private String userId;

    public Event() {
    }

    /**
     * Fills access, ts (device clock shifted by timeDiff) and the current user id.
     */
    public Event(Context context, long timeDiff) {
        this.access = AccessHelper.getAccess(context);
        this.ts = timeDiff + System.currentTimeMillis();
        this.userId = UserStore.getUserId().get();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
