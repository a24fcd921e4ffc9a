/*
 * Runs an Alipay payment through PayHelp and then has the server confirm it before reporting
 * success. If "resultStatus" is not "9000", errorResult gets that status as the code and "memo" as
 * the message. Otherwise the whole result map is posted as form fields through PayApi, and the
 * server's code picks successResult (200) or errorResult. A stream error is reported as code -1.
 * The server reply is observed on the main thread, while the local-failure branch runs on the SDK
 * worker thread.
 */
package com.valvotro.android.pay.internal;

import android.app.Activity;

import com.valvotro.android.pay.ResultCallBack;
import com.valvotro.android.pay.internal.base.PayHelp;
import com.valvotro.android.pay.internal.callback.AliCallBack;
import com.valvotro.android.pay.internal.utils.BaseResponse;
import com.valvotro.android.pay.internal.utils.RetrofitService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

//经过服务端校验后返回true，才是真正支付成功

public final class CheckResultManage {
    Map<String, String> aliResult;

    /**
     * isDebug here only selects the server host through RetrofitService; the payment helper is set
     * to non-debug, so the SDK is not put in sandbox mode.
     */
    public void aliPay(Activity context, String orderInfo, final Map<String, String> forRequestDatasMap,final boolean isDebug, final ResultCallBack callBack) {
        PayHelp payHelp = new PayHelp(context);
        payHelp.setDebug(false);
        payHelp.aliPay(orderInfo, new AliCallBack() {
            @Override
            public void result(Map<String, String> stringStringMap) {
                aliResult = stringStringMap;
                // A missing "resultStatus" throws NullPointerException here, and a non-numeric
                // status makes Integer.valueOf below throw NumberFormatException.
                if (!aliResult.get("resultStatus").equals("9000")) {//支付不成功
                    callBack.errorResult(Integer.valueOf(aliResult.get("resultStatus")), aliResult.get("memo"));
                } else {
                    //将支付成功后部分信息回传给服务端，验证是否真正支付成功
                    RetrofitService.getInstance(isDebug,forRequestDatasMap);
                    // getInstance has to run first: it stores the debug flag and request data that
                    // the host choice and the interceptor's form fields read. The API client is
                    // built once, so the host stays fixed by the first call's flag, while the
                    // request data is replaced on every call.
                    RetrofitService.createPayApi().authAliResult(aliResult)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse<String>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onNext(BaseResponse<String> response) {
                                    // Any code other than 200, for example 500, goes to
                                    // errorResult with the server's own code and message.
                                    if (response.getCode() != 200) {//支付不成功
                                        callBack.errorResult(response.getCode(), response.getMsg());
                                    } else {
                                        callBack.successResult(response);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Every error reaching the stream, not only a lost connection,
                                    // is reported as -1 with this fixed message.
                                    callBack.errorResult(-1, "网络连接失败，请检查你的网络设置并稍后再试");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });

    }

    public   void wxPay(Activity context, Map<String, String> orderInfo, ResultCallBack callBack) {
    }

}
