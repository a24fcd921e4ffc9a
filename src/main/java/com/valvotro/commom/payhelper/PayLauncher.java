/*
 * Starts an Alipay or WeChat payment for a MemberPayModel from an Activity. pay() dispatches on
 * PayType. The Alipay path runs the SDK call on an io thread through RxJava, then handles the
 * result map on the main thread and routes its status to the PayCallback. The WeChat path checks
 * the installed app, builds a PayReq and sends it, and never invokes the callback. setCallback
 * must be called before an Alipay payment, because every result branch and onError call it.
 */
package com.valvotro.commom.payhelper;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valvotro.commom.ui.widget.CustomToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayLauncher {

    /**
     * Serves as the PayTask host for Alipay, and as the context for the WeChat API and the
     * not-installed toast.
     */
    private Activity activity;

    private PayCallback callback;

    public PayLauncher(Activity act) {
        activity = act;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * There is no default branch, so a PayType outside these two cases would do nothing.
     */
    public void pay(PayType payType, MemberPayModel result) {
        switch (payType) {
            case Ali_Pay:
                payWithAlipay(result);
                break;
            case WeChat_Pay:
                payWithWeChat(result);
                break;
        }
    }


    private void payWithAlipay(MemberPayModel result) {
        // The signed order string is the single emitted item, and subscribeOn(io) keeps the payV2
        // call off the main thread.
        Observable.just(result.parameterInfo.sign)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String dataSign) {
                        PayTask alipay = new PayTask(activity);
                        // payV2 returns a map, and handleResult reads its resultStatus and memo
                        // entries.
                        return alipay.payV2(dataSign, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so this cast restores the map type
                        // produced by map().
                        handleResult((Map<String, String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upstream error from the PayTask call reports an empty status with a
                        // fixed failure message.
                        callback.onPayFailure("","支付失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult( Map<String, String> result) {
                        String memo = result.get("memo");
                        String resultStatus = result.get("resultStatus");
                        // resultStatus 9000 calls onPaySuccess and 6001 calls onPayCancel. Any
                        // other value, say 4000, calls onPayFailure("4000", memo).
                        if (resultStatus.equals("9000")) {
                            callback.onPaySuccess();
                        } else if (resultStatus.equals("6001")) {
                            callback.onPayCancel();
                        } else {
                            callback.onPayFailure(resultStatus, memo);
                        }
                    }
                });
    }

    private void payWithWeChat(MemberPayModel result) {
        // A new IWXAPI is created and registered with the same app id on every payment.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A missing WeChat app and one whose supported API level is below PAY_SUPPORTED_SDK_INT
        // both get the same not-installed toast, and no callback fires.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            CustomToast.makeText(activity, "您未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // Each PayReq field is copied one-to-one from parameterInfo, even though the model
            // spells partnerid, prepayid, noncestr and timestamp differently from the PayReq
            // names.
            PayReq wherebyApp = new PayReq();

            wherebyApp.appId = result.parameterInfo.appId;
            wherebyApp.partnerId = result.parameterInfo.partnerid;
            wherebyApp.prepayId = result.parameterInfo.prepayid;
            wherebyApp.packageValue = result.parameterInfo.packageValue;
            wherebyApp.nonceStr = result.parameterInfo.noncestr;
            wherebyApp.timeStamp = result.parameterInfo.timestamp;
            wherebyApp.sign = result.parameterInfo.sign;
            // 调用微信支付去支付
            api.sendReq(wherebyApp);
        }
    }

    public enum PayType {
        Ali_Pay, WeChat_Pay
    }
}
