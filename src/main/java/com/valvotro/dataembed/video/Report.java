/*
 * Uploads video playback records, keeping any it cannot deliver in the local VideoEvent table for
 * the next attempt. Each report call reads every stored row, appends one new event, and wraps them
 * with the shared common package in a VideoBean. It then posts the JSON as form field "log" to the
 * configured host. A 200 reply deletes exactly the stored rows that were sent. A network failure
 * or any other code stores only the new event. setBeginTime and setCourseId must be called before
 * report, since each new event copies those values.
 */
package com.valvotro.dataembed.video;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.f2prateek.rx.preferences2.Preference;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.UserStore;
import com.valvotro.dataembed.bean.CommonPackage;
import com.valvotro.dataembed.dao.DaoManager;
import com.valvotro.dataembed.dao.VideoEventDao;
import com.valvotro.dataembed.util.GsonUtils;
import com.orhanobut.logger.Logger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Report {
    private final OkHttpClient mOkHttpClient;
    private final EmbedConfig mContext;

    private long beginTime;

    private CommonPackage mCommonPackage;

    private String courseId;

    private final VideoBean mVideoBean;

    /**
     * Reads the session from DaoManager, so DaoManager.init must have run first or this throws a
     * NullPointerException. One CommonPackage is built here and reused by every upload.
     */
    protected Report(EmbedConfig context) {
        this.mContext = context;
        mCommonPackage = new CommonPackage(context.getApplication(), context.getDeviceId());

        // A connect or read taking over 10 seconds ends in onFailure, which stores the new event.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        mVideoBean = new VideoBean(mCommonPackage);

        videoEventDao = DaoManager.getInstance().getSession().getVideoEventDao();
    }

    VideoEventDao videoEventDao;

    /**
     * 上传视频播放数据，失败时保存到本地
     */
    public void report(boolean isBuffering,long session) {
        //视频需要上传，当前数据和需要post的数据
        List<VideoEvent> old;
        // The whole table is resent each time, with no limit, until a 200 reply clears it.
        old = getOldData();
        // The buffering flag fills VideoEvent's iSCompleted parameter, so buffering gives status
        // "2" and otherwise "1". The time difference is the clock offset for ts.
        final VideoEvent videoEvent = new VideoEvent(mContext.getApplication(), mContext.getTimeDiff(), isBuffering, beginTime, courseId);
        // The session length replaces the default "5000", e.g. a stop 2000 ms after the last tick
        // gives "2000".
        videoEvent.setStay_time(session + "");
        List<VideoEvent> eventPackage = new ArrayList<>();
        if (old != null && old.size() > 0) {
            eventPackage.addAll(old);
        }
        eventPackage.add(videoEvent);

        // The user id is read fresh on each call and written into the shared CommonPackage.
        final Preference<String> userId1 = UserStore.getUserId();
        mVideoBean.setUserId(userId1.get());
        mVideoBean.setEvents(eventPackage);

        // The bean is reused across calls, so the JSON is captured here before the next call can
        // change its event list.
        final String toJson = GsonUtils.toJson(mVideoBean);
        Logger.json(toJson);

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sn","ewt_app_video");
        formBuilder.add("log", toJson);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(mContext.getHost()).post(formBody).build();
        // Captured so the callback deletes only the rows read for this upload, not rows stored
        // after it began.
        final List<VideoEvent> finalOld = old;
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 保存
                videoEventDao.insertInTx(videoEvent);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                // The body is never read, so closing right after taking the code frees the
                // connection.
                response.close();
                // Only code 200 counts as success, and then the stored rows that were sent are
                // deleted. Any other code stores the new event the same way a failure does.
                if (code == 200) {
                    // 删除已上传的数据
                    if (finalOld != null && finalOld.size() > 0)
                        videoEventDao.deleteInTx(finalOld);
                    // 上传成功 清除已上传的数据
                } else {
                    // Only the new event is stored. The older rows were never deleted, so they
                    // stay for the next upload.
                    videoEventDao.insertInTx(videoEvent);
                }
            }
        });
    }


    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns every stored row with no filter, or an empty list when the table is empty.
     */
    public List<VideoEvent> getOldData() {
        final QueryBuilder<VideoEvent> queryBuilder = videoEventDao.queryBuilder();
        return queryBuilder.list();
    }

}
