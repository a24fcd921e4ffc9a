/*
 * Base of all push message actions: a serializable holder whose public fields are filled for one
 * message, and whose openPage acts on it. Each subclass calls super.openPage first. That call may
 * set the current log page, then stores the subclass's getMsgKey result as "msg_id" in both
 * EventFacade super data and DataManager, and only then does the subclass navigate. getMsgKey is
 * read twice on each open.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.dataembed.EventFacade;

import java.io.Serializable;

/**
 * Description:消息动作基类
 */
public abstract class PushMessageAction implements Serializable {
    public int msgKeyId;
    public String msgKey;
    public boolean logPage;
    public int sourceType;
    /**
     * The action comes from a clicked notification.
     */
    public boolean showNotification;
    private int msgId;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void openPage(Context context) {
        // The page is logged only when sourceType is 0 and logPage is true.
        if(sourceType == 0 && logPage){
            CLogManager.getInstance(MstApplication.getInstance()).setCurrentPage(buildPageInfo());
        }
        // Marks the following events as coming from a notification.
        EventFacade.addSuperData("from", "from_notifation");
        EventFacade.addSuperData("msg_id", getMsgKey());
        DataManager.putData("msg_id", getMsgKey());
    }

    protected EventPage buildPageInfo() {
        EventPage eventPage = new EventPage();
        // Prefers msgKey when it is non-empty, and otherwise uses msgKeyId. With msgKey null and
        // msgKeyId 7, the url is "from_notifation|vaule=7".
        if (!TextUtils.isEmpty(msgKey)) {
            eventPage.setUrl("from_notifation|vaule=" + msgKey);
        } else {
            eventPage.setUrl("from_notifation|vaule=" + msgKeyId);
        }
        return eventPage;
    }

    /**
     * 获取key
     */
    public abstract String getMsgKey();
}
