/*
 * Payload pairing the shared CommonPackages with a list of EventPage records. It keeps the
 * caller's list reference as given.
 */
package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

import java.util.List;

/**
 * LogData
 */
@Keep
public class LogData {
    public LogData(CommonPackages commonPackage, List<EventPage> eventPackge) {
        CommonPackage = commonPackage;
        EventPackge = eventPackge;
    }

    public CommonPackages CommonPackage;
    public List<EventPage> EventPackge;
}
