/*
 * Hosts the full course list as a routed page. The router annotation maps the "/course/open_sort"
 * path to this activity, and start opens it directly. Once the base class sets up the shared
 * title-container layout, initEventAndData hides the title bar and adds an AllCourseFragment into
 * the fragment container. The loading and error callbacks do nothing.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.view.fragment.AllCourseFragment;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
@Route(path = "/course/open_sort")
public class SubjectsSortActivty extends BasePresenterActivity {
    @BindView(R.id.titlebar)
    RelativeLayout mTitleBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubjectsSortActivty.class));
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
        // The shared layout carries a title bar that this page hides, leaving the fragment to fill
        // the screen.
        mTitleBar.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of that change being lost if the state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, Fragment.instantiate(this, AllCourseFragment.class.getName()))
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

    }

}
