/*
 * Each test starts a fresh server seeded with audio files, logs in, opens the me tab, then calls
 * the process-wide DownloadManager directly and waits until the downloads finish or fail. The test
 * then opens the downloads page from the me tab. It checks the page through its visible texts, a
 * list row click, and the buttons of edit mode. The manager keeps its tasks across tests, so cases
 * that leave a task behind remove it in a finally block. tearDown stops the server and resets the
 * router.
 */
package com.valvotro.ewt360.personalcenter;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvotro.commom.download.DownloadManager;
import com.valvotro.commom.download.DownloadState;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.personalcenter.adapter.FMRedesignedDowningViewAdapter;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/**
 * My downloads: FM programmes downloaded through commom.download from the stand-in's files are
 * listed on the downloads page and deleted from it. (Its own JVM: the download manager is a
 * process-wide singleton over the user's download database.)
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDownloadsJobTest {

    /**
     * A new server for each test; each case seeds its store with only the files its downloads may
     * fetch.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // The server starts before Jobs.login runs, so every case begins logged in against an
        // empty store.
        server = Server.start();
        Jobs.login();
    }

    @After
    public void tearDown() {
        // Stopping the server and resetting the router after every case keeps one case's server
        // and routes from reaching the next.
        server.stop();
        ShellTestSupport.resetRouter();
    }

    @Test
    public void downloadedFmProgrammesAreListedAndOneIsDeleted() throws Exception {
        // Seeds two files at exactly the URLs the two startDownload calls below fetch. A URL that
        // is not seeded has no file, and the third case relies on that.
        server.store().seed("{\"files\":[{\"url\":\"http://fm.edu.example/audio/12.mp3\",\"text\":\"programme twelve\"},"
                + "{\"url\":\"http://fm.edu.example/audio/13.mp3\",\"text\":\"programme thirteen\"}]}");
        // the app is up (the me tab counts the unfinished downloads) before a programme is downloaded
        MainActivity main = Jobs.meTab();
        // The same singleton the downloads page reads, so tasks started here appear on that page.
        DownloadManager downloads = DownloadManager.getInstance();
        // Twenty rounds of idling the main looper with 50 ms sleeps, about one second, let the
        // work the me tab started on opening settle before any download begins.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // as FMPlayActivity starts the download of a programme, one tap each
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "12", "第12期", "考前减压",
                "http://fm.edu.example/audio/12.mp3", "12", null);
        // Waiting for a finished count of 1 before starting the second download makes the later
        // count of 2 mean both are done.
        waitFor(() -> downloads.getFinishedCount() == 1);
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "13", "第13期", "睡前故事",
                "http://fm.edu.example/audio/13.mp3", "13", null);
        waitFor(() -> downloads.getFinishedCount() == 2);
        // The saved path of lesson id "12" is kept so the test can check after the delete that the
        // file left the disk.
        File first = new File(downloads.findByLessonId("12").getFileSavePath());
        assertTrue(first.exists());

        // Opens the downloads page by clicking rl_user_download on the me tab and returns the
        // activity that click started.
        Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
        // with only programmes downloaded, the page opens on its listening tab
        waitForText(page, "考前减压");
        assertTrue(texts(page).contains("睡前故事"));

        // Deletes the first programme's row through the page. The checks that follow expect the
        // second row to stay, the finished count to drop from 2 to 1, the file to be gone, and
        // findByLessonId("12") to return null.
        Jobs.deleteDownload(page, "考前减压");
        waitFor(() -> !texts(page).contains("考前减压"));
        assertTrue(texts(page).contains("睡前故事"));
        assertEquals(1, downloads.getFinishedCount());
        assertFalse(first.exists());
        assertEquals(null, downloads.findByLessonId("12"));
    }

    @Test
    public void aDownloadedProgrammeWhoseFileIsGoneOffersToDownloadItAgain() throws Exception {
        // Only lesson 14's file is seeded, so this one download can finish.
        server.store().seed("{\"files\":[{\"url\":\"http://fm.edu.example/audio/14.mp3\",\"text\":\"programme fourteen\"}]}");
        MainActivity main = Jobs.meTab();
        DownloadManager downloads = DownloadManager.getInstance();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "14", "第14期", "午间冥想",
                "http://fm.edu.example/audio/14.mp3", "14", null);
        // The null check comes first because findByLessonId has no task until the download is
        // registered; the file can only be deleted once the state is FINISHED.
        waitFor(() -> downloads.findByLessonId("14") != null
                && downloads.findByLessonId("14").getState() == DownloadState.FINISHED);
        // The finally block removes lesson 14 from the manager even when an assertion fails, since
        // the manager outlives the test.
        try {
            // the file is gone from the phone's storage (cleaned away by another app)
            assertTrue(new File(downloads.findByLessonId("14").getFileSavePath()).delete());

            Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
            waitForText(page, "午间冥想");
            // Rows are the list's current child views; each row whose visible texts contain the
            // title is clicked, passing the child index as both position and id.
            ListView list = (ListView) page.findViewById(R.id.listview);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ShellTestSupport.visibleTexts(list.getChildAt(i)).contains("午间冥想")) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
            // Idling lets the click's handling run so any dialog it shows is in place before
            // ShadowDialog is asked.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog prompt = ShadowDialog.getLatestDialog();
            // The prompt counts only if it exists, is showing, and its decor view displays
            // personalcenter_file_missing. Otherwise the failure names the activity the click
            // started instead.
            if (prompt == null || !prompt.isShowing() || !ShellTestSupport.visibleTexts(prompt.getWindow().getDecorView())
                    .contains(page.getString(R.string.personalcenter_file_missing))) {
                fail("no re-download prompt; opened instead: " + ShellTestSupport.nextStartedActivity());
            }
        } finally {
            // the download manager outlives the test in this JVM
            downloads.deleteDownload(downloads.findByLessonId("14"));
        }
    }

    @Test
    public void aDownloadCheckedBySelectAllAndUncheckedLeavesDeleteOff() throws Exception {
        // Nothing is seeded here, so lesson 15's URL has no file and its task ends in ERROR.
        MainActivity main = Jobs.meTab();
        DownloadManager downloads = DownloadManager.getInstance();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the server has no audio for this programme: its download fails and stays on the downloading page
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "15", "第15期", "清晨练习",
                "http://fm.edu.example/audio/15.mp3", "15", null);
        // Same two-part wait as above, this time for the ERROR state.
        waitFor(() -> downloads.findByLessonId("15") != null
                && downloads.findByLessonId("15").getState() == DownloadState.ERROR);
        try {
            Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
            // downingList returns null until the downing page's list exists, so the null check
            // guards the child count. The test expects two child views and treats child 1 as the
            // failed task's row.
            waitFor(() -> downingList(page.getWindow().getDecorView()) != null
                    && downingList(page.getWindow().getDecorView()).getChildCount() == 2);
            ListView list = downingList(page.getWindow().getDecorView());
            // The select-all and delete buttons are looked up under the list's grandparent, which
            // the test uses as the edit pane.
            View pane = (View) list.getParent().getParent();
            // editorok switches the page to edit mode; select all then checks the one failed task,
            // which must enable delete.
            page.findViewById(R.id.editorok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pane.findViewById(R.viewid.btn_selectall).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pane.findViewById(R.viewid.btn_delete).isEnabled());

            // Clicking the row's download_line unchecks the only task; with nothing checked,
            // delete must turn off again.
            list.getChildAt(1).findViewById(R.id.download_line).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("nothing is checked, yet delete is on", pane.findViewById(R.viewid.btn_delete).isEnabled());
        } finally {
            downloads.deleteDownload(downloads.findByLessonId("15"));
        }
    }

    /** The list of the downloading page (its adapter is the FM downing adapter). */
    private static ListView downingList(View view) {
        // Depth-first search from the given view. It returns the first ListView whose adapter is
        // FMRedesignedDowningViewAdapter, or null when none is attached yet, which the wait above
        // relies on.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof FMRedesignedDowningViewAdapter) {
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
