/*
 * One class-room message item whose meaning depends on its type. A kind constant picks what the
 * item is, and the praise fields bbs, fm, fmart and study hold the target of a like. It is
 * Serializable and @Keep, and its only constructor needs the type.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Description:班级信息的item实体，根据类型不同使用类型不同
 */
@Keep
public class EClassRoomItemEntity implements Serializable {

    /**
     * 班级信息大类的item类型，一般用来区分动态、新消息什么的，自定义的
     */
    public static final int ITEM_ATTENTION_NEW = 0;//== 新的关注动态
    /**
     * The kind constants run from 0 to 3 and are matched against the type field.
     */
    public static final int ITEM_HOT_RECOMMEND = 1;//== 热门推荐
    public static final int SYSTEM_NOTICE = 2;//== 系统消息
    public static final int PRAISE = 3;//== 新增赞


    /**
     * Id
     */
    public int id;
    /**
     * 时间日期
     */
    public String createTime;
    /**
     * 标题
     */
    public String title;

    /**
     * 副标题,自定义
     */
    public String subTitle;
    public String source;
    public String topic;
    public String content;

    public String endTime;

    public int messageType;

    /**
     * 跳转内容
     */
    public String targetPara;
    /**
     * 发送者
     */
    public String sender;
    public int senderId;
    public String senderAvarUrl;

    public String pictureUrl;//图片
    public int type;//分类
    public boolean isExpired;
    /**
     * 标示符，是否被阅读
     */
    public int isRead;
    /**
     * 开始时间
     */
    public String beginTime;
    public int channel;
    public String actionType;

    /**
     * 点赞消息的实体
     */


    public PushPraiseBbsEntity bbs;
    public PushPraisefmEntity fm;
    /**
     * fmart reuses the comment class PushCommentNewspaper, not a praise class like the other three
     * fields.
     */
    public PushCommentNewspaper fmart;
    public PushPraiseStudyEntity study;

    /**
     * There is no no-argument constructor, so each item needs a kind. For example, new
     * EClassRoomItemEntity(PRAISE) sets type to 3.
     */
    public EClassRoomItemEntity(int type) {
        this.type = type;
    }

}
