/*
 * Shows a class's word-study dates as swipeable pages, one child page per date with a weekday tab
 * above each. The class info comes from the fragment arguments in onCreate. When the view is built
 * online, a query by its ClsID returns JSON whose mark dates are reversed, turned into tab labels
 * and child pages by buildPages, then wired to the ViewPager and TabLayout by setupViewPager.
 * Offline, a no-network layout with a reload button is shown instead, and any pending request is
 * cancelled when the fragment is destroyed.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.EWordInfo;
import com.valvotro.ewt360.eroom.model.TitleInfo;
import com.valvotro.ewt360.eroom.parse.json.EWordInfoParser;
import com.valvotro.ewt360.eroom.view.adapter.AdapterPagerBase;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.xutils.common.Callback;

@AliasName("eroom_eword_fragment_page")
public class EWordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.id_activity_e_word_view_pager)
    ViewPager mContentViewPager;
    @BindView(R.id.id_activity_e_word_tabs)
    TabLayout mTabLayout;

    //未连接网络布局
    @BindView(R.id.view_no_net)
    LinearLayout mUnNetWorkLayout;
    @BindView(R.id.bt_reload)
    Button mReloadButton;

    /**
     * Pages kept alive on each side of the current one, so neighbouring date pages are not
     * recreated while swiping.
     */
    private final int offscreenPageLimit = 5;

    private AppStudyActionImpl studyAction;
    /**
     * Held so onDestroy can cancel the query if it is still pending.
     */
    private Callback.Cancelable request;
    AdapterPagerContent pagerAdapter;//含有Fragment的ViewPager适配器
    ArrayList<EWordItemFragment> itemFragments;//当前页面包含的fragment集合

    private EWordInfo wordInfo;

    public EWordFragment() {
    }

    /**
     * Stores the info under the same key onCreate reads back, so the fragment can be recreated
     * from its arguments.
     */
    public static EWordFragment newInstance(EWordInfo info) {
        EWordFragment fragment = new EWordFragment();
        Bundle args = new Bundle();
        args.putSerializable("e_word_info_key", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The study action comes from the application once and is reused by every fetch.
        if (studyAction == null) {
            studyAction = MstApplication.getInstance().getAppStudyAction();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            wordInfo = (EWordInfo) bundle.getSerializable("e_word_info_key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eroom_fragment_e_word, container, false);
        ButterKnife.bind(this, view);
        // Only the offline branch wires the reload button, and its click runs loadData again
        // without rechecking connectivity.
        if (CommonHelper.isOnline(getActivity())) {
            loadData();
        } else {
            mUnNetWorkLayout.setVisibility(View.VISIBLE);
            mReloadButton.setOnClickListener(this);
        }

        return view;
    }

    private void loadData() {
        // Hides the offline layout on a retry so the pager area is visible when results arrive.
        if (mUnNetWorkLayout.getVisibility() == View.VISIBLE) {
            mUnNetWorkLayout.setVisibility(View.GONE);

        }
        fetchWords();
    }

    private void fetchWords() {
        String clsId = wordInfo.ClsID;
        request = studyAction.queryByName(clsId, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean isJsonContent, int errorCode, String content, String... errorMsg) {
                Activity activity = EWordFragment.this.getActivity();
                // The callback may run after the user has left, so pages are built only while the
                // activity is alive and the response is JSON; an empty date list leaves the pager
                // without an adapter.
                if (activity != null && !activity.isFinishing() && isJsonContent) {
                    ArrayList<String> markDates = EWordInfoParser.parseMarkDates(content);
                    if (markDates.isEmpty()) {
                        return;
                    }
                    // After reversal the last entry is both the page setupViewPager selects first
                    // and the date buildPages uses to find the current week.
                    Collections.reverse(markDates);
                    buildPages(markDates);
                    setupViewPager();
                }
            }
        });
    }

    /**
     * 构建页面
     */
    private void buildPages(ArrayList<String> markDates) {
        itemFragments = new ArrayList<>();
        ArrayList<TitleInfo> titles = new ArrayList<>();
        // Week membership is judged against the Monday of the week holding this last date.
        String markDate = markDates.get(markDates.size() - 1);
        Calendar weekStart = getWeekStart(markDate);
        for (String item : markDates) {
            int dayOfWeek = getDayOfWeek(item);
            TitleInfo label = new TitleInfo();
            // The cases follow Calendar.DAY_OF_WEEK, where 1 is Sunday, 2 is Monday and so on up
            // to 7 for Saturday.
            switch (dayOfWeek) {
                case 2:
                    label.title = "Mon";
                    break;
                case 3:
                    label.title = "Tue";
                    break;
                case 4:
                    label.title = "Wed";
                    break;
                case 5:
                    label.title = "Thu";
                    break;
                case 6:
                    label.title = "Fri";
                    break;
                case 7:
                    label.title = "Sat";
                    break;
                case 1:
                    label.title = "Sun";
                    break;
            }
            Calendar calendar1 = parseDate(item);
            // Both calendars come from the same yyyy-MM-dd parse at midnight, so a date equal to
            // that Monday is not before it and counts as the current week; any earlier date is
            // marked as a past week and later drawn in the lighter color.
            if (calendar1.before(weekStart)) {
                label.isCurrentWeek = false;
            } else {
                label.isCurrentWeek = true;
            }
            titles.add(label);
            EWordItemFragment itemFragment = EWordItemFragment.newInstance(wordInfo.ClsID, item);
            itemFragments.add(itemFragment);
        }
        // Titles and fragments share indices, so tab i and page i refer to the same date.
        pagerAdapter = new AdapterPagerContent(getChildFragmentManager(), itemFragments, titles);

    }

    private void setupViewPager() {
        mContentViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mContentViewPager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // The last page, the anchor date, is shown first.
        int current = pagerAdapter.getCount() - 1;//当前选中项
        // Must run before the tab views are created: tabViews is still empty here, so
        // updateTabColors does nothing and createTabView reads selectedIndex to pick each initial
        // color.
        pagerAdapter.setSelectedIndex(current);
        mContentViewPager.setCurrentItem(current);
        mContentViewPager.setOffscreenPageLimit(offscreenPageLimit);

        int tabCount = mTabLayout.getTabCount();
        // Custom views are created in position order, which keeps tabViews aligned with tab
        // indices for later recoloring.
        for (int i = 0; i < tabCount; i++) {
            View tabView = pagerAdapter.createTabView(i);
            mTabLayout.getTabAt(i).setCustomView(tabView);
        }
        mContentViewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            // Counts consecutive scroll reports pinned at the very start of the first page; any
            // other report resets it to zero.
            int edgeScrollCount = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == 0 && positionOffset == 0f && positionOffsetPixels == 0) {//页面向左滑了
                    edgeScrollCount++;
                } else {
                    edgeScrollCount = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recolors every tab so only the new position shows the selected color.
                pagerAdapter.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The tip shows only when more than one edge report came in during the drag.
                if (state == ViewPager.SCROLL_STATE_IDLE && edgeScrollCount > 1) {//在首页向左滑动超过一次
                    Toast.makeText(getActivity(), getActivity().getString(R.string.e_word_item_no_more_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获得日期是星期几
     *
     * @param dateStr 日期
     * @return 星期几（Calendar.DAY_OF_WEEK）
     */
    public int getDayOfWeek(String dateStr) {
        // If the string fails to parse, the error is logged and the calendar keeps the current
        // time, so today's weekday is returned.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            Logger.e(e);
        }
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return weekday;
    }

    /**
     * 获得星期一所在日期
     *
     * @param dateStr 日期
     * @return 该周星期一的日期
     */
    public Calendar getWeekStart(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(dateStr));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // Steps back one day at a time until Monday; a Thursday (5) takes three steps,
            // 5→4→3→2, and a Sunday (1) takes six, 1→7→6→5→4→3→2, so Sunday belongs to the week
            // that began the previous Monday.
            while (weekday != 2) {//2:monday
                calendar.add(Calendar.DAY_OF_WEEK, -1);
                weekday = calendar.get(Calendar.DAY_OF_WEEK);
            }
        } catch (ParseException e) {
            Logger.e(e);
        }
        return calendar;
    }

    /**
     * 将字符串转成Calendar日期
     */
    public Calendar parseDate(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            Logger.e(e);
        }
        return calendar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the word query if it is still in flight when the fragment goes away.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reload) {
            loadData();
        }
    }

    /**
     * 含有Fragment的ViewPager适配器
     */
    public class AdapterPagerContent extends AdapterPagerBase<EWordItemFragment> {
        /**
         * Labels indexed like the pages, giving each tab its text and whether its date falls in
         * the current week.
         */
        private ArrayList<TitleInfo> titles;
        /**
         * Tab text views in creation order; updateTabColors assumes index i is tab i, so
         * createTabView must be called once per position, in order.
         */
        private ArrayList<View> tabViews;
        /**
         * Position drawn in the selected color; every other tab uses the current-week or past-week
         * color from its title.
         */
        int selectedIndex;

        public AdapterPagerContent(FragmentManager fm, ArrayList<EWordItemFragment> fragments, ArrayList<TitleInfo> titles) {
            super(fm, fragments);
            this.titles = titles;
            tabViews = new ArrayList<>();
        }

        @Override
        public Fragment getItem(int position) {
            return super.getItem(position);

        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).title;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            updateTabColors();
        }

        void updateTabColors() {
            for (int i = 0; i < tabViews.size(); i++) {
                TextView textView = (TextView) tabViews.get(i);
                if (i == selectedIndex) {
                    textView.setTextColor(getResources().getColor(R.color.color_4096ee));
                } else if (titles.get(i).isCurrentWeek) {
                    textView.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        }

        /**
         * Inflates one custom tab, records its text view for later recoloring and sets its first
         * color with the same three-way rule as updateTabColors.
         */
        public View createTabView(int position) {
            CharSequence title = getPageTitle(position);
            View newTabView = LayoutInflater.from(getActivity()).inflate(R.layout.eroom_custom_tab, mTabLayout, false);
            TextView textView = (TextView) newTabView.findViewById(R.id.custom_text_view);
            tabViews.add(textView);
            if (TextUtils.isEmpty(title)) {
                textView.setText("");
            } else {
                textView.setText(title);
            }
            if (position == selectedIndex) {
                textView.setTextColor(getResources().getColor(R.color.color_4096ee));
            } else if (titles.get(position).isCurrentWeek) {
                textView.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_999999));
            }
            // The last tab is the page shown first, so its view also starts in the selected state.
            if (position == getCount() - 1) {
                textView.setSelected(true);
            }
            return newTabView;
        }
    }
}
