/*
 * Holds an order number and an Alipay sign string, both public.
 */
package com.valvotro.ewt360.model.bean;

public class EbalanceRechargeAliPayBean {
    public String orderno;
    public String alipaysign;
}
