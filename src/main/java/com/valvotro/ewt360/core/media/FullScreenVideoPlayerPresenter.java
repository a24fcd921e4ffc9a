/*
 * Supplies the video player view with play lists and handles marking lessons watched and starting
 * downloads. saveProgress loads a whole course and setCompleted loads a single lesson. When
 * needDecrypt is set, each first builds the list from finished tasks in VideoDownloadManager. If
 * that list is missing or empty, it falls through to a signed request to the play API. A network
 * result, or a local course list from saveProgress, becomes currentPlayList. That field feeds
 * getCurrentUrl, getListType and getListName. download hands those values to the download manager,
 * so a list should be loaded before download is called. Every outcome reaches the screen through
 * mView.
 */
package com.valvotro.ewt360.core.media;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.ewt360.core.common.SubjectDefs;
import com.valvotro.ewt360.core.personalcenter.ActionCallback;
import com.valvotro.ewt360.core.personalcenter.IPersonalCenterManager;
import com.valvotro.ewt360.core.router.Router;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.ex.DbException;

/**
 * Presenter bound to a PlayContract.PlayView; network subscriptions are registered through
 * addSubscribe so the RxPresenter base can manage them.
 */
public class FullScreenVideoPlayerPresenter extends RxPresenter<PlayContract.PlayView> implements PlayContract.PlayPresenter {

    /**
     * Passed to the ApiCallback used when reporting a played lesson.
     */
    private final Context context;
    /**
     * Shared download manager instance; every local lookup (by course id or lesson id) and every
     * download start or restart goes through it.
     */
    VideoDownloadManager downloadManager;

    public FullScreenVideoPlayerPresenter(Context context) {
        this.context = context;
        this.downloadManager=VideoDownloadManager.getInstance();
    }

    /**
     * Loads the play list for a whole course identified by lessonId, preferring downloaded lessons
     * when needDecrypt is true.
     */
    @Override
    public void saveProgress(String lessonId, boolean needDecrypt) {
        if (needDecrypt) {
            // Prefer the downloaded lessons, fall back to the online list
            PlayList playList = buildLocalPlayList(lessonId);

            // A course whose tasks exist but none is FINISHED yields a list of size 0, so it lands
            // here too; the notice is shown and control continues to the online request.
            if (playList == null || playList.getPlayList() == null || playList.getPlayList().size() == 0) {
                mView.showProgress("离线文件已损坏，尝试播放在线资源", 3000);
            } else {
                // Storing the local list lets a later download reuse its course id and name; the
                // local list never sets a list type, so the download tag will be "".
                currentPlayList = playList;
                mView.showPlayList(playList.playList);
                return;
            }
        }

        // The signature is computed from lessonId alone and sent with it.
        final String signature = SignUtils.signParams(lessonId);

        addSubscribe(ApiClient.getInstance().getPlayApi().getCoursePlayList(lessonId, signature)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PlayList>unwrapResponse())
                .subscribeWith(new ErrorObserver<PlayList>() {
                    @Override
                    public void onApiError(int code, String message) {
                        // API-level failures for the course list are reported as code 10001,
                        // keeping them apart from the 10003 used by the single-lesson request.
                        mView.showError(10001, "没有获取到播放数据");
                    }

                    @Override
                    public void onNext(PlayList data) {
                        // A response with no lesson array is treated as no data (10002) and leaves
                        // currentPlayList unchanged.
                        if (data == null || data.playList == null) {
                            mView.showError(10002, "没有获取到播放数据");
                        } else {
                            currentPlayList = data;
                            mView.showPlayList(data.playList);
                        }
                    }
                }));
    }

    /**
     * Same flow as saveProgress but for one lesson, using the single-lesson local builder and the
     * lesson play-list endpoint.
     */
    @Override
    public void setCompleted(String lessonId, boolean needDecrypt) {
        if (needDecrypt) {
            PlayList playList = buildSingleLocalPlayList(lessonId);

            if (playList == null || playList.getPlayList() == null || playList.getPlayList().size() == 0) {
                mView.showProgress("离线文件已损坏，尝试播放在线资源", 3000);
            } else {
                // Unlike saveProgress, this local path does not replace currentPlayList, so the
                // list getters keep returning the previously loaded list.
                mView.showPlayList(playList.playList);
                return;
            }
        }

        final String signature = SignUtils.signParams(lessonId);

        addSubscribe(ApiClient.getInstance().getPlayApi().getLessonPlayList(lessonId, signature)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PlayList>unwrapResponse())
                .subscribeWith(new ErrorObserver<PlayList>() {
                    @Override
                    public void onApiError(int code, String message) {
                        // Code 10003 marks API errors from the single-lesson request.
                        mView.showError(10003, "没有获取到播放数据");
                    }

                    @Override
                    public void onNext(PlayList data) {
                        if (data == null || data.playList == null) {
                            mView.showError(10002, "没有获取到播放数据");
                        } else {
                            // Only a network result here replaces currentPlayList.
                            currentPlayList = data;
                            mView.showPlayList(data.playList);
                        }
                    }
                }));
    }

    /**
     * Reports the lesson as watched; the item must have a non-empty videoId or nothing is sent.
     */
    @Override
    public void play(final PlayItem item) {
        if (item == null || TextUtils.isEmpty(item.getVideoId())) return;
        MstApplication.getInstance().getVideoAction().updateByName(item.getId(),new ApiCallback(context,"data"){
            @Override
            public void onResult(boolean success, int code, String msg, String... body) {
                if(success) {
                    // Subscribers listening on this tag receive the lesson id only after the
                    // server call reports success.
                    EventBus.getDefault().post(item.getId(),"EVENT_BUS_TAG_LESSON_WATCHED");
                }
            }
        });
    }

    /**
     * Null until a list is loaded; the three getters below return "" while it is null.
     */
    PlayList currentPlayList;
    /**
     * Returns the current list's id (the course id from the server or local tasks), not a media
     * URL.
     */
    @Override

    public String getCurrentUrl() {
        return currentPlayList == null ? "" : currentPlayList.getListId();
    }

    public String getListType() {
        return currentPlayList == null ? "" : currentPlayList.getListType();
    }

    public String getListName() {
        return currentPlayList == null ? "" : currentPlayList.getListName();
    }

    /**
     * Rebuilds a course list from local download tasks. It returns null for an empty id or when no
     * tasks exist. Otherwise the list name comes from the first task, whatever its state, and only
     * FINISHED tasks are added. For example, 3 tasks with 1 finished give a one-item list.
     */
    private PlayList buildLocalPlayList(String courseId) {
        PlayList playList = null;

        if (!TextUtils.isEmpty(courseId)) {
            List<DownloadTask> localList = downloadManager.findByCourseId(courseId);
            if (localList != null && localList.size() != 0) {
                playList = new PlayList();
                playList.setListId(courseId);
                playList.setListName(localList.get(0).getCourseName());
                ArrayList<PlayItem> lessons = new ArrayList<>();
                for (DownloadTask downloadTask : localList) {
                    if (downloadTask.getState() == DownloadState.FINISHED) {
                        lessons.add(toPlayItem(downloadTask));
                    }
                }

                playList.setPlayList(lessons);
            }
        }
        return playList;
    }


    /**
     * Returns a one-item list for a lesson whose task is FINISHED, or null when the id is empty,
     * no task exists or the task is in any other state.
     */
    private PlayList buildSingleLocalPlayList(String lessonId) {
        PlayList playList = null;

        if (!TextUtils.isEmpty(lessonId)) {
            DownloadTask downloadTask = downloadManager.findByLessonId(lessonId);
            if (downloadTask != null && downloadTask.getState() == DownloadState.FINISHED) {
                playList = new PlayList();
                playList.setListId(downloadTask.getCourseId());
                playList.setListName(downloadTask.getCourseName());
                PlayItem playItem = toPlayItem(downloadTask);
                ArrayList<PlayItem> lessons = new ArrayList<>();
                lessons.add(playItem);
                playList.setPlayList(lessons);
            }
        }
        return playList;
    }


    /**
     * Converts a download task into a play item. url points at the saved file, not at a server
     * address, and the two decode keys are carried over.
     */
    private PlayItem toPlayItem(DownloadTask downloadTask) {
        PlayItem playItem = new PlayItem();
        playItem.setTitle(downloadTask.getLessonTitle());
        playItem.setPrefix(downloadTask.getSortId());
        playItem.setId(downloadTask.getLessonId());
        playItem.setVideoId(downloadTask.getVideoId());

        // Both branches set play core "2", so the encrypt flag does not change the result.
        switch (downloadTask.getIsEncrypt()){
            case 1:
                playItem.setPlayCore( "2" );
                break;
            default:
                playItem.setPlayCore("2");
                break;
        }
        playItem.setHeadUrl("");
        playItem.setUrl(downloadTask.getFileSavePath());
        playItem.setDownloadUrl(downloadTask.getDownloadUrl());
        playItem.setSize(downloadTask.getFileLength());

        // The keys are stored under "key1" and "key2", the same names download reads back before
        // starting a task.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key1", downloadTask.getKey1());
        map.put("key2", downloadTask.getKey2());
        playItem.setDecodeKeys(map);

        return playItem;
    }

    private String[] demoUrls = {
            "http://devimages.apple.com.edgekey.net/streaming/examples/bipbop_4x3/bipbop_4x3_variant.m3u8",
            "http://devimages.apple.com.edgekey.net/streaming/examples/bipbop_4x3/gear1/prog_index.m3u8",
            "http://devimages.apple.com.edgekey.net/streaming/examples/bipbop_4x3/gear2/prog_index.m3u8",
            "http://devimages.apple.com.edgekey.net/streaming/examples/bipbop_16x9/gear0/prog_index.m3u8",
            "http://devimages.apple.com.edgekey.net/streaming/examples/bipbop_16x9/bipbop_16x9_variant.m3u8",
    };

    /**
     * Builds an item for direct URL playback with play core "3"; it has no id, so download and
     * isCompleted lookups would find no task for it.
     */
    public PlayItem createPlayItem(String url, String title) {
        PlayItem playItem = new PlayItem();
        playItem.setTitle(title);
        playItem.setPlayCore("3");
        playItem.setUrl(url);
        return playItem;
    }

    /**
     * True only when a task exists for the item's id and is FINISHED; a null item gives false.
     */
    @Override
    public boolean isCompleted(PlayItem playItem) {
        if (playItem == null) return false;
        DownloadTask downloadTask = downloadManager.findByLessonId(playItem.getId());
        if(downloadTask != null && downloadTask.getState() == DownloadState.FINISHED)
            return true;
        return false;
    }

    /**
     * Returns the task's save path for a task in any state, so an unfinished download also yields
     * a path; "" when there is no item or no task.
     */
    @Override
    public String getPlayUrl(PlayItem playItem) {
        if (playItem == null) return "";
        DownloadTask downloadTask = downloadManager.findByLessonId(playItem.getId());
        if(downloadTask != null)
            return downloadTask.getFileSavePath();
        return "";
    }

    /**
     * Handles three cases: no task yet (charge credits, then create one), a finished task (tell
     * the user), or any other state (restart if it errored or stopped). playItem must not be null,
     * since its id is read first.
     */
    @Override
    public void download(final PlayItem playItem) {
        DownloadTask downloadTask = downloadManager.findByLessonId(playItem.getId());
        // Creating a task is done only inside the credit callback, so a failed deduction creates
        // nothing; the 20 passed here matches the "-20" shown on success.
        if(downloadTask == null){
            // A new download costs credits first
            ((IPersonalCenterManager) Router.getInstance().build("/personalcneter/defaultProvider").navigation())
                    .subCredit(6, 20, "subnumber",new ActionCallback(){
                        @Override
                        public void onSuccess() {
                            // Missing keys or a missing key map fall back to "" for each key.
                            String key1 = "";
                            String key2 = "";
                            if (playItem.getDecodeKeys() != null) {
                                if (playItem.getDecodeKeys().containsKey("key1")) {
                                    key1 = playItem.getDecodeKeys().get("key1");
                                }

                                if (playItem.getDecodeKeys().containsKey("key2")) {
                                    key2 = playItem.getDecodeKeys().get("key2");
                                }
                            }


                            try {
                                String tag = "";
                                // A null, non-numeric or unknown list type leaves the tag "".
                                SubjectDefs.Subject2 listType = null;
                                // getListType() returns "" when no list is loaded, so parseInt
                                // throws here and is logged, leaving the tag "".
                                try {
                                    listType = SubjectDefs.Subject2.fromCode(Integer.parseInt(getListType()));
                                } catch (NumberFormatException e) {
                                    Logger.e(e);
                                }
                                if (listType != null) tag = listType.getLabel();
                                // The course id, tag and course name come from currentPlayList
                                // through the getters, so they are "" or null when no list was
                                // loaded.
                                downloadManager.startDownload(getCurrentUrl(),
                                        tag,
                                        getListName(),"","",
                                        true,
                                        playItem.getId(),
                                        playItem.getPrefix(),
                                        playItem.getTitle(),
                                        playItem.getDownloadUrl(),
                                        playItem.getVideoId(),
                                        playItem.getSize(),
                                        key1,
                                        key2,
                                        0L,
                                        0,
                                        null);
                                mView.showProgress("已加入下载列表，正在下载 , 学分 -20 ", 3000);
                            } catch (DbException e) {
                                Logger.e(e);
                                mView.showProgress("下载任务创建失败，请稍后再试", 3000);
                            }catch (NumberFormatException e){
                                Logger.e(e);
                                mView.showProgress("下载任务创建失败，请稍后再试", 3000);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg){
                            mView.showProgress("学分扣除失败，请稍后再试", 3000);

                        }
                    });
        }else if(downloadTask.getState() == DownloadState.FINISHED){
            mView.showEmpty();
            mView.showProgress("该视频已下载完成", 3000);
        }else{
            // The notice is shown for every other state. Only ERROR and STOPPED tasks are
            // restarted; a running one is left alone.
            mView.showProgress("已加入下载列表，正在下载", 3000);
            if (downloadTask.getState() == DownloadState.ERROR || downloadTask.getState() == DownloadState.STOPPED) {
                try {
                    // A failed restart is only logged; the user has already been told the download
                    // is in progress.
                    downloadManager.restartByLessonId(downloadTask.getLessonId(),null);
                } catch (DbException e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * Shows a one-item list that plays videoId directly as a URL. It does not touch
     * currentPlayList.
     */
    @Override
    public void updateRecord(final String videoId, final String title) {
        PlayItem playItem = createPlayItem(videoId, title);
        ArrayList<PlayItem> playItems = new ArrayList<>();
        playItems.add(playItem);
        mView.showPlayList(playItems);
    }

    /**
     * Requests a share URL for the item's id. Both callbacks are empty, so the view gets nothing
     * back from this call.
     */
    @Override
    public void share(PlayItem item) {
        if (item == null) return;

        addSubscribe(ApiClient
                .getInstance()
                .getPlayApi()
                .getShareUrl(item.getId())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponseToString())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onApiError(int code, String message) {

                    }

                    @Override
                    public void onNext(String url) {

                    }
                }));
    }
}
