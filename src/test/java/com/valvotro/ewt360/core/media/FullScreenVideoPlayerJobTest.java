/*
 * End-to-end Robolectric test of the common video player reached through Router. It seeds credit
 * rows, signs user 1001 in, reports a connected Wi-Fi network and records every data source the
 * shadow media player is given. It then navigates to the player route and builds the activity from
 * the intent the router started. Once the player is playing, the clock is moved forward and the
 * activity is torn down. The test then checks both the added-score screen's intent and the new
 * credit row the player wrote to the test server. The router is reset after every test.
 */
package com.valvotro.ewt360.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.AccountStorage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import standin.Server;

/** The player's package is instrumented so that its System.currentTimeMillis() reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valvotro.ewt360.core.media")
public class FullScreenVideoPlayerJobTest {

    @After
    public void resetRouter() {
        // Runs after every test, pass or fail, so one test's router state does not reach the next.
        ShellTestSupport.resetRouter();
    }

    /**
     * The common player plays the URL its route gives; leaving it after two and a half minutes
     * played adds two credits to the stand-in's store for the user and shows them.
     */
    @Test
    public void playedMinutesBecomeCreditsShownOnLeaving() throws Exception {
        Server server = Server.start();
        // The seeded rows all carry the description 签到, which the later filter excludes, so only
        // rows the player adds are counted; user 1002's row shows the credit goes to the signed-in
        // user only.
        server.store().seed("{\"credits\":[{\"userid\":\"1001\",\"credits\":5,\"description\":\"签到\"},"
                + "{\"userid\":\"1002\",\"credits\":9,\"description\":\"签到\"}]}");
        Context app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        // The player sees a connected Wi-Fi network rather than Robolectric's default.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // sticky on a device
        // Idling the main looper delivers the broadcast to any registered receiver before the
        // player starts.
        shadowOf(Looper.getMainLooper()).idle();
        List<DataSource> played = new ArrayList<>();
        // Called for every data source the shadow player is set to; it records the source and
        // reports a 600_000 ms (ten-minute) duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });

        Router.getInstance().build("/media/commonPlayer").withString("url", "http://v.ewt360.com/lesson-7.mp4")
                .withString("title", "函数的单调性").withBoolean("isOffLineMode", false).navigate();
        // The activity is built from the intent the router started, so it sees the route's url,
        // title and isOffLineMode extras.
        Intent intent = ShellTestSupport.nextStarted(FullScreenVideoPlayerActivity.class);
        ActivityController<FullScreenVideoPlayerActivity> player =
                Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup();
        // Polls up to 100 times at 50 ms (about five seconds), idling the main looper each round,
        // because playback starts through posted messages.
        for (int i = 0; i < 100 && !player.get().mVideoView.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(DataSource.toDataSource("http://v.ewt360.com/lesson-7.mp4")), played);
        // The jump is the only time that passes, so the whole 150 s counts as played.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(150));

        // Leaving runs through pause, stop and destroy, which is where the credits are reported.
        player.pause().stop().destroy();
        Intent shown = ShellTestSupport.nextStarted(ShowAddedScoreActivity.class);
        assertNotNull(shown);
        assertEquals("2", shown.getStringExtra("score"));
        List<JsonObject> added = null;
        // Polls up to about five seconds for any credits row without a description or with one
        // other than 签到, because the row is written after the score screen is started.
        for (int i = 0; i < 100 && (added == null || added.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            added = server.store().filter("credits", c -> !c.has("description") || !"签到".equals(c.get("description").getAsString()));
        }
        // Exactly one row is added, for 1001, carrying the same 2 the score screen showed.
        assertEquals(1, added.size());
        assertEquals("1001", added.get(0).get("userid").getAsString());
        assertEquals(2, added.get(0).get("credits").getAsInt());
    }
}
