/*
 * Order record that mixes types: price is text, the amounts and rates are float, and
 * ordercreatetime is a long.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveOrderEntity {
    public String orderno;
    public String ordername;
    public long ordercreatetime;
    /**
     * price stays a String, so it must be parsed before any arithmetic with paymoney.
     */
    public String price;
    public float convertrate;//兑换比例
    public float discount;//折扣
    public float paymoney;//支付金额
    public int status;//订单状态
    public String statustext;//订单状态文本
    public String currencytype;//币种
    public String showrate;//比例
    public int watchscore;//赠送学分数量
    public int signupscore;//赠送学分数量
    public boolean showGivingMsg;//是否显示买卡送课提示
    public String addgroupremindertext;
    public int paymode;//支付方式
}
