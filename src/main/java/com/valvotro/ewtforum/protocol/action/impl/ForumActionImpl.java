/*
 * Gives screens one object for forum work: most methods pass their arguments straight to a
 * ForumApi and return its Cancelable, so callers can stop a request. The three upload methods skip
 * that API and call UploadHelper directly; they return nothing, and results arrive only through
 * the CommonCallback. getInstance keeps one shared object built on the application context, while
 * the public constructor makes separate objects. uploadImageFromPath has two asynchronous steps:
 * Glide first decodes the file in the background, and only then does the upload start.
 */
package com.valvotro.ewtforum.protocol.action.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewtforum.net.ApiUrls;
import com.valvotro.ewtforum.net.UploadHelper;
import com.valvotro.ewtforum.entitys.SubjectComment;
import com.valvotro.ewtforum.protocol.api.ForumApi;
import com.valvotro.ewtforum.protocol.api.impl.ForumApiImpl;
import com.valvotro.ewtforum.tools.BitmapUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

public class ForumActionImpl {
    /**
     * The shared object set on the first getInstance call. Objects made with the constructor are
     * not stored here.
     */
    private static ForumActionImpl instance;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Built once in the constructor from the same context. Every method that returns a Cancelable
     * delegates to it.
     */
    private ForumApi api;

    /**
     * Keeps the context exactly as passed. Unlike getInstance, it does not switch to the
     * application context.
     */
    public ForumActionImpl(Context context) {
        this.context = context;
        this.api = new ForumApiImpl(context);
    }

    /**
     * Lazily creates one shared instance. Only the application context from the first call is kept; contexts
     * passed on later calls are ignored.
     */
    public static ForumActionImpl getInstance(Context context) {
        // getApplicationContext is called only while no object exists yet. After the first call,
        // even a null context just returns the stored object.
        if (instance == null) {
            instance = new ForumActionImpl(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取板块下的帖子列表
     * @param fid 板块ID
     * @param page 页码
     * @param token 令牌
     */
    public Callback.Cancelable loadForumThreads(int fid, int page, String token, Callback.CacheCallback callback) {
        // The int fid and page become decimal strings further down, so for example fid 12 and page
        // 1 are posted as "12" and "1".
        return this.api.loadForumThreads(fid, page, token, callback);
    }

    public Callback.Cancelable loadThreadPage(int page, String token, Callback.CacheCallback callback) {
        return this.api.loadThreadPage(page, token, callback);
    }

    public Callback.Cancelable sendComment(SubjectComment data, String token, Callback.CacheCallback callback) {
        return this.api.sendComment(data, token, callback);
    }

    /**
     * The flags turn into form fields downstream: isDesc true sends sort "down" and false sends
     * "up"; isJump sends "1" or "0".
     */
    public Callback.Cancelable loadPostReplies(String tid, int page, int authorId, boolean isDesc, boolean isJump, String token, Callback.CacheCallback callback) {
        return this.api.loadPostReplies(tid, page, authorId, isDesc, isJump, token, callback);
    }

    public Callback.Cancelable loadForumInfo(String token, int fid, Callback.CacheCallback callback) {
        return this.api.loadForumInfo(token, fid, callback);
    }

    public Callback.Cancelable replyToPost(String fid, String tid, String pid, String message, String token, Callback.CacheCallback callback) {
        return this.api.replyToPost(fid, tid, pid, message, token, callback);
    }

    public Callback.Cancelable reportPost(String tid, String pid, String reason, String token, Callback.CacheCallback callback) {
        return this.api.reportPost(tid, pid, reason, token, callback);
    }

    public Callback.Cancelable loadPostById(String tid, String pid, String token, Callback.CacheCallback callback) {
        return this.api.loadPostById(tid, pid, token, callback);
    }

    public Callback.Cancelable login(String userId, String userName, Callback.CacheCallback callback) {
        return this.api.login(userId, userName, callback);
    }

    /**
     * The same id means a thread id when add is true, and a favorite-entry id when add is false,
     * because each branch posts a different field.
     */
    public Callback.Cancelable setFavorite(String id, String token, boolean add, Callback.CacheCallback callback) {
        return this.api.setFavorite(id, token, add, callback);
    }

    public Callback.Cancelable loadFavorites(String token, Callback.CacheCallback callback) {
        return this.api.loadFavorites(token, callback);
    }

    /**
     * Uses the context parameter, not the stored field. The images and the text fields all go in
     * one UploadHelper call.
     */
    public void submitAdvice(Context context, ArrayList<String> images, String title, String url, String result, Callback.CommonCallback callback) {
        try {
            String adviceUrl = UrlBuilder.getBaseUrl();
            String methodName = "CommitAdvice";
            // Joins the method name straight onto the base URL with no separator, so the base must
            // already end with one for the path to be well formed.
            adviceUrl = adviceUrl.concat(methodName);
            UploadHelper.uploadImages(context, images, title, url, result, adviceUrl, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while building the URL or starting the upload end up here.
            // The callback gets onError and then onFinished, so a caller waiting for onFinished
            // still sees the attempt end.
            callback.onError(e, false);
            callback.onFinished();
        }
    }

    /**
     * The whole bitmap is turned into a stream by BitmapUtil and sent under the fixed file name
     * "headerimage.jpg" to the header-image URL.
     */
    public void uploadBitmap(Bitmap bitmap, String title, Callback.CommonCallback callback) {
        UploadHelper.uploadStream(ApiUrls.getHeaderImageUploadUrl(), BitmapUtil.toInputStream(bitmap), title, "headerimage.jpg", callback);
    }

    public void uploadImageFromPath(final String path, final String title, final Callback.CommonCallback callback) {
        // Loads through the application context from x.app(), so the load is not tied to any
        // screen's lifecycle. The override limits the decoded size to 1080 by 1920, and this
        // method returns before decoding finishes.
        Glide.with(x.app()).load(path).asBitmap().override(1080, 1920).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                InputStream inputStream = BitmapUtil.toInputStream(resource);
                // The File is used only for its last path segment. For "/a/b/photo.png" the upload
                // is named "photo.png", even though the bytes come from BitmapUtil's encoding of
                // the decoded bitmap.
                File file = new File(path);
                UploadHelper.uploadStream(ApiUrls.getImageUploadUrl(), inputStream, title, file.getName(), callback);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Only onError is called here, with isOnCallback true. onFinished is not called on
                // this path, unlike the catch block in submitAdvice.
                callback.onError(e, true);
            }
        });
    }

    public Callback.Cancelable loadMessageById(int id, String token, Callback.CacheCallback callback) {
        return this.api.loadMessageById(id, token, callback);
    }

    /**
     * page and sort are strings and are passed along without any parsing.
     */
    public Callback.Cancelable loadSortedThreads(String fid, String page, String sort, String token, Callback.CacheCallback callback) {
        return this.api.loadSortedThreads(fid, page, sort, token, callback);
    }

    public Callback.Cancelable loadReplyInfo(String tid, String pid, String token, Callback.CacheCallback callback) {
        return this.api.loadReplyInfo(tid, pid, token, callback);
    }

    public Callback.Cancelable loadBoardInfo(String fid, String token, Callback.CacheCallback callback) {
        return this.api.loadBoardInfo(fid, token, callback);
    }

    public Callback.Cancelable loadHomeInfo(String token, Callback.CacheCallback callback) {
        return this.api.loadHomeInfo(token, callback);
    }

    public Callback.Cancelable reportThread(String tid, String reason, String token, Callback.CacheCallback callback) {
        return this.api.reportThread(tid, reason, token, callback);
    }

    public Callback.Cancelable loadRecommended(String page, String token, Callback.CacheCallback callback) {
        return this.api.loadRecommended(page, token, callback);
    }

    public Callback.Cancelable loadSettings(String token, Callback.CacheCallback callback) {
        return this.api.loadSettings(token, callback);
    }

    public Callback.Cancelable loadHotPosts(String page, String token, Callback.CacheCallback callback) {
        return this.api.loadHotPosts(page, token, callback);
    }

    public Callback.Cancelable loadNewThreads(String token, Callback.CacheCallback callback) {
        return this.api.loadNewThreads(token, callback);
    }

    public Callback.Cancelable loadDigestPosts(String page, String token, Callback.CacheCallback callback) {
        return this.api.loadDigestPosts(page, token, callback);
    }

    public Callback.Cancelable loadUnread(String token, Callback.CacheCallback callback) {
        return this.api.loadUnread(token, callback);
    }

    public Callback.Cancelable changeNickname(String newName, String token, Callback.CacheCallback callback) {
        return this.api.changeNickname(newName, token, callback);
    }

    public Callback.Cancelable loadProfile(String token, Callback.CacheCallback callback) {
        return this.api.loadProfile(token, callback);
    }

    public Callback.Cancelable likeThread(String tid, String token, Callback.CacheCallback callback) {
        return this.api.likeThread(tid, token, callback);
    }

    public Callback.Cancelable loadTopics(String token, Callback.CacheCallback callback) {
        return this.api.loadTopics(token, callback);
    }

    /**
     * The emot value is posted as the form field "emot".
     */
    public Callback.Cancelable sendEmoticon(String emot, String token, Callback.CacheCallback callback) {
        return this.api.sendEmoticon(emot, token, callback);
    }

    /**
     * The token ends up as the apptoken header downstream, even though ForumApiImpl names that
     * parameter sectionId.
     */
    public Callback.Cancelable loadEmoticons(String token, Callback.CacheCallback callback) {
        return this.api.loadEmoticons(token, callback);
    }

    public Callback.Cancelable loadThreadStatus(String tid, String token, Callback.CacheCallback callback) {
        return this.api.loadThreadStatus(tid, token, callback);
    }

    public Callback.Cancelable loadCategories(String token, Callback.CacheCallback callback) {
        return this.api.loadCategories(token, callback);
    }

    public Callback.Cancelable loadThreadDetail(String tid, String token, Callback.CacheCallback callback) {
        return this.api.loadThreadDetail(tid, token, callback);
    }

    public Callback.Cancelable loadVideo(String videoId, String token, Callback.CacheCallback callback) {
        return this.api.loadVideo(videoId, token, callback);
    }

    public Callback.Cancelable loadForumList(String fid, String token, Callback.CacheCallback callback) {
        return this.api.loadForumList(fid, token, callback);
    }

    /**
     * The token comes before param here, which is the reverse of most methods in this class.
     */
    public Callback.Cancelable searchForums(String token, String param, Callback.CacheCallback callback) {
        return this.api.searchForums(token, param, callback);
    }

}
