/*
 * Turns the raw JSON text of a forum HTTP reply into typed callbacks for xUtils requests.
 * onSuccess parses the text with Gson into a ForumBaseResponse using the Type fixed at
 * construction, then hands code, msg and data to onResult. If Gson yields no object, the text is
 * read again with org.json to look for session or account codes, which are broadcast on EventBus,
 * and the failure is reported as -2 through onResultError. Transport failures reach onFail as -3.
 */
package com.valvotro.ewt360.forum.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

public abstract class ForumResponseCallback<T> extends ForumBaseResponse implements Callback.CacheCallback<String> {
    /**
     * Generic type that Gson parses every reply into; it is fixed at construction.
     */
    final Type responseType;

    public ForumResponseCallback() {
        // Without an explicit Type, data is parsed as a String whatever T is.
        responseType = new TypeToken<ForumBaseResponse<String>>() {
        }.getType();
    }

    public ForumResponseCallback(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public boolean onCache(String result) {
        // Returning false means a cached copy is not accepted as the result.
        return false;
    }

    @Override
    public final void onSuccess(String result) {
        Gson gson = new Gson();
        ForumBaseResponse<T> response = gson.fromJson(result, responseType);
        if (response == null) {
            // 解析失败时按原始JSON检查错误码
            result = result.replaceFirst("Code", "code");
            try {
                JSONObject responseJson = new JSONObject(result);
                int errorCode = responseJson.optInt("code");
                if (errorCode == 706 || errorCode == 702) {
                    EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
                } else if (errorCode == 704) {
                    //无效的账号
                    String data = responseJson.getString("data");
                    EventBus.getDefault().post(data, "INVALID_ACCOUNT");
                }
            } catch (JSONException e) {
                Logger.e(e);
            }
            // Reached whether or not an error code was found and broadcast.
            onResultError(-2, "数据异常");
            return;
        }
        final int code = response.getCode();
        onResult(code, response.getMsg(), response.getData());
    }

    @Override
    public final void onError(Throwable ex, boolean isOnCallback) {
        // Every network failure is reported as code -3 with a fixed message, and isOnCallback is
        // passed through.
        onFail(-3, "网络异常，请稍后再试", isOnCallback);

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * 网络异常,连接错误
     */
    public abstract void onFail(int errorCode, String msg, boolean isOnCallback);

    /**
     * 数据错误
     */
    public abstract void onResultError(int errorCode, String msg);

    /**
     * 返回内容的结果判别成功失败均走此方法
     */
    public abstract void onResult(int code, String msg, T data);


}
