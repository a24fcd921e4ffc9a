/*
 * Gives the app one entry point for forum requests. Each call is forwarded to a ForumApiImpl built
 * with the same context, and its Cancelable is returned so callers can abort the request.
 * getInstance caches a single instance made from the application context, although the public
 * constructor can still create separate ones. The two image uploads do not use that API: they
 * encode a Bitmap as a JPEG stream and pass it to FileUploader with the token, and they report
 * back through a CommonCallback instead of returning a Cancelable.
 */
package com.valvotro.ewt360.forum.protocol.action.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.forum.model.SubjectComment;
import com.valvotro.ewt360.forum.parser.FileUploader;
import com.valvotro.ewt360.forum.parser.ForumUrls;
import com.valvotro.ewt360.forum.protocol.api.ForumApi;
import com.valvotro.ewt360.forum.protocol.api.impl.ForumApiImpl;
import com.valvotro.ewt360.forum.tools.BitmapStreams;

import java.io.File;
import java.io.InputStream;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class ForumActionImpl {
    private Context context;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ForumActionImpl instance;
    /**
     * Every request method except the two uploads delegates to this.
     */
    private ForumApi api;

    public ForumActionImpl(Context context) {
        this.context = context;
        api = new ForumApiImpl(context);
    }

    /**
     * Stores the application context rather than the caller's, so an Activity passed here is not
     * held by the singleton.
     */
    public static ForumActionImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ForumActionImpl(context.getApplicationContext());
        }
        return instance;
    }

    public Cancelable login(String userid, String username, CacheCallback callback) {
        return api.login(userid, username, callback);
    }

    /**
     * When isFavorite is false, ForumApiImpl sends tid to the server as the favorite id (favid),
     * not as a post id.
     */
    public Cancelable toggleFavorite(String tid, String token, boolean isFavorite, CacheCallback callback) {
        return api.toggleFavorite(tid, token, isFavorite, callback);
    }

    public Cancelable getForumBoard(String fid, String token, CacheCallback callback) {
        return api.getForumBoard(fid, token, callback);
    }

    /**
     * In ForumApiImpl this posts to the favorite-list URL, while getFavoriteList posts to the
     * sent-thread URL.
     */
    public Cancelable getPostList(String page, String token, CacheCallback callback) {
        return api.getPostList(page, token, callback);
    }

    public Cancelable getFavoriteList(String page, String token, CacheCallback callback) {
        return api.getFavoriteList(page, token, callback);
    }

    public Cancelable getMyPostList(String page, String token, CacheCallback callback) {
        return api.getMyPostList(page, token, callback);
    }

    /**
     * In ForumApiImpl, isDesc becomes sort=down or sort=up and isjump becomes isJump=1 or
     * isJump=0.
     */
    public Cancelable getPostReplies(String tid, int page, int authorId, boolean isDesc, boolean isjump, String token, CacheCallback callback) {
        return api.getPostReplies(tid, page, authorId, isDesc, isjump, token, callback);
    }

    public Cancelable getProfile(String token, CacheCallback callback) {
        return api.getProfile(token, callback);
    }

    public Cancelable getNotifications(String token, CacheCallback callback) {
        return api.getNotifications(token, callback);
    }

    public Cancelable updateNickname(String newname, String token, CacheCallback callback) {
        return api.updateNickname(newname, token, callback);
    }

    public Cancelable deletePost(String tid, String token, CacheCallback callback) {
        return api.deletePost(tid, token, callback);
    }

    public Cancelable publishComment(SubjectComment comment, String token, CacheCallback callback) {
        return api.publishComment(comment, token, callback);
    }

    public Cancelable getSubjects(String token, CacheCallback callback) {
        return api.getSubjects(token, callback);
    }

    public Cancelable checkSignIn(String token, CacheCallback callback) {
        return api.checkSignIn(token, callback);
    }

    public Cancelable getEmoticons(String emoticonList, String token, CacheCallback callback) {
        return api.getEmoticons(emoticonList, token, callback);
    }

    public Cancelable getForumThreads(int fid, int page, String token, CacheCallback callback) {
        return api.getForumThreads(fid, page, token, callback);
    }

    public Cancelable getReplies(String tid, String pi, String token, CacheCallback callback) {
        return api.getReplies(tid, pi, token, callback);
    }

    public Cancelable getPostStatus(String tid, String token, CacheCallback callback) {
        return api.getPostStatus(tid, token, callback);
    }

    public Cancelable replyToPost(String fid, String tid, String repId, String pId, String message, String token, CacheCallback callback) {
        return api.replyToPost(fid, tid, repId, pId, message, token, callback);
    }

    public Cancelable likePost(String tid, String pid, String token, CacheCallback callback) {
        return api.likePost(tid, pid, token, callback);
    }

    public Cancelable getThreadInfo(String tid, String token, CacheCallback callback) {
        return api.getThreadInfo(tid, token, callback);
    }

    public Cancelable getVideoInfo(String tid, String token, CacheCallback callback) {
        return api.getVideoInfo(tid, token, callback);
    }

    /**
     * Sent to ForumUrls.deleteThreadUrl() with tid and reason.
     */
    public Cancelable reportThread(String tid, String reason, String token, CacheCallback callback) {
        return api.reportThread(tid, reason, token, callback);
    }

    public Cancelable reportPost(String tid, String pid, String reason, String token, CacheCallback callback) {
        return api.reportPost(tid, pid, reason, token, callback);
    }

    /**
     * Encodes the bitmap as JPEG and uploads it to the avatar URL under the fixed name
     * headerimage.jpg. The method returns nothing, so the upload cannot be cancelled from here.
     */
    public void uploadHeaderImage(Bitmap headerImage, final String token, final CommonCallback callback) {
        final String url = ForumUrls.uploadAvatarUrl();
        final InputStream modelInputStream = BitmapStreams.toJpegStream(headerImage);
        final String fileName = "headerimage.jpg";

        FileUploader.uploadFile(url, modelInputStream, token, fileName, callback);
    }

    public void uploadImage(final String imagePath, final String token, final CommonCallback callback) {
        // Loads the file through the image loader with 1080 and 1920 as the size arguments. The
        // upload starts only inside onResourceReady, after the load callback fires.
        ImageLoaderFactory.getInstance().loadBitmapSized(x.app(), imagePath, 1080, 1920, new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                final String url = ForumUrls.uploadImageUrl();
                // The loaded bitmap is re-encoded as JPEG, but the upload keeps the file's own
                // name; for example, /sdcard/a.png is sent as a.png.
                final InputStream modelInputStream = BitmapStreams.toJpegStream(resource);
                final File file = new File(imagePath);
                final String fileName = file.getName();
                FileUploader.uploadFile(url, modelInputStream, token, fileName, callback);

            }

            @Override
            public void onLoadFailed(Exception e) {
                // Load failures reach the upload callback as onError with isOnCallback true; for a
                // ForumResponseCallback this becomes onFail(-3, ...).
                callback.onError(e, true);
            }
        });

    }

    public Cancelable getBoardSettings(String fid, String token, CacheCallback callback) {
        return api.getBoardSettings(fid, token, callback);
    }

    public Cancelable getForumPosts(String fid, String page, String sort, String token, CacheCallback callback) {
        return api.getForumPosts(fid, page, sort, token, callback);
    }

    /**
     * Delegates to api.getMyForums, which posts to ForumUrls.getRecommendUrl().
     */
    public Cancelable getTopicList(String token, CacheCallback callback) {
        return api.getMyForums(token, callback);
    }

    /**
     * Delegates to api.getTopicList, which posts to ForumUrls.getAllForumUrl().
     */
    public Cancelable getHotTopics(String token, CacheCallback callback) {
        return api.getTopicList(token, callback);
    }

    /**
     * Delegates to api.getHotTopics, which posts to ForumUrls.getMyFocusForumUrl().
     */
    public Cancelable getMyForums(String token, CacheCallback callback) {
        return api.getHotTopics(token, callback);
    }

    /**
     * Takes token before fid, matching ForumApi, whereas the other methods take the token last.
     */
    public Cancelable getForumStats(String token, int fid, CacheCallback callback) {
        return api.getForumStats(token, fid, callback);
    }

    public Cancelable searchPosts(String token, String param, CacheCallback callback) {
        return api.searchPosts(token, param, callback);
    }
}
