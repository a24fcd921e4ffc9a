/*
 * Hosts a two-page pager holding the downloaded and downloading lists, with two tab buttons kept
 * in step with the current page. onViewCreated reads the start page from the arguments, then
 * builds the pager and marks the matching tab. Page swipes and tab clicks both end in position
 * being updated and updateTabs being called.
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DownloadFmFragment extends BaseFragment {

    int position;

    @ViewInject(R.id.fragment_download_video_downing_btn)
    TextView downingButton;

    @ViewInject(R.id.fragment_download_video_downed_btn)
    TextView downedButton;

    @ViewInject(R.id.fragment_download_video_viewpager)
    ViewPager viewPager;

    BaseViewpagerAdapter pagerAdapter;

    /**
     * Index 0 is the downloaded page and index 1 is the downloading page, matching the button ids
     * handled in onClick.
     */
    String[] pageClasses = new String[]{FmDownedFragment.class.getName(),
            FmDowningFragment.class.getName()};

    View rootView3;

    /**
     * Reads the initial page from the arguments.
     */
    private void readArguments() {
        position = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // init_pager is offset by 2: a missing key or a value of 2 gives page 0, and 3 gives
            // page 1.
            position = bundle.getInt("init_pager", 2) - 2;
        }
    }

    private void setupPager() {
        pagerAdapter = new BaseViewpagerAdapter(getActivity(), getChildFragmentManager(), pageClasses);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps position current so that getPosition and updateTabs reflect the page
                // shown.
                position = i;
                updateTabs();
            }

            @Override    
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(position);
        // Called directly so the tabs match the start page even when no page-change callback runs.
        updateTabs();
    }

    private void updateTabs() {
        // Position 0 selects downedButton; any other value selects downingButton.
        if (position == 0) {
            downingButton.setSelected(false);
            downedButton.setSelected(true);
        } else {
            downingButton.setSelected(true);
            downedButton.setSelected(false);
        }
    }

    @Event(value = {R.id.fragment_download_video_downed_btn, R.id.fragment_download_video_downing_btn})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.fragment_download_video_downed_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.fragment_download_video_downing_btn:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root come from no
        // container.
        rootView3 = inflater.inflate(R.layout.fragment_download_video,null);
        x.view().inject(this, rootView3);
        return rootView3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        setupPager();
    }
}
