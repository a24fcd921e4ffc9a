/*
 * Runs a questionnaire where each question takes one option. The questionnaire id arrives as the
 * "id" extra, the presenter loads it, and showQuestion stores the result and draws the first
 * question. Each question is drawn by adding one row per option to the option container,
 * alternating between two row layouts, and binding a click listener to each row. Clicking an
 * option on any question but the last records or replaces its answer in answerList and moves
 * forward. On the last question a click only records and marks the choice, which arms submission;
 * submitting sends answerList as JSON through the presenter, whose callbacks open a report page or
 * show a failure dialog and post an "FM_TEST_STATE" event.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.contract.FmTestQuestionContract;
import com.valvotro.ewt360.fm.presenter.FmTestQuestionPresenter;
import com.valvotro.ewt360.fm.model.AnswerBean;
import com.valvotro.ewt360.fm.model.FmTestQuestionBean;
import com.valvotro.ewt360.fm.model.FmTestQuestionListBean;
import com.valvotro.ewt360.fm.model.FmTestQuestionSelectListBean;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * The presenter calls back into this view: showQuestion with the loaded questionnaire, showToast
 * with a report URL after a successful submit, showLoadError on a rejected submit, and showLoading
 * or showError around loading.
 */
@AliasName("fm_examination_do_exam_page")
public class FMExaminationDoExamActvity extends BasePresenterActivity<FmTestQuestionPresenter> implements FmTestQuestionContract.FmTestQuestionView {

    @BindView(R.id.fm_test_close)
    ImageView mCloseImageView;
    @BindView(R.id.fm_test_title)
    TextView mTitleTextView;
    @BindView(R.id.pl_fm_test_examination)
    ProgressLayout mProgressLayout;
    @BindView(R.id.fm_last_question)
    TextView mLastTextView;


    @BindView(R.id.fm_num_left)
    TextView mNumLeftTextView;
    @BindView(R.id.fm_num_right)
    TextView mNumRightTextView;
    @BindView(R.id.fm_sub_title)
    TextView mSubTitleTextView;
    @BindView(R.id.fm_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.addview)
    LinearLayout addViewLinearLayout; //动态添加view的容器

    @BindView(R.id.btn_fm_test)
    Button sendExaminationButton;

    /**
     * These point at the parts of the option row inflated most recently; each create call
     * overwrites them, so they are only valid between that call and the matching bind call.
     */
    LinearLayout singleOptionLayout; //single样式选项容器
    LinearLayout complexOptionLayout; //complex样式选项容器

    TextView singleOptionTextView;
    TextView complexOptionTextView;

    ImageView singleOptionImageView;
    ImageView complexOptionImageView;

    /**
     * Filled by loadQuestions, which appends, so every showQuestion call adds that questionnaire's
     * questions after any already present.
     */
    ArrayList<FmTestQuestionListBean> questionList = new ArrayList<>(); //问题列表保存
    /**
     * Entry i is read as the answer to question i; that holds because answers are appended in the
     * order questions are first answered, and a revisited question replaces its own entry.
     */
    ArrayList<AnswerBean> answerList = new ArrayList<>(); //问题答案保存

    /**
     * Read by addSingleOption, addComplexOption and the mark methods, so showQuestionAt sets it
     * before building any rows.
     */
    int currentIndex; //当前问题index
    int examId;//问卷id
    FmTestQuestionBean examBean;//问题集合数据

    /**
     * Set on the first click on the last question; it gates submitExam and makes later clicks
     * there replace the last answer instead of appending another.
     */
    boolean isLastAnswered = false; //是否是最后一个问题且已选完

    /**
     * Puts the questionnaire id under "id", the key initViews reads back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, FMExaminationDoExamActvity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_activity_test_examination;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FmTestQuestionPresenter();
    }

    /**
     * initViews runs before loading because it is the step that copies the intent's id into
     * examId.
     */
    @Override
    protected void initEventAndData() {
        showLoading("");
        initViews();
        mPresenter.loadTestQuestion(examId);
    }

    private void initViews() {
        sendExaminationButton.setVisibility(View.GONE);
        mCloseImageView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.test_detail));
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves examId at 0, and that value is still passed to the presenter.
            examId = intent.getIntExtra("id", 0);
        }
    }


    ///实现加载过程显示和网络error显示的view接口

    @Override
    public void showLoading(String hintMsg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String errMsg) {
        // The retry action reloads the same questionnaire id.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadTestQuestion(examId);
            }
        });
    }


    /// 实现FmTestQuestionContract.FmTestQuestionView接口

    @Override
    public void showQuestion(FmTestQuestionBean bean) {
        mProgressLayout.showContent();
        examBean = bean;
        loadQuestions(bean);
    }

    /**
     * Success path of a submit: re-enables the button, opens the returned URL in a web page with a
     * fixed report title, closes this screen and posts 0 under the "FM_TEST_STATE" tag.
     */
    @Override
    public void showToast(String url) {
        sendExaminationButton.setEnabled(true);
        Router.getInstance().build("/web/open_webview").withString("url", url).withString("title", "个人测试报告")
                .withBoolean("gobackClose",true).navigate();
        finish();
        EventBus.getDefault().post(0,"FM_TEST_STATE");
    }

    /**
     * Rejected submit: the button is enabled again for any code; codes 202 and 203 also show a
     * dialog whose only button closes the screen, and post 0 and 1 respectively under
     * "FM_TEST_STATE". Other codes give no message.
     */
    @Override
    public void showLoadError(int code, String message) {
        sendExaminationButton.setEnabled(true);
        if (code == 202) {
            showErrorDialog("提交失败", "测评已完成，请勿重复提交");
            EventBus.getDefault().post(0,"FM_TEST_STATE");
        } else if (code == 203) {
            showErrorDialog("提交失败", "测评已截止，请退出");
            EventBus.getDefault().post(1,"FM_TEST_STATE");
        }

    }

    /// 加载题目集合
    private void loadQuestions(FmTestQuestionBean bean) {
        questionList.addAll(bean.questionInfos);
        // Progress runs from 1 up to this maximum, so with 5 questions the last one sets progress
        // 5 of 5.
        mSeekBar.setMax(bean.questionInfos.size());
        showQuestionAt(0);
    }

    /// 根据位置加载当前题目
    private void showQuestionAt(int index) {
        // Callers clear the option container first; this method only adds rows.
        currentIndex = index;

        mNumLeftTextView.setText(index + 1 + "");
        mNumRightTextView.setText("/"+questionList.size());
        mSubTitleTextView.setText(questionList.get(index).questionContent);
        // Options alternate layouts by position: 0, 2, 4 use the single row and 1, 3, 5 the
        // complex row. Every row receives the question's isSelect flag, which decides whether a
        // saved answer is looked up.
        for (int i = 0; i < questionList.get(index).optionInfos.size(); i++) {
            if (i % 2 == 0) //单数选项
                addSingleOption(questionList.get(index).id, questionList.get(index).optionInfos.get(i), questionList.get(index).isSelect);

            else  //双数选项
                addComplexOption(questionList.get(index).id, questionList.get(index).optionInfos.get(i), questionList.get(index).isSelect);
        }

        // Reaching here means get(index) succeeded, so index is below the list size and progress
        // is always set to index + 1.
        if (index <= questionList.size()) {
            mSeekBar.setProgress(index + 1);
        }

        // The send button only appears on reaching the last question; going back hides it again in
        // onClick.
        if (index == questionList.size() - 1) {
            showSendButton();
        }

        // The previous-question link is hidden on the first question only.
        if (index > 0) {
            mLastTextView.setVisibility(View.VISIBLE);
        } else {
            mLastTextView.setVisibility(View.GONE);
        }


    }

    /// 创建single样式选项
    private View createSingleOptionView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so width and height params are set explicitly before the row
        // is added.
        View vw = LayoutInflater.from(mContext).inflate(R.layout.fm_test_examination_item_single, null);
        // These assignments replace the references left by the previous single row.
        singleOptionLayout = (LinearLayout) vw.findViewById(R.id.ly_fm_test_select_single);
        singleOptionTextView = (TextView) vw.findViewById(R.id.tv_fm_test_select_single);
        singleOptionImageView = (ImageView) vw.findViewById(R.id.img_fm_test_select_single);
        vw.setLayoutParams(layoutParams);
        return vw;
    }

    /// 创建complex样式选项
    private View createComplexOptionView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View vw = LayoutInflater.from(mContext).inflate(R.layout.fm_test_examination_item_complex, null);
        complexOptionLayout = (LinearLayout) vw.findViewById(R.id.ly_fm_test_select_complex);
        complexOptionTextView = (TextView) vw.findViewById(R.id.tv_fm_test_select_complex);
        complexOptionImageView = (ImageView) vw.findViewById(R.id.img_fm_test_select_complex);
        vw.setLayoutParams(layoutParams);
        return vw;
    }

    /// 加入single样式选项
    private void addSingleOption(int id, FmTestQuestionSelectListBean optionInfos, boolean isSelect) {

        // The row must be created first, since the text, mark and bind steps all use the fields it
        // has just set.
        addViewLinearLayout.addView(createSingleOptionView());
        singleOptionTextView.setText(optionInfos.optionName);
        if (isSelect) {
            // Only questions already answered are checked, since otherwise answerList may have no
            // entry at currentIndex.
            markSingleSelected(optionInfos);
        }
        // currentIndex is passed by value, so the listener keeps this question's position after
        // navigation changes the field.
        bindSingleClick(currentIndex, id, optionInfos, isSelect);


    }

    /// 加入complex样式选项
    private void addComplexOption(int id, FmTestQuestionSelectListBean optionInfos, boolean isSelect) {

        addViewLinearLayout.addView(createComplexOptionView());
        complexOptionTextView.setText(optionInfos.optionName);
        if (isSelect) {
            markComplexSelected(optionInfos);
        }
        bindComplexClick(currentIndex, id, optionInfos, isSelect);
    }

    /// 标记single样式选项选择
    private void markSingleSelected(FmTestQuestionSelectListBean optionInfos) {
        // Ticks this row if the saved answer for the shown question names this option, e.g. saved
        // option 12 ticks the row whose id is 12 and leaves the others with their layout icon.
        if (answerList.get(currentIndex).selectedOptionId == optionInfos.id) {
            singleOptionImageView.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_select));
        }
    }

    /// 标记complex样式选项选择
    private void markComplexSelected(FmTestQuestionSelectListBean optionInfos) {
        if (answerList.get(currentIndex).selectedOptionId == optionInfos.id) {
            complexOptionImageView.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_select));
        }
    }


    /// 显示提交按钮
    private void showSendButton() {
        sendExaminationButton.setVisibility(View.VISIBLE);
        sendExaminationButton.setText(getResources().getString(R.string.send_test));

    }


    /// 清空已加入视图
    private void clearOptionViews() {
        // Drops every option row, with its listener, before another question is drawn.
        addViewLinearLayout.removeAllViews();
    }


    /**
     * 绑定single样式选项点击事件,加入答案记录和点击后进入下一题逻辑
     *
     * @param index      当前问题位置
     * @param questionId 当前问题id
     * @param optionInfo 选项
     * @param isSelect   当前问题是否已被选择（即是正序还是回跳）
     */
    private void bindSingleClick(final int index, final int questionId, final FmTestQuestionSelectListBean optionInfo, final boolean isSelect) {

        // Copied to a local because the field is overwritten by the next row; the listener must
        // tick its own row.
        final ImageView optionImageView = singleOptionImageView;
        singleOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating so the question shows its saved answer when the user comes
                // back to it.
                questionList.get(index).isSelect = true;//单选，则点击后必被选择
                // For any question but the last, the next question is drawn first and the answer
                // stored afterwards, e.g. with 3 questions a first click on question 0 shows
                // question 1 and appends answer 0 at position 0.
                if (index < questionList.size() - 1) {
                    clearOptionViews();
                    showQuestionAt(index + 1);
                    // isSelect is the flag captured when the row was drawn, so a first click
                    // appends and a click after returning replaces the entry at index.
                    if (isSelect) { //回跳记录，直接修改已有选中
                        updateAnswer(index, questionId, optionInfo.id);
                    } else { //正序记录，增加选中
                        recordAnswer(questionId, optionInfo.id);
                    }

                } else {
                    // The last question stays on screen: its answer is stored, submission is
                    // armed, and all icons are reset so only the clicked row shows as ticked.
                    if (isLastAnswered) { //如果已经选过
                        updateAnswer(index, questionId, optionInfo.id);
                    } else {
                        recordAnswer(questionId, optionInfo.id);
                    }

                    isLastAnswered = true;
                    //修改提交按钮样式
                    sendExaminationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_shadow_button));
                    //修改未选中点击时对应的图案样式
                    resetOptionIcons();
                    //修改选中点击时对应的图案样式
                    optionImageView.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_select));
                }
            }
        });
    }

    /**
     * 绑定complex样式选项点击事件,加入答案记录和点击后进入下一题逻辑
     *
     * @param index      当前问题位置
     * @param questionId 当前问题id
     * @param optionInfo 选项
     * @param isSelect   当前问题是否已被选择（即是正序还是回跳）
     */
    private void bindComplexClick(final int index, final int questionId, final FmTestQuestionSelectListBean optionInfo, final boolean isSelect) {
        // Same flow as bindSingleClick, with the complex row's layout and icon captured instead.
        final ImageView optionImageView = complexOptionImageView;
        complexOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionList.get(index).isSelect = true;//单选，则点击后必被选择
                if (index < questionList.size() - 1) {
                    clearOptionViews();
                    showQuestionAt(index + 1);
                    if (isSelect) { //回跳记录，直接修改已有选中
                        updateAnswer(index, questionId, optionInfo.id);
                    } else { //正序记录，增加选中
                        recordAnswer(questionId, optionInfo.id);
                    }

                } else {
                    if (isLastAnswered) { //如果已经选过
                        updateAnswer(index, questionId, optionInfo.id);
                    } else {
                        recordAnswer(questionId, optionInfo.id);
                    }

                    isLastAnswered = true;
                    //修改提交按钮样式
                    sendExaminationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_shadow_button));
                    //修改未选中点击时对应的图案样式
                    resetOptionIcons();
                    //修改选中点击时对应的图案样式
                    optionImageView.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_select));
                }
            }
        });
    }

    /// 记录答案
    private void recordAnswer(int questionId, int selectOptionId) {
        // Appends, so the answer lands at position answerList.size(); callers rely on that
        // equalling the question index.
        AnswerBean answerBean = new AnswerBean();
        answerBean.questionId = questionId;
        answerBean.selectedOptionId = selectOptionId;
        answerList.add(answerBean);
    }

    /// 更新答案
    private void updateAnswer(int index, int questionId, int selectOptionId) {
        // Replaces the entry at index with a new bean rather than editing the old one; index must
        // already exist in answerList.
        AnswerBean answerBean = new AnswerBean();
        answerBean.questionId = questionId;
        answerBean.selectedOptionId = selectOptionId;
        answerList.set(index, answerBean);
    }

    /// 重置所有选项图案为未选中
    private void resetOptionIcons() {
        // Each child is one inflated row holding only one of the two icon ids, so each lookup may
        // return null and is checked.
        for (int i = 0; i < addViewLinearLayout.getChildCount(); i++) {
            View child = addViewLinearLayout.getChildAt(i);
            ImageView single = (ImageView) child.findViewById(R.id.img_fm_test_select_single);
            if (single != null) {
                single.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_unselect));
            }
            ImageView complex = (ImageView) child.findViewById(R.id.img_fm_test_select_complex);
            if (complex != null) {
                complex.setImageDrawable(getResources().getDrawable(R.drawable.fm_test_unselect));
            }
        }
    }


    /**
     * One handler for the back arrow, the previous-question link and the send button, wired by the
     * binding class.
     */
    @OnClick({R.id.fm_back, R.id.fm_last_question, R.id.btn_fm_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_back:
                showExitDialog();
                break;
            case R.id.fm_last_question:
                // Nothing happens on the first question. Going back hides the send button, since
                // only the last question shows it.
                if (currentIndex > 0) {
                    clearOptionViews();
                    showQuestionAt(currentIndex - 1);
                    sendExaminationButton.setVisibility(View.GONE);
                }

                break;
            case R.id.btn_fm_test:
                submitExam();
                break;

        }

    }

    private void submitExam()
    {
        // Clicks before the last question is answered are ignored without feedback.
        if (isLastAnswered) {
            if (CommonHelper.getNetworkType(this) == CommonHelper.NetworkType.OFFLINE) {
                // Offline: a toast shown for 2000 ms, and the button stays usable.
                CustomToast.makeText(this, "网络异常，请稍后再试", 2000).show();
            } else {
                // Disabled until showToast or showLoadError re-enables it, which blocks repeat
                // submits while a request is pending.
                sendExaminationButton.setEnabled(false);
                Gson gson = new Gson();
                // Answers go out as a JSON array in answerList order, passed with the loaded
                // questionnaire's evaluationId, not the examId used for loading.
                mPresenter.submitTestAnswer(examBean.evaluationId, gson.toJson(answerList));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the same confirm dialog as the back arrow; returning true
        // stops the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel only dismisses; exit dismisses and finishes without sending anything.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出？").setMessage("测试还未完成，三思哦～").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Button colours are set after show(), because the dialog's buttons are created when it is
        // shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.color_0096f6));
    }

    /**
     * Same styling as the exit dialog, but with a single exit button that finishes the screen.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.color_0096f6));
    }


}
