/*
 * Shows one college major's detail. The launching intent supplies a major id, a college id and a
 * show-more flag, the presenter is asked to load the detail, and showMajorDetail fills the school
 * badges, plan counts, subject requirements and rank rows. The select button calls the presenter's
 * setFavorite. Its result comes back through showFavoriteState, which posts the major id on the
 * event bus tagged ADD_INTENTION or DELETE_INTENTION, and the two subscriber methods for those
 * tags repaint the button and flip the cached detail's isselect flag. The click handlers and
 * subscribers all read majorDetail, which only showMajorDetail sets.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.contract.MajorDetailContract;
import com.valvotro.ewt360.career.model.MajorDetail;
import com.valvotro.ewt360.career.presenter.MajorFavoritePresenter;
import com.valvotro.ewt360.career.widget.AutoScaleTextView;
import com.valvotro.ewt360.career.widget.ExplanationOfTermDialog;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 专业详情页面
 */
@AliasName("career_specialty_detail_page")
public class SpecialtyDetailActivity extends BasePresenterActivity<MajorFavoritePresenter> implements
        MajorDetailContract.View2 {

    /**
     * Major id from the "id" extra; it is sent to loadMajorDetail and setFavorite and posted as
     * the event payload.
     */
    String specialtyId;
    /**
     * College id read back as a string because start stores it with String.valueOf; only the
     * school introduction URL uses it.
     */
    String collegeId;
    /**
     * From the "isShowMore" extra, defaulting to false when the extra is absent; it decides
     * whether the more-majors entry is visible.
     */
    boolean isShowMore;

    /**
     * Annotations use R2 ids, while onClick compares against R ids.
     */
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;

    @BindView(R2.id.school_icon)
    ImageView mSchoolIcon;
    @BindView(R2.id.school_type_shengzhongdian)
    TextView mSchoolTypeImportant;//省重点
    @BindView(R2.id.school_type_shuanyiliu)
    TextView mSchoolTypeShuangyiliu;//是否是双一流
    @BindView(R2.id.school_type_gugangaozhi)
    TextView mSchoolTypeGugangaozhi;//是否是国家骨干高职
    @BindView(R2.id.school_type_shifangaozhi)
    TextView mSchoolTypeShifangaozhi;//是否是国家示范高职
    @BindView(R2.id.school_type_211)
    TextView mSchoolType211;//普通211大学
    @BindView(R2.id.school_type_985)
    TextView mSchoolType985;//普通985大学
    @BindView(R2.id.school_name)
    TextView mSchoolName;
    @BindView(R2.id.school_degree_name)
    TextView mSchoolDegreeName;
    @BindView(R2.id.school_local_name)
    TextView mSchoolLocalName;

    @BindView(R2.id.specialty_name)
    TextView mSpecialtyName;
    @BindView(R2.id.specialty_student_surplus_count)
    TextView mSpecialtyStudentSurplusCount;
    @BindView(R2.id.specialty_student_count)
    TextView mSpecialtyStudentCount;
    @BindView(R2.id.specialty_need_subjects)
    AutoScaleTextView mSpecialtyNeedSubjects;

    @BindView(R2.id.specialty_history_pici)
    TextView mSpecialtyHistoryPici;
    @BindView(R2.id.specialty_difficulty)
    TextView mSpecialtyDifficulty;
    @BindView(R2.id.specialty_title)
    TextView mSpecialtyTitle;
    /**
     * The select/deselect toggle; its text, colours and background are set by updateSelectButton.
     */
    @BindView(R2.id.button3)
    TextView mAddSelect;

    @BindView(R2.id.tv_pici)
    TextView mPiciTv;

    @BindView(R2.id.luqurenshu)
    TextView mLuqurenshuTv;
    /**
     * Last detail delivered by the presenter, null until showMajorDetail runs; the subscriber
     * methods change its isselect flag, and the select click sends that flag to setFavorite.
     */
    private MajorDetail majorDetail;


    @BindView(R2.id.school_layout)
    View mSchoolLayout;

    @BindView(R2.id.specialty_more_specialty)
    View mMoreSpecialty;
    @BindView(R2.id.specialty_listview_layout)
    View mListViewLayout;


    /**
     * The first three rank rows are DrawTextView so they can carry a right-hand tip icon; the last
     * three rows are plain text.
     */
    @BindView(R2.id.avg_score_rank)
    DrawTextView avgTextView;
    @BindView(R2.id.avg_score_rank1)
    DrawTextView avgTextView1;
    @BindView(R2.id.avg_score_rank2)
    DrawTextView avgTextView2;
    @BindView(R2.id.avg_score_rank3)
    TextView avgTextView3;
    @BindView(R2.id.avg_score_rank4)
    TextView avgTextView4;
    @BindView(R2.id.avg_score_rank5)
    TextView avgTextView5;


    /**
     * The int college id is stored as a string so initEventAndData can read it with
     * getStringExtra, e.g. 1024 becomes "1024".
     */
    public static void start(Context context, String majorId, boolean isShowMore, int collegeId) {
        Intent intent = new Intent(context, SpecialtyDetailActivity.class);
        intent.putExtra("id", majorId);
        intent.putExtra("isShowMore", isShowMore);
        intent.putExtra("collegeid", String.valueOf(collegeId));
        context.startActivity(intent);
    }


    /**
     * Reads the extras before setting up views and loading, because both of those use the fields
     * set here; onNewIntent calls it again so a reused instance reloads with the new ids.
     */
    @Override
    protected void initEventAndData() {
        specialtyId = getIntent().getStringExtra("id");
        collegeId = getIntent().getStringExtra("collegeid");
        isShowMore = getIntent().getBooleanExtra("isShowMore", false);
        setupViews();
        loadData();
    }

    /**
     * Puts the button into its unselected look before any data arrives; showMajorDetail later
     * repaints it from the loaded flag.
     */
    void setupViews() {
        title.setText("查看详情");
        mAddSelect.setVisibility(View.VISIBLE);
        mAddSelect.setBackgroundResource(R.drawable.career_white_biankuang_bg);
        if (isShowMore) {
            mMoreSpecialty.setVisibility(View.VISIBLE);
        } else {
            mMoreSpecialty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading state before the request; the outcome arrives through showMajorDetail or
     * showError.
     */
    void loadData() {
        showLoading(null);
        mPresenter.loadMajorDetail(specialtyId);
    }

    /**
     * The message is ignored; only the progress layout's own loading view is shown.
     */
    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    /**
     * The status code and message are ignored; the retry listener calls loadData, which shows
     * loading again and repeats the request.
     */
    @Override
    public void showError(int statusCode, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initEventAndData, otherwise getIntent still returns the first
        // intent and the old ids would be reloaded.
        setIntent(intent);
        initEventAndData();
    }


    @Override
    protected int getLayout() {
        return R.layout.career_activity_specialty_details;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MajorFavoritePresenter();
    }

    /**
     * Each badge is shown only when its flag is true and hidden with GONE otherwise, so no space
     * is left for it in the layout.
     */
    @Override
    public void showMajorDetail(MajorDetail majorDetail) {
        this.majorDetail = majorDetail;
        ImageLoaderFactory.getInstance().loadImage(mContext, majorDetail.getInfo().getXiaohuiurl(), mSchoolIcon);
        // The look from updateSelectButton and the selected state are both taken from the same
        // isselect flag.
        updateSelectButton(majorDetail.getInfo().getIsselect());
        mAddSelect.setSelected(majorDetail.getInfo().getIsselect());
        mSchoolLayout.setVisibility(View.VISIBLE);
        mSchoolName.setText(majorDetail.getInfo().getSchoolname());
        mSchoolType985.setVisibility(majorDetail.getInfo().getIs985() ? View.VISIBLE : View.GONE);
        mSchoolType211.setVisibility(majorDetail.getInfo().getIs211() ? View.VISIBLE : View.GONE);
        mSchoolTypeShuangyiliu.setVisibility(majorDetail.getInfo().getCollegeisdoublefirst() ? View.VISIBLE : View.GONE);
        mSchoolTypeGugangaozhi.setVisibility(majorDetail.getInfo().getNationalbackbone() ? View.VISIBLE : View.GONE);
        mSchoolTypeShifangaozhi.setVisibility(majorDetail.getInfo().getNationaldemonstration() ? View.VISIBLE : View.GONE);
        mSchoolTypeImportant.setVisibility(majorDetail.getInfo().getProvincialkey() ? View.VISIBLE : View.GONE);
        mSchoolDegreeName.setText(majorDetail.getInfo().getXueli());
        mSchoolLocalName.setText(majorDetail.getInfo().getProvincename());

        mSpecialtyName.setText(majorDetail.getInfo().getMajorname());

        // A value of "--" is shown as is; any other value gets the "人" suffix, e.g. "12" becomes
        // "12人".
        if (majorDetail.getInfo().getRemainplan().equals("--")) {
            mSpecialtyStudentSurplusCount.setText(majorDetail.getInfo().getRemainplan());
        } else {
            mSpecialtyStudentSurplusCount.setText(majorDetail.getInfo().getRemainplan() + "人");
        }


        // The "/" prefix makes this read as the total after the remaining count, e.g. "12人"
        // followed by "/50人".
        mSpecialtyStudentCount.setText("/" + majorDetail.getInfo().getZhaoshengplan() + "人");

        // When requiretext is "1" or "不限", only the subjects are shown; otherwise requiretext is
        // appended in brackets. For example, subjects "a,b" with requiretext "c" give "a b(c)".
        if (majorDetail.getInfo().getRequiretext().equals("1") || majorDetail.getInfo().getRequiretext().equals("不限")) {
            mSpecialtyNeedSubjects.setText(majorDetail.getInfo().getSubjectrequire().replace(",", " "));
        } else {
            mSpecialtyNeedSubjects.setText(majorDetail.getInfo().getSubjectrequire().replace(",", " ").concat("(" + majorDetail.getInfo().getRequiretext() + ")"));
        }


        mSpecialtyHistoryPici.setText(majorDetail.getInfo().getCengci());
        mLuqurenshuTv.setText("该专业2017年录取人数：".concat(majorDetail.getInfo().getLuquNumber()).concat("人"));
        mSpecialtyDifficulty.setText(majorDetail.getInfo().getXuezhi() + "年");
        // mPiciTv is visible only when the major's double-first flag is true.
        if (majorDetail.getInfo().getMajorisdoublefirst()) {
            mPiciTv.setVisibility(View.VISIBLE);
        } else {
            mPiciTv.setVisibility(View.GONE);
        }

        // A rank row gets the tip icon and the toast listener only when its value equals "有".
        // Otherwise the icon and listener are cleared, because the view keeps them from an earlier
        // load. The null check comes first so that equals is never called on null.
        if (majorDetail.getInfo().getFirstpeople() != null && majorDetail.getInfo().getFirstpeople().equals("有")) {
            avgTextView.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            avgTextView.setOnClickListener(enrollmentTipListener);
        } else {
            avgTextView.clearDrawableListener();
            avgTextView.setOnClickListener(null);
        }

        if (majorDetail.getInfo().getSecondpeople() != null && majorDetail.getInfo().getSecondpeople().equals("有")) {
            avgTextView1.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            avgTextView1.setOnClickListener(enrollmentTipListener);
        } else {
            avgTextView1.clearDrawableListener();
            avgTextView1.setOnClickListener(null);
        }

        if (majorDetail.getInfo().getThirdpeople() != null && majorDetail.getInfo().getThirdpeople().equals("有")) {
            avgTextView2.setRightDrawableRes(R.mipmap.career_jieshiyou, null);
            avgTextView2.setOnClickListener(enrollmentTipListener);
        } else {
            avgTextView2.clearDrawableListener();
            avgTextView2.setOnClickListener(null);
        }
        // Texts are set after the icons; a null value simply shows an empty row.
        avgTextView.setText(majorDetail.getInfo().getFirstpeople());
        avgTextView1.setText(majorDetail.getInfo().getSecondpeople());
        avgTextView2.setText(majorDetail.getInfo().getThirdpeople());
        avgTextView3.setText(majorDetail.getInfo().getFirstweici());
        avgTextView4.setText(majorDetail.getInfo().getSecondweici());
        avgTextView5.setText(majorDetail.getInfo().getThirdweici());

        // Content is revealed only after every field is filled, so partial data is never visible.
        mProgressLayout.showContent();
    }

    /**
     * Ends the dialog opened by the select click and shows the presenter's message as a toast.
     */
    @Override
    public void showMajorItem(int code, String msg) {
        dismissLoadingDialog();
        ToastUtils.showToast(this, msg);
    }

    /**
     * Selected shows "已选" on a white background with blue text; unselected shows "选择" with white
     * text on the bordered background, the same look setupViews starts with.
     */
    private void updateSelectButton(boolean isSelect) {
        if (isSelect) {
            mAddSelect.setText("已选");
            mAddSelect.setBackgroundResource(R.drawable.career_white_bg);
            mAddSelect.setTextColor(getResources().getColor(R.color.color_4095EF));
        } else {
            mAddSelect.setText("选择");
            mAddSelect.setTextColor(getResources().getColor(R.color.white));
            mAddSelect.setBackgroundResource(R.drawable.career_white_biankuang_bg);
        }
    }

    /**
     * The label is not repainted here: the post goes to the subscriber methods below, which update
     * the button and the cached flag.
     */
    @Override
    public void showFavoriteState(boolean isCollage) {
        dismissLoadingDialog();
        mAddSelect.setSelected(isCollage);

        if (isCollage) {
            EventBus.getDefault().post(specialtyId, "ADD_INTENTION");
        } else {
            EventBus.getDefault().post(specialtyId, "DELETE_INTENTION");
        }
    }

    /**
     * Reacts to every DELETE_INTENTION post whatever id it carries, and writes through
     * majorDetail, so a detail must already be loaded.
     */
    @Subscriber(tag = "DELETE_INTENTION")
    public void deleteCollage(String specialtyId) {
        updateSelectButton(false);
        majorDetail.getInfo().setIsselect(false);
    }

    /**
     * Same as deleteCollage but marks the major as selected.
     */
    @Subscriber(tag = "ADD_INTENTION")
    public void addCollage(String specialtyId) {
        updateSelectButton(true);
        majorDetail.getInfo().setIsselect(true);
    }

    /**
     * Handles the four views bound in the annotation, telling them apart by their R ids.
     */
    @OnClick({R2.id.school_layout, R2.id.button3, R2.id.specialty_more_specialty, R2.id.specialty_difficulty_tip})
    public void onClick(View view) {
        if (view.getId() == R.id.school_layout) {
            // A stream label equal to "文科" picks path "w"; any other label, including an unknown
            // one, picks "l".
            String streamText = CommonHelper.getStreamLabel(getResources(), AccountPrefs.getWl(this));
            String path;
            if (streamText.equals("文科")) {
                path = "w";
            } else {
                path = "l";
            }
            // Combines the college id, the stream path, the account token and the app version code
            // into a URL and opens it through the router's webview route.
            String url = ApiUrls.introductionUrl(collegeId, path, AccountPrefs.getToken(this), String.valueOf(AppInfoUtils.getVersionCode(mContext)));
            Router.getInstance().build("/web/open_webview").withString("url", url).navigate();
        } else if (view.getId() == R.id.button3) {
            // The dialog is closed by showFavoriteState or showMajorItem; the current isselect
            // flag is sent along with the major id.
            showLoadingDialog(null);
            mPresenter.setFavorite(specialtyId, majorDetail.getInfo().getIsselect());
        } else if (view.getId() == R.id.specialty_more_specialty) {
            // Opens the more-majors list keyed by school name taken from the loaded detail.
            SchoolMoreMajorActivity.start(this, majorDetail.getInfo().getSchoolname());
        } else if (view.getId() == R.id.specialty_difficulty_tip) {
            showTermDialog();
        }
    }


    /**
     * Builds a fixed explanation dialog whose only button dismisses it.
     */
    private void showTermDialog() {
        ExplanationOfTermDialog.Builder builder = new ExplanationOfTermDialog.Builder(mContext);
        builder.setTitle("名词解释").setMessage("志愿位次系数：是指该院校专业在不分文理后的全省录取排名百分比，用于衡量该院校专业录取生源的优秀程度。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * One listener shared by the three rank rows; it shows the same fixed toast whichever row was
     * tapped.
     */
    private View.OnClickListener enrollmentTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.showToast(SpecialtyDetailActivity.this, "因为招生计划发生变化的原因，无法推算出该段具体招生人数，特此说明，仅供参考");
        }
    };

}
