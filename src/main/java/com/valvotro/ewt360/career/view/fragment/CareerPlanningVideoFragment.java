/*
 * Shows a paged, vertically scrolling list of video courses for the miniType passed in the
 * arguments bundle. initEventAndData resets paging, wires load-more to loadPage, and calls
 * initData. initData builds the adapter over the shared courseItems list and requests the current
 * page through the presenter. Each non-empty page is turned into CourseItemEntity rows appended to
 * that list, and pageIndex advances. An empty page shows an empty-state image if no rows exist yet
 * and a "没有更多了" toast otherwise; errors show a retry screen only while the list is empty.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.CourseNewsContract;
import com.valvotro.ewt360.career.model.BaoKaoCourseBean;
import com.valvotro.ewt360.career.model.CareerNews;
import com.valvotro.ewt360.career.model.CourseItemEntity;
import com.valvotro.ewt360.career.presenter.CareerNewsPresenter2;
import com.valvotro.ewt360.career.view.adapter.CareerPlanningVideoAdapter;
import com.valvotro.ewt360.career.widget.swiperefreshlayout.SHSwipeRefreshLayout;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_planning_video_page")
public class CareerPlanningVideoFragment extends BasePresenterFragment<CareerNewsPresenter2> implements CourseNewsContract.View2 {
    @BindView(R2.id.swipeRefreshLayout)
    SHSwipeRefreshLayout mShSwipeRefreshLayout;
    @BindView(R2.id.list_expert)
    RecyclerView mRecyclerView;
    @BindView(R2.id.pl_my_expect_teach_detail)
    public ProgressLayout mProgressLayout;
    /**
     * Shared with the adapter, which renders it directly; it is created in initEventAndData.
     */
    private ArrayList<CourseItemEntity> courseItems;
    CareerPlanningVideoAdapter adapter;
    Context context;
    /**
     * Overwritten from the arguments in initData.
     */
    String miniType = "0";
    /**
     * The next page to request: it starts at 1 and grows by one for each non-empty page received.
     */
    int pageIndex = 1;

    /**
     * The arguments are required, since initData finishes the activity when they are absent.
     */
    public static CareerPlanningVideoFragment newInstance(String miniType) {
        CareerPlanningVideoFragment fragment = new CareerPlanningVideoFragment();
        Bundle args = new Bundle();
        args.putString("miniType", miniType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // With nothing on screen, the full-page error offers a retry that rebuilds the adapter and
        // asks again for the same page; otherwise the error is only toasted, so existing rows stay
        // visible.
        if (courseItems.size() == 0) {
            mProgressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        } else {
            ToastUtils.showToast(context, msg);
        }
    }

    @Override
    public void showCareerNews(CareerNews announCareerNews) {
    }

    @Override
    public void showCourseDetail(BaoKaoCourseBean videoCourseList) {
        // Ends the load-more spinner whatever the page contained.
        mShSwipeRefreshLayout.finishLoadMore();
        if (videoCourseList.List.size() > 0) {
            // Example: once page 1 arrives with rows, the next load-more asks for page 2.
            pageIndex++;
            for (BaoKaoCourseBean.Course course : videoCourseList.List) {
                CourseItemEntity item = new CourseItemEntity(1);
                // The numeric course ID becomes text through string concatenation.
                item.ID = course.ID + "";
                item.Title = course.Title;
                item.TeacherName = course.TeacherName;
                item.Grade = course.Grade;
                item.isHotNews = false;
                item.ImgUrl = course.ImgUrl;
                item.isMainPage = true;
                item.GoodScore = course.GoodScore;
                // The subject name is resolved from the numeric subject id through CommonHelper.
                item.subject = CommonHelper.getSubjectName(getActivity(), String.valueOf(course.KeMuID));
                item.Vip = course.Vip;
                courseItems.add(item);
            }
            // One full refresh after every row of the page has been added.
            adapter.notifyDataSetChanged();
            if (courseItems.size() < videoCourseList.TotalCount) {
            }

            mProgressLayout.showContent();
        } else if (courseItems.size() == 0) {
            mProgressLayout.showErrorWithImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, R.mipmap.search_no_icon, "亲，暂时没有数据哦~~", false);
        } else {
            // An empty later page means the end of the list has been reached.
            ToastUtils.showToast(context, "没有更多了");
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CareerNewsPresenter2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_planning;
    }


    @Override
    protected void initEventAndData() {
        // Reset so a re-initialised view starts again from the first page.
        pageIndex = 1;
        mShSwipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPage(pageIndex);
            }
        });
        // Pull-to-refresh is turned off; only load-more is used.
        mShSwipeRefreshLayout.setRefreshEnable(false);
        // The list must exist before initData hands it to the adapter.
        courseItems = new ArrayList<>();
        context = getActivity();
        // The loading screen stays up until the first page or an error arrives; showLoading
        // ignores its message argument.
        showLoading("'");
        initData();
    }

    private void initData() {
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        miniType = getArguments().getString("miniType");
        // A new adapter is made on every call, including an error retry.
        adapter = new CareerPlanningVideoAdapter(context, courseItems);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        loadPage(pageIndex);
    }

    void loadPage(int pageIndex) {
        // The signature covers the page, the page size of 20, miniType and the province, so any
        // change to these arguments has to be made both here and in the request below.
        String sign = SignUtils.signParams(pageIndex + "", "20", miniType + "", AccountPrefs.getProvinceId(getContext()));
        com.orhanobut.logger.Logger.i("CareerPlanningVideoFragment miniType " + miniType);
        mPresenter.loadBaoKaoCourse(pageIndex, 20, miniType, sign, AccountPrefs.getProvinceId(getContext()));
    }
}
