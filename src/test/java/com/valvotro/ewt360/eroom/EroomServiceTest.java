package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.core.eroom.ERoomCallback;
import com.valvotro.ewt360.core.eroom.IERoomManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The e-room service other parts reach through "/eroom/defaultProvider": saving the followed
 * subjects reports the failure when the study server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class EroomServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EroomTestApp.start();
    }

    @After
    public void tearDown() {
        EroomTestApp.stop();
    }

    @Test
    public void savingFollowedSubjectsReportsAnUnreachableServer() throws Exception {
        IERoomManager eroom = (IERoomManager) EroomTestApp.router().build("/eroom/defaultProvider").navigation();
        final int[] result = {0, 0};
        eroom.saveFollowKemuByUserId(Arrays.asList("1", "2", "3"), new ERoomCallback() {
            @Override
            public void onSuccess() {
                result[0]++;
            }

            @Override
            public void onFailure(int code, String message) {
                result[1] = code;
            }
        });
        for (int i = 0; i < 1500 && result[1] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result[0]);
        assertEquals(-3, result[1]);
    }
}
