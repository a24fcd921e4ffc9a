/*
 * Public-field data holder for one column together with its programs in fmlist; fmnum and
 * totalhits each have a String twin, and no code here keeps the pairs in step.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 专栏所有节目列表的数据模型
 */
@Keep
public class ColumnBean {
    public int fmnum;
    public String description;
    public String programaname;
    public String appimg;
    public String detailimg;
    public int sort;
    public int totalhits;
    public String fmnumstr;
    public String totalhitsstr;
    public String fmtypename;
    /**
     * Null until assigned; nothing here creates the list.
     */
    public ArrayList<RadioStationBean> fmlist;
    public int ptype;
    public int programaid;
    public String redirecturl;
}
