/*
 * Checks that a video play log reports its position to the Server only after it has a play token,
 * and stores it under the video it was made for. The Server is seeded with one play token and one
 * position row for another user and video, and the account of user 1001 is saved. The log then
 * asks for a token, and its success callback uploads one position. The test waits for the row to
 * arrive and checks its fields and the table's size.
 */
package com.valvotro.commom.tslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Server;

/**
 * Video play logs as the players send them (MstVideoPlayerActivity: a play token for the lesson's
 * video, then the position on each loop): the stand-in keeps each report under the user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class TsLogManagerTest {

    @Test
    public void positionReportsReachTheServerUnderThePlayToken() throws Exception {
        Server server = Server.start();
        server.store().seed("{\"playtokens\":[{\"id\":1,\"playtoken\":\"pt-1\",\"userId\":\"2002\",\"videoId\":\"v1\"}],"
                + "\"tslogs\":[{\"id\":2,\"playtoken\":\"pt-1\",\"userId\":\"2002\",\"videoId\":\"v1\",\"position\":\"5000\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The id and token saved here are read back through AccountPrefs on the play-token call
        // below.
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");

        // Video v9 appears in no seeded row, so the query by videoId below finds only what this
        // test sends.
        final TsLog tsLog = TsLogManager.getInstance().getVideoTsLog(app, "v9");
        // A one-element array lets the anonymous callback record that it ran, since a captured
        // local must be effectively final.
        final boolean[] token = {false};
        tsLog.getPlaytoken(AccountPrefs.getToken(app), "1", AccountPrefs.getUserId(app), "2", new TsLog.GetPlayTokenCallBack() {
            @Override
            public void succseCallBack() {
                token[0] = true;
                // The upload sits inside the success callback, so a position goes out only once a
                // play token has come back. On failure nothing is sent, and the test fails on the
                // flag and on the empty result.
                tsLog.uploadTslog("61000");
            }

            @Override
            public void failCallBack() {
            }
        });
        List<JsonObject> logs = server.store().where("tslogs", "videoId", "v9");
        // The loop makes at most 100 rounds of 50 ms, about 5 seconds in all. Each round drains
        // the main looper so that callbacks posted there can run.
        for (int i = 0; i < 100 && logs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            logs = server.store().where("tslogs", "videoId", "v9");
        }
        assertTrue(token[0]);
        assertEquals(1, logs.size());
        assertEquals("61000", logs.get(0).get("position").getAsString());
        assertEquals("10000.0", logs.get(0).get("duration").getAsString());
        // The seeded row plus exactly one new row: the position was sent once, and the other
        // user's row was left in place.
        assertEquals(2, server.store().table("tslogs").size());
    }
}
