/*
 * Provides the video operations over a VideoApiImpl built from the constructor's Context. Every
 * method forwards its arguments unchanged to the VideoApi method of the same name and returns that
 * call's Callback.Cancelable, and results come back through the given ActionCallback. One method,
 * getVideoByTitle, fulfils the ActionApiService contract, so code holding only that interface
 * still reaches the same API object. The only state shared between calls is the API object created
 * at construction.
 */
package com.valvotro.ewt360.protocol.action.impl;

import android.content.Context;

import com.valvotro.ewt360.protocol.action.ActionApiService;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.VideoApi;
import com.valvotro.ewt360.protocol.api.impl.VideoApiImpl;

import org.xutils.common.Callback;

/**
 * 视频操作实现
 */
public class VideoActionImpl implements ActionApiService {
    private Context context;
    /**
     * Created once in the constructor and used by every method. The first three methods reach it
     * through this and the rest reach it directly, but it is the same object.
     */
    private VideoApi videoApi;

    public VideoActionImpl(Context context) {
        this.context = context;
        this.videoApi = new VideoApiImpl(context);
    }

    /**
     * The int argument reaches getVideoById as given, and this layer does no range check.
     */
    public Callback.Cancelable getVideoById(int value, ActionCallback callback) {
        return this.videoApi.getVideoById(value, callback);
    }

    /**
     * type is an int and typeValue and title are Strings, forwarded in this order.
     */
    public Callback.Cancelable queryVideoByType(int type, String typeValue, String title, ActionCallback callback) {
        return this.videoApi.queryVideoByType(type, typeValue, title, callback);
    }

    public Callback.Cancelable getVideoList(ActionCallback callback) {
        return this.videoApi.getVideoList(callback);
    }

    /**
     * pageSize comes before pageIndex here, while searchVideo takes pageIndex first. Passing both
     * by position in the wrong order compiles and requests the wrong page.
     */
    public Callback.Cancelable queryVideoPage(String path, int pageSize, int pageIndex, int pageCode, ActionCallback callback) {
        return videoApi.queryVideoPage(path, pageSize, pageIndex, pageCode, callback);
    }

    /**
     * start and end are forwarded as given, with no check here that start is not greater than end.
     */
    public Callback.Cancelable queryVideoByRange(String path, int start, int end, ActionCallback callback) {
        return videoApi.queryVideoByRange(path, start, end, callback);
    }

    public Callback.Cancelable getVideoDetail(String id, ActionCallback callback) {
        return videoApi.getVideoDetail(id, callback);
    }

    /**
     * Part of ActionApiService. alias precedes title, and both are Strings, so swapping them is
     * not caught.
     */
    @Override
    public Callback.Cancelable getVideoByTitle(String alias, String title, ActionCallback callback) {
        return videoApi.getVideoByTitle(alias, title, callback);
    }

    /**
     * The order is path, key, keyword, pageIndex, pageSize: index before size, the opposite of
     * queryVideoPage.
     */
    public Callback.Cancelable searchVideo(String path, String key, String keyword, int pageIndex, int pageSize, ActionCallback callback) {
        return videoApi.searchVideo(path, key, keyword, pageIndex, pageSize, callback);
    }

    /**
     * Four Strings are forwarded by position as uName, path, content and record.
     */
    public Callback.Cancelable saveVideoRecord(String uName, String path, String content, String record, ActionCallback callback) {
        return videoApi.saveVideoRecord(uName, path, content, record, callback);
    }

    /**
     * currentPosition, duration and percent are all ints passed by position, so their order at the
     * call site decides what the API records.
     */
    public Callback.Cancelable updateVideoProgress(String uCode, int currentPosition, int duration, int percent, ActionCallback callback) {
        return videoApi.updateVideoProgress(uCode, currentPosition, duration, percent, callback);
    }

    public Callback.Cancelable deleteVideo(String path, ActionCallback callback) {
        return videoApi.deleteVideo(path, callback);
    }

    public Callback.Cancelable getVideoByAlias(String path, String alias, ActionCallback callback) {
        return videoApi.getVideoByAlias(path, alias, callback);
    }

    /**
     * This and the following single-alias methods differ only in which VideoApi operation they
     * call, and each forwards alias untouched.
     */
    public Callback.Cancelable favoriteVideo(String alias, ActionCallback callback) {
        return videoApi.favoriteVideo(alias, callback);
    }

    public Callback.Cancelable likeVideo(String alias, ActionCallback callback) {
        return videoApi.likeVideo(alias, callback);
    }

    public Callback.Cancelable shareVideo(String name, ActionCallback callback) {
        return videoApi.shareVideo(name, callback);
    }

    public Callback.Cancelable commentVideo(String alias, ActionCallback callback) {
        return videoApi.commentVideo(alias, callback);
    }

    public Callback.Cancelable reportVideo(String alias, ActionCallback callback) {
        return videoApi.reportVideo(alias, callback);
    }

    public Callback.Cancelable downloadVideo(String alias, ActionCallback callback) {
        return videoApi.downloadVideo(alias, callback);
    }

    public Callback.Cancelable playVideo(String alias, ActionCallback callback) {
        return videoApi.playVideo(alias, callback);
    }

    public Callback.Cancelable getVideoHistory(String name, ActionCallback callback) {
        return videoApi.getVideoHistory(name, callback);
    }
}
