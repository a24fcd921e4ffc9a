/*
 * Gson model of a router, an image URL and a nested Banner object.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

import com.valvotro.ewt360.mainpage.model.Banner;

@Keep
public class Unit2 {
    public String router;//首页的主页面专题两个图片的跳转
    public String imageUrl;
    public Banner banner;
}
