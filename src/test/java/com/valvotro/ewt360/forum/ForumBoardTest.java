/*
 * Exercises the forum board screens against a local Server. Its store is seeded with two boards,
 * their followers and four threads, and is read back to check each write. Tests open the board
 * through the "/forum/open_forum_plate" route, build the activity from the intent the route
 * started, and wait through ForumTestSupport for texts to appear. Post writing goes through
 * SendPostActivity, with the picture picker's answer injected as a "select_result" list of file
 * paths. setUp logs in, seeds, then calls forumLogin; tearDown resets the router and stops the
 * server.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.view.activity.ModuleDetailsActivity;
import com.valvotro.ewt360.forum.view.activity.SectionPageActivity;
import com.valvotro.ewt360.forum.view.activity.SendPostActivity;
import com.valvotro.ewt360.forum.widget.MstPullToRefreshListView;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/**
 * A board from its route: its counts, its top post and its threads newest reply first; followed;
 * and a new post with a picture written from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumBoardTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // A server is started per test and stopped in tearDown.
        server = Server.start();
        ForumTestSupport.loggedIn();
        // Thread 1 has displayorder 1, making it the board's top post. Threads 2 and 3 have
        // lastpost 100 and 200, which fixes their order. Thread 4 is on board 8 and must not show
        // on board 7. Board 7 has two followers, 2002 and 2003.
        server.store().seed("{forums:[{fid:7,appforumname:'Maths',appforumdesc:'All about numbers'},{fid:8,appforumname:'Music'}],"
                + "forum_focus:[{uid:'2002',fid:7},{uid:'2003',fid:7},{uid:'2002',fid:8}],"
                + "threads:[{tid:1,fid:7,subject:'Rules of the board',displayorder:1},"
                + "{tid:2,fid:7,subject:'Old question',author:'bob',lastpost:100,dateline:100},"
                + "{tid:3,fid:7,subject:'New question',author:'cid',lastpost:200,dateline:200},"
                + "{tid:4,fid:8,subject:'Songs',lastpost:300}]}");
        // forumLogin runs only after the seed is in place.
        ForumTestSupport.forumLogin();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void boardShowsItsPostsAndTakesAFollow() throws Exception {
        Router.getInstance().build("/forum/open_forum_plate").withInt("id", 7).navigation();
        ModuleDetailsActivity board = Robolectric.buildActivity(ModuleDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();

        List<String> texts = ForumTestSupport.waitForTexts(board, "All about numbers", "Rules of the board", "New question", "Old question");
        // "2" is board 7's follower count from forum_focus.
        assertTrue(texts.contains("Maths") && texts.contains("2"));
        // Thread 3 (lastpost 200) is listed above thread 2 (lastpost 100).
        assertTrue(texts.indexOf("New question") < texts.indexOf("Old question"));
        assertTrue(!texts.contains("Songs"));

        board.findViewById(R.id.img_forummodule_follow).performClick();
        // Following adds one forum_focus row for uid 1001, the user this test logs in as.
        ForumTestSupport.waitFor(() -> server.store().where("forum_focus", "uid", "1001").size() == 1);
        assertEquals(7, server.store().first("forum_focus", "uid", "1001").get("fid").getAsInt());
    }

    @Test
    public void pullingDownTheFirstTabRefreshesItsThreads() throws Exception {
        Router.getInstance().build("/forum/open_forum_plate").withInt("id", 7).navigation();
        ModuleDetailsActivity board = Robolectric.buildActivity(ModuleDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(board, "New question");
        // A newer thread is seeded after the first load, so it can only appear through a refresh.
        server.store().seed("{threads:[{tid:5,fid:7,subject:'Newest question',author:'dan',lastpost:300,dateline:300}]}");

        board.onRefresh();
        ForumTestSupport.waitForTexts(board, "Newest question");
    }

    @Test
    public void aPostWithAPictureLandsOnItsBoard() throws Exception {
        Router.getInstance().build("/forum/open_forum_plate").withInt("id", 7).navigation();
        ModuleDetailsActivity board = Robolectric.buildActivity(ModuleDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(board, "Old question");
        // Drains intents started for a result before the tap. The loop body is empty because each
        // call already removes one.
        while (shadowOf(board).getNextStartedActivityForResult() != null) {
            // an intent started for a result before the tap (the route's own) is not the tap's
        }
        board.findViewById(R.id.tv_forum_moduleright).performClick();
        // peek waits without removing the intent, so the next line can take it.
        ForumTestSupport.waitFor(() -> shadowOf(board).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(board).getNextStartedActivityForResult().intent;
        SendPostActivity editor = Robolectric.buildActivity(SendPostActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_post_title)).setText("Counting primes fast");
        ((EditText) editor.findViewById(R.id.et_post_content)).setText("Which sieve should I use for this?");

        editor.onAddClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A real 4×4 PNG is written to disk, so the upload reads actual bytes.
        File picture = File.createTempFile("sieve", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        editor.findViewById(R.id.tv_send_post).performClick();
        ForumTestSupport.waitFor(editor::isFinishing);

        JsonObject thread = server.store().first("threads", "subject", "Counting primes fast");
        assertEquals("Which sieve should I use for this?", thread.get("message").getAsString());
        String image = thread.getAsJsonArray("imageList").get(0).getAsJsonObject().get("image").getAsString();
        // The thread's image URL matches exactly one uploaded row in the files table.
        assertEquals(1, server.store().where("files", "url", image).size());
        // Result code 2 is delivered to the board with the editor's intent, and the board then
        // shows the new thread.
        shadowOf(board).receiveResult(open, 2, null);
        ForumTestSupport.waitForTexts(board, "Counting primes fast");
    }

    @Test
    public void sendingAgainAfterAPictureFailedCarriesEveryPicture() throws Exception {
        // The editor is opened directly with postType 0 and board 7, skipping the board screen.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendPostActivity.class).putExtra("postType", 0).putExtra("fid", 7);
        SendPostActivity editor = Robolectric.buildActivity(SendPostActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_post_title)).setText("Two sieves");
        ((EditText) editor.findViewById(R.id.et_post_content)).setText("Which of these two is faster?");
        File first = File.createTempFile("sieve", ".png");
        File second = File.createTempFile("sieve", ".png");
        for (File picture : Arrays.asList(first, second)) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // A path next to the second picture that was never created, so it cannot be read.
        File gone = new File(second.getPath() + ".gone");

        // the second picture picked can no longer be read, so the send stops after the first
        editor.onAddClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(first.getPath(), gone.getPath()))));
        editor.findViewById(R.id.tv_send_post).performClick();
        // Waits for the editor's network-error toast, which marks the failed send.
        ForumTestSupport.waitFor(() -> "网络异常，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));

        // The pictures are picked again, this time both readable, before a second send.
        editor.onAddClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(first.getPath(), second.getPath()))));
        editor.findViewById(R.id.tv_send_post).performClick();
        ForumTestSupport.waitFor(editor::isFinishing);

        // The stored thread holds both pictures, not only the one that uploaded before the
        // failure.
        assertEquals(2, server.store().first("threads", "subject", "Two sieves").getAsJsonArray("imageList").size());
    }

    @Test
    public void theBackKeyOnAWrittenPostAsksBeforeClosing() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendPostActivity.class).putExtra("postType", 0).putExtra("fid", 7);
        SendPostActivity editor = Robolectric.buildActivity(SendPostActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_post_title)).setText("Counting primes fast");

        // A full press, down then up, is dispatched; with a title typed, the editor must still be
        // open once the looper has run.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aBoardsSectionPageOpensWithItsPostList() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SectionPageActivity.class).putExtra("title", "Maths");
        SectionPageActivity section = Robolectric.buildActivity(SectionPageActivity.class, open).setup().get();
        ForumTestSupport.waitForTexts(section, "Maths");
        // The section's list has an adapter once the page is set up.
        assertTrue(((MstPullToRefreshListView) section.findViewById(R.id.lv_section_post)).getRefreshableView().getAdapter() != null);
    }

    @Test
    public void leavingABoardWhileATabsPostsLoadKeepsTheAppRunning() throws Exception {
        Router.getInstance().build("/forum/open_forum_plate").withInt("id", 7).navigation();
        ActivityController<ModuleDetailsActivity> board = Robolectric.buildActivity(ModuleDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup();
        // Switching to the second tab starts that tab's post load.
        board.get().mViewPager.setCurrentItem(1);
        board.pause().stop().destroy();
        // the second tab's posts come back after the board is gone
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
