package com.valvotro.ewt360.eroom.model;

import java.util.ArrayList;

/** One page of series lives, with the total row count that ends paging. */
public class SeriesLiveListBean {
    private int totalcount;
    private ArrayList<SeriesLiveListDetailBean> list;

    public int getTotalcount() {
        return totalcount;
    }

    public ArrayList<SeriesLiveListDetailBean> getList() {
        return list != null ? list : new ArrayList<SeriesLiveListDetailBean>();
    }
}
