/*
 * Forum target of a praise item, holding the thread and post ids as strings.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:评论详情近似
 */
@Keep
public class PushPraiseBbsEntity {
    public String tid;
    public String pid;
}
