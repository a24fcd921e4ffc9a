/*
 * Holds a currency type and two separate int balances, tcurrencybalance and userbalance, reached
 * only through the accessors; both balances are 0 when unset.
 */
package com.valvotro.ewt360.model.bean;

public class SendGiftBean {
    String currencytype;
    int tcurrencybalance;
    int userbalance;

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
