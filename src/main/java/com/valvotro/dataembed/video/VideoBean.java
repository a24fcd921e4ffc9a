/*
 * Gson payload for one upload, with the shared common package under "CommonPackage" and the events
 * under "EventPackage". setUserId writes straight into the held CommonPackage instead of keeping
 * its own copy.
 */
package com.valvotro.dataembed.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvotro.dataembed.bean.CommonPackage;

import java.util.List;

public class VideoBean {
    @Expose
    @SerializedName("CommonPackage")
    CommonPackage commonPackage;

    @Expose
    @SerializedName("EventPackage")
    List<VideoEvent> events;

    public VideoBean(CommonPackage commonPackage) {
        this.commonPackage = commonPackage;
    }

    public void setEvents(List<VideoEvent> events) {
        this.events = events;
    }

    public void setUserId(String userId) {
        commonPackage.setUserId(userId);
    }
}
