/*
 * Hosts a two-page pager of download lists with two tab buttons kept in step with it. After the
 * view is created, the start page is read from the arguments and the pager is built from
 * fragmentNames. Every page change, from a swipe or a tab click, updates currentPage and the tabs'
 * selected states, and posts the page index under "DOWNLOAD_CURRENT_FRAGMENT". getCurrentPage
 * returns that index.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.adapter.BaseViewpagerAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;

@AliasName(value = "person_center_download_fm_page")
public class DownloadFmFragment extends BasePresenterFragment {
    @BindView(R.viewid.fragment_download_video_downing_btn)
    TextView downloadingBtn;
    @BindView(R.viewid.fragment_download_video_downed_btn)
    TextView downloadedBtn;
    @BindView(R.id.fragment_download_video_viewpager)
    ViewPager viewPager;
    BaseViewpagerAdapter pagerAdapter;
    int currentPage;
    /**
     * Index 0 is FmDownedFragment and index 1 is FmDowningFragment. updateTabs and onClick depend
     * on this order.
     */
    String[] fragmentNames = {
            FmDownedFragment.class.getName(),
            FmDowningFragment.class.getName(),
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // currentPage must be set before initViewPager, which moves the pager to it.
        initCurrentPage();
        initViewPager();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_download_video;
    }

    @Override
    protected void initEventAndData() {
    }

    private void initCurrentPage() {
        currentPage = 0;
        Bundle arguments = getArguments();
        // With no arguments the page stays 0. With arguments but no "init_pager" key, the default
        // 2 also gives page 0, and a value of 3 gives page 1.
        if (null != arguments) {
            // "init_pager" is offset by 2 relative to the page index
            currentPage = arguments.getInt("init_pager", 2) - 2;
        }
    }

    private void initViewPager() {
        pagerAdapter = new BaseViewpagerAdapter(getActivity(), getChildFragmentManager(), fragmentNames);
        viewPager.setAdapter(pagerAdapter);
        // Swipes and tab clicks both end in onPageSelected, which keeps currentPage and the tabs
        // in step.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPage);
        // updateTabs is called directly because selecting page 0, which is already shown, fires no
        // onPageSelected.
        updateTabs();
    }

    private void updateTabs() {
        // Page 0 marks the downloaded tab as selected, and any other index marks the downloading
        // tab.
        if (currentPage == 0) {
            downloadingBtn.setSelected(false);
            downloadedBtn.setSelected(true);
        } else {
            downloadingBtn.setSelected(true);
            downloadedBtn.setSelected(false);
        }
        EventBus.getDefault().post(currentPage, "DOWNLOAD_CURRENT_FRAGMENT");
    }

    @OnClick({2131755826, 2131755825})
    public void onClick(View v) {
        int vId = v.getId();
        // The downloading tab maps to page 1 and the downloaded tab to page 0, matching
        // fragmentNames. The tab state then follows through onPageSelected.
        if (vId == com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downing_btn) {//downling
            viewPager.setCurrentItem(1);
        } else if (vId == com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downed_btn) {//downded
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errCode, String msg) {

    }

    /**
     * Holds the index last selected, starting from the value derived from the arguments.
     */
    public int getCurrentPage() {
        return currentPage;
    }
}
