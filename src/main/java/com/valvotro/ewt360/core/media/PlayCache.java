package com.valvotro.ewt360.core.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The position each lesson was left at, by lesson id, so the player resumes there.
 */
class PlayCache {
    private static final String PREFS = "full_screen_play_progress";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is stored for the lesson.
     */
    static long getProgress(Context context, String lessonId) {
        if (lessonId == null) {
            return 0;
        }
        return prefs(context).getLong(lessonId, 0);
    }

    static void putProgress(Context context, String lessonId, long position) {
        prefs(context).edit().putLong(lessonId, position).apply();
    }

    static void removeProgress(Context context, String lessonId) {
        prefs(context).edit().remove(lessonId).apply();
    }
}
