/*
 * Shows one lesson's study days as tabbed pages, one child page per day, with the most recent day
 * selected first. onCreate reads the lesson from the arguments set by newInstance. onCreateView
 * either loads at once or shows a no-network panel whose reload button retries. The loadData
 * callback reverses the parsed day list. setupPages then builds one EWordItemFragment and one
 * TitleInfo per day, and setupViewPager wires the adapter, the tabs and a page listener. Tab
 * colours depend on a selected index and on whether a day falls in the same Monday-based week as
 * the last day.
 */
package com.valvotro.ewt360.ui.fragment;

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

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.EWordInfo;
import com.valvotro.ewt360.entity.TitleInfo;
import com.valvotro.ewt360.parser.EWordDayParser;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.ewt360.ui.adapter.AdapterPagerBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EWordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to setOffscreenPageLimit, so up to this many pages on each side of the current one
     * are kept alive.
     */
    private final int pageLimit = 5;
    /* App学习api */
    private AppStudyActionImpl studyAction;
    /* 单词词条 */
    private EWordInfo wordInfo;

    /* 加载数据请求句柄 */
    private Callback.Cancelable requestHandle;

    /**
     * The views below are filled in by x.view().inject in onCreateView, so they are null before
     * that call.
     */
    @ViewInject(R.id.view_no_net)
    LinearLayout noNetLayout;

    @ViewInject(R.id.bt_reload)
    Button reloadButton;

    @ViewInject(R.id.id_activity_e_word_view_pager)
    ViewPager viewPager;

    @ViewInject(R.id.id_activity_e_word_tabs)
    TabLayout tabLayout;

    //内容Tab适配器
    AdapterPagerContent pagerAdapter;
    //各日期对应的ItemFragment
    ArrayList<EWordItemFragment> itemFragments;

    /**
     * Pager adapter that also builds the custom tab views and recolours them when the selected
     * page changes.
     */
    public class AdapterPagerContent extends AdapterPagerBase<EWordItemFragment> {
        private ArrayList<TitleInfo> titles;
        /**
         * Filled by createTabView in call order and read by index in refreshTabColors, so tab
         * views must be created once per position, from 0 upward.
         */
        private ArrayList<View> tabViews;
        /**
         * Starts at 0 and is set by setSelectedPosition; createTabView reads it when choosing each
         * new tab's colour.
         */
        int selectedIndex;

        public AdapterPagerContent(FragmentManager fm, ArrayList<EWordItemFragment> fragments, ArrayList<TitleInfo> titleArrayList) {
            super(fm, fragments);
            titles = titleArrayList;
            tabViews = new ArrayList<>();
        }

        /**
         * The selected tab gets the R.color.color_4096ee colour. Other tabs get color_666666 if
         * their day is in the reference week, or color_999999 if not.
         */
        void refreshTabColors() {
            for (int i = 0; i < tabViews.size(); i++) {
                TextView tabTextView = (TextView) tabViews.get(i);
                if (i == selectedIndex) {
                    tabTextView.setTextColor(getResources().getColor(R.color.color_4096ee));
                } else {
                    if (titles.get(i).isCurrentWeek) {
                        tabTextView.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tabTextView.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            }
        }

        public void setSelectedPosition(int position) {
            selectedIndex = position;
            refreshTabColors();
        }


        /**
         * Inflates a custom tab with the page title and colours it by the same rule as
         * refreshTabColors. It also adds the tab to tabViews, so each call grows that list by one.
         */
        public View createTabView(int position) {
            CharSequence tabTitle = getPageTitle(position);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, tabLayout, false);
            TextView customTextView = (TextView) tabView.findViewById(R.id.custom_text_view);
            tabViews.add(customTextView);
            if (TextUtils.isEmpty(tabTitle)) {
                customTextView.setText("");
            } else {
                customTextView.setText(tabTitle);
            }

            if (position == selectedIndex) {
                customTextView.setTextColor(getResources().getColor(R.color.color_4096ee));
            } else {
                if (titles.get(position).isCurrentWeek) {
                    customTextView.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    customTextView.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            // Only the last tab, the one setupViewPager selects at start, is marked selected.
            if (position == getCount() - 1) {
                customTextView.setSelected(true);
            }

            return tabView;
        }

        @Override
        public int getCount() {

            return super.getCount();
        }

        @Override
        public Fragment getItem(int position) {

            return super.getItem(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position).title;
        }
    }

    /**
     * Expects a non-empty list; loadData returns early on an empty one, because get(size - 1)
     * would throw.
     */
    private void setupPages(ArrayList<String> days) {
        itemFragments = new ArrayList<>();
        ArrayList<TitleInfo> titles = new ArrayList<>();
        // After the reverse in loadData, the last entry is the reference day. Its Monday divides
        // current-week tabs from earlier ones.
        Calendar firstDayOfWeek = getWeekStart(days.get(days.size() - 1));
        for (String day : days) {
            int dayofWeek = getWeekDay(day);
            TitleInfo titleInfo = new TitleInfo();
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            switch (dayofWeek) {
                case 1:
                    titleInfo.title = "Sun";
                    break;
                case 2:
                    titleInfo.title = "Mon";
                    break;
                case 3:
                    titleInfo.title = "Tue";
                    break;
                case 4:
                    titleInfo.title = "Wed";
                    break;
                case 5:
                    titleInfo.title = "Thu";
                    break;
                case 6:
                    titleInfo.title = "Fri";
                    break;
                case 7:
                    titleInfo.title = "Sat";
                    break;
            }
            // Both calendars come from "yyyy-MM-dd" parses at midnight, so a day on that Monday
            // itself is not before it. For example, with reference Wed 2nd, Monday is the 1st, and
            // Sunday the 31st is marked as not current week.
            if (parseDate(day).before(firstDayOfWeek)) {
                titleInfo.isCurrentWeek = false;
            } else {
                titleInfo.isCurrentWeek = true;
            }
            titles.add(titleInfo);
            EWordItemFragment itemFragment = EWordItemFragment.newInstance(wordInfo.ClsID, day);
            itemFragments.add(itemFragment);
        }
        pagerAdapter = new AdapterPagerContent(getChildFragmentManager(), itemFragments, titles);
    }

    /**
     * Hides the no-network panel before retrying; loadData itself never shows it again.
     */
    private void reload() {
        if (noNetLayout.getVisibility() == View.VISIBLE) {
            noNetLayout.setVisibility(View.GONE);
        }

        loadData();
    }

    private void loadData() {
        String lessonId = wordInfo.ClsID;
        // The handle is kept so onDestroy can cancel a request still in flight.
        requestHandle = studyAction.getStudyDetail(lessonId, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int actionType, String json, String... params) {
                Activity activity = EWordFragment.this.getActivity();
                // Skips the result if the fragment is detached or the activity is closing, since
                // the page setup below needs a live activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // On failure nothing is changed, so the pager stays without an adapter.
                if (isSuccess) {
                    ArrayList<String> days = EWordDayParser.parseDays(json);
                    if (days.isEmpty()) {
                        return;
                    }
                    Collections.reverse(days);
                    setupPages(days);
                    setupViewPager();
                }
            }
        });
    }

    /**
     * setSelectedPosition runs before any tab views exist, so its refresh is empty. It still
     * stores the index that createTabView then uses for colours.
     */
    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        int lastPageIndex = pagerAdapter.getCount() - 1;
        pagerAdapter.setSelectedPosition(lastPageIndex);
        viewPager.setCurrentItem(lastPageIndex);
        viewPager.setOffscreenPageLimit(pageLimit);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            // setupWithViewPager has already created one tab per page, so each gets its custom
            // view here in position order.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }

        // Extends TabLayout's own listener, so the tab indicator still follows the pager, and adds
        // tab recolouring plus a no-more-pages hint.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            int scrollStartCount = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is ViewPager's idle state. The toast shows when a drag ends after
                // repeated callbacks pinned at page 0 with zero offset, that is, after pulling
                // past the first page.
                if (0 == state && scrollStartCount > 1) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.e_word_item_no_more_tip), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any movement away from the exact start of page 0 resets the count.
                if (0 == position && 0 == positionOffset && 0 == positionOffsetPixels) {
                    scrollStartCount++;
                } else {
                    scrollStartCount = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pagerAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * If parsing fails, the calendar keeps the current time, so today's day of week is returned.
     */
    public int getWeekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Steps back one day at a time until Monday. A Monday is returned as is, and a Sunday goes
     * back six days. On a parse failure it starts from the current time.
     */
    public Calendar getWeekStart(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(date));
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_WEEK, -1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Returns midnight of the given "yyyy-MM-dd" day, or the current time if parsing fails.
     */
    public Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_reload) {
            reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_e_word, container, false);
        x.view().inject(this, contentView);
        // The reload listener is set only here, in the offline branch, so the reload button
        // responds only after an offline start.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            reload();
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(this);
        }
        return contentView;
    }


    /**
     * The lesson is stored under the key that onCreate reads back; loadData needs its ClsID.
     */
    public static EWordFragment newInstance(EWordInfo wordInfo) {
        EWordFragment fragment = new EWordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("e_word_info_key", wordInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched from the application once and reused by every loadData call.
        if (studyAction == null) {
            studyAction = MstApplication.getInstance().getAppStudyAction();
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            wordInfo = (EWordInfo) bundle.getSerializable("e_word_info_key");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the callback from building pages for a destroyed fragment.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
    }
}
