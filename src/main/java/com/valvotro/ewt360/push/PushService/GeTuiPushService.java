package com.valvotro.ewt360.push.PushService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service that PushController hands to the Getui SDK (PushHelper.initPush); the SDK runs
 * its connection in this service's process. Declared in the manifest beside PushReceiverService,
 * which gets the SDK's messages.
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept running, so the SDK can deliver messages while no screen is open.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
