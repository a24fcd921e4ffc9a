/*
 * Drives the score-to-rank flow from input to result. A seeded score table, the batch lines and
 * the user's career profile feed the query screen, which starts on the profile's province and
 * track and on the table's newest year. Entering a score and pressing query opens a result screen
 * whose rank is the sum of the counts at or above that score. The same query screen then opens the
 * province picker, which lists the table's provinces. The server field is filled before each test,
 * and the router is reset after it.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.ewt360.ShellTestSupport;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The career job score to rank, from its start to its result through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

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
    public void scoreToRankIsComputedFromTheScoreTable() throws Exception {
        // The other rows are there to be excluded. 文史类 640 (70), 2017 620 (9) and 江苏 620 (50)
        // would each raise the rank above 100 + 300 = 400 if track, year or province were ignored.
        server.store().seed("{\"scoreRanks\":["
                + "{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\",\"kl\":\"理工类\",\"score\":650,\"count\":100},"
                + "{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\",\"kl\":\"理工类\",\"score\":620,\"count\":300},"
                + "{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\",\"kl\":\"理工类\",\"score\":600,\"count\":500},"
                + "{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\",\"kl\":\"文史类\",\"score\":640,\"count\":70},"
                + "{\"year\":2017,\"provincecode\":33,\"province\":\"浙江\",\"kl\":\"理工类\",\"score\":620,\"count\":9},"
                + "{\"year\":2018,\"provincecode\":32,\"province\":\"江苏\",\"kl\":\"理工类\",\"score\":620,\"count\":50}],"
                + ""
                + "\"batchLines\":[{\"year\":2018,\"province\":\"浙江\",\"kl\":\"理工类\",\"piciName\":\"一段\",\"score\":588},"
                + "{\"year\":2018,\"province\":\"浙江\",\"kl\":\"理工类\",\"piciName\":\"二段\",\"score\":490}],"
                + "\"careerProfiles\":[{\"userid\":\"1001\",\"province\":\"浙江\",\"kl\":\"理工类\"}]}");
        // as the career tab's rank entry opens it
        Activity query = CareerJobSupport.launch(QueryRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueryRankingActivity.class));
        // Both defaults come from the careerProfiles row, so the screen must show them before a
        // score is entered.
        await(query, () -> shows(query, "理工类") && shows(query, "浙江"));
        // 2018 is the newest year in the table, so it is the default even though a 2017 row
        // exists.
        assertEquals("2018", ((TextView) query.findViewById(R.id.tv_year)).getText().toString());
        ((EditText) query.findViewById(R.id.ev_score)).setText("620");
        query.findViewById(R.id.query).performClick();
        // The result screen is the activity that the query click started.
        Activity result = CareerJobSupport.next();
        // 100 scored 650 and 300 scored 620: rank 400
        assertEquals("400", ((TextView) result.findViewById(R.id.tv_rank)).getText().toString());
        // The result screen adds 年 to the year, unlike the query screen's plain "2018".
        assertEquals("2018年", ((TextView) result.findViewById(R.id.tv_year)).getText().toString());
        // 一段 at 588 is a seeded batch line for 浙江 理工类 2018, and both its name and its score must
        // appear.
        assertTrue(shows(result, "一段") && shows(result, "588"));
        // There is one row per seeded batch line: 一段 at 588 and 二段 at 490.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // the province picker lists the provinces of the table, the user's first
        query.findViewById(R.id.ll_province).performClick();
        Activity provinces = CareerJobSupport.next();
        RecyclerView provinceList = provinces.findViewById(R.id.recycleView);
        // The picker fills its list after opening, so the wait is for a laid-out child before the
        // adapter is counted.
        await(provinces, () -> provinceList.getChildCount() > 0);
        // The table names 浙江 and 江苏 across six rows, and each becomes a single entry.
        assertEquals(2, provinceList.getAdapter().getItemCount());
        // The current label shows the profile's province, 浙江.
        assertEquals("浙江", ((TextView) provinces.findViewById(R.id.tv_province_current)).getText().toString());
    }
}
