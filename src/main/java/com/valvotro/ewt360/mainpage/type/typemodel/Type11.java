/*
 * Holds one Type11Bean of icon, title, subtitle and button title strings plus btnRouter.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

public class Type11 {
    public Type11Bean bean;

    public Type11(Type11Bean b) {
        this.bean = b;
    }

    @Keep
    public static class Type11Bean {
        public String icon;
        public String title;
        public String subTitle;
        public String btnTitle;
        //下面修改跳转的操作
        public String btnRouter;
    }
}
