/*
 * Drives the career news screen through the router against the logged-in server's seeded store.
 * The two seeded news kinds become tabs, and the kind flagged ischecked "1" starts selected. Only
 * that kind's articles for the user's province are listed. setUp logs in before the test and
 * tearDown resets the router, so a later test starts with a fresh route table. The test then taps
 * an article and checks the detail URL handed to the next started activity; withText finds the
 * tapped text by walking the view tree.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The career job news: the kinds as tabs, the checked kind's articles of the user's province. */
@RunWith(RobolectricTestRunner.class)
public class CareerNewsJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void newsKindsAndTheCheckedKindsArticles() throws Exception {
        // Kind 2 is the checked kind. Its articles 5 and 6 differ only in province code (33
        // against 11), and article 7 belongs to kind 1, so after loading only article 5's title
        // should show.
        server.store().seed("{\"careerNewsTypes\":[{\"name\":\"政策解读\",\"typeid\":\"1\",\"childnum\":\"10\",\"ischecked\":\"0\"},"
                + "{\"name\":\"志愿指南\",\"typeid\":\"2\",\"childnum\":\"10\",\"ischecked\":\"1\"}],"
                + "\"careerArticles\":[{\"typeid\":\"2\",\"provincecode\":33,\"id\":5,\"title\":\"平行志愿怎么填\",\"addtime\":\"2018-06-05\",\"hits\":30},"
                + "{\"typeid\":\"2\",\"provincecode\":11,\"id\":6,\"title\":\"北京的志愿\",\"addtime\":\"2018-06-06\",\"hits\":3},"
                + "{\"typeid\":\"1\",\"provincecode\":33,\"id\":7,\"title\":\"新高考政策\",\"addtime\":\"2018-06-07\",\"hits\":8}]}");
        Router.getInstance().build("/career_plann/open_information").navigation();
        Activity info = CareerJobSupport.next();
        TabLayout tabs = info.findViewById(R.id.tab_type);
        // Waits until both tabs exist and the article row is bound, because the screen fills
        // asynchronously and an earlier assertion would race the load.
        await(info, () -> tabs.getTabCount() == 2 && shows(info, "平行志愿怎么填"));
        assertEquals("政策解读", tabs.getTabAt(0).getText().toString());
        // the checked kind is selected
        assertEquals(1, tabs.getSelectedTabPosition());
        // Article 6 is of the checked kind, so only its province code 11 keeps it out of the list.
        assertFalse(shows(info, "北京的志愿"));

        // a tap opens the article's page with the user's token
        android.view.View row = withText(info.getWindow().getDecorView(), "平行志愿怎么填");
        // The matching TextView itself normally carries no listener, so this climbs to the first
        // ancestor that does, which is the row that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        String url = ShellTestSupport.nextStartedActivity().getStringExtra("url");
        // The URL must end with article id 5 followed by the token the login helper gave the user;
        // the whole URL is passed as the failure message.
        assertTrue(url, url.endsWith("/webview/newsdetail/5?token=token-1001"));
    }

    /**
     * Depth-first in child order: returns the first TextView whose whole text equals the string,
     * so a partial match never counts, or null when the subtree holds none.
     */
    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
