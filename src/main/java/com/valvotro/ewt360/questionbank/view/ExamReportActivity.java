/*
 * Shows a finished exercise report: a ring chart of the correct rate, the time used, the
 * difficulty or finish time, and a grid of questions, with buttons that open question analysis or
 * start a new round. The report arrives either as a serialized ExamReportInfo extra or, when that
 * extra is absent, is loaded by the presenter from paperId and platform. showReportDetail stores
 * the report in reportInfo, and the later click handlers read it from there. The report's platform
 * value 0, 1 or 4 chooses the labels, the visible rows and what the second button does.
 */
package com.valvotro.ewt360.questionbank.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.R2;
import com.valvotro.ewt360.questionbank.contract.ExamReportDetailContract;
import com.valvotro.ewt360.questionbank.adapter.ExamReportGridViewAdapter;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;
import com.valvotro.ewt360.questionbank.presenter.ExamReportDetailPresenter;
import com.valvotro.ewt360.questionbank.widget.CircleProgressView;
import com.valvotro.ewt360.questionbank.widget.LevelPickerDialog;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.Moses;

import java.io.Serializable;
import java.util.ArrayList;

@AliasName("qb_exam_report_page")
@Route(path = "/questionbank/examreport")
public class ExamReportActivity extends BasePresenterActivity<ExamReportDetailContract.Presenter>
        implements ExamReportDetailContract.View2, LevelPickerDialog.LevelSelectListener {

    @BindView(R2.id.title_back)
    ImageView titleBack;
    @BindView(R2.id.knowledge_name)
    TextView knowledgeName;
    @BindView(R2.id.circle_progress)
    CircleProgressView circleProgress;
    @BindView(R2.id.cast_time)
    TextView castTime;
    @BindView(R2.id.level)
    TextView level;
    @BindView(R2.id.grid_view)
    GridView gridView;
    @BindView(R2.id.look_over_analysis)
    TextView lookOverAnalysis;
    @BindView(R2.id.continue_exam)
    TextView continueExam;
    @BindView(R2.id.finish_time)
    TextView finishTime;
    @BindView(R2.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R2.id.cast_time_and_level_layout)
    View castTimeAndLevelLayout;

    /**
     * Annotated for ARouter injection; initEventAndData also reads these extras directly, so they
     * hold the extra values even when the page is started through the static open methods.
     */
    @Autowired(name = "paperId")
    String paperId;
    @Autowired(name = "platform")
    int platform;
    @Autowired(name = "lessonId")
    String lessonId;

    /**
     * The report currently shown; it stays null until showReportDetail runs, and both analysis
     * helpers do nothing while it is null.
     */
    ExamReportInfo reportInfo;

    /**
     * 启动答题报告
     */
    public static void openReport(Context context, ExamReportInfo reportInfo) {
        // Passes the whole report, so initEventAndData renders it at once without a load.
        Intent intent = new Intent(context, ExamReportActivity.class);
        intent.putExtra("examReportInfo", reportInfo);
        context.startActivity(intent);
    }

    /**
     * 启动答题报告
     */
    public static void openReportByPaper(Context context, String paperId, int platform) {
        // With no report extra, initEventAndData takes the load path using these two extras; the
        // non-empty paperId also hides the continue button for platform 0.
        Intent intent = new Intent(context, ExamReportActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }


    /**
     * 得分报告
     */
    public static void openReportWithLesson(Context context, ExamReportInfo reportInfo, String lessonId) {
        Intent intent = new Intent(context, ExamReportActivity.class);
        // initEventAndData copies this lessonId extra into the field before choosing between
        // rendering and loading.
        intent.putExtra("examReportInfo", reportInfo);
        intent.putExtra("lessonId", lessonId);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String tips) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the load with the stored paperId but reads platform from the
                // intent again, defaulting to 0 when that extra is missing.
                mPresenter.loadReport(paperId, getIntent().getIntExtra("platform", 0));
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.exam_activity_report;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ExamReportDetailPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("examReportInfo");
        lessonId = intent.getStringExtra("lessonId");

        ExamReportInfo reportInfo = serializableExtra != null ? (ExamReportInfo) serializableExtra : null;
        // The report extra takes priority: when it is present, paperId and platform are not read
        // and no load is made.
        if (reportInfo != null) {
            showReportDetail(reportInfo);
        } else {
            //请求数据
            paperId = intent.getStringExtra("paperId");
            platform = intent.getIntExtra("platform", 0);
            // The loading state stays until showReportDetail or showError replaces it.
            mProgressLayout.showLoading();
            mPresenter.loadReport(paperId, platform);
        }
    }

    @Override
    public void showReportDetail(ExamReportInfo report) {
        // Content is shown even for a null report, and in that case nothing else is filled in.
        mProgressLayout.showContent();
        reportInfo = report;

        if (reportInfo != null) {
            if (report.getPlatForm() == 0) {
                // A non-empty paperId means the page was opened by paper id; the continue button
                // is then hidden and the analysis button widened to 93% of getWidth(), so 1080
                // gives (int) 1004.4 = 1004.
                if (!TextUtils.isEmpty(paperId)) {
                    continueExam.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = lookOverAnalysis.getLayoutParams();
                    layoutParams.width = (int) (getWidth() * 0.93);
                    lookOverAnalysis.setLayoutParams(layoutParams);
                } else {
                    // The bonus animation plays only when getAddScore() is non-empty and not "0";
                    // the TextDelegate replaces the text of its SCORE layer with the added points.
                    if (!TextUtils.isEmpty(reportInfo.getAddScore()) && !"0".equals(reportInfo.getAddScore())) {
                        animationView.setVisibility(View.VISIBLE);
                        animationView.setAnimation("exam_lib_answer_add_score.json");
                        animationView.setImageAssetsFolder("images");

                        TextDelegate textDelegate = new TextDelegate(animationView);
                        animationView.setTextDelegate(textDelegate);
                        animationView.playAnimation();
                        textDelegate.setText("SCORE", "学分+" + reportInfo.getAddScore());
                    }
                }
            } else if (report.getPlatForm() == 1) {
                lookOverAnalysis.setText("全部解析");
                continueExam.setText("错题解析");
            } else if (report.getPlatForm() == 4) {
                continueExam.setText("重新练习");
                title.setText("课后习题报告");
                castTimeAndLevelLayout.setVisibility(View.GONE);
            }
            // Progress uses a 0 to 1000 scale, so the rate is multiplied by 1000: a rate of 0.85
            // gives 850 of 1000, animated with 800 as the duration argument.
            circleProgress.setMaxProgress(1000);
            circleProgress.setProgressColor(ContextCompat.getColor(this, R.color.color_00c958), true);
            circleProgress.setTextColor(ContextCompat.getColor(this, R.color.color_434f59));
            circleProgress.setText("正确率");
            circleProgress.animateProgress(reportInfo.getRightRate() * 1000, 800);
            castTime.setText("用时：" + reportInfo.getAnswerTimeStr());
            // A second platform switch sets the header rows. 0 shows difficulty and hides finish
            // time while keeping its space (INVISIBLE), 1 shows finish time instead, and 4 hides
            // finish time; any other value leaves the layout defaults.
            if (report.getPlatForm() == 0) {
                level.setVisibility(View.VISIBLE);
                level.setText("难度：" + reportInfo.getHardLevelStr());
                finishTime.setVisibility(View.INVISIBLE);
                knowledgeName.setText("知识点:" + reportInfo.getKnowledgeTitle());
            } else if (report.getPlatForm() == 1) {
                level.setVisibility(View.GONE);
                finishTime.setVisibility(View.VISIBLE);
                finishTime.setText("作答时间:" + report.getFinishAnswerStr());
                knowledgeName.setText("作业名称:" + reportInfo.getKnowledgeTitle());
            } else if (report.getPlatForm() == 4) {
                finishTime.setVisibility(View.GONE);
                knowledgeName.setText("课程:" + reportInfo.getKnowledgeTitle());
            }
            // Grid positions follow the order of getQuestionList(), which startAnswerMachine
            // relies on to open the tapped question.
            gridView.setAdapter(new ExamReportGridViewAdapter(reportInfo.getQuestionList()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startAnswerMachine(position);
                }
            });
            // A transparent selector removes the default press highlight on the grid cells.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 进入详细解析页面
     */
    private void startAnswerMachine(int pos) {
        if (reportInfo != null) {
            // Passes every question id in list order with pos as the start index, so the analysis
            // screen can page through all questions starting from the chosen one.
            ArrayList<String> sequenceQuestion = new ArrayList<>();
            for (ExamReportInfo.Question rightQuestion : reportInfo.getQuestionList()) {
                sequenceQuestion.add(rightQuestion.getQuestionId());
            }
            AnswerMachineActivity.launchFromPaper(this, sequenceQuestion, reportInfo.getId(), pos, reportInfo.getPlatForm());
        }
    }


    /**
     * 错题解析
     */
    private void startWrongQuestionsMachine() {
        if (reportInfo != null) {
            ArrayList<String> wrongSequenceQuestion = new ArrayList<>();
            for (ExamReportInfo.Question rightQuestion : reportInfo.getQuestionList()) {
                // Any status other than 1 counts as wrong, so every other value lands in this
                // list.
                if (rightQuestion.getRightStatus() != 1) {
                    wrongSequenceQuestion.add(rightQuestion.getQuestionId());
                }
            }
            // With no wrong questions a toast is shown instead of launching; otherwise analysis
            // starts at index 0 of the wrong-only list.
            if (wrongSequenceQuestion.size() == 0) {
                CustomToast.makeText(this, "你太厉害了，答对了全部题目", 2000).show();
            } else {
                //进入答题状态
                AnswerMachineActivity.launchFromPaper(this, wrongSequenceQuestion, reportInfo.getId(), 0, reportInfo.getPlatForm());

            }
        }
    }


    @OnClick({R2.id.title_back, R2.id.look_over_analysis, R2.id.continue_exam})
    public void onViewClicked(View view) {
        // Ids are compared with R constants at runtime, while the @OnClick annotation uses R2 ids.
        int i = view.getId();
        if (i == R.id.title_back) {
            finish();

        } else if (i == R.id.look_over_analysis) {
            Moses.trackClick(getString(R.string.ExamReportActivity_look_over_analysis), null);
            startAnswerMachine(0);
        } else if (i == R.id.continue_exam) {
            // The continue button's action depends on platform. 0 opens the level picker, whose
            // choice comes back through onLevelSelected; 1 opens wrong-question analysis; 4
            // restarts the lesson practice; any other value does nothing.
            if (reportInfo.getPlatForm() == 0) {
                Moses.trackClick(getString(R.string.ExamReportActivity), null);
                showLevelPicker();
            } else if (reportInfo.getPlatForm() == 1) {
                startWrongQuestionsMachine();
            } else if (reportInfo.getPlatForm() == 4) {
                startLevelAnswering(0);
            }

        }
    }

    private void showLevelPicker() {
        // Hands the report's easy, middle and hard question data to the dialog, with null as the
        // last argument; onLevelSelected is the LevelSelectListener callback this activity
        // implements.
        LevelPickerDialog dialog = LevelPickerDialog.newInstance(
                reportInfo.getEasyLevelQuestion(),
                reportInfo.getMiddleLevelQuestion(),
                reportInfo.getHardLevelQuestion(),
                null);
        dialog.show(getFragmentManager(), "tag_" + ExamReportActivity.class.getSimpleName());
    }

    @Override
    public void onLevelSelected(View view, int level) {
        Moses.trackClick(getString(R.string.ExamReportActivity_diff_level), null);
        // The chosen level index goes straight through as the levelIndex used for platform 0.
        startLevelAnswering(level);
    }


    /**
     * 开始难度答题
     */
    private void startLevelAnswering(int levelIndex) {
        // Platform 4 relaunches from the lesson by exam id and title, and platform 0 relaunches
        // from the knowledge point at levelIndex. In every case the report closes afterwards, so
        // going back skips past it.
        if (reportInfo.getPlatForm() == 4) {
            AnswerMachineActivity.launchFromLesson(this, reportInfo.getExamId(), reportInfo.getKnowledgeTitle());
        } else if (reportInfo.getPlatForm() == 0) {
            AnswerMachineActivity.launchFromKnowledge(this, reportInfo.getPaperType(), reportInfo.getKemuId(), reportInfo.getKnowledgeId(), levelIndex);
        }
        finish();
    }
}
