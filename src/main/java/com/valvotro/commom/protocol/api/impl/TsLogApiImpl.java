/*
 * Posts playback-logging requests to the log base URL through HttpHelper.postWithoutToken.
 * getPlayToken, uploadTsLog and uploadOfflineTsLog each add their fields and a sign built from
 * those values between two copies of the key constant. In each sign the values appear in the
 * alphabetical order of their parameter names, ignoring case, not in the order the parameters are
 * added. getIndex sends no body, and only getIndex and getPlayToken label their callback with an
 * endpoint alias.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.SignUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TsLogApiImpl {
    private HttpHelper requestSender;
    private Context context;

    public TsLogApiImpl(Context context) {
        this.context = context;
        requestSender = HttpHelper.getInstance(context);
    }

    public Callback.Cancelable getIndex(String ss,ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.logUrl().concat(HttpHelper.ApiEndpoint.GET_INDEX.getValue()));
        callback.setInterface(HttpHelper.ApiEndpoint.GET_INDEX.getAlias());
        return requestSender.postWithoutToken(requestParams, callback);
    }
    public Callback.Cancelable getPlayToken(String webToken,String ss,String userId,String videoId,String client ,ApiCallback callback) {
        // Integer division truncates milliseconds to whole seconds before startTime is subtracted.
        // For example, 1000500 ms with a startTime of 400 gives 1000 - 400 = "600".
        String tsnowideTime = (System.currentTimeMillis() / 1000L - MstApplication.startTime) + "";
        RequestParams requestParams = new RequestParams(ApiUrls.logUrl().concat(HttpHelper.ApiEndpoint.GET_PLAYTOKEN.getValue()));
        // The literal "1" is also inserted into the sign at the projectId position, so the two
        // must change together.
        requestParams.addBodyParameter("projectId","1");
        requestParams.addBodyParameter("Webtoken",webToken);
        requestParams.addBodyParameter("Userid",userId);
        requestParams.addBodyParameter("Videoid",videoId);
        requestParams.addBodyParameter("Client",client);
        requestParams.addBodyParameter("beginTime",tsnowideTime);
        // The same elapsed value goes to beginTime and Clientstamp, which is why it appears twice
        // in the sign.
        requestParams.addBodyParameter("Clientstamp",tsnowideTime);
        // The order is beginTime, Client, Clientstamp, projectId, Userid, Videoid, Webtoken, which
        // is the alphabetical order of the names, not the order in which the parameters were
        // added.
        requestParams.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_TSLOG_SIGN_KEY",tsnowideTime,client,tsnowideTime,"1",userId,videoId,webToken,"YOUR_TSLOG_SIGN_KEY"));

        callback.setInterface(HttpHelper.ApiEndpoint.GET_PLAYTOKEN.getAlias());
        return requestSender.postWithoutToken(requestParams, callback);
    }
    public Callback.Cancelable uploadTsLog(String playToken,String dataTimeStr,String duration,String position,ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.logUrl().concat(HttpHelper.ApiEndpoint.UPLOAD_TSLOG.getValue()));
        // These parameter names are lowercase, unlike the capitalised names in getPlayToken.
        requestParams.addBodyParameter("playtoken",playToken);
        requestParams.addBodyParameter("clientstamp",dataTimeStr);
        requestParams.addBodyParameter("duration",duration);
        requestParams.addBodyParameter("position",position);
        // The alphabetical order clientstamp, duration, playtoken, position decides the argument
        // order here.
        requestParams.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_TSLOG_SIGN_KEY",dataTimeStr,duration,playToken,position,"YOUR_TSLOG_SIGN_KEY"));

        return requestSender.postWithoutToken(requestParams, callback);
    }

    public Callback.Cancelable uploadOfflineTsLog(String webToken,String dataTimeStr,String userId,String client,String playDetail,ApiCallback callback) {
        RequestParams requestParams = new RequestParams(ApiUrls.logUrl().concat(HttpHelper.ApiEndpoint.UPLOAD_OFFLINETSLOG.getValue()));
        // Spelled "Projectid" here but "projectId" in getPlayToken. The value "1" is signed
        // between playdetail and userid.
        requestParams.addBodyParameter("Projectid","1");
        requestParams.addBodyParameter("webtoken",webToken);
        requestParams.addBodyParameter("userid",userId);
        requestParams.addBodyParameter("client",client);
        // The timestamp comes from the caller here instead of being computed from
        // MstApplication.startTime.
        requestParams.addBodyParameter("clientstamp",dataTimeStr);
        requestParams.addBodyParameter("playdetail",playDetail);
        requestParams.addBodyParameter("sign", SignUtils.joinAndEncode("YOUR_TSLOG_SIGN_KEY",client,dataTimeStr,playDetail,"1",userId,webToken,"YOUR_TSLOG_SIGN_KEY"));

        return requestSender.postWithoutToken(requestParams, callback);
    }

}
