/*
 * Shows the knowledge catalog for one subject as tabs over a ViewPager, with one
 * NavSidePullFragment per catalog type. initEventAndData reads the subject id from the "km"
 * argument and asks the presenter for the catalog, which comes back through showCatalogTypes. That
 * method rebuilds titles, pages, adapter and tab listener from scratch. The default type and each
 * later tab choice are posted on EventBus under "FIRSTMENUTYPE" and "MENUTYPE". A "SORT_SUBJECT"
 * event reloads the catalog, either for a code looked up from the event's view id or for the
 * original subject.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.NumberParser;
import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.KnowledgeCatalogContract;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.presenter.KnowledgeCatalogPresenter;
import com.valvotro.ewt360.eroom.view.adapter.MyFragmentPagerAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName("eroom_menu_page")
public final class MenuFragment extends BasePresenterFragment<KnowledgeCatalogPresenter> implements
        KnowledgeCatalogContract.View2 {
    @BindView(R.id.progresslayout_in_menu)
    ProgressLayout mProgresslayout;
    @BindView(R.id.tab_nav_side_pull)
    TabLayout tabLayout;
    @BindView(R.id.vp_nav_side_pull)
    ViewPager viewPager;
    private SparseArray<String> subjectCodes;
    /**
     * menuTypes, tabTitles and pages are parallel lists indexed by tab position, all cleared and
     * refilled on each catalog response.
     */
    public ArrayList<KnowledgeCatalogTypeBean> menuTypes = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();
    ArrayList<Fragment> pages = new ArrayList<>();
    int subjectId;
    MyFragmentPagerAdapter pagerAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private boolean senior = false;

    @Override
    protected void initPresenter() {
        mPresenter = new KnowledgeCatalogPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_side_pull;
    }

    @Override
    protected void initEventAndData() {
        showLoading(null);
        // Bundle.getInt returns 0 when "km" is absent, so callers must put the subject id there.
        subjectId = getArguments().getInt("km");
        initSubjectCodes();
        mPresenter.loadKnowledgeCatalog(subjectId);
    }

    @Override
    public void showLoading(String o) {
        mProgresslayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadKnowledgeCatalog(subjectId);
            }
        });
    }

    @Override
    public void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> knowledgeCataTypeList) {
        // A null list leaves the current tabs untouched but still switches to the content view.
        if (knowledgeCataTypeList != null) {
            tabTitles.clear();
            pages.clear();
            menuTypes.clear();
            // Tab 0 is selected unless an entry has defaultSelected == 1. With several such
            // entries the last one wins, though each of them posts FIRSTMENUTYPE.
            int select = 0;
            menuTypes.addAll(knowledgeCataTypeList);
            for (int i = 0; i < menuTypes.size(); i++) {
                tabTitles.add(menuTypes.get(i).getName());
                pages.add(NavSidePullFragment.newInstance(menuTypes.get(i).getList()));
                if (knowledgeCataTypeList.get(i).getDefaultSelected() == 1) {
                    select = i;
                    EventBus.getDefault().post(knowledgeCataTypeList.get(i).getValue(), "FIRSTMENUTYPE");
                }
            }
            pagerAdapter = new MyFragmentPagerAdapter(getFragmentManager(), pages, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(select);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setupWithViewPager(viewPager);
            // Deferred through post so the indicator margins are applied after the tabs have been
            // set up from the pager.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    TabLayoutUtils.setTabIndicatorMargins(tabLayout, 15, 10);
                }
            });
            if (tabSelectedListener != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            }
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // With exactly two tabs the other page is collapsed: selecting tab 0 collapses
                    // page 1 - 0 = 1. With any other count the newly selected page is collapsed.
                    if (tabTitles.size() == 2) {
                        ((NavSidePullFragment) pagerAdapter.getItem(1 - tab.getPosition())).collapseAll();
                    } else {
                        ((NavSidePullFragment) pagerAdapter.getItem(tab.getPosition())).collapseAll();
                    }
                    // The tab's value goes through NumberParser.parseIntOrDefault with 1 as the
                    // fallback before it is posted.
                    int menutypeId = NumberParser.parseIntOrDefault(menuTypes.get(tab.getPosition()).getValue(), 1);
                    EventBus.getDefault().post(menutypeId, "MENUTYPE");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            };
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }
        mProgresslayout.showContent();
    }

    private void initSubjectCodes() {
        // Maps the view ids of subject choices to the subject codes that loadKnowledgeCatalog
        // receives.
        subjectCodes = new SparseArray<>();
        subjectCodes.put(R.id.english, "3");
        subjectCodes.put(R.id.math, "2");
        subjectCodes.put(R.id.physics, "4");
        subjectCodes.put(R.id.chinese, "1");
        subjectCodes.put(R.id.chemistry, "5");
        subjectCodes.put(R.id.biology, "6");
        subjectCodes.put(R.id.geography, "9");
        subjectCodes.put(R.id.history, "8");
        subjectCodes.put(R.id.politics, "7");
        subjectCodes.put(R.id.tongyongjishu, "11");
        subjectCodes.put(R.id.meishu, "10");
        subjectCodes.put(R.id.senior_share, "100");
    }

    @Subscriber(tag = "SORT_SUBJECT")
    public void onSelectSubject(SortFragment.SortSubjectEvent event) {
        senior = event.firstClick;
        // With firstClick set, event.id must be one of the ids in subjectCodes, because an
        // unmapped id gives null and Integer.valueOf then throws. Otherwise the subject from the
        // arguments is reloaded.
        String knowledgeSubjectId = senior ? subjectCodes.get(event.id) : String.valueOf(subjectId);
        mPresenter.loadKnowledgeCatalog(Integer.valueOf(knowledgeSubjectId));
    }
}
