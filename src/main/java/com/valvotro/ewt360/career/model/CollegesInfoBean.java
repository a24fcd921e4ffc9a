/*
 * Page of college results: recordcount and a list of CollegeInfoDetailBean. Both fields are
 * package-private, so code outside this package goes through the accessors.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CollegesInfoBean {
    /**
     * recordcount	起记录
     * list	院校列表信息
     */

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
