/*
 * Program detail holder that keeps even numeric-looking values such as Hits and Up as Strings;
 * only Down, Music, isLoc and isEncrypt start with explicit values.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMDetailsEntity {
    public String isDefault;
    public String ID;
    public String Title;
    public String Anchor;
    public String PlayTime;
    public String Hits;
    /**
     * Starts as the string "0" rather than null, so reading it before assignment still gives a
     * parsable number.
     */
    public String Down = "0";
    public String Sort;
    public String Up;
    public String Rep;
    public String addTime;
    public String Tag;
    public String Descript;
    public String thumUrl;
    public String Music = "";
    public String AppDetailImg;
    public String appListImg;//列表图
    public String fuTitle;
    public String locFilePath;
    public String DownUrl;
    public String Mp3Url;
    public boolean IsMyup;
    public boolean IsMydown;
    public String backUrl;
    public boolean isLoc = false;
    public String downCount;//FM下载次数
    public String whisper;
    public String rectf;
    public String share;//分享文案
    public int isEncrypt = 0;
    public String playTimeAvg;//播放用时
}
