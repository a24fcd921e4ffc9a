package com.valvotro.ewt360.eroom.model;

/** IM notice that the live's planned end time moved. */
public class ImLiveTimeChangeBean {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
