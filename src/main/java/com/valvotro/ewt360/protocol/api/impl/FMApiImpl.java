/*
 * Builds signed POST requests for the FM endpoints and hands them to an HttpRequester. Each method
 * joins a base URL from UrlBuilder with the endpoint path and adds its arguments as body
 * parameters. It then passes the same values to SignUtils.signWithKey, between two copies of
 * HTTP_REQUEST_PUBLIC_KEY, adds the result as "sign" and posts. getIndexInfo alone uses the index
 * base URL and an ActionCallback, on which it sets the interface name before posting. Every other
 * method uses the FM base URL and passes its Callback.CacheCallback through unchanged. The
 * returned Callback.Cancelable lets the caller cancel the request.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.network.HttpRequester;
import com.valvotro.ewt360.network.HttpRequester.ApiEndpoint;
import com.valvotro.ewt360.util.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.FMApi;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FMApiImpl implements FMApi {
    // key wrapped around the signed values
    private static final String HTTP_REQUEST_PUBLIC_KEY = "YOUR_SIGN_KEY";

    private Context context;
    /**
     * Obtained once in the constructor and used by every method to send its request.
     */
    private HttpRequester requester;

    public FMApiImpl(Context context) {
        this.context = context;
        // No method checks the requester for null before calling post, so it must be assigned
        // here.
        requester = HttpRequester.getInstance(context);
    }

    @Override
    public Callback.Cancelable getIndexInfo(ActionCallback actionCallback) {
        // getIndexBaseUrl differs from the getFmBaseUrl used by every other method here, so this
        // request goes to a different base address.
        RequestParams params = new RequestParams(UrlBuilder.getIndexBaseUrl().concat(ApiEndpoint.GET_INDEX_INFO.getPath()));
        // With no arguments to sign, the signed input is just the key passed twice; getAllTagInfo
        // and getHotRec sign the same way.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        // This is set before post so the callback holds the interface name from the moment the
        // request is sent; only this method in the class sets it.
        actionCallback.setInterface(ApiEndpoint.GET_INDEX_INFO.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable addFmChildPost(String fmid, String parid, String realName, String contents, String repRealName, String repUserId, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.AddFmChildPost.getPath()));
        params.addBodyParameter("fmid", fmid);
        params.addBodyParameter("parid", parid);
        params.addBodyParameter("realName", realName);
        // Body names are sent exactly as written, mixing realName with the lowercase reprealname
        // and repuserid.
        params.addBodyParameter("reprealname", repRealName);
        params.addBodyParameter("contents", contents);
        params.addBodyParameter("repuserid", repUserId);
        // The values reach SignUtils in the order fmid, parid, realName, contents, repRealName,
        // repUserId, which differs from the body order above, where reprealname is added before
        // contents. Reordering the body lines leaves the sign input alone, but reordering these
        // arguments changes it.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, parid, realName, contents, repRealName, repUserId, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getFmPostChildList(String fmid, String page, String pageSize, String parid, Callback.CacheCallback actionCallback) {
        // Paging values arrive as strings and are sent and signed unchanged, with no parsing or
        // range check.
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetFmPostChildList.getPath()));
        params.addBodyParameter("fmid", fmid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        params.addBodyParameter("parid", parid);
        // parid is signed second, ahead of page and pageSize, even though the body adds it last.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, parid, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getFmListByTag(String tag, String page, String pageSize, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetFmListByTag.getPath()));
        params.addBodyParameter("tag", tag);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        // Signed in the same order the body is built: tag, page, pageSize. getNewsList,
        // getTestList, getFmPostHotList and getFmPostList follow this pattern, with their own
        // first value in place of tag.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, tag, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getFmInfo(String fmid, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetFmInfo.getPath()));
        params.addBodyParameter("fmid", fmid);
        // The type is fixed at "3", and the same literal is signed below, so changing one without
        // the other makes the sign input differ from the body.
        params.addBodyParameter("type", "3");
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, "3", HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getAllTagInfo(Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetAllTagInfo.getPath()));
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable addFmPost(String fmid, String realName, String noName, String contents, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.AddFmPost.getPath()));
        params.addBodyParameter("fmid", fmid);
        params.addBodyParameter("realName", realName);
        params.addBodyParameter("noname", noName);
        params.addBodyParameter("contents", contents);
        // Signed in body order fmid, realName, noName, contents; in the body, noName goes out
        // under the lowercase name noname.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, realName, noName, contents, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getNewsList(String type, String page, String pageSize, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetNewsList.getPath()));
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, type, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable setFmUp(String fmid, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.SetFmUp.getPath()));
        params.addBodyParameter("fmid", fmid);
        // setFmUp and setFmDown build identical requests apart from the endpoint path, each
        // signing just fmid between the two key copies.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getHotRec(Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetHotRec.getPath()));
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getTestList(String type, String page, String pageSize, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetTestList.getPath()));
        params.addBodyParameter("type", type);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, type, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable setFmDown(String fmid, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.SetFmDown.getPath()));
        params.addBodyParameter("fmid", fmid);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getFmPostHotList(String fmid, String page, String pageSize, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetFmPostHotList.getPath()));
        params.addBodyParameter("fmid", fmid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable setPostUp(String pid, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.SetPostUp.getPath()));
        // The post is identified by pid rather than fmid, and that single value is the whole
        // signed input between the keys.
        params.addBodyParameter("pid", pid);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, pid, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getFmPostList(String fmid, String page, String pageSize, Callback.CacheCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getFmBaseUrl().concat(ApiEndpoint.GetFmPostList.getPath()));

        params.addBodyParameter("fmid", fmid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, fmid, page, pageSize, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);

        return requester.post(params, actionCallback);
    }
}
