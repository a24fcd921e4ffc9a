/*
 * Lists knowledge points one subject at a time, with paging. setupCategories builds the subject
 * tabs, setupListView installs load-more paging, and initEventAndData requests page 1 of the first
 * subject; the StudyKnowledgePresenter answers through showStudyKnowledge. The tab listener, the
 * load-more callback and showStudyKnowledge share categoryIndex and page. A tab click resets page
 * to 1, load more increments it before requesting, and showStudyKnowledge replaces the list on
 * page 1 and appends on later pages.
 */
package com.valvotro.ewt360.questionbank.view;

import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.smoothlistview.SmoothListView;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.StudyKnowledgeContract;
import com.valvotro.ewt360.questionbank.adapter.KnowledgeListAdapter;
import com.valvotro.ewt360.questionbank.constant.SubjectCatalog;
import com.valvotro.ewt360.questionbank.model.StudyKnowledge;
import com.valvotro.ewt360.questionbank.presenter.StudyKnowledgePresenter;
import com.valvotro.ewt360.questionbank.widget.HorizontalSlidingStrip;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 知识点界面
@AliasName("qb_knowledge_list_page")
public class KnowledgeListFragment extends BasePresenterFragment<StudyKnowledgePresenter> implements StudyKnowledgeContract.View2, ExtraProvider {

    @BindView(R.id.sliding_strip)
    HorizontalSlidingStrip slidingStrip;
    @BindView(R.id.listview)
    SmoothListView listview;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.no_study_record)
    View noStudyRecord;

    KnowledgeListAdapter adapter;

    /**
     * Holds the filtered subject list; tab positions index into it because each tab was added from
     * this list, in order.
     */
    List<SubjectCatalog.Subject2> categories;
    private int categoryIndex;
    /**
     * The 1-based page number of the most recent request; showStudyKnowledge reads it to tell a
     * first page from a continuation.
     */
    private int page = 1;

    public static KnowledgeListFragment newInstance() {

        return new KnowledgeListFragment();
    }

    @Override
    public void showLoading(String text) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errcode, String text) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new StudyKnowledgePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_lib_fragment_knowledge_list;
    }

    @Override
    protected void initEventAndData() {
        // Categories must exist before the request below reads categories.get(0); an empty list
        // after filtering would throw there.
        setupCategories();
        setupListView();

        categoryIndex = 0;
        showLoading("");
        mPresenter.loadStudyKnowledge(categories.get(categoryIndex).getCode(), page);
    }

    private void setupListView() {
        listview.setLoadMoreEnable(true);
        listview.setRefreshEnable(false);
        listview.setSmoothListViewListener(new SmoothListView.SmoothListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The increment happens before the call, so page already holds the requested
                // number when the answer arrives: after page 1, the first load more requests page
                // 2.
                mPresenter.loadStudyKnowledge(categories.get(categoryIndex).getCode(), ++page);
            }
        });

        adapter = new KnowledgeListAdapter();
        listview.setAdapter(adapter);
    }

    private void setupCategories() {
        categories = SubjectCatalog.getAllSubjects();
        //去掉艺术和综合
        for (Iterator<SubjectCatalog.Subject2> iterator = categories.iterator(); iterator.hasNext(); ) {
            SubjectCatalog.Subject2 subject = iterator.next();
            if (subject.getCode() == SubjectCatalog.Subject2.art.getCode()
                    || subject.getCode() == SubjectCatalog.Subject2.other.getCode()) {
                iterator.remove();
            }
        }

        // 加入tab
        for (SubjectCatalog.Subject2 item : categories) {
            slidingStrip.addTab(item.getLabel());
        }

        slidingStrip.setItemOnclickListener(new HorizontalSlidingStrip.OnTabClickListener() {
            @Override
            public void onClick(int index, String title, View view) {
                categoryIndex = index;
                showLoadingDialog("");
                // The assignment inside the call resets paging to 1 for the new subject before the
                // request is sent, so the answer replaces the old list.
                mPresenter.loadStudyKnowledge(categories.get(index).getCode(), page = 1);
            }
        });
    }

    @Override
    public void showStudyKnowledge(List<StudyKnowledge> list) {
        dismissLoadingDialog();

        if (page == 1) {
            mProgressLayout.showContent();
            // 首次加载完成
            if (list != null && list.size() != 0) {
                hideEmptyView();

                adapter.clear();
                adapter.addKnowledgeList(list);

                // Fewer than 20 items is treated as the last page: 7 items stop load more, while
                // exactly 20 leave it on so another page can be requested.
                if (list.size() < 20) {
                    listview.stopLoadMore();
                } else {
                    listview.startLoadMore();
                }
            } else {
                adapter.clear();
                showEmptyView();
            }
        } else {

            if (list != null && list.size() != 0) {
                adapter.addKnowledgeList(list);
                if (list.size() < 20) {
                    listview.stopLoadMore();
                } else {
                    listview.startLoadMore();
                }
            } else {
                // An empty continuation page ends paging; the items already shown stay.
                listview.stopLoadMore();
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        noStudyRecord.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        noStudyRecord.setVisibility(View.GONE);
    }


    @Override
    public HashMap<String, Object> getExtras() {
        // Builds a new map on each call, tagging this page with the branch name "knowledge_list".
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_branch", "knowledge_list");
        return map;
    }
}
