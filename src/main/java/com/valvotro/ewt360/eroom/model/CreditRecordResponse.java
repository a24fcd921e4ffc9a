/*
 * One page of CreditRecordBean entries with the total count, page number and page size.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CreditRecordResponse {

    public int count;
    public int page;
    public int pagesize;
    public List<CreditRecordBean> list;


}
