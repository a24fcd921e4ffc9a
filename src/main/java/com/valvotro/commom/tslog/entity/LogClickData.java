/*
 * Payload pairing the shared CommonPackages with an event list. The constructor always builds a
 * fresh list holding exactly the one ClickInfo it is given, even if that is null.
 */
package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * LogClickData
 */
@Keep
public class LogClickData {


    public CommonPackages CommonPackage;
    public ArrayList<ClickInfo> EventPackge;


    public LogClickData(CommonPackages commonPackage, ClickInfo clickInfo) {
        CommonPackage = commonPackage;
        EventPackge = new ArrayList<>();
        EventPackge.add(clickInfo);
    }


}
