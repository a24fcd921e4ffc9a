package com.valvotro.commom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

/**
 * The grade upload service reads the stored watch seconds: under a minute it stops at once; with
 * whole minutes it sends them and, when the server does not answer, keeps the stored total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class VideoGradeUploadServiceTest {

    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lessThanAMinuteStopsWithoutSending() {
        SpUtils.putShare(RuntimeEnvironment.getApplication(), "RAINDERWATCHTIME", 45);
        VideoGradeUploadService service = Robolectric.buildService(VideoGradeUploadService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(45, SpUtils.getShare(service, "RAINDERWATCHTIME", 0));
    }

    @Test
    public void failedUploadKeepsTheStoredTotal() throws Exception {
        SpUtils.putShare(RuntimeEnvironment.getApplication(), "RAINDERWATCHTIME", 150);
        VideoGradeUploadService service = Robolectric.buildService(VideoGradeUploadService.class).create().get();
        long end = System.currentTimeMillis() + 20000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(150, SpUtils.getShare(service, "RAINDERWATCHTIME", 0));
    }
}
