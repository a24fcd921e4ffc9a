/*
 * A four-tab dropdown filter bar that opens a sliding panel under the bar and reports the chosen
 * conditions through SearchCallback. The tabs are year, batch, major and a condition filter. bind
 * stores the starting year and batch indices, the major and a QueryConditionResponse, and
 * refreshAll fills the tab titles and the year and batch lists from that response. Taps go through
 * onClick to showPanel or hidePanel. showPanel asks the subclass's setCurrentView for the tab's
 * content, then animates filterView down while the mask covers the rest. Picks in the year list,
 * batch list or condition view update the shared index and filter fields, call notifySearch and
 * close the panel.
 */
package com.valvotro.ewt360.career.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.career.model.PiciEntity;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.YearEntity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryResultActivity;
import com.valvotro.ewt360.career.view.fragment.BaseQueryFragment;

import java.util.ArrayList;

public abstract class BaseFilterView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.tv_category_title)
    TextView tvCategoryTitle;
    @BindView(R.id.iv_category_arrow)
    ImageView ivCategoryArrow;
    //全部学校
    @BindView(R.id.tv_xuexiao_title)
    TextView tvxuexiaoTitle;
    @BindView(R.id.iv_xuexiao_arrow)
    ImageView ivxuexiaoArrow;
    //全部专业
    @BindView(R.id.tv_zhuanye_title)
    TextView tvzhuanyeTitle;
    @BindView(R.id.iv_zhuanye_arrow)
    ImageView ivzhuanyeArrow;
    //筛选
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.quanbuxuexiao_line)
    LinearLayout mQuanbuxuexiaoLineView;
    @BindView(R.id.zhuanye_line)
    LinearLayout mZhuanyeLineView;
    @BindView(R.id.ll_filter_line)
    LinearLayout llFilter;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.content_framelayout)
    FrameLayout mContentFramelayout;
    @BindView(R.id.year_listview)
    OneListView mYearListView;
    @BindView(R.id.pici_listview)
    OneListView mPiciListView;
    @BindView(R.id.shaixuan_aqc)
    AdmissionQueryConditionView mAdmissionQueryConditionView;
    protected View filterView;
    /**
     * Tab indices are 0 for year, 1 for batch, 2 for major and 3 for the condition filter, with -1
     * meaning none; previousTab is the tab whose arrow showPanel rotates back down when another
     * tab opens.
     */
    protected int previousTab = -1;
    /**
     * currentTab is the open tab, or -1 while the panel is closed; isExpanded, hideListener and a
     * repeated tap on the same tab all read it.
     */
    protected int currentTab = -1;
    /**
     * Slide distance in pixels for both panel animations; it is measured only after the panel's
     * first layout, so the first opening uses 300 instead.
     */
    protected int viewHeight;
    protected Context context;
    /**
     * Its code is read when the filter tab opens, so setQueryType must be called before then.
     */
    private BaseQueryFragment.QueryType queryType;

    public BaseFilterView(Context context) {
        super(context);
        init(context);
    }

    public BaseFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as the parent attaches the layout's children directly here. Binding
     * must follow inflation so the annotated fields exist before the listeners below are set.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(com.valvotro.ewt360.career.R.layout.career_base_filter_view, this);

        ButterKnife.bind(this, rootView);
        llCategory.setOnClickListener(this);
        mZhuanyeLineView.setOnClickListener(this);
        mQuanbuxuexiaoLineView.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        // A tap on the dimmed mask outside the panel closes it.
        viewMaskBg.setOnClickListener(this);

        mYearListView.setSelectCallBack(new OneListView.OnSelectCallback() {
            @Override
            public void onItemSelected(int position) {
                // Reselecting the current year does nothing, and the panel stays open.
                if (yearIndex != position) {
                    yearIndex = position;
                    // Batches belong to a year, so a new year restarts at the first batch and the
                    // batch list is rebuilt; for example, moving from year 0 to year 1 with batch
                    // 2 chosen shows batch 0 of year 1. Region, nature and subject are cleared
                    // before the search, so they are not sent with the new year.
                    batchIndex = 0;
                    updateYearText();
                    updateBatchText();
                    refreshBatchList();
                    resetFilter();
                    // The search fires only after year and batchCode are refreshed, so the
                    // callback receives the new values.
                    notifySearch();
                    hidePanel();
                }
            }
        });

        mPiciListView.setSelectCallBack(new OneListView.OnSelectCallback() {
            @Override
            public void onItemSelected(int position) {
                if (batchIndex != position) {
                    batchIndex = position;
                    updateBatchText();
                    resetFilter();
                    notifySearch();
                    hidePanel();
                }
            }
        });
        mAdmissionQueryConditionView.setSelectCallBack(new AdmissionQueryConditionView.SelectCallback() {
            @Override
            public void onSelected(String mBatchCode, String region, String nature, String subject) {
                // Integer.valueOf throws NumberFormatException when the code is not a decimal
                // integer, and then none of the fields below are assigned.
                batchId = Integer.valueOf(mBatchCode);
                filterRegion = region;
                filterNature = nature;
                filterSubject = subject;
                notifySearch();
                hidePanel();
            }
        });
    }

    public void setQueryType(BaseQueryFragment.QueryType queryType) {
        this.queryType = queryType;
        setQueryTitle(queryType);
    }

    /**
     * Stored only to be passed to the condition view when the filter tab opens.
     */
    AdmissionQueryResultActivity.BatchType batchSelector;

    public void setBatch(AdmissionQueryResultActivity.BatchType batch) {
        this.batchSelector = batch;

    }

    /**
     * Empty here. setQueryType calls it, so a subclass can override it to retitle the bar for the
     * query type.
     */
    public void setQueryTitle(BaseQueryFragment.QueryType queryType) {

    }

    /**
     * 重置筛选条件
     */
    public void resetFilter() {
        filterRegion = "";
        filterNature = "";
        filterSubject = "";
        // With all three filters empty, setTvFilterTitle(false) turns the filter tab back to gray.
        setTvFilterTitle(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.valvotro.ewt360.career.R.id.ll_category) {
            // Each tab row toggles: tapping the open tab closes the panel, and tapping another tab
            // switches straight to it without the closing animation.
            if (currentTab != 0) {
                currentTab = 0;
                showPanel(currentTab);
            } else {
                hidePanel();
            }
        } else if (v.getId() == com.valvotro.ewt360.career.R.id.quanbuxuexiao_line) {
            if (currentTab != 1) {
                currentTab = 1;
                showPanel(currentTab);
            } else {
                hidePanel();
            }
        } else if (v.getId() == com.valvotro.ewt360.career.R.id.zhuanye_line) {
            if (currentTab != 2) {
                currentTab = 2;
                showPanel(currentTab);
            } else {
                hidePanel();
            }
        } else if (v.getId() == com.valvotro.ewt360.career.R.id.ll_filter_line) {
            if (currentTab != 3) {
                currentTab = 3;
                // The current year, batch code, query type code, major, batchId and batchSelector
                // go to the condition view before it is shown, so it opens with the active
                // choices.
                mAdmissionQueryConditionView.setParams(year, batchCode, String.valueOf(queryType.getCode()), majorName, String.valueOf(batchId), batchSelector);
                showPanel(currentTab);
            } else {
                hidePanel();
            }
        } else if (v.getId() == com.valvotro.ewt360.career.R.id.view_mask_bg) {
            hidePanel();
        }
    }

    /**
     * Hides whatever panel filterView refers to at once, without animation.
     */
    private void hideFilterView() {
        if (filterView != null) {
            filterView.setVisibility(GONE);
        }
    }

    /**
     * 显示下拉面板
     */
    public void showPanel(int tabIndex) {
        this.currentTab = tabIndex;
        // The old panel is hidden before setCurrentView chooses the new tab's content, so a switch
        // between tabs leaves only one panel shown.
        hideFilterView();
        setCurrentView(currentTab);
        viewMaskBg.setVisibility(VISIBLE);
        filterView.setVisibility(VISIBLE);
        // 布局完成后记录面板实际高度
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after one callback, and a new one is added on each
                // opening, so viewHeight is remeasured every time.
                filterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewHeight = filterView.getHeight();
            }
        });
        // The measurement arrives after this frame, so on the first opening viewHeight is still 0
        // and 300 pixels is used as the slide distance.
        if (viewHeight == 0) {
            viewHeight = 300;
        }
        // Slides from -viewHeight to 0 over 200 ms, so the panel drops in from above its resting
        // place.
        ObjectAnimator.ofFloat(filterView, "translationY", -viewHeight, 0).setDuration(200).start();
        // All titles are first reset to gray, and the switch below turns only the chosen tab blue.
        resetTitles();
        expandArrow(tabIndex);
        // expandArrow and collapseArrow have no case for tab 3; its icon is swapped by
        // setTvFilterTitle instead.
        collapseArrow(previousTab);
        previousTab = tabIndex;
        switch (tabIndex) {
            case 0:
                tvCategoryTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.color_4096ee));
                ivCategoryArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.blue_zhankai);
                break;
            case 1:
                tvxuexiaoTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.color_4096ee));
                ivxuexiaoArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.blue_zhankai);
                break;
            case 2:
                tvzhuanyeTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.color_4096ee));
                ivzhuanyeArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.blue_zhankai);
                break;
            case 3:
                setTvFilterTitle(true);
                break;
        }
    }

    /**
     * 根据是否选中，改变筛选的箭头和字体颜色
     */
    public void setTvFilterTitle(Boolean onClick) {
        // The filter tab is blue whenever region, nature or subject is non-empty. With all three
        // empty it is blue only while its panel is open, that is, when onClick is true. For
        // example, a non-empty region with onClick false still gives blue.
        if (TextUtils.isEmpty(filterRegion) && TextUtils.isEmpty(filterNature) && TextUtils.isEmpty(filterSubject)) {
            if (onClick) {
                tvFilterTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.color_4096ee));
                ivFilterArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.shaixuan_blue);
            } else {
                tvFilterTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.ss_black));
                ivFilterArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.shaixuan);
            }
        } else {
            tvFilterTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.color_4096ee));
            ivFilterArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.shaixuan_blue);
        }
    }



    Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // If a tab was reopened during the 200 ms slide-up, currentTab is no longer -1 and the
            // panel stays visible.
            if (!isExpanded()) {
                filterView.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 收起下拉框
     */
    public void hidePanel() {
        resetTitles();
        // collapseArrow has no effect for -1 or 3, so these calls only rotate arrows for tabs 0 to
        // 2.
        collapseArrow(currentTab);
        collapseArrow(previousTab);
        // Resetting both indices to -1 marks the panel closed for isExpanded and hideListener.
        currentTab = -1;
        previousTab = -1;
        viewMaskBg.setVisibility(GONE);
        // Before any showPanel, filterView may be null; then only the titles, arrows and mask are
        // reset.
        if (filterView != null) {
            // Reverses showPanel's slide. hideListener sets the panel to GONE at the end unless a
            // tab was reopened meanwhile.
            ObjectAnimator animator = ObjectAnimator.ofFloat(filterView, "translationY", 0, -viewHeight).setDuration(200);
            animator.addListener(hideListener);
            animator.start();
        }
    }

    public void resetTitles() {
        tvCategoryTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.ss_black));
        ivCategoryArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.gray_shouqi);
        tvxuexiaoTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.ss_black));
        ivxuexiaoArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.gray_shouqi);
        tvzhuanyeTitle.setTextColor(context.getResources().getColor(com.valvotro.ewt360.career.R.color.ss_black));
        ivzhuanyeArrow.setImageResource(com.valvotro.ewt360.career.R.mipmap.gray_shouqi);
        setTvFilterTitle(false);
    }

    /**
     * The subclass shows the content for tabIndex. showPanel then makes filterView visible, so
     * filterView must be non-null after this call.
     */
    abstract void setCurrentView(int tabIndex);

    /**
     * Only tabs 0 to 2 have a rotating arrow; any other value falls through both switches
     * unchanged.
     */
    private void expandArrow(int tabIndex) {
        switch (tabIndex) {
            case 0:
                FilterView.rotateUp(ivCategoryArrow);
                break;
            case 1:
                FilterView.rotateUp(ivxuexiaoArrow);
                break;
            case 2:
                FilterView.rotateUp(ivzhuanyeArrow);
                break;
        }
    }

    private void collapseArrow(int tabIndex) {
        switch (tabIndex) {
            case 0:
                FilterView.rotateDown(ivCategoryArrow);
                break;
            case 1:
                FilterView.rotateDown(ivxuexiaoArrow);
                break;
            case 2:
                FilterView.rotateDown(ivzhuanyeArrow);
                break;
        }
    }

    /***
     * 年份索引
     */
    int yearIndex;
    /***
     * 批次索引
     */
    int batchIndex;
    /**
     * Batch id sent with each search. bind sets it, and the condition view's batch code replaces
     * it once that view reports a selection.
     */
    protected int batchId;
    /**
     * 专业
     */
    String majorName;
    /**
     * 批次名称
     */
    String batchName;
    /**
     * 批次code
     */
    String batchCode;
    /**
     * The selected year as text. updateYearText derives it, and it is passed to the condition view
     * and to the search callback.
     */
    String year;
    /**
     * Region, nature and subject come from the condition view. All three empty means no extra
     * filter, and resetFilter empties them.
     */
    String filterRegion;
    String filterNature;
    String filterSubject;
    /**
     * Holds the year list and, for each year, its batch list; yearIndex and batchIndex index into
     * it.
     */
    QueryConditionResponse conditionResponse;
    SearchCallback searchCallback;

    /**
     * Sets the starting selection and data, then refreshAll redraws the titles and lists. response
     * must hold a non-null list, and majorName must be non-null because refreshAll splits it.
     */
    public void bind(int yearIndex, int batchIndex, String majorName, int batchId, QueryConditionResponse response, AdmissionQueryActivity.ProvinceType provinceType) {
        this.yearIndex = yearIndex;
        this.batchIndex = batchIndex;
        this.batchId = batchId;
        this.majorName = majorName;
        this.conditionResponse = response;
        refreshAll();
    }

    /***
     * 更新view信息
     */
    public void refreshAll() {
        updateYearText();
        updateBatchText();
        setTvzhuanyeTitle(majorName);
        refreshYearList();
        refreshBatchList();
    }

    /**
     * Shows the second comma-separated part when there is one. For example, "12,Math" shows "Math"
     * and "a,b,c" shows "b", while "Math" or an empty string is shown as given.
     */
    public void setTvzhuanyeTitle(String majorNameOrCode) {
        // 逗号分隔时显示第二段
        String[] code = majorNameOrCode.split(",");
        if (code.length > 1) {
            tvzhuanyeTitle.setText(code[1]);
        } else {
            tvzhuanyeTitle.setText(majorNameOrCode);
        }

    }

    protected void refreshYearList() {
        ArrayList<String> list = new ArrayList<>();
        // There is no null guard here, so conditionResponse and its list must be set before this
        // is called.
        for (YearEntity yearEntity : conditionResponse.list) {
            list.add(String.valueOf(yearEntity.year));
        }
        mYearListView.setDatas(list);
        mYearListView.setSelect(yearIndex);
        mYearListView.refresh();
    }

    public boolean isExpanded() {
        return currentTab != -1;
    }

    protected void refreshBatchList() {
        ArrayList<String> list = new ArrayList<>();
        // Lists only the batches of the selected year, so yearIndex must be within the year list.
        for (PiciEntity piciEntity : conditionResponse.list.get(yearIndex).picilist) {
            list.add(piciEntity.piciName);
        }
        mPiciListView.setDatas(list);
        mPiciListView.setSelect(batchIndex);
        mPiciListView.refresh();
    }

    protected void updateYearText() {
        // Returns without touching the title when no data is bound. An out-of-range yearIndex
        // still throws from get.
        if (conditionResponse == null || conditionResponse.list == null) {
            return;
        }
        year = String.valueOf(conditionResponse.list.get(yearIndex).year);
        tvCategoryTitle.setText(year);
    }

    protected void updateBatchText() {

        // Any missing list or out-of-range index leaves batchName, batchCode and the batch title
        // at their previous values.
        if (conditionResponse == null || conditionResponse.list == null
                || yearIndex >= conditionResponse.list.size()
                || conditionResponse.list.get(yearIndex).picilist == null
                || batchIndex >= conditionResponse.list.get(yearIndex).picilist.size()) {
            return;
        }

        batchName = conditionResponse.list.get(yearIndex).picilist.get(batchIndex).piciName;
        // batchCode is the pici number as text and is what the search and the condition view
        // receive; batchName is only displayed.
        batchCode = String.valueOf(conditionResponse.list.get(yearIndex).picilist.get(batchIndex).pici);
        tvxuexiaoTitle.setText(batchName);
    }

    /**
     * 通知条件筛选
     */
    public void notifySearch() {
        // When no callback is set, the search is dropped silently.
        if (searchCallback != null) {
            searchCallback.onSearch(year, batchCode, majorName, filterRegion, filterNature, filterSubject, batchId);
        }
    }

    /**
     * 设置筛选的callback
     */
    public void setSearchCallBack(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public interface SearchCallback {
        void onSearch(String year, String batchCode, String majorName, String filterRegion, String filterNature, String filterSubject, int batchId);
    }
}
