/*
 * Runs the question-bank home screen: a tabbed pager of categories plus counts of answer records
 * and wrong answers. initEventAndData colors the status bar, shows an intro dialog unless a stored
 * flag is set, sets up the title bar, ties the tabs to the pager and asks the presenter to load.
 * The presenter answers through showExamLibMain or showError. Clicks on the record area open
 * AnswerRecordActivity, and clicks on the wrong-answer area open WrongBookActivity.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.questionbank.contract.ExamLibContract;
import com.valvotro.ewt360.questionbank.adapter.ExamLibMainAdapter;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.ewt360.questionbank.presenter.ExamLibPresenter;
import com.valvotro.ewt360.questionbank.widget.ExamLibMainActivityDialog;
import com.valvotro.moses.annotation.AliasName;

@AliasName("qb_exam_lib_main_page")
@Route(path = "/exam_lib/open_exam_lib")
public class ExamLibMainActivity extends BasePresenterActivity<ExamLibContract.Presenter> implements ExamLibContract.View2 {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.answer_times)
    TextView answerTimes;
    @BindView(R.id.answer_info_layout)
    RelativeLayout answerInfoLayout;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.title_bar)
    View titleBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.error_answers)
    TextView errorAnswers;

    ExamLibMainAdapter adapter;

    @Override
    protected int getLayout() {
        // Question-bank resources are named in full because the imported R is
        // com.valvotro.ewt360.R.
        return com.valvotro.ewt360.questionbank.R.layout.exam_lib_activity_main;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExamLibPresenter();
    }

    @Override
    protected void initEventAndData() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, com.valvotro.ewt360.questionbank.R.color.color_96ca16), 255);
        // Read with a default of false, so the dialog appears whenever the flag was never stored.
        boolean isShow = (boolean) SpUtils.getShare(this, "EXAM_LIB_MAIN_DIALOG", false);
        if (!isShow) {
            ExamLibMainActivityDialog.newInstance().show(getFragmentManager(), "ExamLibMainActivity_dialog");
        }
        title.setText("题库");
        titleBar.setBackgroundResource(com.valvotro.ewt360.questionbank.R.drawable.gradient_title_bg);
        // Tabs are linked before any adapter exists; they pick up their pages once showExamLibMain
        // sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        mPresenter.loadExamLib();

    }

    @Override
    public void showLoading(String source) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int what, String msg) {
        // Only -3 is handled, with a retry that reloads the whole screen; other codes change
        // nothing.
        switch (what) {
            case -3:
                mProgressLayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.loadExamLib();
                    }
                });
                break;
        }
    }


    @OnClick({2131624290, 2131624292, 2131624134})
    public void onViewClicked(View view) {
        // Tells the wired click views apart by id.
        int id = view.getId();
        if (id == com.valvotro.ewt360.questionbank.R.id.answer_times_layout) {      // 查看答题记录
            AnswerRecordActivity.start(ExamLibMainActivity.this);

        } else if (id == com.valvotro.ewt360.questionbank.R.id.error_answers_layout) {     // 查看错题数
            WrongBookActivity.start(ExamLibMainActivity.this);

        } else if (id == com.valvotro.ewt360.questionbank.R.id.title_back) {               // 返回

            finish();
        }
    }


    @Override
    public void showExamLibMain(ExamLibMainInfo info) {
        mProgressLayout.showContent();
        // With fewer than two categories the pager gets no adapter and neither count is set,
        // though the loading view is already hidden.
        if (info.getCateList().size() < 2) return;

        adapter = new ExamLibMainAdapter(getSupportFragmentManager(),info.getCateList());
        viewPager.setAdapter(adapter);
        // Grade id "3" opens on the second tab; anything else, null included, opens on the first.
        if ("3".equals(info.getGradeId())) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        // Appending "" turns the count into text, so setText displays it instead of taking a
        // number as a resource id.
        answerTimes.setText(info.getReportCount() + "");
        errorAnswers.setText(info.getWrongCount() + "");
    }


}
