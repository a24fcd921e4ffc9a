/*
 * Shows a search-history panel: a title, a clear button and a LabelAutoLineBreakView that holds
 * the labels. Label operations are forwarded to that view. Clicking clear empties the labels first
 * and then calls the optional outside listener. New labels are capped at maxCount when it is
 * positive, by removing labels before the new one is added.
 */
package com.valvotro.ewt360.eroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;

import java.util.List;

public class SearchHistoryView extends RelativeLayout {

    @BindView(R2.id.search_history_title)
    RelativeLayout mSearchHistoryTitle;
    @BindView(R2.id.search_history_clear)
    LinearLayout mSearchHistoryClear;
    @BindView(R2.id.search_history_auto_break_view)
    LabelAutoLineBreakView mSearchHistoryAutoBreakView;
    private View.OnClickListener clearClickListener;

    public SearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Zero or negative means no limit; zero is the default.
     */
    private int maxCount;

    private void init(Context context) {
        View view = inflate(context, R.layout.eroom_view_search_history, this);
        // Binding right after inflation sets the fields before any public method can use them.
        ButterKnife.bind(this, view);
    }


    @OnClick(R2.id.search_history_clear)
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

    public void setClearOnclickListener(View.OnClickListener listener) {
        clearClickListener = listener;
    }

    /**
     * A label that is already present goes straight to addLabel and skips the limit; only new
     * labels go through trimming.
     */
    public void addLabel(String label) {
        if (mSearchHistoryAutoBreakView.getAllLabels().contains(label)) {
            mSearchHistoryAutoBreakView.addLabel(label);
        } else {
            addLabelTrimmed(label);
        }
    }

    // Drops labels until there is room under the maximum count, then adds the new one
    private void addLabelTrimmed(String label) {
        if (maxCount > 0) {
            if (mSearchHistoryAutoBreakView.getAllLabels().size() >= maxCount) {
                // With maxCount 5 and 5 labels, one removeLabel runs and the add restores 5. Which
                // label is removed is decided by LabelAutoLineBreakView.
                while (mSearchHistoryAutoBreakView.getAllLabels().size() >= maxCount) {
                    mSearchHistoryAutoBreakView.removeLabel();
                }
            }
        }
        mSearchHistoryAutoBreakView.addLabel(label);
    }

    public List<String> getAllLabels() {
        return mSearchHistoryAutoBreakView.getAllLabels();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
