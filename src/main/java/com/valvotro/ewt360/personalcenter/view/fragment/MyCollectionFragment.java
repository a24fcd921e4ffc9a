/*
 * Shows the user's followed courses in a paged, auto-loading list and lets the user unfollow one
 * after a confirmation dialog. If the account's card type is below 1, initData shows a
 * not-supported page and requests nothing; otherwise it requests the first page, and later pages
 * are requested as the list reaches its end, with pageIndex advanced on each delivered result. An
 * unfollow is sent through the presenter, and its reply arrives in setLoadingVisible, which drops
 * the row. An event-bus message tagged COLLECTION can also mark the selected course for removal on
 * the next resume.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.LazyBaseFragment;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.adapter.CollectionAdapter;
import com.valvotro.ewt360.personalcenter.contract.CollectionContract;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;
import com.valvotro.ewt360.personalcenter.presenter.CollectionCoursePresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName(value = "person_center_my_collection_page")
public class MyCollectionFragment extends LazyBaseFragment<CollectionCoursePresenter> implements
        CollectionContract.CollectionView, CollectionAdapter.ItemActionListener {

    @BindView(R.id.listView)
    AutoLoadListView autoLoadListView;
    @BindView(R.id.progresslayout)
    ProgressLayout progresslayout;
    private CollectionAdapter adapter;
    /**
     * Backing list shared with the adapter; it stays null until initViews runs, which is why
     * onResume checks it.
     */
    private ArrayList<CollectionCourse> courses;
    private PromptDialog cancelDialog;
    private int selectedCourseId;
    /**
     * Copied from selectedCourseId when the user confirms, so the reply removes the confirmed row
     * even if another row is tapped meanwhile.
     */
    private int deletingCourseId;
    /**
     * Next page number to request: requestFirstPage resets it to 1 and each delivered page adds
     * one, e.g. after page 1 arrives it is 2, so loadNextPage asks for "2".
     */
    private int pageIndex = 1;
    /**
     * Set by a COLLECTION event carrying "0"; onResume consumes it by removing the selected
     * course, and removeCancelledCourse clears it.
     */
    private boolean needRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Card types below 1 get a static message page and no request is made.
        if (AccountPrefs.getCardType(getActivity()) < 1) {
            showUnsupportedGroup();
        } else {
            showLoading("");
            refreshCourses();
        }
    }

    private void showUnsupportedGroup() {
        progresslayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, com.valvotro.ewt360.personalcenter.R.mipmap.search_no_icon, "你当前所在的用户组\n不支持关注功能", false);
    }

    private void initViews() {
        cancelDialog = new PromptDialog(getActivity(), "确定要取消关注该课程吗？", new PromptDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                cancelDialog.dismiss();
                deletingCourseId = selectedCourseId;
                cancelCollection(String.valueOf(deletingCourseId));
            }

            @Override
            public void onLeftClick() {
                cancelDialog.dismiss();
            }
        });
        courses = new ArrayList<>();
        adapter = new CollectionAdapter(getActivity(), courses);
        autoLoadListView.setAdapter(adapter);
        adapter.setItemActionListener(this);
        autoLoadListView.setNoMoreStr("");
        autoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                loadNextPage();
            }
        });
    }

    @Override
    public void onCourseAction(int courseId, boolean collect) {
        selectedCourseId = courseId;
        // Only an already-followed course opens the confirmation, but selectedCourseId is stored
        // in either case.
        if (collect) {
            cancelDialog.show();
        }
    }

    private void refreshCourses() {
        requestFirstPage();
    }

    @Subscriber(tag = "COLLECTION")
    public void bufferLoaded(String buffer) {
        if (buffer.equals("0")) {
            needRefresh = true;
        } else {
            needRefresh = false;
        }
    }

    private void cancelCollection(String courseWareId) {
        mPresenter.checkCourseCollected(courseWareId);
    }

    private void showEmptyView() {
        progresslayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, com.valvotro.ewt360.personalcenter.R.mipmap.search_no_icon, "暂无关注的课程\n您可以在课程页面添加关注", false);
    }

    /**
     * Drops rows whose ID equals courseId and switches to the empty page once no rows
     * remain.
     */
    private void removeCancelledCourse(int courseId) {
        for (int i = 0; i < courses.size(); i++) {
            if (courseId == (courses.get(i).ID)) {
                courses.remove(i);
                // Step back after a removal so the element shifted into index i is checked too,
                // which makes every row with a duplicate ID go.
                i--;
            }
        }
        adapter.notifyDataSetChanged();
        needRefresh = false;
        if (courses.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void onResume() {
        // If the list is not set up yet, needRefresh stays true and the removal waits for a later
        // resume.
        if (needRefresh && courses != null) {
            removeCancelledCourse(selectedCourseId);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectionCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valvotro.ewt360.personalcenter.R.layout.fragment_allvideo_list;
    }

    @Override
    protected void initEventAndData() {
        initViews();
    }

    private void requestFirstPage() {
        pageIndex = 1;
        mPresenter.loadCollectionCourses(1 + "");
    }

    private void loadNextPage() {
        mPresenter.loadMoreCollectionCourses(pageIndex + "");
    }

    @Override
    public void showLoading(String tip) {
        progresslayout.showLoading();
    }

    @Override
    public void showError(int code, String error) {

        progresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restarts from the first page.
                pageIndex = 1;
                refreshCourses();
            }
        });
    }

    @Override
    public void showCollections(ArrayList<CollectionCourse> data) {
        pageIndex += 1;
        // Clearing before adding makes a refresh replace the list rather than extend it, and an
        // empty result shows the empty page.
        courses.clear();
        if (data == null || data.size() == 0) {
            showEmptyView();
        } else {
            addCourses(data);
            progresslayout.showContent();
        }
    }

    private void addCourses(ArrayList<CollectionCourse> data) {
        if (data != null && data.size() > 0) {
            courses.addAll(data);
            adapter.notifyDataSetChanged();

            // A batch under 20 rows is taken as the last, so the footer is set to its end state
            // and hidden; a full batch of 20 keeps it idle, so reaching the bottom requests the
            // next page.
            if (data.size() < 20) {
                autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
                autoLoadListView.hideFooter();
            } else {
                autoLoadListView.setState(LoadingFooter.FooterState.Idle);
            }
        } else {
            // An empty or null append only marks the end, and the footer stays visible.
            autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
        }

    }

    @Override
    public void appendCollections(ArrayList<CollectionCourse> data) {
        pageIndex += 1;
        addCourses(data);
    }

    @Override
    public void setLoadingVisible(boolean isCourseCollected) {
        // A false reply shows a short failure toast and keeps the row; true removes the row whose
        // ID was captured at confirmation.
        if (!isCourseCollected) {
            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
        } else {
            removeCancelledCourse(deletingCourseId);
        }

    }

}
