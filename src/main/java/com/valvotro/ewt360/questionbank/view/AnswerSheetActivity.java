/*
 * Shows an answer sheet for a finished exercise and submits the answers. start passes the exercise
 * data as intent extras and launches for a result with request code 1. initEventAndData reads the
 * extras back and fills a grid from the question count and the answer map. Pressing submit sends
 * the answers through the presenter at once when every question is answered, and after a
 * confirmation dialog otherwise. The presenter replies through showReport, which opens the report
 * screen, sets result code 2 and closes this screen, or through showError. A swipe-back helper is
 * created in onCreate and completed in onPostCreate.
 */
package com.valvotro.ewt360.questionbank.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.contract.ExamSubmitContract;
import com.valvotro.ewt360.questionbank.adapter.AnswerSheetGridViewAdapter;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.presenter.ExamReportPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

@AliasName("qb_answer_sheet_page")
public class AnswerSheetActivity extends BasePresenterActivity<ExamSubmitContract.Presenter> implements ExamSubmitContract.View2 {

    @BindView(R.id.answers_view)
    GridView answersView;
    @BindView(R.id.submit)
    TextView submit;

    String knowledgeTitle;
    int difficultyLevel;
    /**
     * Answers keyed by Integer; its size is compared with questionCount to tell whether every
     * question has an answer.
     */
    HashMap<Integer, Answer> answers;
    long answerTime;
    String paperId;
    int questionCount;
    private SwipeBackActivityHelper swipeBackHelper;
    /**
     * Decides which report screen showReport opens; value 4 also forwards lessonId.
     */
    private int platform;
    private String lessonId;

    public static void start(Activity context, String knowledgeTitle, int difficultyLevel, HashMap<Integer, Answer> answers,
                             long answerTime, String paperId, int questionCount, int platform, String lessonId) {
        Intent intent = new Intent(context, AnswerSheetActivity.class);
        intent.putExtra("knowledgeTitle", knowledgeTitle);
        intent.putExtra("difficultyLevel", difficultyLevel);
        // The HashMap travels as a Serializable extra and is read back with getSerializableExtra
        // and a cast.
        intent.putExtra("answers", answers);
        intent.putExtra("answerTime", answerTime);
        intent.putExtra("paperId", paperId);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("platform", platform);
        intent.putExtra("lessonId", lessonId);
        // Request code 1; this screen hands result code 2 back to the caller only after a report
        // arrives.
        context.startActivityForResult(intent, 1);
    }


    @Override
    public void showLoading(String source) {

    }

    @Override
    public void showError(int what, String msg) {
        // Only code -3 is reported, as a toast telling the user the network is lost; other codes
        // show nothing.
        if(what==-3) {
            CustomToast.makeText(AnswerSheetActivity.this, "网络失联，请检查网络设置~", 2000).show();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_answer_sheet;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExamReportPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        knowledgeTitle = intent.getStringExtra("knowledgeTitle");
        difficultyLevel = intent.getIntExtra("difficultyLevel", 0);
        answers = (HashMap<Integer, Answer>) intent.getSerializableExtra("answers");
        // Missing numeric extras fall back to 0, and missing strings come back null.
        answerTime = intent.getLongExtra("answerTime", 0l);
        paperId = intent.getStringExtra("paperId");
        questionCount = intent.getIntExtra("questionCount", 0);
        platform = intent.getIntExtra("platform", 0);
        lessonId = intent.getStringExtra("lessonId");

        answersView.setAdapter(new AnswerSheetGridViewAdapter(questionCount, answers));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so it is still null during any view lookup that
        // super.onCreate triggers; findViewById below guards for that.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @OnClick({R.id.submit, R.id.title_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.submit) {           // 交卷
            // Example: 10 answers for 10 questions submit at once, while 8 of 10 open the
            // confirmation dialog first.
            if (answers.size() == questionCount) {
                mPresenter.submitAnswers(paperId, answers, answerTime,platform);
            } else {
                showSubmitDialog();

            }

        } else if (id == R.id.title_back) {       // 返回
            finish();

        }
    }

    private void showSubmitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Cancel only closes the dialog; the confirm button submits the same arguments as the
        // direct path.
        dialog.setTitle("确认交卷")
                .setMessage("本次答题还有题目未作答")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mPresenter.submitAnswers(paperId,answers, answerTime,platform);
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Button colors are set after show() because AlertDialog only hands out its buttons once
        // the dialog has been shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.color_333333));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.color_0096f6));
    }


    @Override
    public void showReport(ExamReportInfo report) {
        // A null report counts as a failed submission: a toast appears and the screen stays open
        // for another try.
        if (report == null) {
            CustomToast.makeText(AnswerSheetActivity.this, "提交失败", 2000).show();
            return;
        }
        if(platform == 4){
            ExamReportActivity.openReportWithLesson(this,report,lessonId);
        }else {
            ExamReportActivity.openReport(this, report);
        }
        // Set before finish so the caller that used request code 1 receives it.
        setResult(2);
        finish();
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Completes the swipe-back setup once the content view exists.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View findView = super.findViewById(id);
        // Falls back to the swipe-back helper's views when the activity's own hierarchy lacks the
        // id; the null check covers lookups made before the helper exists.
        if (findView == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return findView;
    }
}
