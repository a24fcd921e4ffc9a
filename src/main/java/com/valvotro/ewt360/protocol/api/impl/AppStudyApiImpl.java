/*
 * Builds and sends the study-area requests: each method joins the study base URL from UrlBuilder
 * with one ApiEndpoint path, adds form body parameters plus a "sign" value from SignUtils.sign,
 * tags the callback with that endpoint's interface name, and passes both to the shared
 * HttpRequester. The caller gets back the requester's Callback.Cancelable, so a pending request
 * can be cancelled. No per-call state is kept between requests. The instance only holds the
 * requester and context set in the constructor.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.http.HttpRequester;
import com.valvotro.ewt360.http.HttpRequester.ApiEndpoint;
import com.valvotro.ewt360.utils.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.AppStudyApi;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 学习相关接口
 */

public class AppStudyApiImpl implements AppStudyApi {
    /**
     * Obtained once from HttpRequester.getInstance in the constructor. Every request built in this
     * class is dispatched through it.
     */
    private HttpRequester requestSender;
    private Context context;


    /**
     * The requester is resolved from the given context, so the context must be usable by
     * HttpRequester.getInstance.
     */
    public AppStudyApiImpl(Context context) {
        this.requestSender = HttpRequester.getInstance(context);
        this.context = context;
    }

    /**
     * 获取我的word单词基本信息
     *
     * @param callback 回调函数
     */
    @Override
    public Callback.Cancelable getMyWordInfo(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getStudyUrl().concat(ApiEndpoint.GET_MY_WORD_INFO.getPath()));
        // SignUtils.sign is called with no arguments here. The other methods pass it some of their
        // body values.
        params.addBodyParameter("sign", SignUtils.sign());
        // The interface name is set on the callback before send, so it is already in place
        // whenever the requester reports back through the callback.
        callback.setInterface(ApiEndpoint.GET_MY_WORD_INFO.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 获取指定单词本的日期列表
     *
     * @param callback 回调函数
     */
    @Override
    public Callback.Cancelable getDateList(String clsId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getStudyUrl().concat(ApiEndpoint.GET_DATE_LIST.getPath()));
        params.addBodyParameter("clsid", clsId);
        // The signature covers only clsId, the one body value of this request.
        params.addBodyParameter("sign", SignUtils.sign(clsId));
        callback.setInterface(ApiEndpoint.GET_DATE_LIST.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 获取指定单词本指定日期单词任务信息
     *
     * @param date     日期
     * @param callback 回调函数
     */
    @Override
    public Callback.Cancelable getDayInfo(String clsId, String date, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getStudyUrl().concat(ApiEndpoint.GET_DAY_INFO.getPath()));
        params.addBodyParameter("clsid", clsId);
        params.addBodyParameter("date", date);
        // The date is sent in the body but is not an argument to the signature. Only clsId is
        // passed, the same as in getDateList.
        params.addBodyParameter("sign", SignUtils.sign(clsId));
        callback.setInterface(ApiEndpoint.GET_DAY_INFO.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 添加录音答题的结果
     *
     * @param audioId  录音ID
     * @param dayId    天ID
     * @param clsId    classID
     * @param callback 回调函数
     */
    @Override
    public Callback.Cancelable addAudioRecord(String audioId, String dayId, String clsId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getStudyUrl().concat(ApiEndpoint.ADD_AUDIO_RECORD.getPath()));
        params.addBodyParameter("audioid", audioId);
        params.addBodyParameter("dayid", dayId);
        params.addBodyParameter("clsid", clsId);
        // All three body values go to SignUtils.sign, in the same order they are added to the
        // body.
        params.addBodyParameter("sign", SignUtils.sign(audioId, dayId, clsId));
        callback.setInterface(ApiEndpoint.ADD_AUDIO_RECORD.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 添加e词汇答题的结果
     *
     * @param questionId 题目ID
     * @param dayId      天ID
     * @param clsId      classID
     * @param answer     答案
     * @param callback   回调函数
     */
    @Override
    public Callback.Cancelable addEWordAnswer(String questionId, String dayId, String clsId, String answer, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getStudyUrl().concat(ApiEndpoint.E_WORD_ADD_ANSWER.getPath()));
        params.addBodyParameter("questionid", questionId);
        params.addBodyParameter("dayid", dayId);
        params.addBodyParameter("clsid", clsId);
        params.addBodyParameter("answer", answer);
        // The signature takes all four body values, including the answer text, in the order they
        // are added above.
        params.addBodyParameter("sign", SignUtils.sign(questionId, dayId, clsId, answer));
        callback.setInterface(ApiEndpoint.E_WORD_ADD_ANSWER.getInterfaceName());
        return requestSender.send(params, callback);
    }

}
