/*
 * Playback detail for one program that can nest a play list of its own type and can be copied with
 * clone. The copy is shallow, so playfmlist and the other references are shared between the
 * original and the copy.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 播放详情Bean
 */
@Keep
public class FMPlayDetailBean implements Cloneable {
    public int id;
    public String title;
    public int ptype;
    public String descript;
    public String tag;
    public String playtime;
    public String anchor;
    public String appdetailimg;
    public String music;
    public String downurl;
    public String mp3url;
    public int sort;
    public boolean ismyup;
    public boolean ismydown;
    public String locfilepath;
    public String anchorredirecturl;//主播页
    public String programaredirecturl;//专栏页
    public int up;
    public int hits;
    public int down;
    public int anchorid;
    public int tagid;
    public String anchorimg;
    public long rep;
    public int isencrypt = 0;
    public int prepage;
    public String newappdetailimg;
    public boolean isplaying;//是否播放中
    public boolean isplayed;//是否已经播放完成
    public ArrayList<FMPlayDetailBean> playfmlist;
    public boolean isloc = false;
    public int rid;
    public boolean isdownloaded = false;

    /**
     * Because the class implements Cloneable, super.clone does not throw here, so the catch branch
     * and the null return are not reached; callers must cast the Object result back.
     */
    @Override
    public Object clone() {
        FMPlayDetailBean stu = null;
        try {
            stu = (FMPlayDetailBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
