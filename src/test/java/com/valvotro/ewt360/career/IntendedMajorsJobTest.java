/*
 * Seeds three majors, two stored for userid 1001 and one for 2002. It opens the subject-selection
 * page by its route and checks that the intended-majors tile counts two. It also checks that the
 * page the tile opens lists only the logged-in user's majors.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** Intended majors: the main page's tile lists the majors the user stored, not another user's. */
@RunWith(RobolectricTestRunner.class)
public class IntendedMajorsJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void intendedMajorsAreListed() throws Exception {
        Server server = CareerJobSupport.login();
        server.store().seed("{\"subjectSystem\":[{\"title\":\"选科\"}],\"subjects\":[],"
                + "\"subjectMajorList\":[{\"id\":11,\"majorname\":\"临床医学\",\"collegename\":\"浙江大学\"},"
                + "{\"id\":12,\"majorname\":\"软件工程\",\"collegename\":\"杭州电子科技大学\"},{\"id\":13,\"majorname\":\"法学\"}],"
                + "\"subjectMajors\":[{\"userid\":\"1001\",\"id\":11},{\"userid\":\"1001\",\"id\":12},{\"userid\":\"2002\",\"id\":13}]}");
        Activity main = CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
        // The tile counts 2 because only ids 11 and 12 are stored for 1001, while id 13 belongs to
        // 2002.
        CareerJobSupport.await(main, () -> CareerJobSupport.shows(main, "我选择的意向志愿 (2)"));
        main.findViewById(R.id.zhuanye_line).performClick();
        Activity mine = CareerJobSupport.next();
        CareerJobSupport.await(mine, () -> CareerJobSupport.shows(mine, "临床医学"));
        assertTrue(CareerJobSupport.shows(mine, "软件工程"));
        // This is id 13, stored for userid 2002, so it must not appear.
        assertFalse(CareerJobSupport.shows(mine, "法学"));
    }
}
