/*
 * Builds a fresh platform helper for each call, passing on its Activity and, when set, its debug
 * flag. aliPay returns at once and reports through the callback, while wxPay returns the helper's
 * map directly.
 */
package com.valvotro.android.pay.internal.base;

import android.app.Activity;

import com.valvotro.android.pay.internal.AliPayHelp;
import com.valvotro.android.pay.internal.WxPayHelp;
import com.valvotro.android.pay.internal.callback.AliCallBack;

import java.util.Map;

public class PayHelp {
     Activity mActivity;

    public PayHelp(Activity activity){
        mActivity = activity;
    }

    public Map<String,String> wxPay(String orderInfo){
        WxPayHelp wpayHelp = new WxPayHelp(mActivity);
        if(isDebug){
            wpayHelp.setDebug(true);
        }
         return wpayHelp.pay(orderInfo);
    }

    /**
     * Stays false when the instance was constructed with a null Activity, because setDebug then
     * ignores its argument.
     */
    boolean isDebug = false;
    public void aliPay(String orderInfo, AliCallBack callBack){
        AliPayHelp aliHelp = new AliPayHelp(mActivity);
        // Only true is forwarded; the helpers start at false, so false needs no call.
        if(isDebug){
            aliHelp.setDebug(true);
        }
         aliHelp.pay(orderInfo,callBack);
    }

    public void setDebug(boolean isDebug){
        if(mActivity!=null){
            this.isDebug = isDebug;
        }
    }
}
