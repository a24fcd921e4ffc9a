package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.forum.view.activity.ForumCenterActivity;
import com.valvotro.ewt360.forum.view.activity.ForumPersonalDetailsActivity;
import com.valvotro.ewt360.forum.view.activity.PersonalDetailsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** My forum: my collections, posts and replies; my profile and a new nickname. */
@RunWith(RobolectricTestRunner.class)
public class ForumCenterTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = ForumTestSupport.loggedIn();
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
        List<String> texts = ForumTestSupport.waitForTexts(center, "ann", "金币: 35", "Saved thread");
        assertTrue(!texts.contains("Not mine"));
        center.findViewById(R.id.tv_tab2).performClick();
        ForumTestSupport.waitForTexts(center, "My own thread");
        center.findViewById(R.id.tv_tab3).performClick();
        ForumTestSupport.waitForTexts(center, "Saved thread");
    }

    @Test
    public void aNewNicknameIsKeptOnce() throws Exception {
        ForumCenterActivity center = Robolectric.buildActivity(ForumCenterActivity.class,
                new Intent(app, ForumCenterActivity.class)).setup().get();
        center.findViewById(R.id.center).performClick();
        ForumPersonalDetailsActivity profile = Robolectric.buildActivity(ForumPersonalDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(profile, "ann", "35", "Scholar");

        profile.findViewById(R.id.update_nick_name).performClick();
        Intent rename = ShellTestSupport.nextStartedActivity();
        assertEquals("ann", rename.getStringExtra("nickName"));
        PersonalDetailsActivity editor = Robolectric.buildActivity(PersonalDetailsActivity.class, rename).setup().get();
        ((EditText) editor.findViewById(R.id.edit_account_name)).setText("annie");
        editor.findViewById(R.id.button3).performClick();
        ForumTestSupport.waitFor(editor::isFinishing);
        assertEquals("annie", server.store().first("forum_users", "uid", "1001").get("username").getAsString());

        ForumPersonalDetailsActivity again = Robolectric.buildActivity(ForumPersonalDetailsActivity.class).setup().get();
        ForumTestSupport.waitForTexts(again, "annie");
        ForumTestSupport.waitFor(() -> again.findViewById(R.id.right_image).getVisibility() == android.view.View.GONE);
    }
}
