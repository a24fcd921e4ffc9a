/*
 * Shows a two-tab member zone: a banner image sized to a width ratio, above a ViewPager holding a
 * course page and a live page, with SlidingTabLayout tabs. onCreate binds the views, schedules the
 * banner resize, builds the fragments list and then the adapter. The adapter reads that list by
 * index, so initFragments must run before initViewPager.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.live.adapter.ParallaxFragmentPagerAdapter;
import com.valvotro.ewt360.eroom.view.fragment.ExclusiveCourseFragment;
import com.valvotro.ewt360.eroom.view.fragment.ExtremeMemberLiveFragment;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("eroom_extreme_zone_page")
@Route(path = "/course/open_extreme_zone")
public class ExtremeZoneActivity extends BaseActivity {
    @BindView(R.id.id_stickynavlayout_indicator_extreme)
    SlidingTabLayout mNavigBar;
    @BindView(R.id.fragment_extreme_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.zone_img)
    ImageView mZoneImg;

    private ArrayList<Fragment> fragments;
    private ZonePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_extreme_zone);
        ButterKnife.bind(this);
        adjustZoneImage();
        setTitle("至尊会员专区");
        initFragments();
        initViewPager();
    }

    private void adjustZoneImage() {
        // Posting defers the resize until the view is attached. Example: if getWidth() returns
        // 1080, the banner becomes 1080 by 324, with the int cast dropping fractions. The
        // LinearLayout.LayoutParams type has to match the banner's parent layout.
        mZoneImg.post(new Runnable() {
            @Override
            public void run() {
                mZoneImg.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), (int) (getWidth() * 0.30)));
            }
        });
    }

    private void initFragments() {
        // The order here fixes the tab order: index 0 is the course page and index 1 the live
        // page, matching getItem and getPageTitle.
        fragments = new ArrayList<>();
        fragments.add(new ExclusiveCourseFragment());
        fragments.add(ExtremeMemberLiveFragment.newInstance());
    }

    private void initViewPager() {
        // The count of 2 must agree with the fragments list size and with the cases in getItem and
        // getPageTitle, so adding a page means changing all of them.
        pagerAdapter = new ZonePagerAdapter(getSupportFragmentManager(), 2);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both fragments stay alive once they are created.
        mViewPager.setOffscreenPageLimit(3);
        // The tabs are attached after the adapter is set, so the tab layout can read page titles
        // through the pager.
        mNavigBar.setViewPager(mViewPager);
    }


    private class ZonePagerAdapter extends ParallaxFragmentPagerAdapter {

        public ZonePagerAdapter(FragmentManager fm, int count) {
            super(fm, count);
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the prebuilt instances rather than new ones, and any position other
            // than 0 or 1 throws.
            switch (position) {
                case 0:
                    return fragments.get(0);
                case 1:
                    return fragments.get(1);
                default:
                    throw new IllegalArgumentException("Wrong page given " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "专享课程";
                case 1:
                    return "专享直播";
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
        }
    }
}
