/*
 * Drives the message center screens against a local Server seeded with four push messages, three
 * for user 1001 and one for 2002, plus switch rows. Each test opens a screen through a router path
 * or PushMessageHandler.dispatchMessage, then builds the activity from the intent ShellTestSupport
 * reports as started and waits for its texts. Message times are Unix seconds relative to the
 * test's start, so ages and order are known. tearDown empties the connection pools of
 * MessageApiClient's static clients before stopping the server.
 */
package com.valvotro.ewt360.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.forum.model.Imagedetail;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.ForumTestSupport;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;
import com.valvotro.ewt360.messagecenter.view.activity.CommentPushDetailsActivity;
import com.valvotro.ewt360.messagecenter.view.activity.MessageCenterActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushDetailListActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushMessageDetailActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushMessageOutTimeActivity;
import com.valvotro.ewt360.messagecenter.view.adapter.ImageGridAdapter;
import com.valvotro.ewt360.msgcenter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/**
 * The message center from the stand-in's store: channels and unread counts (none: its empty view), a
 * message (and an expired one), a forum reply's push.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        app = ForumTestSupport.loggedIn();
        // Whole seconds since the epoch, matching createTime. Message 41 is 60 s old, 42 is two
        // hours old, 43 is 30 s old and 44 is the newest.
        long now = System.currentTimeMillis() / 1000;
        // In channel 2, user 1001 has unread 41 and read 42, and channel 5 has unread 43. Message
        // 44 belongs to user 2002 and must never appear for 1001.
        server.store().seed("{push_messages:[{id:41,uid:'1001',channel:2,title:'Exam week',content:'Rooms are posted',createTime:'"
                + (now - 60) + "',isRead:0,messageType:303},"
                + "{id:42,uid:'1001',channel:2,title:'Welcome',content:'Hello',createTime:'" + (now - 7200) + "',isRead:1},"
                + "{id:43,uid:'1001',channel:5,title:'bob liked your post',createTime:'" + (now - 30) + "',isRead:0},"
                + "{id:44,uid:'2002',channel:2,title:'Not for ann',createTime:'" + now + "',isRead:0}],"
                + "push_switches:[{uid:'1001',switch0:1,switch1:0,switch2:1,switch3:1,switch4:0},"
                + "{uid:'2002',switch0:0,switch1:0,switch2:0,switch3:0,switch4:0}]}");
    }

    @After
    public void tearDown() throws Exception {
        // the message center's pooled connections go with the test's stand-in
        for (String name : new String[]{"client", "forumClient"}) {
            // Both fields are static, so field.get(null) reads them. Either one is null if that
            // client was never built during the test.
            java.lang.reflect.Field field = MessageApiClient.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) != null) {
                ((okhttp3.OkHttpClient) field.get(null)).connectionPool().evictAll();
            }
        }
        ShellTestSupport.resetRouter();
        server.stop();
    }

    @Test
    public void messageCenterListsChannelsWithUnreadCountsAndTheirMessages() throws Exception {
        // Under Robolectric, navigation only records the started intent. The activity is then
        // built from that intent below.
        Router.getInstance().build("/message/open_message_center").navigation();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // waitForTexts returns the screen's texts once all four are shown, and later checks use
        // that list.
        List<String> texts = ForumTestSupport.waitForTexts(center, "系统通知", "Exam week", "赞", "bob liked your post");
        assertFalse(texts.contains("Not for ann"));
        // The text between the system channel's title and the "赞" channel holds its unread count.
        // That count is 1, because only message 41 of 1001's two channel-2 messages is unread.
        assertTrue(texts.subList(texts.indexOf("Exam week"), texts.indexOf("赞")).contains("1"));

        ListView channels = (ListView) center.findViewById(R.id.push_center_list);
        // The first row is the system channel, which passes channel 2 in its intent.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        Intent open = ShellTestSupport.nextStartedActivity();
        assertEquals(2, open.getIntExtra("channel", 0));
        PushDetailListActivity system = Robolectric.buildActivity(PushDetailListActivity.class, open).setup().get();
        texts = ForumTestSupport.waitForTexts(system, "Exam week", "Welcome");
        // Message 41, 60 s old, is listed above message 42, two hours old, so newer messages come
        // first.
        assertTrue(texts.indexOf("Exam week") < texts.indexOf("Welcome"));
    }

    @Test
    public void anEmptyMessageCenterSaysSo() throws Exception {
        // With the table empty, no channel has messages, and the center shows its empty text.
        server.store().table("push_messages").clear();
        Router.getInstance().build("/message/open_message_center").navigation();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(center, "暂无消息");
    }

    @Test
    public void aSystemMessageOpensAndIsReadAndAnExpiredOneStops() throws Exception {
        // MainActivity hands a push on with itself as the context
        Activity main = Robolectric.setupActivity(Activity.class);
        // mt 303 with kid "41" opens message 41's detail page, using the plain activity as
        // context.
        PushMessageHandler.dispatchMessage(main, "{\"mt\":303,\"kid\":\"41\"}", false, false);
        PushMessageDetailActivity message = Robolectric.buildActivity(PushMessageDetailActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        ForumTestSupport.waitForTexts(message, "Exam week", "Rooms are posted");
        // Opening the detail marks message 41 read in the store.
        assertEquals(1, server.store().first("push_messages", "id", 41).get("isRead").getAsInt());

        // The same push carrying an et value of 1000 starts PushMessageOutTimeActivity instead of
        // the detail page.
        PushMessageHandler.dispatchMessage(main, "{\"mt\":303,\"kid\":\"41\",\"et\":1000}", false, false);
        assertEquals(PushMessageOutTimeActivity.class.getName(),
                ShellTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForumReplyPushShowsTheReplyAndWhatItAnswers() throws Exception {
        // The thread's first post 50 is by user 1001, and post 52 is the reply from user 2002 that
        // the push names.
        server.store().seed("{forum_users:[{uid:'1001',username:'ann'},{uid:'2002',username:'bob'}],"
                + "threads:[{tid:5,fid:7,authorid:1001,author:'ann',subject:'天空为什么是蓝色的'}],"
                + "posts:[{pid:50,tid:5,authorid:1001,author:'ann',message:'请告诉我原因',first:1},"
                + "{pid:52,tid:5,authorid:2002,author:'bob',message:'因为光的散射',position:2}]}");
        // The forum login runs before dispatch, so the reply page loads as a logged-in forum user.
        ForumTestSupport.forumLogin();
        PushMessageHandler.dispatchMessage(Robolectric.setupActivity(Activity.class), "{\"mt\":300,\"pid\":52,\"tid\":5,\"kid\":\"k\"}", false, false);
        CommentPushDetailsActivity reply = Robolectric.buildActivity(CommentPushDetailsActivity.class,
                ShellTestSupport.nextStartedActivity()).setup().get();
        // The reply page shows the thread subject, the replier, the reply and the first post it
        // answers.
        ForumTestSupport.waitForTexts(reply, "天空为什么是蓝色的", "bob", "因为光的散射", "请告诉我原因");
    }

    @Test
    public void aReusedPictureCellOpensItsOwnPicture() throws Exception {
        Activity page = Robolectric.setupActivity(Activity.class);
        ArrayList<Imagedetail> pictures = new ArrayList<>();
        for (String url : new String[]{"a.png", "b.png"}) {
            Imagedetail picture = new Imagedetail();
            picture.image = url;
            picture.width = 100;
            picture.height = 100;
            pictures.add(picture);
        }
        ImageGridAdapter grid = new ImageGridAdapter(page, pictures, 600);
        ListView list = new ListView(page);
        // The first call creates a cell for position 0. It is then handed back as convertView for
        // position 1, the way a scrolling list reuses cells.
        View cell = grid.getView(0, null, list);
        grid.getView(1, cell, list).findViewById(R.id.iv_image).performClick();
        // The reused cell must open index 1, so its click handler follows the latest binding
        // rather than the first.
        assertEquals(1, ShellTestSupport.nextStartedActivity().getIntExtra("image_index", -1));
    }
}
