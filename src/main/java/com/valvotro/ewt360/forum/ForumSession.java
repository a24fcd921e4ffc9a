package com.valvotro.ewt360.forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.forum.ForumUser;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;

import org.xutils.common.Callback;

/**
 * The forum account: the token the forum server gives at login (sent as "apptoken" with every other
 * forum call), the forum uid and username, kept in the "forum_session" preferences, and the user's
 * avatar once loaded.
 */
public class ForumSession {

    private static final String PREFS = "forum_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";

    private static ForumSession instance;
    private static Bitmap cachedImage;

    private final Context context;
    private LoginCallback loginCallback;
    private Callback.Cancelable loginCall;

    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ImageLoadCallback {
        void onLoaded();
    }

    private ForumSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ForumSession getInstance(Context context) {
        if (instance == null) {
            instance = new ForumSession(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The token of the last login, "" when there is none.
     */
    public String getSavedToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(getSavedToken());
    }

    /**
     * The forum uid, null before the first login.
     */
    public String getUid() {
        return prefs().getString(KEY_UID, null);
    }

    public String getUsername() {
        return prefs().getString(KEY_USERNAME, null);
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    /**
     * Logs the app user into the forum. A reply with code 200 stores its token and user; anything
     * else (or no reply) leaves the session as it was and reports a failure.
     */
    public void login(String userId, String username) {
        if (loginCall != null && !loginCall.isCancelled()) {
            loginCall.cancel();
        }
        final Callback.Cancelable[] thisCall = new Callback.Cancelable[1];
        thisCall[0] = loginCall = ForumActionImpl.getInstance(context).login(userId, username, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (saveLogin(result)) {
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                } else if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (loginCall == thisCall[0]) {
                    loginCall = null;
                }
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Stores token, uid and username of a login reply; false when the reply carries no token.
     */
    boolean saveLogin(String body) {
        String token = ForumUser.parseToken(body);
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs().edit().putString(KEY_TOKEN, token);
        ForumUser user = ForumUser.parseToForumUser(ForumUser.getUserJson(body));
        if (user != null) {
            editor.putString(KEY_UID, user.uid).putString(KEY_USERNAME, user.username);
        }
        editor.apply();
        return true;
    }

    /**
     * Forgets token, user and avatar (forum logout).
     */
    public void clear() {
        prefs().edit().clear().apply();
        clearCachedImage();
    }

    public Bitmap getCachedImage() {
        return cachedImage;
    }

    /**
     * Loads the avatar at url into the cache; the callback runs once it is there.
     */
    public void loadAvatar(Context context, String url, final ImageLoadCallback callback) {
        ImageLoaderFactory.getInstance().loadBitmap(context, url, new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                cachedImage = bitmap;
                if (bitmap != null && callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
    }

    public static void clearCachedImage() {
        cachedImage = null;
    }
}
