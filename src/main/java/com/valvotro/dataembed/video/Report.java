package com.valvotro.dataembed.video;

import a.ab;
import a.e;
import a.p;
import a.w;
import a.z;

import com.a.a.a.b_2;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.UserStore;
import com.valvotro.dataembed.bean.CommonPackage;
import com.valvotro.dataembed.dao.DaoManager;
import com.valvotro.dataembed.dao.VideoEventDao;
import com.valvotro.dataembed.util.GsonUtils;
import com.orhanobut.logger.f;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends video playback events. Events that fail to send are kept in the local VideoEventDao table
 * and go out again with the next report.
 */
public class Report {
    private final w mOkHttpClient;
    private final EmbedConfig mContext;

    private long beginTime;

    private CommonPackage mCommonPackage;

    private String courseId;

    private final VideoBean mVideoBean;

    protected Report(EmbedConfig context) {
        this.mContext = context;
        mCommonPackage = new CommonPackage(context.getApplication(), context.getDeviceId());

        mOkHttpClient = new w.a_2()
                .a(true)
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .a();

        mVideoBean = new VideoBean(mCommonPackage);

        // The DAO comes from DaoManager's session, so DaoManager.init must run before a Report is
        // built. Otherwise getSession returns null and this throws.
        videoEventDao = DaoManager.getInstance().getSession().getVideoEventDao();
    }

    VideoEventDao videoEventDao;

    /**
     * 上传视频播放数据，失败时保存到本地
     */
    public void report(boolean isBuffering,long session) {
        //视频需要上传，当前数据和需要post的数据
        List<VideoEvent> old;
        // Every stored row is read back, so one upload carries all earlier failures plus the
        // current event.
        old = getOldData();
        final VideoEvent videoEvent = new VideoEvent(mContext.getApplication(), mContext.getTimeDiff(), isBuffering, beginTime, courseId);
        // session is the duration in ms passed by VideoHandler, and it replaces the default of
        // "5000".
        videoEvent.setStay_time(session + "");
        List<VideoEvent> eventPackage = new ArrayList<>();
        if (old != null && old.size() > 0) {
            eventPackage.addAll(old);
        }
        eventPackage.add(videoEvent);

        final b_2<String> userId1 = UserStore.getUserId();
        // The user id is read again on each report, so CommonPackage carries whoever is current.
        mVideoBean.setUserId(userId1.a());
        mVideoBean.setEvents(eventPackage);

        final String toJson = GsonUtils.toJson(mVideoBean);
        f.b(toJson);

        p.a_2 formBuilder = new p.a_2();
        formBuilder.a("sn","ewt_app_video");
        formBuilder.a("log", toJson);
        p formBody = formBuilder.a();
        z request = new z.a_2().a(mContext.getHost()).a(formBody).a();
        // Captured so the callback knows whether stored rows were part of this upload.
        final List<VideoEvent> finalOld = old;
        mOkHttpClient.a(request).a(new a.f() {
            @Override
            public void onFailure(e call, IOException e) {
                // 保存
                videoEventDao.insertInTx(videoEvent);
            }

            @Override
            public void onResponse(e call, ab response) {
                final int code = response.b();
                // Only code 200 counts as success, and then the table is cleared if stored rows
                // were sent. Any other code stores the new event the same way a failure does.
                if (code == 200) {
                    // 清空表
                    if (finalOld != null && finalOld.size() > 0)
                        videoEventDao.deleteAll();
                    // 上传成功 全部清除
                } else {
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

    public List<VideoEvent> getOldData() {
        final QueryBuilder<VideoEvent> queryBuilder = videoEventDao.queryBuilder();
        return queryBuilder.list();
    }

}
