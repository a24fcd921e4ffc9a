package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评消息study字段
 */
@Keep
public class PushCommentStudy {
    //课程id
    public String courseid;
    //主帖id
    public String pid;
    //回复id
    public String floorid;
    //跳转信息
    public String jump;
}
