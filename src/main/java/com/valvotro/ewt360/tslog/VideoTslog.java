/*
 * Reports online video playback. getPlaytoken asks the server for a play token and measures the
 * offset between the local and server clocks. uploadTslog later sends the token, the server time
 * estimated from that offset, the duration and a type. getPlaytoken has to succeed before
 * uploadTslog, since playToken and clientstamp are set only there. Upload results go to
 * uploadCallBack, which ignores them.
 */
package com.valvotro.ewt360.tslog;

import android.content.Context;

import com.valvotro.ewt360.protocol.action.ActionCallback;

/**
 * 视频统计日志
 */
public class VideoTslog extends TsLog {
    public float duration = 10 * 1000;
    private String videoId;
    /**
     * After getPlaytoken, this holds local seconds minus server seconds: local 1000 and server 990
     * give 10. It is 0 before then.
     */
    private long clientstamp;//本地与服务端的时间差（秒）
    private String playToken;//播放token
    /**
     * Field initializers run after super(context) returns, so this uses the inherited context as
     * set by then.
     */
    private ActionCallback uploadCallBack = new ActionCallback(context) {

        @Override
        public void onResult(boolean success, int action, String result, String... params) {
        }
    };

    /**
     * @param videoId 视频ID
     */
    public VideoTslog(Context context, String videoId) {
        super(context);
        this.videoId = videoId;
    }


    @Override
    public void upLoadLocTslog() {

    }


    @Override
    public void uploadTslog(String type) {
        // Local seconds minus the offset estimates server time: local 1500 with offset 10 sends
        // "1490". duration goes as its float string, so 10000 is sent as "10000.0".
        long serverStamp = System.currentTimeMillis() / 1000;
        tsLogApiImpl.uploadPlayLog(playToken, (serverStamp - clientstamp) + "", duration + "", type, uploadCallBack);
    }

    @Override
    public void addLocTsLog() {


    }

    public void addDuration() {
    }

    @Override
    public void getPlaytoken(String videoid, String uid, String accesstoken, String
            videoplaytoken, final GetPlayTokenCallBack getPlayTokenCallBack) {
        // Passes both the videoid argument and this instance's own videoId.
        tsLogApiImpl.requestPlayToken(videoid, uid,
                accesstoken, videoId, videoplaytoken, new ActionCallback
                        (context) {
                    @Override
                    public void onResult(boolean success, int action, String result, String... params) {
                        if (success) {
                            JParse jsonParse = new JParse(result);
                            // A result that does not parse counts as failure. A result that parses
                            // but lacks serverstamp gives 0, so the offset becomes the full local
                            // seconds.
                            if (jsonParse.getServerstamp() == null) {
                                getPlayTokenCallBack.failCallBack();
                                return;
                            }
                            // Both fields are set before succseCallBack, so the caller can upload
                            // from inside that callback.
                            playToken = jsonParse.getPlayToken();
                            clientstamp = jsonParse
                                    .getServerstamp();
                            clientstamp = (System.currentTimeMillis() / 1000) - clientstamp;
                            getPlayTokenCallBack.succseCallBack();
                        } else {
                            getPlayTokenCallBack.failCallBack();
                        }
                    }
                });
    }


}
