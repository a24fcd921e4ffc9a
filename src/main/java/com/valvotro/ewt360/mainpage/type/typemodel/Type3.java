/*
 * Holds one final Type3Bean: a title image URL, a right icon and title, and a router; only the
 * nested bean carries @Keep.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

public class Type3 {
    public final Type3Bean bean;

    public Type3(Type3Bean b) {
        this.bean = b;
    }

    @Keep
    public static class Type3Bean {
        //左边标题
        public String titleImageUrl;
        //右边标题
        public String rightIcon;
        public String rightTitle;
        //右边跳转的地址
        public String router;
    }
}
