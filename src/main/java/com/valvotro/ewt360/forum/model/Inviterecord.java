/*
 * Invitation entry of user name, photo URL and invitation time, all strings.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

/**
 * @类描述：邀请
 */
@Keep
public class Inviterecord  {
    public String userName;
    public String photoUrl;
    public String invitaTime;
}
