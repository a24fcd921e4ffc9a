/*
 * Records that the signed-in user has read a thread by storing true in the private "postread"
 * preferences. The key joins the session uid and the thread id. The method returns silently if the
 * context, preferences, editor, session or uid is missing.
 */
package com.valvotro.ewt360.forum.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvotro.ewt360.forum.ForumSession;

/**
 * Describe: 帖子标记已读工具
 */
public class PostReadMarker {

    public static void markPostRead(Context context, int tid) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("postread", Context.MODE_PRIVATE);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        if (ForumSession.getInstance(context) == null || ForumSession.getInstance(context).getUid() == null) {
            return;
        }
        // The key is string concatenation with no separator: uid "12" and tid 345 give "12345".
        editor.putBoolean(ForumSession.getInstance(context).getUid() + tid, true);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
