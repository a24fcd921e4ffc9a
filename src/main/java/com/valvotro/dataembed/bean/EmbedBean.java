package com.valvotro.dataembed.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvotro.dataembed.dao.EmbedEvent;

import java.util.List;

/**
 * The request body of an event upload: the common package and one page of events.
 */
public class EmbedBean {
    @Expose
    @SerializedName("CommonPackage")
    CommonPackage commonPackage;

    @Expose
    @SerializedName("EventPackage")
    List<EmbedEvent> events;

    public EmbedBean(CommonPackage commonPackage) {
        this.commonPackage = commonPackage;
    }

    public void setEvents(List<EmbedEvent> events) {
        this.events = events;
    }

    public void setUserId(String userId) {
        commonPackage.setUserId(userId);
    }
}
