/*
 * Sends other modules' forum requests to one shared ForumSession and starts the image pager.
 * Login, token lookup and logout pass the context stored by init to ForumSession.getInstance,
 * which builds the session on first use, so init should run before them. The image pager is
 * started straight from the caller's context.
 */
package com.valvotro.ewt360.forum;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.ewt360.core.forum.ForumCallback;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.forum.view.activity.ImagePagerActivity;

import java.util.ArrayList;

/**
 * The forum's service for other modules, found under the route "/forum/defaultProvider": forum
 * login and token (through ForumSession), logout and the image pager.
 */
@Route(path = "/forum/defaultProvider")
public class ForumManager implements IForumManager {

    private Context context;

    @Override
    public void init(Context context) {
        // Keeps the application context instead of the given one, so this long-lived provider
        // holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void openImagePagerActivity(Context context, int index, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_index", index);
        intent.putStringArrayListExtra("image_urls", urls);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void forumlogin(String qZopenId, String qZnickName, final ForumCallback forumLoginListener) {
        ForumSession session = ForumSession.getInstance(context);
        // The session keeps a single callback, so this replaces whatever an earlier login set. The
        // session also cancels an earlier pending login call.
        session.setLoginCallback(new ForumSession.LoginCallback() {
            @Override
            public void onSuccess() {
                // A null listener is allowed: the login still runs and a success is only stored.
                if (forumLoginListener != null) {
                    forumLoginListener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (forumLoginListener != null) {
                    forumLoginListener.onFailure();
                }
            }
        });
        session.login(qZopenId, qZnickName);
    }

    @Override
    public String getForumToken() {
        return ForumSession.getInstance(context).getSavedToken();
    }

    @Override
    public void quit() {
        // Clears every forum preference and the cached avatar, so getForumToken then finds no
        // saved token.
        ForumSession.getInstance(context).clear();
    }
}
