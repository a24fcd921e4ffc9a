/*
 * Keeps the app-wide list of course downloads as FMDownloadInfo rows in an xUtils database and
 * fetches each one through xUtils HTTP. On first use the singleton converts entries from
 * FMDownloadInfoCache on an io thread and saves them. Then, on the main thread, it reloads the
 * rows of one course, marks unfinished ones STOPPED and sorts them into downloads. startDownload
 * reuses the row with the same URL or creates one, starts a request on a shared executor, and
 * records its DownloadCallback in cancelables under the same object that downloads holds. Until
 * the reload finishes, downloads holds only what startDownload has added since.
 */
package com.valvotro.commom.download;

import com.valvotro.commom.dbmanager.DownloadDbHelper;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class DownloadManager {

    /**
     * Shared by every request from startDownload; xUtils' PriorityExecutor with a pool size of 2
     * and FIFO order, so at most two downloads run at once and later ones wait their turn.
     */
    private final Executor executor = new PriorityExecutor(2, true);
    /**
     * In-memory download list, kept in comparator order; getInfoAt indexes it, so positions shift
     * whenever sortDownloads runs or an entry is removed.
     */
    private final List<FMDownloadInfo> downloads = new ArrayList<>();
    /**
     * Running callback per download. HashMap lookups rely on FMDownloadInfo's equals and hashCode,
     * which is why startDownload swaps a freshly read db row for the equal object held in
     * downloads before using it as a key.
     */
    private final ConcurrentHashMap<FMDownloadInfo, DownloadCallback>
            cancelables = new ConcurrentHashMap<FMDownloadInfo, DownloadCallback>(5);

    static {
        // Runs on class load, before any manager touches the database, so DownloadState columns of
        // stored rows can be read and written.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    /**
     * Orders by tagid parsed to int, then by sortIndex, both ascending. If tagids parse to 0 and
     * 2, 0 - 2 < 0 puts the first one ahead; with equal tagids, sortIndex 5 against 3 gives 2, so
     * the sortIndex 3 entry comes first.
     */
    private Comparator<FMDownloadInfo> comparator = new Comparator<FMDownloadInfo>() {
        @Override
        public int compare(FMDownloadInfo o1, FMDownloadInfo o2) {
            int tagid1 = CommonHelper.parseInt(o1.getTagid());
            int tagid2 = CommonHelper.parseInt(o2.getTagid());
            if (tagid1 == tagid2) {
                return o1.getSortIndex() - o2.getSortIndex();
            } else {
                return tagid1 - tagid2;
            }
        }
    };

    /**
     * Database handle shared by the constructor's reload and every read, write and delete below.
     */
    private final DbManager dbManager = DownloadDbHelper.getDownloadDb();


    /**
     * volatile so the double-checked lock in getInstance cannot hand out a reference to a
     * half-built manager.
     */
    private static volatile DownloadManager instance;

    private DownloadManager() {
        // Read on the calling thread; saveBindings later writes this same list back to the cache.
        final List<DownloadInfo> infos = FMDownloadInfoCache.getInstance().getAll();
        // subscribeOn runs the conversion on an io thread; observeOn delivers onNext and
        // onComplete on the main thread, so downloads is filled after the constructor and
        // getInstance have returned.
        Flowable.just(infos)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<DownloadInfo>, Publisher<List<FMDownloadInfo>>>() {
                    @Override
                    public Publisher<List<FMDownloadInfo>> apply(List<DownloadInfo> list) {
                        // Wraps the whole converted list as one item, so onNext runs once.
                        return Flowable.just(convertToFMInfos(list));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        saveBindings((List<FMDownloadInfo>) o);
                    }

                    // Errors are dropped and onComplete then does not run, so stored rows never
                    // reach downloads.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        try {
                            // Only rows whose courseId is "20150001" are loaded; the loop checks
                            // the same value again before adding each one.
                            List<FMDownloadInfo> newInfos = dbManager.selector(FMDownloadInfo.class).where(WhereBuilder.b("courseId", "=", "20150001")).findAll();
                            if(newInfos!=null){
                                for(FMDownloadInfo info:newInfos){
                                    if(info.getCourseId().equals("20150001")){
                                        // cancelables is empty for a new manager, so nothing is
                                        // running for these entries and any state before FINISHED
                                        // is shown as STOPPED; this change is made in memory only
                                        // and is not written back here.
                                        if (info.getState().getValue() < DownloadState.FINISHED.getValue()) {
                                            info.setState(DownloadState.STOPPED);
                                        }
                                        downloads.add(info);
                                    }
                                }
                                // One sort after all rows are added keeps getInfoAt positions in
                                // comparator order.
                                sortDownloads();
                            }
                        }catch (DbException ex){
                            com.orhanobut.logger.Logger.e(ex);
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand; a Reactive Streams subscriber receives no items until
                        // it requests them.
                        s.request(Long.MAX_VALUE);
                    }

                    public void saveBindings(List<FMDownloadInfo> list) {
                        try {
                            // saveBindingId inserts the rows and writes generated ids back into
                            // each FMDownloadInfo; on failure the error is logged and the cache
                            // write below is skipped.
                            dbManager.saveBindingId(list);
                            FMDownloadInfoCache.getInstance().saveAll(infos);
                        } catch (DbException e) {
                            com.orhanobut.logger.Logger.e(e);
                        }
                    }
                });
    }

    /**
     * Copies each DownloadInfo field by field into a new FMDownloadInfo and sets tagid to "0", so
     * all converted entries fall into one tagid group in comparator; an empty input gives an empty
     * list.
     */
    public List<FMDownloadInfo> convertToFMInfos(List<DownloadInfo> infos){
        List<FMDownloadInfo> list = new ArrayList<>();
        for(DownloadInfo item:infos){
            FMDownloadInfo info = new FMDownloadInfo();
            info.setLessonId(item.getLessonId());
            info.setCourseName(item.getCourseName());
            info.setCourseId(item.getCourseId());
            info.setCourseType(item.getCourseType());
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
            info.setTagid("0");
            list.add(info);
        }
        return list;
    }

    /**
     * Lazily builds the single manager under a class lock; the second null check stops two threads
     * that both saw null from each constructing one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the static reference only; running requests are not cancelled, and the next
     * getInstance builds a fresh manager that reloads from the database.
     */
    public static void release() {
        instance = null;
    }

    /**
     * Returns a new list of every entry whose state is not FINISHED, in downloads order; callers
     * may change it without affecting downloads.
     */
    public List<FMDownloadInfo> getUnfinishedList(){
        List<FMDownloadInfo> list = new ArrayList<>();
        for(FMDownloadInfo info:downloads){
            if(info.getState()!=DownloadState.FINISHED){
                list.add(info);
            }
        }
        return list;
    }

    public List<FMDownloadInfo> getFinishedList(){
        List<FMDownloadInfo> list = new ArrayList<>();
        for(FMDownloadInfo info:downloads){
            if(info.getState()==DownloadState.FINISHED){
                list.add(info);
            }
        }
        return list;
    }

    public int getTotalCount(){
        return downloads.size();
    }

    public int getFinishedCount(){
        int count = 0;
        for(FMDownloadInfo info:downloads){
            if(info.getState()==DownloadState.FINISHED){
                count++;
            }
        }
        return count;
    }

    /**
     * Derived from the two counts: 5 entries with 2 FINISHED give 3.
     */
    public int getUnfinishedCount(){
        return getTotalCount()-getFinishedCount();
    }


    /**
     * Writes the entry's columns to its existing row; the in-memory list is not touched.
     */
    public void updateInfo(FMDownloadInfo info) throws DbException {
        dbManager.update(info);
    }

    /**
     * Position counts all entries in the sorted list, finished ones included; an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public FMDownloadInfo getInfoAt(int position) {
        return downloads.get(position);
    }

    /**
     * 普通下载
     *
     * @throws DbException
     */
    public synchronized void startDownload(
            String courseId,
            String tagid,
            String courseType,
            String courseName,
            String pictureUrl,
            String grade,
            boolean isVip,
            String fileName,
            String sortId,
            String lessonTitle,
            String downloadUrl,
            String lessonId,
            DownloadViewHolder viewHolder) throws DbException {
        // Either hands a running download for the same trimmed URL to a new view holder, or starts
        // one: the row is looked up by downloadUrl or created, then a new DownloadCallback and
        // request are registered under the object kept in downloads.
        DownloadCallback cb;
        FMDownloadInfo info = null;
        // Trimmed before the lookup and stored trimmed, so URLs that differ only by surrounding
        // spaces share one row.
        downloadUrl = downloadUrl.trim();
        info = dbManager.selector(FMDownloadInfo.class)
                .where("downloadUrl", "=", downloadUrl)
                .findFirst();
        if (info != null) {
            // The query returns a new object; swapping in the equal entry from downloads keeps the
            // list, the callback map and the view holder on one instance.
            int found = downloads.indexOf(info);
            if (found >= 0) {
                info = downloads.get(found);
            }
            cb = cancelables.get(info);
            if (cb != null) {
                if (viewHolder == null) {
                    viewHolder = new DefaultDownloadViewHolder(null, info);
                }
                // True means the running callback took the holder and the download carries on, so
                // nothing else is done; false cancels it and a new request starts below for the
                // same info.
                if (cb.switchViewHolder(viewHolder)) {
                    return;
                } else {
                    cb.cancel(); // 如果需要创建新的DownloadInfo, 旧的需要取消下载.
                }
            }
        }
        if (info == null) {
            // 保存文件名为 课程ID + 文件名 + 下载地址(去掉 ".f4v")的扩展名
            String target = new String(downloadUrl).replace(".f4v", "");
            fileName = courseId + fileName + target.substring(target.lastIndexOf("."), target.length());
            String fileSavePath = FileUtils2.getCourseDir(x.app()).concat(fileName);
            info = new FMDownloadInfo();
            info.setFileSavePath(fileSavePath);
            info.setCourseId(courseId);
            info.setCourseType(courseType);
            info.setCourseName(courseName);
            info.setPictureUrl(pictureUrl);
            info.setGrade(grade);
            info.setVip(isVip);
            info.setLessonId(lessonId);
            info.setSortId(sortId);
            // sortId loses its first and last characters before parsing, so "x12y" passes "12" to
            // parseInt; a sortId shorter than two characters makes substring throw.
            int sort = CommonHelper.parseInt(sortId.substring(1, sortId.length() - 1));
            info.setSortIndex(sort);
            info.setLessonTitle(lessonTitle);
            info.setDownloadUrl(downloadUrl);
            // Flag 1 makes findByLessonIds match this entry on newLessonId.
            info.setFlag(1);
            info.setTagid(tagid);
            // Inserted and given its id before the request starts, so a later call with the same
            // URL finds this row.
            dbManager.saveBindingId(info);
        }
        if (viewHolder == null) {
            viewHolder = new DefaultDownloadViewHolder(null, info);
        } else {
            viewHolder.setInfo(info);
        }
        cb = new DownloadCallback(viewHolder);
        cb.setDownloadManager(this);
        cb.switchViewHolder(viewHolder);
        RequestParams params = new RequestParams(info.getDownloadUrl());
        params.setAutoResume(true); // 设置是否在下载是自动断点续传
        params.setAutoRename(false); // 设置是否根据头信息自动命名文件
        params.setSaveFilePath(info.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        params.setHeader("User-Agent", "EWT");
        // Starts the GET on executor with cb receiving its events; cb gets the Cancelable and is
        // then registered under info so cancelDownload and deleteDownload can reach it.
        Callback.Cancelable cancelable = x.http().get(params, cb);
        cb.setCancelable(cancelable);
        cancelables.put(info, cb);
        // Removing and re-adding at the found index swaps in this instance without moving it, so
        // no re-sort is needed; only a new entry is appended and sorted.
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
     * Entries with flag 0 match on oldLessonId and entries with flag 1 on newLessonId; other flags
     * are skipped, the first match in list order wins, and null comes back when none matches.
     */
    public FMDownloadInfo findByLessonIds(String oldLessonId,String newLessonId){
        FMDownloadInfo info = null;
        for(FMDownloadInfo item:downloads){
            if(item.getFlag()==0){
                if(item!=null&&oldLessonId!=null&&oldLessonId.equals(item.getLessonId())){
                    return item;
                }
            }else if(item.getFlag()==1){
                if(item!=null&&newLessonId!=null&&newLessonId.equals(item.getLessonId())){
                    return item;
                }
            }
        }
        return info;
    }


    /**
     * Cancels only entries whose state is before FINISHED and that have a callback; the callback
     * stays in cancelables until deleteDownload removes it.
     */
    public void cancelDownload(FMDownloadInfo info) {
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
        // Sorts in place; positions obtained earlier for getInfoAt no longer hold afterwards.
        Collections.sort(downloads, comparator);
    }

    /**
     * Cancels each unfinished entry that has a callback, in list order.
     */
    public void cancelAllDownloads() {
        for (FMDownloadInfo info : downloads) {
            cancelDownload(info);
        }
    }

    /**
     * Same effect as cancelAllDownloads; the size check only skips the loop on an empty list.
     */
    public void cancelAllIfNotEmpty() {
        if (downloads.size() > 0) {
            for (FMDownloadInfo info : downloads) {
                cancelDownload(info);
            }
        }
    }

    // 重新下载
    public void restartDownload(String lessonId, DefaultDownloadViewHolder viewHolder)
            throws DbException {
        // Re-runs startDownload with the stored entry's fields; the lessonId fills the fileName
        // slot, which startDownload only uses when no row matches the URL.
        FMDownloadInfo info = findByLessonId(lessonId);
        if (info != null) {
            startDownload(info.getCourseId(), info.getTagid(), info.getCourseType(), info.getCourseName(),
                    info.getPictureUrl(), info.getGrade(),
                    info.isVip(), info.getLessonId(), info.getSortId(),
                    info.getLessonTitle(), info.getDownloadUrl(), info.getLessonId(), viewHolder);
        }
    }

    /**
     * Deletes the row, cancels the request and drops its callback before removing files. A
     * FINISHED entry deletes the saved file; any other state deletes the save path with ".tmp"
     * appended. Null is ignored.
     */
    public void deleteDownload(FMDownloadInfo info) throws DbException {
        if (info != null) {
            dbManager.delete(info);
            cancelDownload(info);
            cancelables.remove(info);
            if(info.getState().equals(DownloadState.FINISHED)){
                FileUtils2.deletePath(info.getFileSavePath());
            }else{
                FileUtils2.deletePath(info.getFileSavePath()+".tmp");
            }
            downloads.remove(info);
        }
    }

    /**
     * Deletes only entries with type 1 that are marked isEditchecked; a DbException on one entry
     * is logged and the loop goes on.
     */
    public void deleteChecked(List<FMDownloadInfo> infos){
        for(FMDownloadInfo info:infos){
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
     * Linear scan returning the first entry with this lessonId, or null; a null lessonId throws
     * once a non-null entry is reached.
     */
    public FMDownloadInfo findByLessonId(String lessonId) {
        FMDownloadInfo info = null;
        for(FMDownloadInfo item: downloads){
            if (item != null) {
                if (lessonId.equals(item.getLessonId())) {
                    return item;
                }
            }
        }
        return info;
    }

    /**
     * With no match, null reaches deleteDownload, which then does nothing.
     */
    public void deleteByLessonId(String lessonId) throws DbException {
        deleteDownload(findByLessonId(lessonId));
    }
}
