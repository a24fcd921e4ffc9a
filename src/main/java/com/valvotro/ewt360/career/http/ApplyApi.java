/*
 * Contract for the application-filling and career-test requests. Each method starts one
 * asynchronous HTTP call, delivers the result through the given callback, and returns a Cancelable
 * handle that can abort the call. ApplyApiImpl implements it and ApplyActionImpl calls it.
 */
package com.valvotro.ewt360.career.http;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.ewt360.career.model.BaokaoSearchEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;

import org.xutils.common.Callback;

/**
 * 志愿填报-接口
 */

public interface ApplyApi {
    /**
     * The entity's three optional filter strings are sent only when they are non-null; its other
     * fields are always sent.
     */
    public Callback.Cancelable getHistoryCollegeList(HistoryQuLuCollegeEntity entity, ApiCallback apiCallback);

    public Callback.Cancelable getProfessionalList(BaokaoSearchEntity entity, ApiCallback apiCallback);

    public Callback.Cancelable getCollegeConditions(QueryConditionCollegeEntity entity, ApiCallback apiCallback);

    public Callback.Cancelable getProfessionalConditions(QueryConditionProfessionalEntity entity, ApiCallback apiCallback);

    public Callback.Cancelable getProvinceConditions(ApiCallback apiCallback);

    /**职业测试*/
    public Callback.Cancelable getZyTestQuestions(String testId, ApiCallback apiCallback);
    /**
     * The implementation sends expireYear both as a body field and inside the request signature,
     * together with testId.
     */
    public Callback.Cancelable getZtStatus(String testId, String expireYear, ApiCallback apiCallback);
    public Callback.Cancelable addAnswer(String testId, String answers,String token, String expireYear, ApiCallback apiCallback);


    /**
     * 获取测试状态
     */
    Callback.Cancelable getZyTestStatus(String testId, ApiCallback callback);

    /**
     * 获取专业树列表
     */
    Callback.Cancelable getProfessionTree(String timeStamp, ApiCallback callback);

    /**
     * 获取生涯树列表
     */
    Callback.Cancelable getCareerTree(ApiCallback callback);
}
