/*
 * One live session for list display: id, title, start time, display texts, status, signup data,
 * teacher and prices. The status field is compared against the LIVE_STATE constants declared at
 * the end.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class LivingInfoEntity {
    //id编号
    public int id;
    //标题
    public String title;
    //开课时间
    public int begintime;
    public String showdatetext;
    public String showtimetext;
    //直播状态
    public int status;
    //报名人数
    public String showsignupnum;
    //图片地址
    public String imgurl;
    //是否报名
    public boolean issignup;
    //老师
    public String teachername;
    public String liveshowstatus;
    //原价
    public int originalprice;
    //现价
    public int presentprice;

    public String currencytype;

    /**
     * Numeric signup count, held beside the preformatted showsignupnum text.
     */
    public int signupnum;
    //直播状态类型
    //0	等待中
    public static final int LIVE_STATE_WAIT = 0;
    //1	直播中
    public static final int LIVE_STATE_LIVING = 1;
    //2	无回放视频
    public static final int LIVE_STATE_NO_PLAYBACK = 2;
    //3	有回放视频
    public static final int LIVE_STATE_PLAYBACK = 3;
}
