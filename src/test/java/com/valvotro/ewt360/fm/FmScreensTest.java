/*
 * Robolectric tests drive the fm screens through the app's router and real activities, polling the
 * main looper until the next started activity or an expected list row appears. An account with
 * user id 1001 is saved before every test, and the router is reset after it. The play screen must
 * show a tip dialog instead of starting its service for a non-member. The article page's script
 * bridge must open comment detail with the right extras. The comment screen must load seeded
 * replies, refuse a one-character comment and store a longer one on the Server.
 */
package com.valvotro.ewt360.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowToast;
import standin.Server;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.dataembed.EmbedConfig;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.moses.Moses;
import com.valvotro.moses.MosesConfig;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.view.activity.FMCommentDetailActivity;
import com.valvotro.ewt360.fm.view.activity.FMExaminationDetailActivity;
import com.valvotro.ewt360.fm.view.activity.FMExaminationDoExamActvity;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.valvotro.ewt360.fm.view.activity.FMWebContentActivity;
import com.valvotro.ewt360.fm.view.activity.FmNewsEvaluationActivity;
import com.valvotro.ewt360.fm.services.FMApolloService;
import com.valvotro.ewt360.fm.view.widget.PermissionTipDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

/**
 * The gates and hand-offs of the fm screens, in the app as the manifest starts it: member-only
 * playing, and the article page's script opening the comments.
 */
@RunWith(RobolectricTestRunner.class)
public class FmScreensTest {

    private MstApplication app;

    @Before
    public void initApp() {
        app = (MstApplication) RuntimeEnvironment.getApplication();
        // The saved user id is what the comment test later expects to find as the stored userID,
        // read back as the int 1001.
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");
    }

    @After
    public void destroyRouter() {
        // Resetting the router after each test keeps navigation state from one test out of the
        // next.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void playScreenShowsTheMemberTipInsteadOfPlayingForOthers() {
        MemberAccess.setMemberType(0, 0); // registered, no membership (what MainActivity syncs from card type 0)
        Intent intent = new Intent(app, FMPlayActivity.class);
        intent.putExtra("id", "12");
        // setup() takes the activity through create, start and resume, so the member check has
        // already run when the assertions follow.
        Robolectric.buildActivity(FMPlayActivity.class, intent).setup().get();

        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipDialog);
        // startedServices drains every queued service intent, so this covers all services started
        // so far, not just the last one.
        assertFalse(startedServices().contains(FMApolloService.class.getName()));
    }

    @Test
    public void anArticleCommentIsAnsweredFromTheArticlePageAndAShortOneRefused() throws Exception {
        Server server = Server.start();
        // Two rows for news 31: comment 5 at top level (pid 0), and comment 6 replying to it (pid
        // 5), which the list below must render as a reply line.
        server.store().seed("{\"newsComments\":[{\"id\":5,\"newsId\":31,\"pid\":0,\"realName\":\"读者\",\"contents\":\"写得真好\",\"addTime\":\"2017-01-01\"},"
                + "{\"id\":6,\"newsId\":31,\"pid\":5,\"realName\":\"作者\",\"contents\":\"谢谢支持\",\"addTime\":\"2017-01-02\"}]}");
        // open() polls for the activity this navigation starts instead of reading it at once.
        Router.getInstance().build("/psychology/open_detail").withInt("id", 31).withInt("type", 2).navigation();
        FMWebContentActivity article = open(FMWebContentActivity.class);
        ((FMWebContentActivity.WebAppInterface) shadowOf((WebView) article.findViewById(R.id.webview))
                .getJavascriptInterface("myObj")).gotoFMDetailComment(5, 31, 1);
        // Status 1 opens the comments with the input shown, which the sending steps below need.
        Intent intent = shadowOf(article).getNextStartedActivity();
        FMCommentDetailActivity comments = Robolectric.buildActivity(FMCommentDetailActivity.class, intent).setup().get();
        ListView list = comments.findViewById(R.id.fm_detail_listview);
        // Rows arrive after a server round trip, so the test polls until the reply's text shows
        // up.
        waitFor(() -> rowTexts(list).contains("作者回复读者:谢谢支持"));
        assertTrue(rowTexts(list).contains("写得真好"));

        EditText input = comments.findViewById(R.id.et_sendmessage);
        input.setText("好");
        comments.findViewById(R.id.btn_send).performClick();
        // Idling the main looper lets the posted toast appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写5-140个字哟!", ShadowToast.getTextOfLatestToast());
        input.setText("我也有同感呢");
        comments.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rowTexts(list).toString().contains("我也有同感呢"));
        JsonObject stored = server.store().first("newsComments", "contents", "我也有同感呢");
        assertEquals(31, stored.get("newsId").getAsInt());
        assertEquals(1001, stored.get("userID").getAsInt());
        // Two seeded rows plus the one just posted make 3, so the refused one-character comment
        // added nothing.
        assertEquals(3, server.store().table("newsComments").size());
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // The null check sits in the loop condition, so a list with no adapter yet yields an empty
        // result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row each time, whatever
            // the ListView has laid out.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // EditText and Button extend TextView, so their text is collected too. Order is
        // depth-first, following child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of idling plus a 50 ms sleep, about five seconds, ending early once
        // the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("nothing came in time", condition.getAsBoolean());
    }

    @Test
    public void articlePageScriptOpensTheCommentsOpenOrClosedForInput() throws Exception {
        Router.getInstance().build("/psychology/open_detail").withInt("id", 9).withInt("type", 2).navigation();
        FMWebContentActivity activity = open(FMWebContentActivity.class);
        FMWebContentActivity.WebAppInterface page = (FMWebContentActivity.WebAppInterface)
                shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("myObj");

        // status 0: the comments open with the input hidden
        page.gotoFMDetailComment(5, 12, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMCommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("fmid"));
        assertEquals("5", intent.getStringExtra("fatherid"));
        // inputhide is the inverse of status: status 0 gives 1 (hidden), and status 1 gives 0
        // (shown).
        assertEquals(1, intent.getIntExtra("inputhide", -1));
        assertEquals(2, intent.getIntExtra("typeFrom", -1));
        page.gotoFMDetailComment(5, 12, 1);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("inputhide", -1));
        // any other status opens nothing
        page.gotoFMDetailComment(5, 12, 2);
        // Each earlier intent was already taken from the queue, so null here shows that status 2
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent intent = nextStartedActivity();
        // Comparing class names makes a wrong destination fail here rather than inside the build.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each call removes one intent from the shadow's queue, so the loop ends once none remain,
        // and a second call would return an empty list.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStartedActivity() throws InterruptedException {
        // Up to 500 polls 10 ms apart, about five seconds. The looper is idled each round so
        // posted navigation can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }
}
