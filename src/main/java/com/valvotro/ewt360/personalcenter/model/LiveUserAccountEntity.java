/*
 * Live account figures, all stored as ints: balance, live tickets and presented currency.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class LiveUserAccountEntity {
    public int Balance;
    public int LiveTicket;
    public int PresentedECurrency;
}
