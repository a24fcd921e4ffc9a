package com.valvotro.commom.download;

import android.view.View;

import butterknife.ButterKnife;

import org.xutils.common.Callback;

/**
 * Holder of an FM download. With a view (list rows) its bound fields are filled by ButterKnife;
 * the manager uses it with a null view when no row shows the download. The callback's events
 * arrive as onWaiting/onStarted/onLoading/onSuccess/onError/onCancelled, which rows override.
 */
public class DefaultDownloadViewHolder extends DownloadViewHolder {

    public DefaultDownloadViewHolder(View view, FMDownloadInfo info) {
        super(view, info);
        if (view != null) {
            ButterKnife.bind(this, view);
        }
    }

    public FMDownloadInfo getDownloadInfo() {
        return getInfo();
    }

    public void setDownloadInfo(FMDownloadInfo info) {
        setInfo(info);
    }

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current) {
    }

    @Override
    public final void onStart() {
        onStarted();
    }

    @Override
    public final void onProgress(long progress, long total) {
        onLoading(total, progress);
    }

    @Override
    public void onSuccess(FMDownloadInfo info) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
