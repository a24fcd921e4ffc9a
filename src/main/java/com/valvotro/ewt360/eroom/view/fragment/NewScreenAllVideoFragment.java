/*
 * Shows a paged, filterable course list for one knowledge entry and reports its filter values for
 * analytics. Arguments from newInstance are read in initEventAndData, which also builds the list
 * and its optional header. loadCourses resets to page 1, pulls the current filters from the host
 * NewCourseActivity and asks the presenter for courses. The presenter answers through showCourses,
 * showMoreCourses or the error callbacks, and pageIndex moves forward after each page is shown.
 * courseParams holds the request state, shared by first loads, next-page loads and extres.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.LazyBaseFragment;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.NetworkDialogFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.CourseListContract;
import com.valvotro.ewt360.eroom.model.CourseBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCourseParamsTypeBean;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;
import com.valvotro.ewt360.eroom.presenter.KnowledgeCoursePresenter;
import com.valvotro.ewt360.eroom.view.activity.EWordActivity;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;
import com.valvotro.ewt360.eroom.view.adapter.CourseAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程界面对应的fragment
 */
@AliasName("eroom_new_screen_all_video_page")
public class NewScreenAllVideoFragment extends LazyBaseFragment<KnowledgeCoursePresenter> implements CourseListContract.View2 {

    @BindView(R.id.screen_all_video_listView)
    AutoLoadListView mListView;

    @BindView(R.id.progresslayout)
    ProgressLayout mProgresslayout;

    private View headerView;
    /**
     * The next page to request. It starts at 1 and is incremented after each page is shown, so
     * after the first page arrives the next scroll asks for page 2.
     */
    private int pageIndex = 1;
    private CourseAdapter courseAdapter;
    /**
     * Holds the sort, page number and filter bean for each presenter request, and is the source of
     * the analytics values.
     */
    private KnowledgeCourseParamsTypeBean courseParams = new KnowledgeCourseParamsTypeBean();


    /**
     * The three arguments are read back in initEventAndData, so a fragment created any other way
     * has no arguments there.
     */
    public static NewScreenAllVideoFragment newInstance(String name, int sort, int knowledgeId) {
        NewScreenAllVideoFragment fragment = new NewScreenAllVideoFragment();
        Bundle args = new Bundle();
        args.putString("title", name);
        args.putInt("sort", sort);
        args.putInt("knowledgeId", knowledgeId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new KnowledgeCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_screen_allvideo;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initEventAndData() {
        Bundle args = getArguments();
        value = args.getString("title");
        sort = args.getInt("sort");
        // Seeds the knowledge id into the filter bean that the field initializer created.
        courseParams.knowledgeCourseParamsBean.k = args.getInt("knowledgeId");
        initListView();
    }


    int sort;

    /**
     * 设置课程参数
     */
    public void setCourseParams(KnowledgeCourseParamsBean params) {
        Logger.i("NewScreenAllVideoFragment:setKnowledgeCourseParamsBean()");
        courseParams.knowledgeCourseParamsBean = params;
    }

    @Override
    protected void initData() {
        Logger.i("NewScreenAllVideoFragment:initData()");
        pageIndex = 1;
        loadCourses();
    }

    /**
     * Restarts from page 1. Any old header is removed first, so the km check below adds it at most
     * once.
     */
    public void loadCourses() {
        Logger.i("NewScreenAllVideoFragment:getData()");
        pageIndex = 1;
        showLoading("");
        if (headerView != null) {
            mListView.removeHeaderView(headerView);
        }
        // The host activity's current filters replace the stored ones only while a filter bean is
        // already set, and this cast requires the host to be a NewCourseActivity. If the activity
        // returns null, the load stops with the spinner still showing.
        if (courseParams.knowledgeCourseParamsBean != null) {
            courseParams.knowledgeCourseParamsBean = ((NewCourseActivity) getActivity()).getCourseParams();
            if (null == courseParams.knowledgeCourseParamsBean) {
                Log.e("getData", "knowledgeCourseParamsBean == null");
                return;
            }
        }
        // The header with its link to EWordActivity is shown only when the km filter equals 3.
        if (courseParams.knowledgeCourseParamsBean.km == 3) {
            mListView.addHeaderView(headerView);
        } else {
            mListView.removeHeaderView(headerView);
        }

        fillRequestParams();
        mPresenter.loadCourses(courseParams);
    }

    private void fillRequestParams() {
        courseParams.sort = sort;
        courseParams.page = pageIndex;
    }

    /**
     * Unlike fillRequestParams, this leaves sort unchanged and only moves to the current
     * pageIndex.
     */
    private void loadNextPage() {
        courseParams.page = pageIndex;
        if (courseParams.knowledgeCourseParamsBean != null) {
            mPresenter.loadMoreCourses(courseParams);
        }
    }

    private void initListView() {
        initHeaderView();
        mListView.setState(LoadingFooter.FooterState.Idle);
        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // With no filter bean there is nothing to page through, so the footer switches
                // straight to its end state.
                if (courseParams.knowledgeCourseParamsBean != null) {
                    loadNextPage();
                } else {
                    showTheEnd();
                }
            }
        });
        mListView.setNoMoreStr("没有更多了");
    }

    private void initHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.item_e_word_head, null);
        ImageView ivShowMore = (ImageView) headerView.findViewById(R.id.e_word_head);
        ivShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNetworkThenOpen();
            }
        });
    }

    private void openEWordActivity() {
        // Only users whose card type is 3 or higher may open the page; everyone else gets a short
        // toast.
        if (AccountPrefs.getCardType(getActivity()) >= 3) {
            Intent i = new Intent();
            i.setClass(getActivity(), EWordActivity.class);
            startActivity(i);
        } else {
            ToastUtils.showToastWithDuration(getActivity(), getString(R.string.common_user_not_have_right), Toast.LENGTH_SHORT);
        }
    }

    private void checkNetworkThenOpen() {
        if (CommonHelper.isOnline(getActivity())) {
            openEWordActivity();
        } else {
            String wifi = "WIFI";
            String mobile = "移动网路";
            // The dialog is attached to the top activity's fragment manager.
            // commitAllowingStateLoss lets it be added even after that activity has saved its
            // state.
            FragmentManager supportFragmentManager = ((FragmentActivity) CrashHandler.getTopActivity()).getSupportFragmentManager();
            NetworkDialogFragment dlg = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(), "请选择你要打开的网络", wifi, mobile, new NetworkDialogFragment.NetworkConnectedListener() {
                @Override
                public void onNetworkConnected() {
                    // Runs once the user has connected through the dialog, so the card-type check
                    // still applies.
                    openEWordActivity();
                }
            });
            dlg.setCancelable(true);
            supportFragmentManager
                    .beginTransaction().add(dlg, null).commitAllowingStateLoss();
        }
    }

    /**
     * 更新课程参数
     */
    public void updateCourseParams(KnowledgeCourseParamsBean params) {
        // A visible fragment reloads at once. A hidden one only stores the filters and calls
        // resetIsFirstLoad, so no request is sent now.
        if (getUserVisibleHint()) {
            courseParams.knowledgeCourseParamsBean = params;
            initData();
        } else {
            courseParams.knowledgeCourseParamsBean = params;
            resetIsFirstLoad();
        }
    }

    // 上报当前页面的筛选参数
    public void reportPageData() {
        EventFacade.onFragmentHide(this, extres());
    }

    @Override
    public void showLoading(String string) {
        if (mProgresslayout != null) {
            mProgresslayout.showLoading();
        }
    }

    @Override
    public void showError(int type, String error) {
        // Retrying from the error view runs a full first-page reload with the current filters.
        mProgresslayout.clearErrorView();
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });
    }

    private void showEmptyView() {
        mProgresslayout.clearErrorView();
        // The empty view gets a click listener that does nothing, so tapping it does not retry.
        mProgresslayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        }, R.drawable.eroom_kechengkong, "没有找到相关课程 \n更改筛选条件试试吧...", false);
    }

    @Override
    public void showCourses(ArrayList<CourseBean> courses, Boolean isLastPage) {
        // A null or empty first page shows the empty view and leaves pageIndex as it was.
        if (courses == null || courses.size() == 0) {
            showEmptyView();
        } else {
            pageIndex++;
            // A fresh adapter replaces the old list, because this callback always carries page 1.
            courseAdapter = new CourseAdapter(mContext, courses);
            mListView.setAdapter(courseAdapter);
            mListView.setState(LoadingFooter.FooterState.Idle);
            if (isLastPage) {
                showTheEnd();
            }
            mProgresslayout.showContent();
        }

        // The show event is reported whether the result was empty or not.
        EventFacade.onFragmentShow(this);
    }

    private void showTheEnd() {
        mListView.setState(LoadingFooter.FooterState.TheEnd);
    }

    @Override
    public void showMoreCourses(ArrayList<CourseBean> courses, Boolean isLastPage) {
        // Advances the page and redraws the existing adapter. It does not read the courses
        // argument itself.
        pageIndex++;
        courseAdapter.notifyDataSetChanged();
        mListView.setState(LoadingFooter.FooterState.Idle);
        if (isLastPage) {
            showTheEnd();
        }
    }

    @Override
    public void showFilters(ArrayList<KnowledgeFilters> filters) {

    }

    @Override
    public void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> types) {

    }

    @Override
    public void showFilterError(int type, String error) {
        showError(type, error);
    }

    @Override
    public void showCourseError(int type, String error) {
        // A failed next-page load only returns the footer to idle, so scrolling again retries the
        // same pageIndex.
        mListView.setState(LoadingFooter.FooterState.Idle);
    }


    @Override
    public JSONObject extres() {
        JSONObject extres = new JSONObject();
        try {
            if (null != courseParams && null != courseParams.knowledgeCourseParamsBean) {
                extres.put("km", courseParams.knowledgeCourseParamsBean.km);
                extres.put("kl_type", courseParams.knowledgeCourseParamsBean.type);
                extres.put("kl", courseParams.knowledgeCourseParamsBean.k);
                extres.put("grade", courseParams.knowledgeCourseParamsBean.g);
                extres.put("ori", courseParams.knowledgeCourseParamsBean.hl);
                // An empty or "0" teacher filter is reported as "0"; any other value is sent as it
                // is.
                if (TextUtils.isEmpty(courseParams.knowledgeCourseParamsBean.t) || courseParams.knowledgeCourseParamsBean.t.equals("0")) {
                    extres.put("teacher_id", "0");
                } else {
                    extres.put("teacher_id", courseParams.knowledgeCourseParamsBean.t);
                }
                extres.put("sort", courseParams.sort);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        Logger.i("knowledgeCourseParamsTypeBean :=" + extres.toString());
        return extres;
    }
}
