package com.valvotro.ewt360.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.AccountStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * A web page opened by its route: it loads with the user's token (a page of another site without
 * it), a link with an eduapp:// command runs that command's route, and the page's myObj calls
 * reach their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    /**
     * Takes the next started Intent and fails at once if its class name is not the expected one.
     * The Intent is returned so its extras can be read or an activity built from it.
     */
    private static Intent next(String type) throws InterruptedException {
        Intent intent = ShellTestSupport.nextStartedActivity();
        assertEquals(type, intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pageLoadsWithTheTokenAndItsCommandsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShellTestSupport.signIn(1001, 3);
        Router.getInstance().build("/web/open_webview")
                .withString("url", "https://www.edu.example/webview/notice?id=7")
                .withString("title", "考试通知").navigation();
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class,
                next(WebContentActivity.class.getName())).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // For this site's page the signed-in user's token is appended as a query parameter. The
        // url already has ?id=7, so the token joins with an ampersand.
        assertEquals("https://www.edu.example/webview/notice?id=7&token=token-1001", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShellTestSupport.visibleTexts(page).contains("考试通知"));

        String command = "{\"domain\":\"fm\",\"action\":\"open_detail\",\"params\":{\"id\":\"31\"}}";
        // The command JSON is URL-encoded after the scheme. True means the client handled the link
        // instead of loading it, and the fm domain's open_detail action starts FMPlayActivity with
        // the id from params.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "eduapp://" + URLEncoder.encode(command, "utf-8")));
        assertEquals("31", next("com.valvotro.ewt360.fm.view.activity.FMPlayActivity").getStringExtra("id"));

        WebContentActivity.WebJsInterface myObj = (WebContentActivity.WebJsInterface) shadowOf(web).getJavascriptInterface("myObj");
        // Calls the bridge method directly, as page script would. The started screen is checked
        // only by package prefix and its id extra.
        myObj.openDetail("12", "1");
        Intent course = ShellTestSupport.nextStartedActivity();
        assertTrue(course.getComponent().getClassName().startsWith("com.valvotro.ewt360.eroom."));
        assertEquals("12", course.getStringExtra("id"));
        assertTrue(myObj.getAppBaseInfo().contains("AppVersion"));
        // closeThisPage must leave the hosting activity finishing.
        myObj.closeThisPage("99");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteLoadsWithoutTheToken() throws Exception {
        ShellTestSupport.signIn(1001, 3);
        Router.getInstance().build("/web/open_webview").withString("url", "https://www.college.example/intro").navigation();
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class,
                next(WebContentActivity.class.getName())).setup().get();
        // A host outside the app's site gets the url loaded unchanged, with no token parameter.
        assertEquals("https://www.college.example/intro", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
