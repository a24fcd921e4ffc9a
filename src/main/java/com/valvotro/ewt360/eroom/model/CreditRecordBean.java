/*
 * One credit record: a description, a date string and a credit amount.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class CreditRecordBean {

    public String description;
    public String date;
    public int credits;
}
