package com.valvotro.android.http;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the forum-style services: a code (200 is success), a message and the data. The
 * keys come in lower or upper case.
 */
public class ForumBaseResponse<T> {

    @SerializedName(value = "code", alternate = "Code")
    private int code;
    @SerializedName(value = "msg", alternate = "Msg")
    private String msg;
    @SerializedName(value = "data", alternate = "Data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
