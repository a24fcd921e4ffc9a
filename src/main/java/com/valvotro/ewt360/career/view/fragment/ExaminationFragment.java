/*
 * Shows a header with the user's avatar, nickname, province and arts-or-sciences choice above a
 * list of colleges. ExaminationPresenter loads the data and reports back through the
 * PaginationContract.View2 methods, which update the progress layout, the list footer and the
 * adapter. When the province type is 0, the list is paged through loadCollegeNews; other types
 * load loadExamData and don't page. Pull-to-refresh, retry and EventBus events reset pageIndex and
 * reload. intentionCount is kept here and pushed to the adapter, which starts from the presenter's
 * count and then moves by one with the add and delete events.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.account.AccountInfo;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.UserResourceUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.PaginationContract;
import com.valvotro.ewt360.career.presenter.ExaminationPresenter;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.view.adapter.ExaminationAdapter;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.core.usercenter.IAccountManager;
import com.valvotro.ewt360.core.usercenter.UserInfoCallback;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@AliasName(value = "career_examination_fragment_page")
public class ExaminationFragment extends BasePresenterFragment<ExaminationPresenter> implements SwipeRefreshLayout.OnRefreshListener, PaginationContract.View2 {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(2131624322)
    AutoLoadListView mListView;

    ImageView headPicture;
    TextView nicknameView, provinceView, artsOrSciencesView;
    IAccountManager accountManager;

    private View headerView;
    private ExaminationAdapter adapter;
    /**
     * The next page to request; it starts at 1, each reload resets it to 1, and the load-next
     * listener raises it by one.
     */
    private int pageIndex = 1;
    private int intentionCount;


    @BindView(2131624357)
    View novip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, so it is ready before initEventAndData calls bindWorkLocation.
        accountManager = (IAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExaminationPresenter(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_examination_fragment;
    }

    @Override
    protected void initEventAndData() {
        // The early return leaves adapter, headerView and the header views unset, and sends no
        // request; the events that would fill them are not taken.
        if (hasNoAccess()) {
            mSwipeLayout.setVisibility(View.GONE);
            novip.setVisibility(View.VISIBLE);
            EventBus.getDefault().unregister(this);
            return;
        }
        novip.setVisibility(View.GONE);
        setupRefresh();
        setupHeader();
        bindHeaderInfo();
        setupListView();
        refreshList();
    }

    /**
     * The test detail and volunteer count are always requested; then either the page at the
     * current pageIndex or the exam data is loaded, depending on province type.
     */
    private void refreshList() {
        requestData();
        if (mPresenter.getProvinceType() == 0) {
            loadPage(pageIndex);
        } else {
            loadCachedData();
        }
    }

    private boolean hasNoAccess() {
        return mPresenter.isHistoricalType();
    }

    private void setupRefresh() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void setupListView() {
        adapter = new ExaminationAdapter(mContext, mPresenter.getDisplayItems());
        mListView.setAdapter(adapter);

        // Removing the header first keeps it from being added twice if the list is set up again.
        mListView.removeHeaderView(headerView);
        mListView.addHeaderView(headerView);
        mListView.setNoMoreStr("");
        // The footer starts in the end state with no text; showPageEmpty and showPageFailure
        // switch it later.
        mListView.setState(LoadingFooter.FooterState.TheEnd);

        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // The index goes up even when the province type isn't 0, but only type 0 loads a
                // page.
                pageIndex++;
                if (mPresenter.getProvinceType() == 0) {
                    loadPage(pageIndex);
                }
            }
        });
    }

    private void setupHeader() {
        headerView = View.inflate(mContext, R.layout.career_examination_head_fragment, null);
        headPicture = (ImageView) headerView.findViewById(R.id.img_headpicture);
        nicknameView = (TextView) headerView.findViewById(R.id.txt_neckname);
        provinceView = (TextView) headerView.findViewById(R.id.txt_province);
        artsOrSciencesView = (TextView) headerView.findViewById(R.id.txt_arts_or_sciences);
        headerView.setOnClickListener(headerClickListener);

        // Province type 1 has no arts-or-sciences split, so that label is hidden.
        if (mPresenter.getProvinceType() == 1) {
            artsOrSciencesView.setVisibility(View.GONE);
        } else {
            artsOrSciencesView.setVisibility(View.VISIBLE);
        }
    }

    private void bindHeaderInfo() {
        String pic = AccountInfo.getHeadPicture(mContext);
        // Only a value longer than one character is looked up; a name not in the map keeps the
        // layout's default image.
        if (pic.length() > 1) {
            Integer res = UserResourceUtils.headPictureMap.get(pic);
            if (res != null) {
                headPicture.setImageResource(res);
            }
        }

        if (AccountInfo.getNickname(mContext).length() != 0) {
            nicknameView.setText(AccountInfo.getNickname(mContext));
        } else {
            nicknameView.setText(R.string.no_content);
        }
        provinceView.setText(UserResourceUtils.getProvinceName(getResources(), AccountInfo.getProvince(mContext)));
        artsOrSciencesView.setText(UserResourceUtils.getArtsOrSciencesName(getResources(), AccountInfo.getArtsOrSciences(mContext)));

        bindWorkLocation();
    }

    private void bindWorkLocation() {
        String wl = accountManager.getWL();
        // With no locally stored value, the user info is fetched and the value read again; on
        // error the label keeps the text bindHeaderInfo gave it.
        if (TextUtils.isEmpty(wl)) {
            accountManager.getUserInfo(mActivity, new UserInfoCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    final String wl = accountManager.getWL();
                    accountManager.setWL(mContext, wl);
                    artsOrSciencesView.setText(UserResourceUtils.getArtsOrSciencesName(getResources(), wl));
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } else {
            accountManager.setWL(mContext, wl);
            artsOrSciencesView.setText(UserResourceUtils.getArtsOrSciencesName(getResources(), wl));
        }
    }

    private void requestData() {
        mPresenter.loadTestDetail("1");
        mPresenter.loadVolunteerCount();
    }

    private void loadCachedData() {
        mPresenter.loadExamData();
    }

    private void loadPage(int pageIndex) {
        mPresenter.loadCollegeNews(pageIndex);
    }

    @Subscriber(tag = "WLUPDATE")
    public void onUpdateWL(String status) {
        bindHeaderInfo();
        // Unlike onRefresh, this reload doesn't call loadExamData, so non-zero province types
        // refresh only the detail and the count.
        pageIndex = 1;
        requestData();
        if (mPresenter.getProvinceType() == 0) {
            loadPage(pageIndex);
        }
    }

    @Subscriber(tag = "CHANGENAME")
    public void onChangeName(String content) {
        nicknameView.setText(AccountInfo.getNickname(mContext));
    }

    @Subscriber(tag = "CHANGEPIC")
    public void onChangePic(String pic) {
        Integer res = UserResourceUtils.headPictureMap.get(pic);
        if (res != null) {
            headPicture.setImageResource(res);
        }
    }


    @Subscriber(tag = "DELETE_DATA")
    public void myExaminationChange(int ServerTime) {
        pageIndex = 1;
        if (mPresenter.getProvinceType() == 0) {
            loadPage(pageIndex);
        }
    }

    /**
     * Passes the texts now shown in the header to the personal data screen, so it opens with the
     * same values.
     */
    View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putString("nikename", nicknameView.getText().toString());
            args.putString("province", provinceView.getText().toString());
            args.putString("wl", artsOrSciencesView.getText().toString());
            UniversalActivity.start(getActivity(), getString(R.string.personal_data), PersonalDataFragment.class.getName(), args);
        }
    };

    @Override
    public void onRefresh() {
        // Refresh reloads everything: the detail, the count, the exam data for every province
        // type, and the first page when the type is 0.
        pageIndex = 1;
        requestData();
        loadCachedData();
        if (mPresenter.getProvinceType() == 0) {
            loadPage(pageIndex);
        }
    }

    @Subscriber(tag = "DELETE_INTENTION")
    public void onDeleteIntention(String msg) {
        // A local change only; the next showPageItems replaces it with the presenter's count.
        intentionCount--;
        adapter.setIntentionCount(intentionCount);
    }

    @Subscriber(tag = "ADD_INTENTION")
    public void onAddIntention(String msg) {
        intentionCount++;
        adapter.setIntentionCount(intentionCount);
    }

    @Subscriber(tag = "REMOVE_IN_EXAMINATION")
    public void onRemoveIntention(int id) {
        mPresenter.removeCollege(id);
    }

    @Subscriber(tag = "ADD_IN_EXAMINATION")
    public void onAddIntention(int id) {
        // Reloads the first page whatever the province type, unlike the other event handlers.
        pageIndex = 1;
        requestData();
        loadPage(pageIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorNo, String msg) {
        // Stops the pull spinner. The error view's retry calls refreshList, which requests the
        // page at pageIndex as it stands.
        mSwipeLayout.setRefreshing(false);

        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
    }

    @Override
    public void showPageEnd() {
        mProgressLayout.showContent();
        mSwipeLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPageStart() {
        mProgressLayout.showContent();
        mSwipeLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPageEmpty() {
        // Sets the footer idle, so the list can ask for the next page again.
        mListView.setState(LoadingFooter.FooterState.Idle);
    }

    @Override
    public void showPageFailure() {
        mListView.setNoMoreStr("");
        mListView.setState(LoadingFooter.FooterState.TheEnd);
    }

    @Override
    public void showPageItems(int intentionCount) {
        // The presenter's count becomes the base that the add and delete intention events then
        // change.
        this.intentionCount = intentionCount;
        adapter.setIntentionCount(this.intentionCount);
    }

    /**
     * The presenter reports the province type of the college list; the rows pass it on when they
     * open a detail.
     */
    @Override
    public void showPageCount(int provinceType) {
        adapter.setProvince(provinceType);
    }

    public void onExaminationRemoved(int position) {
        adapter.removeItem(position);
    }
}
