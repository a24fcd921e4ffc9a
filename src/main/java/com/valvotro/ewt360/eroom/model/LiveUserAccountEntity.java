/*
 * Three integer balances with capitalized names, each zero until set.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LiveUserAccountEntity {
    public int Balance;
    public int LiveTicket;
    public int PresentedECurrency;
}
