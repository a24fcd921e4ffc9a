/*
 * Runs a multi-module questionnaire: questions come from the shared DownloadHelper, either cached
 * or fetched and parsed from the network, and each one is shown as a two-option or four-option
 * choice. A tapped option value is stored on the current question, and nextQuestion saves it and
 * advances. After a module's last question it moves module type 3 to 4 to 1, each time closing and
 * opening a follow-up fragment screen. After module 1 it submits every answer as JSON and opens
 * the completion screen. Position is kept in the shared fields moduleType, currentIndex,
 * questions, options and currentQuestion, and showCurrentQuestion needs questions loaded first.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseActivity;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.data.DownloadHelper;
import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.entity.ApiEntity.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.thread.TaskExecutor;
import com.valvotro.ewt360.parser.EvaluationParser;
import com.valvotro.ewt360.util.PrefUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.ui.fragment.SecondModuleFragment;
import com.valvotro.ewt360.ui.fragment.TestCompletedFragmet;
import com.valvotro.ewt360.ui.fragment.ThirdMoudleFragment;
import com.valvotro.ewtforum.net.response.ForumResponseParser;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 测评答题界面
 */
@ContentView(R.layout.evaluation_questions)
public class EvaluationMainActivity extends BaseActivity {

    @ViewInject(R.id.subject_type1)
    private LinearLayout subjectType1Layout;//题目布局 选择题

    @ViewInject(R.id.subject_type2)
    private LinearLayout subjectType2Layout;//四选题

    @ViewInject(R.id.t1_answer1)
    private TextView t1Answer1;

    @ViewInject(R.id.t1_answer2)
    private TextView t1Answer2;

    @ViewInject(R.id.t2_answer1)
    private TextView t2Answer1;

    @ViewInject(R.id.t2_answer2)
    private TextView t2Answer2;

    @ViewInject(R.id.t2_answer3)
    private TextView t2Answer3;

    @ViewInject(R.id.t2_answer4)
    private TextView t2Answer4;

    @ViewInject(R.id.subject_title)
    private TextView subjectTitle;

    @ViewInject(R.id.seekbar)
    private SeekBar seekBar;

    @ViewInject(R.id.num_left)
    private TextView numLeft;

    private Callback.Cancelable requestHandle;

    /**
     * Read from dataManager in showCurrentQuestion. The values 3, 4 and 1 pick the progress offset
     * in updateProgress and what happens after a module's last question.
     */
    private int moduleType;
    /**
     * Options of the question on screen, in button order. onClick reads option values from it by
     * position, so it must match what showQuestion displayed.
     */
    private ArrayList<QuestionOptions> options;
    private ArrayList<Question> questions;
    private DownloadHelper dataManager;
    private Question currentQuestion;
    /**
     * Zero-based position in questions for the current module, first taken from dataManager's
     * saved index.
     */
    private int currentIndex;
    private ApplyActionImpl applyAction;
    private ConfirmDialog exitDialog;
    @ViewInject(R.id.last_question)
    private TextView lastQuestionButton;
    private Dialog loadingDialog3;

    @ViewInject(R.id.view_no_net)
    private LinearLayout noNetLayout;
    private Handler handler;
    /**
     * Guards against sending the report twice while a submission is in flight. The submit callback
     * clears it.
     */
    private boolean submitting = false;

    /**
     * Updates the progress display first, then loads the options for this question by id. The
     * title loses every occurrence of the one-based number and all dots. For example, at index 2
     * the title "3.Xyz" becomes "Xyz".
     */
    private void showQuestion(Question question) {
        updateProgress();

        try {
            //防止之前答题保存的数组越界
            options = dataManager.getOptionsByQuestion(question.getQuestionId());
            subjectTitle.setText(question.getTitle().replace((currentIndex + 1) + "", "").replace(".", ""));
            // Exactly two options use the two-button layout. Any other count uses the four-button
            // layout and reads indices 0 to 3, so a shorter list throws and lands in the catch
            // below.
            if (options.size() == 2) {
                subjectType2Layout.setVisibility(View.GONE);
                subjectType1Layout.setVisibility(View.VISIBLE);

                t1Answer1.setText(options.get(0).getContent());
                t1Answer2.setText(options.get(1).getContent());

            } else {
                subjectType1Layout.setVisibility(View.GONE);
                subjectType2Layout.setVisibility(View.VISIBLE);

                t2Answer1.setText(options.get(0).getContent());
                t2Answer2.setText(options.get(1).getContent());
                t2Answer3.setText(options.get(2).getContent());
                t2Answer4.setText(options.get(3).getContent());
            }
        } catch (Exception e) {
            // On any failure while displaying, it warns, resets the shared helper and closes the
            // screen.
            Toast.makeText(this, "数据错误，请重新加载！", Toast.LENGTH_LONG).show();
            dataManager.reset();
            finish();
        }
    }

    /**
     * Stores the chosen option value on the current question. nextQuestion then persists it
     * through dataManager before moving on.
     */
    private void saveAnswer(String ans) {
        currentQuestion.setCheckedanswer(ans);
        nextQuestion();
    }

    /**
     * Fetches the question bank from the network. On success the parsed lists replace the helper's
     * data on a worker thread, and the screen is then drawn on the main thread. If either parsed
     * list is null, the callback simply returns.
     */
    private void loadData() {
        dataManager.fetchQuestions(this, new ActionCallback(this) {
            @Override
            public void onResult(boolean success, int resultCode, String response, String... extra) {
                if (success) {
                    EvaluationParser.parseData(response, new EvaluationParser.DataLoadCallback() {
                        @Override
                        public void onDataLoaded(final ArrayList<Question> questions, final ArrayList<QuestionOptions> options) {
                            if (questions == null || options == null) {
                                return;
                            }

                            // Replaces the stored data off the main thread: clear, set questions
                            // and options, then reload the questions field from the helper.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    dataManager.clear();
                                    dataManager.setQuestions(questions);
                                    dataManager.setOptions(options);
                                    loadQuestions();
                                    // The view updates and the dialog dismissal have to run on the
                                    // main thread. The handler was created in onCreate, so posting
                                    // to it puts them there.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCurrentQuestion();
                                            loadingDialog3.dismiss();

                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // On failure it reveals the no-network layout, whose bt_reload button calls
                    // loadData again from onClick.
                    loadingDialog3.dismiss();
                    noNetLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(EvaluationMainActivity.this, "初始化数据失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Refreshes the helper and takes its question list. The result may be null or empty when
     * nothing is cached, which onCreate checks.
     */
    private void loadQuestions() {
        dataManager.refresh();
        questions = dataManager.getQuestions();
    }

    /**
     * Confirm closes the screen without saving anything further. Cancel only dismisses the dialog.
     */
    private void showExitDialog() {
        exitDialog = new ConfirmDialog(this, "测评还未完成，确定退出吗？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Resumes at the module and index saved in dataManager, so a reopened screen continues where
     * it stopped. The previous-question button is hidden on the first question.
     */
    private void showCurrentQuestion() {
        moduleType = dataManager.getModuleType();//当前所在模块
        currentIndex = dataManager.getCurrentIndex();
        if (currentIndex == 0) {//第一题时隐藏上一题按钮
            lastQuestionButton.setVisibility(View.GONE);
        } else {
            lastQuestionButton.setVisibility(View.VISIBLE);
        }
        currentQuestion = questions.get(currentIndex);
        showQuestion(currentQuestion);

    }

    /**
     * Saves the current question before anything else, so the last answer of a module is persisted
     * before any module switch or submission.
     */
    private void nextQuestion() {//获取下一个题
        dataManager.saveQuestion(currentQuestion);
        //显示上一题按钮
        lastQuestionButton.setVisibility(View.VISIBLE);
        currentIndex++;
        // Running past the end steps the index back. With 49 questions, index 48 goes to 49, which
        // equals the size, so it returns to 48. A later answer on that last question hits this
        // branch again.
        if (currentIndex == questions.size()) {
            currentIndex--;

            // Each module switch records the next module type in the helper and sets a preference
            // flag. It then closes this screen and opens the follow-up fragment.
            if (moduleType == 3) {//进入第二模块
                dataManager.setModuleType("4");
                PrefUtils.saveValue(this, "secondmodul", "1");
                finish();
                UniversalActivity.openFragment(this, "升学专业选择测评", SecondModuleFragment.class.getName());

            } else if (moduleType == 4) {//进入第三模块

                dataManager.setModuleType("1");
                PrefUtils.saveValue(this, "thirdmodul", "1");
                finish();
                UniversalActivity.openFragment(this, "升学专业选择测评", ThirdMoudleFragment.class.getName());
            } else if (moduleType == 1) {//最后一个模块结束，提交
                if (!submitting) {
                    submitting = true;
                    submitReport();
                }
            }

        } else {
            currentQuestion = questions.get(currentIndex);
            showQuestion(currentQuestion);
        }
    }

    /**
     * Sends the answer JSON with the user id and the first four characters of the user year.
     * requestHandle keeps the request so onDestroy can cancel it.
     */
    private void submitReport() {
        loadingDialog3 = LoadingDialogs.create(EvaluationMainActivity.this, "上传数据中...");
        loadingDialog3.show();
        //提交数据
        requestHandle = applyAction.saveApplyChoice("1", dataManager.getAnswerJson(),
                UserSession.getUserId(this), UserSession.getUserYear(this).substring(0, 4), new ActionCallback(this) {
                    @Override
                    public void onResult(boolean success, int id, String response, String... extra) {
                        // The flag is cleared and the dialog dismissed on every outcome, so a
                        // failed upload can be retried by answering the last question again.
                        submitting = false;
                        loadingDialog3.dismiss();
                        // On success it posts the DELETE_DATA event, marks the test completed,
                        // clears the CURRENTQTYPE preference and opens the completion fragment
                        // with the parsed reportId.
                        if (success) {
                            EventBus.getDefault().post(0, "DELETE_DATA");
                            String rId = EvaluationParser.parseReportId(response);
                            Bundle bundle = new Bundle();
                            bundle.putString("reportId", rId);
                            TestCompletedFragmet.isCompleted = true;
                            PrefUtils.saveValue(EvaluationMainActivity.this, "CURRENTQTYPE", "");
                            finish();
                            UniversalActivity.openFragmentWithArgs(EvaluationMainActivity.this, "升学专业选择测评", TestCompletedFragmet.class.getName(), bundle);
                        } else if (ForumResponseParser.getResultCode(response) == 204) {
                            TestCompletedFragmet.isCompleted = true;
                            PrefUtils.saveValue(EvaluationMainActivity.this, "CURRENTQTYPE", "");
                            finish();
                            Toast.makeText(EvaluationMainActivity.this, "您已提交测评，不能重复提交！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EvaluationMainActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Marks both the current and the previous question's answers as "NULL" and saves both, then
     * shows the previous one. It relies on currentIndex being above 0, which holds because the
     * button is hidden at index 0.
     */
    private void previousQuestion() {//触发上一题按钮，让当前题的答案保存为“NULL”
        currentQuestion.setCheckedanswer("NULL");
        dataManager.saveQuestion(currentQuestion);
        currentIndex--;

        //上一题的答案也清空
        currentQuestion = questions.get(currentIndex);
        currentQuestion.setCheckedanswer("NULL");
        dataManager.saveQuestion(currentQuestion);


        showQuestion(currentQuestion);
        if (currentIndex == 0) {//用户点击到上一题时，应该是第一题了
            lastQuestionButton.setVisibility(View.GONE);
        } else {
            lastQuestionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offsets the per-module index so numbering continues across modules. For example, index 0
     * shows 1 in module 3, 49 in module 4 and 97 otherwise.
     */
    private void updateProgress() {
        if (moduleType == 3) {
            numLeft.setText((currentIndex + 1) + "");
            seekBar.setProgress(currentIndex + 1);
        } else if (moduleType == 4) {
            numLeft.setText((currentIndex + 49) + "");
            seekBar.setProgress(currentIndex + 49);
        } else {
            numLeft.setText((currentIndex + 97) + "");
            seekBar.setProgress(currentIndex + 97);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The maximum is 49 * 4 + 25 = 221. The bar is disabled so it only displays progress and
        // cannot be dragged.
        seekBar.setMax(49 + 49 + 49 + 49 + 25);
        seekBar.setEnabled(false);
        //加载题库数据、已保存的答案
        loadingDialog3 = LoadingDialogs.create(EvaluationMainActivity.this, "数据加载中...");
        dataManager = DownloadHelper.getInstance(this);
        dataManager.init();
        loadQuestions();
        setTitleText("升学专业选择测评");
        applyAction = new ApplyActionImpl(this);
        // With no cached questions it shows the loading dialog and starts a fetch, unless the
        // helper reports a load already running.
        if (questions == null || questions.size() == 0) {//无缓存数据，直接请求下载
            loadingDialog3.show();
            if (!dataManager.loading) {
                loadData();
            }
        } else {//有缓存数据，直接显示
            // With cached questions it shows them at once, unless a load is running, in which case
            // only the loading dialog is shown.
            if (!dataManager.loading) {
                showCurrentQuestion();
            } else {//正在加载，显示加载框
                loadingDialog3.show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels an in-flight report submission when the screen is destroyed.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation, and the event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Routes the title bar's back view, when present, to the same exit confirmation as the
        // back key.
        View backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });
        }
    }

    /**
     * The answer buttons map to option indices by position. The t1 and t2 sets share indices 0 and
     * 1 because only one layout is visible at a time.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.bt_reload, R.id.t1_answer1, R.id.t1_answer2, R.id.t2_answer1, R.id.t2_answer2, R.id.t2_answer3, R.id.t2_answer4, R.id.last_question})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload://重新加载数据
                noNetLayout.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.t1_answer1:
                saveAnswer(options.get(0).getOptValue());
                break;
            case R.id.t1_answer2:
                saveAnswer(options.get(1).getOptValue());
                break;
            case R.id.t2_answer1:
                saveAnswer(options.get(0).getOptValue());
                break;
            case R.id.t2_answer2:
                saveAnswer(options.get(1).getOptValue());
                break;
            case R.id.t2_answer3:
                saveAnswer(options.get(2).getOptValue());
                break;
            case R.id.t2_answer4:
                saveAnswer(options.get(3).getOptValue());
                break;
            case R.id.last_question:
                previousQuestion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
