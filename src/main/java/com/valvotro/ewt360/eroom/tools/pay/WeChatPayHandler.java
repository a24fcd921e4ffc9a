/*
 * Runs the same two payment routes as OrderPayHandler, but submits and queries through the series
 * endpoints: confirmSeriesAliPay after PayManage succeeds, and paySeriesLivePlayback for
 * checkOrderStatus (mode 2) and confirmOrder (mode 1). startWeChatPay fetches signed parameters
 * for the order number and hands them to the WeChat SDK. startOrderPay fetches an order string,
 * passes it with session headers to PayManage, then submits the resulting pay data. Server results
 * land in the PayCallback through responseCallback, and request or PayManage errors through
 * showError. submitPayOrder reads the payChannel captured by a start method.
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

public class WeChatPayHandler extends PayHandlerBase implements CacheEntry, PayHandler {
    /**
     * Written by both start methods and read by submitPayOrder after PayManage returns; a later
     * start call replaces it for a submit still pending.
     */
    private String payChannel;

    public WeChatPayHandler(Activity activity, PayLiveOrderInfoEntity.Order order, PayHandler.PayCallback callback) {
        super(activity, order, callback);
        // Registers this instance with CacheManager during construction, before any pay call.
        CacheManager.getInstance().setEntry(this);
    }


    @Override
    public void startWeChatPay(final String payChannel) {
        this.payChannel = payChannel;
        // The composed transformers unwrap the response, so onNext receives the data object
        // itself, cast to LiveWeChatPayModel.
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
                        // Without parameterinfo the flow stops here, with no SDK request and no
                        // callback.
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
        // Sends only when WeChat is installed and supports PAY_SUPPORTED_SDK_INT; otherwise a
        // toast is shown and the PayCallback hears nothing.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            // All PayReq fields, sign included, come straight from the server's parameterinfo;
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
                        // Unlike OrderPayHandler, this route goes through showError, which has the
                        // same effect of calling onFailure.
                        showError(code, message);
                    }

                });
    }


    private void launchPay(String orderInfo) {

        Map<String, String> params = new HashMap<>();
        params.put("orderInfo", orderInfo);
        // A raw Map lets mixed value types in: sid carries FeatureFlags.enabled as is, and
        // osVersion holds the app's version code as text.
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
                // On success the PayManage data string becomes the payData of the confirm request,
                // unless activity has become null.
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

    private void showError(int code, String message) {
        callback.onFailure(code, message);
    }


    private void submitPayOrder(String payData) {
        // Uses explicit io and main-thread schedulers and no unwrapResponse, so responseCallback
        // sees the whole ForumBaseResponse.
        ServiceFactory.getProtocolService()
                .confirmSeriesAliPay(payData, payChannel, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }

    /**
     * Shared by submitPayOrder, checkOrderStatus and confirmOrder; only getData() reaches
     * onSuccess, and API errors keep their code.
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
                .paySeriesLivePlayback(order.getOrderno(), 2, cardType, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }

    @Override
    public void confirmOrder(String cardType) {
        // Sends mode 1 for the current order number; the outcome arrives through the shared
        // responseCallback.
        ServiceFactory.getProtocolService()
                .paySeriesLivePlayback(order.getOrderno(), 1, cardType, AccountPrefs.getCardType(activity))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseCallback);
    }
}
