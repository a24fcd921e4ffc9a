/*
 * Runs the remaining condition-filter paths on AdmissionFilterJobTest's seed rows and helpers: the
 * specialty side of the query, and a score that reaches no row. Setup and teardown mirror that
 * class.
 */
package com.valvotro.ewt360.career;

import static com.valvotro.ewt360.career.AdmissionFilterJobTest.names;
import static com.valvotro.ewt360.career.AdmissionFilterJobTest.offered;
import static com.valvotro.ewt360.career.AdmissionFilterJobTest.openFilter;
import static com.valvotro.ewt360.career.AdmissionFilterJobTest.query;
import static com.valvotro.ewt360.career.CareerJobSupport.await;
import static com.valvotro.ewt360.career.CareerJobSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valvotro.commom.account.AccountPrefs;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** The condition filter's other paths: the specialty side (LuQuSelectZK) and a query that reaches no row. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionFilterRulesTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = CareerJobSupport.login();
        AccountPrefs.setWl(RuntimeEnvironment.getApplication(), "2");
        server.store().seed(AdmissionFilterJobTest.ROWS);
    }

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void theSpecialtySideOffersItsRowsMajorTypesAndKeepsTheChosenOnes() throws Exception {
        // 450 reaches both specialty schools (420 and 410), the higher line first.
        Activity result = query("450", true);
        assertEquals(Arrays.asList("戊职院", "己职院"), names(result));
        View filter = openFilter(result);
        // The view with id condition_specialty_type is not shown on this side, while the
        // specialty-type grid's adapter still holds the rows' professiontype values; offered and
        // pick work through the adapter, not the screen.
        assertFalse(filter.findViewById(R.id.condition_specialty_type).isShown());
        // Both specialty rows share one collegeprovince, so a single province is offered.
        assertEquals(Arrays.asList("天津"), offered(filter, R.id.condition_school_local_grid_view));
        assertEquals(Arrays.asList("护理", "财会"), offered(filter, R.id.condition_specialty_type_gridview));
        AdmissionFilterJobTest.pick(filter, R.id.condition_specialty_type_gridview, "财会");
        // Waits for the list to reload without 戊职院 before reading the names.
        await(result, () -> !CareerJobSupport.rows(AdmissionFilterJobTest.list(result)).contains("戊职院"));
        assertEquals(Arrays.asList("己职院"), names(result));
    }

    @Test
    public void aQueryThatReachesNoRowOffersNoConditions() throws Exception {
        // 100 is below every seeded line, so the result page shows its no-result text.
        Activity result = query("100", false);
        await(result, () -> shows(result, "系统检索不到"));
        View filter = openFilter(result);
        // 112: the content without grids, no error view to retry
        assertTrue(server.requests().toString().contains("/apiapply/LuQuSelect"));
        assertFalse(filter.findViewById(R.id.condition_school_local_grid_view).isShown());
        assertFalse(filter.findViewById(R.id.condition_specialty_type_gridview).isShown());
        // Only the confirm button stays shown.
        assertTrue(filter.findViewById(R.id.condition_submit).isShown());
    }
}
