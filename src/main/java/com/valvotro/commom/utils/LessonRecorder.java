/*
 * Queues watched lesson IDs with timestamps in a persisted string and sends their IDs to the
 * server through the video action's updateByName. recordLesson appends, saves and uploads in one
 * call. loadLessonIds restores and retries whatever an earlier run left, so it should run before
 * the first recordLesson, whose save would otherwise replace the stored queue. A successful upload
 * posts the entry count under the "ADDLESSES" tag and empties the queue; a failed one keeps the
 * queue for the next attempt.
 */
package com.valvotro.commom.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.protocol.action.ApiCallback;

import org.simple.eventbus.EventBus;

public class LessonRecorder {
    /**
     * Pending entries use the form "id:currentTimeMillis," with a trailing comma each, for example
     * "12:5000,34:9000,". They are persisted so they outlive the process.
     */
    private static String lessonIds="";

    public static void loadLessonIds(Context mContext){
        lessonIds = (String) SpUtils.getValue(mContext,"lessonId","lessonId","");
        uploadLessonIds(mContext);
    }

    private static void saveLessonIds(Context mContext){
        SpUtils.putValue(mContext,"lessonId","lessonId",lessonIds);
    }

    private static void uploadLessonIds(final Context mContext){
        if (TextUtils.isEmpty(lessonIds)){
            return;
        }

        final StringBuilder sb = new StringBuilder();
        final String[] ids = lessonIds.split(",");
        for (String id : ids) {
            // Keeps only the ID part of each entry: "12:5000,34:9000," becomes "12,34,".
            sb.append(id.split(":")[0]);
            sb.append(",");
        }

        MstApplication.getInstance().getVideoAction().updateByName(sb.toString(), new ApiCallback(mContext) {
            @Override
            public void onResult(boolean success, int code, String info, String... ext) {
                if (success) {
                    EventBus.getDefault().post(ids.length, "ADDLESSES");
                    lessonIds = "";
                    saveLessonIds(context);
                }
            }
        });
    }

    public static void recordLesson(Context mContext, String lessonId){
        if (TextUtils.isEmpty(lessonId)){
            return;
        }

        String[] records=lessonIds.split(",");
        // Scans newest first and stops at the first entry older than 60,000 ms, so only a repeat
        // within the last minute is dropped. Example: with "12:5000," queued, lessonId 12 at time
        // 30000 returns early, but at 70000 it is appended again.
        for (int i=records.length-1;i>=0;i--){
            // An empty queue splits to one empty string, which ends the scan at once.
            if (TextUtils.isEmpty(records[i])){
                break;
            }

            String[] record=records[i].split(":");
            if ((System.currentTimeMillis()-Long.parseLong(record[1]))>6000*10){//超过1分钟的以前课程信息不需要判重
                break;
            }

            if (record[0].equals(lessonId) && (System.currentTimeMillis()-Long.parseLong(record[1]))<6000*10){
                return;
            }
        }
        lessonIds+=lessonId+":"+ System.currentTimeMillis()+",";
        saveLessonIds(mContext);
        uploadLessonIds(mContext);
    }
}
