/*
 * Describes one recharge option with a pay type, a currency label and amounts kept in paired
 * forms. setShowRMB and setShowVirtual each take an int and fill both a raw string and a display
 * string, so those values have no separate setters. moneyType must be set before setShowVirtual,
 * because its label is copied in at that moment.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class EBalanceRechargeBussiness {

    /**
     * 0 支付宝充值  1 微信充值
     */
    int payType;

    String moneyType = "";
    /**
     * 显示的rmb值
     */
    String showRMB;
    /**
     * 实际的rmb值
     */
    String rmb;

    /**
     * 显示的虚拟币值
     */
    String showVirtual;

    /**
     * 实际的虚拟币值
     */
    String virtural;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getShowRMB() {
        return showRMB;
    }

    public void setShowRMB(int showRMB) {
        this.rmb = String.valueOf(showRMB);
        // For 30, rmb becomes "30" and showRMB becomes "￥30".
        this.showRMB = String.format("￥%d", showRMB);
    }

    public String getRmb() {
        return rmb;
    }


    public String getShowVirtual() {
        return showVirtual;
    }

    public void setShowVirtual(int showVirtual) {
        this.virtural = String.valueOf(showVirtual);
        // With moneyType "coins" and 100 this gives "100 coins"; with the default empty moneyType
        // it gives "100 " with a trailing space.
        this.showVirtual = String.format("%d %s", showVirtual, moneyType);
    }

    public String getVirtural() {
        return virtural;
    }
}
