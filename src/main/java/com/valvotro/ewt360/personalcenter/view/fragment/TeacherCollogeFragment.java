/*
 * Shows the teachers the user follows in a grid, loaded through FollowTeacherPresenter, which
 * answers through showFollowTeachers or showError. Loading starts from initData and again on every
 * onResume, and each load shows the loading view first. Tapping a cell looks up the teacher at
 * that position in mTeachers and routes to the teacher detail page with its TeacherId. An empty
 * result and error code 115 both lead to the same empty-state image, which offers no retry.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.valvotro.commom.base.LazyBaseFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.adapter.TeacherGridViewAdapter;
import com.valvotro.ewt360.personalcenter.contract.FollowTeacherContract;
import com.valvotro.ewt360.personalcenter.model.FollowTeacher;
import com.valvotro.ewt360.personalcenter.presenter.FollowTeacherPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName(value = "person_center_teacher_colloge_page")
public class TeacherCollogeFragment extends LazyBaseFragment<FollowTeacherPresenter> implements FollowTeacherContract.FollowTeacherView {
    @BindView(R.id.girdview)
    GridView girdview;
    @BindView(R.id.progress_layout)
    ProgressLayout progress_layout;

    //保存加载来的数据
    private ArrayList<FollowTeacher> mTeachers;

    @Override
    public void showLoading(String message) {
        progress_layout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        // Code 115 is treated as "nothing followed", not as a failure, so it gets the empty view
        // instead of a retry.
        if (code == 115) {
            showEmptyView();
        } else {
            progress_layout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes through initData, which calls loadTeachers and shows the loading
                    // view again.
                    initData();
                }
            });
        }
    }

    private void showEmptyView() {
        progress_layout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, com.valvotro.ewt360.personalcenter.R.mipmap.search_no_icon, "暂无关注的老师\n您可以在老师主页添加关注", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FollowTeacherPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_teacher_college;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initEventAndData() {
        girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly into mTeachers because the adapter is built from the same
                // list object in showFollowTeachers.
                FollowTeacher teacher = mTeachers.get(position);
                Router.getInstance().build("/teacher/open_detail").withString("tid", teacher.TeacherId).navigate();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        loadTeachers();
    }

    private void loadTeachers() {
        showLoading("");
        mPresenter.loadFollowTeachers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, on top of the initData load.
        loadTeachers();
    }

    @Override
    public void showFollowTeachers(ArrayList<FollowTeacher> teachers) {
        // A null or empty result leaves the previous mTeachers and adapter in place and only swaps
        // the visible layout.
        if (teachers == null || teachers.size() == 0) {
            showEmptyView();
            return;
        }
        mTeachers = teachers;

        // A fresh adapter is made for every result, not updated in place.
        TeacherGridViewAdapter adapter = new TeacherGridViewAdapter(getActivity(), teachers);
        girdview.setAdapter(adapter);
        progress_layout.showContent();
    }
}
