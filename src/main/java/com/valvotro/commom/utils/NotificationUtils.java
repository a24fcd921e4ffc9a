package com.valvotro.commom.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The app-op check of older systems (see AppInfoUtils.isNotificationEnabled). */
    public static boolean isNotificationEnabledLegacy(Context context) {
        return AppInfoUtils.isNotificationEnabled(context);
    }
}
