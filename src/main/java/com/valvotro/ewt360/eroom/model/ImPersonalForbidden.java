package com.valvotro.ewt360.eroom.model;

/** IM notice that a student was muted, and for how many seconds. */
public class ImPersonalForbidden {
    private String nickname;
    private String forbiddenText;
    private long time;

    public String getNickname() {
        return nickname;
    }

    public String getForbiddenText() {
        return forbiddenText;
    }

    public long getTime() {
        return time;
    }
}
