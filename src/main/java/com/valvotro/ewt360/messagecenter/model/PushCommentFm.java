/*
 * FM target of a comment message in PushListCommentEntity.fm. Every id is held as a string.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评消息fm字段
 */
@Keep
public class PushCommentFm {
    //fmID
    public String fmid;
    //回复的人的楼层id
    public String pid;
    public String floorid;
    //跳转信息
    public String jump;
}
