/*
 * Serializable message row with sender, timing and read fields, and fields for fm, fmart, study
 * and bbs payloads. The type field takes one of the four constants below.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class EClassRoomItemEntity implements Serializable {

    public String content;
    public String sender;
    public String senderAvarUrl;
    public int channel;
    public String title;
    public String subTitle;
    public String createTime;
    public String pictureUrl;
    public int isRead;
    public String actionType;
    public String targetPara;
    public String beginTime;
    public String endTime;
    public int type;
    public int id;
    public int messageType;
    public int senderId;
    public boolean isExpired;
    public String topic;
    public String source;
    public PushPraisefmEntity fm;
    public PushCommentNewspaper fmart;
    public PushPraiseStudyEntity study;
    public PushPraiseBbsEntity bbs;
    /**
     * The values for type, numbered 0 to 3 and passed to the constructor.
     */
    public static final int ITEM_ATTENTION_NEW = 0;
    public static final int ITEM_HOT_RECOMMEND = 1;
    public static final int SYSTEM_NOTICE = 2;
    public static final int PRAISE = 3;

    /**
     * There is no no-arg constructor, so the caller chooses each row's type when creating it.
     */
    public EClassRoomItemEntity(int type) {
        this.type = type;
    }
}
