/*
 * Gson model of icon, title, subtitle, image and router strings.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Unit4 {
    public String icon;
    public String title;
    public String subTitle;
    public String img;
    public String router;//小铅笔的跳转地址
}
