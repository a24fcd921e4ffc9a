/*
 * Gson model of six strings: title and content, their image URLs and their routers.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Unit1 {
    public String titleImageUrl;
    public String contentImageUrl;
    public String content;
    public String routerOfContent;
    public String title;
    public String routerOfTitle;
}
