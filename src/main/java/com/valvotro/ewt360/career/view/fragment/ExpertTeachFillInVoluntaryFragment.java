/*
 * Builds a tab strip over a pager of child fragments, one for each category title loaded through
 * CareerNewsPresenter. The "type" argument chooses which title list is requested and which child
 * each title gets: a video fragment for 0, and a detail list fragment for any other value.
 * loadTitles shows the loading state and asks the presenter for titles. showNewsTitles fills the
 * shared titles and fragments lists, hands them to a pager adapter, links the tabs to the pager
 * and selects the flagged title. getExtras reports the same type value.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.CareerNewsTitleContract;
import com.valvotro.ewt360.career.model.CareerNewsTitleBean;
import com.valvotro.ewt360.career.presenter.CareerNewsPresenter;
import com.valvotro.ewt360.career.view.adapter.MyFragmentPagerAdapter;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;

@AliasName("career_course_and_info_page")
public class ExpertTeachFillInVoluntaryFragment extends BasePresenterFragment<CareerNewsPresenter> implements CareerNewsTitleContract.View2, ExtraProvider {
    @BindView(R.id.tab_type)
    TabLayout mTabType;

    @BindView(R.id.vp_type)
    ViewPager mTypeViewPager;


    /**
     * 0:视频 ，1:资科
     */
    int type = 0;

    /**
     * 默认选中的标题
     */
    int selectedIndex = 0;

    //标题数组
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept in step with titles: index i in both lists belongs to the same tab, so buildTabs clears
     * and refills them together.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;

    @Override
    protected void initPresenter() {
        mPresenter = new CareerNewsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_expert_teach_fill_in_voluntary;
    }

    @Override
    protected void initEventAndData() {
        // getInt returns 0 when the key is absent, which selects the video path.
        type = getArguments().getInt("type");
        loadTitles();
    }

    /**
     * 构建tab
     *
     * @param newsTitles
     */
    private void buildTabs(ArrayList<CareerNewsTitleBean> newsTitles) {
        // Clearing first keeps a repeated title load, such as a retry, from appending a second set
        // of tabs.
        fragments.clear();
        titles.clear();
        if (type == 0) {
            for (CareerNewsTitleBean bean : newsTitles) {
                titles.add(bean.name);
                // A video tab receives only the title's typeid, while a list tab also receives
                // childnum.
                fragments.add(CareerPlanningVideoFragment.newInstance(bean.typeid));
            }
        } else {
            for (CareerNewsTitleBean bean : newsTitles) {
                titles.add(bean.name);
                fragments.add(ExpertTeachFillInVoluntaryDetailFragment.newInstance(bean.typeid, bean.childnum));
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // The retry re-requests the titles for the same type, and the response rebuilds every tab.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTitles();
            }
        });
    }


    private void loadTitles() {
        showLoading("");
        if (type == 0) {
            mPresenter.loadCareerTitles();
        } else {
            mPresenter.loadNewsTitles();
        }
    }


    @Override
    public void showNewsTitles(ArrayList<CareerNewsTitleBean> careerAreaBean) {
        //找到默认选中的标题
        for (int i = 0; i < careerAreaBean.size(); i++) {
            // If several titles are flagged "1", the last one wins; e.g. flags 0,1,1 select index
            // 2. Every title's ischecked must be non-null, or equals is called on null.
            if (careerAreaBean.get(i).ischecked.equals("1")) {
                selectedIndex = i;
            }
        }


        progressLayout.showContent();
        buildTabs(careerAreaBean);
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        mTypeViewPager.setAdapter(mAdapter);
        //设置最大页数
        mTypeViewPager.setOffscreenPageLimit(careerAreaBean.size());
        mAdapter.notifyDataSetChanged();
        // setupWithViewPager builds one tab for each adapter page, so it has to run after the
        // adapter is set.
        mTabType.setupWithViewPager(mTypeViewPager);
        //选中
        if (selectedIndex != 0) {
            mTypeViewPager.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public HashMap<String, Object> getExtras() {
        // Only the type is provided, boxed as an Integer under the key "type".
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        return map;
    }
}
