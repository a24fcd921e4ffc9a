/*
 * Tracks one video download for xUtils. Each event first writes the new state into the shared
 * DownloadTask and saves it through VideoDownloadManager.updateInfo, then forwards the event to
 * the view holder. The holder is held weakly and gets the event only while it still shows the same
 * task. The manager must be set with setDownloadManager before events arrive, or nothing is saved.
 * Cancellation goes through cancel, which reaches the request given to setCancelable.
 */
package com.valvotro.commom.download;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * The xUtils callback of one video download: keeps the row's state, length and progress up to date
 * in the manager's table and passes each event to the holder that shows the download.
 */
public class VideoDownloadCallback implements
        Callback.CommonCallback<File>,
        Callback.ProgressCallback<File>,
        Callback.Cancelable {

    private DownloadTask downloadInfo;
    /**
     * Weak, so the callback never keeps a scrolled-away or destroyed holder alive.
     */
    private WeakReference<VideoViewHolder> viewHolderRef;
    private VideoDownloadManager downloadManager;
    private boolean cancelled = false;
    private Cancelable cancelable;

    public VideoDownloadCallback(VideoViewHolder viewHolder) {
        this.switchViewHolder(viewHolder);
    }

    /**
     * Lets viewHolder receive the events from now on. Refused (false) once the download has
     * stopped, finished or failed, so the caller starts a new request instead.
     */
    public boolean switchViewHolder(VideoViewHolder viewHolder) {
        if (viewHolder == null) {
            return false;
        }
        // Locks on the class, which is one lock shared by every callback. A holder swap therefore
        // cannot interleave with any terminal event writing its state.
        synchronized (VideoDownloadCallback.class) {
            // On the first call downloadInfo is still null, so the stopped check applies only when
            // rebinding.
            if (downloadInfo != null) {
                if (this.isStopped()) {
                    return false;
                }
            }
            this.downloadInfo = viewHolder.getDownloadTask();
            this.viewHolderRef = new WeakReference<>(viewHolder);
        }
        return true;
    }

    public void setDownloadManager(VideoDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /** The holder, while it still shows this download. */
    private VideoViewHolder getViewHolder() {
        if (viewHolderRef == null) {
            return null;
        }
        VideoViewHolder viewHolder = viewHolderRef.get();
        if (viewHolder != null) {
            DownloadTask info = viewHolder.getDownloadTask();
            // The holder's task may have been replaced through update when the row was recycled.
            // Events go only to a holder whose task still has this download's id.
            if (this.downloadInfo != null && this.downloadInfo.equals(info)) {
                return viewHolder;
            }
        }
        return null;
    }

    private void save() {
        if (downloadManager == null) {
            return;
        }
        try {
            downloadManager.updateInfo(downloadInfo);
        } catch (DbException ex) {
            com.orhanobut.logger.Logger.e(ex);
        }
    }

    @Override
    public void onWaiting() {
        downloadInfo.setState(DownloadState.WAITING);
        save();
        VideoViewHolder viewHolder = this.getViewHolder();
        if (viewHolder != null) {
            viewHolder.onWaiting();
        }
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadState.STARTED);
        save();
        VideoViewHolder viewHolder = this.getViewHolder();
        if (viewHolder != null) {
            viewHolder.onStarted();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (isDownloading) {
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            // Multiplies before dividing to keep precision. For example, total 2000 and current
            // 500 give 500 * 100 / 2000 = 25. A total of 0 or less stores 0 rather than dividing
            // by zero.
            downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save();
            VideoViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onLoading(total, current);
            }
        }
    }

    @Override
    public void onSuccess(File result) {
        synchronized (VideoDownloadCallback.class) {
            downloadInfo.setState(DownloadState.FINISHED);
            downloadInfo.setProgress(100);
            save();
            VideoViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onSuccess(downloadInfo);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (VideoDownloadCallback.class) {
            downloadInfo.setState(DownloadState.ERROR);
            save();
            VideoViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onError(ex, isOnCallback);
            }
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        synchronized (VideoDownloadCallback.class) {
            downloadInfo.setState(DownloadState.STOPPED);
            save();
            VideoViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onCancelled(cex);
            }
        }
    }

    @Override
    public void onFinished() {
        // Clears the flag once the request ends; after a cancel, the STOPPED state still makes
        // isStopped true.
        cancelled = false;
    }

    /** Stopped: cancelled, or in a state past STARTED (finished, stopped, failed). */
    private boolean isStopped() {
        DownloadState state = downloadInfo.getState();
        // For example, a FINISHED, STOPPED or ERROR task counts as stopped, while WAITING or
        // STARTED does not, provided those have smaller values than STARTED.
        return isCancelled() || state.getValue() > DownloadState.STARTED.getValue();
    }

    @Override
    public void cancel() {
        // The flag is set before the request is cancelled, so a concurrent switchViewHolder
        // already sees this download as stopped.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
