package com.valvotro.moses;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valvotro.moses.internal.event.AppEvent;
import com.valvotro.moses.internal.storage.dao.AppEventDao;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the event stores are process-wide singletons that another test class may have started.
@Config(application = Application.class, instrumentedPackages = "com.valvotro.moses.sandbox")
public class MosesTest {

    @Test
    public void trackedClickIsStoredUntilItCanBeUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MosesConfig config = MosesConfig.create();
        config.setDebug(false)
                .setApplication(app)
                .setPackageName(app.getPackageName())
                .setAppKey("moses_ewt_app")
                .setServerUrl("http://collect.invalid")
                .enableReport()
                .setUploadInterval(10)
                .setBatchSize(50);
        Moses.init2(config);

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("course_id", "c7");
        Moses.trackClick("4.0.1", extra);

        AppEventDao dao = Moses.getAppEventDao().getAppEventDao();
        long end = System.currentTimeMillis() + 5000;
        List<AppEvent> rows = dao.loadAll();
        while (rows.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            rows = dao.loadAll();
        }
        assertEquals(1, rows.size());
        AppEvent event = rows.get(0);
        assertEquals("click", event.getEventType());
        assertEquals("4.0.1", event.getClickId());
        assertEquals("c7", event.getExtra().get("course_id"));
    }
}
