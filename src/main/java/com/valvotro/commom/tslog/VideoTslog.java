/*
 * Video playback logger that first fetches a play token and the server time, then uploads status
 * reports stamped with server-aligned seconds. getPlaytoken must succeed before uploadTslog sends
 * anything meaningful, because until then playToken is null and clientstamp is 0. Upload results
 * are only logged.
 */
package com.valvotro.commom.tslog;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.orhanobut.logger.Logger;

/**
 * TslogOfVideo
 * 视频打点日志类
 */
@Keep
public class VideoTslog extends TsLog {


    /**
     * Sent as its float string, so the default goes out as "10000.0".
     */
    public float duration = 10000;
    private String videoId;
    private String playToken;
    /**
     * Holds the offset in seconds between local and server time, not a timestamp.
     */
    private long clientstamp;


    private ApiCallback uploadCallBack = new ApiCallback(this.context) {
        @Override
        public void onResult(boolean success, int responseCode, String result, String... extraInfo) {
            Logger.i("responseCode:%d, result:%s", responseCode, result);
        }
    };

    public VideoTslog(Context context, String videoId) {
        super(context);
        this.videoId = videoId;

    }

    @Override
    public void getPlaytoken(String userid, String devicesid, String clientip, String productId, final GetPlayTokenCallBack getPlayTokenCallBack) {
        tsLogApiImpl.getPlayToken(userid, devicesid, clientip, videoId, productId, new ApiCallback(context) {
            @Override
            public void onResult(boolean success, int responseCode, String result, String... extraInfo) {
                if (success) {
                    JParse jParse = new JParse(result);
                    Long serverstamp = jParse.getServerstamp();
                    // A response without a server time counts as a failure, and the token and
                    // offset stay unchanged.
                    if (serverstamp == null) {
                        getPlayTokenCallBack.failCallBack();
                        return;
                    }
                    playToken = jParse.getPlayToken();
                    clientstamp = serverstamp;
                    // Example: local 1000 s and server 990 s give an offset of 10, so a later
                    // upload at local 1060 reports 1050, which is server time.
                    clientstamp = System.currentTimeMillis() / 1000 - clientstamp;
                    getPlayTokenCallBack.succseCallBack();
                } else {
                    getPlayTokenCallBack.failCallBack();
                }
            }
        });
    }

    @Override
    public void uploadTslog(String status) {
        // While pause is set, reports are dropped rather than queued.
        if (!pause) {
            Log.e("uploadTslog", "time:" + (System.currentTimeMillis() / 1000 - clientstamp) + "duration:" + duration);

            tsLogApiImpl.uploadTsLog(playToken, (System.currentTimeMillis() / 1000 - clientstamp) + "", duration + "", status, uploadCallBack);

        }
    }

    @Override
    public void addLocTsLog() {

    }

    @Override
    public void upLoadLocTslog() {

    }

    public void addDuration() {

    }
}
