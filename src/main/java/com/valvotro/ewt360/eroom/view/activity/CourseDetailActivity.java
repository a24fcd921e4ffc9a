/*
 * Hosts the course detail fragment inside a titled container. initEventAndData sets the title text
 * and reads "id" and "toComment" from the intent, using -1 when "toComment" is absent. It passes
 * both to DetailFragment through a Bundle. The title views are bound before initEventAndData uses
 * mTitleTv.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.view.fragment.DetailFragment;
import com.valvotro.moses.annotation.PageIgnore;

/**
 * function: 课程详情
 */
@PageIgnore
@Route(path = "/course/open_detail")
public class CourseDetailActivity extends BasePresenterActivity {
    @Autowired
    public String id;
    @Autowired
    public int toComment;
    @BindView(R2.id.title)
    TextView mTitleTv;
    @BindView(R2.id.titlebar)
    RelativeLayout mTitleBar;


    /**
     * Sends only the course id. The screen then sees toComment as -1, so no "toComment" key
     * reaches the fragment.
     */
    public static void start(Context context, String courseId) {
        Intent i = new Intent(context, CourseDetailActivity.class);
        i.putExtra("id",courseId);
        context.startActivity(i);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_title_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        mTitleTv.setText("课程详情");
        id = getIntent().getStringExtra("id");
        // -1 marks "not given". For example, toComment=2 puts 2 into the bundle, while an intent
        // without the extra leaves the key out entirely.
        toComment = getIntent().getIntExtra("toComment", -1);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        if (toComment != -1) {
            bundle.putInt("toComment", toComment);
        }
        // DetailFragment is added without a back-stack entry, and the commit is allowed after
        // state saving.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, DetailFragment.class.getName(), bundle))
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int requestId, String msg) {

    }
}
