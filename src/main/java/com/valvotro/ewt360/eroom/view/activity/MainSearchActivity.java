/*
 * Runs the search entry screen: a keyword box, a history of past keywords and a button that reads
 * cancel or search. History is kept in shared preferences under MAIN_SEARCH_HISTORY as a JSON list
 * of strings and is loaded into SearchHistoryView at start-up. A keyword reaches doSearch from the
 * keyboard's search action, from the button or from a tap on a history label. doSearch adds the
 * keyword to the history, saves the whole list again and opens MainSearchResultActivity with the
 * shared searchParams.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.ReportPresenter;
import com.valvotro.ewt360.eroom.contract.ReportView;
import com.valvotro.ewt360.eroom.presenter.CourseListPresenter;
import com.valvotro.ewt360.eroom.widget.LabelAutoLineBreakView;
import com.valvotro.ewt360.eroom.widget.SearchHistoryView;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

@Route(path = "/search/open_search")
@AliasName("eroom_main_search_page")
public class MainSearchActivity extends BasePresenterActivity<ReportPresenter> implements ReportView {

    //-------------------------------------ButterKnife绑定控件------------------------------------//
    @BindView(R2.id.cl_search)
    ClearEditText mClSearch;
    @BindView(R2.id.main_search_cancel)
    TextView mSearchCancel;
    @BindView(R2.id.main_search_layout)
    RelativeLayout mSearchLayout;
    @BindView(R2.id.main_search_history_view)
    SearchHistoryView mSearchHistoryView;
    @BindView(R2.id.main_search_progress_layout)
    ProgressLayout mProgressLayout;


    /**
     * One instance, created at start-up and reused for every search. Only its keyword is set here.
     */
    MainSearchResultActivity.SearchParam searchParams;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_main_search;
    }

    @Override
    public void showLoading(String msg) {
        // The incoming message is ignored, and an empty string is passed instead.
        showLoadingDialog("");
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new CourseListPresenter();
    }

    @Override
    protected void initEventAndData() {
        searchParams = new MainSearchResultActivity.SearchParam();
        // An empty default means there is no stored history, and in that case the history view is
        // hidden below.
        String historyJson = String.valueOf(SpUtils.getShare(this, "MAIN_SEARCH_HISTORY", ""));
        mSearchHistoryView.setMaxCount(10);
        mSearchHistoryView.setClearOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string stored here is read back at the next start as no history.
                SpUtils.putShare(MainSearchActivity.this, "MAIN_SEARCH_HISTORY", "");
                mSearchHistoryView.setVisibility(View.GONE);
            }
        });
        mSearchHistoryView.setOnLabelClickListener(new LabelAutoLineBreakView.OnLabelClickListener() {
            @Override
            public void onClick(View view, String label) {
                // Setting the text fires afterTextChanged, so the button also switches to 搜索
                // before the search starts.
                mClSearch.setText(label);
                doSearch(label);
            }
        });
        if (!TextUtils.isEmpty(historyJson)) {
            List<String> labels = JsonUtils.parseList(historyJson, String.class);
            mSearchHistoryView.setLabels(labels);
        } else {
            mSearchHistoryView.setVisibility(View.GONE);
        }
        // setFilters replaces the view's filter array, so input is capped at 30 characters.
        mClSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mClSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    // The untrimmed text is what gets searched, and trim only rejects blank input.
                    // So "  a " is searched as typed, while "   " shows a toast.
                    String keyword = String.valueOf(mClSearch.getText());
                    if (TextUtils.isEmpty(keyword.trim())) {
                        ToastUtils.showToast(MainSearchActivity.this, "无效的搜索词");
                        // Returning true consumes the action on blank input. After a valid search,
                        // false lets the default editor handling continue.
                        return true;
                    }
                    doSearch(keyword);
                }
                return false;
            }
        });
        mClSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button label follows whether the box has any text. This matches onclick,
                // which searches when there is text and finishes otherwise.
                if (editable.length() > 0) {
                    mSearchCancel.setText("搜索");
                } else {
                    mSearchCancel.setText("取消");
                }
            }
        });
    }

    private void doSearch(String keyword) {
        // The history view is shown again here because it may have been hidden while the history
        // was empty or cleared.
        mSearchHistoryView.setVisibility(View.VISIBLE);
        mSearchHistoryView.addLabel(keyword);
        // The full label list is rewritten after each added keyword, so the stored JSON matches
        // what the view holds.
        SpUtils.putShare(this, "MAIN_SEARCH_HISTORY", JsonUtils.toJson2(mSearchHistoryView.getAllLabels()));
        searchParams.keyword = keyword;
        MainSearchResultActivity.start(this, searchParams);
    }

    @OnClick({R2.id.main_search_cancel, R2.id.title_back})
    public void onclick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.main_search_cancel) {
            // Text of only spaces still has a length above zero, so it reaches the blank check and
            // shows a toast instead of closing the screen.
            if (mClSearch.getText().length() > 0) {
                String keyword = String.valueOf(mClSearch.getText());
                if (TextUtils.isEmpty(keyword.trim())) {
                    ToastUtils.showToast(MainSearchActivity.this, "无效的搜索词");
                    return;
                }
                doSearch(keyword);
            } else {
                finish();
            }
        } else if (viewId == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggles the soft keyboard on every resume, using SHOW_IMPLICIT when showing it and
        // HIDE_IMPLICIT_ONLY when hiding it.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
