/*
 * Turns each forum operation into one xUtils RequestParams and hands it to a shared HttpRequester,
 * which runs the request and returns a Cancelable. Every method follows the same steps: build
 * params from a URL supplied by ApiUrls, set the GBK charset, add the headers and form fields,
 * then call session.request last, so the params must be complete before that call. Nearly all
 * calls send the caller's token as the "apptoken" header. login sends none and instead signs its
 * fields with a timestamp through SignUtils. Free-text fields carry an explicit GBK content type
 * so that non-ASCII text keeps the same encoding as the rest of the body.
 */
package com.valvotro.ewtforum.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.http.HttpRequester;
import com.valvotro.ewt360.util.MessageUtil;
import com.valvotro.ewt360.util.SignUtils;
import com.valvotro.ewtforum.net.ApiUrls;
import com.valvotro.ewtforum.entitys.PostDetails;
import com.valvotro.ewtforum.entitys.SubjectComment;
import com.valvotro.ewtforum.protocol.api.ForumApi;

import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ForumApiImpl implements ForumApi {
    /**
     * 上下文
     */
    private Context context;
    /**
     * Taken from HttpRequester.getInstance with this context. Every public method ends by passing
     * its finished params to it.
     */
    private HttpRequester session;

    public ForumApiImpl(Context context) {
        this.context = context;
        this.session = HttpRequester.getInstance(context);
    }

    /**
     * Called right after each RequestParams is created, so every request in this class encodes its
     * body as GBK.
     */
    private void applyCharset(RequestParams params) {
        params.setCharset("GBK");
    }

    /**
     * 获取板块下的帖子列表
     * @param sid  板块ID
     * @param page   页码
     * @param token token令牌
     */
    @Override
    public Callback.Cancelable loadForumThreads(int sid, int page, String token, Callback.CacheCallback callback) {
        // The parameter named sid goes out as the field "fid", and both ints become decimal
        // strings: for example sid 5 and page 2 become "5" and "2".
        RequestParams params = new RequestParams(ApiUrls.getForumThreadsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", String.valueOf(sid));
        params.addBodyParameter("page", String.valueOf(page));
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadThreadPage(int page, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getThreadPageUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", String.valueOf(page));
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable sendComment(SubjectComment data, String token, Callback.CacheCallback callback) {
        // The URL comes from the payload itself, so the same method can reach different endpoints.
        RequestParams params = new RequestParams(ApiUrls.getCommentUrl(data));
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("message", data.getMessage(), "application/x-javascript; charset=gbk");
        params.addBodyParameter("aids", data.getImageList(), "application/x-javascript; charset=gbk");
        // A PostDetails payload sends fid and subject; any other SubjectComment sends tid. Exactly
        // one of the two identifiers is posted.
        if(data instanceof PostDetails) {
            params.addBodyParameter("fid", data.getFid());
            params.addBodyParameter("subject", ((PostDetails)data).getSubject(), "application/x-javascript; charset=gbk");
        } else {
            params.addBodyParameter("tid", data.getTid());
        }

        // The "newapi" flag "1" is sent on every comment, whichever branch ran above.
        params.addBodyParameter("newapi", "1");
        return this.session.request(params, callback);
    }

    /**
     * 获取评论列表
     * @param tid   帖子ID
     * @param page  页码
     * @param authorId  作者ID
     * @param isDesc    是否倒序
     * @param isJump    是否楼层跳转
     * @param token     令牌
     * @param callback  回调
     */
    @Override
    public Callback.Cancelable loadPostReplies(String tid, int page, int authorId,
                                               boolean isDesc, boolean isJump, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostRepliesUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        // String concatenation turns the ints into text, so page 3 with authorId 0 posts "3" and
        // "0".
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("authorid", "" + authorId);
        // Each boolean maps onto exactly one value of a fixed field, so the server always gets
        // both "isJump" and "sort".
        if(isJump) {
            params.addBodyParameter("isJump", "1");
        } else {
            params.addBodyParameter("isJump", "0");
        }

        if(isDesc) {
            params.addBodyParameter("sort", "down");
        } else {
            params.addBodyParameter("sort", "up");
        }

        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadForumInfo(String token, int fid, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getForumInfoUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", "" + fid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable replyToPost(String fid, String tid, String pid, String message, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getReplyUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("message", message, "application/x-javascript; charset=gbk");
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadSortedThreads(String fid, String page, String sort, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getSortedThreadsUrl());
        this.applyCharset(params);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("sort", sort);
        // The header is added after the body fields here. The order has no effect, because the
        // request is only sent by the next call.
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadPostById(String tid, String pid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getPostUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable login(String userId, String userName, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getLoginUrl());
        this.applyCharset(params);
        // Captured once so that the posted "timestamp" and the value fed to the signature are
        // identical; reading the clock twice could make them differ.
        long timestamp = System.currentTimeMillis();
        // Sets the time zone on the static MessageUtil.dateFormat, which any later user of that
        // formatter will see. The epoch-millisecond timestamp posted here does not depend on it.
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String appId = "YOUR_APP_ID";
        String appSecret = "YOUR_APP_SECRET";
        params.addBodyParameter("userid", userId, "application/x-javascript; charset=gbk");
        params.addBodyParameter("timestamp", "" + timestamp, "application/x-javascript; charset=gbk");
        // The signature covers appId, userId, userName, the timestamp string and appSecret, in
        // that order. appSecret is used only in the signature and is not posted as a field. No
        // apptoken header is added in this method.
        params.addBodyParameter("sign", SignUtils.sign(appId, userId, userName, "" + timestamp, appSecret), "application/x-javascript; charset=gbk");
        params.addBodyParameter("username", userName, "application/x-javascript; charset=gbk");
        params.addBodyParameter("appid", appId, "application/x-javascript; charset=gbk");
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable setFavorite(String id, String token, boolean add, Callback.CacheCallback callback) {
        RequestParams params;
        // add chooses both the URL and the field name: "tid" for the add endpoint and "favid" for
        // the remove endpoint. Both branches return straight away.
        if(add) {
            params = new RequestParams(ApiUrls.getAddFavoriteUrl());
            this.applyCharset(params);
            params.addHeader("apptoken", token);
            params.addBodyParameter("tid", id, "application/x-javascript; charset=gbk");
            return this.session.request(params, callback);
        } else {
            params = new RequestParams(ApiUrls.getRemoveFavoriteUrl());
            this.applyCharset(params);
            params.addHeader("apptoken", token);
            params.addBodyParameter("favid", id, "application/x-javascript; charset=gbk");
            return this.session.request(params, callback);
        }
    }

    @Override
    public Callback.Cancelable loadFavorites(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getFavoritesUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadMessageById(int id, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getMessageUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // The int id is posted as a decimal string, so 42 becomes "42".
        params.addBodyParameter("id", String.valueOf(id));
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable reportPost(String tid, String pid, String reason, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getReportPostUrl());
        this.applyCharset(params);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        // The reason is added without the explicit GBK content type that the message fields use.
        // Its encoding therefore relies on the charset set above.
        params.addBodyParameter("reason", reason);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadReplyInfo(String tid, String pid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getReplyInfoUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadBoardInfo(String fid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getBoardInfoUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("fid", fid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadHomeInfo(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getHomeInfoUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable reportThread(String tid, String reason, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getReportThreadUrl());
        this.applyCharset(params);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("reason", reason);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadRecommended(String page, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getRecommendedUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadSettings(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getSettingsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadHotPosts(String page, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getHotPostsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadNewThreads(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getNewThreadsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // Like sendComment, this sends the "newapi" flag "1".
        params.addBodyParameter("newapi", "1");
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadDigestPosts(String page, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getDigestPostsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        params.addBodyParameter("page", page);
        return session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadUnread(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getUnreadUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable changeNickname(String newName, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getChangeNicknameUrl());
        this.applyCharset(params);
        // The new name is free text, so it gets the explicit GBK content type.
        params.addBodyParameter("newname", newName, "application/x-javascript; charset=gbk");
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadProfile(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getProfileUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable likeThread(String tid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getLikeThreadUrl());
        this.applyCharset(params);
        params.addBodyParameter("tid", tid);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadTopics(String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getTopicsUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable sendEmoticon(String sectionId, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getSendEmoticonUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // The parameter named sectionId is posted as the "emot" field.
        params.addBodyParameter("emot", sectionId, "application/x-javascript; charset=gbk");
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadEmoticons(String sectionId, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getEmoticonsUrl());
        this.applyCharset(params);
        // The parameter named sectionId is sent as the apptoken header value; ForumActionImpl
        // passes its token argument in this position.
        params.addHeader("apptoken", sectionId);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadThreadStatus(String sectionId, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getThreadStatusUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // sectionId is posted as the thread field "tid".
        params.addBodyParameter("tid", sectionId);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadCategories(String sectionId, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getCategoriesUrl());
        this.applyCharset(params);
        // As in loadEmoticons, sectionId fills the apptoken header.
        params.addHeader("apptoken", sectionId);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadForumList(String sid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getForumListUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // sid is posted as "fid".
        params.addBodyParameter("fid", sid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadThreadDetail(String sid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getThreadDetailUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // sid is posted as "tid".
        params.addBodyParameter("tid", sid);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable searchForums(String token, String param, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getSearchUrl());
        this.applyCharset(params);
        params.addHeader("apptoken", token);
        // The search term goes out unchanged as the field "param".
        params.addBodyParameter("param", param);
        return this.session.request(params, callback);
    }

    @Override
    public Callback.Cancelable loadVideo(String sid, String token, Callback.CacheCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.getVideoUrl());
        this.applyCharset(params);
        // sid is posted as "vid", and the token header is added afterwards, before the request is
        // sent.
        params.addBodyParameter("vid", sid);
        params.addHeader("apptoken", token);
        return this.session.request(params, callback);
    }
}
