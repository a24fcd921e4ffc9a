/*
 * Shows the detail of one saved university choice: a header with school facts, a list of saved
 * majors, and a footer that opens a major query. initEventAndData calls initViews, which builds
 * the header and footer, reads the VolunteerDataItem and province type from the arguments, and
 * asks CollectListPresenter to load the list by school id and batch. The presenter answers through
 * showLoading, showError or showCollectDetail. showCollectDetail stores the bean, fills the header
 * through bindSchoolInfo, and refills listItems, which the adapter shares. Event-bus subscribers
 * remove majors by id or reload the list. schoolInfo stays null until the first result arrives,
 * and the click handlers that read it are either bound after that point or check for null.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.CollectDetailContract;
import com.valvotro.ewt360.career.model.CollectListDetailBean;
import com.valvotro.ewt360.career.model.CollectListDetailListBean;
import com.valvotro.ewt360.career.model.CollectSchoolInfoBean;
import com.valvotro.ewt360.career.model.VolunteerDataItem;
import com.valvotro.ewt360.career.presenter.CollectListPresenter;
import com.valvotro.ewt360.career.view.activity.AdmissionQueryActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.view.adapter.CollectDetailAdapter;
import com.valvotro.ewt360.career.widget.VoluntaryDetailDialog;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("career_collect_detail_page")
public class CollectDetailFragment extends BasePresenterFragment<CollectListPresenter> implements CollectDetailContract.View2 {

    @BindView(R.id.pl_collect_detail)
    ProgressLayout mProgressLayout;
    @BindView(R.id.lv_collect_detail)
    AutoLoadListView mListView;

    TextView planYearTv;
    TextView yearTv;
    ImageView schoolIcon;
    TextView schoolNameTv;
    TextView tag985Tv;
    TextView tag211Tv;
    TextView localNameTv;
    TextView cutoffScoreTv;
    TextView cutoffRankTv;
    TextView planTv;
    TextView planLinkTv;
    TextView differenceTv;
    TextView policyTv;
    LinearLayout planLayout;

    /**
     * Holds the last bean the presenter delivered. bindSchoolInfo reads its school info and
     * planyear, so it must be set before that method runs.
     */
    CollectListDetailBean detailBean;
    /**
     * Stays null until the first showCollectDetail. The college link checks for null. The footer,
     * plan and policy handlers are bound or attached only after this field is set.
     */
    CollectSchoolInfoBean schoolInfo;
    CollectDetailAdapter adapter;
    /**
     * Comes from the "item" argument. It supplies the school id and batch (PiCi) for the first
     * load, every retry and every reload, and the school name for the footer query.
     */
    VolunteerDataItem volunteerItem;

    ImageView gotoDetailView;

    private View headerView;
    private View footerView;

    /**
     * HTML text for the difference dialog. bindSchoolInfo sets it only when hasdiff is not 0.
     */
    private String diffContent;
    AdmissionQueryActivity.ProvinceType provinceType;
    /**
     * The adapter shares this list. It is cleared and refilled in place, followed by
     * notifyDataSetChanged, so the list instance itself must never be replaced.
     */
    ArrayList<CollectListDetailListBean> listItems = new ArrayList<>();

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String msg) {
        // Retry loads again with the same school id and batch from volunteerItem, which initViews
        // has already read from the arguments.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadCollectList(volunteerItem.SchoolID, volunteerItem.PiCi);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CollectListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_collect_detail;
    }

    @Override
    protected void initEventAndData() {

        initViews();
    }


    /**
     * Inflates the header and footer without attaching them. They are added to the list only in
     * showCollectDetail, so neither shows before data arrives.
     */
    public void initViews() {

        headerView = View.inflate(getActivity(), R.layout.career_header_collect_details, null);

        yearTv = (TextView) headerView.findViewById(R.id.tv_2016);
        planYearTv = (TextView) headerView.findViewById(R.id.tv_2017_zhansheng_jihua);
        schoolIcon = (ImageView) headerView.findViewById(R.id.school_icon);
        schoolNameTv = (TextView) headerView.findViewById(R.id.tv_school_name);
        tag985Tv = (TextView) headerView.findViewById(R.id.name_985);
        tag211Tv = (TextView) headerView.findViewById(R.id.name_211);
        localNameTv = (TextView) headerView.findViewById(R.id.tv_school_local_name);
        cutoffScoreTv = (TextView) headerView.findViewById(R.id.tv_toudangxian);
        cutoffRankTv = (TextView) headerView.findViewById(R.id.tv_toudangxian_weici);
        planTv = (TextView) headerView.findViewById(R.id.tv_2017_zhansheng_jihua);
        planLinkTv = (TextView) headerView.findViewById(R.id.tv_2017_zhansheng_jihua_2);
        planLayout = (LinearLayout) headerView.findViewById(R.id.ly_2017_zhansheng_jihua);
        differenceTv = (TextView) headerView.findViewById(R.id.tv_have_jicha);
        policyTv = (TextView) headerView.findViewById(R.id.tv_zhuan_zhuanye);


        footerView = View.inflate(getActivity(), R.layout.career_footer_collect_details, null);
        // A footer tap opens ProfessionDetailFragment in UniversalActivity for this school, with
        // query type UNIVERSITY_SPECIALTY. It reads schoolInfo and provinceType. This is safe
        // because the footer is attached only after bindSchoolInfo has set schoolInfo.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_YEAR", schoolInfo.getYear());
                bundle.putInt("BUNDLE_PICI", volunteerItem.PiCi);
                bundle.putInt("BUNDLE_SCHOOL_ID", volunteerItem.SchoolID);
                bundle.putInt("BUNDLE_QUERY_TYPE", BaseQueryFragment.QueryType.UNIVERSITY_SPECIALTY.getCode());
                bundle.putString("BUNDLE_QUERY_CONTENT", volunteerItem.SchoolName + ",");
                bundle.putString("BUNDLE_PROFESSION_TYPE", "");
                bundle.putInt("BUNDLE_QUERY_PICI", volunteerItem.PiCi);
                bundle.putInt("BUNDLE_QUERY_ISDIFF", 1);
                bundle.putInt("BUNDLE_QUERY_COLLEGE_ID", schoolInfo.getCollegeid());
                bundle.putString("BUNDLE_SCHOOL_NAME", volunteerItem.SchoolName);
                bundle.putInt("BUNDLE_PROVINCE_TYPE", provinceType.getCode());
                UniversalActivity.start(getActivity(),volunteerItem.SchoolName, ProfessionDetailFragment.class.getName(), bundle);
            }
        });


        // Found in the host activity's layout, not in the header, so the host activity must
        // contain tv_goto_detail or this line fails.
        gotoDetailView = (ImageView) getActivity().findViewById(R.id.tv_goto_detail);
        gotoDetailView.setVisibility(View.VISIBLE);
        // Network state is checked each time the link is tapped.
        bindCollegeLink();

        // With no arguments there is no school to show, so the host activity is closed and no load
        // starts.
        if (getArguments() == null) {
            getActivity().finish();
        } else {
            volunteerItem = (VolunteerDataItem) getArguments().getSerializable("item");
            // Maps the "queryProvince" int through ProvinceType.fromCode. The result goes to the
            // adapter and is sent again in the footer bundle.
            provinceType = AdmissionQueryActivity.ProvinceType.fromCode(getArguments().getInt("queryProvince"));
            mPresenter.loadCollectList(volunteerItem.SchoolID, volunteerItem.PiCi);
            adapter = new CollectDetailAdapter(getActivity(), listItems,provinceType);
            mListView.setAdapter(adapter);
            mListView.removeFooter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies detailBean's school info into the header views and decides which click handlers are
     * active. It must run after detailBean is set and after initViews has created the adapter and
     * header views.
     */
    public void bindSchoolInfo() {
        schoolInfo = detailBean.getSchoolinfo();
        adapter.setMode(schoolInfo.getSchoolid());
        // An empty image URL shows the bundled university icon. Otherwise the same icon stays as a
        // placeholder while the remote image loads.
        if (TextUtils.isEmpty(schoolInfo.getSchoolimage())) {
            schoolIcon.setImageResource(R.mipmap.university);
        } else {
            ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext, schoolInfo.getSchoolimage(), R.mipmap.university, schoolIcon);
        }
        planYearTv.setText(detailBean.planyear + "年招生计划");
        planLinkTv.setText(detailBean.planyear + "年招生计划");
        // Appending "" turns the int year into a String. Passing a bare int to setText would be
        // read as a string resource id.
        yearTv.setText(detailBean.getSchoolinfo().getYear() + "");
        schoolNameTv.setText(schoolInfo.getSchoolname());

        localNameTv.setText(schoolInfo.getSchoolprovince());
        cutoffScoreTv.setText("投档线：" + schoolInfo.getToudangscore());
        cutoffRankTv.setText("投档线位次：" + schoolInfo.getToudangweici());

        // The hasdiff and haspolicy flags are ints: 0 hides the view and any other value shows it.
        if (schoolInfo.getHasdiff() == 0) {
            differenceTv.setVisibility(View.GONE);
        } else {
            differenceTv.setVisibility(View.VISIBLE);
            diffContent = schoolInfo.getDiffcontent();
            showDiffDialog();
        }

        if (schoolInfo.getHaspolicy() == 0) {
            policyTv.setVisibility(View.GONE);
        } else {
            policyTv.setVisibility(View.VISIBLE);
            // The policy tap is bound only when there is policy text. Otherwise the label shows
            // but a tap does nothing.
            if (!TextUtils.isEmpty(schoolInfo.getPolicycontent())) {
                bindPolicyClick();
            }
        }

        // The 985 and 211 tags show whenever the string is non-empty, whatever it contains.
        if (!TextUtils.isEmpty(schoolInfo.getIs985())) {
            tag985Tv.setVisibility(View.VISIBLE);
        } else {
            tag985Tv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(schoolInfo.getIs211())) {
            tag211Tv.setVisibility(View.VISIBLE);
        } else {
            tag211Tv.setVisibility(View.GONE);
        }

        // Narrow screens show the enrolment plan link in its own row
        if (getActivity().getWindowManager().getDefaultDisplay().getWidth() > 480) {
            // The width is read in pixels from the default display. For example, 720 takes this
            // branch, while 480 or less uses the separate row. Each branch binds only the view it
            // makes visible.
            planTv.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.GONE);
            bindPlanClick();
        } else {
            planTv.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
            bindPlanLinkClick();
        }

    }


    /**
     * Only attaches a click listener. Each tap builds a new dialog from the current diffContent.
     * Html.fromHtml renders the tags, and String.valueOf turns the result into plain text.
     */
    public void showDiffDialog() {
        differenceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new VoluntaryDetailDialog.Builder(getActivity()).setMessage(String.valueOf(Html.fromHtml(diffContent))).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle("提示").create().show();

            }
        });
    }

    /**
     * Passes the policy text under the key "text" to ChangeProfessionFragment, hosted in
     * UniversalActivity.
     */
    public void bindPolicyClick() {
        policyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("text", schoolInfo.getPolicycontent());
                UniversalActivity.start(getActivity(),"转专业政策", ChangeProfessionFragment.class.getName(), bundle);
            }
        });
    }

    /**
     * A tap checks the network first. It then does nothing if schoolInfo has not loaded yet or has
     * no college URL.
     */
    public void bindCollegeLink() {
        gotoDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonHelper.isOnline(getActivity())) {
                    Toast.makeText(getActivity(), "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (schoolInfo != null && !TextUtils.isEmpty(schoolInfo.getCollegeurl())) {
                    openCollegeSite();
                }
            }
        });
    }

    /**
     * The network is checked once, when this method runs. If offline, only a toast shows and no
     * listener is set. The next showCollectDetail calls bindSchoolInfo again and retries the
     * binding.
     */
    public void bindPlanClick() {
        if (!CommonHelper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            planTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(schoolInfo.getPlanurl())) {
                        openPlanSite();
                    }
                }
            });
        }
    }

    /**
     * Works like bindPlanClick, but for the separate plan-link row used on displays 480 pixels
     * wide or less.
     */
    public void bindPlanLinkClick() {
        if (!CommonHelper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            planLinkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(schoolInfo.getPlanurl())) {
                        openPlanSite();
                    }
                }
            });
        }
    }

    /**
     * Both site openers go through the router path "/web/open_webview" and pass the URL under the
     * key "url".
     */
    public void openCollegeSite() {
        Router.getInstance().build("/web/open_webview").withString("url",schoolInfo.getCollegeurl()).navigate();
    }

    public void openPlanSite() {
        Router.getInstance().build("/web/open_webview").withString("url",schoolInfo.getPlanurl()).navigate();
    }

    @Override
    public void showCollectDetail(CollectListDetailBean bean) {
        // Removes the header and footer first and adds them back at the end, so repeated results,
        // such as those after onAddIntention reloads, never stack duplicate header or footer
        // views.
        listItems.clear();
        mListView.removeHeaderView(headerView);
        mListView.removeFooterView(footerView);
        detailBean = bean;
        bindSchoolInfo();
        listItems.addAll(bean.getList());
        mProgressLayout.showContent();
        adapter.notifyDataSetChanged();
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
    }

    /**
     * Receives event-bus posts tagged REMOVE_IN_COLLECT_DETAIL that carry an int professional id.
     */
    @Subscriber(tag = "REMOVE_IN_COLLECT_DETAIL")
    public void deleteCollect(int id) {
        // Walks backwards so that removing index i never shifts an item not yet checked. Every
        // matching entry goes: ids [3, 5, 3] with id 3 leave [5].
        for (int i = listItems.size() - 1; i >= 0; i--) {
            if (id == listItems.get(i).getProfessionalid()) {
                listItems.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "ADD_IN_EXAMINATION")
    public void onAddIntention(int school) {
        // Reloads the whole list for the current volunteerItem. The presenter's reply passes
        // through showCollectDetail again.
        mPresenter.loadCollectList(volunteerItem.SchoolID, volunteerItem.PiCi);
    }

}
