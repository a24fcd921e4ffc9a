/*
 * Wraps a label line-break view as a search history panel with a clear control. Inflating the
 * layout and binding its views happen in the constructor, so the bound fields can be used as soon
 * as construction ends. Adding a label either re-adds a label that is already there or trims the
 * history down to maxLabelCount before appending. Tapping clear empties the labels first and then
 * calls the outside listener.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.career.R;

import java.util.List;

/**
 * 搜索历史
 */

public class SearchHistoryView extends RelativeLayout {


    @BindView(R.id.search_history_clear)
    LinearLayout mSearchHistoryClear;

    @BindView(R.id.search_history_title)
    RelativeLayout mSearchHistoryTitle;
    @BindView(R.id.search_history_auto_break_view)
    LabelAutoLineBreakView mSearchHistoryAutoBreakView;
    private View.OnClickListener clearClickListener;
    /**
     * History limit; 0 (the default) or any negative value turns trimming off.
     */
    private int maxLabelCount;


    public SearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, so ButterKnife finds the annotated children
     * under it.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.career_view_search_history, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Labels are cleared before the outside listener runs, so that listener already sees an empty
     * history.
     */
    @OnClick(R.id.search_history_clear)
    public void onClick(View view) {
        mSearchHistoryAutoBreakView.clearLabels();
        if (clearClickListener != null) {
            clearClickListener.onClick(view);
        }
    }

    public void setLabels(List<String> labels) {
        mSearchHistoryAutoBreakView.setLabels(labels);
    }

    public void setOnLabelClickListener(LabelAutoLineBreakView.OnLabelClickListener listener) {
        mSearchHistoryAutoBreakView.setOnLabelClickListener(listener);
    }


    public void setClearOnclickListener(OnClickListener clearOnclickListener) {
        this.clearClickListener = clearOnclickListener;

    }

    /**
     * 添加 label 历史，不重复添加
     */
    public void addLabel(String label) {
        // An existing label goes to addLabel again and is not trimmed, because re-adding it does
        // not grow the count.
        if (mSearchHistoryAutoBreakView.getAllLabels().contains(label)) {//如果历史已包含，置顶
            mSearchHistoryAutoBreakView.addLabel(label);
        } else {//如果不包含，添加
            addLabelWithLimit(label);
        }
    }

    //如果历史数量达到最大数量，删除到小于最大数量
    private void addLabelWithLimit(String label) {
        // Removes labels one by one until the count is below the limit, leaving room for one more;
        // with a limit of 10 and 10 labels, one is removed and the new label brings the count back
        // to 10.
        if (maxLabelCount > 0 && mSearchHistoryAutoBreakView.getAllLabels().size() >= maxLabelCount) {
            while (mSearchHistoryAutoBreakView.getAllLabels().size() >= maxLabelCount) {
                mSearchHistoryAutoBreakView.removeLabel();
            }
        }
        mSearchHistoryAutoBreakView.addLabel(label);
    }


    public List<String> getAllLabels() {
        return mSearchHistoryAutoBreakView.getAllLabels();
    }

    public void setMaxLabelCount(int maxLabelCount) {
        this.maxLabelCount = maxLabelCount;
    }
}
