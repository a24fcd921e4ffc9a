/*
 * Handles a push saying an account is no longer valid. It posts the account name on the event bus
 * and records it in account prefs, but only for the account that is logged in now.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;

import com.valvotro.commom.account.AccountPrefs;

import org.simple.eventbus.EventBus;

/**
 * Description: 账号失效时发出通知并记录
 */
public class InvalidAccountAction extends PushMessageAction {
    public String accountName;
    public int resultCode;
    public String currentAccount;

    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // Acts only when resultCode is 500 and currentAccount equals the stored token.
        // currentAccount must then be set, because equals is called on it.
        if (resultCode == 500 && currentAccount.equals(AccountPrefs.getToken(context))) {
            EventBus.getDefault().post(accountName, "PUSH_INVALID_ACCOUNT");
            AccountPrefs.setGoOutDate(context, accountName);
        }
    }

    @Override
    public String getMsgKey() {
        // Returns null, so the base openPage records a null msg_id.
        return null;
    }
}
