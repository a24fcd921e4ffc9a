/*
 * Holds a payment method code and the order parameters PayLauncher reads: all seven for WeChat,
 * and only sign for Alipay.
 */
package com.valvotro.commom.payhelper;

import android.support.annotation.Keep;

@Keep
public class MemberPayModel {
    public int paymethod;
    public ParameterInfo parameterInfo;

    @Keep
    public static class ParameterInfo {
        /***微信支付参数****/
        public String partnerid;
        public String appId;
        public String timestamp;
        public String noncestr;
        public String prepayid;
        public String sign;
        public String packageValue;
    }
}
