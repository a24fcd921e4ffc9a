/*
 * Holds two int balances and a currency type string. Each field has a getter and setter that store
 * the value unchanged.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class SendGiftBean {
    /**
     * These package-private fields default to 0 and null until set.
     */
    int userbalance;
    int tcurrencybalance;
    String currencytype;

    public int getUserbalance() {
        return userbalance;
    }

    public void setUserbalance(int userbalance) {
        this.userbalance = userbalance;
    }

    public int getTcurrencybalance() {
        return tcurrencybalance;
    }

    public void setTcurrencybalance(int tcurrencybalance) {
        this.tcurrencybalance = tcurrencybalance;
    }

    public String getCurrencytype() {
        return currencytype;
    }

    public void setCurrencytype(String currencytype) {
        this.currencytype = currencytype;
    }
}
