package com.valvotro.commom.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.dbmanager.DownloadDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * The FM download manager keeps its rows and their state: a started download is stored with its
 * computed file name, the failed transfer (the download host does not resolve) leaves it in
 * ERROR in the list and the table, and deleting drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class DownloadManagerTest {

    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        DownloadManager.release();
    }

    private static void waitFor(long maxMs, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void keepsTheRowAndItsStateThroughAFailedTransfer() throws Exception {
        final DownloadManager manager = DownloadManager.getInstance();
        // Lets the start-up copy of older rows finish on the main thread.
        waitFor(1000, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });

        final boolean[] failed = {false};
        DefaultDownloadViewHolder holder = new DefaultDownloadViewHolder(null, null) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed[0] = true;
            }
        };
        manager.startDownload(FMDownloadInfoCache.FM_COURSE_ID, "1", "fm", "FM", "", "", false,
                "L1", "[3]", "Lesson 3", " http://download.example/fm/l1.f4v.mp3 ", "l1", holder);

        final FMDownloadInfo info = manager.findByLessonId("l1");
        assertNotNull(info);
        assertEquals(1, manager.getTotalCount());
        assertEquals(3, info.getSortIndex());
        assertEquals("http://download.example/fm/l1.f4v.mp3", info.getDownloadUrl());
        assertTrue(info.getFileSavePath(), info.getFileSavePath().endsWith("/20150001L1.mp3"));

        waitFor(20000, new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed[0];
            }
        });
        assertTrue(failed[0]);
        assertEquals(DownloadState.ERROR, info.getState());
        assertEquals(1, manager.getUnfinishedCount());
        FMDownloadInfo row = DownloadDbHelper.getDownloadDb().findById(FMDownloadInfo.class, info.getId());
        assertEquals(DownloadState.ERROR, row.getState());

        manager.deleteDownload(info);
        assertEquals(0, manager.getTotalCount());
        assertNull(DownloadDbHelper.getDownloadDb().findById(FMDownloadInfo.class, info.getId()));
    }

    @Test
    public void callbackRefusesANewHolderOnceTheDownloadHasStopped() {
        FMDownloadInfo info = new FMDownloadInfo();
        info.setState(DownloadState.STARTED);
        DefaultDownloadViewHolder first = new DefaultDownloadViewHolder(null, info);
        DownloadCallback cb = new DownloadCallback(first);
        cb.onLoading(200, 50, true);
        assertEquals(25, info.getProgress());
        assertEquals(200, info.getFileLength());

        assertTrue(cb.switchViewHolder(new DefaultDownloadViewHolder(null, info)));
        cb.onCancelled(new Callback.CancelledException("stop"));
        assertEquals(DownloadState.STOPPED, info.getState());
        assertTrue(!cb.switchViewHolder(new DefaultDownloadViewHolder(null, info)));
    }
}
