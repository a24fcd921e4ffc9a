/*
 * Holds an order number and its Alipay sign string.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class EbalanceRechargeAliPayBean {
    public String orderno;
    public String alipaysign;
}
