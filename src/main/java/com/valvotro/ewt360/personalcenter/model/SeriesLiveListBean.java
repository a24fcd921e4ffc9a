package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * One page of the series-live list: the series on this page and the total over all pages.
 */
@Keep
public class SeriesLiveListBean {

    private ArrayList<SeriesLiveListDetailBean> list = new ArrayList<>();
    private int totalcount;

    public ArrayList<SeriesLiveListDetailBean> getList() {
        return list;
    }

    public int getTotalcount() {
        return totalcount;
    }
}
