package com.valvotro.ewt360.core.messagecenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Message-center service exposed as an ARouter IProvider, so callers obtain it through the router
 * rather than constructing it.
 */
public interface IMsgManager extends IProvider {
    /**
     * 判断是否有可以提示的红点
     *
     * @return true:有红点 false:没有红点
     */
    boolean isShowRed();

    /**
     * 添加消息提醒视图消息刷新观察者
     *
     * @param observer
     */
    void addMsgCountObserver(MsgCountObserver observer);

    /**
     * 移除消息提醒视图消息刷新观察者
     *
     * @param observer
     */
    void removeMsgCountObserver(MsgCountObserver observer);

    /**
     * 更新所有消息数量
     */
    void updatePushAllCount();

    /**
     * 获取消息数量，消息中心小红点数量
     *
     * @return 消息数量
     */
    int getTotalNum();

    /**
     * 清空消息
     */
    void clear();

    void transparentOrPush(Context context, String msg);

    /**
     * 通知消息数量观察者消息数量刷新
     */
    public void notifyMsgCountObserver();

    /**
     * 推送cid
     *
     * @param cid
     */
    void pushCid(String cid);
}
