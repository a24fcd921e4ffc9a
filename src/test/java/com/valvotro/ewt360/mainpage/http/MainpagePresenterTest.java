/*
 * Checks that MainpagePresenter.loadFromCache turns a reply saved under mainpage_key through
 * SpUtils into home items without a request. Screen keeps only what showItems receives; its other
 * callbacks do nothing. Each test attaches a fresh Screen to a new presenter before calling
 * loadFromCache, so items stays null when showItems is never called.
 */
package com.valvotro.ewt360.mainpage.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;
import com.valvotro.ewt360.mainpage.type.typemodel.StringList;
import com.valvotro.ewt360.mainpage.type.typemodel.Type9;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home tab's cached page: the last server reply, kept under "mainpage_key", is shown without a
 * request, one model per block.
 */
@RunWith(RobolectricTestRunner.class)
public class MainpagePresenterTest {

    static class Screen implements MainpageContract.View2 {
        List<Object> items;

        public void hideLoading() {
        }

        public void onSignSuccess(int remedys) {
        }

        public void onSignError(int code, String msg) {
        }

        public void showWindowInfo(MainpageWindowInfoBean info) {
        }

        public void showItems(List<Object> items) {
            this.items = items;
        }

        public void showAnimation(List<Bitmap> bitmaps) {
        }

        public void showError(int code, String msg) {
        }

        public void showLoading(String msg) {
        }
    }

    @After
    public void resetRouter() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void cachedPageShowsOneModelPerKnownBlock() {
        Context context = RuntimeEnvironment.getApplication();
        // The banner is JSON inside a JSON string, escaped once for Java and once for the outer
        // JSON, so the list entry decodes to an object titled Spring term.
        String banner = "{\\\"imageUrl\\\":\\\"http://img.example/b.png\\\",\\\"title\\\":\\\"Spring term\\\",\\\"router\\\":\\\"eduapp://x\\\"}";
        String cached = "{\"code\":200,\"data\":["
                + "{\"type\":9,\"list\":[\"" + banner + "\"]},"
                // an empty single-object block and an unknown type add nothing
                + "{\"type\":11,\"list\":[]},"
                + "{\"type\":99,\"list\":[\"{}\"]},"
                // a broken entry is skipped, the good one stays
                + "{\"type\":7,\"list\":[\"not json\",\"{\\\"id\\\":1}\"]}]}";
        SpUtils.putShare(context, "mainpage_key", cached);

        MainpagePresenter presenter = new MainpagePresenter(context);
        Screen screen = new Screen();
        presenter.attachView(screen);
        presenter.loadFromCache();

        // Type 9 gives one model and type 7 one more; types 11 and 99 add none, so the count is 2.
        assertEquals(2, screen.items.size());
        assertEquals("Spring term", ((Type9) screen.items.get(0)).bean.title);
        assertTrue(screen.items.get(1) instanceof StringList);
        // The type 7 block keeps one of its two entries, the one that parses.
        assertEquals(1, ((StringList) screen.items.get(1)).items.size());
    }

    @Test
    public void noCacheShowsNothing() {
        MainpagePresenter presenter = new MainpagePresenter(RuntimeEnvironment.getApplication());
        Screen screen = new Screen();
        presenter.attachView(screen);
        presenter.loadFromCache();
        // With nothing stored under mainpage_key, showItems is never called and items stays null.
        assertNull(screen.items);
    }
}
