/*
 * Runs the college search screen. Each edit to the search box restarts a 500 ms timer. When the
 * timer fires, the screen either shows the history labels or asks the presenter for fuzzy
 * suggestions. Committing a keyword from the keyboard, the cancel/search button, a history label
 * or a suggestion goes through performSearch. performSearch saves the keyword to persisted history
 * and requests page 1; loading more requests later pages. The presenter answers through
 * showFuzzyMatches and showCollegeDetail, which use SearchState and switch which of four panels is
 * shown.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.contract.SchoolSearchContract;
import com.valvotro.ewt360.career.model.MapsCollege;
import com.valvotro.ewt360.career.model.MapsCollegeBean;
import com.valvotro.ewt360.career.model.SchoolSearchFuzzyMatchBean;
import com.valvotro.ewt360.career.presenter.SchoolSearchPresenter;
import com.valvotro.ewt360.career.view.adapter.PanoramicMapListAdapter;
import com.valvotro.ewt360.career.view.adapter.School3DFuzzyAdapter;
import com.valvotro.ewt360.career.widget.GridSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.LabelAutoLineBreakView;
import com.valvotro.ewt360.career.widget.SearchHistoryView;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@AliasName(value = "career_school_search_page")
public class School3DSearchActivity extends BasePresenterActivity<SchoolSearchContract.Presenter> implements SchoolSearchContract.View2 {
    /**
     * Backing list shared with mapListAdapter; it is created together with the adapter and then
     * cleared and refilled in place so the adapter keeps seeing the same list.
     */
    ArrayList<MapsCollegeBean> collegeList;
    SearchState searchState;
    PanoramicMapListAdapter mapListAdapter;
    School3DFuzzyAdapter fuzzyAdapter;
    @BindView(R.id.cl_search)
    ClearEditText mClSearch;
    @BindView(R.id.school_search_cancel)
    TextView mSearchCancel;
    @BindView(R.id.school_search_layout)
    RelativeLayout mSearchLayout;
    @BindView(R.id.school_search_history_view)
    SearchHistoryView mSearchHistoryView;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.school_recycler_view)
    RecyclerView mSchoolRcView;
    @BindView(R.id.fuzzy_recycler_view)
    RecyclerView mFuzzyRcView;
    @BindView(R.id.school_swipe_refresh)
    SHSwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.school_search_no_result)
    View mNoSearchResult;
    @BindView(R.id.school_num_tv)
    TextView mAllResultCount;
    @BindView(R.id.fuzzy_recycler_layout)
    View mFuzzyRcLayout;
    @BindView(R.id.school_search_result_layout)
    View mSearchResultLayout;
    /**
     * Pending 500 ms timer from the latest edit; disposing it cancels that edit's deferred
     * suggestion request.
     */
    private Disposable searchDisposable;
    /**
     * Raised before setText, so the delayed callback scheduled by that text change returns without
     * asking for suggestions. The callback, or performSearch that disposes it, lowers it again.
     */
    private boolean suppressNextSearch;

    /**
     * Launches this screen from any context; no extras are passed.
     */
    public static void start(Context from) {
        from.startActivity(new Intent(from, School3DSearchActivity.class));
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.career.R.layout.career_activity_school_3d_search;
    }

    @Override
    public void showLoading(String msg) {
        this.showLoadingDialog("");
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new SchoolSearchPresenter();
    }

    @Override
    protected void initEventAndData() {
        searchState = new SearchState();
        // 初始化历史数据
        String jsonHistory = String.valueOf(SpUtils.getShare(this, "SCHOOL_SEARCH_HISTORY", ""));
        // The history view is given a limit of 10 labels.
        mSearchHistoryView.setMaxLabelCount(10);
        mSearchHistoryView.setClearOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes an empty string, so the next launch takes the branch that hides
                // the history view.
                SpUtils.putShare(School3DSearchActivity.this, "SCHOOL_SEARCH_HISTORY", "");
                mSearchHistoryView.setVisibility(View.GONE);
            }
        });
        mSearchHistoryView.setOnLabelClickListener(new LabelAutoLineBreakView.OnLabelClickListener() {
            @Override
            public void onClick(View v, String key) {
                // setText fires afterTextChanged at once, which schedules a timer; performSearch
                // then disposes that timer and clears the flag again.
                suppressNextSearch = true;
                mClSearch.setText(key);
                performSearch(key);
            }
        });
        if (!TextUtils.isEmpty(jsonHistory)) {
            List<String> history = JsonUtils.parseList(jsonHistory, String.class);
            mSearchHistoryView.setLabels(history);
        } else {
            mSearchHistoryView.setVisibility(View.GONE);
        }
        // The history view is set up before the lists, and the text watcher is attached before any
        // text is set.
        initSearchInput();
        initSchoolList();
        initFuzzyList();
    }

    private void initFuzzyList() {
        fuzzyAdapter = new School3DFuzzyAdapter(mContext, new ArrayList<>());
        fuzzyAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggestion's keyword is read from the tag on the clicked row view.
                String keyword = String.valueOf((v.getTag()));
                suppressNextSearch = true;
                mClSearch.setText(keyword);
                performSearch(keyword);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mFuzzyRcView.setLayoutManager(manager);
        mFuzzyRcView.setAdapter(fuzzyAdapter);
    }

    private void initSchoolList() {
        // Two columns with 12 dp spacing, converted to pixels for the decoration.
        int column = 2;
        GridLayoutManager manager = new GridLayoutManager(mContext, column, GridLayoutManager.VERTICAL, false);
        mSchoolRcView.setLayoutManager(manager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(column, DisplayUtils.dipToPx(mContext, 12.0F), true);
        mSchoolRcView.addItemDecoration(decoration);
        // The adapter is set later, on the first non-empty page 1 result in showCollegeDetail.
        mSchoolRcView.setHasFixedSize(true);

        mSwipeRefresh.setOnRefreshListener(new SHSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request. showCollegeDetail appends the page's list,
                // if it has one, whenever page is not 1.
                mPresenter.requestSchoolPage(searchState.keyword, ++searchState.page);
            }
        });
        // Pull-to-refresh is off, which matches the empty onRefresh; only load-more requests reach
        // the presenter.
        mSwipeRefresh.setRefreshEnable(false);
    }

    private void initSearchInput() {
        // Caps typed input at 30 characters.
        mClSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mClSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action falls through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = String.valueOf(mClSearch.getText());
                    // Input made only of spaces, for example "   ", shows a toast and consumes the
                    // action without searching.
                    if (TextUtils.isEmpty(keyword.trim())) {
                        ToastUtils.showToast(School3DSearchActivity.this, "无效的搜索词");
                        return true;
                    }
                    performSearch(keyword);
                }
                return false;
            }
        });
        mClSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                Log.i("search", "afterTextChanged: " + s.toString());
                // The button reads as search while there is text and as cancel when the box is
                // empty; onViewClicked uses the same test.
                if (s.length() > 0) {
                    mSearchCancel.setText("搜索");
                } else {
                    mSearchCancel.setText("取消");
                }
                // 清空前面一次搜索
                if (searchDisposable != null
                        && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                    searchDisposable = null;
                }
                Log.i("search", "afterTextChanged: " + s.toString());
                // 延迟500毫秒查询
                searchDisposable = Flowable
                        .timer(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()
                        ).subscribeWith(new DisposableSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                if (suppressNextSearch) {
                                    suppressNextSearch = false;
                                    return;
                                }
                                if (TextUtils.isEmpty(s.toString().trim())) {
                                    // 空字符串，显示历史搜索
                                    Log.i("search", "空字符串，显示历史搜索");
                                    showSearchHistory();
                                } else {
                                    // Kept so showFuzzyMatches can hand the query that produced
                                    // the suggestions to the adapter along with the items.
                                    searchState.lastQuery = s.toString();
                                    mPresenter.requestSchoolSearch(searchState.lastQuery);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }
        });
    }

    /**
     * The common path for committing a keyword. It cancels any pending suggestion request, records
     * history, resets paging and requests page 1.
     */
    private void performSearch(String keyword) {
        if (searchDisposable != null
                && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        suppressNextSearch = false;

        // 存储历史搜索词
        mSearchHistoryView.addLabel(keyword);
        mSearchHistoryView.setVisibility(View.VISIBLE);
        SpUtils.putShare(this, "SCHOOL_SEARCH_HISTORY", JsonUtils.toJson2(mSearchHistoryView.getAllLabels()));

        searchState.keyword = keyword;
        // With page reset to 1, showCollegeDetail treats the reply as a new result set and clears
        // the old list.
        searchState.page = 1;

        // 隐藏键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mClSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        mPresenter.requestSchoolPage(searchState.keyword, searchState.page);

    }

    @OnClick(R.id.school_search_cancel)
    public void onViewClicked() {
        if (mClSearch.getText().length() > 0) {
            performSearch(String.valueOf(mClSearch.getText()));
        } else {
            finish();
        }
    }

    @Override
    public void showFuzzyMatches(SchoolSearchFuzzyMatchBean fuzzyBean) {
        // An empty or missing suggestion list returns early, so whichever panel was showing stays
        // unchanged.
        if (fuzzyBean == null || fuzzyBean.getList() == null || fuzzyBean.getList().size() <= 0) {
            return;
        }
        fuzzyAdapter.setItems(fuzzyBean.getList(), searchState.lastQuery);
        showFuzzyResults();
    }

    @Override
    public void showCollegeDetail(MapsCollege colleges) {
        // Called first so the load-more indicator stops even on the early returns below.
        mSwipeRefresh.finishLoading();
        // 第一页，重置列表并显示总数
        if (searchState.page == 1) {
            // An empty first page shows the no-result panel and leaves the old list untouched.
            if (colleges == null
                    || colleges.list == null
                    || colleges.list.size() == 0) {
                showNoResult();
                return;
            }else{
                // The adapter and its list are created once, on the first non-empty first page,
                // and reused by later searches.
                if (mapListAdapter == null) {
                    collegeList = new ArrayList<>();
                    mapListAdapter = new PanoramicMapListAdapter(mContext, getWidth(), collegeList);
                    mSchoolRcView.setAdapter(mapListAdapter);
                }
                collegeList.clear();
                // recordcount is the server's total, not the size of this page.
                mAllResultCount.setText("共" + colleges.recordcount + "所高校");
            }
        } else if (colleges == null || colleges.list == null) {
            // A further page with no list leaves the results shown.
            return;
        }

        // On later pages this appends, so page 3 follows the items of pages 1 and 2; an empty
        // later list adds nothing but still shows the results panel.
        collegeList.addAll(colleges.list);
        mapListAdapter.notifyDataSetChanged();
        showSearchResults();
    }

    /**
     * Each of the four show methods makes exactly one of the four panels visible and hides the
     * other three.
     */
    private void showNoResult() {
        mFuzzyRcLayout.setVisibility(View.GONE);
        mNoSearchResult.setVisibility(View.VISIBLE);
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchHistoryView.setVisibility(View.GONE);
    }

    private void showSearchHistory(){
        mFuzzyRcLayout.setVisibility(View.GONE);
        mNoSearchResult.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchHistoryView.setVisibility(View.VISIBLE);
    }

    private void showSearchResults(){
        mFuzzyRcLayout.setVisibility(View.GONE);
        mNoSearchResult.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);
        mSearchHistoryView.setVisibility(View.GONE);
    }

    private void showFuzzyResults(){
        mFuzzyRcLayout.setVisibility(View.VISIBLE);
        mNoSearchResult.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchHistoryView.setVisibility(View.GONE);
    }

    /**
     * Mutable search state for this screen. page is the last requested page, keyword is the last
     * committed search, and lastQuery is the last text sent for suggestions.
     */
    class SearchState {
        int page = 1;
        String keyword = "";
        String lastQuery = "";
    }
}
