/*
 * Adds a text-entry panel to the shared filter view it extends. init builds a hidden InputView
 * inside the inherited content frame and listens for confirmation. A non-empty confirmed entry is
 * stored, the panel closes, the entry becomes the header title, the filters reset and a search is
 * triggered. setQueryTitle labels the entry by query type code, and setCurrentView maps tab
 * positions to panels, with position 2 choosing the entry panel.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.valvotro.ewt360.career.view.fragment.BaseQueryFragment;

public class NumFilterView extends BaseFilterView {
    private InputView inputView;

    public NumFilterView(Context context) {
        super(context);
    }

    public NumFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // inputView exists only from here on, so setQueryTitle and setCurrentView depend on init
        // having run first.
        inputView = new InputView(context);
        inputView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        // Starts hidden inside the content frame, so it takes no space until it is shown.
        inputView.setVisibility(View.GONE);
        mContentFramelayout.addView(inputView);
        inputView.setDetermineCallback(new InputView.OnDetermineListener() {
            @Override
            public void onInputConfirmed(String conditions) {
                // applyInput rejects an empty string, so an empty confirmation leaves the
                // keyboard, title and filters untouched.
                if (applyInput(conditions)) {
                    inputView.hideSoftInput();
                    tvzhuanyeTitle.setText(conditions);
                    resetFilter();
                    // The search notice comes last, after majorName and the title are already
                    // updated.
                    notifySearch();
                }
            }
        });
    }

    @Override
    public void setQueryTitle(BaseQueryFragment.QueryType type) {
        super.setQueryTitle(type);
        // Codes with no case, such as 4, 6 or 9, leave the title and input type unchanged. Only
        // codes 5 and 10 switch to plain text input; the others keep the input type InputView
        // already has.
        switch (type.getCode()) {
            case 1:
                inputView.setTitle("投档分位次");
                break;
            case 2:
                inputView.setTitle("最低分位次");
                break;
            case 3:
                inputView.setTitle("平均分位次");
                break;
            case 5:
                inputView.setTitle("专业");
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 7:
                inputView.setTitle("录取位次");
                break;
            case 8:
                inputView.setTitle("录取分数");
                break;
            case 10:
                inputView.setTitle("院校名称");
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 11:
                inputView.setTitle("投档分");
                break;
        }
    }

    /**
     * Returns false and changes nothing on an empty string. Any other value, whatever the query
     * type, is stored in majorName and the panel is hidden; for example "abc" gives majorName
     * "abc" and true. Input is not trimmed here, so " " is accepted.
     */
    public boolean applyInput(String input) {
        if (input.equals("")) {
            return false;
        }
        majorName = input;
        hidePanel();
        return true;
    }

    @Override
    void setCurrentView(int position) {
        // Positions outside 0 to 3 keep the previous filterView.
        switch (position) {
            case 0:
                filterView = mYearListView;
                break;
            case 1:
                filterView = mPiciListView;
                break;
            case 2:
                filterView = inputView;
                break;
            case 3:
                filterView = mAdmissionQueryConditionView;
                break;
        }
    }
}
