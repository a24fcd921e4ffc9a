package com.valvotro.android.videoscada;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ReportConfig;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.android.videoscada.dao.DbManager2;
import com.valvotro.android.videoscada.report.ReportPresenter;
import com.valvotro.android.videoscada.report.Reporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Samples the bound play session while it plays and reports each sample: every report interval,
 * and once more when it pauses or stops. A sample holds the span played since the last one, the
 * player's position and duration, the count of samples so far and whether it was buffering.
 * Reports are written on a worker thread; those that cannot be sent wait in the database until
 * retryUpload.
 */
public class ScadaManager {

    public static final String TYPE_VIDEO = "video";
    public static final String DEFAULT_SOURCE = "app";

    private static volatile ScadaManager instance;

    /**
     * The settings given to init, for sessions that name them; null before init.
     */
    public static ReportConfig defaultConfig;

    private final Handler sampleHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;
    private Reporter reporter;
    private long reportInterval = 5000;
    private long timeDiff;

    private ScadaSession session;
    private WeakReference<DanmakuStreamListener> listenerRef;
    private boolean playing;
    private boolean buffering;
    private float speed = 1.0f;
    /**
     * elapsedRealtime of the last sample, or of the start of the current playing span.
     */
    private long lastSampleTime;

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ScadaManager.this) {
                if (!playing) {
                    return;
                }
                sample(buffering ? ScadaSession.STATUS_BUFFERING : ScadaSession.STATUS_PLAYING);
                sampleHandler.postDelayed(this, intervalOf(session));
            }
        }
    };

    private ScadaManager() {
    }

    /**
     * Opens the report database and starts the worker. Sessions made before this are sampled but
     * not reported.
     */
    public static void init(Application application, ReportConfig config) {
        DbManager2.getInstance().init(application);
        ScadaManager manager = getInstance();
        synchronized (manager) {
            HandlerThread thread = new HandlerThread("Video-Scada-Thread");
            thread.start();
            manager.workHandler = new Handler(thread.getLooper());
            manager.reportInterval = config.getReportInterval() > 0 ? config.getReportInterval() : 5000;
            manager.reporter = new ReportPresenter(application, config);
            defaultConfig = config;
        }
    }

    public static ScadaManager getInstance() {
        if (instance == null) {
            synchronized (ScadaManager.class) {
                if (instance == null) {
                    instance = new ScadaManager();
                }
            }
        }
        return instance;
    }

    public ScadaSession createSession() {
        return new ScadaSession();
    }

    public ScadaSession createSession(boolean online, String videoType, HashMap<String, Object> params) {
        return new ScadaSession(online, videoType, params);
    }

    /**
     * Makes the session the one sampled, reading positions from the listener. A session still
     * bound is stopped first. Sampling starts with start().
     */
    public synchronized void bindSession(DanmakuStreamListener listener, ScadaSession newSession) {
        if (session != null && session != newSession) {
            stop();
        }
        session = newSession;
        listenerRef = new WeakReference<>(listener);
        if (session != null) {
            session.setBeginTimestamps(now());
            session.setPointCount(0);
            session.setSpeed(speed);
        }
    }

    public synchronized ScadaSession getSession() {
        return session;
    }

    /**
     * Playback (re)started: samples follow every report interval.
     */
    public synchronized void start() {
        if (session == null || playing) {
            return;
        }
        playing = true;
        lastSampleTime = SystemClock.elapsedRealtime();
        sampleHandler.removeCallbacks(sampleTask);
        sampleHandler.postDelayed(sampleTask, intervalOf(session));
    }

    /**
     * Playback paused: the span since the last sample is reported and sampling stops.
     */
    public synchronized void pause() {
        if (session == null || !playing) {
            return;
        }
        sampleHandler.removeCallbacks(sampleTask);
        sample(ScadaSession.STATUS_PAUSED);
        playing = false;
    }

    /**
     * Playback ended: a last sample if it was playing, then the session is let go.
     */
    public synchronized void stop() {
        if (session == null) {
            return;
        }
        sampleHandler.removeCallbacks(sampleTask);
        if (playing) {
            sample(ScadaSession.STATUS_ENDED);
        }
        playing = false;
        buffering = false;
        session = null;
        listenerRef = null;
    }

    public synchronized void startBuffering() {
        buffering = true;
    }

    public synchronized void endBuffering() {
        buffering = false;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
        if (session != null) {
            session.setSpeed(speed);
        }
    }

    /**
     * Later reports go in a new package under this user.
     */
    public synchronized void setUserId(final String userId) {
        final Reporter target = reporter;
        if (target == null) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                target.startNewPackage(userId);
            }
        });
    }

    /**
     * The difference between server and device clock, added to every timestamp.
     */
    public synchronized void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    /**
     * Sends the reports that wait in the database.
     */
    public synchronized void retryUpload() {
        final Reporter target = reporter;
        if (target == null) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                target.reportAndClearDbData();
            }
        });
    }

    /**
     * The session's own report interval when it has one, else the manager's.
     */
    private long intervalOf(ScadaSession s) {
        ReportConfig config = s == null ? null : s.getConfig();
        return config != null && config.getReportInterval() > 0 ? config.getReportInterval() : reportInterval;
    }

    private long now() {
        return System.currentTimeMillis() + timeDiff;
    }

    /**
     * Fills the session's sample fields and hands a copy to the reporter.
     */
    private synchronized void sample(int status) {
        if (session == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime();
        DanmakuStreamListener listener = listenerRef == null ? null : listenerRef.get();
        session.setStayTime(Math.max(0, elapsed - lastSampleTime));
        lastSampleTime = elapsed;
        session.setCurrTimestamps(now());
        session.setPointIndex(listener == null ? 0 : listener.getCurrentPosition());
        session.setPointDuration(listener == null ? 0 : listener.getDuration());
        session.setPointCount(session.getPointCount() + 1);
        session.setStatus(status);
        session.setSpeed(speed);

        final Reporter target = reporter;
        if (target == null) {
            return;
        }
        final ScadaSession snapshot = copyOf(session);
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                target.reportEvent(snapshot);
            }
        });
    }

    private static ScadaSession copyOf(ScadaSession s) {
        ScadaSession copy = new ScadaSession(s.isOnline(), s.getVideoType(), s.getExtra());
        copy.setBeginTimestamps(s.getBeginTimestamps());
        copy.setCurrTimestamps(s.getCurrTimestamps());
        copy.setStayTime(s.getStayTime());
        copy.setPointIndex(s.getPointIndex());
        copy.setPointDuration(s.getPointDuration());
        copy.setPointCount(s.getPointCount());
        copy.setStatus(s.getStatus());
        copy.setSpeed(s.getSpeed());
        return copy;
    }
}
