/*
 * Exercises the confirm page's input checks through its widgets. setUp opens the page through the
 * router, with member access rules registered and member type 3, and keeps its subject GridView.
 * tapSubject clicks a freshly built grid cell, so selection has to live in the adapter, which
 * selected() reads back. submit enters a rank, taps submit and returns the newest toast text, or
 * null when no toast appeared.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.career.view.activity.ConfirmVoluntaryInfoActivity;
import com.valvotro.ewt360.core.route.MemberAccess;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of the volunteer form's confirm page: exactly three elective subjects, and a gaokao
 * rank from 1 to 300000, before the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerFormRulesTest {

    private Activity page;
    private GridView subjects;

    @Before
    public void setUp() throws Exception {
        Application app = CareerJobSupport.start();
        MemberAccess.registerAccessRules();
        // Set before the route is opened; the assertion below expects the confirm page itself to
        // be what opens.
        MemberAccess.setMemberType(3, 0);
        page = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/open_new_zj_college_entrance"));
        assertTrue(page instanceof ConfirmVoluntaryInfoActivity);
        subjects = page.findViewById(R.id.gv_subject);
    }

    @After
    public void tearDown() throws Exception {
        CareerJobSupport.stop();
    }

    private void tapSubject(int position) {
        ListAdapter adapter = subjects.getAdapter();
        // getView with no convertView builds a new cell on each call, so the click is handled by
        // whatever the adapter wires into the cell.
        adapter.getView(position, null, subjects).performClick();
    }

    private String submit(String rank) {
        // the last complaint has gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.et_rank)).setText(rank);
        page.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFourthSubjectIsIgnoredAndDroppingOneAllowsAnother() {
        tapSubject(0);
        tapSubject(1);
        // Two subjects fail even with a valid rank of 1200, because three are required.
        assertEquals("请完善您的选考科目信息", submit("1200"));
        tapSubject(2);
        // The fourth tap is ignored: with a, b and c chosen, selected() stays {a, b, c}.
        tapSubject(3);
        String a = (String) subjects.getAdapter().getItem(0);
        String b = (String) subjects.getAdapter().getItem(1);
        String c = (String) subjects.getAdapter().getItem(2);
        String d = (String) subjects.getAdapter().getItem(3);
        assertArrayEquals(new String[]{a, b, c}, selected());
        // Dropping b frees a slot, so tapping d is accepted and the result is {a, c, d}.
        tapSubject(1);
        tapSubject(3);
        assertArrayEquals(new String[]{a, c, d}, selected());
    }

    private String[] selected() {
        return ((com.valvotro.ewt360.career.view.adapter.TagAdapter) subjects.getAdapter()).getSelectedTags();
    }

    @Test
    public void theRankMustLieBetweenOneAndThreeHundredThousand() {
        tapSubject(0);
        tapSubject(1);
        tapSubject(2);
        // An empty rank gets its own message, separate from the out-of-range one.
        assertEquals("请完善您的高考位次信息", submit(""));
        assertEquals("请输入正确的高考位次", submit("0"));
        assertEquals("请输入正确的高考位次", submit("300001"));
        // 99999999999 exceeds the int range and still yields the out-of-range message.
        assertEquals("请输入正确的高考位次", submit("99999999999"));
        // no complaint: the confirm dialog with the three subjects opens instead
        assertEquals(null, submit("300000"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
