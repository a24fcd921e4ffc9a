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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.download.DownloadManager;
import com.valvotro.ewt360.ShellTestSupport;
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

        // edit, pick the programme, delete, confirm
        page.findViewById(R.id.editorok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) page.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = findText((ViewGroup) list.getChildAt(i), "考前减压");
            if (name != null) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.viewid.btn_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.viewid.dialog_right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.viewid.dialog_right_btn).performClick();
        waitFor(() -> !texts(page).contains("考前减压"));
        assertTrue(texts(page).contains("睡前故事"));
        assertEquals(1, downloads.getFinishedCount());
        assertFalse(first.exists());
        assertEquals(null, downloads.findByLessonId("12"));
    }

    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return (TextView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextView found = findText((ViewGroup) group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
