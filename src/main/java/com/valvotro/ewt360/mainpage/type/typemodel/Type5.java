/*
 * Holds one final Type5Bean of titles, text, image URLs, a living URL and routers, plus two int
 * fields, status and style.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

public class Type5 {
    public final Type5Bean bean;

    public Type5(Type5Bean b) {
        this.bean = b;
    }

    /**
     * status and style are ints, so they stay 0 when the JSON omits them, while each missing
     * string stays null.
     */
    @Keep
    public static class Type5Bean {
        //头部标题
        public String titleImageUrl;
        //上部的文字内容
        public int status;
        public String topContent;
        //中间的标题／效果
        public int style;
        public String leftTitle;
        public String rightTitle;
        public String routerOfRightTitle;
        //直播的地址
        public String livingUrl;
        //底部的文字内容
        public String bottomContent;
        public String leftImageUrl;
        public String rightImageUrl;
        public String routerOfContent;
    }
}
