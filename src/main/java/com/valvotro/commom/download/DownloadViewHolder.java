/*
 * Abstract holder that pairs one FMDownloadInfo with a view and leaves six download event hooks to
 * subclasses. DownloadManager builds a default one or reuses the caller's in startDownload,
 * replacing its info through setInfo.
 */
package com.valvotro.commom.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

public abstract class DownloadViewHolder {

    protected FMDownloadInfo info;

    public DownloadViewHolder(View view, FMDownloadInfo info) {
        this.info = info;
        // Injects the subclass's annotated view fields from view; the managers pass a null view
        // when they create a default holder.
        x.view().inject(this, view);
    }

    public final FMDownloadInfo getInfo() {
        return info;
    }

    public void setInfo(FMDownloadInfo info){
        this.info = info;
    }

    public abstract void onStart();

    public abstract void onProgress(long progress, long total);

    public abstract void onSuccess(FMDownloadInfo info);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();
}
