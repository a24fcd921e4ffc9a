/*
 * Drives payment for a live order through two routes that share one result observer.
 * startWeChatPay fetches signed parameters for the order number and hands them to the WeChat SDK.
 * startOrderPay fetches an order string, runs it through PayManage with session headers, and
 * submits the returned pay data with confirmAliPayLive. checkOrderStatus and confirmOrder call
 * payLiveOrder with modes 2 and 1. Results of the submit and payLiveOrder calls reach the
 * PayCallback through responseCallback; request and PayManage errors reach onFailure directly.
 * submitPayOrder reads the payChannel stored by a start method, so a start call must come first.
 */
package com.valvotro.ewt360.eroom.tools.pay;

import android.app.Activity;
import android.widget.Toast;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.http.ForumResponseObserver;
import com.valvotro.android.pay.PayManage;
import com.valvotro.android.pay.ResultCallBack;
import com.valvotro.android.pay.internal.utils.BaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.LiveWeChatPayModel;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;
import com.valvotro.ewt360.eroom.tools.cache.CacheEntry;
import com.valvotro.ewt360.eroom.tools.cache.CacheManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OrderPayHandler extends PayHandlerBase implements CacheEntry, PayHandler {

    public OrderPayHandler(Activity context, PayLiveOrderInfoEntity.Order order, PayHandler.PayCallback callback) {
        super(context, order, callback);
        // Registers this instance with CacheManager while it is being constructed, before any pay
        // call.
        CacheManager.getInstance().setEntry(this);
    }

    /**
     * Written by both start methods and read by submitPayOrder once PayManage succeeds; a second
     * start call overwrites it for any submit still pending.
     */
    String payChannel;


    @Override
    public void startWeChatPay(final String payChannel) {
        this.payChannel = payChannel;
        // applySchedulers and unwrapResponse shape the stream, so onNext gets the unwrapped data
        // object, which is cast to LiveWeChatPayModel.
        ServiceFactory.getAuthService()
                .generateWechatPayKey(order.getOrderno())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleModel((LiveWeChatPayModel) o);
                    }

                    public void handleModel(LiveWeChatPayModel liveWeChatPayModel) {
                        // A missing parameterinfo ends the flow here: neither the SDK nor the
                        // callback is called.
                        if (liveWeChatPayModel.parameterinfo != null) {
                            sendWeChatRequest(liveWeChatPayModel);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        showError(code, message);
                    }
                });
    }


    private void sendWeChatRequest(LiveWeChatPayModel liveWeChatPayModel) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Sends the request only when WeChat is installed and its API level reaches
        // PAY_SUPPORTED_SDK_INT; otherwise a toast is shown and the PayCallback is not told.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            // Every PayReq field, sign included, is copied from the server's parameterinfo;
            // nothing is computed locally.
            PayReq req = new PayReq();
            req.appId = liveWeChatPayModel.parameterinfo.appid;
            req.partnerId = liveWeChatPayModel.parameterinfo.partnerid;
            req.prepayId = liveWeChatPayModel.parameterinfo.prepayid;
            req.packageValue = liveWeChatPayModel.parameterinfo.packagevalue;
            req.nonceStr = liveWeChatPayModel.parameterinfo.noncestr;
            req.timeStamp = liveWeChatPayModel.parameterinfo.timestamp;
            req.sign = liveWeChatPayModel.parameterinfo.sign;
            api.sendReq(req);
        } else {
            CustomToast.makeText(activity, "您未安装微信", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void startOrderPay(final String payChannel) {
        this.payChannel = payChannel;
        ServiceFactory.getAuthService()
                .generateAlipaySign(order.getOrderno())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleOrderInfo((String) o);
                    }


                    public void handleOrderInfo(String s) {
                        // With a null activity the order string is dropped and no callback is
                        // made.
                        if (activity != null) {
                            launchPay(s);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Reports straight to callback, with the same effect as showError.
                        callback.onFailure(code, message);
                    }
                });
    }

    private void launchPay(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderInfo", orderInfo);
        // A raw Map lets mixed value types in: sid carries FeatureFlags.enabled unchanged, and
        // osVersion holds the app's version code turned into text.
        Map unifiedHeaders = new HashMap<>();
        unifiedHeaders.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
        unifiedHeaders.put("osVersion", AppInfoUtils.getVersionCode(MstApplication.getInstance()) + "");
        unifiedHeaders.put("sid", FeatureFlags.enabled);
        unifiedHeaders.put("sign", SignUtils.buildDeviceToken());
        unifiedHeaders.put("userid", AccountPrefs.getUserId(MstApplication.getInstance()));

        PayManage orderPay = new PayManage(activity);
        orderPay.pay(params, unifiedHeaders, false, 1, new ResultCallBack() {
            @Override
            public void successResult(BaseResponse<String> result) {
                // On success the data string from PayManage becomes the payData of the confirm
                // request, unless activity has become null.
                if (activity != null) {
                    String payData = result.getData();
                    submitPayOrder(payData);
                }
            }

            @Override
            public void errorResult(int errorCode, String msg) {
                showError(errorCode, msg);
            }
        });
    }

    private void submitPayOrder(String payData) {
        // Uses explicit io and main-thread schedulers without unwrapResponse, so responseCallback
        // receives the full ForumBaseResponse.
        ServiceFactory.getProtocolService()
                .confirmAliPayLive(payData, payChannel, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }


    private void showError(int code, String message) {
        callback.onFailure(code, message);
    }

    /**
     * Shared by submitPayOrder, checkOrderStatus and confirmOrder; onSuccess passes only getData()
     * to the PayCallback.
     */
    ForumResponseObserver<ForumBaseResponse<LiveOrderEntity>> responseCallback = new ForumResponseObserver<ForumBaseResponse<LiveOrderEntity>>() {
        @Override
        public void onSuccess(ForumBaseResponse<LiveOrderEntity> liveOrderEntityForumBaseResponse) {
            callback.onSuccess(liveOrderEntityForumBaseResponse.getData());
        }

        @Override
        public void onApiError(int code, String error) {
            callback.onFailure(code, error);
        }
    };

    @Override
    public void checkOrderStatus(String cardType) {
        // Same request as confirmOrder except that the second argument is 2 rather than 1; both
        // the cardType argument and the stored card type are sent.
        ServiceFactory.getProtocolService()
                .payLiveOrder(order.getOrderno(), 2, cardType, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }

    @Override
    public void confirmOrder(String cardType) {
        // Sends mode 1 for the current order number and reports through the shared
        // responseCallback.
        ServiceFactory.getProtocolService()
                .payLiveOrder(order.getOrderno(), 1, cardType, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }

}
