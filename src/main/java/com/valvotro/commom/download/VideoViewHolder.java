package com.valvotro.commom.download;

import android.view.View;

import butterknife.ButterKnife;

import org.xutils.common.Callback;

/**
 * Receives the events of one video download. With a view (list rows) its bound fields are filled
 * by ButterKnife; startDownload rebinds a passed-in holder to its task with setInfo.
 */
public abstract class VideoViewHolder {

    protected DownloadTask downloadTask;

    public VideoViewHolder(View view, DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
        if (view != null) {
            ButterKnife.bind(this, view);
        }
    }

    public final DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setInfo(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /** Points the holder at another task (a recycled row). */
    public void update(DownloadTask downloadTask) {
        setInfo(downloadTask);
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(DownloadTask task);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
