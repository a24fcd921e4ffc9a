/*
 * A page of comment messages with recordCount, passed to showCommentList or appendComments.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * Description:点评实体类
 * 没有messageItem
 */

@Keep
public class PushMessageCommentBean{

    public int recordCount;

    public ArrayList<PushListCommentEntity> list;
}
