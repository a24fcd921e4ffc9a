/*
 * Sends study requests to the ApiUrls.studyApiUrl base. Each method adds its body fields and a
 * SignUtils.signParams sign over some of them, tags the ApiCallback with the endpoint alias, and
 * posts through the shared HttpHelper, returning the Cancelable so the call can be aborted.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.http.HttpHelper.ApiEndpoint;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.AppStudyApi;
import com.valvotro.commom.utils.SignUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 学习相关API
 *
 */
public class AppStudyApiImpl implements AppStudyApi {

    /**
     * Client taken once from HttpHelper.getInstance and used by every request here.
     */
    private HttpHelper httpClient;
    private Context    context;

    /**
     * 初始化
     *
     * @param ctx 上下文
     */
    public AppStudyApiImpl(Context ctx) {
        this.httpClient = HttpHelper.getInstance(ctx);
        this.context = ctx;
    }

    /**
     * Fetches word info with a sign built from no extra values.
     */
    @Override
    public Callback.Cancelable query(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.studyApiUrl().concat(ApiEndpoint.GET_MY_WORD_INFO.getValue()));

        params.addBodyParameter("sign", SignUtils.signParams());

        callback.setInterface(ApiEndpoint.GET_MY_WORD_INFO.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Only clsid enters the sign; date is sent in the body but left out of the sign.
     */
    @Override
    public Callback.Cancelable queryByNamePair(String clsid, String date, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.studyApiUrl().concat(ApiEndpoint.GET_DAY_INFO.getValue()));

        params.addBodyParameter("clsid", clsid);
        params.addBodyParameter("date", date);
        params.addBodyParameter("sign", SignUtils.signParams(clsid));

        callback.setInterface(ApiEndpoint.GET_DAY_INFO.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Submits an answer, signing all four body values in the same order they are added.
     */
    @Override
    public Callback.Cancelable queryByFourFields(String questionId, String dayId, String clsid, String answer, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.studyApiUrl().concat(ApiEndpoint.E_WORD_ADD_ANSWER.getValue()));

        params.addBodyParameter("questionid", questionId);
        params.addBodyParameter("dayid", dayId);
        params.addBodyParameter("clsid", clsid);
        params.addBodyParameter("answer", answer);
        params.addBodyParameter("sign", SignUtils.signParams(questionId, dayId, clsid, answer));

        callback.setInterface(ApiEndpoint.E_WORD_ADD_ANSWER.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Records audio progress, signing audioid, dayid and clsid in body order.
     */
    @Override
    public Callback.Cancelable queryByThreeFields(String audioId, String dayId, String clsid, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.studyApiUrl().concat(ApiEndpoint.ADD_AUDIO_RECORD.getValue()));

        params.addBodyParameter("audioid", audioId);
        params.addBodyParameter("dayid", dayId);
        params.addBodyParameter("clsid", clsid);
        params.addBodyParameter("sign", SignUtils.signParams(audioId, dayId, clsid));

        callback.setInterface(ApiEndpoint.ADD_AUDIO_RECORD.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Lists dates for a class, signed over clsid.
     */
    @Override
    public Callback.Cancelable queryByName(String clsid, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.studyApiUrl().concat(ApiEndpoint.GET_DATE_LIST.getValue()));

        params.addBodyParameter("clsid", clsid);
        params.addBodyParameter("sign", SignUtils.signParams(clsid));

        callback.setInterface(ApiEndpoint.GET_DATE_LIST.getAlias());

        return httpClient.post2(params, callback);
    }
}
