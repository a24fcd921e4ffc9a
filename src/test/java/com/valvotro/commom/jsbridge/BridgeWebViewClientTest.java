package com.valvotro.commom.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.valvotro.commom.ui.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web bridge: a page's queued message reaches the named handler and the handler's answer goes
 * back to the page with the message's callback id; eduapp:// links reach the "jsHandler" handler;
 * other links go to the screen's client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewClientTest {
    private ProgressWebView webView;
    private BridgeWebViewClient client;
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        webView = new ProgressWebView(RuntimeEnvironment.getApplication());
        client = new BridgeWebViewClient(webView);
        webView.setBridgeWebViewClient(client);
        webView.registerHandler("jsHandler", new BridgeHandler() {
            @Override
            public void handle(String data, ResponseCallback callback) {
                received.add(data);
                callback.onResult("{\"code\":0}");
            }
        });
    }

    @Test
    public void pageMessageIsHandledAndAnsweredThroughItsCallbackId() {
        // The page is marked finished first so the answer can be sent at once. The next test shows
        // that answers are held until the bridge is ready.
        client.onPageFinished(webView, "http://page.example/");
        String queue = "[{\"handlerName\":\"jsHandler\",\"data\":\"hello\",\"callbackId\":\"cb_7\"}]";
        // The queue is a JSON array of messages, URL-encoded behind the YY_RETURN_DATA prefix. The
        // client must consume that URL and return true.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                BridgeWebViewClient.YY_RETURN_DATA + java.net.URLEncoder.encode(queue)));

        assertEquals(1, received.size());
        assertEquals("hello", received.get(0));
        // The answer goes back as a javascript: URL calling the page's message function. It
        // carries the message's callbackId cb_7 as responseId, with the handler's result inside.
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(js, js.contains("\"responseId\":\"cb_7\""));
        assertTrue(js, js.contains("code"));
    }

    @Test
    public void answersWaitUntilThePageHasTheBridge() {
        // handlerReturnData runs the handler at once, but the reply must not be loaded before
        // onBridgeReady. String.valueOf covers the case where no URL was loaded at all and the
        // shadow returns null.
        webView.handlerReturnData("[{\"handlerName\":\"jsHandler\",\"data\":\"early\",\"callbackId\":\"cb_1\"}]");
        assertEquals(1, received.size());
        assertFalse(String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("cb_1"));
        webView.onBridgeReady();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"responseId\":\"cb_1\""));
    }

    @Test
    public void eduappCommandGoesToTheCommandHandler() {
        String command = "eduapp://{\"domain\":\"course\",\"action\":\"open_detail\",\"params\":{\"id\":\"12\"}}";
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        assertEquals(1, received.size());
        assertEquals(command, received.get(0));
    }

    @Test
    public void otherLinksGoToTheScreensClient() {
        final List<String> links = new ArrayList<>();
        // The screen's own client is a ProgressWebClient whose handleUrlLoading decides ordinary
        // links. Returning true here makes the bridge report the link as handled, and no bridge
        // handler is called.
        webView.setWebViewClient(new ProgressWebView.ProgressWebClient() {
            @Override
            public boolean handleUrlLoading(WebView view, String url) {
                links.add(url);
                return true;
            }
        });
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://page.example/next"));
        assertEquals(1, links.size());
        assertTrue(received.isEmpty());

        // With jsHandler unregistered, an eduapp link has no handler to go to, and
        // shouldOverrideUrlLoading returns false.
        webView.unregisterHandler("jsHandler");
        assertFalse(client.shouldOverrideUrlLoading(webView, "eduapp://{}"));
    }
}
