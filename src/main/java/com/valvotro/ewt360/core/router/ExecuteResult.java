package com.valvotro.ewt360.core.router;

import android.support.annotation.Keep;

import com.valvotro.commom.utils.JsonUtils;

/**
 * What Router.execute and the providers hand to a ResultCallback: code 0 with data, or a negative
 * (or the server's) code with a message. toJson is what the web pages get back.
 */
@Keep
public class ExecuteResult<T> {
    private int code;
    private String msg;
    private T data;

    public ExecuteResult(T data) {
        this.data = data;
    }

    public ExecuteResult(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String toJson() {
        return JsonUtils.toJson2(this);
    }
}
