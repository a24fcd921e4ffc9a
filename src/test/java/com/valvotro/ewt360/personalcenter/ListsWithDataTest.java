package com.valvotro.ewt360.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.view.MemberCenterActivity;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;
import com.valvotro.ewt360.personalcenter.model.CreditRecordResponse;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;
import com.valvotro.ewt360.personalcenter.model.LiveListEntity;
import com.valvotro.ewt360.personalcenter.model.SeriesLiveListBean;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;
import com.valvotro.ewt360.personalcenter.view.activity.CreditRecordActivity;
import com.valvotro.ewt360.personalcenter.view.activity.SignInActivity;
import com.valvotro.ewt360.personalcenter.view.fragment.MyCollectionFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalCenterSeriesLiveListFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.SignnedLiveListFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.TeacherCollogeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * When the server's data comes, the lists show it: each row's layout has the views its holder
 * binds (a missing or mistyped view throws while the row is built).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class ListsWithDataTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Screens.initRouter();
    }

    @After
    public void tearDown() {
        Screens.destroyRouter();
    }

    private static <T> T json(String text, TypeToken<T> type) {
        return new Gson().fromJson(text, type.getType());
    }

    private static View firstRow(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // a list's header and footer views come first and last; the first data row follows the headers
        int row = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        return ((ListAdapter) adapter).getView(row, null, list);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void creditRecordsShowTheirRows() throws Exception {
        CreditRecordActivity page = (CreditRecordActivity) Screens.open(new Intent(app, CreditRecordActivity.class));
        page.showCreditRecords(json("{\"page\":1,\"count\":1,\"pagesize\":20,\"list\":[{\"date\":\"2026-12-01\","
                + "\"credits\":5,\"description\":\"签到\"}]}", new TypeToken<CreditRecordResponse>() {}));
        View row = firstRow((AdapterView<?>) page.findViewById(R.id.user_lv_credit));
        assertEquals("签到", ((TextView) row.findViewById(R.id.user_credit_item_des)).getText().toString());
    }

    @Test
    public void signInWeekShowsItsDays() throws Exception {
        SignInActivity page = (SignInActivity) Screens.open(new Intent(app, SignInActivity.class));
        SignInBussiness day = new SignInBussiness();
        day.setDate(1);
        day.setScore(5);
        day.setSigned(true);
        page.showSignInList(Collections.singletonList(day), "已经连续签到1天", "我的学分：5", "+5");
        RecyclerView days = (RecyclerView) page.findViewById(R.id.user_sign_in_rv);
        RecyclerView.ViewHolder holder = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(holder, 0);
        assertEquals("1天", ((TextView) holder.itemView.findViewById(R.id.item_sign_in_tv_date)).getText().toString());
    }

    @Test
    public void memberCenterShowsItsCards() throws Exception {
        MemberCenterActivity page = (MemberCenterActivity) Screens.open(new Intent(app, MemberCenterActivity.class));
        List<MemberCardModel> cards = json("[{\"ID\":7,\"ProductName\":\"VIP卡\",\"CardType\":3,\"CardYear\":1,\"Price\":98}]",
                new TypeToken<List<MemberCardModel>>() {});
        page.showCards(cards);
        View row = firstRow((AdapterView<?>) page.findViewById(R.id.mc_list_view));
        assertNotNull(row.findViewById(R.id.mc_item_name));
    }

    @Test
    public void followsShowCoursesAndTeachers() {
        MyCollectionFragment courses = new MyCollectionFragment();
        FragmentActivity host = host(courses);
        ArrayList<CollectionCourse> list = json("[{\"ID\":3,\"Title\":\"函数\",\"TeacherName\":\"王老师\",\"Grade\":\"高一\"}]",
                new TypeToken<ArrayList<CollectionCourse>>() {});
        courses.showCollections(list);
        View row = firstRow((AdapterView<?>) host.findViewById(R.id.listView));
        assertEquals("函数", ((TextView) row.findViewById(R.id.subject_name)).getText().toString());

        TeacherCollogeFragment teachers = new TeacherCollogeFragment();
        FragmentActivity second = host(teachers);
        teachers.showFollowTeachers(json("[{\"TeacherId\":\"9\",\"RealName\":\"李老师\",\"Followers\":12}]",
                new TypeToken<ArrayList<FollowTeacher>>() {}));
        View cell = firstRow((AdapterView<?>) second.findViewById(R.id.girdview));
        assertEquals("李老师", ((TextView) cell.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void livesShowSingleLivesAndSeries() {
        SignnedLiveListFragment lives = new SignnedLiveListFragment();
        FragmentActivity host = host(lives);
        lives.showLiveList(json("{\"totalcount\":1,\"list\":[{\"id\":4,\"title\":\"高考冲刺\",\"status\":1}]}",
                new TypeToken<LiveListEntity>() {}));
        View row = firstRow((AdapterView<?>) host.findViewById(R.id.fragment_signned_live_listview));
        assertEquals("高考冲刺", ((TextView) row.findViewById(R.id.item_signned_title)).getText().toString());

        PersonalCenterSeriesLiveListFragment series = new PersonalCenterSeriesLiveListFragment();
        FragmentActivity second = host(series);
        series.showSeriesLives(json("{\"totalcount\":1,\"list\":[{\"seriesid\":2,\"seriestitle\":\"物理系列\",\"status\":0,"
                + "\"currentstagenum\":3,\"begintime\":1700000000}]}", new TypeToken<SeriesLiveListBean>() {}));
        View seriesRow = firstRow((AdapterView<?>) second.findViewById(R.id.al_series_live_listview));
        assertNotNull(seriesRow.findViewById(R.id.tv_qishu2));
    }
}
