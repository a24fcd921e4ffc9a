/*
 * Models a payment response as string fields inside one nested ParameterInfo object; @Keep on both
 * classes stops code shrinkers from removing or renaming them.
 */
package com.valvotro.ewt360.pay;

import android.support.annotation.Keep;

@Keep
public class LiveWeChatPayModel {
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

    public ParameterInfo parameterinfo;
}
