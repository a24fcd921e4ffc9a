/*
 * Keeps the app-wide list of video downloads as DownloadTask rows in the download database and
 * fetches each one as an m3u8 request through xUtils HTTP. On first use the singleton converts
 * entries from DownloadInfoCache into tasks on an io thread and saves them. Then, on the main
 * thread, it reloads every stored task, marks unfinished ones STOPPED and sorts them into
 * downloads. startDownload reuses the row with the same URL or creates a task in its own folder,
 * then registers a VideoDownloadCallback in cancelables under the object held in downloads.
 * Deleting a task removes its files on a background pool, its danmaku if it has one, its row, its
 * callback and its list entry.
 */
package com.valvotro.commom.download;

import android.os.Environment;
import android.text.TextUtils;

import com.valvotro.commom.dbmanager.DownloadDbHelper;
import com.valvotro.commom.download.model.CourseItemEntity;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VideoDownloadManager {

    /**
     * Kept in comparator order; until the constructor's reload reaches onComplete it holds only
     * tasks added by startDownload.
     */
    private final List<DownloadTask> downloads = new ArrayList<>();
    /**
     * Pool of two threads in FIFO order, shared by every request from startDownload.
     */
    private final Executor executor = new PriorityExecutor(2, true);
    /**
     * Keyed by DownloadTask, so lookups rely on its equals and hashCode; startDownload swaps a
     * fresh db row for the equal held object before using it as a key.
     */
    private final ConcurrentHashMap<DownloadTask, VideoDownloadCallback>
            cancelables = new ConcurrentHashMap<DownloadTask, VideoDownloadCallback>(5);

    static {
        // Same converter registration as in DownloadManager, done on class load so DownloadState
        // columns map whichever manager loads first.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class,
                new DownloadStateConverter());
    }
    private int maxConcurrent = 3;
    /**
     * Orders by courseId parsed to int, then by sortIndex, ascending: if courseIds parse to 3 and
     * 10, 3 - 10 < 0 puts course 3 first, and within one course sortIndex 1 precedes 4.
     */
    private Comparator<DownloadTask> comparator = new Comparator<DownloadTask>() {
        @Override
        public int compare(DownloadTask o1, DownloadTask o2) {
            int courseId1 = CommonHelper.parseInt(o1.getCourseId());
            int courseId2 = CommonHelper.parseInt(o2.getCourseId());
            if (courseId1 == courseId2) {
                return o1.getSortIndex() - o2.getSortIndex();
            } else {
                return courseId1 - courseId2;
            }
        }
    };

    private DbManager dbManager = DownloadDbHelper.getDownloadDb();

    private static volatile VideoDownloadManager instance;

    private VideoDownloadManager() {
        downloads.clear();
        // Read on the calling thread; saveBindings writes this same list back to the cache.
        final List<DownloadInfo> infos = DownloadInfoCache.getInstance().getAll();
        // subscribeOn moves the conversion to an io thread and observeOn brings saving and
        // reloading back to the main thread, after getInstance has returned.
        Flowable.just(infos)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<DownloadInfo>, Publisher<List<DownloadTask>>>() {
                    @Override
                    public Publisher<List<DownloadTask>> apply(List<DownloadInfo> list) {
                        return Flowable.just(convertToVideoInfos(list));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so the single converted list is delivered.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        saveBindings((List<DownloadTask>) o);
                    }

                    // Errors are dropped and onComplete then does not run, so stored tasks are not
                    // loaded into downloads.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        try{
                            // Every stored task is loaded, with no course filter.
                            List<DownloadTask> newInfos = dbManager.selector(DownloadTask.class).findAll();
                            if(newInfos!=null){
                                for(DownloadTask info:newInfos){
                                    // cancelables is empty for a new manager, so any state before
                                    // FINISHED is shown as STOPPED; the change is not written to
                                    // the database here.
                                    if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
                                        info.setState(DownloadState.STOPPED);
                                    }
                                    downloads.add(info);
                                }
                                // One sort after all rows are added keeps getInfoAt positions in
                                // comparator order.
                                sortDownloads();
                            }
                        }catch (DbException ex){
                            com.orhanobut.logger.Logger.e(ex);
                        }
                    }

                    public void saveBindings(List<DownloadTask> list) {
                        try {
                            // Inserts the converted tasks and binds generated ids back to them; on
                            // failure the error is logged and the cache write below is skipped.
                            dbManager.saveBindingId(list);
                            DownloadInfoCache.getInstance().saveAll(infos);
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                });
    }

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    /**
     * Copies each DownloadInfo into a new DownloadTask; videoId takes the lessonId, and danmakuId
     * and videoType start at 0, so deleteDownload skips danmaku removal for converted tasks.
     */
    public List<DownloadTask> convertToVideoInfos(List<DownloadInfo> infos){
        List<DownloadTask> list = new ArrayList<>();
        for(DownloadInfo item:infos){
            DownloadTask info = new DownloadTask();
            info.setLessonId(item.getLessonId());
            info.setVideoId(item.getLessonId());
            info.setCourseName(item.getCourseName());
            info.setCourseId(item.getCourseId());
            info.setCourseType(item.getCourseType());
            info.setDanmakuId(0);
            info.setVideoType(0);
            info.setDownedTs(item.getDownedTs());
            info.setDownloadUrl(item.getDownloadUrl());
            info.setFileLength(item.getFileLength());
            info.setFileSavePath(item.getFileSavePath());
            info.setGrade(item.getGrade());
            info.setIsEncrypt(item.getIsEncrypt());
            info.setKey1(item.getKey1());
            info.setKey2(item.getKey2());
            info.setM3U8(item.isM3U8());
            info.setLessonTitle(item.getLessonTitle());
            info.setPictureUrl(item.getPictureUrl());
            info.setProgress(item.getProgress());
            info.setTsPrefix(item.getTsPrefix());
            info.setTotalSeconds(item.getTotalSeconds());
            info.setSortId(item.getSortId());
            info.setVip(item.isVip());
            info.setTotalTs(item.getTotalTs());
            info.setSortIndex(item.getSortIndex());
            info.setState(item.getState());
            list.add(info);
        }
        return list;
    }

    /**
     * Wraps the first task of the course, in list order, in a CourseItemEntity, or returns null
     * when none matches; a task with a null courseId throws during the scan.
     */
    public CourseItemEntity findCourseItem(String courseId){
        DownloadTask info = null;
        for(DownloadTask item:downloads){
            if(item.getCourseId().equals(courseId)){
                info = item;
                break;
            }
        }
        if(info!=null){
            return new CourseItemEntity(info);
        }else{
            return null;
        }
    }

    /**
     * New list of tasks not FINISHED, in list order; the size check only skips the loop when the
     * list is empty.
     */
    public List<DownloadTask> getUnfinishedList(){
        List<DownloadTask> list = new ArrayList<>();
        if(downloads.size()>0){
            for(DownloadTask info:downloads){
                if(info.getState()!=DownloadState.FINISHED){
                    list.add(info);
                }
            }
        }
        return list;
    }

    public List<DownloadTask> getFinishedList(){
        List<DownloadTask> list = new ArrayList<>();
        if(downloads.size()>0){
            for(DownloadTask info:downloads){
                if(info.getState()==DownloadState.FINISHED){
                    list.add(info);
                }
            }
        }
        return list;
    }

    public int getTotalCount(){
        return downloads.size();
    }

    public int getFinishedCount(){
        int count = 0;
        for(DownloadTask info:downloads){
            if(info.getState()==DownloadState.FINISHED){
                count++;
            }
        }
        return count;
    }

    /**
     * Total minus finished: 6 tasks with 4 FINISHED give 2.
     */
    public int getUnfinishedCount(){
        return getTotalCount()-getFinishedCount();
    }


    /**
     * Writes the task's columns to its existing row; downloads is not changed.
     */
    public void updateInfo(DownloadTask info) throws DbException {
        dbManager.update(info);
    }

    /**
     * A null or empty courseId returns null rather than an empty list; otherwise every task of
     * that course comes back in list order.
     */
    public List<DownloadTask> findByCourseId(String courseId){
        List<DownloadTask> list = null;
        if(!TextUtils.isEmpty(courseId)){
            list = new ArrayList<>();
            for(DownloadTask item:downloads){
                if(item.getCourseId().equals(courseId)){
                    list.add(item);
                }
            }
        }
        return list;
    }


    /**
     * Indexes the sorted list, finished tasks included; an out-of-range position throws.
     */
    public DownloadTask getInfoAt(int position) {
        return downloads.get(position);
    }

    /**
     * 普通下载
     *
     * @throws DbException
     */
    public synchronized void startDownload(
            String courseId,
            String courseType,
            String courseName,
            String pictureUrl,
            String grade,
            boolean isVip,
            String lessonId,
            String sortId,
            String lessonTitle,
            String downloadUrl,
            String fileName,
            long fileLength,
            String uno,
            String unoCode,
            long videoId,
            int videoType,
            VideoViewHolder viewHolder) throws DbException {
        // Hands a running download for the same trimmed URL to a new holder, or starts one: an
        // existing row is reused or a new task is created in its own folder, then a
        // VideoDownloadCallback and an m3u8 request are registered under the task kept in
        // downloads.
        VideoDownloadCallback cb;
        DownloadTask info = null;
        // Trimmed before lookup and storage, so URLs that differ only by surrounding spaces share
        // one row.
        downloadUrl = downloadUrl.trim();
        info = dbManager.selector(DownloadTask.class)
                .where("downloadUrl", "=", downloadUrl)
                .findFirst();
        /** 断点下载替换 */
        if (info != null) {
            // Replaces the db row with the object already held in downloads, if any; indexOf
            // depends on equals matching the two.
            int heldIndex = downloads.indexOf(info);
            if (heldIndex >= 0) {
                info = downloads.get(heldIndex);
            }
            cb = cancelables.get(info);
            if (cb != null) {
                if (viewHolder == null) {
                    viewHolder = new DefaultVideoViewHolder(null, info);
                }
                // True means the running callback took the holder and the download carries on;
                // false cancels it, and a new request starts below for the same task.
                if (cb.switchViewHolder(viewHolder)) {
                    return;
                } else {
                    cb.cancel(); // 如果需要创建新的DownloadInfo, 旧的需要取消下载.
                }
            }
        }
        if (info == null) {
            // Only a new task checks storage: without mounted external storage a toast is shown
            // and nothing is saved or started.
            if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                CustomToast.show("SD卡不可用");
                return;
            }
            // 保存文件名为 课程ID + 文件名 + 下载地址(去掉 ".f4v")的扩展名, 存放在以文件名命名的目录中
            String target = new String(downloadUrl).replace(".f4v", "");
            String saveName = courseId + fileName + target.substring(target.lastIndexOf("."), target.length());
            String basePath = FileUtils2.getCourseDir(x.app()) + fileName+"/";
            File base = new File(basePath);
            // The per-task folder must exist before the request writes into it; deleteDownload
            // later removes this whole folder for encrypted tasks.
            if(!base.exists()){
                base.mkdirs();
            }
            String fileSavePath = basePath.concat(saveName);
            info = new DownloadTask();
            info.setFileSavePath(fileSavePath);
            info.setCourseId(courseId);
            info.setCourseType(courseType);
            info.setCourseName(courseName);
            info.setPictureUrl(pictureUrl);
            info.setGrade(grade);
            info.setVip(isVip);
            // The videoId argument is stored as danmakuId and fileName as videoId; deleteDownload
            // and findByVideoId read these fields back.
            info.setDanmakuId(videoId);

            info.setLessonId(lessonId);
            info.setVideoId(fileName);
            info.setSortId(sortId);
            // sortId loses its first and last characters before parsing, so "x12y" passes "12";
            // fewer than two characters makes substring throw.
            int sort = CommonHelper.parseInt(sortId.substring(1, sortId.length() - 1));
            info.setSortIndex(sort);
            info.setLessonTitle(lessonTitle);
            info.setDownloadUrl(downloadUrl);
            // Each new task is marked encrypted and m3u8, carries uno and unoCode as key1 and
            // key2, and starts with zero seconds and segment totals.
            info.setIsEncrypt(1);
            info.setFileLength(fileLength);
            info.setKey1(uno);
            info.setKey2(unoCode);
            info.setM3U8(true);
            info.setTotalSeconds(0);
            info.setTotalTs(0);
            info.setVideoType(videoType);
            // Saved with its generated id before the request starts, so a repeat call with this
            // URL finds the row.
            dbManager.saveBindingId(info);
        }
        if (viewHolder == null) {
            viewHolder = new DefaultVideoViewHolder(null, info);
        } else {
            viewHolder.setInfo(info);
        }
        cb = new VideoDownloadCallback(viewHolder);
        cb.setDownloadManager(this);
        cb.switchViewHolder(viewHolder);
        // Besides the resume and save settings, the request carries the task's downedTs, totalTs
        // and tsPrefix values.
        M3u8RequestParams params = new M3u8RequestParams(info.getDownloadUrl());
        params.setIsM3u8(true);
        params.setAutoResume(true); // 设置是否在下载是自动断点续传
        params.setAutoRename(false); // 设置是否根据头信息自动命名文件
        params.setSaveFilePath(info.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        params.setHeader("User-Agent", "EWT");
        params.setDownedTsCount(info.getDownedTs());
        params.setTotalTsCount(info.getTotalTs());
        params.setTsPrefix(info.getTsPrefix());
        // Starts the GET on executor; cb gets the Cancelable and is registered under info so
        // cancelDownload and deleteDownload can reach it.
        Callback.Cancelable cancelable = x.http().get(params, cb);
        cb.setCancelable(cancelable);
        cancelables.put(info, cb);
        // Removing and re-adding at the found index swaps in this instance without moving it; only
        // a new task is appended and the list re-sorted.
        if (downloads.contains(info)) {   // 是否已经下载过
            int index = downloads.indexOf(info);
            downloads.remove(info);
            downloads.add(index, info);
        } else {            // 第一次下载,
            downloads.add(info);
            sortDownloads();    // 对downloads排序
        }
    }

    /**
     * First task whose videoId equals the argument, or null when none matches or videoId is null
     * or empty.
     */
    public DownloadTask findByVideoId(String videoId){
        DownloadTask info = null;
        if(!TextUtils.isEmpty(videoId)){
            for(DownloadTask item:downloads){
                if(videoId.equals(item.getVideoId())){
                    info = item;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * Cancels only tasks whose state is before FINISHED and that have a callback; the callback
     * stays in cancelables until deleteDownload removes it.
     */
    public void cancelDownload(DownloadTask info) {
        if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
            Callback.Cancelable cancelable = cancelables.get(info);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    /**
     * 对下载信息排序
     */
    public void sortDownloads() {
        // Sorts in place; earlier getInfoAt positions no longer hold afterwards.
        Collections.sort(downloads, comparator);
    }

    public void cancelAllDownloads() {
        for (DownloadTask info : downloads) {
            cancelDownload(info);
        }
    }

    /**
     * Same effect as cancelAllDownloads; the size check only skips the loop on an empty list.
     */
    public void cancelAllIfNotEmpty() {
        if (downloads.size() > 0) {
            for (DownloadTask info : downloads) {
                cancelDownload(info);
            }
        }
    }

    // 重新下载
    public void restartByVideoId(String videoId, VideoViewHolder viewHolder) throws DbException{
        // Re-runs startDownload with the task's stored fields. lessonId fills the fileName slot,
        // fileLength is 0, and uno and unoCode are empty. These only take effect when no row
        // matches the URL and a new task gets built from them.
        DownloadTask info = findByVideoId(videoId);
        if (info != null) {
            startDownload(
                    info.getCourseId(),
                    info.getCourseType(),
                    info.getCourseName(),
                    info.getPictureUrl(),
                    info.getGrade(),
                    info.isVip(),
                    info.getLessonId(),
                    info.getSortId(),
                    info.getLessonTitle(),
                    info.getDownloadUrl(),
                    info.getLessonId(),
                    0,
                    "",
                    "",
                    info.getDanmakuId(),
                    info.getVideoType(),
                    viewHolder);
        }
    }

    // 重新下载
    public void restartByLessonId(String lessonId, VideoViewHolder viewHolder)
            throws DbException {
        // Same as restartByVideoId but finds the task by lessonId; a null lessonId throws once a
        // non-null task is scanned.
        DownloadTask info = findByLessonId(lessonId);
        if (info != null) {
            startDownload(
                    info.getCourseId(),
                    info.getCourseType(),
                    info.getCourseName(),
                    info.getPictureUrl(),
                    info.getGrade(),
                    info.isVip(),
                    info.getLessonId(),
                    info.getSortId(),
                    info.getLessonTitle(),
                    info.getDownloadUrl(),
                    info.getLessonId(),
                    0,
                    "",
                    "",
                    info.getDanmakuId(),
                    info.getVideoType(),
                    viewHolder);
        }
    }

    /**
     * File removal is queued on ThreadPool and may finish after this method returns; the danmaku,
     * row, callback and list updates run on the calling thread.
     */
    public void deleteDownload(final DownloadTask task) throws DbException {
        if (task != null) {
            ThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Encrypted tasks, which include every task created by startDownload, sit in
                    // their own folder, so the whole parent folder is removed; otherwise only the
                    // saved file goes.
                    if (task.getIsEncrypt() == 1) {
                        FileUtils2.deleteRecursively(new File(task.getFileSavePath()).getParentFile().getAbsoluteFile());
                    }else{
                        FileUtils2.deletePath(task.getFileSavePath());
                    }
                }
            });
            // Only a positive danmakuId has danmaku to delete; converted tasks carry 0.
            if(task.getDanmakuId()>0){
                DanmakuManager.getInstance().deleteDanmaku(task.getDanmakuId());
            }
            dbManager.delete(task);
            cancelDownload(task);
            cancelables.remove(task);
            downloads.remove(task);
        }
    }

    /**
     * Deletes tasks with type 1 that are marked isEditchecked; a DbException on one is logged and
     * the rest are still processed.
     */
    public void deleteChecked(List<DownloadTask> infos){
        for(DownloadTask info:infos){
            if (info.type == 1) {
                try {
                    if (info.isEditchecked) {
                        deleteDownload(info);
                    }
                } catch (DbException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
            }
        }
    }

    /**
     * First task with this lessonId in list order, or null; a null lessonId throws once a non-null
     * task is reached.
     */
    public DownloadTask findByLessonId(String lessonId){
        DownloadTask info = null;
        for(DownloadTask item: downloads){
            if (item != null) {
                if (lessonId.equals(item.getLessonId())) {
                    return item;
                }
            }
        }
        return info;
    }
}
