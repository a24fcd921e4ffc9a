/*
 * Price summary for a series: course counts and four money amounts, all whole numbers, plus
 * currencytype as text.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PriceReminder {

    public int coursenum;

    public int alreadysignupnum;

    public int allmoney;

    public int spendmoney;

    public int remainmoney;

    public int seriesmoney;

    public String currencytype;
}
