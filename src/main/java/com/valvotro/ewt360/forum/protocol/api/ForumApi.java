/*
 * Declares each forum request the app can send. Every method takes an xUtils CacheCallback and
 * returns a Cancelable for the request in progress, and all except login also take the user's
 * token. ForumApiImpl sends each call as a GBK-encoded POST to its own ForumUrls address.
 */
package com.valvotro.ewt360.forum.protocol.api;

import com.valvotro.ewt360.forum.model.SubjectComment;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.Cancelable;

public interface ForumApi {
    /**
     * Takes no token; ForumApiImpl signs this request with a timestamp instead.
     */
    Cancelable login(String userid, String username, CacheCallback callback);

    /**
     * 添加收藏与取消收藏
     *
     * @param tid        贴子id或收藏id
     * @param isFavorite 为true时添加收藏, 否则取消收藏
     */
    Cancelable toggleFavorite(String tid, String token, boolean isFavorite, CacheCallback callback);

    Cancelable getForumBoard(String fid, String token, CacheCallback callback);

    Cancelable getPostList(String page, String token, CacheCallback callback);

    Cancelable getFavoriteList(String page, String token, CacheCallback callback);

    Cancelable getMyPostList(String page, String token, CacheCallback callback);

    /**
     * page and authorid are ints and are sent as decimal strings; isDesc picks the sort order and
     * isjump sets the isJump flag.
     */
    Cancelable getPostReplies(String tid, int page, int authorid, boolean isDesc, boolean isjump, String token, CacheCallback callback);

    Cancelable getProfile(String token, CacheCallback callback);

    Cancelable getNotifications(String token, CacheCallback callback);

    Cancelable updateNickname(String newname, String token, CacheCallback callback);

    Cancelable deletePost(String tid, String token, CacheCallback callback);

    Cancelable publishComment(SubjectComment comment, String token, CacheCallback callback);

    Cancelable getSubjects(String token, CacheCallback callback);

    Cancelable checkSignIn(String token, CacheCallback callback);

    /**
     * emot is forwarded unchanged as a GBK text field.
     */
    Cancelable getEmoticons(String emot, String token, CacheCallback callback);

    /**
     * fid and page are ints here, while getForumBoard and getForumPosts take them as strings.
     */
    Cancelable getForumThreads(int fid, int page, String token, CacheCallback callback);

    Cancelable getReplies(String tid, String pid, String token, CacheCallback callback);

    Cancelable getPostStatus(String tid, String token, CacheCallback callback);

    /**
     * pid and fpid are sent under those field names; ForumActionImpl calls the same arguments
     * repId and pId.
     */
    Cancelable replyToPost(String fid, String tid, String pid, String fpid, String message, String token, CacheCallback callback);

    Cancelable likePost(String tid, String pid, String token, CacheCallback callback);

    Cancelable getThreadInfo(String tid, String token, CacheCallback callback);

    Cancelable getVideoInfo(String vid, String token, CacheCallback callback);

    Cancelable reportThread(String tid, String reason, String token, CacheCallback callback);

    Cancelable reportPost(String tid, String pid, String reason, String token, CacheCallback callback);

    Cancelable getBoardSettings(String fid, String token, CacheCallback callback);

    Cancelable getForumPosts(String fid, String page, String sort, String token, CacheCallback callback);

    Cancelable getTopicList(String token, CacheCallback callback);

    Cancelable getHotTopics(String token, CacheCallback callback);

    Cancelable getMyForums(String token, CacheCallback callback);

    /**
     * Unlike the other methods, token comes before the id here.
     */
    Cancelable getForumStats(String token, int fid, CacheCallback callback);

    /**
     * param is sent as a single form field with no extra encoding in the implementation.
     */
    Cancelable searchPosts(String token, String param, CacheCallback callback);
}
