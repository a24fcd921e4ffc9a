/*
 * One page of RadioStationBean entries with the total count, page number and page size.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 专栏所有节目列表的数据模型
 */
@Keep
public class FMProgramListBean {
    public int totalcount;
    public int page;
    public int pagesize;
    public ArrayList<RadioStationBean> fmlist;
}
