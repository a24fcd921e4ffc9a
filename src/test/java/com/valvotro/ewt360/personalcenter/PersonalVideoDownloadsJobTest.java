package com.valvotro.ewt360.personalcenter;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotro.commom.download.DownloadState;
import com.valvotro.commom.download.DownloadTask;
import com.valvotro.commom.download.VideoDownloadManager;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.personalcenter.adapter.VideoDowningViewAdapter;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.Server;

/**
 * My downloads: course videos downloaded through commom.download from the stand-in's files are
 * listed on the downloads page and deleted from it. (Its own JVM: the download manager is a
 * process-wide singleton over the user's download database.)
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalVideoDownloadsJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        Jobs.login();
    }

    @After
    public void tearDown() {
        server.stop();
        ShellTestSupport.resetRouter();
    }

    @Test
    public void downloadedCourseVideosAreListedAndOneIsDeleted() throws Exception {
        server.store().seed("{\"files\":[{\"url\":\"http://video.edu.example/course/88/3.mp4\",\"text\":\"lesson three\"},"
                + "{\"url\":\"http://video.edu.example/course/88/4.mp4\",\"text\":\"lesson four\"}]}");
        // a phone whose storage is mounted (the video download checks it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app is up (the me tab counts the unfinished downloads) before a lesson is downloaded
        MainActivity main = Jobs.meTab();
        VideoDownloadManager downloads = VideoDownloadManager.getInstance();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // as the course player starts the download of a lesson, one tap each
        downloads.startDownload("88", "数学", "函数专题", "", "高一", true, "3", "第3讲", "函数的单调性",
                "http://video.edu.example/course/88/3.mp4", "v3", 12L, "", "", 0L, 0, null);
        waitFor(() -> downloads.getFinishedCount() == 1);
        downloads.startDownload("88", "数学", "函数专题", "", "高一", true, "4", "第4讲", "函数的奇偶性",
                "http://video.edu.example/course/88/4.mp4", "v4", 11L, "", "", 0L, 0, null);
        waitFor(() -> downloads.getFinishedCount() == 2);
        File first = new File(downloads.findByLessonId("3").getFileSavePath());
        assertTrue(first.exists());

        Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
        waitForText(page, "函数的单调性");
        assertTrue(texts(page).contains("函数的奇偶性"));
        Jobs.deleteDownload(page, "函数的单调性");
        waitFor(() -> !texts(page).contains("函数的单调性"));
        assertTrue(texts(page).contains("函数的奇偶性"));
        assertEquals(1, downloads.getFinishedCount());
        assertFalse(first.exists());
    }

    @Test
    public void deletingTheLastDownloadedVideoShowsTheEmptyPage() throws Exception {
        server.store().seed("{\"files\":[{\"url\":\"http://video.edu.example/course/89/5.mp4\",\"text\":\"lesson five\"}]}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Jobs.meTab();
        VideoDownloadManager downloads = VideoDownloadManager.getInstance();
        // the other case of this class leaves its second lesson in the process-wide manager
        for (DownloadTask left : new ArrayList<>(downloads.getFinishedList())) {
            downloads.deleteDownload(left);
        }
        waitFor(() -> downloads.getFinishedCount() == 0);
        downloads.startDownload("89", "物理", "力学专题", "", "高一", true, "5", "第5讲", "牛顿第一定律",
                "http://video.edu.example/course/89/5.mp4", "v5", 11L, "", "", 0L, 0, null);
        waitFor(() -> downloads.getFinishedCount() == 1);

        Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
        waitForText(page, "牛顿第一定律");
        Jobs.deleteDownload(page, "牛顿第一定律");
        waitFor(() -> !texts(page).contains("牛顿第一定律"));
        // the page says it has nothing rather than staying blank
        View list = page.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.downing_fm_no_resultinfo).getVisibility());
    }

    @Test
    public void aDownloadCheckedBySelectAllAndUncheckedLeavesDeleteOff() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Jobs.meTab();
        VideoDownloadManager downloads = VideoDownloadManager.getInstance();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the server has no video for this lesson: its download fails and stays on the downloading page
        downloads.startDownload("90", "化学", "元素专题", "", "高一", true, "6", "第6讲", "元素周期表",
                "http://video.edu.example/course/90/6.mp4", "v6", 10L, "", "", 0L, 0, null);
        waitFor(() -> downloads.findByLessonId("6") != null
                && downloads.findByLessonId("6").getState() == DownloadState.ERROR);
        try {
            Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
            waitFor(() -> downingList(page.getWindow().getDecorView()) != null
                    && downingList(page.getWindow().getDecorView()).getChildCount() == 2);
            ListView list = downingList(page.getWindow().getDecorView());
            View pane = (View) list.getParent().getParent();
            page.findViewById(R.id.editorok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pane.findViewById(R.viewid.btn_selectall).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pane.findViewById(R.viewid.btn_delete).isEnabled());

            list.getChildAt(1).findViewById(R.id.download_line).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("nothing is checked, yet delete is on", pane.findViewById(R.viewid.btn_delete).isEnabled());
        } finally {
            // the download manager outlives the test in this JVM
            downloads.deleteDownload(downloads.findByLessonId("6"));
        }
    }

    /** The list of the video downloading page (its adapter is the video downing adapter). */
    private static ListView downingList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof VideoDowningViewAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = downingList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
