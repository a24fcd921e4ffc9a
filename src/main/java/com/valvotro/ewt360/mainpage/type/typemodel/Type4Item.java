/*
 * Gson model with two image URLs, a title, content text and two router strings.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

@Keep
public class Type4Item {
    public String bgImageUrl;
    public String xueKeImageUrl;
    public String title;//标题
    public String content;//内容
    public String routerOfBG;//路由
    public String routerOfXueKe;//路由
}
