/*
 * Gson target for a server time response, where time holds the server's now string and its numeric
 * timestamp; ServerTimeBean is a non-static inner class tied to its TimeBean.
 */
package com.valvotro.ewt360.user.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TimeBean {
    public ServerTimeBean time;

    @Keep
    public class ServerTimeBean {
        @SerializedName("now")
        public String now;
        @SerializedName("timestamp")
        public long timestamp;
    }
}
