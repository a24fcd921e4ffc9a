/*
 * Implements IPushManager over the PushHelper singleton and is registered under a router path for
 * lookup. init stores the context that every other method uses, so it must be called first.
 * Binding saves the user id in AccountPrefs and binds it as the push alias, while unbinding and
 * exit clear that id and record whether exit happened offline.
 */
package com.valvotro.ewt360.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.EwtApplication;
import com.valvotro.ewt360.core.push.IPushManager;

@Route(path = "/push/defaultProvider")
public class MstPushManager implements IPushManager {
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;

    }

    @Override
    public void cancelAllNotifaction() {
        PushHelper.getInstance().cancelAllNotifications();
    }

    @Override
    public void bindAlias(String alias) {
        AccountPrefs.setGeTuiUserId(context, alias);
        PushHelper.getInstance().bindAlias2(context, alias);
        AccountPrefs.setNoNetWhenExit(context, Boolean.FALSE.toString());
    }

    @Override
    public void unBindAlias(String alias) {
        // Unbinds only when a user id is stored, so a second call after the id is cleared does
        // nothing.
        if (!TextUtils.isEmpty(AccountPrefs.getGeTuiUserId(context))) {
            PushHelper.getInstance().unbindAlias(context, alias);
            AccountPrefs.setGeTuiUserId(context, null);
            AccountPrefs.setNoNetWhenExit(context, Boolean.FALSE.toString());
        }
    }


    /**
     * 退出个推
     */
    @Override
    public void exit() {
        // Offline exit only stops the push service. Online exit unbinds the stored id, read
        // through the application instance, and clears it. Both branches set the no-net flag to
        // true.
        if (CommonHelper.getNetworkType(context) == CommonHelper.NetworkType.OFFLINE) {
            //当无网络的时候 停止个推Service
            AccountPrefs.setNoNetWhenExit(context, Boolean.TRUE.toString());
            PushHelper.getInstance().stopPush(context);
        } else {
            //  当有网络的时候退出 解绑定alias，退出时登陆的账号
            AccountPrefs.setNoNetWhenExit(context, Boolean.TRUE.toString());
            unBindAlias(AccountPrefs.getGeTuiUserId(EwtApplication.getInstance2()));
            AccountPrefs.setGeTuiUserId(context, null);
        }

        // Notifications are cleared on either path.
        cancelAllNotifaction();
    }
}
