/*
 * Builds each request as a form POST. The base URL comes from ApiUrls, either the
 * application-filling host or the psychology-test host, and the endpoint path from
 * HttpHelper.ApiEndpoint is appended to it. Entity fields are added as body parameters. Most calls
 * tag the callback with the endpoint alias before HttpHelper sends the request. The test-related
 * calls also add a "sign" field, which SignUtils computes from the same values placed in the body
 * with the key string at each end. All calls share the one HttpHelper fetched at construction.
 */
package com.valvotro.ewt360.career.http;

import android.content.Context;

import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.model.BaokaoSearchEntity;
import com.valvotro.ewt360.career.model.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionCollegeEntity;
import com.valvotro.ewt360.career.model.QueryConditionProfessionalEntity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 志愿填报-接口
 */

public class ApplyApiImpl implements ApplyApi {

    private HttpHelper httpHelper;
    private Context context;

    public ApplyApiImpl(Context mContext) {
        this.context = mContext;
        // HttpHelper.getInstance is called once here, and every request from this object goes
        // through that helper.
        httpHelper = HttpHelper.getInstance(mContext);
    }


    @Override
    public Callback.Cancelable getHistoryCollegeList(HistoryQuLuCollegeEntity entity, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.HISTORY_LUQU_COLLEGE.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        // Concatenating with an empty string turns a number into text, so 0 is sent as "0" rather
        // than left out; a null reference becomes the text "null".
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("querytype", entity.querytype + "");
        params.addBodyParameter("querycontent", entity.querycontent);
        params.addBodyParameter("page", entity.page + "");
        // These three filters are optional and are left out of the body when null, whereas wl and
        // querycontent are always added as given.
        if(entity.collegeprovince != null){
            params.addBodyParameter("collegeprovince", entity.collegeprovince);
        }
        if(entity.yuanxiaoleixing != null){
            params.addBodyParameter("yuanxiaoleixing", entity.yuanxiaoleixing);
        }
        if(entity.professiontype != null){
            params.addBodyParameter("professiontype", entity.professiontype);
        }
        params.addBodyParameter("kemulevel", entity.kemulevel + "");
        // The callback is tagged with this endpoint's alias before the request is handed to post2.
        apiCallback.setInterface(HttpHelper.ApiEndpoint.HISTORY_LUQU_COLLEGE.getAlias());
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getProfessionalList(BaokaoSearchEntity entity, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.PROFESSIONAL_ALL_LUQU_WEICI.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("bz", entity.bz + "");
        // The body keys are the lowercase "pici" and "professionalid" even though the entity
        // fields are named PiCi and ProfessionalID.
        params.addBodyParameter("pici", entity.PiCi + "");
        params.addBodyParameter("schoolid", entity.schoolid + "");
        params.addBodyParameter("professionalid", entity.ProfessionalID + "");
        params.addBodyParameter("isdiff", entity.isdiff + "");
        params.addBodyParameter("provincecode", entity.provincecode + "");
        apiCallback.setInterface(HttpHelper.ApiEndpoint.PROFESSIONAL_ALL_LUQU_WEICI.getAlias());
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getCollegeConditions(QueryConditionCollegeEntity entity, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.QUERY_CONDITION_COLLEGE.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("pici", entity.pici + "");
        apiCallback.setInterface(HttpHelper.ApiEndpoint.QUERY_CONDITION_COLLEGE.getAlias());
        return httpHelper.post2(params, apiCallback);
    }


    @Override
    public Callback.Cancelable getProfessionalConditions(QueryConditionProfessionalEntity entity, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.QUERY_CONDITION_PROFESSIONAL.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("collegename", entity.collegename);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.QUERY_CONDITION_PROFESSIONAL.getAlias());
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getProvinceConditions(ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.QUERY_CONDITION_PROVINCE.getValue());
        // No body fields are added, so the request is just the URL plus whatever post2 adds
        // itself.
        RequestParams params = new RequestParams(apiEndpoint);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.QUERY_CONDITION_PROVINCE.getAlias());
        return httpHelper.post2(params, apiCallback);
    }


    @Override
    public Callback.Cancelable getZyTestQuestions(String testId, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.psychologyUrl()
                .concat(HttpHelper.ApiEndpoint.GET_ZYTESTQUESTIONS.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("testId", testId);
        // The sign input is key, testId, key, so it covers the same testId that goes into the
        // body.
        String formSign = SignUtils.joinAndEncode("YOUR_SIGN_SECRET", testId, "YOUR_SIGN_SECRET");
        params.addBodyParameter("sign", formSign);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.GET_ZYTESTQUESTIONS.getAlias());
        // Unlike the other calls in this class, this one is sent through postWithoutToken instead
        // of post2.
        return httpHelper.postWithoutToken(params, apiCallback);
    }

    @Override
    public Callback.Cancelable addAnswer(String testId, String answers,String token, String expireYear, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.psychologyUrl()
                .concat(HttpHelper.ApiEndpoint.ADD_ANSWER.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("testId", testId);
        params.addBodyParameter("answers", answers);
        params.addBodyParameter("expireYear", expireYear);
        // The values are signed in the same order the three fields are added to the body (testId,
        // answers, expireYear), with the key string at each end.
        String formSign = SignUtils.joinAndEncode("YOUR_SIGN_SECRET", testId,answers,expireYear, "YOUR_SIGN_SECRET");
        params.addBodyParameter("sign", formSign);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.ADD_ANSWER.getAlias());
        return httpHelper.post2(params, apiCallback);
    }


    @Override
    public Callback.Cancelable getZyTestStatus(String testId, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.psychologyUrl()
                .concat(HttpHelper.ApiEndpoint.Get_Zy_Test_Stutas.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("testId", testId);
        // testId is already a String, so + "" only has an effect when it is null: the signature
        // then gets the text "null" while the body gets the raw null.
        String formSign = SignUtils.joinAndEncode("YOUR_SIGN_SECRET", testId+"", "YOUR_SIGN_SECRET");
        params.addBodyParameter("sign", formSign);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.Get_Zy_Test_Stutas.getAlias());
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getZtStatus(String testId,String expireYear, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.psychologyUrl()
                .concat(HttpHelper.ApiEndpoint.GetZtStutas.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        params.addBodyParameter("testId", testId);
        params.addBodyParameter("expireYear", expireYear);
        // Signs testId and then expireYear, the same two values just added as body fields.
        String formSign = SignUtils.joinAndEncode("YOUR_SIGN_SECRET", testId, expireYear,"YOUR_SIGN_SECRET");
        params.addBodyParameter("sign", formSign);
        apiCallback.setInterface(HttpHelper.ApiEndpoint.GetZtStutas.getAlias());
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getProfessionTree(String timeStamp, ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.PROFESSIONTREELIST.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        // The caller's timeStamp value is sent under the key "version".
        params.addBodyParameter("version", timeStamp);
        return httpHelper.post2(params, apiCallback);
    }

    @Override
    public Callback.Cancelable getCareerTree(ApiCallback apiCallback) {
        String apiEndpoint = ApiUrls.applyUrl()
                .concat(HttpHelper.ApiEndpoint.CAREER_TREE_LIST.getValue());
        RequestParams params = new RequestParams(apiEndpoint);
        // Sends a POST with no body fields to the career-tree endpoint on the application-filling
        // host.
        return httpHelper.post2(params, apiCallback);
    }
}
