/*
 * Public-field holder for one child comment; localavatar is a boxed Integer, so it is null when
 * unset, while the int fields default to zero.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMChildCommentBeanBean {
    public int partid;
    public String avatar;
    public Integer localavatar;
    public String reprealname;
    public String addtime;
    public int myup;
    public String realname;
    public int userid;
    public int repuserid;
    public int rep;
    public int up;
    public int id;
    public String contents;
    public boolean ishot;
}
