/*
 * Holds public int money and count values plus a currency type String, with no accessors.
 */
package com.valvotro.ewt360.model.bean;

public class PriceReminder {
    public int spendmoney;
    public String currencytype;
    public int seriesmoney;
    public int remainmoney;
    public int alreadysignupnum;
    public int coursenum;
    public int allmoney;
}
