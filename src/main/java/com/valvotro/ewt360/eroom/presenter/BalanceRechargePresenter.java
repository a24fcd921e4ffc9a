/*
 * Drives the balance recharge screen: one request loads the account and its recharge options, and
 * another gets an Alipay order string from the server and passes it to PayManage. The view
 * receives the balance as text plus one EBalanceRechargeBussiness row per option. pageIndex and
 * orderId are set by setOrderParams and read later: pageIndex goes into the sign request and
 * orderId is passed to showRechargeUrl once payment succeeds, so setOrderParams should run before
 * loadAlipayInfo. Each failure handled here ends in a view callback, mostly showRechargeStart, so
 * the view can go back to its starting state.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.app.Activity;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.android.pay.PayManage;
import com.valvotro.android.pay.ResultCallBack;
import com.valvotro.android.pay.internal.utils.BaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.config.FeatureFlags;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.RechargeApi;
import com.valvotro.ewt360.eroom.contract.RechargeContract;
import com.valvotro.ewt360.eroom.model.EBalanceRechargeBussiness;
import com.valvotro.ewt360.eroom.model.EbalanceRechargeAliPayBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndRechargeBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceRechargePresenter extends RxPresenter<RechargeContract.View2> implements RechargeContract.Presenter {

    /**
     * Held only so payWithAlipay can build a PayManage on it.
     */
    private Activity activity;
    /**
     * Starts at 1 until setOrderParams replaces it, and is sent as the first argument of
     * generateRechargeAlipaySign.
     */
    int pageIndex = 1;
    /**
     * Created once with the presenter from ServiceFactory.getAuthService, and shared by both load
     * methods.
     */
    private RechargeApi service = ServiceFactory.getAuthService();
    /**
     * Stays null until setOrderParams runs, and is handed to showRechargeUrl when payment reports
     * code 200.
     */
    String orderId;

    public BalanceRechargePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests account info with argument 1 on the IO scheduler and handles the result on the
     * Android main thread; addSubscribe ties the subscription to the presenter.
     */
    public void loadBalance() {
        addSubscribe(service.getRechargeAccountInfo(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<ForumBaseResponse<UserAccountAndRechargeBean>>() {
                    public void handleAccount(ForumBaseResponse<UserAccountAndRechargeBean> response) {
                        final UserAccountAndRechargeBean resultBean = response.getData();
                        // The account's currency type is copied into every row, so all rows share
                        // one money type.
                        UserAccountAndRechargeBean.Account accountBean = resultBean.account;
                        final List<EBalanceRechargeBussiness> dataList = new ArrayList<>();
                        // Builds one row per entry of resultBean.list, in server order; for
                        // example three options give three rows, and an empty list gives no rows
                        // while the balance is still shown.
                        for (UserAccountAndRechargeBean.RechargeType rechargeTypeBean : resultBean.list) {
                            EBalanceRechargeBussiness che = new EBalanceRechargeBussiness();
                            che.setMoneyType(accountBean.getCurrencytype());
                            che.setShowRMB(rechargeTypeBean.getMoney());
                            che.setShowVirtual(rechargeTypeBean.getVirtualcurrency());
                            che.setPayType(rechargeTypeBean.getType());
                            dataList.add(che);
                        }
                        final String balance = String.valueOf(accountBean.getBalance());
                        mView.showRechargeRecords(balance, dataList);
                    }

                    @Override
                    public void onNext(ForumBaseResponse<UserAccountAndRechargeBean> data) {
                        handleAccount(data);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // API errors reach the view with the server's code and message unchanged.
                        mView.showError(code, msg);
                    }
                }));

    }

    /**
     * Uses a plain Observer rather than ErrorObserver, so success codes are checked by hand in
     * handleAlipay and transport errors arrive in onError.
     */
    public void loadAlipayInfo() {
        service.generateRechargeAlipaySign(pageIndex, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForumBaseResponse<EbalanceRechargeAliPayBean>>() {

                    @Override
                    public void onNext(ForumBaseResponse<EbalanceRechargeAliPayBean> forumBaseResponse) {
                        handleAlipay(forumBaseResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable here keeps this request among the presenter's
                        // subscriptions, just as addSubscribe does for loadBalance.
                        addSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error resets the view through showRechargeStart without
                        // passing on a message.
                        mView.showRechargeStart();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleAlipay(ForumBaseResponse<EbalanceRechargeAliPayBean> response) {
                        // Only code 200 leads on to payment; for example a response with code 500
                        // calls showRechargeStart and stops.
                        if (response.getCode() != 200) {
                            mView.showRechargeStart();
                            return;
                        }
                        final String alipaysign = response.getData().alipaysign;
                        payWithAlipay(alipaysign);
                    }
                });
    }

    /**
     * Puts the server's order string in the body under "orderInfo" and builds headers from the
     * stored account, then calls PayManage.pay with false and 1.
     */
    private void payWithAlipay(String alipaysign) {
        PayManage payManage = new PayManage(activity);
        Map<String, String> datas = new HashMap<>();
        datas.put("orderInfo", alipaysign);
        Map<String, String> headerMap = new HashMap<>();
        String sign = SignUtils.buildDeviceToken();
        // The stored user id is parsed to an int with CommonHelper.parseInt and turned back into a
        // String for the "userid" header.
        int userId = CommonHelper.parseInt(AccountPrefs.getUserId(MstApplication.getInstance()));
        headerMap.put("token", AccountPrefs.getToken(MstApplication.getInstance()));
        // The "osVersion" header carries the app's version code as text.
        headerMap.put("osVersion", "" + AppInfoUtils.getVersionCode(MstApplication.getInstance()));
        headerMap.put("sid", FeatureFlags.enabled);
        headerMap.put("sign", sign);
        headerMap.put("userid", String.valueOf(userId));
        payManage.pay(datas, headerMap, false, 1, new ResultCallBack() {
            @Override
            public void successResult(BaseResponse<String> response) {
                // A success callback still needs code 200 before showRechargeUrl runs; any other
                // code calls showRechargeStart.
                if (response.getCode() != 200) {
                    mView.showRechargeStart();
                } else {
                    mView.showRechargeUrl(orderId);
                }
            }

            @Override
            public void errorResult(final int statusCode, String errorMsgInfo) {
                // Status 6001 alone leads to showRechargeEmpty; every other status calls
                // showRechargeStart.
                if (statusCode == 6001) {
                    mView.showRechargeEmpty();
                } else {
                    mView.showRechargeStart();
                }
            }
        });
    }

    /**
     * Stores both values for later calls and makes no request.
     */
    public void setOrderParams(int pageIndex, String orderId) {
        this.pageIndex = pageIndex;
        this.orderId = orderId;
    }
}
