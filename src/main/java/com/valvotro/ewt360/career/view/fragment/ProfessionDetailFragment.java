/*
 * Shows one college's admitted majors as a paged list with a summary header and a footer that
 * links to an enrolment plan. readArguments fixes the query once from the arguments, and loadPage
 * asks the presenter for one page of it. Each reply reaches showMajorDetailBean, which rewrites
 * the header, appends rows to recordList and sets the list's footer state. That state lets the
 * list request the next page through onLoadNext. The host activity's search button and the footer
 * open web pages whose URLs come from the last reply.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.MajorDetailBeanContract;
import com.valvotro.ewt360.career.model.MajorDetailBean;
import com.valvotro.ewt360.career.presenter.MajorQueryPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.adapter.ProfessionDetailAdapter;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

@AliasName("career_profession_detail_page")
public class ProfessionDetailFragment extends BasePresenterFragment<MajorQueryPresenter> implements MajorDetailBeanContract.View2 {
    /**
     * This is the latest reply and stays null until showMajorDetailBean first runs. Both URL click
     * handlers check it before navigating.
     */
    MajorDetailBean detailBean;
    private View footerView;
    private View headerView;
    ProfessionDetailAdapter mAdapter;
    HeadViewHolder mHeadHolder;
    FooterViewHolder mFooterHolder;
    /**
     * Found directly in the footer view rather than through FooterViewHolder, and filled with the
     * plan year on each reply.
     */
    TextView mLookMore;
    ImageView mSearchBtn;
    private String mSchoolName;
    AdmissionQueryActivity.ProvinceType mCurProvinceType;
    @BindView(2131624453)
    AutoLoadListView mListView;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    /**
     * These query parameters are set once in readArguments and passed unchanged to every loadPage
     * call. Only the page number varies.
     */
    int mYear;
    int mPici;
    int mCollegeId;
    int mQueryType;
    String mQueryContent;
    String mProType;
    int mPiciId;
    int mIsDiffSb;
    int mCollegeType;
    /**
     * Holds the rows of all pages loaded so far. This list object is the one handed to the
     * adapter; it is only appended to and never reassigned.
     */
    ArrayList<MajorDetailBean.Specialty> recordList = new ArrayList<>();
    /**
     * A 1-based page counter. onLoadNext increments it before requesting, and showError resets it
     * to 1 while no rows exist.
     */
    int mCurrPage = 1;
    String detailRemark;
    ArrayList<MajorDetailBean.Specialty> tempData = new ArrayList<>();

    @Override
    public void showLoading(String msg) {
        this.mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Retry reloads the page that failed, or page 1 when nothing has been loaded yet.
        if (this.recordList.isEmpty()) {
            this.mCurrPage = 1;
        }
        this.mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionDetailFragment.this.loadPage(ProfessionDetailFragment.this.mCurrPage);
            }
        });
    }

    @Override
    protected void initPresenter() {
        this.mPresenter = new MajorQueryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_profession_detail;
    }

    /**
     * Order matters here. Arguments must be read before the query is sent, and the header and
     * footer holders must exist before the footer listener is set and before showMajorDetailBean
     * writes into them.
     */
    @Override
    protected void initEventAndData() {
        readArguments();
        initHeaderAndFooter();
        // The search button belongs to the host activity's layout, not to this fragment's. It is
        // given this page's icon and made visible.
        this.mSearchBtn = (ImageView) getActivity().findViewById(R.id.button);
        this.mSearchBtn.setImageResource(R.drawable.btn_baokao_search_detail_selector);
        this.mSearchBtn.setVisibility(View.VISIBLE);
        // When offline at setup, only a toast is shown and this fragment attaches no listener to
        // the search button. The first page is still requested below.
        if (CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.OFFLINE) {
            Toast.makeText(getActivity(), "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            this.mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProfessionDetailFragment.this.detailBean != null && !TextUtils.isEmpty(ProfessionDetailFragment.this.detailBean.getCollegeurl())) {
                        ProfessionDetailFragment.this.openCollegeUrl();
                    }
                }
            });
        }
        // detailRemark is set only in showMajorDetailBean. This adapter is therefore built here
        // only if a reply arrived before setup ran; otherwise showMajorDetailBean builds it
        // lazily.
        if (this.detailRemark != null) {
            this.mAdapter = new ProfessionDetailAdapter(getActivity(), this.recordList, this.mCollegeId, this.mYear, this.mSchoolName, this.mIsDiffSb, this.detailRemark, this.mCurProvinceType);
            this.mListView.setAdapter(this.mAdapter);
        }
        this.mFooterHolder.footProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfessionDetailFragment.this.detailBean != null && !TextUtils.isEmpty(ProfessionDetailFragment.this.detailBean.getPlanurl())) {
                    ProfessionDetailFragment.this.openPlanUrl();
                }
            }
        });
        // Page 1, the initial value of mCurrPage, is requested here. Later pages are requested
        // from onLoadNext.
        loadPage(this.mCurrPage);
        this.mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                ProfessionDetailFragment.this.mCurrPage++;
                ProfessionDetailFragment.this.loadPage(ProfessionDetailFragment.this.mCurrPage);
            }
        });
    }

    /**
     * Callers check that detailBean and its college URL are present; this method does not check
     * either.
     */
    public void openCollegeUrl() {
        Router.getInstance().build("/web/open_webview").withString("url", this.detailBean.getCollegeurl()).navigate();
    }

    public void openPlanUrl() {
        Router.getInstance().build("/web/open_webview").withString("url", this.detailBean.getPlanurl()).navigate();
    }

    /**
     * Header and footer are inflated without a parent and then added to the list. Each holder
     * binds its fields through ButterKnife when it is constructed.
     */
    public void initHeaderAndFooter() {
        this.headerView = View.inflate(getActivity(), R.layout.career_header_profession_details, null);
        this.mHeadHolder = new HeadViewHolder(this.headerView);
        this.footerView = View.inflate(getActivity(), R.layout.career_footer_profession_details, null);
        this.mLookMore = (TextView) this.footerView.findViewById(R.id.look_more);
        this.mFooterHolder = new FooterViewHolder(this.footerView);
        this.mListView.addHeaderView(this.headerView);
        this.mListView.addFooterView(this.footerView);
    }

    /**
     * Missing int keys read as 0 and missing string keys as null, per Bundle's defaults. The
     * province type is mapped from its int code by ProvinceType.fromCode.
     */
    public void readArguments() {
        this.mYear = getArguments().getInt("BUNDLE_YEAR");
        this.mPici = getArguments().getInt("BUNDLE_PICI");
        this.mCollegeId = getArguments().getInt("BUNDLE_SCHOOL_ID");
        this.mQueryType = getArguments().getInt("BUNDLE_QUERY_TYPE");
        this.mQueryContent = getArguments().getString("BUNDLE_QUERY_CONTENT");
        this.mProType = getArguments().getString("BUNDLE_PROFESSION_TYPE");
        this.mPiciId = getArguments().getInt("BUNDLE_QUERY_PICI");
        this.mIsDiffSb = getArguments().getInt("BUNDLE_QUERY_ISDIFF");
        this.mCollegeType = getArguments().getInt("BUNDLE_QUERY_COLLEGE_ID");
        this.mSchoolName = getArguments().getString("BUNDLE_SCHOOL_NAME");
        this.mCurProvinceType = AdmissionQueryActivity.ProvinceType.fromCode(getArguments().getInt("BUNDLE_PROVINCE_TYPE"));
    }

    /**
     * Sends the fixed query plus the given page to the presenter. The header and rows are filled
     * when showMajorDetailBean is called back.
     */
    public void loadPage(int page) {
        this.mPresenter.loadMajorDetail(this.mYear, this.mPici, this.mCollegeId, this.mQueryType, this.mQueryContent, this.mProType, this.mPiciId, this.mIsDiffSb, page);
    }

    /**
     * The header is rewritten from every reply, so it shows the latest page's score line and plan
     * year. The province and stream labels come from the account preferences, not from the reply.
     */
    @Override
    public void showMajorDetailBean(MajorDetailBean data) {
        String province = CommonHelper.getProvinceName(getResources(), AccountPrefs.getProvinceId(getContext()));
        String stream = CommonHelper.getStreamLabel(this.mActivity.getResources(), AccountPrefs.getWl(this.mActivity));
        this.mHeadHolder.provinceDepartmental.setText(province + stream + "录取专业详情如下：");
        this.mHeadHolder.scoreLine.setText("投档线：" + data.getToudangscore());
        this.mHeadHolder.scoreLineRank.setText("投档线位次：" + data.getToudangweici());
        this.mHeadHolder.tvYear.setText(this.mYear + "年各专业录取专业详情");
        this.mLookMore.setText("查看" + data.planyear + "年招生计划");
        this.detailBean = data;
        this.detailRemark = data.getBz();
        // The adapter is created on the first reply unless initEventAndData already made one. It
        // is given recordList, which the next line appends to before notifying.
        if (this.mAdapter == null) {
            this.mAdapter = new ProfessionDetailAdapter(getActivity(), this.recordList, this.mCollegeId, this.mYear, this.mSchoolName, this.mIsDiffSb, this.detailRemark, this.mCurProvinceType);
            this.mListView.setAdapter(this.mAdapter);
        }
        this.recordList.addAll(data.getList());
        this.mAdapter.notifyDataSetChanged();
        // Example: with a record count of 25, if pages return 10, 10 and 5 rows, sizes 10 and 20
        // leave the footer Idle so more can load. At 25 it switches to TheEnd and the footer is
        // removed. A page with no rows while below the count leaves it Idle.
        if (this.recordList.size() < data.getRecordcount()) {
            this.mListView.setState(LoadingFooter.FooterState.Idle);
        } else {
            this.mListView.setState(LoadingFooter.FooterState.TheEnd);
            this.mListView.removeFooter();
        }
        this.mProgressLayout.showContent();
    }

    /**
     * ButterKnife.bind fills these four header text views. A missing id throws when the holder is
     * constructed.
     */
    static class HeadViewHolder {
        @BindView(2131624474)
        TextView provinceDepartmental;
        @BindView(2131624475)
        TextView scoreLine;
        @BindView(2131624476)
        TextView scoreLineRank;
        @BindView(R.id.tv_year)
        TextView tvYear;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both layouts are bound from the footer view. Only footProfession gets a click handler from
     * the fragment, which opens the plan URL.
     */
    static class FooterViewHolder {
        @BindView(2131624368)
        LinearLayout footProfession;
        @BindView(2131624369)
        LinearLayout morePlan;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
