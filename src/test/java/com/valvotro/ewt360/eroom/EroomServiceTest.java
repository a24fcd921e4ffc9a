/*
 * Exercises the e-room service fetched from the router as an IERoomManager, calls
 * saveFollowKemuByUserId, and checks what the local Server's store holds afterwards. The save
 * helper turns the asynchronous callback into an int pair and blocks until one of its sides has
 * answered. Each test seeds the store, or leaves it empty, between the login in setUp and the stop
 * in tearDown.
 */
package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.valvotro.ewt360.core.eroom.ERoomCallback;
import com.valvotro.ewt360.core.eroom.IERoomManager;
import com.valvotro.ewt360.core.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * The e-room service other parts reach through "/eroom/defaultProvider": saving the subjects a
 * user follows.
 */
@RunWith(RobolectricTestRunner.class)
public class EroomServiceTest {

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

    private int[] save(List<String> subjects) throws InterruptedException {
        IERoomManager eroom = (IERoomManager) Router.getInstance().build("/eroom/defaultProvider").navigation();
        // result[0] counts onSuccess calls and result[1] keeps the failure code. The array lets
        // the anonymous callback write values that the helper reads after the wait.
        final int[] result = {0, 0};
        eroom.saveFollowKemuByUserId(subjects, new ERoomCallback() {
            @Override
            public void onSuccess() {
                result[0]++;
            }

            @Override
            public void onFailure(int code, String message) {
                result[1] = code;
            }
        });
        EroomJobs.await("the answer", () -> result[0] + result[1] != 0);
        return result;
    }

    @Test
    public void savedSubjectsReplaceTheOnesTheUserFollowed() throws Exception {
        server.store().seed("{\"subjects\":[{\"KemuId\":\"2\",\"Name\":\"Maths\"},{\"KemuId\":\"3\",\"Name\":\"English\"},"
                + "{\"KemuId\":\"4\",\"Name\":\"Physics\"}],\"followSubjects\":[{\"userId\":1001,\"KemuId\":\"4\",\"Name\":\"Physics\"},"
                + "{\"userId\":7,\"KemuId\":\"4\",\"Name\":\"Physics\"}]}");
        // User 1001 followed only Physics (KemuId 4). Saving 2 and 3 replaces that row with Maths
        // and English, in that order, while user 7's Physics follow stays as it was.
        assertEquals(1, save(Arrays.asList("2", "3"))[0]);
        List<String> mine = new ArrayList<>();
        for (JsonObject f : server.store().where("followSubjects", "userId", 1001)) {
            mine.add(f.get("KemuId").getAsString() + " " + f.get("Name").getAsString());
        }
        assertEquals(Arrays.asList("2 Maths", "3 English"), mine);
        assertEquals(1, server.store().where("followSubjects", "userId", 7).size());
    }

    @Test
    public void anEmptyChoiceIsRefusedWithTheServersCode() throws Exception {
        // An empty list still reaches the server, which answers through onFailure with code 400.
        // That code lands in result[1].
        assertEquals(400, save(Collections.<String>emptyList())[1]);
    }
}
