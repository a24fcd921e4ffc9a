// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushManager, not served by any registry). A plain
// stand-in: there is no push service, so registration calls do nothing; clearing notifications clears the app's.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class XGPushManager {

    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static void unregisterPush(Context context) {
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }
}
