package com.valvotro.dataembed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valvotro.dataembed.dao.DaoManager;
import com.valvotro.dataembed.dao.Event;
import com.valvotro.dataembed.dao.EventDao;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the event stores are process-wide singletons that another test class may have started.
@Config(application = Application.class, instrumentedPackages = "com.valvotro.dataembed.sandbox")
public class EventFacadeTest {

    @Test
    public void trackedClickIsStoredForTheCurrentUserUntilUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventFacade.init(EmbedConfig.create()
                .setApplication(app)
                .setServerUrl("http://collect.invalid")
                .setAppKey("ewt_app")
                .setBatchSize(50));
        EventFacade.setUserId("u1");

        EventFacade.trackClick("1.2.3", "home", new JSONObject().put("k", "v"));

        EventDao dao = DaoManager.getInstance().getSession().getEventDao();
        List<Event> events = waitForRows(dao, 1);
        Event event = events.get(0);
        assertEquals("click", event.getEventType());
        assertEquals("1.2.3", event.getTarget());
        assertEquals("home", event.getPage());
        assertEquals("{\"k\":\"v\"}", event.getExtras());
        assertEquals("u1", event.getUserId());
    }

    private static List<Event> waitForRows(EventDao dao, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        List<Event> rows = dao.loadAll();
        while (rows.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            rows = dao.loadAll();
        }
        return rows;
    }
}
