/*
 * Covers the personal forum screens against a seeded Server: ForumCenterActivity's three tabs, the
 * profile with its nickname editor, and the avatar path through ClipPictureActivity. The seed
 * gives user 1001 (ann) one favourite, one thread and one reply. User 2002 gets rows that must
 * stay hidden. Results are checked on screen with waitForTexts and in the server store after each
 * write. One test cuts the network by pointing the proxy port properties at a port that was just
 * closed, then restores them before reloading.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.forum.view.activity.ClipPictureActivity;
import com.valvotro.ewt360.forum.view.activity.ForumCenterActivity;
import com.valvotro.ewt360.forum.view.activity.ForumPersonalDetailsActivity;
import com.valvotro.ewt360.forum.view.activity.PersonalDetailsActivity;
import com.valvotro.ewt360.forum.view.fragment.MyReleaseFragment;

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

import standin.Server;

/** My forum: my collections, posts and replies; my profile, a new nickname and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ForumCenterTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // loggedIn returns the application, which is used to build the screens' intents.
        app = ForumTestSupport.loggedIn();
        // Favourite 2 belongs to user 2002, so "Not mine" must stay hidden. Post 9 is ann's reply
        // (first:0) on thread 6, so the replies tab shows that thread's subject.
        server.store().seed("{forum_users:[{uid:'1001',username:'ann',jinbi:35,groupname:'Scholar'},{uid:'2002',username:'bob'}],"
                + "favorites:[{favid:1,uid:'1001',tid:6,title:'Saved thread',dateline:10},{favid:2,uid:'2002',tid:5,title:'Not mine'}],"
                + "threads:[{tid:5,authorid:1001,author:'ann',subject:'My own thread',dateline:20},"
                + "{tid:6,authorid:2002,author:'bob',subject:'Saved thread',dateline:10}],"
                + "posts:[{pid:9,tid:6,authorid:1001,author:'ann',first:0,dateline:30}]}");
        ForumTestSupport.forumLogin();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void myForumShowsMyCollectionsPostsAndReplies() throws Exception {
        ForumCenterActivity center = Robolectric.buildActivity(ForumCenterActivity.class,
                new Intent(app, ForumCenterActivity.class)).setup().get();
        // "金币: 35" comes from the seeded jinbi field.
        List<String> texts = ForumTestSupport.waitForTexts(center, "ann", "金币: 35", "Saved thread");
        assertTrue(!texts.contains("Not mine"));
        // a filled list hides its empty tip
        assertTrue(texts.toString(), !texts.contains("还未添加收藏,"));
        // The second tab lists threads written by ann.
        center.findViewById(R.id.tv_tab2).performClick();
        ForumTestSupport.waitForTexts(center, "My own thread");
        // The third tab shows the reply's thread, "Saved thread".
        center.findViewById(R.id.tv_tab3).performClick();
        ForumTestSupport.waitForTexts(center, "Saved thread");
    }

    @Test
    public void myPostsShowAfterAReloadWhenTheFirstLoadFailed() throws Exception {
        // the network is down: the proxy setting points at a closed port
        String port = System.getProperty("http.proxyPort");
        int closed;
        // Port 0 binds any free port. The socket closes when the try block ends, so connections to
        // that port are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        System.setProperty("https.proxyPort", String.valueOf(closed));
        ActivityController<ForumCenterActivity> screen = Robolectric.buildActivity(ForumCenterActivity.class,
                new Intent(app, ForumCenterActivity.class)).setup();
        ForumCenterActivity center = screen.get();
        center.findViewById(R.id.tv_tab2).performClick();
        // The fragment is reached through its static getInstance, which returns the page the tab
        // shows.
        final View page = MyReleaseFragment.getInstance().getView();
        // The no-network view appears once the load fails.
        ForumTestSupport.waitFor(() -> page.findViewById(R.id.view_no_net).getVisibility() == View.VISIBLE);
        // the network is back: a reload shows my posts
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
        // The reload button retries once the proxy points back at the working port.
        page.findViewById(R.id.bt_reload).performClick();
        ForumTestSupport.waitForTexts(center, "My own thread");
        // closing it drops its pages, which the next screen would otherwise reuse
        screen.pause().stop().destroy();
    }

    @Test
    public void aNewNicknameIsKeptOnce() throws Exception {
        ForumCenterActivity center = Robolectric.buildActivity(ForumCenterActivity.class,
                new Intent(app, ForumCenterActivity.class)).setup().get();
        // Tapping the user area opens the profile screen.
        center.findViewById(R.id.center).performClick();
        ForumPersonalDetailsActivity profile = Robolectric.buildActivity(ForumPersonalDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(profile, "ann", "35", "Scholar");

        profile.findViewById(R.id.update_nick_name).performClick();
        Intent rename = ShellTestSupport.nextStartedActivity();
        // The editor is opened with the current nickname.
        assertEquals("ann", rename.getStringExtra("nickName"));
        PersonalDetailsActivity editor = Robolectric.buildActivity(PersonalDetailsActivity.class, rename).setup().get();
        ((EditText) editor.findViewById(R.id.edit_account_name)).setText("annie");
        // Saving sends the new name and closes the editor once done.
        editor.findViewById(R.id.button3).performClick();
        ForumTestSupport.waitFor(editor::isFinishing);
        // The name is changed in the store, not only on screen.
        assertEquals("annie", server.store().first("forum_users", "uid", "1001").get("username").getAsString());

        // A fresh profile, built without an intent, has to load the new name.
        ForumPersonalDetailsActivity again = Robolectric.buildActivity(ForumPersonalDetailsActivity.class).setup().get();
        ForumTestSupport.waitForTexts(again, "annie");
        // On the rebuilt profile, right_image must end up GONE after the renamed data loads.
        ForumTestSupport.waitFor(() -> again.findViewById(R.id.right_image).getVisibility() == android.view.View.GONE);
    }

    @Test
    public void aNewAvatarIsKeptInTheStore() throws Exception {
        ForumPersonalDetailsActivity profile = Robolectric.buildActivity(ForumPersonalDetailsActivity.class).setup().get();
        ForumTestSupport.waitForTexts(profile, "ann");
        profile.findViewById(R.id.update_headerimage).performClick();
        // Tapping the avatar opens a picker for a result.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×40 PNG is written, so the clip screen has an image to load.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // The content view gaining a second child shows the clip screen has finished loading the
        // picture.
        ForumTestSupport.waitFor(() -> ((ViewGroup) clip.findViewById(android.R.id.content)).getChildCount() > 1);

        // Closing the clip screen starts the avatar upload.
        clip.findViewById(R.id.tv_close).performClick();
        // Waits until the user row has a non-empty avatar.
        ForumTestSupport.waitFor(() -> server.store().first("forum_users", "uid", "1001").has("avatar")
                && !server.store().first("forum_users", "uid", "1001").get("avatar").getAsString().isEmpty());
        String avatar = server.store().first("forum_users", "uid", "1001").get("avatar").getAsString();
        // The avatar URL matches exactly one uploaded row in the files table.
        assertEquals(1, server.store().where("files", "url", avatar).size());
    }
}
