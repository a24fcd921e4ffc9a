/*
 * Shows the learner's weekly study summary and a paged list of lesson records. initEventAndData
 * asks the StudyInfoPresenter for the summary and for the first page of records, and the presenter
 * answers through showStudyInfo and showStudyRecords. Each load-more gesture increments the shared
 * page counter and then requests that page. showStudyRecords reads the same counter to decide
 * whether a result replaces the list or is added to it. Tapping the summary row opens the school
 * rank list.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.StudyInfoContract;
import com.valvotro.ewt360.questionbank.adapter.StudyHistoryListAdapter;
import com.valvotro.ewt360.questionbank.model.StudyRecord;
import com.valvotro.ewt360.questionbank.presenter.StudyInfoPresenter;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;

import java.util.HashMap;
import java.util.List;

@AliasName("qb_study_history_page")
public class StudyHistoryFragment extends BasePresenterFragment<StudyInfoPresenter> implements StudyInfoContract.View2, ExtraProvider {

    @BindView(R.id.study_time_tv)
    TextView studyTimeTv;
    @BindView(R.id.rank_tv)
    TextView rankTv;
    @BindView(R.id.study_state)
    RelativeLayout studyState;
    @BindView(R.id.listview)
    SmoothListView listview;
    @BindView(R.id.no_study_record)
    LinearLayout noStudyRecord;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    StudyHistoryListAdapter adapter;
    /**
     * Number of the page most recently requested, starting at 1; showStudyRecords treats 1 as a
     * fresh list and any higher value as a page to append.
     */
    int page = 1;

    public static StudyHistoryFragment newInstance() {
        return new StudyHistoryFragment();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new StudyInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_lib_fragment_study_history;
    }

    @Override
    protected void initEventAndData() {
        listview.setRefreshEnable(false);
        listview.setLoadMoreEnable(true);
        // Pull-to-refresh is switched off just above, so only onLoadMore does any work.
        listview.setSmoothListViewListener(new SmoothListView.SmoothListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request so that showStudyRecords, when the result
                // arrives, sees the page it belongs to.
                page++;
                mPresenter.loadLessonRecord(page);
            }
        });
        adapter = new StudyHistoryListAdapter();
        listview.setAdapter(adapter);
        // The loading state set here ends when showStudyRecords receives the first page and calls
        // showContent.
        mProgressLayout.showLoading();
        mPresenter.loadStudyInfo();
        mPresenter.loadLessonRecord(page);
    }

    @Override
    public void showStudyInfo(StudyInfo info) {
        studyTimeTv.setText(buildStudyTimeText(info.getStudyTime()));
        // The rank is concatenated directly into the label text.
        rankTv.setText("全校第" + info.getRank() + "名");
    }

    private CharSequence buildStudyTimeText(int minute) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The int is boxed and printed by %s, so the number of digits decides where the unit
        // character lands.
        String text = String.format("本周看课 %s 分钟", minute);
        ssb.append(text);
        // Colours only the number. For minute 12 the text is "本周看课 12 分钟": the digits start at
        // index 5 and "分" is at index 8, so the span covers [5, 7). The -1 leaves out the space
        // before "分".
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_0096f6)), 5, text.indexOf("分") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void showStudyRecords(List<StudyRecord> records) {
        // A first page replaces the list and reveals the content, while a later page is appended.
        // A page with fewer than 20 items counts as the last one: 20 items keeps load-more open,
        // while 13 items shows the no-more-data footer.
        if (page == 1) {
            mProgressLayout.showContent();
            if (records == null || records.size() == 0) {
                showNoRecord();
            } else {
                adapter.clear();
                adapter.addRecords(records);
                if (records.size() < 20) {
                    listview.showNoMoreData();
                } else {
                    listview.stopLoadMore();
                }
            }
        } else {
            // An empty later page only ends paging and leaves the rows already shown untouched.
            if (records == null || records.size() == 0) {
                listview.showNoMoreData();
            } else {
                adapter.addRecords(records);
                if (records.size() < 20) {
                    listview.showNoMoreData();
                } else {
                    listview.stopLoadMore();
                }
            }
        }
        // Runs on every branch, including an empty first page, so the list redraws after any clear
        // or append.
        adapter.notifyDataSetChanged();
    }


    private void showNoRecord() {
        noStudyRecord.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.study_state)
    public void onClick(View view) {
        StudyRankListActivity.start(getContext());
    }

    /**
     * Each call builds a new map with the single entry page_branch = study_list.
     */
    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_branch", "study_list");
        return map;
    }
}
