/*
 * Bundles a card, its permission entries and the agreement route string shown on the card detail
 * screen.
 */
package com.valvotro.ewt360.member.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MemberCardDetailModel {
    public MemberCardModel productinfo;
    public List<MemberCardPermissionModel> productpermissions;
    public String protocolrouter;
}
