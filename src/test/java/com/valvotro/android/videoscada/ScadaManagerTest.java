/*
 * Checks that the ScadaManager singleton samples a bound, playing session on its report interval
 * and keeps the sample in its database. It is set up with a 5000 ms interval and a server URL
 * under the reserved .invalid domain, which never resolves. A video session with a lesson_id extra
 * is bound to a player whose position is always 61000 of 600000. Advancing the main looper by 5
 * seconds gives one sample. The test then polls the event package table for up to 20 seconds of
 * real time, because the row need not exist yet when the looper step returns.
 */
package com.valvotro.android.videoscada;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.valvotro.android.videoscada.core.DanmakuStreamListener;
import com.valvotro.android.videoscada.core.ReportConfig;
import com.valvotro.android.videoscada.core.ScadaSession;
import com.valvotro.android.videoscada.dao.DbManager2;
import com.valvotro.android.videoscada.dao.EventPackageDao;
import com.valvotro.android.videoscada.model.PlayReport;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScadaManagerTest {

    /** The player: ScadaManager keeps its listener weakly, so the test holds it as the player screen does. */
    private DanmakuStreamListener player;

    @Test
    public void playingSessionIsSampledEachIntervalAndKeptWhenTheReportCannotBeSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScadaManager.init(app, ReportConfig.builder()
                .setReportInterval(5000)
                .setAppKey("ewt_app_recvideo")
                .setServerUrl("http://collect.invalid/")
                .setUserId("u1")
                .build());
        HashMap<String, Object> params = new HashMap<>();
        params.put("lesson_id", "l9");
        // The params map with lesson_id travels into the stored report, where it is read back
        // through getExtra.
        ScadaSession session = ScadaManager.getInstance().createSession(true, ScadaManager.TYPE_VIDEO, params);
        // The listener is stored in the field rather than a local, so the manager's weak reference
        // to it stays reachable for the whole test.
        player = new DanmakuStreamListener() {
            @Override
            public long getCurrentPosition() {
                return 61000;
            }

            @Override
            public long getDuration() {
                return 600000;
            }
        };
        ScadaManager.getInstance().bindSession(player, session);

        ScadaManager.getInstance().start();
        // Advancing exactly one interval of 5000 ms gives one sample, so stayTime reads 5000 and
        // pointCount reads 1.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        EventPackageDao dao = DbManager2.getInstance().getSession().getEventPackageDao();
        long end = System.currentTimeMillis() + 20000;
        List<PlayReport> rows = dao.loadAll();
        while (rows.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            rows = dao.loadAll();
        }
        assertEquals(1, rows.size());
        PlayReport report = rows.get(0);
        assertEquals("video", report.getVideoType());
        assertEquals("1", report.getIsOnline());
        assertEquals("5000", report.getStayTime());
        // Position and duration are copied as strings from what the player returned.
        assertEquals("61000", report.getPointIndex());
        assertEquals("600000", report.getPointDuration());
        assertEquals("1", report.getPointCount());
        assertEquals(String.valueOf(ScadaSession.STATUS_PLAYING), report.getStatus());
        assertEquals("l9", report.getExtra().get("lesson_id"));
        ScadaManager.getInstance().stop();
    }
}
