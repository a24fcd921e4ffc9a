/*
 * Single instance that hands out new VideoTslog and LocVideoTsLog objects and runs two repeating
 * timers on one Handler, one calling an UpLoadCallBack and the other a SaveLocTslog. Each start
 * method posts a runnable that calls back and then re-posts itself with the same delay. The loop
 * continues until the matching stop method removes the pending post.
 */
package com.valvotro.ewt360.tslog;

import android.content.Context;
import android.os.Handler;

public class TsLogManager {
    private static TsLogManager tsLogManager;
    private String version;
    private Runnable mRunable;
    private Runnable mSaveLocRunable;

    private TsLogManager() {
    }

    public static TsLogManager getInstance() {
        if (tsLogManager == null) {
            tsLogManager = new TsLogManager();
        }
        return tsLogManager;
    }

    /**
     * Returns a new object on each call; nothing is cached here.
     */
    public VideoTslog getVideoTsLog(Context context, String videoId) {

        return new VideoTslog(context, videoId);
    }

    public LocVideoTsLog getLocVideoTslog(Context context, String videoId, String clientStamp) {
        return new LocVideoTsLog(context, videoId, clientStamp);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Every timer callback runs on that thread, so that thread must have a Looper.
     */
    private Handler mHandler = new Handler() {

    };

    /**
     * 开始轮询上传日志
     */
    public void startLoopUpLoadLog(final UpLoadCallBack upLoadCallBack, final int delayMillis) {
        // The first call comes after delayMillis, then again delayMillis after each run ends; for
        // example, 30000 gives calls about every 30 seconds.
        mRunable = new Runnable() {
            @Override
            public void run() {
                upLoadCallBack.videoUpload();
                // The re-post reads the field, so it posts whatever runnable mRunable holds at
                // that moment.
                mHandler.postDelayed(mRunable, delayMillis);

            }
        };
        mHandler.postDelayed(mRunable, delayMillis);

    }

    /**
     * 开始轮询存本地日志
     */
    public void startSaveTslog(final SaveLocTslog saveLocTslog, final int delayMillis) {
        mSaveLocRunable = new Runnable() {
            @Override
            public void run() {
                saveLocTslog.saveLoclog();
                mHandler.postDelayed(mSaveLocRunable, delayMillis);

            }
        };
        mHandler.postDelayed(mSaveLocRunable, delayMillis);
    }

    /**
     * 停止轮询上传日志
     */
    public void stopLoopUploadLog() {
        // Removes the pending post of the current upload runnable; since only the runnable itself
        // re-posts, the loop ends.
        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }
    }

    /***
     * 停止轮询存本地日志
     */
    public void stopSaveLocLog() {
        // Same as stopLoopUploadLog, for the save loop.
        if (mHandler != null && mSaveLocRunable != null) {
            mHandler.removeCallbacks(mSaveLocRunable);
        }
    }


    public interface UpLoadCallBack {
        void videoUpload();
    }

    public interface SaveLocTslog {
        void saveLoclog();
    }

}
