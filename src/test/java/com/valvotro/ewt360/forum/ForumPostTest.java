/*
 * Tests a forum post's screens against a local server. Its store holds one thread with three
 * posts, one reply under post 51 and one like. Screens are opened the way the app opens them,
 * through ForumNavigator or a push message, and the intent that call started is replayed into
 * Robolectric. Each test then polls the screen for texts and, for writes, polls the store until
 * the new row appears. The forum login runs after seeding, since the screens send its token with
 * their calls.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.forum.view.activity.CommentDetailsActivity;
import com.valvotro.ewt360.forum.view.activity.ForumDetailsActivity;
import com.valvotro.ewt360.forum.view.activity.MessageDetailsActivity;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import standin.Store;

/** A post: read with its replies, liked, collected; a floor's replies, answered; a reply's notice. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        // Keeps the application for the navigator, the push handler and the popup lookup.
        app = ForumTestSupport.loggedIn();
        // Post 50 opens the thread (first:1, position 1), and posts 51 and 52 are floors 2 and 3.
        // The single praise row is bob's, so the like count starts at 1.
        server.store().seed("{forum_users:[{uid:'1001',username:'ann'},{uid:'2002',username:'bob'}],"
                + "forums:[{fid:7,appforumname:'Maths'}],"
                + "threads:[{tid:5,fid:7,authorid:2002,author:'bob',subject:'Why is the sky blue',heats:3,replies:2}],"
                + "posts:[{pid:50,tid:5,fid:7,authorid:2002,author:'bob',message:'Tell me',position:1,first:1},"
                + "{pid:51,tid:5,fid:7,authorid:1001,author:'ann',message:'Light scatters',position:2},"
                + "{pid:52,tid:5,fid:7,authorid:2002,author:'bob',message:'Thanks a lot',position:3}],"
                + "post_replies:[{id:1,pid:51,tid:5,uid:2002,username:'bob',message:'Nice one'}],"
                + "praises:[{tid:5,uid:'2002'}]}");
        ForumTestSupport.forumLogin();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void postShowsItsRepliesAndTakesALikeAndACollect() throws Exception {
        // Opens thread 5 of board "7" through the navigator.
        ForumNavigator.getInstance(app).openPostDetail(1, "Maths", 5, "7", "1", 3, 0, false);
        ForumDetailsActivity post = Robolectric.buildActivity(ForumDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(post, "Why is the sky blue", "Light scatters", "bob: Nice one");
        // The list has header views, so post rows are counted on the wrapped adapter: the three
        // seeded posts.
        assertEquals(3, ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) post.findViewById(R.id.listview))
                .getAdapter()).getWrappedAdapter().getCount());
        TextView likes = (TextView) post.findViewById(R.id.zambiaNum);
        // One seeded praise for tid 5.
        assertEquals("1", likes.getText().toString());

        post.findViewById(R.id.praise).performClick();
        // The count changes only after the server answers, hence the wait.
        ForumTestSupport.waitFor(() -> "2".equals(likes.getText().toString()));
        // The like adds a second praise row for the thread beside bob's.
        assertEquals(2, server.store().where("praises", "tid", 5).size());

        // The menu button opens a popup, and the favorite item is found in the latest popup's
        // content.
        post.findViewById(R.id.button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.forum_detail_menu_favorite).performClick();
        // Collecting writes a favorites row for the logged-in user 1001 that holds thread id 5.
        ForumTestSupport.waitFor(() -> !server.store().where("favorites", "uid", "1001").isEmpty());
        assertEquals(5, server.store().first("favorites", "uid", "1001").get("tid").getAsInt());
    }

    @Test
    public void aPostThatIsGoneShowsTheServersMessage() throws Exception {
        // Thread 99 is not in the store, so the server answers with its message, and the screen
        // shows it as a toast.
        ForumNavigator.getInstance(app).openPostDetail(1, "Maths", 99, "7", "0", 0, 0, false);
        Robolectric.buildActivity(ForumDetailsActivity.class, ShellTestSupport.nextStartedActivity()).setup();
        ForumTestSupport.waitFor(() -> "the post is gone".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReplyNoticeShowsThePostAndTheReply() throws Exception {
        // Type 318 is a reply notice naming post 51 in thread 5, and the handler starts the notice
        // screen.
        PushMessageHandler.dispatchMessage(app, "{\"mt\":318,\"pid\":51,\"tid\":5,\"bmid\":7}", false, false);
        MessageDetailsActivity notice = Robolectric.buildActivity(MessageDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // The notice shows the thread's author and subject and the reply's author and text. It
        // also shows the floor: post 51 has position 2, hence 2楼.
        ForumTestSupport.waitForTexts(notice, "bob", "Why is the sky blue", "ann", "Light scatters", "2楼");
    }

    @Test
    public void aFloorTakesAReplyButNotAnEmptyOne() throws Exception {
        // Opens the floor of post 51 in thread 5 from a plain activity, replying to bob.
        ForumNavigator.getInstance(app).openCommentDetails(Robolectric.setupActivity(android.app.Activity.class), 5, 51, "1", "bob", true);
        Intent intent = ShellTestSupport.nextStartedActivity();
        CommentDetailsActivity floor = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        ForumTestSupport.waitForTexts(floor, "Light scatters", "bob: Nice one");

        // The close view sends the reply; with empty input it only toasts.
        floor.findViewById(R.id.close).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        // No row was written for the empty reply.
        assertTrue(server.store().where("post_replies", "pid", 51).size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) floor.findViewById(R.id.input_edittext)).append("Blue light scatters most");
        floor.findViewById(R.id.close).performClick();
        // The new reply is listed under ann, with the reply-to-bob prefix the screen put before
        // the typed text.
        ForumTestSupport.waitForTexts(floor, "ann: 回复bob:Blue light scatters most");
        // The new row is the second reply stored under pid 51, after the seeded one.
        JsonObject reply = Store.array(server.store().where("post_replies", "pid", 51)).get(1).getAsJsonObject();
        assertEquals("回复bob:Blue light scatters most", reply.get("message").getAsString());
        // fpid carries the "1" passed to openCommentDetails.
        assertEquals("1", reply.get("fpid").getAsString());
    }
}
