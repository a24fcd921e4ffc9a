/*
 * Pairs recordCount with a list of PushListCommentEntity items. The count is stored apart from the
 * list, so it need not equal list.size().
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PushMessageCommentBean {
    public int recordCount;
    public ArrayList<PushListCommentEntity> list;
}
