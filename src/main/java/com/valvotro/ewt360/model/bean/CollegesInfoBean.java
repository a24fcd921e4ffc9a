/*
 * Carries a list of CollegeInfoDetailBean entries and a recordcount; both fields are
 * package-private, so code outside this package must go through the accessors.
 */
package com.valvotro.ewt360.model.bean;

import java.util.List;

public class CollegesInfoBean {
    int recordcount;
    List<CollegeInfoDetailBean> list;

    public int getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(int recordcount) {
        this.recordcount = recordcount;
    }

    public List<CollegeInfoDetailBean> getList() {
        return list;
    }

    public void setList(List<CollegeInfoDetailBean> list) {
        this.list = list;
    }
}
