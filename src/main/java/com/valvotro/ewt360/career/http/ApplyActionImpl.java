/*
 * Thin wrapper that builds an ApplyApiImpl from the given Context and passes every call to it
 * unchanged. Each method returns the xUtils Cancelable so the caller can abort the request.
 * Parameters and callbacks go straight through; the endpoint choice, body fields and signing all
 * happen in the implementation.
 */
package com.valvotro.ewt360.career.http;

import android.content.Context;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.ewt360.career.model.BaokaoSearchEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;

import org.xutils.common.Callback;

/**
 * 将业务请求转发给 ApplyApi
 */

public class ApplyActionImpl {

    /**
     * Set once in the constructor, so every call on one instance uses the same ApplyApiImpl and,
     * through it, the HttpHelper obtained for that Context.
     */
    private ApplyApi api;

    public ApplyActionImpl(Context context) {
        api = new ApplyApiImpl(context);
    }

    public Callback.Cancelable getHistoryCollegeList(HistoryQuLuCollegeEntity params, ApiCallback callback) {
        return api.getHistoryCollegeList(params, callback);
    }

    public Callback.Cancelable getProfessionalList(BaokaoSearchEntity params, ApiCallback callback) {
        return api.getProfessionalList(params, callback);
    }

    public Callback.Cancelable getCollegeConditions(QueryConditionCollegeEntity params, ApiCallback callback) {
        return api.getCollegeConditions(params, callback);
    }

    public Callback.Cancelable getProfessionalConditions(QueryConditionProfessionalEntity params, ApiCallback callback) {
        return api.getProfessionalConditions(params, callback);
    }

    public Callback.Cancelable getProvinceConditions( ApiCallback callback) {
        return api.getProvinceConditions( callback);
    }


    public Callback.Cancelable getZyTestStatus(String testId, ApiCallback callback) {
        return api.getZyTestStatus(testId, callback);
    }

    public Callback.Cancelable getZyTestQuestions(String testId, ApiCallback callback) {
        return api.getZyTestQuestions(testId, callback);
    }

    /**
     * All four arguments are Strings, so swapping answers and expireYear still compiles but sends
     * and signs the wrong fields.
     */
    public Callback.Cancelable addAnswer(String testId, String answers, String token, String expireYear, ApiCallback callback) {
        return api.addAnswer(testId, answers, token, expireYear, callback);
    }

    public Callback.Cancelable getZtStatus(String testId,String expireYear,ApiCallback callback) {
        return api.getZtStatus(testId,expireYear,callback);
    }
    /**
     * The caller's version value becomes the implementation's timeStamp parameter and is sent as
     * the "version" body field.
     */
    public Callback.Cancelable getProfessionTree(String version,ApiCallback callback) {
        return api.getProfessionTree(version,callback);
    }
    public Callback.Cancelable getCareerTree(ApiCallback callback) {
        return api.getCareerTree(callback);
    }
}
