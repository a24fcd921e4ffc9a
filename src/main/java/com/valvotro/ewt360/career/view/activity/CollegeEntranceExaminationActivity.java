/*
 * Shows a paged list of colleges matching the user's cached preference, with province and city
 * filters and a live count of intentions. initEventAndData copies the preference into fields,
 * builds the adapter, list headers and listeners, then requests page 1 from the presenter.
 * First-page results go to showVolunteerQuery, which replaces the adapter's list; later pages go
 * to showVolunteerResult, which appends. EventBus events tagged ADD_INTENTION and DELETE_INTENTION
 * change the count and mark adapter items. A floating FilterView takes over from the in-list
 * header filter once the list scrolls past it, and all load calls share the page counter, filter
 * strings and preference fields.
 */
package com.valvotro.ewt360.career.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.GaokaoVolunteerContract;
import com.valvotro.ewt360.career.model.Collegewhere;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.model.PersonalPreferenceInfoBean;
import com.valvotro.ewt360.career.model.QueryGaokaoVolunteer;
import com.valvotro.ewt360.career.presenter.CollegeEntranceExaminationPresenter;
import com.valvotro.ewt360.career.presenter.cache.PersonalPreferenceCache;
import com.valvotro.ewt360.career.view.adapter.CollegeEntranceExaminationAdapter;
import com.valvotro.ewt360.career.view.fragment.PersonalPreferenceFragment;
import com.valvotro.ewt360.career.widget.DisclaimerDialog;
import com.valvotro.ewt360.career.widget.FilterView;
import com.valvotro.ewt360.career.widget.HeaderFilterView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName(value = "career_college_entrance_examination_activity_page")
public class CollegeEntranceExaminationActivity extends BasePresenterActivity<CollegeEntranceExaminationPresenter> implements View.OnClickListener, SmoothListView.SmoothListViewListener, GaokaoVolunteerContract.View2 {
    @BindView(value = R.id.listView)
    public SmoothListView mListView;
    @BindView(value = R.id.progress_layout)
    public ProgressLayout mProgressLayout;
    @BindView(value = R.id.real_filterView)
    public FilterView mFilterView;
    /**
     * Not bound by Butter Knife; addHeaders sets it from the inflated filter header, so it stays
     * null until bindListeners has run.
     */
    public HeaderFilterView headerFilterView;
    @BindView(value = R.id.num_textview)
    public TextView num_textview;
    /**
     * Both titles come from headerFilterView in addHeaders and are handed to mFilterView as its
     * default titles, so the floating bar and the in-list filter show the same labels.
     */
    private TextView zhuanyeTitle;
    private TextView xuexiaoTitle;
    @BindView(value = R.id.num_line_bg)
    public LinearLayout num_line;
    @BindView(value = R.id.title)
    public TextView title;
    /**
     * Holds the previous count during the slide animations, while num_textview shows the new one.
     */
    @BindView(R.id.num_textview1)
    public TextView num_textview1;
    private CollegeEntranceExaminationAdapter adapter;

    /**
     * Copied from the cached preference in initFilterFromPreference and passed unchanged to every
     * page request; upweici and downweici are kept as strings for those calls.
     */
    private int weici;
    private String groupName;
    private String cengci;
    private String applycity;
    private String upweici;
    private String downweici;

    /**
     * Cleared on every init and replaced only by the FilterView search callback.
     */
    private String provinceFilter;
    private String cityFilter;

    private View headerView;
    private View filterHeaderView;
    /**
     * Set from the server's collect count on each first page, then changed locally by the add and
     * delete events.
     */
    private int collegeCount;
    /**
     * One-based page number: loadFirstPage resets it to 1 and loadNextPage pre-increments it, so
     * the first load-more asks for page 2.
     */
    private int page = 1;
    private boolean scrollIdle = true;
    private View childView;
    /**
     * Top of the captured child view in dip; a negative value means it has moved above the list's
     * top edge.
     */
    private float scrollOffset;
    private boolean filterShown;
    /**
     * First visible item index at which the floating filter bar is shown; the header-filter tap
     * also scrolls to this position 2.
     */
    private int filterTriggerPosition = 2;
    /**
     * Set when a header filter tab is tapped and cleared in onScroll once the floating bar is
     * visible, which then opens that tab's panel.
     */
    private boolean pendingScroll = false;
    private int selectedFilterIndex = -1;
    /**
     * Set by the add and delete events so onResume redraws list rows whose selection changed.
     */
    private boolean needRefresh = false;

    /**
     * Passes no extras; the activity reads everything it needs from PersonalPreferenceCache.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollegeEntranceExaminationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Without a cached preference, it finishes the activity and returns before any field is
     * assigned.
     */
    public void initFilterFromPreference() {
        PersonalPreference personalPreference = PersonalPreferenceCache.load(this);

        if (personalPreference == null) {
            finish();
            return;
        }

        weici = personalPreference.info.weici;
        groupName = personalPreference.info.groupname;
        upweici = String.valueOf(personalPreference.info.upweici) ;
        downweici = String.valueOf(personalPreference.info.downweici);
        cengci = personalPreference.info.cengci;
        applycity = personalPreference.info.applycity;
        // Filters start empty on each init, and the FilterView titles are reset to match.
        provinceFilter = "";
        cityFilter = "";
        mFilterView.setSelectedTitles(provinceFilter, cityFilter);
    }

    /**
     * Hides and resets the floating filter and clears its flags before rerunning initEventAndData,
     * so a reused instance re-reads the preference and reloads page 1 as if new.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mFilterView.setVisibility(View.GONE);
        filterShown = false;
        pendingScroll = false;
        mFilterView.reset();
        initEventAndData();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * The retry reads the fields when clicked, so it reloads page 1 with whatever filters are
     * current then.
     */
    @Override
    public void showError(int errorCode, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(cengci, applycity, upweici, downweici, provinceFilter, cityFilter);
            }
        });
    }

    /**
     * Puts the adapter into its network-error state. It attaches the adapter on first render or
     * notifies it otherwise, and disables load-more.
     */
    private void showEmpty() {
        mProgressLayout.showContent();
        adapter.showNetError();
        if (adapter.isRendered()) {
            adapter.notifyDataSetChanged();
        } else {
            mListView.setAdapter(adapter);
        }
        mListView.setLoadMoreEnable(false);
    }

    /**
     * Always restarts at page 1 and shows the loading state first.
     */
    private void loadFirstPage(String cengci, String applycity, String upweici, String downweici, String province, String city) {
        showLoading("");
        page = 1;
        mPresenter.queryVolunteer(page, cengci, applycity, upweici, downweici, province, city);
    }

    /**
     * The page is incremented before the call, so repeated load-mores request 2, 3 and so on.
     */
    private void loadNextPage(String cengci, String applycity, String upweici, String downweici, String province, String city) {
        mPresenter.submitVolunteer(++page, cengci, applycity, upweici, downweici, province, city);
    }

    @Override
    protected int getLayout() {
        return R.layout.career_college_entrance_examination;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollegeEntranceExaminationPresenter(this);
    }

    /**
     * Order matters: the preference fields must be set before bindListeners builds the header from
     * groupName and weici. A new adapter is made on every call, so after onNewIntent isRendered is
     * false again and the list gets setAdapter.
     */
    @Override
    protected void initEventAndData() {
        title.setText("");
        initFilterFromPreference();
        adapter = new CollegeEntranceExaminationAdapter(this, getHeight());
        bindListeners();

        loadFirstPage(cengci, applycity, upweici, downweici, provinceFilter, cityFilter);
    }

    /**
     * The group name is shown without plus signs, so "A+B+C" becomes "ABC".
     */
    private View createHeaderView(String groupName, String weici) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.career_college_entrance_examination_header, null);
        TextView xuankaokemu = (TextView) headerView.findViewById(R.id.xuankaokemu);
        TextView weiciLabel = (TextView) headerView.findViewById(R.id.weici);
        xuankaokemu.setText(groupName.replace("+", ""));
        weiciLabel.setText(weici);
        return headerView;
    }


    public void onLoadFinished() {
    }

    @Override
    public void onLoadMore() {
        loadNextPage(cengci, applycity, upweici, downweici, provinceFilter, cityFilter);
    }

    /**
     * The old count is written to num_textview1 before the decrement so the animation can slide it
     * out while the new value slides in. For example, a count of 3 shows "3" leaving and "2"
     * arriving. The count never goes below 0, and a non-numeric pid makes Integer.valueOf throw.
     */
    @Subscriber(tag = "DELETE_INTENTION")
    public void deleteCollage(String pid) {

        needRefresh = true;

        num_textview1.setText(String.valueOf(collegeCount));
        collegeCount--;
        if (collegeCount < 0) {
            collegeCount = 0;
        }
        num_textview.setText("" + collegeCount);

        int posId = Integer.valueOf(pid);
        adapter.setMajorSelected(posId, false);
        animateDecrement();
    }

    /**
     * Mirrors deleteCollage: the old count goes to num_textview1, the incremented count to
     * num_textview, and the item is marked selected before the pulse animation.
     */
    @Subscriber(tag = "ADD_INTENTION")
    public synchronized void addCollage(String pid) {

        needRefresh = true;

        num_textview1.setText(String.valueOf(collegeCount));
        collegeCount++;
        num_textview.setText("" + collegeCount);

        int posId = Integer.valueOf(pid);
        adapter.setMajorSelected(posId, true);
        animateIncrement();
    }

    /**
     * Opens PersonalPreferenceFragment inside CustomTitleActivity with type 2 and the current
     * level and city, so the user can change the preference.
     */
    @Subscriber(tag = "STARTSHAIXAUN")
    public synchronized void startShaixuan(String pid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("cengci", cengci);
        bundle.putString("", applycity);
        CustomTitleActivity.startWithBundle(this, "", PersonalPreferenceFragment.class.getName(), bundle);
    }

    /**
     * The list is redrawn only after add or delete events have been received.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The previous headers are removed first, so reruns through onNewIntent do not stack duplicate
     * headers.
     */
    private void addHeaders(String groupName, String weici) {
        if (headerView != null) {
            mListView.removeHeaderView(headerView);
            mListView.removeHeaderView(filterHeaderView);
        }
        headerView = createHeaderView(groupName, weici);
        mListView.addHeaderView(headerView);
        filterHeaderView = LayoutInflater.from(this).inflate(R.layout.career_c_headerfilter, null);
        mListView.addHeaderView(filterHeaderView);
        headerFilterView = (HeaderFilterView) filterHeaderView.findViewById(R.id.fake_filterView);
        xuexiaoTitle = headerFilterView.tv_xuexiao_title;
        zhuanyeTitle = headerFilterView.tv_zhuanye_title;
        // Tapping a tab in the in-list filter records the tab and scrolls to position 2, so the
        // floating bar becomes visible. onScroll then opens the same tab's panel on that bar.
        headerFilterView.setOnFilterClickListener(new HeaderFilterView.OnFilterClickListener() {
            @Override
            public void onFilterSelected(int filterIndex) {
                selectedFilterIndex = filterIndex;
                pendingScroll = true;
                // The offset of -1 leaves item 2 just above the top edge, so it counts as the
                // first visible item and the threshold check in onScroll passes.
                mListView.smoothScrollToPositionFromTop(2, -1);
            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Needs addHeaders to run before setDefaultTitles, because the header filter's title views
     * only exist after the header is inflated.
     */
    private void bindListeners() {
        num_line.setOnClickListener(this);
        // Alpha 240 out of 255 leaves the count bar nearly opaque.
        num_line.getBackground().setAlpha(240);
        addHeaders(groupName, String.valueOf(weici));
        mFilterView.setDefaultTitles(xuexiaoTitle, zhuanyeTitle);
        mFilterView.setSearchCallBack(new FilterView.FilterSearchCallBack() {
            // A search stores the new province and city, reloads from page 1 and posts the
            // preference values under the FILTERCHANGE tag.
            @Override
            public void onSearch(String provinceText, String cityText, String majorText) {
                provinceFilter = provinceText;
                cityFilter = cityText;
                loadFirstPage(cengci, applycity, upweici, downweici, provinceFilter, cityFilter);
                PersonalPreferenceInfoBean filiterInfo = new PersonalPreferenceInfoBean();
                filiterInfo.setCengci(cengci);
                filiterInfo.setApplycity(applycity);
                filiterInfo.setDownscale(Double.valueOf(upweici));
                filiterInfo.setUpscale(Double.valueOf(downweici));
                EventBus.getDefault().post(filiterInfo, "FILTERCHANGE");
            }
        });
        mListView.setSmoothListViewListener(this);
        mListView.setRefreshEnable(false);
        mListView.setLoadMoreEnable(true);

        mListView.setOnScrollListener(new SmoothListView.SmoothListScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                scrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? true : false);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the list is idle and the captured child has moved above the top, the
                // visibility logic is skipped for this callback.
                if (scrollIdle && scrollOffset < 0) {
                    return;
                }
                // Captured once from the second visible child and reused for later offset
                // readings.
                if (childView == null) {
                    childView = mListView.getChildAt(1);
                }
                if (childView != null) {
                    scrollOffset = DisplayUtils.pxToDip(mContext, childView.getTop());
                }
                // Show the floating filter bar once the header filter has scrolled out of view
                if (firstVisibleItem >= filterTriggerPosition) {
                    filterShown = true;
                    mFilterView.setVisibility(View.VISIBLE);
                } else {
                    filterShown = false;
                    mFilterView.setVisibility(View.GONE);
                }
                // The panel for a tapped header tab opens only after the floating bar is actually
                // showing.
                if (pendingScroll && filterShown) {
                    pendingScroll = false;
                    mFilterView.showPanel(selectedFilterIndex, null);
                }
            }
        });
    }


    /**
     * Back closes an open filter panel first and leaves the screen only when no panel is active.
     */
    @Override
    public void onBackPressed() {

        if (mFilterView.hasActiveFilter()) {
            mFilterView.hideCurrentPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.num_line_bg) {
            MyIntentionActivity.start(this);
        }
    }

    /**
     * Lets the presenter decide whether a popup is due; the message is shown through
     * showVolunteerMessage.
     */
    private void refreshData() {
        mPresenter.showPopupIfNeeded();
    }

    /**
     * Groups the colleges' locations by province name and keeps first-seen order in the name list.
     * For example, provinces P1, P2, P1 give the list [P1, P2], with two entries under P1. The
     * province code is turned into a name through CommonHelper, and that name is written back onto
     * each entry.
     */
    public void fillProvinceFilter(QueryGaokaoVolunteer queryGaokaoVolunteer) {
        ArrayList<Collegewhere> collegewhereArrayList = queryGaokaoVolunteer.getCollegewherelist();
        ArrayList<String> provinceNameList = new ArrayList<String>();
        Map<String, ArrayList<Collegewhere>> cityMap = new HashMap<String, ArrayList<Collegewhere>>();
        for (Collegewhere collegewhere : collegewhereArrayList) {
            collegewhere.setProvinceName(CommonHelper.getProvinceName(getResources(), String.valueOf(collegewhere.getProvince())));
            ArrayList<Collegewhere> citylist = cityMap.get(collegewhere.getProvinceName());
            if (citylist == null) {
                provinceNameList.add(collegewhere.getProvinceName());
                ArrayList<Collegewhere> arrayList = new ArrayList<Collegewhere>();
                arrayList.add(collegewhere);
                cityMap.put(collegewhere.getProvinceName(), arrayList);
            } else {
                citylist.add(collegewhere);
            }
        }

        mFilterView.setCollegeData(provinceNameList, cityMap);
    }

    /**
     * Runs all six animators together for 500 ms. The new number drops in from one text height
     * above, the old one slides down and fades out from 0.8, and the bar pulses to 1.2x. Both
     * travel distances use num_textview's current height.
     */
    public void animateIncrement() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(num_line, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(num_line, "scaleY", 1.0f, 1.2f, 1.0f);
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(num_textview, "translationY", -num_textview.getHeight(), 0);
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(num_textview1, "translationY", 0, num_textview.getHeight());
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(num_textview, "alpha", 0.0f, 1.0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(num_textview1, "alpha", 0.8f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(trans1).with(trans2).with(alpha1).with(alpha2);
        set.setDuration(500);
        set.start();
    }

    /**
     * The reverse of animateIncrement: the new number rises from below, the old one moves up and
     * fades out, and there is no scale pulse.
     */
    public void animateDecrement() {
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(num_textview, "translationY", num_textview.getHeight(), 0);
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(num_textview1, "translationY", 0, -num_textview.getHeight());
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(num_textview, "alpha", 0.0f, 1.0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(num_textview1, "alpha", 1.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(trans1).with(trans2).with(alpha1).with(alpha2);
        set.setDuration(500);
        set.start();
    }

    /**
     * Replaces the list with a first page, and the page size decides the load-more state. With
     * under 8 results load-more is turned off; 8 to 17 shows the no-more footer, for example 12
     * results; 18 or more keeps it enabled. On a re-render the list scrolls back to position 2,
     * and refreshData runs for empty and non-empty results alike.
     */
    @Override
    public void showVolunteerQuery(QueryGaokaoVolunteer queryGaokaoVolunteer) {
        collegeCount = queryGaokaoVolunteer.getMycollectcount();
        num_textview.setText(String.valueOf(collegeCount));
        if (queryGaokaoVolunteer.getSearchlist() == null || queryGaokaoVolunteer.getSearchlist().size() == 0) {
            showEmpty();
        } else {
            fillProvinceFilter(queryGaokaoVolunteer);
            mProgressLayout.showContent();
            adapter.setMajors(queryGaokaoVolunteer.getSearchlist());
            if (adapter.isRendered()) {
                adapter.notifyDataSetChanged();
                mListView.smoothScrollToPositionFromTop(2, 0);
            } else {
                mListView.setAdapter(adapter);
            }
            if (queryGaokaoVolunteer.getSearchlist().size() < 18) {
                if (queryGaokaoVolunteer.getSearchlist().size() < 8) {
                    mListView.setLoadMoreEnable(false);
                } else {
                    mListView.showNoMoreData();
                }
            } else {
                mListView.setLoadMoreEnable(true);
            }
        }
        refreshData();
    }

    /**
     * Appends a later page. A page of fewer than 18 results is treated as the last one; exactly 18
     * only stops the loading footer so another load can follow.
     */
    @Override
    public void showVolunteerResult(QueryGaokaoVolunteer queryGaokaoVolunteer) {
        if (queryGaokaoVolunteer.getSearchlist() == null || queryGaokaoVolunteer.getSearchlist().size() == 0) {
            mListView.showNoMoreData();
        } else {
            adapter.loadMore(queryGaokaoVolunteer.getSearchlist());
            if (queryGaokaoVolunteer.getSearchlist().size() < 18) {
                mListView.showNoMoreData();
            } else {
                mListView.stopLoadMore();
            }
        }
    }

    /**
     * A dialog appears only for a non-null message, and confirming it clears the popup record
     * through the presenter before dismissing.
     */
    @Override
    public void showVolunteerMessage(String title, String message) {
        if (message != null) {
            new DisclaimerDialog.Builder(this).setItems(getResources().getStringArray(R.array.career_voluntary_disclaimer)).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mPresenter.clearPopupRecord();
                    dialogInterface.dismiss();
                }
            }).setTitle(title).setMessage(message).create().show();
        }
    }
}
