/*
 * Singleton front for PushHelper that starts, binds, unbinds and exits the push service and keeps
 * AccountPrefs in step. The stored user id gates unbinding, and a no-net flag records whether push
 * was stopped for lack of network. exit ends by calling release, which clears all notifications,
 * and resetInstance lets the next getInstance build a fresh controller.
 */
package com.valvotro.ewt360.push;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.push.PushService.GeTuiPushService;
import com.valvotro.ewt360.push.PushService.PushReceiverService;

public class PushController {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile PushController instance;
    PushHelper pushHelper;

    /**
     * Every controller shares the single PushHelper, so a reset controller still drives the same
     * helper.
     */
    private PushController() {
        pushHelper = PushHelper.getInstance();
    }

    public static PushController getInstance() {

        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) {
                    instance = new PushController();
                }

            }
        }
        return instance;
    }

    /**
     * 初始化个推
     */
    public void startPush(Context context) {
        // With no network, the service is stopped and the no-net flag set instead of initializing
        // push.
        if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
            //当无网络的时候 停止个推Service
            stopPush(context);
            AccountPrefs.setNoNetWhenExit(context, Boolean.TRUE.toString());
        } else {
            // The SDK is initialized with the service class before the intent service is
            // registered.
            pushHelper.initPush(context, GeTuiPushService.class);
            //在这里注册个推service
            pushHelper.registerIntentService(context, PushReceiverService.class);
        }
    }


    /**
     * 绑定别名
     */
    public void bindAlias(Context context, String userId) {
        // The id is saved before binding so a later unbindAlias or exit finds it.
        AccountPrefs.setGeTuiUserId(context, userId);
        pushHelper.bindAlias2(context, userId);
        AccountPrefs.setNoNetWhenExit(context, Boolean.FALSE.toString());
    }

    /**
     * 解绑别名
     */
    public void unbindAlias(Context context, String userId) {
        // A missing or empty stored id skips the unbind, so calling this twice unbinds at most
        // once.
        if (!TextUtils.isEmpty(AccountPrefs.getGeTuiUserId(context))) {
            pushHelper.unbindAlias(context, userId);
            AccountPrefs.setGeTuiUserId(context, null);
            AccountPrefs.setNoNetWhenExit(context, Boolean.FALSE.toString());
        }
    }

    /**
     * 停止推送
     */
    private void stopPush(Context context) {
        pushHelper.stopPush(context);
    }


    /**
     * 重置单例
     */
    public void resetInstance() {
        // The next getInstance call creates a new controller.
        instance = null;
    }

    /**
     * 退出个推
     */
    public void exit(Context context) {
        // Both branches set the no-net flag to true. Only the online branch unbinds and clears the
        // stored id.
        if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
            //当无网络的时候 停止个推Service
            AccountPrefs.setNoNetWhenExit(context, Boolean.TRUE.toString());
            pushHelper.stopPush(context);
        } else {
            //  当有网络的时候退出 解绑定alias，退出时登陆的账号
            AccountPrefs.setNoNetWhenExit(context, Boolean.TRUE.toString());
            // The id is read through the application instance rather than the given context.
            unbindAlias(context, AccountPrefs.getGeTuiUserId(EwtApplication.getInstance2()));
            AccountPrefs.setGeTuiUserId(context, null);
        }

        release();
    }


    /**
     * 释放相关资源
     */
    public void release() {
        pushHelper.cancelAllNotifications();
    }

    /**
     * 个推统计上报
     *
     * @param context       上下文
     * @param taskId        下发的任务ID
     * @param msgId         下发的消息ID
     * @param actionId      动作的检索ID
     */
    public boolean sendFeedback(Context context, String taskId, String msgId, int actionId) {
        // Returns the SDK's result unchanged.
        return pushHelper.sendFeedback(context, taskId, msgId, actionId);
    }


}
