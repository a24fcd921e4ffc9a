/*
 * Public-field record for one program in a column list; values such as hits, sort and anchorsort
 * are Strings, while id, prepage, rid and tagid are ints.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * 专栏所有节目列表的数据模型
 */
@Keep
public class RadioStationBean {
    public String programaname; //专栏名称
    public int id;
    public boolean isnew;
    public String title;
    public String addtime;
    public String anchor; //作者
    public int prepage;
    public String detailimg;
    public String appdetailimg;
    public String newappdetailimg;
    public String hits; //点击量
    public String hitsstr;
    public int rid;
    public String thumurl;
    public boolean isplayed; //节目是否被播放过
    public int tagid;
    public String anchorsort;
    public String sort;
    public String redirecturl;
}
