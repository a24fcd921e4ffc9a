/*
 * Forum target of a comment message in PushListCommentEntity.bbs. Every id is held as a string.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评消息bbs字段
 */
@Keep
public class PushCommentBBS {
    //主帖id
    public String tid;
    //回帖或者楼层id
    public String pid;
    public String floorId;
    //跳转信息
    public String jump;
}
