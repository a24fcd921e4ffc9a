package com.valvotro.commom.download;

import android.view.View;

import org.xutils.common.Callback;

/**
 * The holder VideoDownloadManager uses when no list row shows the task: the callback keeps the
 * task's state and row up to date, there is nothing to draw.
 */
public class DefaultVideoViewHolder extends VideoViewHolder {

    public DefaultVideoViewHolder(View view, DownloadTask downloadTask) {
        super(view, downloadTask);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current) {
    }

    @Override
    public void onSuccess(DownloadTask task) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }
}
