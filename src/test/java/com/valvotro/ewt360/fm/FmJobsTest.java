package com.valvotro.ewt360.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.user.AccountStorage;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The fm jobs from their starts through the server stand-in, as a logged-in member uses them. */
@RunWith(RobolectricTestRunner.class)
public class FmJobsTest {

    private Application app;
    private Server server;

    @Before
    public void logIn() throws Exception {
        server = Server.start();
        app = RuntimeEnvironment.getApplication();
        AccountStorage.saveUserId(app, "1001");
        AccountStorage.saveToken(app, "token-1001");
        AccountStorage.saveCardType(app, 3);
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void fmTabListsBannersHotAndNewestItems() throws Exception {
        server.store().seed("{\"banners\":[{\"Title\":\"春季\",\"PicUrl\":\"http://img.example/b1.png\","
                + "\"RedirectType\":\"5\",\"LinkUrl\":\"12\",\"moduletype\":3},"
                + "{\"Title\":\"首页\",\"RedirectType\":\"1\",\"LinkUrl\":\"1\",\"moduletype\":1}],"
                + "\"xinliIndex\":[{\"LinkID\":12,\"Type\":1,\"Title\":\"晚安电台\",\"Tag\":\"情绪\",\"AddTime\":\"2017-01-02\",\"Hits\":50},"
                + "{\"LinkID\":13,\"Type\":2,\"Title\":\"考前焦虑\",\"AddTime\":\"2017-01-05\",\"Hits\":90}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.all_xinlin).performClick();
        ListView list = main.findViewById(R.id.drag_content_view);
        waitFor(() -> list.getAdapter() != null);

        // banner, entrances, then hot by hits and newest by time
        assertEquals(2, list.getHeaderViewsCount());
        List<String> rows = rowTexts(list);
        assertEquals("[热门推荐, 考前焦虑, 晚安电台, 最新内容, 考前焦虑, 晚安电台]", rows.toString());
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.fm_top_line).getVisibility() == View.VISIBLE) {
                texts.add(((android.widget.TextView) row.findViewById(R.id.tv_fm_typename)).getText().toString());
            }
            texts.add(((android.widget.TextView) row.findViewById(R.id.tv_tag2)).getText().toString());
        }
        return texts;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing came in time", condition.getAsBoolean());
    }
}
