/*
 * WeChat Pay request parameters wrapped in parameterinfo; every value, the timestamp included, is
 * kept as a string.
 */
package com.valvotro.ewt360.personalcenter.model;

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
        public String sign;
        public String timestamp;
    }
}
