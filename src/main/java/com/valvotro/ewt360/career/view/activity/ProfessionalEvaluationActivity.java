/*
 * Shows a career-assessment page: a collapsing header with an image, a completion count, a test
 * count and a description, plus two test rows whose buttons open either the test or its report.
 * onResume calls loadData, which shows the loading state and asks EvaluationTestPresenter for
 * detail "1". The View2 callbacks showEvaluationDetail and showError receive the outcome, and the
 * error view's retry calls loadData again. initToolbar registers the activity as the AppBarLayout
 * offset listener. onOffsetChanged then swaps the navigation icon as the header expands or
 * collapses, tracking the last state in collapseState.
 */
package com.valvotro.ewt360.career.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.EvaluationTestContract;
import com.valvotro.ewt360.career.model.EvaluationTestDetail;
import com.valvotro.ewt360.career.presenter.EvaluationTestPresenter;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

/**
 * @Description 职业测评
 */
@Route(path = "/career_plann/professional_evaluation")
@AliasName("professionalEvaluation")
public class ProfessionalEvaluationActivity extends CompatPresenterActivity<EvaluationTestPresenter> implements AppBarLayout.OnOffsetChangedListener, EvaluationTestContract.View2 {
    @BindView(R.id.progress_layout)ProgressLayout mProgresslayout;//加载状态布局
    @BindView(2131624618)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(2131624619)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(2131624621)
    ImageView mImageview;
    @BindView(2131624622)
    TextView mCepingRenshuTextView;
    @BindView(2131624623)
    TextView mCeshiCishuTv;
    @BindView(2131624624)
    TextView mJieshaoTv;
    @BindView(2131624629)
    TextView mTishuTv;
    @BindView(2131624634)
    TextView mTishuTv1;
    @BindView(2131624628)
    Button mCareerCepingBtn;
    @BindView(2131624633)
    Button mCareerCepingBtn1;

    /**
     * Launches with a plain explicit intent and no extras; the page needs nothing from the caller
     * because loadData always requests "1".
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProfessionalEvaluationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showLoading(String msg) {
        mProgresslayout.showLoading();
    }

    /**
     * code and msg are ignored; the error view's retry button reruns loadData, which shows the
     * loader again before requesting.
     */
    @Override
    public void showError(int code, String msg) {
        mProgresslayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * The home item, enabled as Up in initToolbar, finishes the page; the superclass handler still
     * runs afterwards for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_professional_evaluation;
    }

    @Override
    protected void initPresenter() {
        presenter = new EvaluationTestPresenter();
    }

    /**
     * Switches straight to content before any data arrives; the loading state appears only once
     * onResume calls loadData.
     */
    @Override
    protected void initEventAndData() {
        mProgresslayout.showContent();
        initToolbar();
    }

    /**
     * Shared by onResume and the error retry; "1" is passed to the presenter unchanged on every
     * call.
     */
    private void loadData(){
        showLoading("");
        presenter.loadTestDetail("1");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        adjustImageHeight();
    }

    private void adjustImageHeight(){
        ViewGroup.LayoutParams params = mImageview.getLayoutParams();
        // Height is 60% of screen width, with the division done first: a width of 1080 gives
        // 1080/10=108, times 6 = 648 px, and 1085 also gives 648 because the remainder is dropped.
        params.height = getScreenWidth() / 10 * 6;
        mImageview.setLayoutParams(params);
    }

    private void initToolbar() {
        // Looks the collapsing layout up by R.id.sldjl, the same id the binding class assigns to
        // the collapsingToolbarLayout field.
        final CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.sldjl);
        mAppBarLayout.addOnOffsetChangedListener(this);
        // The title uses white when collapsed and color_333333 when expanded.
        collapsingLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingLayout.setExpandedTitleColor(getResources().getColor(R.color.color_333333));
        // setSupportActionBar must come before getSupportActionBar, which returns the
        // toolbar-backed action bar only after this call.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Last header state seen by onOffsetChanged. It starts as IDLE, so the first callback at
     * offset 0 counts as a change and sets the icon.
     */
    private CollapseState collapseState = CollapseState.IDLE;

    /**
     * verticalOffset runs from 0 when fully expanded to -totalScrollRange when fully collapsed.
     * The icon changes only on a state transition, so repeated callbacks while scrolling don't
     * reset it. With a range of 300, an offset of 0 gives EXPANDED, -150 gives IDLE and -300 gives
     * COLLAPSED. Expanded and idle share one icon, and only collapsed uses btn_back.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (collapseState != CollapseState.EXPANDED) {
                mToolbar.setNavigationIcon(R.mipmap.redesigned_fm_column_back);
            }
            collapseState = CollapseState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (collapseState != CollapseState.COLLAPSED) {
                mToolbar.setNavigationIcon(R.mipmap.btn_back);
            }
            collapseState = CollapseState.COLLAPSED;
        } else {
            if (collapseState != CollapseState.IDLE) {
                mToolbar.setNavigationIcon(R.mipmap.redesigned_fm_column_back);
            }
            collapseState = CollapseState.IDLE;
        }
    }

    /**
     * Reloads every time the page becomes visible, so coming back from a page opened by the
     * buttons requests fresh detail and rebinds both rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Fills the header from baseinfo, then sets up two rows from testrecord entries 0 and 1.
     * testrecord must hold at least two entries, since get(1) throws otherwise.
     */
    @Override
    public void showEvaluationDetail(EvaluationTestDetail testDetail) {
        mProgresslayout.showContent();
        ImageLoaderFactory.getInstance().loadImage(activity,testDetail.baseinfo.imgurl,mImageview);
        // The count is joined to the suffix, so a completednum of 120 shows "120人完成测评".
        mCepingRenshuTextView.setText(testDetail.baseinfo.completednum+"人完成测评");
        mCeshiCishuTv.setText(testDetail.baseinfo.testtimes);
        mJieshaoTv.setText(testDetail.baseinfo.describe);

        EvaluationTestDetail.TestRecordDetail testRecordDetail1=testDetail.testrecord.get(0);
        mTishuTv.setText("共"+testRecordDetail1.timunum+"题");
        // A status of -1 disables the button, 0 links it to jumpurl and 1 links it to
        // reportjumpurl. Any other value leaves the button's earlier background, text, tag and
        // listener in place.
        switch (testRecordDetail1.status){
            case -1:
                mCareerCepingBtn.setBackgroundResource(R.drawable.shenhuise_yuanjiao_bg);
                mCareerCepingBtn.setEnabled(false);
                mCareerCepingBtn.setText("未开启");
                break;
            case 0:
                mCareerCepingBtn.setBackgroundResource(R.drawable.career_checked_bg);
                mCareerCepingBtn.setEnabled(true);
                mCareerCepingBtn.setText("开始测评");
                // The URL travels in the view tag, and the listener reads it back on click.
                mCareerCepingBtn.setTag(testRecordDetail1.jumpurl);
                mCareerCepingBtn.setOnClickListener(startTestListener);
                break;
            case 1:
                mCareerCepingBtn.setBackgroundResource(R.drawable.career_checked_bg);
                mCareerCepingBtn.setEnabled(true);
                mCareerCepingBtn.setText("查看报告");
                mCareerCepingBtn.setTag(testRecordDetail1.reportjumpurl);
                mCareerCepingBtn.setOnClickListener(viewReportListener);
                break;
        }

        // The second row repeats the same status mapping for mCareerCepingBtn1 and mTishuTv1.
        EvaluationTestDetail.TestRecordDetail testRecordDetail2=testDetail.testrecord.get(1);
        mTishuTv1.setText("共"+testRecordDetail2.timunum+"题");
        switch (testRecordDetail2.status){
            case -1:
                mCareerCepingBtn1.setBackgroundResource(R.drawable.shenhuise_yuanjiao_bg);
                mCareerCepingBtn1.setEnabled(false);
                mCareerCepingBtn1.setText("未开启");
                break;
            case 0:
                mCareerCepingBtn1.setBackgroundResource(R.drawable.career_checked_bg);
                mCareerCepingBtn1.setEnabled(true);
                mCareerCepingBtn1.setText("开始测评");
                mCareerCepingBtn1.setTag(testRecordDetail2.jumpurl);
                mCareerCepingBtn1.setOnClickListener(startTestListener);
                break;
            case 1:
                mCareerCepingBtn1.setBackgroundResource(R.drawable.career_checked_bg);
                mCareerCepingBtn1.setEnabled(true);
                mCareerCepingBtn1.setText("查看报告");
                mCareerCepingBtn1.setTag(testRecordDetail2.reportjumpurl);
                mCareerCepingBtn1.setOnClickListener(viewReportListener);
                break;
        }
    }

    /**
     * Opens the tag's URL through the /web/open_webview route. A button whose tag was never set
     * does nothing.
     */
    View.OnClickListener startTestListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag()!=null){
                Router.getInstance().build("/web/open_webview").withString("url",v.getTag().toString()).navigation();
            }
        }
    };

    /**
     * Works exactly like startTestListener; only the tag URL differs, since it is set from
     * reportjumpurl.
     */
    View.OnClickListener viewReportListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag()!=null){
                Router.getInstance().build("/web/open_webview").withString("url",v.getTag().toString()).navigation();
            }
        }
    };

    /**
     * IDLE means the header is partly scrolled, somewhere between the two ends.
     */
    public enum CollapseState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

}
