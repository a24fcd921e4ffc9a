/*
 * Lists a teacher's recorded courses page by page on top of ListFragment. The teacher id travels
 * in the arguments under "tid" and is read in initPresenter before the presenter is built with it.
 * loadPage asks that presenter for a page, and each response arrives in onTeacherCourses. It marks
 * each course with type 1, adds them to courses, advances page and sets the footer through
 * onFooterState.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;

import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.ewt360.eroom.contract.TeacherListContract;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.TeacherCoursesEntity;
import com.valvotro.ewt360.eroom.presenter.TeacherPagePresenter;
import com.valvotro.ewt360.eroom.view.adapter.CourseAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

/**
 * Description:录播列表信息
 */
@AliasName("eroom_taped_courses_list_page")
public class TapedCoursesListFragment extends ListFragment<TeacherPagePresenter> implements TeacherListContract.TeacherCoursesCallback {

    private CourseAdapter adapter;
    private String teacherId;
    private ArrayList<CourseBean> courses;

    /**
     * Callers should create the fragment here so the "tid" argument exists when initPresenter
     * reads it.
     */
    public static ListFragment newInstance(String teacherId) {
        TapedCoursesListFragment fragment = new TapedCoursesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void readArguments() {
        teacherId = getArguments().getString("tid");
    }

    @Override
    protected void initAdapter() {
        adapter = new CourseAdapter(getActivity(), courses);
    }

    @Override
    protected void initPresenter() {
        readArguments();
        presenter = new TeacherPagePresenter(getActivity(), teacherId);
    }

    @Override
    protected void loadPage(int page) {
        // The page number goes out as a decimal string, with this fragment as the callback.
        presenter.loadTeacherCourses("" + page, this);
    }

    @Override
    protected void onFooterState(LoadingFooter.FooterState state) {
        super.onFooterState(state);
        // A new adapter is built around courses when none exists or page equals 1. Otherwise the
        // existing one is told its list grew.
        if (adapter != null && page != 1) {
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
            autoLoadListView.setAdapter(adapter);
        }
        setFooterState(state);
    }

    @Override
    protected int getTabIndex() {
        return 0;
    }

    @Override
    public void onError(int code, String errorMsg) {
        // Once a list is showing, a failed later page leaves it in place instead of switching to
        // the error view.
        if (!isAdapterReady()) {
            showError(code, errorMsg);
        }
    }

    @Override
    protected boolean isAdapterReady() {
        return adapter != null;
    }

    private void markCourses(ArrayList<CourseBean> courseList) {
        for (CourseBean bean : courseList) {
            bean.type = 1;
        }
    }

    @Override
    public void onTeacherCourses(TeacherCoursesEntity teacherCoursesEntity) {
        setLoading(false);
        LoadingFooter.FooterState state = LoadingFooter.FooterState.Idle;
        // A null response or list ends paging without advancing page or touching courses.
        if (teacherCoursesEntity == null || teacherCoursesEntity.list == null) {
            state = LoadingFooter.FooterState.TheEnd;
        } else {
            markCourses(teacherCoursesEntity.list);
            if (courses == null) {
                // The first list received becomes courses itself, so later pages are appended to
                // that same object.
                courses = teacherCoursesEntity.list;
            } else {
                courses.addAll(teacherCoursesEntity.list);
            }
            // fewer than a full page of 20 means this was the last page
            if (teacherCoursesEntity.list.size() < 20) {
                state = LoadingFooter.FooterState.TheEnd;
            }
            page++;
        }
        onFooterState(state);
    }
}
