/*
 * Turns the raw JSON string from an xUtils request into typed callbacks. onSuccess parses the body
 * with Gson into a ForumBaseResponse of the type given at construction. A null parse or code 702,
 * 704 or 706 posts an EventBus event and ends in onResultError(-2, ...). Any other response goes
 * to onResult with its code, message and data. Transport errors go to onFail with -3, and onCache
 * returns false.
 */
package com.valvotro.ewt360.fm.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * fm 请求回调，主要对请求后的数据做一下处理
 */
public abstract class FMResultCallback<T> extends ForumBaseResponse implements Callback.CacheCallback<String> {
    /**
     * Gson target type for the whole response envelope. The no-arg constructor uses
     * ForumBaseResponse<String>, so a subclass that needs another T must pass its own type.
     */
    final Type type;

    public FMResultCallback() {
        type = new TypeToken<ForumBaseResponse<String>>() {
        }.getType();
    }

    public FMResultCallback(Type type) {
        this.type = type;
    }

    @Override
    public boolean onCache(String s) {
        return false;
    }

    @Override
    public final void onSuccess(String result) {
        ForumBaseResponse<T> rp = new Gson().fromJson(result, type);

        if (rp == null || rp.getCode() == 706 || rp.getCode() == 702 || rp.getCode() == 704) {
            // Renames only the first "Code" to "code" so that optInt("code") can read a
            // capitalized key. A missing key yields 0, which matches neither branch below.
            String json = result.replaceFirst("Code", "code");
            try {
                JSONObject job = new JSONObject(json);
                int code = job.optInt("code");

                //登录超时
                if (code == 706 || code == 702) {
                    // Both 706 and 702 post the same login-timeout event, with payload 0.
                    EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
                } else if (code == 704) {
                    // getString throws when "data" is absent. The exception is caught and logged,
                    // and onResultError still runs.
                    String msg = job.getString("data");
                    EventBus.getDefault().post(msg, "INVALID_ACCOUNT");
                }
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }
            // Whatever the JSON branch did, the caller gets -2 and onResult is skipped for these
            // codes.
            onResultError(-2, "数据异常");
            return;
        }
        onResult(rp.getCode(), rp.getMsg(), rp.getData());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public final void onError(Throwable ex, boolean isOnCallback) {
        // Every error becomes -3 with a fixed message, and the Throwable itself is not passed on.
        // isOnCallback is forwarded as onFail's isOnCache argument.
        onFail(-3, "网络异常，请稍后再试", isOnCallback);
    }

    @Override
    public void onFinished() {
    }


    /**
     * 返回正确的结果
     *
     * @param code 错误identify
     * @param msg  错误消息
     * @param data 返回数据（解析之后）
     */
    public abstract void onResult(int code, String msg, T data);


    /**
     * 返回错误结果
     *
     * @param code 错误identify
     * @param msg  错误消息
     */
    public abstract void onResultError(int code, String msg);

    /**
     * 请求失败
     *
     * @param code      错误identify
     * @param msg       错误消息
     */
    public abstract void onFail(int code, String msg, boolean isOnCache);

}
