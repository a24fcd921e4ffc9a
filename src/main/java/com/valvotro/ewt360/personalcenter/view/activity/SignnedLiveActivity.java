/*
 * Shows the user's live courses as two tabbed pages, a single-session list and a series list. An
 * order button in the title bar opens the order list inside UniversalActivity. onCreate calls
 * initTabs after super.onCreate, using the bound fields mTab, mViewpager, order and mTitleTv. The
 * pager adapter takes each tab title from its fragment's title argument.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.view.fragment.PayOrderListFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.PersonalCenterSeriesLiveListFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.SignnedLiveListFragment;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

@AliasName("person_center_signned_live_page")
public class SignnedLiveActivity extends BasePresenterActivity {

    @BindView(R.id.activity_signned_live_tab)
            TabLayout mTab;
    @BindView(R.id.activity_signned_live_viewpager)
            ViewPager mViewpager;
    @BindView(R.id.make_sure)
    TextView order;
    /**
     * The title id comes from the personalcenter module's R, while the other three ids come from
     * the app's R.
     */
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView mTitleTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignnedLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();

    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_activity_signned_live;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showError(int errorType, String state) {

    }

    /**
     * Builds the fragments in tab order, each with a title argument that getPageTitle reads back.
     * A fragment without that argument would make getPageTitle throw a NullPointerException.
     */
    private void initTabs() {
        showTitle(getString(com.valvotro.ewt360.personalcenter.R.string.personcenter_live));
        order.setVisibility(View.VISIBLE);
        order.setText("订单");
        final List<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("title", "单期");
        SignnedLiveListFragment fragment = new SignnedLiveListFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "系列");
        PersonalCenterSeriesLiveListFragment fragment2 = new PersonalCenterSeriesLiveListFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        mViewpager.setAdapter(new FragmentAdapter2(getSupportFragmentManager(), fragments));
        // Opens UniversalActivity with the title 我的订单 and PayOrderListFragment's class name, which
        // UniversalActivity instantiates.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UniversalActivity.start(SignnedLiveActivity.this, "我的订单", PayOrderListFragment.class.getName());


            }
        });
        // Unselected tabs use color_333333 and the selected tab uses color_4096EE.
        mTab.setTabTextColors(ContextCompat.getColor(SignnedLiveActivity.this, com.valvotro.ewt360.personalcenter.R.color.color_333333), ContextCompat.getColor(SignnedLiveActivity.this, com.valvotro.ewt360.personalcenter.R.color.color_4096EE));
        // Creates one tab per adapter page, titled by getPageTitle, and keeps tab selection and
        // page selection in step.
        mTab.setupWithViewPager(mViewpager);
        // The TabLayout's first child is taken to be the LinearLayout holding the tabs. Dividers
        // are drawn only between tabs and are inset 7dp at each end.
        LinearLayout linearLayout = (LinearLayout) mTab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(SignnedLiveActivity.this, com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_vertical_divider));
        linearLayout.setDividerPadding(DensityUtil.dip2px(7.0F));
    }
    public  void showTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Serves the fixed fragment list in order. getItem returns the same instance for a given
     * position every time.
     */
    class FragmentAdapter2 extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public FragmentAdapter2(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("title");
        }
    }

}
