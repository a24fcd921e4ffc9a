/*
 * Checks that the subject-choice main page, opened from its route with nothing seeded on the
 * server, takes its favourite-combination count from the SubjectIndex kept in the local caches.
 * setUp registers the member access rules and a member type, then fills both caches before any
 * screen opens.
 */
package com.valvotro.ewt360.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.career.model.Subject;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;
import com.valvotro.ewt360.career.view.activity.*;
import com.valvotro.ewt360.core.route.MemberAccess;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The subject-choice job: its main page opens from its route and shows the stored subject index.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectChoiceScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CareerJobSupport.start();
        MemberAccess.registerAccessRules();
        // The member type is set after the rules are registered and before the route is used.
        MemberAccess.setMemberType(3, 0);
        // what the main page stored on an earlier visit
        SubjectIndex index = new SubjectIndex();
        index.info = new SubjectIndex.Info();
        index.info.title = "新高考选科";
        // majorcount and groupcount are the figures the page's labels carry; the test reads the
        // groupcount one.
        index.info.majorcount = 2;
        index.info.groupcount = 1;
        index.list = new ArrayList<>();
        SubjectGroup group = new SubjectGroup();
        group.groupid = 9;
        group.groupname = "物理+化学+生物";
        group.groupresult = "可报专业 80%";
        index.list.add(group);
        index.subjectlist = new ArrayList<>();
        for (String name : new String[]{"物理", "化学", "生物", "历史"}) {
            Subject subject = new Subject();
            subject.name = name;
            // Codes follow list order, 1 to 4, the same codes the server-seeded tests use for
            // these names.
            subject.code = index.subjectlist.size() + 1;
            index.subjectlist.add(subject);
        }
        // Both caches are written before the route opens the page, so the page can find them on
        // its first load.
        new SubjectIndexCache().save(app, index);
        new SubjectGroupCache().save(app, group);
    }

    @After
    public void tearDown() throws Exception {
        CareerJobSupport.stop();
    }

    @Test
    public void storedIndexOpensItsPages() throws Exception {
        Activity main = CareerJobSupport.open(app, CareerJobSupport.router().build("/career_plann/select_subject_object"));
        assertTrue(main instanceof OptionMainActivity);
        // the stored index: one favourite combination
        assertEquals("我收藏的科目组合 (1)", ((TextView) main.findViewById(R.id.zhuanye_num_tv)).getText().toString());
    }
}
