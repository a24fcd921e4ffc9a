/*
 * Teacher entry with a picture, follower count and IsFollow flag; TeacherId and FollowsId are
 * strings, while LiveId is an int.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class FollowTeacher {

    public int LiveId;
    public String TeacherId;
    public String RealName;
    public String BigPicture;
    public int Followers;
    public String FollowsId;
    public String FollowsTime;
    public boolean IsFollow;
}
