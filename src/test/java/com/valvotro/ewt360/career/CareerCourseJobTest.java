/*
 * A single test that follows the courses route with a seeded set of course kinds and courses,
 * using the same province number that login saves. It launches the started screen, waits until
 * both kinds appear as tabs and courses of both kinds show, then checks the tab order and the
 * teacher label.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;

/** The career job courses: the course kinds as tabs, each with its kind's courses of the user's province. */
@RunWith(RobolectricTestRunner.class)
public class CareerCourseJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        // Resets the router so that the navigation here does not carry over into other tests.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void courseKindsAndTheFirstKindsCourses() throws Exception {
        // Each course's clsid matches a kind's typeid: two courses of kind 4 and one of kind 5.
        server.store().seed("{\"careerCourseTypes\":[{\"name\":\"志愿填报\",\"typeid\":\"4\",\"childnum\":\"10\"},"
                + "{\"name\":\"专业解读\",\"typeid\":\"5\",\"childnum\":\"10\"}],"
                + "\"careerCourses\":[{\"clsid\":\"4\",\"provincecode\":33,\"ID\":41,\"Title\":\"志愿填报入门\",\"TeacherName\":\"赵老师\"},"
                + "{\"clsid\":\"4\",\"provincecode\":33,\"ID\":42,\"Title\":\"梯度怎么排\",\"TeacherName\":\"钱老师\"},"
                + "{\"clsid\":\"5\",\"provincecode\":33,\"ID\":51,\"Title\":\"计算机类专业\",\"TeacherName\":\"孙老师\"}]}");
        // as the career tab's "more courses" footer opens it
        Router.getInstance().build("/career_plann/open_course").withString("course_type", "1").navigation();
        Activity course = CareerJobSupport.next();
        TabLayout tabs = course.findViewById(R.id.tab_type);
        await(course, () -> tabs.getTabCount() == 2 && shows(course, "志愿填报入门") && shows(course, "计算机类专业"));
        // The tabs follow the seeded order of the kinds.
        assertEquals("志愿填报", tabs.getTabAt(0).getText().toString());
        // The teacher's name is shown after a label prefix, not on its own.
        assertTrue(shows(course, "主讲老师：赵老师"));
    }
}
