/*
 * Covers two rule cases of the chosen-majors flow, using SubjectMajorsJobTest's SEED and helpers.
 * In the first, the majors user 1001 has chosen need 物理, 历史, 化学 and 生物 one each, so no
 * three-subject set fits and the result screen shows its empty text. In the second, a major is
 * deleted from the store after the list has loaded, and choosing it leaves both the screen and the
 * store unchanged.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvotro.ewt360.career.view.activity.ConformedPortfolioSubjectResultActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;

/** The rules the chosen majors' combinations rest on: no fitting combination, a major gone. */
@RunWith(RobolectricTestRunner.class)
public class SubjectMajorsRulesTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    private static Activity subjectChoice(Server server, String seed) throws Exception {
        server.store().seed(seed);
        return CareerJobSupport.open(RuntimeEnvironment.getApplication(),
                CareerJobSupport.router().build("/career_plann/select_subject_object"));
    }

    /** Majors asking for four different subjects (物理, 历史, 化学, 生物) leave no three that fit: the empty view shows. */
    @Test
    public void majorsNoThreeSubjectsMeetShowNoCombination() throws Exception {
        Server server = CareerJobSupport.login();
        // These rows go in before subjectChoice() seeds SEED. Since the screen is expected to show
        // 化学工程, both seeds are in effect together, and 1001 ends up with majors 11 to 15.
        server.store().seed("{\"subjectMajorList\":[{\"id\":14,\"majorname\":\"化学工程\",\"subjects\":\"2\"},"
                + "{\"id\":15,\"majorname\":\"生物科学\",\"subjects\":\"3\"}],\"subjectMajors\":[{\"userid\":\"1001\",\"id\":12},"
                + "{\"userid\":\"1001\",\"id\":13},{\"userid\":\"1001\",\"id\":14},{\"userid\":\"1001\",\"id\":15}]}");
        Activity main = subjectChoice(server, SubjectMajorsJobTest.SEED);
        // This test enters through zhuanye_line, not the step screen that the other tests open.
        main.findViewById(R.id.zhuanye_line).performClick();
        Activity mine = CareerJobSupport.next();
        await(mine, () -> shows(mine, "化学工程"));
        // visible() picks the shown more_textview, since hidden views may carry the same id.
        SubjectMajorsJobTest.visible(mine, R.id.more_textview).performClick();
        Activity result = CareerJobSupport.next();
        assertTrue(result instanceof ConformedPortfolioSubjectResultActivity);
        await(result, () -> shows(result, "暂时没有符合的科目组合"));
    }

    /** A major gone from the store since the list came is refused with the server's message. */
    @Test
    public void aMajorGoneIsRefused() throws Exception {
        Server server = CareerJobSupport.login();
        Activity main = subjectChoice(server, SubjectMajorsJobTest.SEED);
        main.findViewById(R.id.yixiangxuanke_line).performClick();
        Activity screen = CareerJobSupport.next();
        await(screen, () -> SubjectMajorsJobTest.recycler(screen) != null && SubjectMajorsJobTest.recycler(screen).getAdapter() != null);
        // The delete comes after the list has loaded, so 12 is still on the screen but gone from
        // the server.
        server.store().delete("subjectMajorList", "id", 12);
        // Position 1 is 软件工程, id 12, as ordered in SEED.
        TextView select = SubjectMajorsJobTest.shown(SubjectMajorsJobTest.recycler(screen), 1).findViewById(R.id.tv_select_voluntary);
        select.performClick();
        await(screen, () -> "专业不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The label stays 选择, so the refused choice does not mark the row.
        assertEquals("选择", select.getText().toString());
        // Only 1001's earlier choice, 11, remains stored.
        assertEquals(Arrays.asList("11"), SubjectMajorsJobTest.ids(server));
    }
}
