/*
 * Builds each forum request as an xUtils POST and sends it through the shared HttpHelper. Each
 * method creates RequestParams for one ForumUrls address, sets the GBK charset, adds the token as
 * the apptoken header (all except login) and adds form fields. It then returns the Cancelable from
 * httpClient.post2, and the reply reaches the given CacheCallback. Free-text fields and a few ids
 * carry an extra "application/x-javascript; charset=gbk" content type, while most id fields are
 * added plain. Login has no token header and signs its fields instead.
 */
package com.valvotro.ewt360.forum.protocol.api.impl;

import android.content.Context;

import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.ewt360.forum.model.PostDetails;
import com.valvotro.ewt360.forum.model.SubjectComment;
import com.valvotro.ewt360.forum.parser.ForumUrls;
import com.valvotro.ewt360.forum.protocol.api.ForumApi;

import java.util.TimeZone;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;

public class ForumApiImpl implements ForumApi {

    private Context context;
    /**
     * Fetched once from HttpHelper.getInstance; every request goes through its post2, whose
     * Cancelable is handed back to callers.
     */
    private HttpHelper httpClient;

    public ForumApiImpl(Context context) {
        this.context = context;
        httpClient = HttpHelper.getInstance(context);
    }

    @Override
    public Cancelable login(String userid, String username, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.loginUrl());
        applyGbkCharset(params);
        // The same millisecond timestamp string is sent as a field and is part of the sign, so
        // both must come from this one value.
        long timeStamp = System.currentTimeMillis();
        // Sets the zone on the shared UrlConfig.dateFormat, a change every other user of that
        // formatter sees. The timestamp here is epoch milliseconds and does not pass through the
        // formatter.
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        params.addBodyParameter("userid", userid, "application/x-javascript; charset=gbk");
        params.addBodyParameter("timestamp", "" + timeStamp, "application/x-javascript; charset=gbk");
        String accesskey = "YOUR_ACCESS_KEY";
        String appId = "YOUR_APP_ID";
        // The sign covers appId, userid, username, timestamp and the access key, in that order;
        // changing the order or any value changes the sign.
        params.addBodyParameter("sign", SignUtils.joinAndEncode(appId,
                userid, username, "" + timeStamp, accesskey), "application/x-javascript; charset=gbk");
        params.addBodyParameter("username", username, "application/x-javascript; charset=gbk");
        params.addBodyParameter("appid", appId, "application/x-javascript; charset=gbk");
        // Sent without an apptoken header, unlike every other request here.
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable toggleFavorite(String tid, String token, boolean isFavorite, CacheCallback callback) {
        Cancelable cancelable;
        // Adding sends the id as tid to the add URL; removing sends the same argument as favid to
        // the delete URL.
        if (isFavorite) {
            RequestParams params = new RequestParams(ForumUrls.addFavoriteUrl());
            applyGbkCharset(params);
            params.addHeader("apptoken", token);
            params.addBodyParameter("tid", tid, "application/x-javascript; charset=gbk");
            cancelable = httpClient.post2(params, callback);
        } else {
            //取消收藏
            RequestParams params = new RequestParams(ForumUrls.deleteFavoriteUrl());
            applyGbkCharset(params);
            params.addHeader("apptoken", token);
            params.addBodyParameter("favid", tid, "application/x-javascript; charset=gbk");
            cancelable = httpClient.post2(params, callback);
        }
        return cancelable;
    }

    @Override
    public Cancelable getForumBoard(String fid, String token, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.checkPostPermUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        // fid is posted to the post-permission check URL without a per-part content type.
        params.addBodyParameter("fid", fid);
        return httpClient.post2(params, callback);
    }

    /**
     * Called by every request method; sets the charset xUtils uses to encode this request's
     * parameters.
     */
    private void applyGbkCharset(RequestParams params) {
        params.setCharset("GBK");
    }

    @Override
    public Cancelable getPostList(String page, String token, CacheCallback callback) {
        // Uses the favorite-list URL; page is sent as given.
        RequestParams params = new RequestParams(ForumUrls.getFavoriteListUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getFavoriteList(String page, String token, CacheCallback callback) {
        // Uses the sent-thread URL; page is sent as given.
        RequestParams params = new RequestParams(ForumUrls.getMySendThreadUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getMyPostList(String page, String token, CacheCallback callback) {
        // Uses the my-post-thread URL; page is sent as given.
        RequestParams params = new RequestParams(ForumUrls.getMyPostThreadUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getPostReplies(String tid, int page, int authorid, boolean isDesc, boolean isjump,
                                     String token, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.viewThreadUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        // The ints are joined to an empty string, so page 3 becomes "3" and authorid 0 becomes
        // "0".
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("authorid", "" + authorid);
        // Example: isjump=true with isDesc=false sends isJump=1 and sort=up.
        if (isjump) {
            params.addBodyParameter("isJump", "1");
        } else {
            params.addBodyParameter("isJump", "0");
        }
        if (isDesc) {
            params.addBodyParameter("sort", "down");
        } else {
            params.addBodyParameter("sort", "up");
        }
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getProfile(String token, CacheCallback callback) {
        // Sends only the token header, with no form fields.
        RequestParams params = new RequestParams(ForumUrls.getInfoUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getNotifications(String token, CacheCallback callback) {

        // Uses the username-check URL with only the token header.
        RequestParams params = new RequestParams(ForumUrls.checkUsernameUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable updateNickname(String newname, String token, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.modifyUsernameUrl());
        applyGbkCharset(params);
        // The new name is free text, so it carries the GBK content type.
        params.addBodyParameter("newname", newname, "application/x-javascript; charset=gbk");
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable deletePost(String tid, String token, CacheCallback callback) {
        // Posts tid to the favorite-check URL.
        RequestParams params = new RequestParams(ForumUrls.checkFavoriteUrl());
        applyGbkCharset(params);
        params.addBodyParameter("tid", tid);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable publishComment(SubjectComment comment, String token, CacheCallback callback) {
        // The URL is derived from the comment itself by ForumUrls.getThreadPostUrl, so comment
        // must not be null.
        RequestParams params = new RequestParams(ForumUrls.getThreadPostUrl(comment));
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("message", comment.getMessage(), "application/x-javascript; charset=gbk");
        // aids carries the comment's image list as a GBK text field.
        params.addBodyParameter("aids", comment.getImageList(), "application/x-javascript; charset=gbk");
        // A PostDetails sends fid and a GBK-typed subject; any other SubjectComment sends only
        // tid.
        if (comment instanceof PostDetails) {
            params.addBodyParameter("fid", comment.getFid());
            params.addBodyParameter("subject", ((PostDetails) comment).getSubject(), "application/x-javascript; charset=gbk");
        } else {
            params.addBodyParameter("tid", comment.getTid());
        }
        // newapi=1 is added in both cases.
        params.addBodyParameter("newapi", "1");
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getSubjects(String token, CacheCallback callback) {
        // Uses the banner-list URL and also sends newapi=1.
        RequestParams params = new RequestParams(ForumUrls.bannerListUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("newapi", "1");
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable checkSignIn(String token, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.checkSignUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getEmoticons(String emoticonList, String token, CacheCallback callback) {
        // Uses the sign-in action URL and carries emot as GBK text.
        RequestParams params = new RequestParams(ForumUrls.doSignUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("emot", emoticonList, "application/x-javascript; charset=gbk");
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getForumThreads(int fid, int page, String token, CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.threadListUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        // fid and page are converted with String.valueOf; for example, fid 12 is sent as "12".
        params.addBodyParameter("fid", String.valueOf(fid));
        params.addBodyParameter("page", String.valueOf(page));
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getReplies(String tid, String pi, String token, CacheCallback callback) {
        // Posts tid and pid to the thread-notice URL.
        RequestParams params = new RequestParams(ForumUrls.noticeThreadUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pi);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getPostStatus(String tid, String token, CacheCallback callback) {
        // Posts tid to ForumUrls.checkThreadAbocUrl().
        RequestParams params = new RequestParams(ForumUrls.checkThreadAbocUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable replyToPost(String fid, String tid, String repId, String pId, String message, String token,
                                  CacheCallback callback) {
        RequestParams params = new RequestParams(ForumUrls.replayPostUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("tid", tid);
        // repId is sent as pid and pId as fpid; message is the only GBK-typed field.
        params.addBodyParameter("pid", repId);
        params.addBodyParameter("fpid", pId);
        params.addBodyParameter("message", message, "application/x-javascript; charset=gbk");
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable likePost(String tid, String pid, String token, CacheCallback callback) {
        // Posts tid and pid to the post-notice URL.
        RequestParams params = new RequestParams(ForumUrls.noticePostUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getBoardSettings(String fid, String token, CacheCallback callback) {
        // Posts fid to the forum-detail URL.
        RequestParams params = new RequestParams(ForumUrls.getForumDetailUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", fid);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getThreadInfo(String tid, String token, CacheCallback callback) {
        // Posts tid to ForumUrls.doThreadAbocUrl().
        RequestParams params = new RequestParams(ForumUrls.doThreadAbocUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getVideoInfo(String vid, String token, CacheCallback callback) {
        // Sends vid to ForumUrls.doDeleteFloorUrl().
        RequestParams params = new RequestParams(ForumUrls.doDeleteFloorUrl());
        applyGbkCharset(params);
        params.addBodyParameter("vid", vid);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable reportThread(String tid, String reason, String token, CacheCallback callback) {
        // reason is posted without a GBK content type, unlike message and newname.
        RequestParams params = new RequestParams(ForumUrls.deleteThreadUrl());
        applyGbkCharset(params);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("reason", reason);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable reportPost(String tid, String pid, String reason, String token, CacheCallback callback) {
        // Same fields as reportThread plus pid, sent to ForumUrls.deletePostUrl().
        RequestParams params = new RequestParams(ForumUrls.deletePostUrl());
        applyGbkCharset(params);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("reason", reason);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getTopicList(String token, CacheCallback callback) {
        // Uses the all-forum URL; ForumActionImpl.getHotTopics reaches this method.
        RequestParams params = new RequestParams(ForumUrls.getAllForumUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getHotTopics(String token, CacheCallback callback) {
        // Uses ForumUrls.getMyFocusForumUrl(); ForumActionImpl.getMyForums reaches this method.
        RequestParams params = new RequestParams(ForumUrls.getMyFocusForumUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getForumStats(String token, int fid, CacheCallback callback) {
        // The int fid is joined to an empty string; for example, 7 is sent as "7".
        RequestParams params = new RequestParams(ForumUrls.doForumFocusUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", "" + fid);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable searchPosts(String token, String param, CacheCallback callback) {
        // Posts param to ForumUrls.doUpdateFocusSortUrl(); its format is left to the caller.
        RequestParams params = new RequestParams(ForumUrls.doUpdateFocusSortUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("param", param);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getForumPosts(String fid, String page, String sort, String token, CacheCallback callback) {
        // fid, page and sort are strings passed to the picture-thread-list URL as given.
        RequestParams params = new RequestParams(ForumUrls.getPicThreadListUrl());
        applyGbkCharset(params);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("sort", sort);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }

    @Override
    public Cancelable getMyForums(String token, CacheCallback callback) {
        // Uses the recommend URL; ForumActionImpl.getTopicList reaches this method.
        RequestParams params = new RequestParams(ForumUrls.getRecommendUrl());
        applyGbkCharset(params);
        params.addHeader("apptoken", token);
        return httpClient.post2(params, callback);
    }
}
