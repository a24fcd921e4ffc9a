/*
 * Turns any failure in a Flowable subscription into one onApiError(code, message) call, after
 * logging the failure's message as a warning. Subclasses supply onNext and onApiError, and
 * completion needs no handling.
 */
package com.valvotro.android.http;

import com.google.gson.JsonSyntaxException;
import com.valvotro.android.http.error.ErrorCodeException;
import com.orhanobut.logger.Logger;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;


public abstract class ErrorObserver<T> extends DisposableSubscriber<T> {

    public abstract void onApiError(int code, String msg);

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.w("网络请求：" + e.getMessage());
        // Server error codes pass through with their own message. HTTP failures and any
        // unrecognised error share code -3, and JSON parse failures get code 115.
        if (e instanceof ErrorCodeException) {
            int errorCode = ((ErrorCodeException) e).getCode();
            String msg = ((ErrorCodeException) e).getMessage();
            // 704: the account has been logged in elsewhere
            onApiError(errorCode, errorCode == 704 ? "账号在其他地方登录" : msg);
        } else if (e instanceof HttpException) {
            onApiError(-3, "网络异常，请稍后再试");
        } else if (e instanceof JsonSyntaxException) {
            onApiError(115, "数据解析失败");
        } else {
            onApiError(-3, "网络异常，请稍后再试");
        }
    }
}
