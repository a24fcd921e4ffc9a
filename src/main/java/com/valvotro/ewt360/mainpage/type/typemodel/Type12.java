/*
 * Holds one Type12Bean with an icon, a title and a list of Unit3 entries, each a title and a
 * router.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.Keep;

import java.util.List;

// 放一个去读页面的列表
public class Type12 {

    public Type12Bean bean;

    public Type12(Type12Bean b) {
        this.bean = b;
    }

    @Keep
    public static class Type12Bean {
        public String icon;
        public String title;
        public List<Unit3> questionList;


    }
}
