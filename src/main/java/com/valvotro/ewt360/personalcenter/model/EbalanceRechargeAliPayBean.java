/*
 * Recharge response carrying the Alipay signed order string and the order number.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class EbalanceRechargeAliPayBean {

    public String alipaysign;
    public String orderno;       //记录订单使用
}
