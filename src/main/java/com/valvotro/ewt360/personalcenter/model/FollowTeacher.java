/*
 * One followed teacher: picture, follower count, live id, names, ids, follow time and whether the
 * user follows them.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class FollowTeacher {
    public String BigPicture;
    public int Followers;
    public int LiveId;
    public String FollowsId;
    public String FollowsTime;
    public String RealName;
    public String TeacherId;
    public boolean IsFollow;
}
