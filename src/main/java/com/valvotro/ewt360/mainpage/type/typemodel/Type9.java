/*
 * Holds one Type9Bean with image URL, title, subtitle and router strings; the bean field is not
 * final and may be replaced.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

public class Type9 {
    public Type9Bean bean;

    public Type9(Type9Bean b) {
        this.bean = b;
    }

    @Keep
    public static class Type9Bean {
        public String imageUrl;
        public String title;
        //副标题
        public String subTitle;
        public String router;
    }
}
