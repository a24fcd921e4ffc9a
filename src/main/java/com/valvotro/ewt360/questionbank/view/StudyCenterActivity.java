/*
 * Hosts the study center screen. initEventAndData titles the page, fills a ViewPager with the
 * pages from StudyCenterViewPagerAdapter and links a fixed-mode TabLayout to it, then adjusts the
 * tab indicator margins. The presenter is a base question-bank presenter, and no calls are made to
 * it here; the back button finishes the activity.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.questionbank.contract.BareViewContract;
import com.valvotro.ewt360.questionbank.adapter.StudyCenterViewPagerAdapter;
import com.valvotro.ewt360.questionbank.presenter.BaseQuestionBankPresenter;
import com.valvotro.moses.annotation.AliasName;

@Route(path = "/exam_lib/open_study_center")
@AliasName("qb_study_center_page")
public class StudyCenterActivity extends BasePresenterActivity<BaseQuestionBankPresenter> implements BareViewContract {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void showError(int errcode, String text) {

    }

    @Override
    protected int getLayout() {
        // The layout comes from the question-bank module's resource class, written out in full
        // because the imported R belongs to the app package.
        return com.valvotro.ewt360.questionbank.R.layout.exam_lib_activity_study_center;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BaseQuestionBankPresenter();
    }

    @Override
    protected void initEventAndData() {
        title.setText("学习中心");

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        viewpager.setAdapter(new StudyCenterViewPagerAdapter(getSupportFragmentManager()));

        // Called after the adapter is set, so the tabs are created from the adapter's pages.
        tablayout.setupWithViewPager(viewpager);

        // Posted so the margin change runs after the current initialisation returns, once the tabs
        // added above exist in the TabLayout.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabIndicatorMargins(tablayout, 15, 10);
            }
        });

    }


    @OnClick({com.valvotro.ewt360.questionbank.R.id.title_back})
    public void onViewClicked() {
        finish();
    }
}
