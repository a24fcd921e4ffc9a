/*
 * Pins two display rules of the rank result screen and one input rule of the query screen.
 * result() builds a WeiciEntity by hand and opens the result screen through its own start method
 * from a bare host activity, so the wording can be checked for any province and year without a
 * server answer. The empty-score test instead seeds a table, presses query with no score, and
 * checks both the toast and the Server's request log.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.career.model.WeiciEntity;
import com.valvotro.ewt360.career.view.activity.QueryRankingActivity;
import com.valvotro.ewt360.career.view.activity.WeiciResultActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The score-to-rank result page: Zhejiang from 2017 on speaks of segments (分段) instead of
 * batches (批次), in the title and in the not-yet-published message; a zero rank hides its row.
 */
@RunWith(RobolectricTestRunner.class)
public class RankResultRulesTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        CareerJobSupport.start();
        // A plain Activity, built and set up by Robolectric, serves only as the context that
        // start() launches from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CareerJobSupport.stop();
    }

    /**
     * Only province, year and rank vary. The score is fixed at "600", and the batch list is empty,
     * so no batch row has to be listed.
     */
    private Activity result(String province, int year, String rank) throws Exception {
        WeiciEntity weici = new WeiciEntity();
        weici.province = province;
        weici.year = year;
        weici.score = "600";
        weici.weici = rank;
        weici.piciList = new ArrayList<>();
        // as QueryRankingActivity passes the server's answer on
        WeiciResultActivity.start(host, weici);
        // start() leaves its intent on the host's shadow, where it is read back and launched as a
        // real screen.
        return CareerJobSupport.launch(shadowOf(host).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void zhejiangFrom2017CountsBySegments() throws Exception {
        Activity zj2017 = result("浙江", 2017, "1200");
        assertEquals("2017年浙江分段最低控制线", text(zj2017, R.id.tv_pici_cue));
        assertEquals("分段", text(zj2017, R.id.section_pici));
        assertEquals("该省份分段最低控制线未发布，持续更新中！", text(zj2017, R.id.content_empty));
        // A nonzero rank, "1200", keeps the rank row visible.
        assertEquals(View.VISIBLE, zj2017.findViewById(R.id.ll_rank).getVisibility());

        // The same province before 2017 goes back to the 批次 wording in both the title and the
        // empty message.
        Activity zj2016 = result("浙江", 2016, "1200");
        assertEquals("2016年浙江批次最低控制线", text(zj2016, R.id.tv_pici_cue));
        assertEquals("该省份批次最低控制线未发布，持续更新中！", text(zj2016, R.id.content_empty));

        // A province other than 浙江 uses 批次 even in 2018, and the rank "0" sets ll_rank to GONE.
        Activity js2018 = result("江苏", 2018, "0");
        assertEquals("批次", text(js2018, R.id.section_pici));
        assertEquals(View.GONE, js2018.findViewById(R.id.ll_rank).getVisibility());
    }

    @Test
    public void anEmptyScoreIsRefusedBeforeAnyRequest() throws Exception {
        // Two 理工类 rows give the screen a track to show and a table it could query.
        standin.Server.current().store().seed("{\"scoreRanks\":[{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\","
                + "\"kl\":\"理工类\",\"score\":600,\"count\":5},{\"year\":2018,\"provincecode\":33,\"province\":\"浙江\","
                + "\"kl\":\"理工类\",\"score\":590,\"count\":7}]}");
        Activity query = CareerJobSupport.launch(QueryRankingActivity.class, new android.content.Intent(host, QueryRankingActivity.class));
        // Waiting for the track means the screen's own load is done, so the request log already
        // holds it before the click.
        CareerJobSupport.await(query, () -> CareerJobSupport.shows(query, "理工类"));
        query.findViewById(R.id.query).performClick();
        assertEquals("请输入正确的分数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Every logged request is scanned, so any GetWeiciResult call made up to this point fails
        // the test with that request as the message.
        for (String request : standin.Server.current().requests()) {
            assertFalse(request, request.contains("GetWeiciResult"));
        }
    }
}
