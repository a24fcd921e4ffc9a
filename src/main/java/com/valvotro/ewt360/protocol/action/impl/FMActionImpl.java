/*
 * Provides the FM operations over an FMApiImpl, with a lazily created shared instance available
 * through getInstance. Unlike the other action classes here, every method except fetchActionList
 * takes an xUtils Callback.CacheCallback, and each forwards its arguments unchanged to the FMApi
 * method of the same name. Several methods take many Strings whose order differs between sibling
 * methods, so call sites must follow each signature exactly.
 */
package com.valvotro.ewt360.protocol.action.impl;

import android.content.Context;

import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.FMApi;
import com.valvotro.ewt360.protocol.api.impl.FMApiImpl;

import org.xutils.common.Callback;

/**
 * FM操作实现
 */
public class FMActionImpl {

    /**
     * Holds the object returned by getInstance. It is filled on the first call and then reused for
     * the life of the class.
     */
    private static FMActionImpl instance;
    private Context context;
    private FMApi fmApi;

    /**
     * Public, so callers can still create separate instances, each with its own FMApiImpl,
     * alongside the shared one from getInstance.
     */
    public FMActionImpl(Context context) {
        this.context = context;
        this.fmApi = new FMApiImpl(context);
    }

    /**
     * The first call creates the instance from its Context; later calls return that same object
     * and ignore the Context they pass.
     */
    public static FMActionImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FMActionImpl(context);
        }
        return instance;
    }

    public Callback.Cancelable fetchActionList(ActionCallback callback) {
        return fmApi.fetchActionList(callback);
    }

    /**
     * The argument order is name, type, path, account, pwd, value. queryRecord below takes path
     * before type, so the two calls are not interchangeable by position.
     */
    public Callback.Cancelable queryFullRecord(String name,
                                           String type, String path,
                                           String account, String pwd,
                                           String value,
                                           Callback.CacheCallback callback) {
        return fmApi.queryFullRecord(name,type,path,account,pwd,value,callback);
    }

    /**
     * path comes before type here, the reverse of queryFullRecord.
     */
    public Callback.Cancelable queryRecord(String name, String path, String type, String pwd
            , Callback.CacheCallback callback) {
        return fmApi.queryRecord(name,path,type,pwd,callback);
    }

    public Callback.Cancelable queryPage(String name, String pwd, String keyword, Callback.CacheCallback callback) {
        return fmApi.queryPage(name,pwd, keyword,callback);
    }

    public Callback.Cancelable queryById(String path, Callback.CacheCallback callback) {
        return fmApi.queryById(path,callback);
    }

    public Callback.Cancelable queryAll(Callback.CacheCallback callback) {
        return fmApi.queryAll(callback);
    }

    /**
     * The order is studyActionPath, content, type, page, while refreshPage puts type first and
     * page last with path in between.
     */
    public Callback.Cancelable refreshRecord(String studyActionPath, String content, String type, String page
            , Callback.CacheCallback callback) {
        return fmApi.refreshRecord(studyActionPath,content,type,page,callback);
    }

    public Callback.Cancelable refreshPage(String type, String path, String page, Callback.CacheCallback callback) {
        return fmApi.refreshPage(type,path,page,callback);
    }

    public Callback.Cancelable refreshById(String path, Callback.CacheCallback callback) {
        return fmApi.refreshById(path,callback);
    }

    public Callback.Cancelable refreshAll(Callback.CacheCallback callback) {
        return fmApi.refreshAll(callback);
    }

    public Callback.Cancelable deleteRecord(String studyActionPath, String createTime, String type,Callback.CacheCallback callback) {
        return fmApi.deleteRecord(studyActionPath,createTime,type,callback);
    }

    public Callback.Cancelable deleteById(String path, Callback.CacheCallback callback) {
        return fmApi.deleteById(path,callback);
    }

    /**
     * Takes page where refreshRecord takes type in third position, so a page value meant for one
     * does not fit the other by position.
     */
    public Callback.Cancelable uploadRecord(String studyActionPath, String content, String page, Callback.CacheCallback callback) {
        return fmApi.uploadRecord(studyActionPath,content,page,callback);
    }

    public Callback.Cancelable uploadById(String path, Callback.CacheCallback callback) {
        return fmApi.uploadById(path,callback);
    }

    /**
     * page comes before type here, the reverse of refreshRecord, and the Strings are forwarded
     * exactly as placed.
     */
    public Callback.Cancelable syncRecord(String studyActionPath, String page,String type, Callback.CacheCallback callback) {
        return fmApi.syncRecord(studyActionPath,page,type,callback);
    }
}
