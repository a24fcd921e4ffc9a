/*
 * Shows one paged list of CourseItemEntity rows, filled either with hot news for the user's
 * province (argument type 1) or with courses (any other type). setupFromArguments reads the type,
 * loads page 1 at once or after a network dialog reports a connection, and installs a load-next
 * listener that advances pageIndex. Each response appends rows to the shared courseItems list,
 * sets the footer to Idle or TheEnd by comparing the row count with the server total, and hides
 * the loading indicator. A failed page request moves pageIndex back so the same page is asked for
 * again.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.session.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.ApplyCourseRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.ApplyCourseRspEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.HotNewsRsp;
import com.valvotro.ewt360.entity.ApiEntity.response.HotNewsRspEntity;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.ToastUtils;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionApiManager;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.protocol.action.ActionApiService;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.NetworkDialogFragment;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter2;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpertGaokaoListFragment extends BaseFragment {
    @ViewInject(R.id.list)
    AutoLoadListView listView;

    /**
     * Both come from MstApplication in onViewCreated; newsService serves hot news and
     * courseService serves the course list.
     */
    ActionApiManager newsService;
    ActionApiService courseService;

    CourseListAdapter2 courseAdapter;

    /**
     * Activity captured in onViewCreated and used by the callbacks for toasts, strings and the
     * session province code.
     */
    Context hostContext;

    private ArrayList<CourseItemEntity> courseItems;

    private Callback.Cancelable newsCall;
    private Callback.Cancelable courseCall;

    /**
     * Read from the "type" argument: 1 selects hot news, and any other value selects courses.
     */
    int listType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_gaokao_info_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);

        // A fresh list is created with each view; rows from both loaders are appended to it and
        // the adapter displays it.
        courseItems = new ArrayList<>();
        newsService = MstApplication.getInstance().getApplyAction();
        courseService = MstApplication.getInstance().getVideoAction();
        hostContext = getActivity();
        // The indicator is hidden by either loader's callback, or at once when the device is
        // offline.
        showLoading(getString(R.string.loading));
        setupFromArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endPage in onPause under the same page name.
        NetworkUtil.startPage(ExpertGaokaoListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.endPage(ExpertGaokaoListFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Cancels any request still in flight so its callback does not run after the fragment is
        // destroyed.
        if (courseCall != null  && ! courseCall.isCancelled())
            courseCall.cancel();
        if (newsCall != null  && ! newsCall.isCancelled())
            newsCall.cancel();

        super.onDestroy();
    }

    private void setupFromArguments() {
        // Without arguments the list type is unknown, so the host activity is finished and nothing
        // is set up.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        listType = getArguments().getInt("type");
        if (NetworkUtil.getNetworkState(getActivity()) == NetworkUtil.NetworkState.OFFLINE) {
            dismissLoading();
            // The dialog is attached to the top activity's fragment manager;
            // commitAllowingStateLoss lets it be added even after that activity's state has been
            // saved.
            FragmentManager transaction = ((FragmentActivity) ActivityStack.getTopActivity())
                    .getSupportFragmentManager();
            NetworkDialogFragment dialog = (NetworkDialogFragment) NetworkDialogFragment.newInstance(getActivity(),
                    "请选择你要打开的网络", "WIFI", "移动网路",
                    new NetworkDialogFragment.NetworkConnectionListener() {
                        @Override
                        public void onConnected() {
                            // Once a connection is reported, loads the current pageIndex, which is
                            // 1 at this point, for the chosen type.
                            showLoading(getString(R.string.loading));
                            if (listType == 1)
                                loadHotNews(pageIndex);
                            else
                                loadApplyCourses(pageIndex);
                        }
                    });
            dialog.setCancelable(true);
            transaction.beginTransaction().add(dialog, null).commitAllowingStateLoss();
        } else {
            if (listType == 1)
                loadHotNews(pageIndex);
            else
                loadApplyCourses(pageIndex);
        }
        // The adapter is created after the first request has been started; every callback appends
        // to courseItems and then notifies this adapter.
        courseAdapter = new CourseListAdapter2(hostContext, courseItems);
        listView.setAdapter(courseAdapter);
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // The page number is advanced before the request, and onPageFailed moves it back
                // if the request fails.
                ++pageIndex;
                if (listType == 1)
                    loadHotNews(pageIndex);
                else
                    loadApplyCourses(pageIndex);
            }
        });
    }

    /**
     * Page most recently requested, starting at 1.
     */
    int pageIndex = 1;

    /**
     * Undoes the increment made by the load-next listener so the next scroll asks for the same
     * page. Example: page 3 fails, pageIndex goes back to 2, and the Idle footer lets the next
     * load-next request page 3 again. A failed page 1 changes nothing.
     */
    private void onPageFailed(int pageNo) {
        if (pageNo > 1) {
            --pageIndex;
            listView.setState(LoadingFooter.LoadingState.Idle);
        }
    }

    /**
     * 加载热门新闻
     *
     * @param pageNo
     */
    void loadHotNews(final int pageNo) {
        // Page 1 uses an empty end text, and later pages use the no-more-data text.
        if (pageNo == 1)
            listView.setNoMoreStr("");
        else
            listView.setNoMoreStr("没有更多数据");

        newsCall = newsService.getHotNews(UserSession.getProvinceCode(
                hostContext), "" + pageNo,
                new ActionCallback2(hostContext) {
                    @Override
                    public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                        if (success) {
                            HotNewsRsp rsp = JsonUtils.fromJson(response, HotNewsRsp.class);
                            // With a null list a failure toast is shown; an empty list adds
                            // nothing and leaves the footer as it was.
                            if (rsp.list != null) {
                                if (rsp.list.size() > 0) {
                                    for (HotNewsRspEntity item : rsp.list) {
                                        // News items are stored in the course row type: Content
                                        // goes into the teacherName field, and isMainPage is
                                        // false.
                                        CourseItemEntity courseItem = new CourseItemEntity(2);
                                        courseItem.id = "" + item.ID;
                                        courseItem.name = item.Title;
                                        courseItem.teacherName = item.Content;
                                        courseItem.isHotNews = true;
                                        courseItem.pictureUrl = item.ImagePath;
                                        courseItem.isMainPage = false;
                                        courseItems.add(courseItem);
                                    }
                                    courseAdapter.notifyDataSetChanged();
                                    // Example: RecordCount 25 with 20 rows loaded keeps the footer
                                    // Idle; after a second page of 5 rows the count reaches 25 and
                                    // the footer is set to TheEnd.
                                    if (courseItems.size() < rsp.RecordCount)
                                        listView.setState(LoadingFooter.LoadingState.Idle);
                                    else
                                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                                }
                            } else {
                                ToastUtils.show(hostContext, hostContext.getString(R.string.get_data_failed));
                            }
                        } else {
                            ToastUtils.show(hostContext, hostContext.getString(R.string.get_data_failed));
                            onPageFailed(pageNo);
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 加载课程列表
     *
     * @param pageNo
     */
    void loadApplyCourses(final int pageNo) {
        if (pageNo == 1) {
            listView.setNoMoreStr("");
        } else {
            listView.setNoMoreStr("没有更多数据");
        }

        // Requests pages of 20 courses, with both the page number and the size sent as strings.
        courseCall = courseService.getApplyCourses("" + pageNo, ""
                + 20, new ActionCallback(hostContext) {
            @Override
            public void onResult(final boolean success, final int code, final String response, final String... errInfo) {
                if (success) {
                    ApplyCourseRsp rsp = JsonUtils.fromJson(response, ApplyCourseRsp.class);
                    if (rsp.data != null) {
                        if (rsp.data.size() > 0) {
                            for (ApplyCourseRspEntity item : rsp.data) {
                                // Course rows are marked as main-page items; the subject name
                                // comes from KeMuID, and vip is true only when Vip equals 1.
                                CourseItemEntity courseItem = new CourseItemEntity(1);
                                courseItem.id = "" + item.ID;
                                courseItem.name = item.Title;
                                courseItem.teacherName = item.TeacherName;
                                courseItem.grade = item.Grade;
                                courseItem.isHotNews = false;
                                courseItem.pictureUrl = item.ImgUrl;
                                courseItem.isMainPage = true;
                                courseItem.comment = "" + item.GoodScore;
                                courseItem.subject = NetworkUtil.getSubjectName(getActivity(), String.valueOf(item.KeMuID));
                                courseItem.vip = (item.Vip == 1);
                                courseItems.add(courseItem);
                            }
                            courseAdapter.notifyDataSetChanged();
                            // Stops paging once the appended rows reach the server's TotalCount.
                            if (courseItems.size() < rsp.TotalCount)
                                listView.setState(LoadingFooter.LoadingState.Idle);
                            else
                                listView.setState(LoadingFooter.LoadingState.TheEnd);
                        }
                    } else {
                        ToastUtils.show(hostContext, hostContext.getString(R.string.get_data_failed));
                    }
                } else {
                    ToastUtils.show(hostContext, hostContext.getString(R.string.get_data_failed));
                    onPageFailed(pageNo);
                }
                // Runs on every response, success or failure, so the loading indicator never stays
                // visible after a request ends.
                dismissLoading();
            }
        });
    }

}
