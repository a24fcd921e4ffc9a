/*
 * Hosts a two-page pager of download lists with a pair of tab buttons above it. Page 0 is
 * VideoDownedFragment and page 1 is VideoDowningFragment, following the order of pageClassNames,
 * and the start page comes from the "init_pager" argument. A page change from a swipe or a tab tap
 * is stored in currentPage by onPageSelected. updateTabState then marks the matching tab and posts
 * the index on the default EventBus under the tag DOWNLOAD_CURRENT_FRAGMENT.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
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

@AliasName("person_center_download_video_page")
public class DownloadVideoFragment extends BasePresenterFragment {

    @BindView(R.viewid.fragment_download_video_downing_btn)
    TextView downloadingBtn;
    @BindView(R.viewid.fragment_download_video_downed_btn)
    TextView downloadedBtn;
    @BindView(R.id.fragment_download_video_viewpager)
    ViewPager viewPager;

    /**
     * The order matters: index 0 must be the downloaded list and index 1 the downloading list,
     * because updateTabState and onClick hard-code those indexes.
     */
    String[] pageClassNames = new String[]{VideoDownedFragment.class.getName(), VideoDowningFragment.class.getName()};
    int currentPage;

    BaseViewpagerAdapter pagerAdapter;

    @Override
    protected void initPresenter() {

    }


    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_download_video;
    }


    @Override
    protected void initEventAndData() {
        readInitialPage();

        setupViewPager();
    }

    private void readInitialPage() {
        /**
         * 读取初始化页面的索引信息
         */
        currentPage = 0;
        // With no arguments, or no "init_pager" key, the first page is used.
        Bundle params = getArguments();
        if (params != null) {
            currentPage = params.getInt("init_pager", 0);
        }
    }


    private void setupViewPager() {
        pagerAdapter = new BaseViewpagerAdapter(getActivity(), getChildFragmentManager(), pageClassNames);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //子页面切换回调
                currentPage = position;
                updateTabState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after the listener is attached, so a jump to another page can go through
        // onPageSelected. The explicit updateTabState also covers start page 0, where the pager is
        // already on that page.
        viewPager.setCurrentItem(currentPage);
        updateTabState();
    }

    private void updateTabState() {
        //设置tab图标选中状态
        if (currentPage == 0) {
            downloadingBtn.setSelected(false);
            downloadedBtn.setSelected(true);
        } else {
            downloadingBtn.setSelected(true);
            downloadedBtn.setSelected(false);
        }

        //广播当前页面索引
        EventBus.getDefault().post(currentPage,"DOWNLOAD_CURRENT_FRAGMENT");
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errno, String error) {

    }

    @OnClick({com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downing_btn, com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downed_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downing_btn) {
            viewPager.setCurrentItem(1);
        } else if(id == com.valvotro.ewt360.personalcenter.R.viewid.fragment_download_video_downed_btn){
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Returns the last index seen by onPageSelected or read from the arguments, not clamped to the
     * pager's range.
     */
    public int getCurrentPage() {
        return currentPage;
    }

}
