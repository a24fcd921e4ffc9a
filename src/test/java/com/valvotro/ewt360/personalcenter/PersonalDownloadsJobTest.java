package com.valvotro.ewt360.personalcenter;

import static com.valvotro.ewt360.personalcenter.Jobs.texts;
import static com.valvotro.ewt360.personalcenter.Jobs.waitFor;
import static com.valvotro.ewt360.personalcenter.Jobs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valvotro.commom.download.DownloadManager;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * My downloads: FM programmes downloaded through commom.download from the stand-in's files are
 * listed on the downloads page and deleted from it. (Its own JVM: the download manager is a
 * process-wide singleton over the user's download database.)
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDownloadsJobTest {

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
    public void downloadedFmProgrammesAreListedAndOneIsDeleted() throws Exception {
        server.store().seed("{\"files\":[{\"url\":\"http://fm.edu.example/audio/12.mp3\",\"text\":\"programme twelve\"},"
                + "{\"url\":\"http://fm.edu.example/audio/13.mp3\",\"text\":\"programme thirteen\"}]}");
        // the app is up (the me tab counts the unfinished downloads) before a programme is downloaded
        MainActivity main = Jobs.meTab();
        DownloadManager downloads = DownloadManager.getInstance();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // as FMPlayActivity starts the download of a programme, one tap each
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "12", "第12期", "考前减压",
                "http://fm.edu.example/audio/12.mp3", "12", null);
        waitFor(() -> downloads.getFinishedCount() == 1);
        downloads.startDownload("20150001", "7", "FM", "心理电台", "", "fm", true, "13", "第13期", "睡前故事",
                "http://fm.edu.example/audio/13.mp3", "13", null);
        waitFor(() -> downloads.getFinishedCount() == 2);
        File first = new File(downloads.findByLessonId("12").getFileSavePath());
        assertTrue(first.exists());

        Activity page = Jobs.tapAndOpen(main, R.id.rl_user_download);
        // with only programmes downloaded, the page opens on its listening tab
        waitForText(page, "考前减压");
        assertTrue(texts(page).contains("睡前故事"));

        Jobs.deleteDownload(page, "考前减压");
        waitFor(() -> !texts(page).contains("考前减压"));
        assertTrue(texts(page).contains("睡前故事"));
        assertEquals(1, downloads.getFinishedCount());
        assertFalse(first.exists());
        assertEquals(null, downloads.findByLessonId("12"));
    }
}
