/*
 * Wraps the payment parameters held under parameterinfo; every parameter, timestamp included, is
 * stored as text exactly as received.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveWeChatPayModel {
    public ParameterInfo parameterinfo;

    @Keep
    public static class ParameterInfo {
        public String appid;
        public String noncestr;
        public String packagevalue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}
