/*
 * Hosts a pager of question pages and changes its behaviour with the mode the presenter reports
 * through getRemainingTime(). Mode 1 loads an exam with a running timer, an answer sheet and an
 * exit confirmation. Mode 2 opens a given list of question IDs at a start position. Mode 3 swaps
 * the report button for a delete button and asks for more questions through selectQuestion as the
 * user pages. The presenter parses the Intent and calls back into the View2 methods here
 * (showExamInfo, showQuestions, showErrorReports, setSubmitEnabled, showError). The question pages
 * reach the activity through the ExamWebCallback methods getInputBean and onOptionSelected.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.R2;
import com.valvotro.ewt360.questionbank.contract.ExamContract;
import com.valvotro.ewt360.questionbank.adapter.AnswerMachineAdapter;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;
import com.valvotro.ewt360.questionbank.model.ExamInfo;
import com.valvotro.ewt360.questionbank.model.H5InputBean;
import com.valvotro.ewt360.questionbank.presenter.AnswerMachinePresenter;
import com.valvotro.ewt360.questionbank.widget.ErrorReportDialog;
import com.valvotro.ewt360.questionbank.widget.MultipleChoiceTipDialog;
import com.valvotro.ewt360.questionbank.widget.TimerView;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 答题机
 */
@Route(path = "/questionbank/answermachine")
@AliasName("qb_answer_machine_page")
public class AnswerMachineActivity extends BasePresenterActivity<ExamContract.Presenter> implements ExamContract.View2, ExamWebFragment.ExamWebCallback, ErrorReportDialog.OnReportSubmitListener {
    /**
     * Shown in two cases: on error code 100 after the user asked to report, and when submitting a
     * report fails.
     */
    public static final String REPORT_TIPS = "反馈通道正在升级，请稍后再试~";

    /**
     * The ARouter injector fills these from Intent extras under the annotation names, which for
     * some fields differ from the field name, e.g. "kemuid" for subjectId.
     */
    @Autowired(name = "showType")
    int showType;
    @Autowired(name = "questionIds")
    List<String> questionIds;
    @Autowired(name = "paperId")
    String paperId;
    @Autowired(name = "kemuid")
    int subjectId;
    @Autowired(name = "totalCount")
    int totalCount;
    @Autowired(name = "selectIndex")
    int selectIndex;
    @Autowired(name = "pagertype")
    int pagerType;
    @Autowired(name = "knowledgePointId")
    int knowledgePointId;
    @Autowired(name = "levelTv")
    int level;
    @Autowired(name = "knowledgeTitle")
    String knowledgeTitle;
    @Autowired(name = "lessonId")
    String lessonId;
    @Autowired(name = "platform")
    int platform;

    @BindView(R2.id.title_back)
    ImageView mBack;
    @BindView(R2.id.exam_timer_view)
    TimerView mTimerView;
    @BindView(R2.id.curr_exam_index)
    TextView mCurrExamIndex;
    @BindView(R2.id.answer_sheet)
    ImageView mAnswerSheet;
    @BindView(R2.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.error_report)
    ImageView mErrorReport;

    /**
     * Created only in showErrorReports. setSubmitEnabled(true) dismisses it, so it must exist by
     * the time a report succeeds.
     */
    ErrorReportDialog errorReportDialog;
    /**
     * Set only by startErrorReport. Until then, report lists and code 100 errors that follow the
     * submitExam call made at start-up are ignored.
     */
    private boolean reportRequested;
    /**
     * Tracks the pager's scroll phase: false while a drag is in progress, true once the pager
     * settles or goes idle. It lets the code tell a drag past the last page apart from arriving at
     * that page.
     */
    private boolean pageIdle;

    /**
     * Starts the activity with showType 1 and platform 0 for a knowledge point, using the keys the
     * injector reads.
     */
    public static void launchFromKnowledge(Context context, int pagertype, int kemuid, int knowledgePonitId, int level) {
        Intent intent = new Intent(context, AnswerMachineActivity.class);
        intent.putExtra("showType", 1);
        intent.putExtra("knowledgePointId", knowledgePonitId);
        intent.putExtra("levelTv", level);
        intent.putExtra("pagertype", pagertype);
        intent.putExtra("kemuid", kemuid);
        intent.putExtra("platform", 0);
        context.startActivity(intent);
    }

    /**
     * The start page goes under "position", which is not an injected field; initPagerFromPosition
     * reads it directly.
     */
    public static void launchFromPaper(Context context, ArrayList<String> questionIds, String paperId, int position, int platform) {
        Intent intent = new Intent(context, AnswerMachineActivity.class);
        intent.putExtra("showType", 2);
        intent.putStringArrayListExtra("questionIds", questionIds);
        intent.putExtra("paperId", paperId);
        intent.putExtra("position", position);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    public static void launchBySelectIndex(Context context, int subjectId, int selectIndex, int totalCount, String knowledgeTitle) {
        Intent intent = new Intent(context, AnswerMachineActivity.class);
        intent.putExtra("showType", 3);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("kemuid", subjectId);
        intent.putExtra("totalCount", totalCount);
        intent.putExtra("knowledgeTitle", knowledgeTitle);
        context.startActivity(intent);
    }

    /**
     * Uses showType 1, like launchFromKnowledge, but with platform 4 and a lessonId instead of a
     * knowledge point.
     */
    public static void launchFromLesson(Context context, String lessonId, String knowledgeTitle) {
        Intent intent = new Intent(context, AnswerMachineActivity.class);
        intent.putExtra("showType", 1);
        intent.putExtra("platform", 4);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("knowledgeTitle", knowledgeTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.exam_lib_activity_answer_machine;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AnswerMachinePresenter(this);
    }

    /**
     * Without an Intent nothing can be parsed, so the activity shows the notice and closes. The
     * presenter must parse the Intent before any of its getters are read. Any mode other than 1, 2
     * or 3 leaves the pager empty.
     */
    @Override
    protected void initEventAndData() {
        if (getIntent() == null) {
            showNoQuestionAndExit();
            return;
        }
        mPresenter.parseExamIntent(getIntent());
        mPresenter.submitExam();
        if(mPresenter.getRemainingTime() == 1) {
            checkAndStart();
        }else if(mPresenter.getRemainingTime() == 2) {
            initPagerFromPosition();
        }else if(mPresenter.getRemainingTime() == 3) {
            initWrongQuestionMode();
        }
    }

    private void initWrongQuestionMode() {
        mErrorReport.setImageResource(R.drawable.exam_lib_error_exam_question_delete_icon);
        // The first request starts 10 before the index from getDuration(), clamped at 0: a value
        // of 25 requests from 15, and a value of 4 requests from 0.
        int position = Math.max(mPresenter.getDuration() - 10, 0);
        mPresenter.selectQuestion(position);
    }

    private void checkAndStart() {
        // Exits when exam type 0 comes with index 0, or when exam type 4 comes without a paper ID.
        // Otherwise the back button becomes a close icon and loading starts; showExamInfo or
        // showError answers it.
        if (mPresenter.getExamType() == 0 && mPresenter.getCurrentIndex() == 0) {
            showNoQuestionAndExit();
        } else if (mPresenter.getExamType() == 4 && TextUtils.isEmpty(mPresenter.getPaperId())) {
            showNoQuestionAndExit();
        } else {
            mBack.setImageResource(R.drawable.close_x);
            mPresenter.loadExam();
        }
    }

    private void initPagerFromPosition() {
        // The start page comes straight from the "position" extra, defaulting to 0. With no IDs
        // the method returns and leaves the pager without an adapter.
        int selIndex = getIntent().getIntExtra("position", 0);
        if (mPresenter.getQuestionIds() == null || mPresenter.getQuestionIds().size() <= 0) {
            return;
        }
        // The label starts at "1/n". If setCurrentItem below moves to another page, the listener
        // added in setupPager fires onPageSelected and rewrites the label.
        mCurrExamIndex.setText("1/" + mPresenter.getQuestionIds().size());
        setupPager(mPresenter.getQuestionIds());
        mViewpager.setCurrentItem(selIndex);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int code, String msg) {
        // Code 203 and every code other than 100 close the activity. Code 100 never closes it; it
        // only shows REPORT_TIPS, and only after the user has asked to report.
        if (code == 203) {
            showNoQuestionAndExit();
        } else if (code == 100) {
            if (reportRequested) {
                CustomToast mCustomToast = CustomToast.makeText(AnswerMachineActivity.this, REPORT_TIPS, 2000);
                mCustomToast.setGravity(Gravity.CENTER, 0, 0);
                mCustomToast.show();
            }
        } else {
            showNoQuestionAndExit();
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // Closes the loading dialog opened in onSubmit. On success the report dialog closes too;
        // on failure it stays open behind the toast.
        dismissLoadingDialog();
        if (enable) {
            //关闭弹窗
            errorReportDialog.dismiss();
            CustomToast mCustomToast = CustomToast.makeText(AnswerMachineActivity.this, "报错成功！我们将在2个工作日内处理", 2000);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
            mCustomToast.show();
        } else {
            CustomToast mCustomToast = CustomToast.makeText(AnswerMachineActivity.this, REPORT_TIPS, 2000);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
            mCustomToast.show();
        }
    }

    @Override
    public void showErrorReports(ArrayList<ErrorReportItem> data) {
        // Ignored until startErrorReport sets the flag. Each call creates a new dialog from the
        // given items.
        if (reportRequested) {
            errorReportDialog = ErrorReportDialog.newInstance(data);
            errorReportDialog.show(getFragmentManager(), "AnswerMachineActivity_dialog");
        }
    }

    @Override
    public void showQuestions() {
        // The first call builds the pager and jumps to the index from getDuration(). Later calls
        // keep the current page and only refresh the label and the adapter: on item 2 of 40 the
        // label reads "3/40", since 2 + 1 is added before the string join.
        if (mViewpager.getAdapter() == null) {
            mCurrExamIndex.setText("1/" + mPresenter.getQuestionIds().size());
            setupPager(mPresenter.getQuestionIds());
            mViewpager.setCurrentItem(mPresenter.getDuration());
        } else {
            mCurrExamIndex.setText(mViewpager.getCurrentItem() + 1 + "/" + mPresenter.getQuestionIds().size());
            mViewpager.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick({R2.id.title_back, R2.id.answer_sheet, R2.id.error_report})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.title_back) {// back
            handleBackNavigation();
        } else if (i == R.id.answer_sheet) {// answer sheet
            openAnswerSheet();
        } else if (i == R.id.error_report) {//error report submit
            // In mode 3 initWrongQuestionMode changed this button to a delete icon, so the same
            // view removes the current question instead of reporting it.
            if(mPresenter.getRemainingTime() == 3) { //错题本移除
                showRemoveConfirmDialog();
            }else { //错题提交
                startErrorReport();
            }
        }
    }

    private void showRemoveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("移除").setMessage("确定移除该题？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeQuestion(mViewpager.getCurrentItem());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons are coloured after show(), because AlertDialog hands out its buttons only
        // once it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.color_0096f6));
    }

    /**
     * qIndex is the pager position at the moment the user confirmed, passed to markQuestion
     * unchanged.
     */
    private void removeQuestion(int qIndex) {
        mPresenter.markQuestion(qIndex);
    }

    private void startErrorReport() {
        // The flag must be set before submitExam, so that its reply is shown by showErrorReports
        // or as the code 100 toast in showError.
        reportRequested = true;
        mPresenter.submitExam();
    }

    private void showExitConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出答题？")
                .setMessage("退出后将不保存本次答题记录")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("退出答题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes without submitting anything; no answers are sent on this path.
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.color_0096f6));
    }

    @Override
    public void onOptionSelected(int subject, int optionIndex, String optionContent) {
        // Every answer is saved first, but only subject types 1 and 4 advance. On the last page
        // the answer sheet opens instead, and openAnswerSheet does nothing outside mode 1.
        mPresenter.saveAnswer(subject, optionIndex, optionContent);
        if (subject == 1 || subject == 4) {// move on to the next question, or to the answer sheet after the last one
            if (mViewpager.getCurrentItem() == mViewpager.getAdapter().getCount() - 1) {
                openAnswerSheet();
            } else {
                mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    public H5InputBean getInputBean(int position) {
        // Returns null for a position past the list or for an empty ID. In mode 3, empty IDs are
        // the slots onPageSelected asks the presenter to fill.
        if(mPresenter.getQuestionIds() == null || position >= mPresenter.getQuestionIds().size()) {
            return null;
        }
        if(TextUtils.isEmpty(mPresenter.getQuestionIds().get(position))) {//题目ID不存在
            return null;
        }
        H5InputBean bean = new H5InputBean();
        bean.setId(mPresenter.getQuestionIds().get(position));
        bean.setKnow(mPresenter.getPaperName());
        bean.setNowpage(""+position);
        // The mode and exam type are sent as strings, so mode 1 becomes "1". nowpage is the
        // zero-based pager index.
        bean.setStatus(""+mPresenter.getRemainingTime());
        bean.setPaperid(mPresenter.getExamId());
        bean.setPlatform(""+mPresenter.getExamType());
        // answer is set only when an entry exists for this position.
        if(mPresenter.getAnswers2().get(position) != null) {
            bean.setAnswer(mPresenter.getAnswers2().get(position).getAnswers());
        }
        return bean;
    }

    @Override
    public void showExamInfo(ExamInfo info) {
        // A null info or an empty ID list closes the page. The guide dialog appears while the
        // ANSWER_MACHINE_GUIDE preference is false, and this method does not set it. Of the shown
        // paths, only this one reveals the answer sheet button and starts the timer.
        if (info == null || info.getQuestionIds() == null || info.getQuestionIds().size() == 0) {
            showNoQuestionAndExit();
            return;
        }
        if (!(boolean) SpUtils.getShare(this,"ANSWER_MACHINE_GUIDE",false)){
            MultipleChoiceTipDialog.newInstance().show(getFragmentManager(),"tag_AnswerMachineActivity");
        }
        setupPager(info.getQuestionIds());
        mAnswerSheet.setVisibility(View.VISIBLE);
        mCurrExamIndex.setText("1/" + info.getQuestionIds().size());
        mTimerView.start();
    }

    private void setupPager(final List<String> pageList) {
        // Each call adds a new page listener. The listener takes the label total from pageList,
        // the list given here.
        mViewpager.setAdapter(new AnswerMachineAdapter(getSupportFragmentManager(), pageList));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrExamIndex.setText(position + 1 + "/" + pageList.size());
                if(mPresenter.getRemainingTime() == 3) {
                    // In mode 3 the page looks 5 ahead and 5 behind for empty IDs. Ahead, it asks
                    // for the question 5 pages on. Behind, it asks for a block that ends at that
                    // slot: on page 30, an empty slot 25 requests from 6 (25 - 20 + 1); on page 3
                    // the slot clamps to 0 and requests from 0.
                    int posNext = position + 5;
                    if(posNext < mPresenter.getQuestionIds().size() && TextUtils.isEmpty(mPresenter.getQuestionIds().get(posNext))) {
                        mPresenter.selectQuestion(posNext);
                    }
                    int posPre = position - 5 < 0 ? 0 : position - 5;
                    if(posPre < mPresenter.getQuestionIds().size() && TextUtils.isEmpty(mPresenter.getQuestionIds().get(posPre))) {
                        mPresenter.selectQuestion(Math.max(posPre - 20 + 1, 0));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Only a drag on the last page that ends without a settle phase opens the
                        // answer sheet. Swiping onto the last page goes DRAGGING, SETTLING, IDLE,
                        // so pageIdle is true and nothing opens. Dragging past the last page
                        // cannot settle, so it goes DRAGGING then IDLE and opens the sheet.
                        if (mViewpager.getCurrentItem() == mViewpager.getAdapter().getCount() - 1) {
                            if (!pageIdle) {
                                openAnswerSheet();
                            }
                        }
                        pageIdle = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageIdle = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageIdle = true;
                        break;
                }
            }
        });
        // Keeps up to 5 pages on each side of the current one alive.
        mViewpager.setOffscreenPageLimit(5);
    }

    private void openAnswerSheet() {
        // Only mode 1 has an answer sheet; in other modes the call does nothing. It passes the
        // timer's current value along with the answers and the exam identifiers.
        if(mPresenter.getRemainingTime() == 1) {
            AnswerSheetActivity.start(this, mPresenter.getPaperName(), mPresenter.getQuestionCount(), mPresenter.getAnswers2(), mTimerView.getTime(),
                    mPresenter.getExamId(), mPresenter.getQuestionIds().size(), mPresenter.getExamType(), mPresenter.getPaperId());
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    private void handleBackNavigation() {
        // Only mode 1 asks before leaving; the other modes close at once.
        if(mPresenter.getRemainingTime() == 1) {
            showExitConfirmDialog();
        }else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 jumps to the returned "index" without animation and ignores values outside the
        // pager, such as the default -1. Result 2 passes 2 on to this activity's caller and closes
        // it.
        if (requestCode == 1) {
            if (resultCode == 1) {// jump to the picked question
                if (data != null) {
                    int selected = data.getIntExtra("index", -1);
                    if (selected >= 0 && selected < mViewpager.getAdapter().getCount()) {
                        mViewpager.setCurrentItem(selected, false);
                    }
                }
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        }
    }

    private void showNoQuestionAndExit() {
        CustomToast mCustomToast = CustomToast.makeText(AnswerMachineActivity.this, "题目暂时被外星人吸走了，过会再来吧~", 2000);
        mCustomToast.setGravity(Gravity.CENTER, 0, 0);
        mCustomToast.show();
        // The delay matches the 2000 ms toast, so the page closes as the message ends. finish()
        // runs on the main thread through observeOn.
        Flowable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing, resuming and stopping the timer with the activity happens only in mode 1.
        if(mPresenter.getRemainingTime() == 1) {
            mTimerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter.getRemainingTime() == 1) {
            mTimerView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPresenter.getRemainingTime() == 1) {
            mTimerView.resume();
        }
    }

    @Override
    public void onSubmit(String error, String remark) {
        // Reports against the question on the current page, and returns without a request when
        // that index has no ID. setSubmitEnabled closes the loading dialog shown here.
        if (mPresenter.getQuestionIds() == null || mPresenter.getQuestionIds().size() <= mViewpager.getCurrentItem()) {
            return;
        }
        showLoadingDialog("");
        mPresenter.setExamParams(mPresenter.getQuestionIds().get(mViewpager.getCurrentItem()), error, remark);
    }

    @Override
    public void showDeleteFailed() {
        CustomToast mCustomToast = CustomToast.makeText(AnswerMachineActivity.this, "删除失败，一会儿再试吧~", 2000);
        mCustomToast.setGravity(Gravity.CENTER, 0, 0);
        mCustomToast.show();
    }
}
