/*
 * Provides RxJava 2 Flowable transformers for network calls: one moves work to IO threads and
 * delivers results on the Android main thread, and the others turn server response wrappers into
 * plain values or errors. The unwrapping transformers map each response to a one-item Flowable on
 * code 200 and to an ErrorCodeException error otherwise. For some failure codes they also post
 * EventBus events, so account-level screens can react while the calling stream still sees the
 * error. toObservable is the shared way to emit a single success value.
 */
package com.valvotro.commom.utils;

import com.valvotro.android.http.error.ErrorCodeException;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.base.BaseResponseCode;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

import org.reactivestreams.Publisher;

/**
 * 转换相关
 */
public class RxTransformers {


    /**
     * Subscribe on io thread and receive on android ui thread.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(final Flowable<T> flowable) {
                return transform(flowable);
            }

            private Flowable<T> transform(Flowable<T> flowable) {
                // subscribeOn moves the subscription and upstream work, such as the request, onto
                // the IO scheduler, and observeOn hands every emission and terminal event to the
                // main thread.
                return flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 响应 Login Error
     */
    public static <T> FlowableTransformer<BaseResponse<T>, T> unwrapResponse() {
        return new FlowableTransformer<BaseResponse<T>, T>() {
            @Override
            public Publisher<T> apply(final Flowable<BaseResponse<T>> upstream) {
                return transform(upstream);
            }

            private Flowable<T> transform(Flowable<BaseResponse<T>> upstream) {
                // flatMap turns each response into either a single value or an error, and an error
                // ends the whole stream for the subscriber.
                return upstream.flatMap(new Function<BaseResponse<T>, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(BaseResponse<T> response) {
                        Flowable<T> flowable;
                        if (response.getCode() == 200) {
                            // Only code 200 produces a value: the wrapped data is emitted as one
                            // item.
                            flowable = RxTransformers.toObservable(response.getData());
                        } else if (response.getCode() == 704) {
                            String msg = response.getMsg();
                            // The message is posted under the "INVALID_ACCOUNT" tag before the
                            // error is emitted, so tagged subscribers are notified even if the
                            // caller handles the error. For 704 bodies, JsonResponseInterceptor
                            // has already placed the server's data text under "msg".
                            EventBus.getDefault().post(msg, "INVALID_ACCOUNT");
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        } else if (response.getCode() == 706
                                || response.getCode() == 702) {
                            // Codes 706 and 702 both post 0 under "LOGIN_STATE_TIMEOUT"; the value
                            // 0 carries no information beyond the event itself.
                            EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        } else {
                            // Any other code, for example 500, becomes ErrorCodeException(500,
                            // msg) and posts no event.
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        }

                        return flowable;
                    }
                });
            }
        };
    }

    /**
     * Applies the same code handling and events as unwrapResponse, but on 200 it emits an empty
     * string and discards the data, for callers that only need to know the call succeeded.
     */
    public static <T> FlowableTransformer<BaseResponse<T>, String> unwrapResponseToString() {
        return new FlowableTransformer<BaseResponse<T>, String>() {
            @Override
            public Publisher<String> apply(final Flowable<BaseResponse<T>> upstream) {
                return transform(upstream);
            }

            private Flowable<String> transform(Flowable<BaseResponse<T>> upstream) {
                return upstream.flatMap(new Function<BaseResponse<T>, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(BaseResponse<T> response) {
                        Flowable<String> flowable;
                        if (response.getCode() == 200) {
                            flowable = RxTransformers.toObservable("");
                        } else if (response.getCode() == 704) {
                            String msg = response.getMsg();
                            EventBus.getDefault().post(msg, "INVALID_ACCOUNT");
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        } else if (response.getCode() == 706
                                || response.getCode() == 702) {
                            EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        } else {
                            flowable = Flowable.error(new ErrorCodeException(response.getCode(), response.getMsg()));
                        }

                        return flowable;
                    }
                });
            }
        };
    }


    /**
     * Checks only whether the code is 200: it posts no events, a success emits the text "200", and
     * a failure carries the code with an empty message.
     */
    public static <T> FlowableTransformer<BaseResponseCode, String> unwrapCodeToString() {
        return new FlowableTransformer<BaseResponseCode, String>() {

            @Override
            public Publisher<String> apply(Flowable<BaseResponseCode> baseResponseCodeFlowable) {
                return baseResponseCodeFlowable.flatMap(new Function<BaseResponseCode, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(BaseResponseCode baseResponseCode) {
                        Flowable<String> flowable;
                        if (baseResponseCode.getCode() == 200) {
                            flowable = RxTransformers.toObservable(baseResponseCode.getCode() + "");
                        } else {
                            flowable = Flowable.error(new ErrorCodeException(baseResponseCode.getCode(), ""));
                        }
                        return flowable;
                    }
                });

            }
        };

    }


    /**
     * 返回正常的
     */

    public static <T> Flowable<T> toObservable(final T data) {
        // Emits exactly one item and then completes.
        return Flowable.just(data);
    }
}
