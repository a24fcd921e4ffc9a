/*
 * Checks that the main page caches its tab menu and uses it on the next start. The first
 * MainActivity fetches the seeded tabs and saves their icons, and the test waits on one icon file
 * because that work finishes off the main thread. A second MainActivity then names its tabs from
 * the cache and is polled until the recommend tab's text changes.
 */
package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Server;
import standin.Store;

/**
 * The tab menu comes from the stand-in on one start of the main page and names the tabs on the
 * next, as the app caches it. (One JVM a class: Glide keeps the first application's context.)
 */
@RunWith(RobolectricTestRunner.class)
public class TabMenuTest {

    /**
     * Base64 PNG body served for each of the four icon urls.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQq7gDAAIqAXNmXx0SAAAAAElFTkSuQmCC";
    private Store store;
    private Application app;

    @Before
    public void start() throws Exception {
        store = Server.start().store();
        app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }


    @Test
    public void tabMenuNamesTheTabsOfNowOnTheNextStart() throws Exception {
        StringBuilder files = new StringBuilder();
        // Builds one files entry per icon, the normal and selected icons of tab types 2 and 5, all
        // with the same PNG body. A comma goes before every entry except the first.
        for (String name : new String[]{"2n", "2s", "5n", "5s"}) {
            files.append(files.length() > 0 ? "," : "").append("{\"url\":\"http://img.edu.example/tab/").append(name)
                    .append(".png\",\"base64\":\"").append(PNG).append("\",\"type\":\"image/png\"}");
        }
        // Tab id 1 (type 2) has a window of 1700000000 to 4102444800, and tab id 2 (type 5) a
        // window of 1000 to 2000. Only the first is expected to rename its tab.
        store.seed("{\"tabs\":["
                + "{\"id\":1,\"type\":2,\"iconname\":\"课程\",\"iconnorurl\":\"http://img.edu.example/tab/2n.png\","
                + "\"iconseleurl\":\"http://img.edu.example/tab/2s.png\",\"textnorcolor\":\"999999\",\"textselecolor\":\"1E78DC\","
                + "\"showtimestart\":1700000000,\"showtimeend\":4102444800},"
                + "{\"id\":2,\"type\":5,\"iconname\":\"春节\",\"iconnorurl\":\"http://img.edu.example/tab/5n.png\","
                + "\"iconseleurl\":\"http://img.edu.example/tab/5s.png\",\"textnorcolor\":\"999999\",\"textselecolor\":\"FF0000\","
                + "\"showtimestart\":1000,\"showtimeend\":2000}],"
                + "\"files\":[" + files + "]}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits for icon22.png in the icon folder as its sign that the first launch has
        // stored the downloaded icons.
        final File icon = new File(FileUtils2.getAppDataDir(app) + File.separator + "icon", "icon22.png");
        assertTrue(ShellTestSupport.waitFor(icon::exists));

        // A fresh MainActivity reads the cached menu. The wait covers the tab text being applied
        // after setup returns.
        final MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShellTestSupport.waitFor(() ->
                "课程".equals(((TextView) next.findViewById(R.id.tv_recommend)).getText().toString())));
        // the other tab's window has passed: it keeps the layout's title
        assertEquals("我的", ((TextView) next.findViewById(R.id.tv_personal_center)).getText().toString());
    }
}
