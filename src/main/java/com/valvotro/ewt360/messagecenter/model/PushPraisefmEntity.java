/*
 * FM target of a praise item, holding fmid and pid as strings.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:评论详情近似
 */
@Keep
public class PushPraisefmEntity {
    public String fmid;
    public String pid;
}
