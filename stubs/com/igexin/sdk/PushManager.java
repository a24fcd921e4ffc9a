// Stand-in for Getui push (com.igexin.sdk.PushManager, not served by any registry). A plain stand-in: there is
// no push service, so nothing is started or sent, and the calls that answer report that nothing was done.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
    }

    public void stopService(Context context) {
    }

    /** false: no feedback was sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /** false: no alias was bound. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    /** false: no alias was unbound. */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }
}
