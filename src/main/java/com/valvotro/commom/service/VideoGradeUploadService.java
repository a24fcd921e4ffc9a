/*
 * Runs once per start. It reads the stored watch-time counter, sends its whole multiples of 60 to
 * the account service, and stops itself when the call returns or when there is nothing to send.
 */
package com.valvotro.commom.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SpUtils;

/**
 * 上报累计观看时长中满 60 的部分，成功后只保留余数
 */
public class VideoGradeUploadService extends Service{


    public static void launch(Context context){
        context.startService(new Intent(context, VideoGradeUploadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The cast expects the stored value to be an Integer; a missing key gives the default 0.
        int totalmin = (Integer) SpUtils.getShare(this, "RAINDERWATCHTIME", 0);
        // For example, 135 gives minu 2 and second 15, and after a successful send 15 is stored
        // back.
        final int minu=totalmin/60;
        final int second=totalmin % 60;
        // Below 60 no call is made and the service stops right away.
        if(minu>0){
            MstApplication.getInstance().getAccountAction().queryRange(3,minu,"addnumber",new ApiCallback(this,"data") {
                @Override
                public void onResult(boolean success, int code, String message, String... extras) {
                    // On failure the counter is left as it is, so the full amount is tried again
                    // on a later launch.
                    if (success) {
                        SpUtils.putShare(VideoGradeUploadService.this, "RAINDERWATCHTIME", second);
                    }
                    stopSelf();
                }
            });
        }else{
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
