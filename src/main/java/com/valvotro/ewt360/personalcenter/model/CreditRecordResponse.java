/*
 * One page of credit records with its paging numbers; list stays null when the response omits it.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CreditRecordResponse {

    public int page;
    public int count;
    public int pagesize;
    public List<CreditRecordBean> list;
}
