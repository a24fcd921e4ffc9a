/*
 * Singleton wrapper over the push SDK's PushManager and the system NotificationManager. Each
 * method forwards a single call, and the bind, unbind and feedback methods return the SDK's
 * boolean result. The NotificationManager is fetched once, in the constructor, from the
 * application instance.
 */
package com.valvotro.ewt360.push;

import android.app.NotificationManager;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.valvotro.ewt360.EwtApplication;

public class PushHelper {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile PushHelper instance;
    NotificationManager notificationManager;

    private PushHelper() {
        // Uses the application instance, so the NotificationManager does not depend on any
        // caller's context.
        this.notificationManager = (NotificationManager) EwtApplication.getInstance2().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PushHelper getInstance() {

        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }

            }
        }
        return instance;

    }

    /**
     * 初始化个推相关配置
     */
    public void initPush(Context context, Class pushService) {
        // pushService is the service class passed straight to the SDK's initialize.
        PushManager.getInstance().initialize(context, pushService);
    }

    /**
     * 注册intentService
     */
    public void registerIntentService(Context context, Class intentService) {
        // intentService is passed straight to the SDK's registration call.
        PushManager.getInstance().registerPushIntentService(context, intentService);
    }

    /**
     * 清除推送
     */
    public void cancelAllNotifications() {
        // cancelAll removes every notification this app has posted, not only push ones.
        notificationManager.cancelAll();
    }

    /**
     * 停止推送
     */
    public void stopPush(Context context) {
        // Stops the SDK service through the given context.
        PushManager.getInstance().stopService(context);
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
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, msgId, actionId);
    }


    /**
     * 绑定别名
     */
    public boolean bindAlias2(Context context, String alias) {
        // Returns the SDK's result for the bind request.
        return PushManager.getInstance().bindAlias(context, alias);
    }

    /**
     * 解绑别名
     */
    public boolean unbindAlias(Context context, String alias) {
        // The third argument is passed to the SDK as true on every call.
        return PushManager.getInstance().unBindAlias(context, alias, true);
    }

}
