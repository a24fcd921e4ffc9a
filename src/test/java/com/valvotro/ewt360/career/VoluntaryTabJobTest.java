/*
 * Walks the voluntary-report tab of MainActivity end to end against a seeded server store. The
 * first test seeds news for two provinces, course videos and success cases, then reads the section
 * ListView as flat text to check order and filtering. It scrolls to reach the horizontal list and
 * taps each tool-grid entry and each "more" footer, checking the activity each one starts. The
 * second test keeps an ActivityController so it can pause and resume around an EventBus post. It
 * changes the seeded news in between to prove the tab fetches again. Both tests share the login
 * done in setUp.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.CareerCourseActivity;
import com.valvotro.ewt360.career.view.activity.CareerInfoActivity;
import com.valvotro.ewt360.career.view.activity.MajorActvity;
import com.valvotro.ewt360.career.view.activity.PanoramicMapListActivity;
import com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity;
import com.valvotro.ewt360.career.view.activity.QueryRankingActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import standin.Server;

/** The career job of the voluntary-report tab (MainActivity's third tab), from its start to its result through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoluntaryTabJobTest {

    /**
     * Returned by the login in setUp; each test seeds its store before launching MainActivity, so
     * the first fetch already sees the data.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    @Test
    public void voluntaryTabShowsItsDataAndOpensItsTools() throws Exception {
        // The province 11 news row is there to be filtered out: the expected rows below list only
        // the two province 33 items.
        server.store().seed("{\"banners\":[{\"moduletype\":2,\"RedirectType\":\"3\",\"LinkUrl\":\"http://www.edu.example/a\",\"PicUrl\":\"http://img.edu.example/b1.png\",\"Title\":\"志愿季\"},"
                + "{\"moduletype\":2,\"RedirectType\":\"1\",\"LinkUrl\":\"5\",\"PicUrl\":\"http://img.edu.example/b2.png\",\"Title\":\"课程\"},"
                + "{\"moduletype\":1,\"RedirectType\":\"1\",\"LinkUrl\":\"6\",\"PicUrl\":\"x\",\"Title\":\"别处\"}],"
                + "\"careerNews\":[{\"provincecode\":\"33\",\"id\":1,\"title\":\"浙江新高考解读\",\"addtime\":\"2018-06-01\",\"hits\":12},"
                + "{\"provincecode\":\"33\",\"id\":2,\"title\":\"填报志愿五要点\",\"addtime\":\"2018-06-02\",\"hits\":7},"
                + "{\"provincecode\":\"11\",\"id\":3,\"title\":\"北京资讯\",\"addtime\":\"2018-06-03\",\"hits\":1}],"
                + "\"careerVideos\":[{\"provincecode\":\"33\",\"ID\":11,\"Title\":\"如何选专业\",\"TeacherName\":\"王老师\",\"KeMuID\":1},"
                + "{\"provincecode\":\"33\",\"ID\":12,\"Title\":\"如何选大学\",\"TeacherName\":\"李老师\",\"KeMuID\":2}],"
                + "\"successCases\":[{\"id\":1,\"title\":\"小王考上浙大\",\"picurl\":\"p1\",\"url\":\"u1\"},{\"id\":2,\"title\":\"小李考上复旦\",\"picurl\":\"p2\",\"url\":\"u2\"}]}");
        MainActivity main = CareerJobSupport.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(com.valvotro.ewt360.R.id.voluntary).performClick();
        ListView list = main.findViewById(R.id.lv_section);
        // The test waits for the second news title rather than for any row, so that the subList
        // check below sees both news items.
        await(main, () -> CareerJobSupport.rows(list).contains("填报志愿五要点"));
        // courses two a row, then the province's news (not the other province's)
        List<String> rows = CareerJobSupport.rows(list);
        // The window runs from the course header to the news footer. Each course adds its title
        // and a teacher line. Each news item adds its title and a line joining its addtime and
        // hits, for example hits 12 ending in "12人阅读".
        assertEquals(Arrays.asList("生涯课程", "如何选专业", "主讲老师：王老师", "如何选大学", "主讲老师：李老师", "查看更多课程",
                "生涯资讯", "浙江新高考解读", "2018-06-01   12人阅读", "填报志愿五要点", "2018-06-02   7人阅读", "查看更多资讯"),
                rows.subList(rows.indexOf("生涯课程"), rows.indexOf("查看更多资讯") + 1));
        // The success-case strip sits at the bottom of the list, and a ListView builds rows only
        // as they scroll into view, so selecting the last position is what lets its text appear.
        list.setSelection(list.getCount() - 1);
        await(main, () -> shows(main, "小王考上浙大"));
        // Two items are expected; the seed holds two success cases.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.horizontallistview)).getAdapter().getItemCount());

        // the tool grid's entries open their tools
        int[] entries = {R.id.professional_library, R.id.job_library, R.id.sd_xiaoyuan};
        Class<?>[] tools = {MajorActvity.class, ProfessionalLibraryActivity.class, PanoramicMapListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Scrolling back to position 0 lays out the header that holds the tool grid again
            // before each entry is looked up.
            list.setSelection(0);
            await(() -> main.findViewById(R.id.college_library) != null);
            main.findViewById(entries[i]).performClick();
            // nextStartedActivity is read once per tap, so each entry is paired by array index
            // with exactly one started activity.
            assertEquals(tools[i].getName(), ShellTestSupport.nextStartedActivity().getComponent().getClassName());
        }

        // each "more" footer, tapped on its words (the text takes no tap: its layout does), opens its page
        String[] footers = {"查看更多课程", "查看更多资讯"};
        Class<?>[] pages = {CareerCourseActivity.class, CareerInfoActivity.class};
        for (int f = 0; f < footers.length; f++) {
            // getView with a null convertView inflates a fresh row for every adapter position, so
            // footers are found even when they are off screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView more = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_more);
                if (more != null && footers[f].equals(more.getText().toString())) {
                    ((android.view.View) more.getParent()).performClick();
                }
            }
            // A null result fails, with the footer text as the message.
            assertNotNull(footers[f], ShellTestSupport.nextStarted(pages[f]));
        }
    }

    /** A rank saved on its edit page (which posts "EDIT_RANK") makes the tab fetch its data again when the user comes back. */
    @Test
    public void aRankSavedElsewhereReloadsTheTabOnReturn() throws Exception {
        server.store().seed("{\"careerNews\":[{\"provincecode\":\"33\",\"id\":1,\"title\":\"浙江新高考解读\",\"addtime\":\"2018-06-01\",\"hits\":12}]}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(com.valvotro.ewt360.R.id.voluntary).performClick();
        ListView list = main.get().findViewById(R.id.lv_section);
        await(main.get(), () -> CareerJobSupport.rows(list).contains("浙江新高考解读"));
        // The store is reseeded before the pause, so the new title can appear only if the tab
        // really asks the store again after resuming.
        server.store().seed("{\"careerNews\":[{\"provincecode\":\"33\",\"id\":2,\"title\":\"填报志愿五要点\",\"addtime\":\"2018-06-02\",\"hits\":7}]}");
        main.pause();
        // The event is posted while the activity is paused; the new data is expected only after
        // resume.
        EventBus.getDefault().post("1500", "EDIT_RANK");
        main.resume();
        await(main.get(), () -> CareerJobSupport.rows(list).contains("填报志愿五要点"));
    }
}
