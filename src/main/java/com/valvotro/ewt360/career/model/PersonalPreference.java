/*
 * Wraps one Info record of preference values. Info is a non-static inner class, so building one in
 * code needs an enclosing PersonalPreference instance.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class PersonalPreference {
    public Info info;
    @Keep
    public class Info{
        public int userid   ;
        public String applycity;// 城市
        public String cengci;// 层次
        public int upweici;// 上波动名次
        public int downweici;// 下波动名次
        public int weici ; // 名次
        public int zjmaxweici ; // 最大名次
        public String groupname ;
        public String subjectrequirecodes; // 选修科目
    }
}
