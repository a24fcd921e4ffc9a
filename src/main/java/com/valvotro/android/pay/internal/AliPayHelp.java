/*
 * Runs the Alipay SDK's PayTask.payV2 on a new background thread and hands the result map to an
 * AliCallBack. The callback therefore runs on that worker thread, so callers must switch threads
 * before touching UI.
 */
package com.valvotro.android.pay.internal;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.app.EnvUtils;
import com.valvotro.android.pay.internal.callback.AliCallBack;

import java.util.Map;

public class AliPayHelp {
     Activity mActivity;
     Map<String, String> aliResult;
    boolean isDebug = false;

    public AliPayHelp(Activity activity){
        mActivity = activity;
    }
    public void pay(String orderString, AliCallBack payCallBack){


        // setDebug has to be called before pay for the sandbox switch to take effect; the switch
        // is made on the SDK's global environment.
        if(isDebug){
            //将sdk设置为测试模式
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow returns, which is why this runs on a
                // separate thread.
                aliResult = alipay.payV2(orderString, true);
                // The callback fires before logging, so an exception thrown inside it skips the
                // log line.
                payCallBack.result(aliResult);
                Log.i("msp", aliResult.toString());
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void setDebug(boolean isDebug){
        this.isDebug = isDebug;
    }
}
