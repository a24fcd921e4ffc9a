/*
 * Ties one xUtils FM download request to an FMDownloadInfo object and to the holder showing it.
 * Each event sets the info's state (plus length and progress while loading). It saves the info
 * through the DownloadManager, if one was set, and then forwards the event to the holder, but only
 * while that holder still shows the same info. The holder is held weakly, and switchViewHolder can
 * hand the events to another holder while the download is still active. setCancelable supplies the
 * request that cancel stops.
 */
package com.valvotro.commom.download;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * The xUtils callback of one FM download: keeps the row's state, length and progress up to date
 * in the manager's table and passes each event to the holder that shows the download.
 */
public class DownloadCallback implements
        Callback.CommonCallback<File>,
        Callback.ProgressCallback<File>,
        Callback.Cancelable {

    private FMDownloadInfo downloadInfo;
    /**
     * Held weakly so the callback does not keep a destroyed screen's holder alive.
     */
    private WeakReference<DownloadViewHolder> viewHolderRef;
    private DownloadManager downloadManager;
    private boolean cancelled = false;
    private Cancelable cancelable;

    public DownloadCallback(DownloadViewHolder viewHolder) {
        this.switchViewHolder(viewHolder);
    }

    /**
     * Lets viewHolder receive the events from now on. Refused (false) once the download has
     * stopped, finished or failed, so the caller starts a new request instead.
     */
    public boolean switchViewHolder(DownloadViewHolder viewHolder) {
        if (viewHolder == null) {
            return false;
        }
        // This lock on the class is the same one that the terminal events hold. A holder can
        // therefore not be switched in while a success, error or cancel is being recorded.
        synchronized (DownloadCallback.class) {
            // The constructor's call has no info yet, so it is never refused.
            if (downloadInfo != null) {
                if (this.isStopped()) {
                    return false;
                }
            }
            // The callback takes the holder's own info object, and later events change that
            // object.
            this.downloadInfo = viewHolder.getInfo();
            this.viewHolderRef = new WeakReference<>(viewHolder);
        }
        return true;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /** The holder, while it still shows this download. */
    private DownloadViewHolder getViewHolder() {
        if (viewHolderRef == null) {
            return null;
        }
        DownloadViewHolder viewHolder = viewHolderRef.get();
        if (viewHolder != null) {
            FMDownloadInfo info = viewHolder.getInfo();
            // A holder that has been recycled to show another download no longer matches, and it
            // gets no further events.
            if (this.downloadInfo != null && this.downloadInfo.equals(info)) {
                return viewHolder;
            }
        }
        return null;
    }

    private void save() {
        // Without a manager, state changes stay in memory and are not saved.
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
        DownloadViewHolder viewHolder = this.getViewHolder();
        // Only DefaultDownloadViewHolder has a waiting hook, so other holders get no waiting
        // event.
        if (viewHolder instanceof DefaultDownloadViewHolder) {
            ((DefaultDownloadViewHolder) viewHolder).onWaiting();
        }
    }

    @Override
    public void onStarted() {
        downloadInfo.setState(DownloadState.STARTED);
        save();
        DownloadViewHolder viewHolder = this.getViewHolder();
        if (viewHolder != null) {
            viewHolder.onStart();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Events with isDownloading false change nothing.
        if (isDownloading) {
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            // The multiplication happens in long before the division, so large files do not
            // overflow. For example, 512 of 2048 gives 25; a total of 0 or less gives 0.
            downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
            save();
            DownloadViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onProgress(current, total);
            }
        }
    }

    @Override
    public void onSuccess(File result) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.FINISHED);
            // Set to 100 because the last loading event may have reported less.
            downloadInfo.setProgress(100);
            save();
            DownloadViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onSuccess(downloadInfo);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.ERROR);
            save();
            DownloadViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onError(ex, isOnCallback);
            }
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        synchronized (DownloadCallback.class) {
            downloadInfo.setState(DownloadState.STOPPED);
            save();
            DownloadViewHolder viewHolder = this.getViewHolder();
            if (viewHolder != null) {
                viewHolder.onCancelled(cex);
            }
        }
    }

    @Override
    public void onFinished() {
        // This runs after success, error or cancel. Clearing the flag still leaves isStopped true,
        // because the state is by then past STARTED.
        cancelled = false;
        DownloadViewHolder viewHolder = this.getViewHolder();
        if (viewHolder != null) {
            viewHolder.onFinished();
        }
    }

    /** Stopped: cancelled, or in a state past STARTED (finished, stopped, failed). */
    private boolean isStopped() {
        DownloadState state = downloadInfo.getState();
        // ERROR(4), STOPPED(3) and FINISHED(2) are past STARTED(1) and count as stopped;
        // WAITING(0) and STARTED(1) do not.
        return isCancelled() || state.getValue() > DownloadState.STARTED.getValue();
    }

    @Override
    public void cancel() {
        // The flag is set before the request is cancelled, so switchViewHolder already refuses
        // while the cancel runs.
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
