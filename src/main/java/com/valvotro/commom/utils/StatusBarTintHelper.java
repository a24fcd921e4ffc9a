package com.valvotro.commom.utils;

import android.app.Activity;

/**
 * {@link StatusBarTintManager} under the shorter names some screens use.
 */
public class StatusBarTintHelper extends StatusBarTintManager {

    public StatusBarTintHelper(Activity activity) {
        super(activity);
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    public void setTintResource(int res) {
        setStatusBarTintResource(res);
    }
}
