/*
 * Course filter panel that holds a list of CurriculumScreeningView rows. Each row reports clicks
 * back through onItemClick, which colors the clear-filter text blue while any row has a selection.
 * The clear text resets every row, and the submit button passes the CheckedCallback a map from
 * each row's id to its chosen value.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseScreenView extends LinearLayout implements CurriculumScreeningView.OnItemClickCallBack {
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.qingchushaixuan_tv)
    TextView mQingchushaixuanTv;
    @BindView(R.id.content_line)
    LinearLayout content_line;


    private ArrayList<CurriculumScreeningView> screeningViews;

    private Context context;
    /**
     * Show flag kept for callers through getIsShow and setIsShow; nothing in this class reads it.
     */
    private boolean mShow = false;

    public CourseScreenView(Context context) {
        super(context);
        init(context);
    }

    public CourseScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public boolean getIsShow() {
        return mShow;
    }

    public void setIsShow(boolean show) {
        this.mShow = show;
    }


    public void setCheckedCallback(CheckedCallback checkedCallback) {
        callback = checkedCallback;
    }

    /**
     * The row list is created empty after binding, so clearAll, getChecked and updateClearButton
     * start with no rows to visit.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.course_screen, this);
        ButterKnife.bind(this, view);
        screeningViews = new ArrayList<>();
    }


    /**
     * Wired up by the generated binding class, which wraps this method in a debouncing listener.
     */
    @OnClick({R.id.qingchushaixuan_tv, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qingchushaixuan_tv:
                clearAll();
                break;
            case R.id.submit_btn:
                // Submitting without a callback does nothing.
                if (callback != null) {
                    callback.onChecked(getChecked());
                }
                break;
        }
    }

    public void clearAll() {
        for (CurriculumScreeningView view : screeningViews) {
            view.resetSelection();
        }
        // Sets the grey color directly rather than through updateClearButton, since every row has
        // just been reset.
        mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
    }

    public HashMap<String, String> getChecked() {

        HashMap<String, String> conditions = new HashMap<>();

        // One entry per row, keyed by getCId. If two rows share an id, only the later value
        // remains, and a list with no rows gives an empty map.
        for (CurriculumScreeningView screeningView : screeningViews) {
            String cid = screeningView.getCId();
            String value = screeningView.getSelectValue();
            conditions.put(cid, value);
        }

        return conditions;
    }

    @Override
    public void onItemClick() {
        updateClearButton();
    }

    /**
     * Stops at the first row whose getSelectNum is nonzero; for example, rows with counts 0 and 2
     * give main_blue, and all zeros give color_333333.
     */
    public void updateClearButton() {
        if (screeningViews == null) return;
        boolean hasSelection = false;
        for (CurriculumScreeningView view : screeningViews) {
            if (view.getSelectNum() != 0) {
                hasSelection = true;
                break;
            }
        }
        if (hasSelection) {
            mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
        } else {
            mQingchushaixuanTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        }
    }

    public interface CheckedCallback {
        void onChecked(HashMap<String, String> map);
    }

    private CheckedCallback callback;

}
