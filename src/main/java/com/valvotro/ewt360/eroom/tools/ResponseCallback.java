/*
 * Adapts an xUtils string callback into typed results: the raw body is parsed with Gson into a
 * ForumBaseResponse and passed to the subclass as code, message and data. When Gson yields no
 * object, the body is read again as plain JSON to post session-timeout or invalid-account events
 * on EventBus, and then onResultError is reported. Transport errors go to onFail with code -3.
 * onCache here always returns false.
 */
package com.valvotro.ewt360.eroom.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

public abstract class ResponseCallback<T> extends ForumBaseResponse implements Callback.CacheCallback<String> {
    final Type responseType;

    /**
     * Without a type argument, responses parse as ForumBaseResponse<String>, so data arrives as a
     * String whatever T is.
     */
    public ResponseCallback() {
        responseType = new TypeToken<ForumBaseResponse<String>>() {
        }.getType();
    }

    public ResponseCallback(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public boolean onCache(String s) {
        return false;
    }

    @Override
    public final void onSuccess(String s) {
        final ForumBaseResponse response = new Gson().fromJson(s, responseType);
        if (response != null) {
            // The cast to T is unchecked, so responseType must describe data of type T, or a
            // ClassCastException appears later in the subclass.
            onResult(response.getCode(), response.getMsg(), (T) response.getData());
        } else {
            // Parse the raw body to detect session and account errors
            String resultStr = s.replaceFirst("Code", "code");
            try {
                JSONObject resultObj = new JSONObject(resultStr);
                // optInt gives 0 when the key is missing, which matches no case, so no event is
                // posted.
                switch (resultObj.optInt("code")) {
                    case 706:
                    case 702:
                        EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
                        break;
                    case 704:
                        String data = resultObj.getString("data");
                        EventBus.getDefault().post(data, "INVALID_ACCOUNT");
                        break;
                }
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e(e);
            }

            // Runs after any event is posted and after a JSONException, so every body Gson could
            // not map ends in onResultError(-2).
            onResultError(-2, "数据异常");
        }
    }

    public abstract void onResult(int code, String msg, T data);

    public abstract void onFail(int code, String msg, boolean isOnCallBack);

    public abstract void onResultError(int code, String msg);

    @Override
    public final void onError(Throwable throwable, boolean b) {
        // The throwable is dropped: every transport error becomes code -3 with a fixed message,
        // and b is passed through as isOnCallBack.
        onFail(-3, "网络异常，请稍后再试", b);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
