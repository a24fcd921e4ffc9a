/*
 * One invitation record: an invite time, a photo URL and a user name.
 */
package com.valvotro.ewt360.entity.ApiEntity;

public class Inviterecord {

    public String invitaTime;
    public String photoUrl;
    public String userName;
}
