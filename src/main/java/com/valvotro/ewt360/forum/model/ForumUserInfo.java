/*
 * Forum user profile in which every value is held as a String, including ids, group data, email,
 * avatar and credits.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

/**
 * 说明：论坛用户信息
 */
@Keep
public class ForumUserInfo {
    public String uid;
    public String userName;
    public String groupName;
    public String groupId;
    public String grouoIcon;
    public String email;
    public String wenli;
    public String jinbi;
    public String avatar;
    public String credits;//用户积分
}
