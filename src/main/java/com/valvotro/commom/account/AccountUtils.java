package com.valvotro.commom.account;

import android.content.Context;

/**
 * Short access to the signed-in account.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** The user id of the signed-in user, "" when nobody is signed in. */
    public static String getUid(Context context) {
        return AccountPrefs.getUserId(context);
    }
}
