/*
 * Unread count together with a noticelist of ForumMsgEntity notices.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ForumUnreadMsgEntity {

    public int unread;
    public ArrayList<ForumMsgEntity> noticelist;
}
