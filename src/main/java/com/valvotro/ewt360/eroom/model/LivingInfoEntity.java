/*
 * Live session list entry; the LIVE_STATE_* constants give the state codes 0 to 4, and begintime
 * is an int.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class LivingInfoEntity {
    public static final int LIVE_STATE_WAIT = 0;//未开始
    public static final int LIVE_STATE_LIVING = 1;
    public static final int LIVE_STATE_NO_PLAYBACK = 2;//无回放
    public static final int LIVE_STATE_PLAYBACK = 3;//有回放
    public static final int LIVE_STATE_DEADLINE = 4;//过期


    public int id;
    public String title;
    /**
     * Both prices are int, so no fraction is kept.
     */
    public int originalprice;
    public int presentprice;
    public String currencytype;
    public String teachername;
    public boolean issignup;
    public String showdatetext;
    public String showtimetext;
    public String liveshowstatus;
    /**
     * showsignupnum is display text, kept separate from the numeric signupnum.
     */
    public String showsignupnum;
    public String imgurl;
    public int signupnum;

    public int status;
    public int begintime;
}
