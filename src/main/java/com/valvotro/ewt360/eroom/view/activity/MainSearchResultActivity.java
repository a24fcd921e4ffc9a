/*
 * Shows course search results for a SearchParam passed in through the intent. On start, the screen
 * asks the presenter for the sort and filter options and for page one of results. The presenter
 * reports back through showSearchFields and showSearchResult. A non-empty first page adds list
 * headers once: an optional teacher header, then a filter header. Scrolling the list loads more
 * pages, and a floating filter bar appears once the headers scroll out of view. Picking a sort or
 * filter resets the page to 1 and searches again, and follow/unfollow results come back through
 * showFollowState and showFollowResult.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.NumberParser;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.SearchContract;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;
import com.valvotro.ewt360.eroom.presenter.SearchPresenter;
import com.valvotro.ewt360.eroom.view.adapter.MainSearchFilterSortAdapter;
import com.valvotro.ewt360.eroom.view.adapter.MainSearchResultAdapter;
import com.valvotro.ewt360.eroom.widget.CourseScreenView;
import com.valvotro.ewt360.eroom.widget.MainSearchFilterView;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主搜索结果页面
 */

@Route(path = "/search/open_search_result")
@AliasName(value = "eroom_main_search_result_page")
public class MainSearchResultActivity extends BasePresenterActivity<SearchContract.Presenter> implements SearchContract.View2 {

    @BindView(R2.id.cl_search)
    ClearEditText clSearch;
    @BindView(R2.id.ll_mainsearch_layout)
    RelativeLayout mSearchLayout;
    @BindView(R2.id.tv_search_cancel)
    TextView mSearchCancel;
    @BindView(R2.id.plm_course_list)
    SmoothListView mListView;
    /**
     * Floating copy of the filter bar laid over the list; the scroll listener shows or hides it.
     */
    @BindView(R2.id.rl_mainsearch_screen)
    MainSearchFilterView mCanTouchFilterView;
    //列表是否处于静止状态
    private boolean isScrollIdle;
    //ListView HeaderView的滚动偏移量
    private float headerOffset;
    //内容第一个view，用以计是否在顶部
    private View firstContentView;

    //是否显示悬浮筛选条
    private boolean filterBarShown;
    //标记是否需要滚动到筛选
    private boolean pendingFilterScroll;
    //记录筛选，排序
    private int pendingFilterType;//1:筛选，2：排序

    @BindView(R2.id.view_activity_main_search_result_no_result)
    View mNoResult;
    @BindView(R2.id.progress_layout_main_search)
    ProgressLayout mProgressLayout;

    MainSearchResultAdapter adapter;
    private int totalCount;
    private boolean headersAdded = false;//是否已添加headers

    private TeacherHeaderHolder teacherHeader;
    private FilterHeaderHolder filterHeader;
    private SearchCourseResultBean.Teacher teacher;
    /**
     * Number of headers this screen added, 1 or 2; it is both the list position of the first
     * course row and the scroll threshold for the floating bar.
     */
    private int headerCount;
    SearchParam searchParam;
    /**
     * Set on the first filter selection and never reset; it only changes the text shown when there
     * are no results.
     */
    private boolean isFiltered = false;

    @BindView(R2.id.tv_result_no_result)
    TextView noResultTv;

    /**
     * The key "searchParam" must match the one read in initEventAndData; SearchParam is
     * Serializable so it can travel as an extra.
     */
    public static void start(Context context, SearchParam searchParam) {
        Intent intent = new Intent(context, MainSearchResultActivity.class);
        intent.putExtra("searchParam", searchParam);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_main_search_result;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SearchPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        if (intent != null) {
            searchParam = (SearchParam) intent.getSerializableExtra("searchParam");
        }

        // Without an extra, searching falls back to page 1, an empty keyword, sort/grade/subject 0
        // and page size "20".
        if (searchParam == null) {
            searchParam = new SearchParam();
        }

        clSearch.setText(searchParam.keyword);
        // Hidden until the scroll listener finds the headers scrolled past.
        mCanTouchFilterView.setVisibility(View.GONE);
        filterBarShown = false;
        pendingFilterScroll = false;
        initListView();

        // Loading state stays until showSearchResult calls showContent.
        showLoading("");
        mPresenter.loadSearchFields();

        mPresenter.searchCourses(searchParam);
    }

    /**
     * Both the back button and the cancel text just close the page.
     */
    @OnClick({R2.id.bt_mainsearch_back, R2.id.tv_search_cancel})
    public void onclick() {
        finish();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        //滑动加载更多
        mListView.setSmoothListViewListener(new SmoothListView.SmoothListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request, so showSearchResult sees page != 1 and
                // appends. Example: after page 1, reaching the end requests page 2.
                searchParam.page = searchParam.page + 1;
                mPresenter.searchCourses(searchParam);
            }
        });
        // Pull-to-refresh is switched off, so only load-more drives paging.
        mListView.setRefreshEnable(false);
        mListView.setLoadMoreEnable(true);
        mListView.setOnScrollListener(new SmoothListView.SmoothListScrollListener() {
            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the list is idle and the first content view sits above the top, the bar
                // state is left as it is.
                if (isScrollIdle && headerOffset < 0) {
                    return;
                }
                // Nothing is done until the list reports more than one header view.
                if (mListView.getHeaderViewsCount() <= 1) {
                    return;
                }
                // The view at child index 1 is looked up once and cached; its top, in dip, becomes
                // headerOffset.
                if (firstContentView == null) {
                    firstContentView = mListView.getChildAt(1);
                }
                if (firstContentView != null) {
                    headerOffset = DisplayUtils.pxToDip(mContext, firstContentView.getTop());
                }
                // Example: with a teacher header and a filter header, headerCount is 2. When
                // firstVisibleItem is 2 the floating bar shows, and when it is 1 the bar hides.
                if (firstVisibleItem >= headerCount) {
                    filterBarShown = true;
                    mCanTouchFilterView.setVisibility(View.VISIBLE);
                } else {
                    filterBarShown = false;
                    mCanTouchFilterView.setVisibility(View.GONE);
                }

                //筛选条显示后，展开筛选或排序
                if (pendingFilterScroll && filterBarShown) {
                    // The flag is cleared first so each button click opens a panel only once. Type
                    // 1 opens the filter panel, type 2 the sort panel, and any other value opens
                    // nothing.
                    pendingFilterScroll = false;
                    if (pendingFilterType == 1) {
                        mCanTouchFilterView.showFilter();
                    } else if (pendingFilterType == 2) {
                        mCanTouchFilterView.showSort();
                    }
                }
            }
        });
        adapter = new MainSearchResultAdapter(this);
        mListView.setAdapter(adapter);
    }

    /**
     * 添加headers
     */
    private void addHeaders() {
        // Headers are built once per activity, so a later page-1 search keeps the teacher header
        // from the first non-empty result.
        if (headersAdded) {
            return;
        }

        headersAdded = true;

        //有老师时
        if (teacher != null && teacher.getId() > 0) {
            // The teacher header is added only when the result carries a teacher with a positive
            // id.
            View teacherView = View.inflate(this, R.layout.eroom_view_main_search_result_head_teacher, null);

            teacherHeader = new TeacherHeaderHolder(teacherView);

            // The selected state of this view marks "followed": a click sends unfollow when
            // selected and follow otherwise. The outcome arrives through showFollowState or
            // showFollowResult.
            teacherHeader.attentionTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        mPresenter.unfollowTeacher(String.valueOf(teacher.getId()));
                    } else {
                        mPresenter.followTeacher(String.valueOf(teacher.getId()));
                    }
                    EventFacade.trackClick("", MainSearchResultActivity.class.getName(), null);
                    Moses.trackClick("1.3.100", new HashMap<String, Object>());
                }
            });
            teacherHeader.teacherName.setText(teacher.getName());
            teacherHeader.courseCount.setText(String.valueOf(teacher.getRecCount()));
            teacherHeader.liveCourseCount.setText(String.valueOf(teacher.getLiveCount()));
            ImageLoaderFactory.getInstance().loadImage(this, teacher.getPicture(), teacherHeader.teacherImg);

            // Attention value 1 means followed; any other value shows the unfollowed state.
            if (teacher.getAttention() == 1) {
                teacherHeader.attentionTeacher.setSelected(true);
                teacherHeader.attentionTeacher.setText("");
            } else {
                teacherHeader.attentionTeacher.setSelected(false);
                teacherHeader.attentionTeacher.setText("");
            }

            teacherHeader.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainSearchResultActivity.this, TeacherDetailsActivity.class);
                    intent.putExtra("tid", String.valueOf(teacher.getId()));
                    intent.putExtra("gotoLibCourse", 0);
                    // Request code 1 is matched in onActivityResult to copy back the follow state
                    // changed on the detail page.
                    startActivityForResult(intent, 1);
                }
            });
            mListView.addHeaderView(teacherHeader.rootView);
            headerCount++;
        }

        View filterView = View.inflate(this, R.layout.eroom_view_main_search_filter_title, null);
        filterHeader = new FilterHeaderHolder(filterView);

        // The filter header is always added last, so position headerCount is the first course row.
        mListView.addHeaderView(filterHeader.rootView);
        headerCount++;
        // The floating bar gets the header's title views so both bars can work with the same
        // titles.
        mCanTouchFilterView.setOutSideFilterView(filterHeader.filterFilterTitle);
        mCanTouchFilterView.setOutSideSortView(filterHeader.filterSortTitle);

        filterHeader.filterFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示筛选，部分显示的时候过滤列表需要滚动到指定位置
                pendingFilterType = 1;
                // The click only records which panel to open and scrolls to the first course row.
                // onScroll opens the panel once the floating bar becomes visible.
                pendingFilterScroll = true;
                mListView.smoothScrollToPositionFromTop(headerCount, -1);
            }
        });

        filterHeader.filterSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示排序，部分显示的时候过滤列表需要滚动到指定位置
                pendingFilterType = 2;
                pendingFilterScroll = true;
                mListView.smoothScrollToPositionFromTop(headerCount, -1);
            }
        });
    }

    @Override
    public void showSearchFields(SearchFieldsBean data) {
        // Sort choice: the value is parsed as an int, or 0 if it cannot be parsed. Page is reset
        // to 1 so the new result replaces the list, and hideAll closes the open panel.
        mCanTouchFilterView.setSortData(data.getSortFilter().getValue(), new MainSearchFilterSortAdapter.OnFilterSelectedListener() {
            @Override
            public void onClick(View clickedView, String text, String value) {
                //排序
                searchParam.sortType = NumberParser.parseIntOrDefault(value, 0);
                searchParam.page = 1;
                mPresenter.searchCourses(searchParam);
                mCanTouchFilterView.hideAll();

                // The chosen sort is reported to both tracking libraries.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sort", searchParam.sortType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventFacade.trackClick("", MainSearchResultActivity.class.getName(), jsonObject);
                HashMap<String, Object> params = new HashMap<>();
                params.put("sort", searchParam.sortType);
                Moses.trackClick("1.3.400", params);
            }
        });
        // Filter choice: selection keys "0" and "1" give grade and subject, and a missing or
        // unparseable entry becomes 0.
        mCanTouchFilterView.setFilterData(data.getSelectFilter().getValue(), new CourseScreenView.OnCheckedCallback() {
            @Override
            public void onChecked(HashMap<String, String> selects) {
                //筛选
                searchParam.grade = NumberParser.parseIntOrDefault(selects.get("0"), 0);
                searchParam.subjectId = NumberParser.parseIntOrDefault(selects.get("1"), 0);
                searchParam.page = 1;
                // Once filtered, an empty result shows the filter-specific message in
                // showNoResult.
                isFiltered = true;
                mPresenter.searchCourses(searchParam);
                mCanTouchFilterView.hideAll();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("grade", searchParam.grade);
                    jsonObject.put("", searchParam.subjectId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventFacade.trackClick("", MainSearchResultActivity.class.getName(), jsonObject);
                HashMap<String, Object> params = new HashMap<>();
                params.put("grade", searchParam.grade);
                params.put("", searchParam.subjectId);
                Moses.trackClick("1.3.300", params);
            }
        });
    }

    @Override
    public void showSearchResult(SearchCourseResultBean result) {
        mProgressLayout.showContent();
        // Page 1 replaces the list contents; any other page appends to them.
        if (searchParam.page == 1) {
            if (result != null && result.getRecordList() != null && result.getRecordList().size() != 0) {
                teacher = result.getTeacher();
                totalCount = result.getRecordCount();
                // Headers go in before updateResultCount so the filter header exists to receive
                // the count.
                addHeaders();
                updateResultCount(totalCount);

                adapter.setSortOrder(searchParam.sortType);
                adapter.clear();
                adapter.setData(result.getRecordList(), result.getParticipleRes());
                showResultList();

                // A page with fewer than 20 records is treated as the last one, matching pageSize
                // "20". Example: 12 records marks load-more as ended, while 20 records resets it
                // for another page.
                if (result.getRecordList().size() < 20) {
                    mListView.smoothScrollToPosition(0);
                    mListView.showLoadMoreEnd();
                } else {
                    mListView.smoothScrollToPosition(0);
                    mListView.resetLoadMore();
                }
            } else {
                // 搜索结果为空的情况在这里处理
                showNoResult();
                updateResultCount(0);
            }
        } else {
            // An empty or missing later page just ends load-more without touching the existing
            // rows.
            if (result != null && result.getRecordList() != null && result.getRecordList().size() != 0) {
                adapter.setData(result.getRecordList(), result.getParticipleRes());
                if (result.getRecordList().size() < 20) {
                    mListView.showLoadMoreEnd();
                } else {
                    mListView.stopLoadMore();
                }
            } else {
                mListView.showLoadMoreEnd();
            }
        }
        // Tracked after every result; result_num is included only when a result object arrived.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key_words", searchParam.keyword);
            if (result != null) {
                jsonObject.put("result_num", result.getRecordCount());
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        EventFacade.trackClick("", MainSearchResultActivity.class.getName(), jsonObject);
    }

    @Override
    public void showFollowState(boolean ifFollowed) {
        // The selected state mirrors the follow outcome, and a centered toast is shown for 2000
        // ms.
        teacherHeader.attentionTeacher.setSelected(ifFollowed);
        if (ifFollowed) {
            teacherHeader.attentionTeacher.setText("");
            CustomToast toast = CustomToast.makeText(this, "关注成功！可以在手机端消息中心接收到老师的课程动态了哦！", 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            teacherHeader.attentionTeacher.setText("");
            CustomToast toast = CustomToast.makeText(this, "", 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void showFollowResult(boolean isFollow) {
        // Here true shows the unfollow message and sets the selected state to the opposite of
        // isFollow.
        if (isFollow) {
            teacherHeader.attentionTeacher.setText("");
            CustomToast toast = CustomToast.makeText(this, "你已取消关注，将无法在手机端消息中心接收到老师的课程动态了哦", 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            teacherHeader.attentionTeacher.setText("");
            CustomToast toast = CustomToast.makeText(this, "", 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        teacherHeader.attentionTeacher.setSelected(!isFollow);
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    private void showResultList() {
        mListView.setVisibility(View.VISIBLE);
        mNoResult.setVisibility(View.GONE);
    }

    private void showNoResult() {
        // The default no-result text is replaced only after a filter has been applied.
        if (isFiltered) {
            noResultTv.setText("该筛选条件下没有课程，更改筛选条件试试吧…");
        }
        mListView.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * 更新总数
     */
    private void updateResultCount(int totalCount) {
        // Both null checks matter because headers exist only after a non-empty first page.
        if (filterHeader != null) {
            filterHeader.filterAllCount.setText("" + totalCount + "");
        }
        if (mCanTouchFilterView != null) {
            mCanTouchFilterView.setCount(totalCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the teacher detail request (code 1) with result code 1. It reads the
        // "attention" extra, false when absent, and syncs the teacher data and the follow view.
        if (requestCode == 1 && resultCode == 1) {
            boolean currentAttention = data.getBooleanExtra("attention", false);
            teacher.setAttention(currentAttention ? 1 : 0);
            teacherHeader.attentionTeacher.setText(currentAttention ? "" : "");
            teacherHeader.attentionTeacher.setSelected(currentAttention);
        }
    }

    /**
     * 搜索参数
     */
    public static class SearchParam implements Serializable {
        /**
         * sortType, grade and subjectId default to 0; page starts at 1 and is reset to 1 by every
         * new sort or filter.
         */
        public int sortType;
        public int grade;
        public int subjectId;
        public int page = 1; // 页码
        public String keyword = ""; // 关键字
        public String pageSize = "20";

    }

    /**
     * Holds the teacher header views; rootView is kept so it can be added as a list header and
     * made clickable.
     */
    static class TeacherHeaderHolder {
        View rootView;
        @BindView(R2.id.teacher_img)
        CircleImageView teacherImg;
        @BindView(R2.id.teacher_name)
        TextView teacherName;
        @BindView(R2.id.course_count)
        TextView courseCount;
        @BindView(R2.id.live_course_count)
        TextView liveCourseCount;
        @BindView(R2.id.attention_teacher)
        TextView attentionTeacher;

        TeacherHeaderHolder(View view) {
            // Fills the annotated fields from the inflated header through the binding class for
            // this holder.
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }

    static class FilterHeaderHolder {
        View rootView;
        @BindView(R2.id.filter_all_count)
        TextView filterAllCount;
        @BindView(R2.id.filter_sort_triangle)
        ImageView filterSortTriangle;
        @BindView(R2.id.filter_sort_btn)
        LinearLayout filterSortBtn;
        @BindView(R2.id.filter_filter_triangle)
        ImageView filterFilterTriangle;
        @BindView(R2.id.filter_filter_btn)
        LinearLayout filterFilterBtn;
        @BindView(R2.id.filter_sort_title)
        TextView filterSortTitle;
        @BindView(R2.id.filter_filter_title)
        TextView filterFilterTitle;

        /**
         * Binds the filter header views; rootView is what gets added to the list.
         */
        FilterHeaderHolder(View view) {
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }
}
