/*
 * Covers the replay player, the live player's gift bar and the evaluation screen, all run against
 * the local Server. Each test seeds lives, accounts, gifts, rewards or feedbacks and opens a
 * screen the way the app does, either by router path or by the activity's own start method. It
 * then drives clicks, idles the main looper, and checks both the screen and the server's store. A
 * private field such as the replay's danmaku parser is read by reflection through get, and shown
 * counts the visible TextViews carrying a label by walking the view tree.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.live.activity.CurriculumEvaluationActivity;

import java.lang.reflect.Field;
import java.util.Base64;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** Watching a live class or its replay, with its danmaku, and the evaluation afterwards. */
@RunWith(RobolectricTestRunner.class)
public class EroomWatchTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() throws Exception {
        EroomJobs.stop(server);
    }

    @Test
    public void aReplayLoadsItsClassAndDanmaku() throws Exception {
        // Two danmaku items in the XML form the player reads. The replay is expected to parse
        // both.
        String danmaku = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><i><d p=\"1.5,1,25,16777215,1500000000,0,abc,1\">hello</d>"
                + "<d p=\"3,5,25,16711680,1500000000,0,abc,2\">nice</d></i>";
        // The file is seeded as base64 of its UTF-8 bytes, keyed by the URL that live 502 is
        // pointed at next.
        server.store().seed("{" + EroomLiveTest.LIVES + ",\"files\":[{\"url\":\"http://live.example/dm/502.xml\",\"base64\":\""
                + Base64.getEncoder().encodeToString(danmaku.getBytes("UTF-8")) + "\"}]}");
        // Points live 502, from the shared LIVES fixture, at the seeded danmaku file.
        server.store().first("lives", "id", 502).addProperty("danmaku", "http://live.example/dm/502.xml");
        Router.getInstance().build("/eroom/replayvideoplayer").withInt("seriesID", 0).withInt("courseID", 502)
                .withBoolean("isPlayLocalFile", false).navigation();
        Activity replay = EroomJobs.next();
        // on mobile data (Robolectric's network) the app asks first; the user goes on
        EroomJobs.await("the mobile-data prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // danmakuParser has no accessor, so it is opened by reflection. It reads null until the
        // replay has loaded its danmaku.
        Field parser = replay.getClass().getDeclaredField("danmakuParser");
        parser.setAccessible(true);
        EroomJobs.await("the danmaku", () -> get(parser, replay) != null);
        // Both seeded items come through, so the parser holds 2.
        assertEquals(2, ((BaseDanmakuParser) get(parser, replay)).getDanmakus().size());
    }

    @Test
    public void theGiftBarShowsTheBalanceGiftsAndRankAndAGiftIsPaidAndKept() throws Exception {
        // The begin time is in epoch seconds, one hour from now.
        long start = System.currentTimeMillis() / 1000 + 3600;
        // For live 501, Bo gave 5 and 10 (15 together) and Ann gave 20. Cy's 99 belongs to live
        // 502 and must not count. User 1001, the logged-in user, starts with a balance of 30.
        server.store().seed("{\"lives\":[{\"id\":501,\"title\":\"Limits live\",\"roomno\":\"r501\",\"groupid\":\"g501\",\"begintime\":" + start + "}],"
                + "\"accounts\":[{\"userid\":1001,\"ecurrency\":30},{\"userid\":7,\"ecurrency\":500}],"
                + "\"gifts\":[{\"gifttype\":1,\"rewardnum\":10,\"giftmessage\":\"Flower\"},{\"gifttype\":2,\"rewardnum\":50,\"giftmessage\":\"Rocket\"}],"
                + "\"rewards\":[{\"liveid\":\"501\",\"userid\":8,\"username\":\"Bo\",\"value\":5},{\"liveid\":\"501\",\"userid\":7,\"username\":\"Ann\",\"value\":20},"
                + "{\"liveid\":\"501\",\"userid\":8,\"username\":\"Bo\",\"value\":10},{\"liveid\":\"502\",\"userid\":9,\"username\":\"Cy\",\"value\":99}]}");
        // as the live list opens a class on air
        com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 501);
        Activity player = EroomJobs.next();
        player.findViewById(R.id.live_player_gift_btn).performClick();
        // One second of main-looper time lets the delayed posts from the gift-button click run
        // before the bar's views are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View bar = player.findViewById(R.id.live_player_gift_and_guard);
        TextView balance = (TextView) bar.findViewById(R.id.gift_e_balance);
        EroomJobs.await("the gift bar", () -> balance.getText().length() > 0);
        assertEquals("30e币", balance.getText().toString());
        android.widget.GridView gifts = (android.widget.GridView) bar.findViewById(R.id.view_gift_grid_view);
        assertEquals("[Flower, 10e币, Rocket, 50e币]", EroomJobs.rows(gifts).toString());
        // the class's givers, by what they gave together
        android.widget.ListView rank = (android.widget.ListView) bar.findViewById(R.id.guard_lv);
        EroomJobs.await("the rank", () -> rank.getAdapter() != null && rank.getAdapter().getCount() == 2);
        java.util.List<String> givers = EroomJobs.rows(rank);
        // Ann's 20 ranks her above Bo's 15. Bo's two gifts merge into one row showing the sum 15,
        // so the rank holds exactly two rows.
        assertEquals(givers.toString(), true, givers.indexOf("Ann") >= 0 && givers.indexOf("Ann") < givers.indexOf("Bo")
                && givers.contains("贡献值：15") && !givers.contains("Cy"));

        // the flower given: paid from the balance and kept as the user's reward in this class
        gifts.getAdapter().getView(0, null, gifts).performClick();
        // The Flower costs 10, so the balance goes from 30 to 20, both on screen and in the
        // accounts table. A reward row records live 501, gift type 1 and value 10.
        EroomJobs.await("the new balance", () -> "20e币".contentEquals(balance.getText()));
        assertEquals(20, server.store().first("accounts", "userid", 1001).get("ecurrency").getAsInt());
        com.google.gson.JsonObject given = server.store().first("rewards", "userid", 1001);
        assertEquals("501 1 10", given.get("liveid").getAsString() + " " + given.get("gifttype").getAsString() + " " + given.get("value").getAsString());

        // the bar opened again: the controls slide away and the class stays up, with one gift bar
        player.findViewById(R.id.live_player_gift_btn).performClick();
        // Six seconds of idling covers the delayed work that the second click queues.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(false, player.isFinishing() || player.isDestroyed());
        // Counting the visible views that carry the gift-bar label would catch a second bar
        // stacked over the first.
        assertEquals(1, shown(player.getWindow().getDecorView(), "送礼物"));
    }

    /** How many views on screen show this text. */
    private static int shown(android.view.View view, String text) {
        // A view counts 1 when it is a TextView that is shown and whose text equals the label.
        // Children add their own counts, so the result totals the whole subtree; for any
        // non-ViewGroup the loop never runs.
        int n = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += shown(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /**
     * Wraps the checked IllegalAccessException in an AssertionError, so the helper can be called
     * inside the await lambdas, which cannot throw it.
     */
    private static Object get(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theEvaluationAfterAClassIsKeptOnce() throws Exception {
        // User 1001 already has feedback for live 503, and none for live 501.
        server.store().seed("{" + EroomLiveTest.LIVES + ",\"feedbacks\":[{\"liveid\":\"503\",\"userId\":1001,\"content\":\"old\"}]}");
        // as the live player opens it when the class ends
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start is called with a bare FragmentActivity as host, and the evaluation screen it
        // starts is then taken from EroomJobs.next.
        CurriculumEvaluationActivity.start(host, "501");
        Activity rate = EroomJobs.next();
        ((EditText) rate.findViewById(R.id.editText)).setText("Clear and lively");
        rate.findViewById(R.id.submit_btn).performClick();
        // Exactly one feedback row for live 501, holding the typed text.
        EroomJobs.await("the evaluation", () -> server.store().where("feedbacks", "liveid", "501").size() == 1);
        assertEquals("Clear and lively", server.store().first("feedbacks", "liveid", "501").get("content").getAsString());
        EroomJobs.await("the thanks", () -> "评价成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));

        CurriculumEvaluationActivity.start(host, "503");
        Activity again = EroomJobs.next();
        ((EditText) again.findViewById(R.id.editText)).setText("Twice");
        again.findViewById(R.id.submit_btn).performClick();
        // A second evaluation for live 503 is refused with a toast, and the table still holds only
        // the seeded row.
        EroomJobs.await("the refusal", () -> "您已评价过本期直播".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().where("feedbacks", "liveid", "503").size());
    }
}
