/*
 * Tells the image-loading code whether a Context is an Activity that has already been destroyed,
 * so that no load is started for it.
 */
package com.valvotro.android.imageloader.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

final class ActivityUtils {

    static boolean isActivityDestroyed(Context context) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices, and any
        // context that is not an Activity such as the application, get false.
        if (context instanceof Activity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed()) {
            return true;
        } else if (context instanceof FragmentActivity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
}
