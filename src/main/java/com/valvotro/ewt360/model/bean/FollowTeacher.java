/*
 * One followed teacher's ids, name, picture, follower count, live id and follow flag.
 */
package com.valvotro.ewt360.model.bean;

public class FollowTeacher {

    public String FollowsId;
    public String TeacherId;
    public String FollowsTime;
    public String RealName;
    public String BigPicture;
    public int Followers;
    public int LiveId;
    public boolean IsFollow;
}
