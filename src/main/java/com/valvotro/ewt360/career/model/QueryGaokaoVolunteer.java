/*
 * Holds a ZJMajor list, a Collegewhere list and the count mycollectcount behind accessors whose
 * names differ from the fields: getSearchlist and setSearchlist use list, and getCollegewherelist
 * and setCollegewherelist use collegeList.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class QueryGaokaoVolunteer {

    private ArrayList<ZJMajor> list;
    private ArrayList<Collegewhere> collegeList;
    private int mycollectcount; //收藏志愿个数

    public ArrayList<ZJMajor> getSearchlist() {
        return list;
    }

    public void setSearchlist(ArrayList<ZJMajor> list) {
        this.list = list;
    }

    public int getMycollectcount() {
        return mycollectcount;
    }

    public void setMycollectcount(int mycollectcount) {
        this.mycollectcount = mycollectcount;
    }

    public ArrayList<Collegewhere> getCollegewherelist() {
        return collegeList;
    }

    public void setCollegewherelist(ArrayList<Collegewhere> collegeList) {
        this.collegeList = collegeList;
    }
}
