/*
 * Sends tracking and play-log requests through an HttpRequester. uploadDeviceInfo and
 * uploadPageInfo copy the fields of an entity into query-string parameters and send an unsigned
 * GET to the track URL. fetchIndex, uploadPlayLog, getPlayToken and uploadOfflineLog post to the
 * TsLog base URL through postTsLog. The three signed methods pass their values to
 * SignUtils.signWithKey between two copies of HTTP_REQUEST_PUBLIC_KEY_1. The values are ordered by
 * the case-insensitive alphabetical order of their parameter names, not by the order in which the
 * body is built.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.network.HttpRequester;
import com.valvotro.ewt360.util.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.tslog.entity.DeviceInfo;
import com.valvotro.ewt360.tslog.entity.PageInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TsLogApiImpl {
    // key wrapped around the signed values of the play log requests
    private static final String HTTP_REQUEST_PUBLIC_KEY_1 = "YOUR_TSLOG_SIGN_KEY";

    private Context context;
    private HttpRequester requester;

    public TsLogApiImpl(Context context) {
        this.context = context;
        requester = HttpRequester.getInstance(context);
    }

    public Callback.Cancelable uploadDeviceInfo(DeviceInfo entity, ActionCallback actionCallback) {
        // Every DeviceInfo field becomes a query parameter under its own field name, and no sign
        // is added.
        RequestParams requestParams = new RequestParams(UrlBuilder.getTrackUrl());
        requestParams.addQueryStringParameter("t", entity.t);
        requestParams.addQueryStringParameter("eb", entity.eb);
        requestParams.addQueryStringParameter("hc", entity.hc);
        requestParams.addQueryStringParameter("la", entity.la);
        requestParams.addQueryStringParameter("ph", entity.ph);
        requestParams.addQueryStringParameter("sc", entity.sc);
        requestParams.addQueryStringParameter("sn", entity.sn);
        requestParams.addQueryStringParameter("sv", entity.sv);
        requestParams.addQueryStringParameter("uid", entity.uid);
        requestParams.addQueryStringParameter("v", entity.v);
        requestParams.addQueryStringParameter("imsi", entity.imsi);
        // Both track uploads tag the callback with the GET_INDEX interface name, the same one
        // fetchIndex uses, so these responses cannot be told apart by interface name alone.
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_INDEX.getInterfaceName());
        return requester.get(requestParams, actionCallback);
    }

    public Callback.Cancelable uploadPageInfo(PageInfo info, ActionCallback actionCallback) {
        RequestParams requestParams = new RequestParams(UrlBuilder.getTrackUrl());
        requestParams.addQueryStringParameter("da", info.da);
        requestParams.addQueryStringParameter("ref", info.ref);
        requestParams.addQueryStringParameter("sn", info.sn);
        requestParams.addQueryStringParameter("ty", info.ty);
        requestParams.addQueryStringParameter("uid", info.uid);
        requestParams.addQueryStringParameter("url", info.url);
        requestParams.addQueryStringParameter("v", info.v);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_INDEX.getInterfaceName());
        return requester.get(requestParams, actionCallback);
    }

    public Callback.Cancelable fetchIndex(String ty, ActionCallback actionCallback) {
        // Posts to the GET_INDEX path with no body parameters and no sign.
        RequestParams requestParams = new RequestParams(UrlBuilder.getTsLogBaseUrl().concat(HttpRequester.ApiEndpoint.GET_INDEX.getPath()));
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_INDEX.getInterfaceName());
        return requester.postTsLog(requestParams, actionCallback);
    }

    public Callback.Cancelable uploadPlayLog(String playToken, String clientStamp, String duration, String position, ActionCallback actionCallback) {
        RequestParams requestParams = new RequestParams(UrlBuilder.getTsLogBaseUrl().concat(HttpRequester.ApiEndpoint.UPLOAD_TSLOG.getPath()));
        requestParams.addBodyParameter("playtoken", playToken);
        requestParams.addBodyParameter("clientstamp", clientStamp);
        requestParams.addBodyParameter("duration", duration);
        requestParams.addBodyParameter("position", position);
        // The sign order clientstamp, duration, playtoken, position is the alphabetical order of
        // the body names, whereas the body adds playtoken first; a new parameter goes into this
        // list by its name to keep that pattern.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY_1, clientStamp
                , duration, playToken, position, HTTP_REQUEST_PUBLIC_KEY_1);
        requestParams.addBodyParameter("sign", sign);
        return requester.postTsLog(requestParams, actionCallback);
    }

    public Callback.Cancelable getPlayToken(String webToken, String deviceId, String userId, String videoId, String client, ActionCallback actionCallback) {
        // Seconds since the epoch minus MstApplication.launchTime, as text. With currentTimeMillis
        // 5,999,000 and launchTime 2,000, the division gives 5,999 and the result is "3999";
        // integer division drops any leftover milliseconds.
        String beginTime = "" + (System.currentTimeMillis() / 1000 - MstApplication.launchTime);
        RequestParams requestParams = new RequestParams(UrlBuilder.getTsLogBaseUrl().concat(HttpRequester.ApiEndpoint.GET_PLAYTOKEN.getPath()));
        // The project id is the literal "1", and the same literal is signed below.
        requestParams.addBodyParameter("projectId", "1");
        requestParams.addBodyParameter("Webtoken", webToken);
        requestParams.addBodyParameter("Userid", userId);
        requestParams.addBodyParameter("Videoid", videoId);
        requestParams.addBodyParameter("Client", client);
        requestParams.addBodyParameter("beginTime", beginTime);
        // The one beginTime value is sent as both beginTime and Clientstamp, so it appears twice
        // in the sign input.
        requestParams.addBodyParameter("Clientstamp", beginTime);
        // Alphabetical by name: beginTime, Client, Clientstamp, projectId, Userid, Videoid,
        // Webtoken; the first and third values are both beginTime.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY_1,
                beginTime, client, beginTime, "1", userId, videoId, webToken, HTTP_REQUEST_PUBLIC_KEY_1);
        requestParams.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_PLAYTOKEN.getInterfaceName());
        return requester.postTsLog(requestParams, actionCallback);
    }

    public Callback.Cancelable uploadOfflineLog(String webToken, String clientStamp, String userId, String client, String jsonBuffer, ActionCallback actionCallback) {
        RequestParams requestParams = new RequestParams(UrlBuilder.getTsLogBaseUrl().concat(HttpRequester.ApiEndpoint.UPLOAD_OFFLINETSLOG.getPath()));
        requestParams.addBodyParameter("Projectid", "1");
        requestParams.addBodyParameter("webtoken", webToken);
        requestParams.addBodyParameter("userid", userId);
        requestParams.addBodyParameter("client", client);
        requestParams.addBodyParameter("clientstamp", clientStamp);
        // The whole JSON buffer is sent as one body value and is also signed in full.
        requestParams.addBodyParameter("playdetail", jsonBuffer);
        // Signed as client, clientstamp, playdetail, Projectid, userid, webtoken, so the JSON
        // buffer sits third although the body adds it last.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY_1, client, clientStamp,
                jsonBuffer, "1", userId, webToken, HTTP_REQUEST_PUBLIC_KEY_1);
        requestParams.addBodyParameter("sign", sign);
        return requester.postTsLog(requestParams, actionCallback);
    }
}
