/*
 * One permission entry of a card, shown in the detail screen's grid.
 */
package com.valvotro.ewt360.member.model;

import android.support.annotation.Keep;

@Keep
public class MemberCardPermissionModel {
    public int ID;
    public String ImgUrl;
    public String Description;
}
