/*
 * Shows a paged list of career news items for one type and child number, both taken from the
 * fragment arguments and filled through CareerNewsPresenter2. initEventAndData creates the backing
 * list and calls loadData. loadData reads the arguments, requests the current page, attaches the
 * adapter and sets a load-next listener that advances the page. The presenter then calls back into
 * showLoading, showError or showCareerNews. newsList is shared between the adapter and
 * showCareerNews, which appends each page to it, and the server's record count decides whether the
 * footer allows another page.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.CourseNewsContract;
import com.valvotro.ewt360.career.model.BaoKaoCourseBean;
import com.valvotro.ewt360.career.model.CareerNewBean;
import com.valvotro.ewt360.career.model.CareerNews;
import com.valvotro.ewt360.career.presenter.CareerNewsPresenter2;
import com.valvotro.ewt360.career.view.adapter.CareerNewAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_expert_teach_fill_in_voluntary_detail_page")
public class ExpertTeachFillInVoluntaryDetailFragment extends BasePresenterFragment<CareerNewsPresenter2> implements CourseNewsContract.View2 {
    @BindView(R.id.pl_my_expect_teach_detail)
    ProgressLayout mProgressLayout;
    @BindView(R.id.list_expert)
    AutoLoadListView mListView;
    //type
    String miniType = "0";
    /**
     * One-based page number sent to the presenter. Only the load-next listener advances it, so a
     * retry from showError asks for whichever page was last requested.
     */
    int page = 1;
    String childNum;

    private ArrayList<CareerNewBean> newsList;
    CareerNewAdapter adapter;
    Context context;

    /**
     * loadData reads these arguments back under the same keys, "miniType" and "childNum". Without
     * arguments the hosting activity is finished instead of loading.
     */
    public static ExpertTeachFillInVoluntaryDetailFragment newInstance(String miniType,String childNum) {
        ExpertTeachFillInVoluntaryDetailFragment fragment = new ExpertTeachFillInVoluntaryDetailFragment();
        Bundle args = new Bundle();
        args.putString("miniType", miniType);
        args.putString("childNum", childNum);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initPresenter() {
        mPresenter = new CareerNewsPresenter2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_expert_teach_fill_in_voluntary_detail;
    }

    @Override
    protected void initEventAndData() {
        newsList = new ArrayList<>();
        // The activity is captured here because loadData passes it to the adapter it builds.
        context = getActivity();
        loadData();
    }


    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Tapping the error view reruns loadData, which re-reads the arguments, requests the
        // current page and attaches a new adapter over the same newsList.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }
    private void showEmptyView() {
        // The click listener is empty, so the empty-state view offers no retry.
        mProgressLayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, R.mipmap.search_no_icon, "亲，暂时没有数据哦~~", false);
    }

    private void loadData() {
        // Without arguments there is nothing to query, so the hosting activity is closed.
        if(getArguments()==null){
            getActivity().finish();
        }else{
            miniType = getArguments().getString("miniType");
            childNum = getArguments().getString("childNum");

            // The answer to this request arrives through showCareerNews, which appends to newsList
            // and refreshes the adapter created just below.
            loadPage(page);
            adapter = new CareerNewAdapter(context, newsList);
            mListView.setAdapter(adapter);
            mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
                @Override
                public void onLoadNext() {
                    // The counter is advanced before the request, e.g. after page 1 the next
                    // scroll to the end asks for page 2.
                    page++;
                    loadPage(page);
                }
            });
            // On a first load the footer is removed. When loadData runs again after a later page
            // failed, the no-more text is set instead.
            if(page==1){
                mListView.removeFooter();
            }else{
                mListView.setNoMoreStr("没有更多数据");
            }
        }
    }

    void loadPage(int pageNum){
        // The page number and type are sent as strings, together with the province id stored in
        // AccountPrefs for this context.
        mPresenter.loadCareerNews(AccountPrefs.getProvinceId(getContext()), childNum, pageNum + "", miniType + "");
    }

    @Override
    public void showCareerNews(CareerNews careerNews) {

        // A non-empty page is appended. For example, with 20 items held and a recordcount of 35
        // the footer returns to Idle so another page can load, while 35 of 35 sets TheEnd.
        if (careerNews.list.size() > 0) {
            newsList.addAll(careerNews.list);
            adapter.notifyDataSetChanged();
            if(newsList.size() < careerNews.recordcount){
                mListView.setState(LoadingFooter.FooterState.Idle);
            }else{
                mListView.setState(LoadingFooter.FooterState.TheEnd);
            }
            mProgressLayout.showContent();
        } else if (newsList.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showCourseDetail(BaoKaoCourseBean careerCourse) {

    }
}
