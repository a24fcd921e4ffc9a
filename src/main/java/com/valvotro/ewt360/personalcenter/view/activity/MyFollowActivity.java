/*
 * Shows the user's follows as two swipeable tabs: a MyCollectionFragment titled "课程" and a
 * TeacherCollogeFragment titled "老师". Each tab label is read back from the "title" string in the
 * fragment's own arguments, so the bundles must be set before the adapter is attached. The
 * TabLayout is linked to the ViewPager, and a vertical divider is drawn between the tab views.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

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
import com.valvotro.ewt360.personalcenter.view.fragment.MyCollectionFragment;
import com.valvotro.ewt360.personalcenter.view.fragment.TeacherCollogeFragment;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

@AliasName("person_center_my_follow_page")
public class MyFollowActivity extends BasePresenterActivity {

    @BindView(R.id.activity_signned_live_tab)
    TabLayout mTab;
    @BindView(R.id.activity_signned_live_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.make_sure)
    TextView rightbtn;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView title;


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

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
        setupTabs();
    }


    /**
     * Hides the right-hand title button, builds the two fragments in display order, attaches the
     * adapter, and then styles the tabs.
     */
    private void setupTabs() {
        title.setText(com.valvotro.ewt360.personalcenter.R.string.personcenter_follow);
        rightbtn.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        bundle1.putString("title", "课程");

        MyCollectionFragment mycourseFragment = new MyCollectionFragment();
        mycourseFragment.setArguments(bundle1);
        fragments.add(mycourseFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putString("title", "老师");
        TeacherCollogeFragment teacherFragment = new TeacherCollogeFragment();
        teacherFragment.setArguments(bundle2);
        fragments.add(teacherFragment);

        FollowPagerAdapter adapter = new FollowPagerAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // The first color is used for unselected tab text and the second for the selected tab.
        mTab.setTabTextColors(ContextCompat.getColor(this, com.valvotro.ewt360.personalcenter.R.color.color_333333),
                ContextCompat.getColor(this, com.valvotro.ewt360.personalcenter.R.color.color_4096EE));
        // Tabs are created from the adapter at this point, and their labels come from
        // getPageTitle.
        mTab.setupWithViewPager(mViewpager);

        // 在标签之间加分割线
        LinearLayout tabStrip = (LinearLayout) mTab.getChildAt(0);
        // The TabLayout's first child is taken to be the strip that holds the tab views.
        // SHOW_DIVIDER_MIDDLE draws a divider only between tabs, and the 7dp padding is converted
        // to pixels before use.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this,
                com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_vertical_divider));
        tabStrip.setDividerPadding(DensityUtil.dip2px(7));
    }

    /**
     * Serves fragments straight from the given list, so position n is the nth fragment added.
     * Every fragment in the list must carry an arguments bundle with a "title" string for
     * getPageTitle to work.
     */
    class FollowPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

        public FollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
            return (fragments.get(position)).getArguments().getString("title");
        }
    }


}
