package com.valvotro.ewt360.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.adapter.FragmentAdapter;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import standin.Server;
import standin.Store;

/**
 * The home tab through the server stand-in: the cards, the window pop-up and a card's eduapp://
 * target, from records seeded by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainpageJobTest {

    private Store store;

    @Before
    public void start() throws Exception {
        // Each test starts from an empty store and seeds the records it needs itself.
        store = ShellTestSupport.emptyStore();
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    private static String web(String url) throws Exception {
        // The whole JSON is URL-encoded as UTF-8, so the url inside is encoded with it; a url
        // holding a double quote would break the JSON.
        return "eduapp://" + URLEncoder.encode("{\"domain\":\"web\",\"action\":\"open_webview\",\"params\":{\"url\":\""
                + url + "\"}}", "utf-8");
    }

    /** The home tab as the start reaches it: the route /main/mainpage, first tab. */
    private static View homeTab() throws Exception {
        Router.getInstance().build("/main/mainpage").navigation();
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(com.valvotro.ewt360.R.id.pager);
        return ((FragmentAdapter) pager.getAdapter()).getItem(0).getView();
    }

    @Test
    public void homeShowsTheSeededCardsInOrderAndACardOpensItsTarget() throws Exception {
        // Blocks are seeded out of order: sort 1 (type 9) should come before sort 2 (type 2), and
        // the sort 3 block has an empty list, so only two cards appear. Window 1 has show times
        // 1000 to 2000, which leaves window 2 as the expected pop-up.
        store.seed("{\"homeblocks\":["
                + "{\"type\":2,\"sort\":2,\"list\":[{\"title\":\"志愿填报\",\"router\":\"" + web("https://www.edu.example/apply") + "\"},"
                + "{\"title\":\"心理测评\",\"router\":\"" + web("https://www.edu.example/test") + "\"}]},"
                + "{\"type\":9,\"sort\":1,\"list\":[{\"title\":\"高考冲刺\",\"subTitle\":\"最后一百天\",\"router\":\"\"}]},"
                + "{\"type\":3,\"sort\":3,\"list\":[]}],"
                + "\"homewindows\":["
                + "{\"id\":\"1\",\"title\":\"寒假已结束\",\"showtimestart\":1000,\"showtimeend\":2000},"
                + "{\"id\":\"2\",\"title\":\"新学期活动\",\"img\":\"\",\"jumpurl\":\"\"}]}");
        View home = homeTab();
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.mainpage_recyclerview);
        assertTrue(ShellTestSupport.waitFor(() -> cards.getChildCount() == 2));
        List<String> texts = ShellTestSupport.visibleTexts(home);
        assertTrue(texts.containsAll(Arrays.asList("高考冲刺", "最后一百天", "志愿填报", "心理测评")));
        // The index comparison checks that the sort-1 card's text comes before the sort-2 card's
        // among the visible texts.
        assertTrue(texts.indexOf("高考冲刺") < texts.indexOf("志愿填报"));

        Dialog window = ShadowDialog.getLatestDialog();
        assertNotNull(window);
        assertEquals("新学期活动", ((TextView) window.findViewById(R.id.mainpage_topic_tv_title)).getText().toString());
        window.dismiss();

        // Card 1 is the type 2 block; its item 1 is the second entry, whose router wraps the test
        // page, so the web intent carries that url decoded.
        RecyclerView items = (RecyclerView) cards.getChildAt(1).findViewById(R.id.main_type2);
        items.getChildAt(1).performClick();
        Intent web = ShellTestSupport.nextStartedActivity();
        assertNotNull(web);
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.edu.example/test", web.getStringExtra("url"));
    }

    /**
     * A tap on the banner block opens the seeded banner's page; the festival of now (not the past
     * one) has its images fetched for the home page's falling view.
     */
    @Test
    public void bannersOpenTheirPagesAndTheFestivalOfNowFalls() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQq7gDAAIqAXNmXx0SAAAAAElFTkSuQmCC";
        // Festival 1 has show times 1000 to 2000 and its image must not be fetched; festival 2's
        // two images are answered from the files entries as base64 image data.
        store.seed("{\"homeblocks\":[{\"type\":1,\"sort\":1,\"list\":["
                + "{\"banner\":{\"title\":\"志愿讲座\",\"type\":\"3\",\"value\":\"https://www.edu.example/talk\",\"path\":\"\"}},"
                + "{\"banner\":{\"title\":\"心理讲堂\",\"type\":\"3\",\"value\":\"https://www.edu.example/mind?a=1\",\"path\":\"\"}}]}],"
                + "\"festivals\":[{\"id\":1,\"showtimestart\":1000,\"showtimeend\":2000,\"list\":[\"http://img.edu.example/f/old.png\"]},"
                + "{\"id\":2,\"showtimestart\":1700000000,\"showtimeend\":4102444800,"
                + "\"list\":[\"http://img.edu.example/f/a.png\",\"http://img.edu.example/f/b.png\"]}],"
                + "\"files\":[{\"url\":\"http://img.edu.example/f/a.png\",\"base64\":\"" + png + "\"},"
                + "{\"url\":\"http://img.edu.example/f/b.png\",\"base64\":\"" + png + "\"}]}");
        View home = homeTab();
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.mainpage_recyclerview);
        // A single card, since the banner block is the only block seeded.
        assertTrue(ShellTestSupport.waitFor(() -> cards.getChildCount() == 1));
        // the festival's images are fetched and handed to the falling view (whose falls this test
        // does not see start under Robolectric)
        assertTrue(ShellTestSupport.waitFor(() -> Server.current().requests().contains("GET img.edu.example/f/b.png")));
        assertTrue(Server.current().requests().contains("GET img.edu.example/f/a.png"));
        assertFalse(Server.current().requests().contains("GET img.edu.example/f/old.png"));

        cards.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent web = ShellTestSupport.nextStarted(WebContentActivity.class);
        assertNotNull(web);
        // the banner shown first (the banner view starts deep in an endless list) opens its page
        // with the user's token
        String url = web.getStringExtra("url");
        // Either banner may be the one shown, so both are accepted; the token is appended with ?
        // to the plain url and with & to the one that already has a query.
        assertTrue(url, url.equals("https://www.edu.example/talk?token=token-1001") && "志愿讲座".equals(web.getStringExtra("title"))
                || url.equals("https://www.edu.example/mind?a=1&token=token-1001") && "心理讲堂".equals(web.getStringExtra("title")));
    }
}
