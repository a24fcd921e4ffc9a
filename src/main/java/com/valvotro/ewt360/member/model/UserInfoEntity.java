/*
 * Plain field holder for a user's account data: token, id, contact details, province, account
 * source and several flags; @Keep stops shrinking tools from removing or renaming it.
 */
package com.valvotro.ewt360.member.model;

import android.support.annotation.Keep;

@Keep
public class UserInfoEntity {
    public String token;
    public String userid;
    public String photourl;
    public String name;
    public String expireyear;
    public String cardType;
    public String tel;
    public String qq;
    public int wenli;
    public String provinceid;
    public boolean isteacher;
    public int accountsource;
    public int accessType;
    public boolean isjumptobk;
    public boolean isbindmobile;
}
