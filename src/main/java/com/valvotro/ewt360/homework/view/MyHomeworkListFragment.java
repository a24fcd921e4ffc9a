/*
 * Shows one page of the homework list for a single status (1, 2 or 3, taken from the
 * homework_status argument), with paging, a pair of filters and navigation from each item. Every
 * load goes through loadHomeworkList with the two filter strings, the status, the page size and
 * pageIndex. showHomeworkList clears the rows only when pageIndex is 1, so any reset must set
 * pageIndex to 1 before its request. Clicking a row stores selectedHomework and asks for its
 * detail; showHomeworkDetail then records jumpType and routes by it, and onResume uses jumpType to
 * refresh after a practice or psychological assessment. Event-bus tags and setFilter restart from
 * page 1.
 */
package com.valvotro.ewt360.homework.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.R2;
import com.valvotro.ewt360.homework.contract.MyHomeworkContract;
import com.valvotro.ewt360.homework.adapter.MyHomeworkListAdapter;
import com.valvotro.ewt360.homework.presenter.HomeworkListPresenter;
import com.valvotro.ewt360.homework.model.MyHomeworkBean;
import com.valvotro.ewt360.homework.model.MyHomeworkDetailBean;
import com.valvotro.ewt360.homework.model.MyHomeworkListResponseBean;
import com.valvotro.ewt360.homework.model.PsyDataBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyHomeworkListFragment extends BasePresenterFragment<MyHomeworkContract.MyHomeworkPresenter> implements MyHomeworkContract.MyHomeworkView {
    @BindView(R2.id.homework_list_progress)
    ProgressLayout plHomework;
    @BindView(R2.id.homework_list_view)
    AutoLoadListView lvHomework;
    @BindView(R2.id.homework_rl_no_work)
    RelativeLayout rlNoWork;
    private MyHomeworkListAdapter homeworkAdapter;
    /**
     * Shared with the adapter; rows are added and cleared in place and then the adapter is
     * notified.
     */
    private List<MyHomeworkBean> homeworkList = new ArrayList<>();
    private int homeworkStatus = 1; //默认是进行中的状态
    private int pageSize = 15;
    private int pageIndex = 1;
    /**
     * Type of the last detail that was opened; -1 means no refresh is pending on resume.
     */
    private int jumpType = -1;
    /**
     * Set on click before the detail request, so that showHomeworkDetail can read its title.
     */
    private MyHomeworkBean selectedHomework;
    private String filterFirst = "0"; //筛选条件1
    private String filterSecond = "0"; //筛选条件2

    @Override
    protected void initPresenter() {
        mPresenter = new HomeworkListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_mine_list_fragment;
    }

    @Override
    protected void initEventAndData() {
        // Defaults to 1 when the argument is missing.
        homeworkStatus = getArguments().getInt("homework_status", 1);
        homeworkAdapter = new MyHomeworkListAdapter(mActivity, homeworkStatus, homeworkList);
        lvHomework.setAdapter(homeworkAdapter);
        showLoading("");
        mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
        setListeners();
    }

    private void setListeners() {
        //加载下一页
        lvHomework.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // pageIndex is advanced before the request, so showError's retry asks for this
                // same next page.
                pageIndex++;
                lvHomework.setState(LoadingFooter.FooterState.Loading);
                mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
            }
        });
        //点击列表条目进行跳转
        lvHomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows in status 3 ignore clicks; in status 1 only rows with access open, and the
                // others show a toast.
                if (homeworkStatus == 3) return;
                selectedHomework = homeworkList.get(position);
                if (homeworkStatus == 1 && !selectedHomework.access) {
                    //进行中的状态 并且没有权限 则提示权限不足
                    CustomToast.makeText(mContext, "权限不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays up until showHomeworkDetail or showMessage dismisses it.
                showLoadingDialog("");
                //请求详情以进入作业详情页面
                mPresenter.loadHomeworkDetail(String.valueOf(selectedHomework.homeworkid), String.valueOf(selectedHomework.groupid));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //点击跳转练习/心理评估，回来刷新列表
        if (homeworkStatus == 1 && (jumpType == 2 || jumpType == 6)) {
            //刷新列表
            pageIndex = 1;
            // Reloads page 1 without showing the loading layout, then posts EXAMPLE_CLICKED so a
            // status-2 page refreshes too; resetting jumpType makes this run once per jump.
            mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
            EventBus.getDefault().post("", "EXAMPLE_CLICKED");
            jumpType = -1; //重置
        }
    }

    @Override
    public void showLoading(String msg) {
        plHomework.showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        plHomework.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
            }
        });
    }

    @Override
    public void showHomeworkList(MyHomeworkListResponseBean bean) {
        plHomework.showContent();
        // Page 1 replaces the rows; later pages append to them.
        if (pageIndex == 1) {
            homeworkList.clear();
        }
        if (bean.list != null && bean.list.size() > 0) {
            rlNoWork.setVisibility(View.GONE);
            homeworkList.addAll(bean.list);
            // The footer state compares the loaded rows with the server total. With pageSize 15
            // and a total of 40, pages 1 and 2 give 15 and 30 rows and stay Idle, and page 3
            // reaches 40 and shows TheEnd.
            if (homeworkList.size() < bean.total) {
                lvHomework.setState(LoadingFooter.FooterState.Idle);
            } else {
                lvHomework.setState(LoadingFooter.FooterState.TheEnd);
            }
        } else if (homeworkList.isEmpty()) {
            // An empty response with no rows loaded shows the no-work view.
            rlNoWork.setVisibility(View.VISIBLE);
        } else {
            // An empty later page keeps rows already loaded from earlier pages and shows the end.
            lvHomework.setState(LoadingFooter.FooterState.TheEnd);
        }
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showListError(String message) {
        // Routes to the same error layout, whose retry reloads with the current filters and
        // pageIndex.
        showError(0, "");
    }

    @Override
    public void showHomeworkDetail(MyHomeworkDetailBean bean) {
        dismissLoadingDialog();
        // jumpType keeps this type until onResume resets it, which happens only for types 2 and 6
        // in status 1.
        jumpType = bean.type;
        String title = selectedHomework.title;
        // Cases 2 and 8 handle status 1 by opening the answer screen and status 2 by opening the
        // report; any other status opens nothing for them.
        switch (jumpType) {
            case 1://课程
                Router.getInstance().build("/course/open_detail")
                        .withString("id", String.valueOf(bean.id))
                        .navigation();
                break;
            case 2://练习
                if (homeworkStatus == 1) {
                    Router.getInstance().build("/questionbank/answermachine")
                            .withInt("showType", 1)
                            .withInt("platform", 1)
                            .withString("paperId", bean.homeworkid + "")
                            .navigation();
                } else if (homeworkStatus == 2) {
                    Router.getInstance().build("/questionbank/examreport")
                            .withString("paperId", bean.homeworkid + "")
                            .withInt("platform", 1).navigation();
                }
                break;
            case 3:
                Router.getInstance().build("/fm/open_detail")
                        .withString("id", bean.id)
                        .navigation();
                break;
            case 4:
            case 5:
            case 7:
                // Builds "<url>?token=<token>&id=<id>" from the detail url, the stored token and
                // the detail id, then opens it in the web view with the homework title.
                String targetUrl = bean.url.concat("?token=")
                        .concat(AccountPrefs.getToken(mActivity))
                        .concat("&id=")
                        .concat(bean.id);
                Router.getInstance().build("/web/open_webview")
                        .withString("url", targetUrl)
                        .withString("title", title)
                        .navigation();
                break;
            case 6://心理评估
                PsyDataBean psydata = bean.psydata;
                // New evaluations open their link in the web view; older ones open the exam detail
                // with the school, class, homework and evaluation ids.
                if (psydata.isnewevaluation) {
                    String psyUrl = psydata.newevaluationlink;
                    Router.getInstance().build("/web/open_webview")
                            .withString("url", psyUrl)
                            .withString("title", title)
                            .navigation();
                } else {
                    Router.getInstance().build("/fm/fm_exam_detail")
                            .withInt("schoolid", psydata.schoolid)
                            .withInt("classid", psydata.classid)
                            .withInt("homeworkid", psydata.homeworkid)
                            .withInt("testid", psydata.evalutionid)
                            .navigation();
                }
                break;
            case 8://答题卡作业
                if (homeworkStatus == 1) {
                    Intent intent = new Intent(getContext(), AnswerCardHomeworkActivity.class);
                    intent.putExtra("url", bean.url);
                    intent.putExtra("homework_id", bean.homeworkid);
                    startActivity(intent);
                } else if (homeworkStatus == 2) {

                    Intent intent = new Intent(getContext(), HomeworkReportActivity.class);
                    intent.putExtra("url", bean.url);
                    intent.putExtra("homework_id", bean.homeworkid);
                    // The report is opened with is_answer false, while the in-progress case sends
                    // only the url and the homework id.
                    intent.putExtra("is_answer", false);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        dismissLoadingDialog();
        // The duration is passed as 2000 rather than as a Toast constant.
        CustomToast.makeText(mContext, msg, 2000).show();
    }

    @Subscriber(tag = "EXAMPLE_CLICKED")
    public void exampleDone(String event) {
        // Only the completed-status page reacts; the onResume refresh in status 1 posts this
        // event.
        if (homeworkStatus == 2) {
            pageIndex = 1;
            mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
        }
    }

    //点击作业列表tag 刷新列表
    @Subscriber(tag = "MY_HOMEWORK_TITLE_CLICKED")
    public void myHomeworkTitleClicked(String event) {
        // Resets to page 1 with the loading layout shown, unlike setFilter and the resume refresh.
        pageIndex = 1;
        showLoading("");
        mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
    }

    /**
     * MyHomeworkFragment.showTagResult calls this on every page; it stores both filters, restarts
     * at page 1 and reloads without the loading layout.
     */
    public void setFilter(String label, String type) {
        filterFirst = label;
        filterSecond = type;
        pageIndex = 1;
        mPresenter.loadHomeworkList(filterFirst, filterSecond, homeworkStatus, pageSize, pageIndex);
    }
}
