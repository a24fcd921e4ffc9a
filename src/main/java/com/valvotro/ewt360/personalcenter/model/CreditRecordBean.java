/*
 * One line of credit history: date text, credit amount and description.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class CreditRecordBean {

    public String date;//时间
    public int credits;//学分
    public String description;//正文
}
