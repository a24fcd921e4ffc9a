/*
 * Builds signed POST requests for the FM, tag, recommendation, list and post-up endpoints and
 * hands them to the shared HttpHelper, returning the handle the caller can use to cancel. Each
 * method joins a base URL from ApiUrls with an endpoint path, adds its body parameters, then adds
 * a "sign" built by SignUtils from the same values placed between two copies of the key constant.
 * query uses the psychology base URL and labels its ApiCallback with the endpoint alias. The
 * cached methods use the xinli base URL and pass their CacheCallback straight to post2.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.FmApi;
import com.valvotro.commom.utils.SignUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FMApiImpl implements FmApi {
    /**
     * Obtained once from HttpHelper.getInstance in the constructor; every request in this class is
     * sent through its post2.
     */
    private HttpHelper requestSender;
    private Context context;

    public FMApiImpl(Context context) {
        this.context = context;
        requestSender = HttpHelper.getInstance(context);
    }

    @Override
    public Callback.Cancelable query(ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.psychologyUrl().concat(HttpHelper.ApiEndpoint.GET_INDEX_INFO.getValue()));
        // No body parameters go with this request, so the sign input is only the key constant on
        // both sides.
        requestParams.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY","YOUR_FM_SIGN_KEY"));
        // The callback is labelled with the endpoint alias before post2 is called, so the label is
        // already set when the request starts.
        callback.setInterface(HttpHelper.ApiEndpoint.GET_INDEX_INFO.getAlias());
        return requestSender.post2(requestParams, callback);
    }

    @Override
    public Callback.Cancelable queryCached(Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.GetAllTagInfo.getValue()));
        request.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY","YOUR_FM_SIGN_KEY"));
        // The CacheCallback is passed on unchanged and is not labelled with an alias, unlike the
        // ApiCallback in query.
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable updateCached(Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.GetHotRec.getValue()));
        request.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY","YOUR_FM_SIGN_KEY"));
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable queryByThreeFieldsCached(String id, String page, String pageSize, Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.GetFmListByTag.getValue()));
        request.addBodyParameter("tag", id);
        request.addBodyParameter("page", page);
        request.addBodyParameter("pageSize", pageSize);
        // The sign inputs follow the body parameters in the order tag, page, pageSize. When a
        // parameter is edited above, keep this list in step with it.
        request.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY",id,page,pageSize,"YOUR_FM_SIGN_KEY"));
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable updateByThreeFieldsCached(String id, String page, String pageSize, Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.GetNewsList.getValue()));
        // Here the id argument is sent as "type" rather than "tag", but the sign is still built
        // from id, page and pageSize in that order.
        request.addBodyParameter("type", id);
        request.addBodyParameter("page", page);
        request.addBodyParameter("pageSize", pageSize);
        request.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY",id,page,pageSize,"YOUR_FM_SIGN_KEY"));
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable removeByThreeFieldsCached(String id, String page, String pageSize, Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.GetTestList.getValue()));
        request.addBodyParameter("type", id);
        request.addBodyParameter("page", page);
        request.addBodyParameter("pageSize", pageSize);
        request.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_FM_SIGN_KEY",id,page,pageSize,"YOUR_FM_SIGN_KEY"));
        return requestSender.post2(request, callback);
    }

    @Override
    public Callback.Cancelable queryByNameCached(String id, Callback.CacheCallback callback) {
        RequestParams request = new RequestParams(ApiUrls.xinliUrl().concat(HttpHelper.ApiEndpoint.SetPostUp.getValue()));
        request.addBodyParameter("pid", id);
        // This is the only method here that signs with SignUtils.createSign instead of
        // joinAndEncode, with id alone between the key constants.
        request.addBodyParameter("sign", SignUtils.createSign("YOUR_FM_SIGN_KEY",id,"YOUR_FM_SIGN_KEY"));
        return requestSender.post2(request, callback);
    }
}
