/*
 * Result holder that pairs a domain and action with a typed payload; toJson serializes the whole
 * object through JsonUtils, so all three public fields go into the JSON.
 */
package com.valvotro.ewt360.route.base;

import android.support.annotation.Keep;

import com.valvotro.commom.utils.JsonUtils;

/**
 * 执行结果
 */
@Keep
public class ExecuteResult<T> {

    public ExecuteResult(String domain, String action, T data) {
        this.action = action;
        this.domain = domain;
        this.data = data;
    }

    public String domain;
    public String action;
    public T data;

    public String toJson() {
        return JsonUtils.toJson2(this);
    }
}
