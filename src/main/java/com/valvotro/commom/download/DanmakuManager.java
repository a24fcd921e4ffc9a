/*
 * Fetches one danmaku file per call and tracks it in a DownloadTask2 row. addDanmaku saves the
 * row, then starts an xUtils HTTP GET that writes to the row's save path. The request callbacks
 * write the final state back to the row: FINISHED, ERROR or STOPPED. Lookups read rows by video id
 * or by row id, and deletion removes both the row and its file. All of this goes through the one
 * DbManager that the singleton takes from DownloadDbHelper.
 */
package com.valvotro.commom.download;

import com.valvotro.commom.dbmanager.DownloadDbHelper;
import com.valvotro.commom.utils.FileUtils2;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Downloads and keeps the danmaku (bullet comment) files of downloaded replay videos, one
 * {@link DownloadTask2} row each, in the download database.
 */
public class DanmakuManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile DanmakuManager instance;

    static {
        // The converter is registered when the class loads, so the state column maps between the
        // enum and its stored value before this class touches any row.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    private final DbManager dbManager = DownloadDbHelper.getDownloadDb();

    public static DanmakuManager getInstance() {
        if (instance == null) {
            synchronized (DanmakuManager.class) {
                if (instance == null) {
                    instance = new DanmakuManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a row for the danmaku file of videoId and starts fetching it from url into the
     * course folder. Returns the row id, which the video's DownloadTask keeps as danmakuId.
     */
    public long addDanmaku(String videoId, String courseId, String url) throws DbException {
        final DownloadTask2 task = new DownloadTask2();
        task.setVideoId(videoId);
        task.setCourseId(courseId);
        task.setUrl(url);
        // For videoId "v1" this gives the course folder plus "danmaku/v1.xml". A second add for
        // the same video therefore targets the same file.
        task.setSavePath(FileUtils2.getCourseDir(x.app()) + "danmaku/" + videoId + ".xml");
        task.setState(DownloadState.WAITING);
        // saveBindingId inserts the row and puts the generated id on task, so the update calls and
        // getId below see it. It must run before start.
        dbManager.saveBindingId(task);
        start(task);
        return task.getId();
    }

    private void start(final DownloadTask2 task) {
        // The save path's folder may not exist yet, and the request writes straight to that path.
        File dir = new File(task.getSavePath()).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        RequestParams params = new RequestParams(task.getUrl());
        // autoResume continues a partial file. With autoRename off, the file stays at exactly the
        // path stored in the row.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(task.getSavePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                update(task, DownloadState.FINISHED);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                update(task, DownloadState.ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                update(task, DownloadState.STOPPED);
            }

            // The state is already set by the success, error and cancel callbacks, so nothing is
            // left to do here.
            @Override
            public void onFinished() {
            }
        });
    }

    private void update(DownloadTask2 task, DownloadState state) {
        task.setState(state);
        try {
            // Only the state column is written; the other columns stay as stored. If this fails it
            // is only logged, and the row keeps its previous state.
            dbManager.update(task, "state");
        } catch (DbException e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }

    /** The newest danmaku row of the video, or null. */
    public DownloadTask2 findByVideoId(String videoId) {
        try {
            // Sorting by id descending returns the newest row when a video has several.
            return dbManager.selector(DownloadTask2.class).where("videoId", "=", videoId)
                    .orderBy("id", true).findFirst();
        } catch (DbException e) {
            com.orhanobut.logger.Logger.e(e);
            return null;
        }
    }

    public DownloadTask2 findTaskById(long id) {
        try {
            return dbManager.findById(DownloadTask2.class, id);
        } catch (DbException e) {
            com.orhanobut.logger.Logger.e(e);
            return null;
        }
    }

    /** Removes the row and its file. */
    public void deleteTask(DownloadTask2 task) throws DbException {
        if (task != null) {
            // The row is removed before the file. If the delete throws, the file stays on disk.
            dbManager.delete(task);
            FileUtils2.deletePath(task.getSavePath());
        }
    }

    public void deleteDanmaku(long id) throws DbException {
        // findTaskById returns null for an unknown id or a failed read, and deleteTask ignores
        // null.
        deleteTask(findTaskById(id));
    }
}
