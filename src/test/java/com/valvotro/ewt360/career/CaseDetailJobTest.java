/*
 * Opens a profession's detail from the profession library and follows a tap in its case list into
 * the case detail, served from the logged-in server's seeded store. The profession brief is
 * checked first. The outer list is then scrolled so its nested case list gets bound, and the first
 * case is tapped. Last, the case detail's sections and its menu size are checked. tearDown stops
 * the support after the test.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valvotro.ewt360.career.view.activity.CaseDetailActivity;
import com.valvotro.ewt360.career.view.activity.ProfessionalDetailActivity;
import com.valvotro.ewt360.career.view.activity.ProfessionalLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

/** A case of a profession: tapped in the profession's case list, its detail from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailJobTest {

    @After
    public void tearDown() {
        CareerJobSupport.stop();
    }

    @Test
    public void caseTappedInAProfessionShowsItsDetail() throws Exception {
        Server server = CareerJobSupport.login();
        // Profession 31 gets two cases. Case 7 fills introduction, tasday and skill, while case 8
        // fills introduction and prospects, so case 8's text must not appear on case 7's page.
        server.store().seed("{\"professions\":[{\"id\":31,\"classid\":1,\"title\":\"医生\",\"introduction\":\"诊治病人\"}],"
                + "\"professionCases\":[{\"professionid\":31,\"id\":7,\"title\":\"急诊科张医生\",\"introduction\":\"从医十年\","
                + "\"tasday\":\"早八点查房\",\"skill\":\"急救\"},"
                + "{\"professionid\":31,\"id\":8,\"title\":\"儿科李医生\",\"introduction\":\"专看儿童\",\"prospects\":\"需求大\"}]}");
        Activity library = CareerJobSupport.launch(ProfessionalLibraryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfessionalLibraryActivity.class));
        // Started from the library activity so that next() picks the detail up as the next started
        // activity.
        ProfessionalDetailActivity.start(library, "医生", 31);
        Activity detail = CareerJobSupport.next();
        CareerJobSupport.await(detail, () -> CareerJobSupport.shows(detail, "诊治病人"));
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).scrollToPosition(1); // the case list below the brief
        // The case list view exists only once the outer RecyclerView binds position 1, so a lookup
        // before that would return null.
        CareerJobSupport.await(detail, () -> detail.findViewById(R.id.rv_case) != null);
        RecyclerView cases = detail.findViewById(R.id.rv_case);
        CareerJobSupport.await(detail, () -> cases.getChildCount() > 0);
        // The adapter count covers both seeded cases of profession 31, whether or not each row is
        // laid out.
        assertEquals(2, cases.getAdapter().getItemCount());
        // The assertions below show that the first row is case 7.
        cases.getChildAt(0).performClick();

        Activity caseDetail = CareerJobSupport.next();
        assertTrue(caseDetail instanceof CaseDetailActivity);
        CareerJobSupport.await(caseDetail, () -> CareerJobSupport.shows(caseDetail, "从医十年"));
        ((RecyclerView) caseDetail.findViewById(R.id.recycler_view)).scrollToPosition(1);
        // Scrolling binds the section below the brief, where case 7's day text appears.
        CareerJobSupport.await(caseDetail, () -> CareerJobSupport.shows(caseDetail, "早八点查房"));
        // Case 8's introduction must not leak into case 7's detail.
        assertFalse(CareerJobSupport.shows(caseDetail, "专看儿童"));
        // its menu: the brief and its two filled sections (TA的一天, 职业技能)
        assertEquals(3, ((RecyclerView) caseDetail.findViewById(R.id.recycle_menu)).getAdapter().getItemCount());
    }
}
