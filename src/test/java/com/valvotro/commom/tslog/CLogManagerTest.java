package com.valvotro.commom.tslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.dbmanager.PageEventDB;
import com.valvotro.commom.tslog.entity.EventPage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

/**
 * The page log: the first page comes from "home" as app_start, each next page records where it
 * came from and closes the previous one with its time, a page shown again records nothing, and
 * the container screens are never recorded. Rows are kept in TSLOG_DB until uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class CLogManagerTest {

    @Before
    public void setUp() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        Field f = CLogManager.class.getDeclaredField("cLogManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static EventPage page(String url) {
        EventPage p = new EventPage();
        p.setUrl(url);
        return p;
    }

    @Test
    public void recordsPageChangesWithTheirOrigin() throws Exception {
        CLogManager manager = CLogManager.getInstance(RuntimeEnvironment.getApplication());
        EventPage first = page("com.example.First");
        manager.setCurrentPage(first);
        assertEquals("home", first.getRef());
        assertEquals("app_start", first.getEventType());
        assertTrue(first.getId() != 0);

        EventPage second = page("com.example.Second");
        manager.setCurrentPage(second);
        assertEquals("com.example.First", second.getRef());
        assertNull(second.getEventType());
        assertTrue(first.getDa() >= 0);

        manager.setCurrentPage(page("com.example.Second"));
        manager.setCurrentPage(page("com.valvotro.ewt360.ui.activity.UniversalActivity"));

        List<EventPage> rows = new PageEventDB(RuntimeEnvironment.getApplication()).loadAll();
        assertEquals(2, rows.size());
        assertEquals("com.example.First", rows.get(0).getUrl());
        assertEquals("com.example.Second", rows.get(1).getUrl());
    }
}
