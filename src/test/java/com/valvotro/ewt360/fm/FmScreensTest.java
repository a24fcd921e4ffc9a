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
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");
    }

    @After
    public void destroyRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void playScreenShowsTheMemberTipInsteadOfPlayingForOthers() {
        MemberAccess.setMemberType(0, 0); // registered, no membership (what MainActivity syncs from card type 0)
        Intent intent = new Intent(app, FMPlayActivity.class);
        intent.putExtra("id", "12");
        Robolectric.buildActivity(FMPlayActivity.class, intent).setup().get();

        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipDialog);
        assertFalse(startedServices().contains(FMApolloService.class.getName()));
    }

    @Test
    public void commentDetailOpensFromTheArticlePage() {
        Intent intent = new Intent(app, FMCommentDetailActivity.class);
        intent.putExtra("fmid", "12");
        intent.putExtra("fatherid", "5");
        intent.putExtra("inputhide", 1);
        intent.putExtra("typeFrom", 2);
        Activity activity = Robolectric.buildActivity(FMCommentDetailActivity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.fm_detail_listview));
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
        assertEquals(1, intent.getIntExtra("inputhide", -1));
        assertEquals(2, intent.getIntExtra("typeFrom", -1));
        page.gotoFMDetailComment(5, 12, 1);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("inputhide", -1));
        // any other status opens nothing
        page.gotoFMDetailComment(5, 12, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        Intent intent = nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStartedActivity() throws InterruptedException {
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
