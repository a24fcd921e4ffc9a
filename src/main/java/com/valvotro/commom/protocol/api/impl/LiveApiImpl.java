/*
 * Sends two POST requests to the live API base URL. Each carries the current time in milliseconds,
 * a fixed sid and the user id read from AccountPrefs. The sign covers only sid, appKey and that
 * timestamp and is lowercased, so the other body parameters do not enter it.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.api.LiveApi;
import com.valvotro.commom.utils.SignUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LiveApiImpl implements LiveApi {
    private HttpHelper requestSender;
    private Context context;
    /**
     * Reassigned from AccountPrefs at the start of each request instead of once in the
     * constructor, so each request sends the id stored at that moment.
     */
    String userId;
    /**
     * Enters the signature but is never sent as a body parameter; sid, by contrast, is both sent
     * and signed.
     */
    String appKey = "YOUR_LIVE_APP_KEY";
    String sid = "1";

    public LiveApiImpl(Context context) {
        this.context = context;
        requestSender = HttpHelper.getInstance(context);
    }

    @Override
    public Callback.Cancelable queryByNameCached(String id, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.liveApiUrl().concat(HttpHelper.ApiEndpoint.GET_QQIM_USER_SIGN.getValue()));
        userId = AccountPrefs.getUserId(context);
        // One clock read feeds both the "now" parameter and the sign. Reading the clock twice
        // could give two different values.
        String now = System.currentTimeMillis() + "";
        params.addBodyParameter("now", now);
        params.addBodyParameter("sid", sid );
        params.addBodyParameter("userid", userId );
        // The id argument is sent as "realName" and is not part of the sign.
        params.addBodyParameter("realName", id );
        params.addBodyParameter("sign", SignUtils.joinAndEncode(sid,appKey, now).toLowerCase());
        return requestSender.post2(params, callback);
    }

    @Override
    public Callback.Cancelable queryRangeCached(int page, int pageSize, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.liveApiUrl().concat(HttpHelper.ApiEndpoint.GET_LIVE_COURSE_LIST.getValue()));
        userId = AccountPrefs.getUserId(context);
        String now = System.currentTimeMillis() + "";
        params.addBodyParameter("now", now);
        params.addBodyParameter("sid", sid );
        params.addBodyParameter("userid", userId );
        params.addBodyParameter("page", String.valueOf(page) );
        // This parameter name is all lowercase ("pagesize"), unlike the "pageSize" used by the
        // other API classes.
        params.addBodyParameter("pagesize", String.valueOf(pageSize) );
        params.addBodyParameter("sign", SignUtils.joinAndEncode(sid,appKey, now).toLowerCase());
        return requestSender.post2(params, callback);
    }

}
