/*
 * Message object whose type flag, text and date are private behind getters and setters.
 * eplyContents and picPaths are public. The message type is stored in isComMeg, which getMsgType
 * and setMsgType read and write.
 */
package com.valvotro.ewt360.personalcenter.model;

import java.util.List;

/**
 * 消息对象
 */
public class AdviceMsgEntity {
    private static final String TAG = AdviceMsgEntity.class.getSimpleName();
    /**
     * Stays 1 when the no-arg constructor is used. The three-argument constructor replaces it.
     */
    private int isComMeg = 1;// 是否为收到的消息

    private String text;// 消息内容
    private String date;// 消息时间
    public String eplyContents;
    /**
     * Raw List with no element type, null until assigned.
     */
    public List picPaths;


    public AdviceMsgEntity(int isComMeg, String text, String date) {
        this.isComMeg = isComMeg;
        this.text = text;
        this.date = date;
    }

    public AdviceMsgEntity() {
        super();
    }

    public String getDate() {
        return date;
    }

    public int getMsgType() {
        return isComMeg;
    }

    public String getText() {
        return text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgType(int isComMsg) {
        isComMeg = isComMsg;
    }

    public void setText(String text) {
        this.text = text;
    }

}
