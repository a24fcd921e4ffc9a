/*
 * Runs the FM and course-video download managers against a local Server that serves seeded files
 * by URL, with a temporary folder as the external storage root. Each test seeds byte arrays and
 * calls settle so the singleton managers finish loading their stored rows. It then starts
 * downloads through the same calls the screens use, and polls with waitFor, which pumps the main
 * looper, until the expected states are reached. Results are checked three ways: the manager's
 * in-memory state, the bytes on disk at each record's save path, and the row read back through
 * DownloadDbHelper.
 */
package com.valvotro.commom.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.valvotro.commom.dbmanager.DownloadDbHelper;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;

import standin.Server;

/**
 * Downloads as the FM player (doDownload) and the course download list (downloadSelected) start
 * them: the files the stand-in holds land on disk and the rows end FINISHED; a paused programme
 * resumes; two programmes started one after the other both land; a URL the stand-in has no file
 * for ends in ERROR.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private Server server;

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // External storage at a device's path length (/storage/emulated/0): xUtils locks each
        // download under a hash of its save path (ProcessLock) in which characters past about the
        // 130th are lost, so under Robolectric's own directory (named after the test) two
        // programmes of one column got one lock and the second ended in FileLockedException.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.getRoot().toPath());
        AccountStorage.saveUserId(RuntimeEnvironment.getApplication(), "1001");
    }

    /**
     * Runs up to 200 rounds of an idle plus a 50 ms sleep, about 10 seconds in all. The condition
     * is checked once more at the end and returned, but callers assert the state themselves
     * afterwards.
     */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.call();
    }

    /** Lets the managers' start-up load of their stored rows finish. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Fills size bytes with a pattern built from the index and the URL length, wrapping in the
     * byte cast. For a URL of 31 characters, byte 1 is 1*31+31 = 62. Each call seeds one file and
     * returns its bytes for comparison with what lands on disk.
     */
    private byte[] seedFile(String url, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + url.length());
        }
        server.store().seed("{\"files\":[{\"url\":\"" + url + "\",\"base64\":\""
                + Base64.getEncoder().encodeToString(bytes) + "\"}]}");
        return bytes;
    }

    /**
     * Starts a programme as the FM player does. The id is passed both as the lesson id and as a
     * later id argument, the sort number is put into the title string, and the other arguments are
     * fixed column details.
     */
    private static void fmDownload(DownloadManager manager, int id, int sort, String url) throws Exception {
        manager.startDownload("20150001", "7", "FM", "心理", "", "fm", true, id + "", "第" + sort + "期",
                "节目" + id, url, id + "", null);
    }

    @Test
    public void programmeAndCourseVideoLandOnDiskAndAPausedProgrammeResumes() throws Exception {
        byte[] fm1 = seedFile("http://media.example/fm/101.mp3", 70000);
        byte[] fm2 = seedFile("http://media.example/fm/102.mp3", 30000);
        byte[] video = seedFile("http://media.example/course/v9.mp4", 50000);
        final DownloadManager fm = DownloadManager.getInstance();
        final VideoDownloadManager videos = VideoDownloadManager.getInstance();
        settle();

        // Programme 101 is cancelled right after it starts. Waiting for STOPPED means the later
        // restart resumes a stopped row rather than racing one that is still running.
        fmDownload(fm, 101, 12, "http://media.example/fm/101.mp3");
        fm.cancelDownload(fm.findByLessonId("101"));
        waitFor(() -> fm.findByLessonId("101").getState() == DownloadState.STOPPED);
        assertEquals(DownloadState.STOPPED, fm.findByLessonId("101").getState());
        settle(); // the stopped request lets go of its file

        fmDownload(fm, 102, 13, "http://media.example/fm/102.mp3");
        // Mounted external storage is set before the video download starts. The video's size
        // argument of 50000 matches its seeded file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        videos.startDownload("c5", "数学", "函数", "", "高三", false, "L1", "[1]", "第一讲",
                "http://media.example/course/v9.mp4", "v9", 50000, "k1", "k2", 0, 0, null);
        // restartDownload resumes the stopped programme 101 while 102 and the video are already
        // running.
        fm.restartDownload("101", null);
        waitFor(() -> fm.getFinishedCount() == 2 && videos.getFinishedCount() == 1);
        // The first entry of the finished list is 101, identified both by its lesson id and by the
        // sort index 12 it was started with.
        FMDownloadInfo first = fm.getFinishedList().get(0);
        assertEquals("101", first.getLessonId());
        assertEquals(12, first.getSortIndex());
        assertArrayEquals(fm1, Files.readAllBytes(new File(first.getFileSavePath()).toPath()));
        assertArrayEquals(fm2, Files.readAllBytes(new File(fm.findByLessonId("102").getFileSavePath()).toPath()));
        DownloadTask task = videos.findByVideoId("v9");
        assertArrayEquals(video, Files.readAllBytes(new File(task.getFileSavePath()).toPath()));
        // Reading the rows back from the database shows that the FINISHED state was written to
        // storage, not only held in memory.
        assertEquals(DownloadState.FINISHED, DownloadDbHelper.getDownloadDb()
                .findById(FMDownloadInfo.class, first.getId()).getState());
        assertEquals(DownloadState.FINISHED, DownloadDbHelper.getDownloadDb()
                .findById(DownloadTask.class, task.getId()).getState());
    }

    @Test
    public void twoProgrammesOfOneColumnStartedOneAfterTheOtherBothLand() throws Exception {
        byte[] first = seedFile("http://media.example/fm/507.mp3", 60000);
        byte[] second = seedFile("http://media.example/fm/508.mp3", 40000);
        final DownloadManager fm = DownloadManager.getInstance();
        settle();
        // Two programmes of one column are started back to back, and each must end FINISHED with
        // its own bytes. This is the case the storage path set in setUp is chosen for.
        fmDownload(fm, 507, 3, "http://media.example/fm/507.mp3");
        fmDownload(fm, 508, 4, "http://media.example/fm/508.mp3");
        waitFor(() -> fm.findByLessonId("507").getState() == DownloadState.FINISHED
                && fm.findByLessonId("508").getState() == DownloadState.FINISHED);
        for (String id : new String[] {"507", "508"}) {
            FMDownloadInfo info = fm.findByLessonId(id);
            assertArrayEquals(id.equals("507") ? first : second,
                    Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
            assertEquals(DownloadState.FINISHED, DownloadDbHelper.getDownloadDb()
                    .findById(FMDownloadInfo.class, info.getId()).getState());
        }
    }

    @Test
    public void aFileTheServerDoesNotHoldEndsInError() throws Exception {
        final DownloadManager fm = DownloadManager.getInstance();
        settle();
        // No file is seeded for 103, so the server holds nothing at that URL and the download ends
        // in ERROR.
        fmDownload(fm, 103, 1, "http://media.example/fm/103.mp3");
        waitFor(() -> fm.findByLessonId("103").getState() == DownloadState.ERROR);
        FMDownloadInfo info = fm.findByLessonId("103");
        assertEquals(DownloadState.ERROR, info.getState());
        // A download that ended in ERROR still counts as unfinished.
        assertEquals(1, fm.getUnfinishedCount());
        assertEquals(DownloadState.ERROR, DownloadDbHelper.getDownloadDb()
                .findById(FMDownloadInfo.class, info.getId()).getState());
    }
}
