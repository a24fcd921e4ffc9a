/*
 * Hosts a two-page ViewPager, downloaded videos on page 0 and downloading videos on page 1, with
 * two tab buttons kept in step with the visible page. The start page comes from the "init_pager"
 * argument. Each page change, and the initial setup, posts the current page index on the EventBus
 * with the "DOWNLOAD_CURRENT_FRAGMENT" tag.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.adapter.BaseViewpagerAdapter;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownloadVideoFragment extends BaseFragment{
    @ViewInject(R.id.fragment_download_video_viewpager)
    ViewPager viewPager;

    @ViewInject(R.id.fragment_download_video_downing_btn)
    TextView downingBtn;
    @ViewInject(R.id.fragment_download_video_downed_btn)
    TextView downedBtn;

    BaseViewpagerAdapter pagerAdapter;
    /**
     * The order sets the page indexes: 0 is the downloaded list and 1 is the downloading list,
     * which the tab handlers and updateTabState depend on.
     */
    String[] pageClasses = {
            VideoDownedFragment.class.getName(),
            VideoDowningFragment.class.getName()
    };

    View rootView5;
    int currentPage;

    /**
     * Defaults to page 0 when there are no arguments or no "init_pager" entry.
     */
    private void readArguments() {
        // read argument
        currentPage = 0;
        Bundle args = getArguments();
        if (args != null) {
            currentPage = args.getInt("init_pager", 0);
        }
    }

    private void setupPager() {
        pagerAdapter = new BaseViewpagerAdapter(getActivity(), getChildFragmentManager(), pageClasses);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The explicit updateTabState call sets the tabs and posts the page even when selecting
        // the start page fires no page-change callback.
        viewPager.setCurrentItem(currentPage);
        updateTabState();
    }

    private void updateTabState() {
        // Page 0 selects the downloaded tab, and any other page selects the downloading tab.
        if (currentPage == 0) {
            downingBtn.setSelected(false);
            downedBtn.setSelected(true);
        } else {
            downingBtn.setSelected(true);
            downedBtn.setSelected(false);
        }
        // The page index is posted with the tag after each change.
        EventBus.getDefault().post(currentPage, "DOWNLOAD_CURRENT_FRAGMENT");
    }

    @Event({
            R.id.fragment_download_video_downing_btn, R.id.fragment_download_video_downed_btn
    })
    private void onClick(View view){
        switch (view.getId()){
            case R.id.fragment_download_video_downing_btn:
                // Only moves the pager; the tab state and the event follow through onPageSelected.
                viewPager.setCurrentItem(1);
                break;

            case R.id.fragment_download_video_downed_btn:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView5 = inflater.inflate(R.layout.fragment_download_video, null);
        x.view().inject(this, rootView5);
        return rootView5;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupPager, which uses currentPage as the start page.
        readArguments();
        setupPager();
    }
}
