/*
 * Singleton that creates per-video logging objects and runs two separate repeating timers on one
 * Handler, one calling an UpLoadCallBack and one a SaveLocTslog. Each timer's Runnable runs its
 * callback and then reposts itself, so with delayMillis 5000 the callback fires at about 5 s, 10 s
 * and 15 s after start, until the matching stop method removes it. The no-argument Handler binds
 * to the looper of the thread that first calls getInstance, and both callbacks run there.
 */
package com.valvotro.commom.tslog;

import android.content.Context;
import android.os.Handler;

public class TsLogManager {

    private static TsLogManager tsLogManager;

    private Handler mHandler = new Handler() {
    };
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

    public VideoTslog getVideoTsLog(Context context, String videoId) {

        return new VideoTslog(context, videoId);
    }

    public LocVideoTsLog getLocVideoTslog(Context context, String videoId, String locId) {
        return new LocVideoTsLog(context, videoId, locId);
    }


    /**
     * A second start replaces mRunable, and mRunable is the only Runnable that stopLoopUploadLog
     * can remove.
     */
    public void startLoopUpLoadLog(final UpLoadCallBack upLoadCallBack, final int delayMillis) {

        mRunable = new Runnable() {
            @Override
            public void run() {
                upLoadCallBack.videoUpload();
                mHandler.postDelayed(mRunable, delayMillis);
            }
        };

        mHandler.postDelayed(mRunable, delayMillis);

    }

    public void startSaveTslog(final SaveLocTslog locTslog, final int delayMillis) {

        mSaveLocRunable = new Runnable() {
            @Override
            public void run() {
                locTslog.saveLoclog();
                mHandler.postDelayed(mSaveLocRunable, delayMillis);
            }
        };

        mHandler.postDelayed(mSaveLocRunable, delayMillis);
    }

    /***
     * 停止循环保存本地日志
     */
    public void stopSaveLocLog() {
        // Calling this from inside saveLoclog does not end the loop, because the Runnable reposts
        // itself after the callback returns.
        if (mHandler != null && mSaveLocRunable != null) {
            mHandler.removeCallbacks(mSaveLocRunable);

        }
    }

    /**
     * 停止循环上传日志
     */
    public void stopLoopUploadLog() {
        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }
    }

    public interface SaveLocTslog {
        void saveLoclog();
    }

    public interface UpLoadCallBack {
        void videoUpload();
    }
}
