/*
 * Handler on the given looper that drives periodic upload of video watch time. start schedules a
 * message every 5000 ms, and each one reports a fixed 5000 ms session. stop cancels the schedule
 * and reports the time since the last report. init must be called before start, stop or any
 * message, because it creates the Report they all use.
 */
package com.valvotro.dataembed.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvotro.dataembed.EmbedConfig;

public class VideoHandler extends Handler {

    private static final int WHAT = 1;
    private long lastReportTime;
    private Report mReport;
    private boolean mIsBuffering;
    private static final int INTERVAL = 5000;
    private EmbedConfig config;

    public VideoHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT:
                report(INTERVAL);
                // 按上次上报的延迟修正下一次的间隔
                sendEmptyMessageDelayed(WHAT, INTERVAL - (System.currentTimeMillis() - lastReportTime - INTERVAL));
                lastReportTime = System.currentTimeMillis();
                break;
        }
    }

    public void start(String courseId){
        // A start while messages are pending does nothing, so the first begin time and course are
        // kept.
        if (!hasMessages(WHAT)) {
            sendEmptyMessageDelayed(WHAT, INTERVAL);
            lastReportTime = System.currentTimeMillis();
            mReport.setBeginTime(System.currentTimeMillis());
            mReport.setCourseId(courseId);
        }
    }

    public void stop() {
        if (hasMessages(WHAT)) {
            removeMessages(WHAT);
            // Nothing is reported when nothing was scheduled, so a stop without a start, or a
            // second stop, sends no event.
            report(System.currentTimeMillis() - lastReportTime);
        }
    }

    public void buffering(boolean buffering) {
        this.mIsBuffering = buffering;
    }

    private void report(long session) {
        mReport.report(mIsBuffering,session);
    }

    public void init(EmbedConfig config) {
        this.config = config;
        mReport = new Report(config);
    }

}
