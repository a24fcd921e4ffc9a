/*
 * Routes a payment by type to a CheckResultManage created fresh for each call. For ALI_PAY it
 * reads "orderInfo" from payInfoMap and passes it on with the extra request data and the debug
 * flag. The manager's success or error is relayed straight to the caller's ResultCallBack. For
 * WX_PAY it hands the whole payInfoMap to the manager with a callback whose methods are empty, so
 * the caller's callback is not reached on that path.
 */
package com.valvotro.android.pay;

import android.app.Activity;

import com.valvotro.android.pay.internal.CheckResultManage;
import com.valvotro.android.pay.internal.utils.BaseResponse;

import java.util.Map;

//将client与服务端请求进行统一管理

public class PayManage {
    /**
     * Activity handed to the manager on both pay paths, and from there to the platform helpers.
     */
    Activity mActivity;
    public PayManage(Activity context){
        mActivity = context;
    }

    public static final int ALI_PAY = 1;
    public static final int WX_PAY = 2;
    /**
     * A payType other than ALI_PAY (1) or WX_PAY (2) matches neither branch, so nothing runs and
     * callBack is never called.
     */
    public void pay(Map<String,String> payInfoMap, Map<String,String> forRequestDatasMap, boolean debug, int payType, ResultCallBack callBack){
        CheckResultManage manager = new CheckResultManage();
        if(payType == ALI_PAY){
            aliPay(payInfoMap, forRequestDatasMap, debug,callBack,manager);
        } else if(payType == WX_PAY){
            wxPay(payInfoMap,manager);
        }
    }

    private void wxPay(Map<String, String> payInfoMap, CheckResultManage manager) {
        manager.wxPay(mActivity, payInfoMap, new ResultCallBack() {
            @Override
            public void successResult(BaseResponse<String> response) {

            }

            @Override
            public void errorResult(int code, String msg) {

            }
        });
    }

    private void aliPay(final Map<String, String> payInfoMap, Map<String, String> forRequestDatasMap, final boolean debug, final ResultCallBack callBack, CheckResultManage manager) {
        // A missing "orderInfo" key gives null, which is passed on unchecked.
        String orderInfo = payInfoMap.get("orderInfo");
        manager.aliPay(mActivity, orderInfo,forRequestDatasMap, debug, new ResultCallBack() {
            @Override
            public void successResult(BaseResponse<String> response) {
                callBack.successResult(response);
            }

            @Override
            public void errorResult(int code, String msg) {
                callBack.errorResult(code, msg);
            }
        });

    }
}
