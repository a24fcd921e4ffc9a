/*
 * Detail record for one FM item. It also nests a playfmlist of the same type, so items can form a
 * tree. The trailing fields hold local download and playback state.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMPlayDetailBean {

    public int id;
    public int ptype;
    public int hits;
    public long rep;
    public String title;
    public String descript;
    public int anchorid;
    public String anchor;
    public String anchorimg;
    public String mp3url;
    public String tag;
    public String appdetailimg;
    public String anchorredirecturl;
    public String programaredirecturl;
    public int down;
    public int up;
    public String playtime;
    public boolean ismyup;
    public boolean ismydown;
    public int sort;
    public String newappdetailimg;
    public String downurl;
    public String music;
    public int prepage;
    /**
     * Recursive list; each entry may carry its own playfmlist.
     */
    public ArrayList<FMPlayDetailBean> playfmlist;
    public int tagid;
    /**
     * 0：已加密， 1：未加密
     */
    public int isencrypt = 0;
    /**
     * 本地或者线上
     */
    public boolean isloc = false;
    /**
     * Starts false, and like locfilepath, isplayed and isplaying it keeps its default until
     * something writes it.
     */
    public boolean isdownloaded = false;
    public String locfilepath;
    public boolean isplayed;
    public boolean isplaying;
    public int rid;
}
