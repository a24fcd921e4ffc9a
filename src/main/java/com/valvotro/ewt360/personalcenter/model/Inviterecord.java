/*
 * One invitation record: invitee name, invitation time text and photo URL.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

@Keep
public class Inviterecord {

    public String userName;

    public String invitaTime;
    public String photoUrl;
}
