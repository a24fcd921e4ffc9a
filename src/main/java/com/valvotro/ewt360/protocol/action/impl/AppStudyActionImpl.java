/*
 * Exposes study operations by delegating each call to an AppStudyApiImpl created from the
 * constructor's Context. Each method forwards its arguments unchanged and returns the xUtils
 * Cancelable, so the caller can cancel a pending request while results arrive through its
 * ActionCallback.
 */
package com.valvotro.ewt360.protocol.action.impl;

import android.content.Context;

import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.AppStudyApi;
import com.valvotro.ewt360.protocol.api.impl.AppStudyApiImpl;

import org.xutils.common.Callback;

/**
 * 学习操作实现
 */
public class AppStudyActionImpl {
    private Context context;
    private AppStudyApi appStudyApi;

    public AppStudyActionImpl(Context context) {
        this.context = context;
        this.appStudyApi = new AppStudyApiImpl(context);
    }

    public Callback.Cancelable getStudyList(ActionCallback callback) {
        return appStudyApi.getStudyList(callback);
    }

    public Callback.Cancelable getStudyDetail(String content, ActionCallback callback) {
        return appStudyApi.getStudyDetail(content,callback);
    }

    public Callback.Cancelable submitStudy(String path, String data, ActionCallback callback){
        return appStudyApi.submitStudy(path,data,callback);
    }

    /**
     * createTime and studyRecordJson follow path in this order and are forwarded by position, so
     * swapping the two Strings compiles without complaint.
     */
    public Callback.Cancelable updateStudy(String path, String createTime, String studyRecordJson, ActionCallback callback){
        return appStudyApi.updateStudy(path,createTime, studyRecordJson,callback);
    }

    /**
     * The four Strings after path are passed as course, random and choose in exactly this order,
     * and no check here guards against a reordered call.
     */
    public Callback.Cancelable recordStudy(String path, String course, String random, String choose, ActionCallback callback){
        return appStudyApi.recordStudy(path,course, random,choose,callback);
    }
}
