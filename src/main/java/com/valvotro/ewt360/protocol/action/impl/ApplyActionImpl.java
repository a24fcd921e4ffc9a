/*
 * Provides the volunteer-application operations by delegating to an ApplyApiImpl built in the
 * constructor. Some methods take request entity objects that carry their query conditions, and
 * others take plain Strings or ints; in both cases the values go to the ApplyApi method of the
 * same name unchanged. Two methods fulfil the ActionApiManager contract, so code that holds only
 * that interface still reaches the same API object. Every call returns the API layer's
 * Callback.Cancelable and reports its outcome through the given ActionCallback.
 */
package com.valvotro.ewt360.protocol.action.impl;

import android.content.Context;

import com.valvotro.ewt360.entity.ApiEntity.VolunteerDataItem;
import com.valvotro.ewt360.entity.ApiEntity.request.CollegeListReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuSelectConditionEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.MajorCollectReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.BaokaoSearchEntity;
import com.valvotro.ewt360.protocol.action.ActionApiManager;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.ApplyApi;
import com.valvotro.ewt360.protocol.api.impl.ApplyApiImpl;

import org.xutils.common.Callback;

/**
 * 志愿填报实现
 */
public class ApplyActionImpl implements ActionApiManager {
    private Context context;
    /**
     * Set once in the constructor; every method, including the two ActionApiManager overrides,
     * routes through this single object.
     */
    private ApplyApi applyApi;

    /**
     * Builds a fresh ApplyApiImpl for each instance rather than sharing one between instances.
     */
    public ApplyActionImpl(Context context) {
        this.context = context;
        this.applyApi = new ApplyApiImpl(context);
    }

    public Callback.Cancelable queryApplyStatus(
            int type, ActionCallback callback){
        return applyApi.queryApplyStatus(type,callback);
    }

    /**
     * The caller's VolunteerDataItem reference is handed straight to the API, so any changes the
     * caller makes to it before the request uses it are not isolated by this layer.
     */
    public Callback.Cancelable submitVolunteer(
            VolunteerDataItem item, ActionCallback callback){
        return applyApi.submitVolunteer(item,callback);
    }

    /**
     * Entity-based queries like this one put all their conditions in the request object, so this
     * layer adds no parameters of its own.
     */
    public Callback.Cancelable queryCollegeList(
            CollegeListReqEntity entity, ActionCallback callback) {
        return applyApi.queryCollegeList(entity, callback);
    }

    public Callback.Cancelable queryHistoryCollege(
            HistoryQuLuCollegeEntity entity, ActionCallback callback) {
        return applyApi.queryHistoryCollege(entity, callback);
    }

    public Callback.Cancelable queryHistoryMajor(
            HistoryQuLuProfessionalEntity entity, ActionCallback callback) {
        return applyApi.queryHistoryMajor(entity, callback);
    }

    public Callback.Cancelable queryHistoryCondition(
            HistoryQuLuSelectConditionEntity entity, ActionCallback callback) {
        return applyApi.queryHistoryCondition(entity, callback);
    }

    public Callback.Cancelable collectMajor(
            MajorCollectReqEntity entity, ActionCallback callback) {
        return applyApi.collectMajor(entity, callback);
    }

    public Callback.Cancelable queryCollegeByCondition(
            QueryConditionCollegeEntity entity, ActionCallback callback) {
        return applyApi.queryCollegeByCondition(entity, callback);
    }

    public Callback.Cancelable queryMajorByCondition(
            QueryConditionProfessionalEntity entity, ActionCallback callback) {
        return applyApi.queryMajorByCondition(entity, callback);
    }

    public Callback.Cancelable searchBaokao(
            BaokaoSearchEntity entity, ActionCallback callback) {
        return applyApi.searchBaokao(entity, callback);
    }

    public Callback.Cancelable getApplyInfo(
            ActionCallback callback) {
        return applyApi.getApplyInfo(callback);
    }

    /**
     * Required by ActionApiManager; it behaves exactly like the non-interface methods, forwarding
     * area unchanged.
     */
    @Override
    public Callback.Cancelable getApplyDetail(String area, ActionCallback callback) {
        return applyApi.getApplyDetail(area, callback);
    }

    /**
     * Also part of ActionApiManager. account and year are both Strings, so their order must match
     * the interface declaration.
     */
    @Override
    public Callback.Cancelable getApplyByYear(String account, String year, ActionCallback callback) {
        return applyApi.getApplyByYear(account, year, callback);
    }

    /**
     * The four Strings are forwarded by position as totalLuKe, year, kelei and zuhe. A reordered
     * call compiles and saves the wrong fields.
     */
    public Callback.Cancelable saveApplyChoice(String totalLuKe , String year, String kelei,String zuhe, ActionCallback callback) {
        return applyApi.saveApplyChoice(totalLuKe,year,kelei,zuhe,callback);
    }

    public Callback.Cancelable getApplyHistory(ActionCallback callback) {
        return applyApi.getApplyHistory(callback);
    }

    public Callback.Cancelable deleteApply(String account, ActionCallback callback) {
        return applyApi.deleteApply(account,callback);
    }

    /**
     * loginType precedes openId, and both are Strings passed by position.
     */
    public Callback.Cancelable queryApplyResult(String loginType
            , String openId, ActionCallback callback){
        return applyApi.queryApplyResult(loginType, openId, callback);
    }

    public Callback.Cancelable getApplyCount(ActionCallback callback) {
        return applyApi.getApplyCount(callback);
    }

    public Callback.Cancelable updateApply(String account, ActionCallback callback){
        return applyApi.updateApply(account, callback);
    }

    /**
     * year comes before kelei here, the same order saveApplyChoice uses for these two values.
     */
    public Callback.Cancelable removeApply(String year, String kelei, ActionCallback callback){
        return applyApi.removeApply(year, kelei, callback);
    }

    public Callback.Cancelable checkApply(String year, ActionCallback callback){
        return applyApi.checkApply(year,callback);
    }
}
