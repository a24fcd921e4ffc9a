package com.valvotro.ewt360.eroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** Recorded courses: the recommend tab, the catalogue of a subject, a course and its lesson. */
@RunWith(RobolectricTestRunner.class)
public class EroomCourseTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        EroomJobs.login();
    }

    @After
    public void tearDown() {
        server.stop();
        ShellTestSupport.resetRouter();
    }

    private static final String COURSES = "\"courses\":["
            + "{\"id\":\"11\",\"title\":\"Functions\",\"teacher\":\"Ms Li\",\"km\":2,\"hits\":\"50\",\"publishTime\":1,\"weekRecommend\":true},"
            + "{\"id\":\"12\",\"title\":\"Vectors\",\"teacher\":\"Mr Wu\",\"km\":2,\"hits\":\"90\",\"publishTime\":2},"
            + "{\"id\":\"13\",\"title\":\"Grammar\",\"teacher\":\"Ms Ma\",\"km\":3,\"hits\":\"70\",\"publishTime\":3}]";

    @Test
    public void recommendTabListsTheHomeCoursesAndASubjectOpensItsCatalogue() throws Exception {
        server.store().seed("{" + COURSES + ",\"followSubjects\":[{\"userId\":1001,\"ID\":1,\"KemuId\":\"2\",\"Name\":\"Maths\"},"
                + "{\"userId\":1001,\"ID\":2,\"KemuId\":\"3\",\"Name\":\"English\"},{\"userId\":7,\"ID\":3,\"KemuId\":\"4\",\"Name\":\"Physics\"}],"
                + "\"sortFields\":[{\"name\":\"Newest\",\"value\":\"1\"},{\"name\":\"Hottest\",\"value\":\"2\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.valvotro.ewt360.R.id.recommend).performClick();
        ListView courses = (ListView) main.findViewById(R.id.recommend_course_list);
        GridView subjects = (GridView) main.findViewById(R.id.recommend_favorite_grid);
        EroomJobs.await("the home courses", () -> courses.getAdapter().getCount() > 1 && subjects.getAdapter() != null);
        // sections: the week's pick, the latest (newest first), the most watched
        assertEquals(Arrays.asList("本周精选", "Functions", "最新发布", "Grammar", "Vectors", "Functions",
                "热门课程", "Vectors", "Grammar", "Functions"), titles(courses));
        // the question bank, the user's two followed subjects, all
        List<String> grid = EroomJobs.rows(subjects);
        assertEquals(Arrays.asList("题库", "Maths", "English", "全部"), grid);

        subjects.getAdapter().getView(1, null, subjects).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewCourseActivity catalogue = EroomJobs.next();
        TabLayout tabs = (TabLayout) catalogue.findViewById(R.id.tab_type_in_knoweledge);
        EroomJobs.await("the catalogue tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Hottest", tabs.getTabAt(1).getText().toString());
        ListView list = (ListView) catalogue.findViewById(R.id.screen_all_video_listView);
        EroomJobs.await("the maths courses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Vectors", "Functions"), titles(list));
    }

    private static List<String> titles(ListView list) {
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((com.valvotro.ewt360.eroom.model.CourseBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
