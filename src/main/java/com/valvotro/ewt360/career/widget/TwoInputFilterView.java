/*
 * Builds a filter bar whose third tab is a two-field numeric range input instead of a list. The
 * TwoInputView is created after the superclass init, starts hidden in the shared content frame,
 * and becomes the active filterView for position 2. When the user confirms a range, the range is
 * stored as "min,max" in majorName and shown as "min-max" in the title. The panel is then hidden,
 * the filter reset and a search triggered, in that order. The query type code decides the label
 * shown beside the inputs.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import com.valvotro.ewt360.career.view.fragment.BaseQueryFragment;

/**
 * 两个输入框布局
 */

public class TwoInputFilterView extends BaseFilterView {
    /**
     * Range input shared by every visit to tab 2; created once in init.
     */
    private TwoInputView twoInputView;

    public TwoInputFilterView(Context context) {
        super(context);
    }

    public TwoInputFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoInputFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Created after super.init so the inherited content frame already exists when the view is
        // added to it.
        twoInputView = new TwoInputView(context);
        // Full width, height fits the content.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        twoInputView.setLayoutParams(params);
        // Starts hidden; setCurrentView with position 2 selects it as the filterView.
        twoInputView.setVisibility(GONE);
        mContentFramelayout.addView(twoInputView);

        twoInputView.setResultCallback(new TwoInputView.OnResultListener() {

            @Override
            public void onResult(int minValue, int maxValue) {
                // Stores the range as "min,max", e.g. 500 and 1200 give "500,1200" and the title
                // "500-1200"; majorName and the title are both set before notifySearch runs.
                majorName = String.valueOf(minValue).concat(",").concat(String.valueOf(maxValue));
                tvzhuanyeTitle.setText(String.valueOf(minValue).concat("-").concat(String.valueOf(maxValue)));
                hidePanel();
                resetFilter();
                notifySearch();

            }
        });
    }

    @Override
    public void setTvzhuanyeTitle(String majorName) {
        // Turns a stored "min,max" value back into the "min-max" form used for display.
        tvzhuanyeTitle.setText(majorName.replace(",", "-"));
    }

    @Override
    void setCurrentView(int whichPosition) {
        switch (whichPosition) {
            case 0:
                filterView = mYearListView;
                break;
            case 1:
                filterView = mPiciListView;
                break;
            case 2:
                // The fields are emptied on each selection, so the range panel always opens blank.
                twoInputView.clearInputs();
                filterView = twoInputView;
                break;
            case 3:
                filterView = mAdmissionQueryConditionView;
                break;

        }
    }

    @Override
    public void setQueryTitle(BaseQueryFragment.QueryType queryType) {
        super.setQueryTitle(queryType);
        // Only codes 4 and 9 relabel the input; any other code keeps the previous label.
        switch (queryType.getCode()){
            case 4:
                twoInputView.setQueryType("超分范围");
                break;
            case 9:
                twoInputView.setQueryType("位次段");
                break;
        }
    }

}
