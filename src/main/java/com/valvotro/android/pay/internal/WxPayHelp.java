/*
 * Holds an Activity and a debug flag; pay starts no payment and always returns null.
 */
package com.valvotro.android.pay.internal;

import android.app.Activity;

import java.util.Map;

public class WxPayHelp {
    Activity mActivity;

    private WxPayHelp(){
    }

    public WxPayHelp(Activity activity){
        mActivity = activity;
    }
     boolean isDebug = false;
    public Map<String,String> pay(String orderString){
        Map<String,String> pay = null;
        return pay;
    }

    /**
     * The flag stays unchanged when mActivity is null, which is the case after the private
     * constructor or a null activity.
     */
    public void setDebug(boolean isDebug){
        if(mActivity!=null){
            this.isDebug = isDebug;
        }
    }


}
