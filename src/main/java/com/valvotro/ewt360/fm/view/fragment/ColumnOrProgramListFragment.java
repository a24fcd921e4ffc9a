/*
 * Builds a tabbed pager of list pages for one column, with one page per tag returned by
 * TagPresenter. initEventAndData reads listType and columnId back from the arguments and requests
 * the tags. showTags stores them and runs setupViews, which sets the tab strip's visibility and
 * fills fragments and tagNames. It adds ColumnListDetailFragment pages when listType is 1 or
 * ProgramListDetailFragment pages when it is 2, then attaches the pager adapter. With no tags a
 * single untitled page with tag id 0 is created and the tab strip and divider are hidden.
 * Selecting a tab records a click event carrying that tag's id.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.MyFragmentPagerAdapter;
import com.valvotro.ewt360.fm.contract.FmTagContract;
import com.valvotro.ewt360.fm.model.FmTagBean;
import com.valvotro.ewt360.fm.presenter.TagPresenter;
import com.valvotro.moses.Moses;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;

@AliasName("fm_column_list_detail")
public class ColumnOrProgramListFragment extends BasePresenterFragment<TagPresenter> implements FmTagContract.FmTagView {

    /**
     * 1 selects column list pages and 2 selects program list pages. Any other value adds no page
     * fragments.
     */
    private int listType;
    private int columnId;

    @BindView(R.id.redesigned_fm_sliding_for_program)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.redesigned_fm_divide)
    View mView;
    @BindView(R.id.redesigned_fm_vp_for_program)
    ViewPager viewPager;

    private ArrayList<FmTagBean> tags = new ArrayList<>();
    private ArrayList<String> tagNames = new ArrayList<>();
    /**
     * In the tagged case, entry i of fragments and tagNames comes from entry i of tags. The tab
     * listener relies on this when it reads tags.get(position).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyFragmentPagerAdapter pagerAdapter;

    public static ColumnOrProgramListFragment newInstance(int listType, int columnId) {
        ColumnOrProgramListFragment fragment = new ColumnOrProgramListFragment();
        fragment.listType = listType;
        fragment.columnId = columnId;
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_fragment_column_or_program_list;
    }

    @Override
    protected void initEventAndData() {
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("listType", listType);
            columnId = args.getInt("columnId", columnId);
        }
        mPresenter.loadTags(columnId);
    }

    private void setupViews(){
        updateTabVisibility();
        if(listType==1){
            addColumnFragments();
        }else if(listType==2){
            addProgramFragments();
        }
        setupViewPager();
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                HashMap<String,Object> params = new HashMap<>();
                // position indexes tags directly because the tabs were built from tags in the same
                // order. For example, selecting the second tab sends tags.get(1).id under kemu_id.
                params.put("kemu_id",tags.get(position).id);
                Moses.trackClick("4.1.1",params);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 设置tab页面的显示状态
     */
    private void updateTabVisibility(){
        if(tags!=null && tags.size()>0){
            slidingTabLayout.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        }else{
            slidingTabLayout.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
    }

    private void addColumnFragments(){
        if(tags!=null && tags.size()>0){
            for(FmTagBean tag : tags){
                tagNames.add(tag.tagname);
                fragments.add(ColumnListDetailFragment.newInstance(tag.id,columnId));
            }
        }else{
            // With no tags, one page shows the whole column unfiltered.
            fragments.add(ColumnListDetailFragment.newInstance(0,columnId));
        }
    }

    private void addProgramFragments(){
        if(tags!=null && tags.size()>0){
            for(FmTagBean tag : tags){
                tagNames.add(tag.tagname);
                fragments.add(ProgramListDetailFragment.newInstance(tag.id,columnId));
            }
        }else{
            fragments.add(ProgramListDetailFragment.newInstance(0,columnId));
        }
    }

    private void setupViewPager() {
        if(tags!=null && tags.size()>0){
            // Only in this branch are titles passed to the adapter and the tab strip bound to the
            // pager, and setCurrentItem(0) opens the first tag. The child fragment manager ties
            // the pages' lifecycles to this fragment.
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, tagNames);
            viewPager.setAdapter(pagerAdapter);
            slidingTabLayout.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }else{
            // No titles and no tab strip binding, since the strip is hidden when there are no
            // tags.
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void showTags(ArrayList<FmTagBean> tags) {
        // The presenter's list replaces the initial empty list by reference before the views are
        // built from it.
        this.tags = tags;
        setupViews();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TagPresenter();
    }

    /**
     * Loading and error states have no visible effect on this screen.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }
}
