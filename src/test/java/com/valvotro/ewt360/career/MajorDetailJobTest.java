/*
 * Opens a college major's detail for user 1001 and checks its seeded fields. It checks that
 * choosing the major writes a collectedVolunteers row and unchoosing removes it. It also checks
 * that the college's other-majors page lists both of the college's majors with the user's choice
 * count. setUp logs in and tearDown resets the router.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.ewt360.career.view.activity.SpecialtyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import standin.Server;

/** The career job major detail: a college's major from the stand-in, chosen and unchosen, and its college's other majors. */
@RunWith(RobolectricTestRunner.class)
public class MajorDetailJobTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
    }

    @After
    public void tearDown() {
        ShellTestSupport.resetRouter();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void majorDetailShowsTheMajorAndChoosingItIsStored() throws Exception {
        // Two majors of college 34, luquid 12 and 13, so the other-majors list has a known size.
        server.store().seed("{\"collegeMajors\":["
                + "{\"luquid\":\"12\",\"collegeid\":34,\"schoolname\":\"浙江大学\",\"majorname\":\"计算机科学与技术\",\"xueli\":\"本科\",\"provincename\":\"浙江\","
                + "\"zhaoshengplan\":\"80\",\"remainplan\":\"20\",\"subjectrequire\":\"物理,技术\",\"requiretext\":\"选一门\",\"cengci\":\"一段\",\"xuezhi\":\"4\",\"LuquNumber\":\"78\"},"
                + "{\"luquid\":\"13\",\"collegeid\":34,\"schoolname\":\"浙江大学\",\"majorname\":\"临床医学\",\"xueli\":\"本科\",\"provincename\":\"浙江\","
                + "\"zhaoshengplan\":\"60\",\"remainplan\":\"--\",\"subjectrequire\":\"化学\",\"requiretext\":\"\",\"cengci\":\"一段\",\"xuezhi\":\"5\",\"LuquNumber\":\"59\"}]}");
        // as the volunteer list row opens it
        SpecialtyDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "12", true, 34);
        Activity detail = CareerJobSupport.next();
        // Waiting on the name lets the detail load before the other fields are read.
        await(detail, () -> "计算机科学与技术".equals(text(detail, R.id.specialty_name)));
        assertEquals("浙江大学", text(detail, R.id.school_name));
        // zhaoshengplan 80 shows as /80人, and remainplan 20 shows on its own as 20人.
        assertEquals("/80人", text(detail, R.id.specialty_student_count));
        assertEquals("20人", text(detail, R.id.specialty_student_surplus_count));
        // The admission count 78 comes from LuquNumber.
        assertEquals("该专业2017年录取人数：78人", text(detail, R.id.luqurenshu));
        assertEquals("选择", text(detail, R.id.button3));

        detail.findViewById(R.id.button3).performClick();
        await(detail, () -> "已选".equals(text(detail, R.id.button3)));
        // The chosen major's luquid 12 is stored as the id of user 1001's row.
        assertEquals("12", server.store().first("collectedVolunteers", "userid", "1001").get("id").getAsString());

        // the college's other majors, with the user's count of choices
        detail.findViewById(R.id.specialty_more_specialty).performClick();
        Activity more = CareerJobSupport.next();
        RecyclerView majors = more.findViewById(R.id.recycler_view);
        await(more, () -> majors.getAdapter() != null);
        // Both majors of college 34 are listed, including the one on the detail page.
        assertEquals(2, majors.getAdapter().getItemCount());
        // One major, luquid 12, is chosen at this point, so the count reads 1.
        assertEquals("1", text(more, R.id.num_textview));

        detail.findViewById(R.id.button3).performClick();
        // A second click on the same button unchooses the major.
        await(detail, () -> "选择".equals(text(detail, R.id.button3)));
        // The table is empty again, because the one row written above was removed.
        assertEquals(0, server.store().table("collectedVolunteers").size());
    }
}
