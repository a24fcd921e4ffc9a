package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评消息fmart字段
 */
@Keep
public class PushCommentNewspaper {
    //周报id
    public String fmaid;
    //回复的人的楼层id
    public String pid;
}
