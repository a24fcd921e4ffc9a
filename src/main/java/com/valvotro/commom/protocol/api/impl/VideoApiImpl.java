/*
 * Builds study and video requests, labels each ApiCallback with its endpoint alias, and sends them
 * through HttpHelper. queryByNameRange is the only GET and the only method using studyApiUrl; the
 * others POST to studyUrl. Each signature comes from SignUtils.signParams. Most methods pass raw
 * values in the order the parameters are added. queryByNameRange instead passes "&name=value"
 * fragments sorted by name, with the token last.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.VideoApi;
import com.valvotro.commom.utils.SignUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoApiImpl implements VideoApi {
    private HttpHelper requestSender;
    private Context context;

    public VideoApiImpl(Context context) {
        this.context = context;
        requestSender = HttpHelper.getInstance(context);
    }

    @Override
    public Callback.Cancelable queryByNameRange(String id, int page, int pageSize, ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.studyApiUrl().concat(HttpHelper.ApiEndpoint.SEARCH_LIST.getValue()));
        // The province id is read from AccountPrefs here and again for the sign. The sent value
        // and the signed value come from two separate reads.
        requestParams.addBodyParameter("qdid", AccountPrefs.getProvinceId(x.app()));
        requestParams.addBodyParameter("keywords", id);
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));
        // The fragments are ordered keywords, page, pageSize, qdid, token, and only the last one
        // carries a trailing "&". For page 2 and pageSize 10 this gives "&page=2" and
        // "&pageSize=10". The token is signed but not sent as a body parameter.
        requestParams.addBodyParameter("sign", SignUtils.signParams(
                "&keywords=" + id,
                "&page=" + String.valueOf(page),
                "&pageSize=" + String.valueOf(pageSize),
                "&qdid=" + AccountPrefs.getProvinceId(x.app()),
                "&token=" + AccountPrefs.getToken(x.app()) + "&"
        ));
        callback.setInterface(HttpHelper.ApiEndpoint.SEARCH_LIST.getAlias());
        // This call goes through get2, unlike every other request in this class, which uses post2.
        return requestSender.get2(requestParams, callback);
    }

    @Override
    public Callback.Cancelable queryByName(String ids, ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.studyUrl().concat(HttpHelper.ApiEndpoint.UPDATE_LESSON_HITS.getValue()));
        // All lesson ids travel as one string, and that same string is the whole sign input.
        requestParams.addBodyParameter("Lessonids", ids);
        requestParams.addBodyParameter("sign", SignUtils.signParams(ids));
        callback.setInterface(HttpHelper.ApiEndpoint.UPDATE_LESSON_HITS.getAlias());
        return requestSender.post2(requestParams, callback);
    }

    @Override
    public Callback.Cancelable queryByFourFields(String id, String score, String page, String pageSize, ApiCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.studyUrl().concat(HttpHelper.ApiEndpoint.POST_COMMENT.getValue()));
        // The arguments map as id to realname, score to score, page to contents and pageSize to
        // lessonid. The sign takes them in that same order.
        request.addBodyParameter("realname", id);
        request.addBodyParameter("score", score);
        request.addBodyParameter("contents", page);
        request.addBodyParameter("lessonid", pageSize);
        request.addBodyParameter("sign", SignUtils.signParams(id, score, page, pageSize));
        callback.setInterface(HttpHelper.ApiEndpoint.POST_COMMENT.getAlias());
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable queryById(int id, ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.studyUrl().concat(HttpHelper.ApiEndpoint.POST_UP.getValue()));
        // The int is converted to its decimal string both for the body and for the sign, so both
        // carry the same text.
        requestParams.addBodyParameter("pid", String.valueOf(id));
        requestParams.addBodyParameter("sign", SignUtils.signParams(String.valueOf(id)));
        callback.setInterface(HttpHelper.ApiEndpoint.POST_UP.getAlias());
        return requestSender.post2(requestParams, callback);
    }

    @Override
    public Callback.Cancelable queryByNameRangeAndSlot(String id, int slot, int page, int pageSize, ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.studyUrl().concat(HttpHelper.ApiEndpoint.PAR_POST_LIST.getValue()));
        requestParams.addBodyParameter("courseid", id);
        requestParams.addBodyParameter("page", String.valueOf(page));
        requestParams.addBodyParameter("pageSize", String.valueOf(pageSize));
        // The sign is built from courseid, page and pageSize in the order they are added.
        requestParams.addBodyParameter("sign", SignUtils.signParams(id, String.valueOf(page), String.valueOf(pageSize)));
        callback.setInterface(HttpHelper.ApiEndpoint.PAR_POST_LIST.getAlias());
        return requestSender.post2(requestParams, callback);
    }

    @Override
    public Callback.Cancelable updateByName(String id, ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.studyUrl().concat(HttpHelper.ApiEndpoint.LESSON_RECORDS.getValue()));
        // The id is sent as lessonid and is also the only sign input.
        requestParams.addBodyParameter("lessonid", id);
        requestParams.addBodyParameter("sign", SignUtils.signParams(id));
        callback.setInterface(HttpHelper.ApiEndpoint.LESSON_RECORDS.getAlias());
        return requestSender.post2(requestParams, callback);
    }
}
