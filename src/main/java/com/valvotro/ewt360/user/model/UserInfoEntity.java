/*
 * Plain holder of a user's account fields with public access; unlike LoginBean.Member, card type,
 * expiry year, province id and user id are Strings here.
 */
package com.valvotro.ewt360.user.model;

import android.support.annotation.Keep;

@Keep
public class UserInfoEntity {
    public int accountsource;
    public int accessType;
    public String cardType;
    public String expireyear;
    public String photourl;
    public String name;
    public String qq;
    public int wenli;
    public String tel;
    public String provinceid;
    public String token;
    public String userid;
    public boolean isbindmobile;
    public boolean isteacher;
    public boolean isjumptobk;
}
