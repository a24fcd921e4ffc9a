/*
 * Shows an activity with two tabs of live lists, one for single lives and one for series, paged by
 * a ViewPager. onCreate inflates the layout, binds views, reads the "type" extra and then builds
 * the tabs, which is the order initTabs needs. The type selects the tab that opens first. A
 * one-time guide overlay is shown on the first visit and remembered through a shared-preference
 * flag.
 */
package com.valvotro.ewt360.eroom.view.activity;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.view.fragment.SeriesLiveListFragment;
import com.valvotro.ewt360.eroom.view.fragment.SingleLiveListFragment;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * function: 直播课
 */
@Route(path = "/live/open_list")
@AliasName("eroom_all_live_page")
public class AllLiveActivity extends BaseActivity {
    @BindView(R2.id.activity_signned_live_tab)
    TabLayout mTab;
    @BindView(R2.id.activity_signned_live_viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.include_in_single_live_list)
    RelativeLayout mIncludeInSingleLiveList;
    @BindView(R2.id.back_btn_in_singed)
    Button mDissMissButton;
    @Autowired(name = "type")
    int liveType;

    /**
     * Starts this screen directly. type is the index of the tab to open: 0 for single lives, 1 for
     * series.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AllLiveActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_activity_signned_live);
        ButterKnife.bind(this);
        // Must run before initTabs, because initTabs uses liveType to choose the starting page.
        loadTypeExtra();
        initTabs();
    }

    /**
     * Reads "type" from the intent with a default of 0, so an intent without the extra opens the
     * first tab.
     */
    private void loadTypeExtra() {
        Intent intent = getIntent();
        liveType = intent.getIntExtra("type", 0);
    }

    private void initTabs() {
        setTitle(R.string.all_live);

        // Tab order follows list order: index 0 is the single-live list and index 1 is the series
        // list. Each "title" argument later becomes the tab label.
        List<Fragment> fragments = new ArrayList<>();
        Fragment tab1 = new SingleLiveListFragment();
        Bundle b1 = new Bundle();
        b1.putString("title", "单场直播");
        tab1.setArguments(b1);
        fragments.add(tab1);
        Fragment tab2 = new SeriesLiveListFragment();
        Bundle b2 = new Bundle();
        b2.putString("title", "系列直播");
        tab2.setArguments(b2);
        fragments.add(tab2);

        FragmentManager fm = this.getSupportFragmentManager();
        mViewpager.setAdapter(new LiveTabAdapter(fm, fragments));
        // ViewPager clamps an out-of-range index to the nearest page, so a type of 5 opens page 1.
        mViewpager.setCurrentItem(liveType);

        // The first colour is for unselected tab text and the second is for the selected tab.
        mTab.setTabTextColors(ContextCompat.getColor(this, R.color.color_333333)
                , ContextCompat.getColor(this, R.color.color_4096EE));
        // Labels come from LiveTabAdapter.getPageTitle, so the adapter must be set before this
        // call.
        mTab.setupWithViewPager(mViewpager);

        // The TabLayout's first child is the strip that holds the tab views. The cast assumes that
        // strip is a LinearLayout, which lets dividers be drawn between tabs.
        LinearLayout layout = (LinearLayout) this.mTab.getChildAt(0);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.eroom_vertical_divider));
        layout.setDividerPadding(DensityUtil.dip2px(7));

        // A missing flag reads as "0", meaning the guide has never been shown. The flag is written
        // as "1" as soon as the guide appears, so it shows only on the first visit even if it is
        // not dismissed.
        if (SpUtils.getShare(this, "SHOW_IN_SING_LIVE_ONE", "0").equals("0")) {
            mIncludeInSingleLiveList.setVisibility(View.VISIBLE);
            // Setting a listener, even null, makes the overlay clickable, so it consumes taps
            // instead of passing them to the pager beneath it.
            mIncludeInSingleLiveList.setOnClickListener(null);
            SpUtils.putShare(this, "SHOW_IN_SING_LIVE_ONE", "1");
        } else {
            mIncludeInSingleLiveList.setVisibility(View.GONE);
        }

        mDissMissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIncludeInSingleLiveList.setVisibility(View.GONE);
                SpUtils.putShare(AllLiveActivity.this, "SHOW_IN_SING_LIVE_ONE", "1");
            }
        });
    }

    /**
     * Serves the prebuilt fragment list in order. Every fragment needs an arguments Bundle, or
     * getPageTitle throws on the null arguments.
     */
    class LiveTabAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

        public LiveTabAdapter(FragmentManager fm, List<Fragment> fragments) {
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
