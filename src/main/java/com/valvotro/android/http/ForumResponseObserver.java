/*
 * Routes each forum API response to onSuccess or onApiError by its response code. Before that
 * routing, it broadcasts session events on the default EventBus. Failures that arrive through
 * onError become onApiError calls with negative codes.
 */
package com.valvotro.android.http;

import com.valvotro.android.http.error.ErrorCodeException;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

import retrofit2.HttpException;


public abstract class ForumResponseObserver<T extends ForumBaseResponse> implements Observer {

    @Override
    public void onSubscribe(Disposable d) {
        Logger.i("Disposable:" + d.toString());
    }

    public abstract void onApiError(int code, String msg);

    public abstract void onSuccess(T response);

    @Override
    public void onNext(Object o) {
        // The raw Observer type delivers items as Object, so an item that is not a
        // ForumBaseResponse throws ClassCastException here.
        handleResponse((T) o);
    }

    public void handleResponse(T response) {
        int code = response.getCode();
        if (code == 706 || code == 702) {
            EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
        }

        // These checks do not return early, so a 704 response posts INVALID_ACCOUNT with the
        // server message and still reaches onApiError below.
        if (code == 704) {
            EventBus.getDefault().post(response.getMsg(), "INVALID_ACCOUNT");
        }

        if (code == 200) {
            onSuccess(response);
        } else {
            onApiError(code, response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any ErrorCodeException reports code -2 with its message, and every other failure reports
        // -3 with a fixed network-error message.
        if (e instanceof ErrorCodeException) {
            onApiError(-2, e.getMessage());
        } else if (e instanceof HttpException) {
            onApiError(-3, "网络异常，请稍后再试");
        } else {
            onApiError(-3, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onComplete() {
        Logger.i("onComplete");
    }
}
