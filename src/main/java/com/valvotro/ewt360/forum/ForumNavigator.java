package com.valvotro.ewt360.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;

/**
 * Opens the forum's screens: a post (route "/forum/open_detail" with the extras its other callers
 * send), the comment details, the post editor and web pages.
 */
public class ForumNavigator {

    /**
     * Request code of the comment details screen; its result (200, "content") is read by the post
     * screen.
     */
    public static final int REQUEST_COMMENT_DETAILS = 1;
    /**
     * Request code of the post editor; it answers 2 after a successful post.
     */
    public static final int REQUEST_SEND_POST = 2;

    /**
     * The post editor has no route; it is started by class name.
     */
    static final String SEND_POST_ACTIVITY = "com.valvotro.ewt360.forum.view.activity.SendPostActivity";

    private final Context context;

    private ForumNavigator(Context context) {
        this.context = context;
    }

    /**
     * A navigator that starts screens from the given context (an Activity, or the application with
     * a new task).
     */
    public static ForumNavigator getInstance(Context context) {
        return new ForumNavigator(context);
    }

    /**
     * @param type       1 from a list inside the board (no board name shown), else the board name
     *                   forumTitle is shown and opens the board
     * @param isTopPost  the post is pinned in its board
     */
    public void openPostDetail(int type, String forumTitle, int tid, String fid, String dzs, int heats,
                               int digest, boolean isTopPost) {
        Router.getInstance().build("/forum/open_detail")
                .withString("fid", fid)
                .withInt("tid", tid)
                .withInt("type", type)
                .withString("forumtitle", forumTitle)
                .withString("dzs", dzs)
                .withInt("heats", heats)
                .withInt("digest", digest)
                .withBoolean("isTopPost", isTopPost)
                .navigation();
    }

    /**
     * The editor, for a new post (postType 0) or a reply to the thread's author (1).
     */
    public void openNewPost(int postType, Activity activity) {
        Intent intent = new Intent().setClassName(activity, SEND_POST_ACTIVITY);
        intent.putExtra("postType", postType);
        activity.startActivityForResult(intent, REQUEST_SEND_POST);
    }

    /**
     * The editor as a reply to thread tid of board fid.
     */
    public void openReplyPost(int fid, int tid) {
        Intent intent = new Intent().setClassName(context, SEND_POST_ACTIVITY);
        intent.putExtra("postType", 1);
        intent.putExtra("fid", fid);
        intent.putExtra("tid", tid);
        start(intent);
    }

    /**
     * The replies to floor pid of thread tid. With havaUser the input opens as a reply to userName
     * (whose reply id is fpid); the text "null" means no one.
     */
    public void openCommentDetails(Activity activity, int tid, int pid, String fpid, String userName, boolean havaUser) {
        Router.getInstance().build("/forum/open_commentdetail")
                .withInt("tid", tid)
                .withInt("pid", pid)
                .withString("fpid", fpid)
                .withString("userName", userName)
                .withBoolean("havaUser", havaUser)
                .navigateForResult(activity, REQUEST_COMMENT_DETAILS);
    }

    public void openWebView(String url, String title) {
        Router.getInstance().build("/web/open_webview")
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
