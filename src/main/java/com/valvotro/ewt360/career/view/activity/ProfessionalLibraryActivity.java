/*
 * Hosts a two-tab career library, with a TabLayout kept in sync with a ViewPager over
 * JobLibFragment and ProfessionLibraryFragment. initEventAndData builds the adapter, opens on the
 * second tab and shows the search icon only while the first tab is selected. Clicks on the search
 * icon open CustomTitleActivity with JobSearchFragment, and clicks on the back view finish the
 * page. No presenter is created, and showLoading and showError do nothing.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BaseFragmentAdapter;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.ewt360.career.presenter.CategoryPresenter;
import com.valvotro.ewt360.career.view.fragment.JobLibFragment;
import com.valvotro.ewt360.career.view.fragment.JobSearchFragment;
import com.valvotro.ewt360.career.view.fragment.ProfessionLibraryFragment;

/**
 * @Description 职业宝库
 */
public class ProfessionalLibraryActivity extends BasePresenterActivity<CategoryPresenter> {

    @BindView(com.valvotro.ewt360.career.R.id.title)
    TextView mTitleView;
    @BindView(com.valvotro.ewt360.career.R.id.button)
    ImageView mSearchView;
    @BindView(com.valvotro.ewt360.career.R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(com.valvotro.ewt360.career.R.id.viewpager)
    ViewPager viewpager;

    /**
     * The order must match the fragments array: index 0 pairs with JobLibFragment and index 1 with
     * ProfessionLibraryFragment.
     */
    private String[] titles = new String[]{"职业信息宝库", "热门职业精读"};

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.career.R.layout.career_activity_professional_library;
    }

    @Override
    protected void initPresenter() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ProfessionalLibraryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData() {
        mTitleView.setText("职业宝库");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posted to the view's queue so the margins are set after the current setup finishes, once
        // the tabs exist; 48 is passed for both margins.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabIndicatorMargins(tabLayout, 48, 48);
            }
        });

        Fragment[] fragments = {new JobLibFragment(), ProfessionLibraryFragment.newInstance()};
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        // setupWithViewPager takes the tab titles from the adapter, which got them from titles.
        tabLayout.setupWithViewPager(viewpager);
        // Opens on index 1 without animation. The page listener is added after this call, so
        // onPageSelected doesn't fire for it, and mSearchView keeps its layout visibility until
        // the user changes page.
        viewpager.setCurrentItem(1, false);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 0 shows the search icon. INVISIBLE keeps its space, so the
                // surrounding views don't shift between tabs.
                switch (position) {
                    case 0:
                        mSearchView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mSearchView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * The binding class sends clicks on R.id.button and R.id.back here; branching on the view id
     * picks the action.
     */
    @OnClick({2131624131, 2131624235})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.career.R.id.back) {
            finish();
        } else if (id == com.valvotro.ewt360.career.R.id.button) {
            // Passes an empty title and the JobSearchFragment class name to CustomTitleActivity.
            CustomTitleActivity.start(this, "", JobSearchFragment.class.getName());
        }
    }
}
