package com.valvotro.dataembed.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An Event as it is sent in the "EventPackage" list of an upload.
 */
public class EmbedEvent {
    @Expose
    @SerializedName("type")
    public String eventType;
    @Expose
    public String target;
    @Expose
    public String page;
    @Expose
    public String from;
    @Expose
    @SerializedName("stay_time")
    public String duration;
    @Expose
    public String extras;
    @Expose
    public String ts;
    @Expose
    public String access;
}
