/*
 * Holds a pay type and a recharge amount in two forms, raw text and display text, where each
 * display setter fills both forms at once.
 */
package com.valvotro.ewt360.model.bean;

public class EBalanceRechargeBussiness {
    int payType;
    String rmb;
    String virtural;
    String showRMB;
    String showVirtual;
    String moneyType = "";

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

    /**
     * Stores the amount twice: 30 gives rmb "30" and showRMB "￥30".
     */
    public void setShowRMB(int ebalance) {
        rmb = String.valueOf(ebalance);
        showRMB = String.format("￥%d", ebalance);
    }

    public String getRmb() {
        return rmb;
    }

    public String getShowVirtual() {
        return showVirtual;
    }

    /**
     * Reads moneyType at call time, so setMoneyType must come first: 100 with the default empty
     * moneyType gives "100 " with a trailing space.
     */
    public void setShowVirtual(int virtural) {
        this.virtural = String.valueOf(virtural);
        showVirtual = String.format("%d %s", virtural, moneyType);
    }

    public String getVirtural() {
        return virtural;
    }
}
