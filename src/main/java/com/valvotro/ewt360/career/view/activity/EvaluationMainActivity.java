/*
 * Runs a questionnaire one question at a time, backed by CareerDataManager's local store.
 * Questions come from the store; when it is empty they are fetched from the server, parsed, saved
 * on a worker thread and then shown on the main thread through mHandler. Each answer is saved at
 * once. At the end of a module the module type moves from 3 to 4 to 1, and each move finishes this
 * screen and opens the next module's fragment. Finishing module 1 submits all answers instead.
 * mQuestions, mQuestionIndex, mModuleType, mCurrentQuestion and mOptions are shared by the
 * display, answer and back-navigation methods.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.db.CareerDataManager;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.http.parse.CareerJsonParser;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.career.view.fragment.SecondModuleFragment;
import com.valvotro.ewt360.career.view.fragment.TestCompletedFragment;
import com.valvotro.ewt360.career.view.fragment.ThirdMoudleFragment;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;

@AliasName("career_evaluation_main_activity_page")
public class EvaluationMainActivity extends BaseActivity {
    @BindView(R.id.left_question)
    TextView mNumLeft;
    @BindView(R.id.right_question)
    TextView mNumRight;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.subject_title)
    TextView mSubjectTitle;
    @BindView(R.id.subject_type1)
    LinearLayout mSubjectType1;
    @BindView(R.id.t1_answer1)
    TextView mt1Answer1;
    @BindView(R.id.t1_answer2)
    TextView mt1Answer2;
    @BindView(R.id.subject_type2)
    LinearLayout mSubjectType2;
    @BindView(R.id.t2_answer1)
    TextView mt2Answer1;
    @BindView(R.id.t2_answer2)
    TextView mt2Answer2;
    @BindView(R.id.t2_answer3)
    TextView mt2Answer3;
    @BindView(R.id.t2_answer4)
    TextView mt2Answer4;
    @BindView(R.id.last_question)
    TextView mLastQuestion;
    @BindView(R.id.view_no_net)
    LinearLayout view_no_net;

    private Question mCurrentQuestion;
    /**
     * Module type read from the store (3, 4 or 1); it sets the progress offset and decides what
     * happens after the last question.
     */
    private int mModuleType;
    private Handler mHandler;
    private ArrayList<Question> mQuestions;
    private CareerDataManager mDbHelper;
    /**
     * Options of the question on screen, in display order; the answer buttons index into this
     * list.
     */
    private ArrayList<QuestionOptions> mOptions;
    /**
     * Position of mCurrentQuestion in mQuestions; the previous button is hidden at 0.
     */
    private int mQuestionIndex;

    private PromptDialog mExitDialog;
    private Dialog mLoadingDialog;
    private ApplyActionImpl mApplyAction;

    private Cancelable mRequest;

    /**
     * Set while a submission is in flight, so repeated taps on the last answer send only one
     * request.
     */
    private boolean mSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_questions);
        ButterKnife.bind(this);
        mHandler = new Handler();
        // Progress is set to absolute numbers across all modules (see updateProgressDisplay), and
        // the bar is disabled so the user cannot drag it.
        mSeekbar.setMax(221);
        mSeekbar.setEnabled(false);
        mLoadingDialog = DialogFactory.createProgressDialog(this, "");
        mDbHelper = CareerDataManager.getInstance();
        // The store is initialised before loadLocalQuestions reads from it.
        mDbHelper.initDb();
        loadLocalQuestions();
        setTitle("升学专业选择测评");
        mApplyAction = new ApplyActionImpl(this);
        // With nothing stored, a fetch starts only when the manager is not marked initialized.
        // With stored questions and the manager not initialized, the current question is shown at
        // once; otherwise only the loading dialog appears.
        if (mQuestions == null || mQuestions.size() == 0) {
            mLoadingDialog.show();
            if (!mDbHelper.initialized) {
                fetchQuestions();
            }
        } else {
            if (!mDbHelper.initialized) {
                showCurrentQuestion();
            } else {
                mLoadingDialog.show();
            }
        }
    }

    private void fetchQuestions() {
        mDbHelper.sendApply(this, new ApiCallback(this) {
            @Override
            public void onResult(boolean isSuccess, int resultCode, String resultMsg, String... other) {
                if (isSuccess) {
                    CareerJsonParser.parseQuestions(resultMsg, new CareerJsonParser.QuestionCallback() {
                        @Override
                        public void onQuestionsParsed(final ArrayList<Question> questions, final ArrayList<QuestionOptions> options) {
                            // If parsing yields no question list or no option list, nothing is
                            // stored or shown.
                            if (questions == null || options == null) {
                                return;
                            }
                            ThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first keeps rows from an earlier download from
                                    // mixing with the new set; the questions are then reloaded so
                                    // that mQuestions matches what was saved.
                                    mDbHelper.clearDb();
                                    mDbHelper.saveQuestions(questions);
                                    mDbHelper.saveOptions(options);
                                    loadLocalQuestions();
                                    // mHandler was created on the main thread in onCreate, so the
                                    // view updates run there and not on the pool thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCurrentQuestion();
                                            mLoadingDialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // On failure the no-network view is shown; its reload button hides it again
                    // and calls fetchQuestions.
                    mLoadingDialog.dismiss();
                    view_no_net.setVisibility(View.VISIBLE);
                    Toast.makeText(EvaluationMainActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadLocalQuestions() {
        mDbHelper.loadQuestions();
        mQuestions = mDbHelper.getQuestions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity does not close directly and can only
        // close through the confirm dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitConfirm();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        mExitDialog = new PromptDialog(this, "测评还未完成，确定退出吗？", new PromptDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                mExitDialog.dismiss();
                EvaluationMainActivity.this.finish();
            }

            @Override
            public void onLeftClick() {
                mExitDialog.dismiss();
            }
        });
        mExitDialog.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The back view comes from the layout set in onCreate and may be absent, hence the null
        // check; it opens the same confirm dialog as the back key.
        View v = findViewById(R.id.back);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitConfirm();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showCurrentQuestion() {
        // Resumes where the user stopped: the store supplies the module type and the first
        // unanswered index, which is used directly as the position in mQuestions.
        mModuleType = mDbHelper.readQuestionType();
        mQuestionIndex = mDbHelper.findUnansweredIndex();
        if (mQuestionIndex == 0) {
            mLastQuestion.setVisibility(View.GONE);
        } else {
            mLastQuestion.setVisibility(View.VISIBLE);
        }
        mCurrentQuestion = mQuestions.get(mQuestionIndex);
        showQuestion(mCurrentQuestion);
    }


    @OnClick({R.id.t1_answer1, R.id.t1_answer2, R.id.t2_answer1, R.id.t2_answer2, R.id.t2_answer3, R.id.t2_answer4, R.id.last_question, R.id.bt_reload})
    public void onClick(View v) {
        // The two-option and four-option layouts share option positions, so t1_answer1 and
        // t2_answer1 both submit option 0, and so on; the values come from mOptions in the order
        // showQuestion displayed them.
        switch (v.getId()) {
            case R.id.t1_answer1:
            case R.id.t2_answer1:
                answerCurrentQuestion(mOptions.get(0).getOptValue());
                break;
            case R.id.t1_answer2:
            case R.id.t2_answer2:
                answerCurrentQuestion(mOptions.get(1).getOptValue());
                break;
            case R.id.t2_answer3:
                answerCurrentQuestion(mOptions.get(2).getOptValue());
                break;
            case R.id.t2_answer4:
                answerCurrentQuestion(mOptions.get(3).getOptValue());
                break;
            case R.id.last_question:
                goToPreviousQuestion();
                break;
            case R.id.bt_reload:
                view_no_net.setVisibility(View.GONE);
                fetchQuestions();
                break;
        }
    }

    private void answerCurrentQuestion(String answer) {
        mCurrentQuestion.setCheckedanswer(answer);
        saveAnswerAndAdvance();
    }

    private void saveAnswerAndAdvance() {
        // The answer is saved before the index moves, so the store holds the question that was
        // just answered.
        mDbHelper.saveAnswer(mCurrentQuestion);
        mLastQuestion.setVisibility(View.VISIBLE);
        mQuestionIndex++;
        //这些题目做完了
        if (mQuestionIndex == mQuestions.size()) {
            // Stepping back keeps the index on the last valid question: with 48 questions, index
            // 48 returns to 47, so a later previous-tap or a retry still finds a question.
            mQuestionIndex--;
            // Module 3 leads to module 4 and module 4 to module 1; each stores the next type and a
            // flag in shared preferences before finishing and opening the next screen. Any type
            // other than 3, 4 or 1 does nothing here.
            if (mModuleType == 3) {
                //现在还剩下题目
                mDbHelper.setQuestionType("4");
                SpUtils.putShare(EvaluationMainActivity.this, "secondmodul", "1");
                finish();
                UniversalActivity.start(this, "升学专业选择测评", SecondModuleFragment.class.getName());
            } else if (mModuleType == 4) {
                mDbHelper.setQuestionType("1");
                SpUtils.putShare(EvaluationMainActivity.this, "thirdmodul", "1");
                finish();
                UniversalActivity.start(this, "升学专业选择测评", ThirdMoudleFragment.class.getName());
            } else if (mModuleType == 1) {//提交测评数据
                // If a submission fails with a code other than 204, the flag is cleared and this
                // activity stays open, so answering the last question again retries the
                // submission.
                if (!mSubmitting) {
                    mSubmitting = true;
                    submitTest();
                }

            }
        } else {
            mCurrentQuestion = mQuestions.get(mQuestionIndex);
            showQuestion(mCurrentQuestion);
        }
    }

    private void submitTest() {
        // A new progress dialog replaces the one created in onCreate.
        mLoadingDialog = DialogFactory.createProgressDialog(this, "");
        mLoadingDialog.show();
        // substring(0, 4) needs an expiry date of at least four characters, otherwise it throws
        // before any request is sent. The returned handle is kept so that onDestroy can cancel the
        // request.
        mRequest = mApplyAction.addAnswer("1", mDbHelper.buildAnswerString(), AccountPrefs.getToken(this), AccountPrefs.getExpireDate(this).substring(0, 4), new ApiCallback(this) {
            @Override
            public void onResult(boolean isSuccess, int resultCode, String resultMsg, String... other) {
                // The flag is cleared on every result, success or failure.
                mSubmitting = false;
                mLoadingDialog.dismiss();
                if (isSuccess) {
                    // Success broadcasts DELETE_DATA, clears the stored CURRENTQTYPE preference
                    // and opens the completed screen with the parsed reportId.
                    EventBus.getDefault().post(0, "DELETE_DATA");
                    final String reportId = CareerJsonParser.parseReportId(resultMsg);
                    Bundle bundle = new Bundle();
                    bundle.putString("reportId", reportId);
                    TestCompletedFragment.isShown = true;
                    SpUtils.putShare(EvaluationMainActivity.this, "CURRENTQTYPE", "");
                    finish();
                    UniversalActivity.start(EvaluationMainActivity.this, "升学专业选择测评", TestCompletedFragment.class.getName(), bundle);
                } else {
                    int code = CareerJsonParser.parseResultCode(resultMsg);
                    // Code 204 is treated as an earlier submission: the same cleanup as on
                    // success, but no completed screen, only a message.
                    if (code == 204) {
                        TestCompletedFragment.isShown = true;
                        SpUtils.putShare(EvaluationMainActivity.this, "CURRENTQTYPE", "");
                        finish();
                        Toast.makeText(EvaluationMainActivity.this, "您已提交测评，不能重复提交！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EvaluationMainActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    private void goToPreviousQuestion() {
        // The current and the previous question are both saved with the answer NULL, so both count
        // as unanswered again and the user answers again from the previous one.
        mCurrentQuestion.setCheckedanswer("NULL");
        mDbHelper.saveAnswer(mCurrentQuestion);
        // Only reachable while the previous button is visible, and that button is hidden at index
        // 0; at 0 the get below would throw.
        mQuestionIndex--;
        mCurrentQuestion = mQuestions.get(mQuestionIndex);
        mCurrentQuestion.setCheckedanswer("NULL");
        mDbHelper.saveAnswer(mCurrentQuestion);
        showQuestion(mCurrentQuestion);
        if (mQuestionIndex == 0) {
            mLastQuestion.setVisibility(View.GONE);
        } else {
            mLastQuestion.setVisibility(View.VISIBLE);
        }

    }

    //更新进度条显示;
    private void updateProgressDisplay() {
        // Displayed numbers are offset by module: module 3 counts from 1, module 4 from 49 and any
        // other module from 97. For example, index 2 in module 4 shows 51.
        if (mModuleType == 3) {
            mNumLeft.setText((mQuestionIndex + 1) + "");
            mSeekbar.setProgress(mQuestionIndex + 1);
        } else if (mModuleType == 4) {
            mNumLeft.setText((mQuestionIndex + 49) + "");
            mSeekbar.setProgress(mQuestionIndex + 49);
        } else {
            mNumLeft.setText((mQuestionIndex + 97) + "");
            mSeekbar.setProgress(mQuestionIndex + 97);
        }

    }

    //显示题目结构
    private void showQuestion(Question question) {
        updateProgressDisplay();
        try {
            mOptions = mDbHelper.getOptions(question.getQuestionId());
            // The title drops the question's number (index + 1) and every dot, so at index 4 the
            // title 5.Title becomes Title.
            mSubjectTitle.setText(question.getTitle().replace("" + (mQuestionIndex + 1), "").replace(".", ""));
            //两项选择
            if (mOptions.size() == 2) {
                mSubjectType2.setVisibility(View.GONE);
                mSubjectType1.setVisibility(View.VISIBLE);
                mt1Answer1.setText(mOptions.get(0).getContent());
                mt1Answer2.setText(mOptions.get(1).getContent());
            }
            //四项选择
            else {
                // Any option count other than two takes this branch and reads four options; fewer
                // than four throws and ends in the catch below.
                mSubjectType1.setVisibility(View.GONE);
                mSubjectType2.setVisibility(View.VISIBLE);
                mt2Answer1.setText(mOptions.get(0).getContent());
                mt2Answer2.setText(mOptions.get(1).getContent());
                mt2Answer3.setText(mOptions.get(2).getContent());
                mt2Answer4.setText(mOptions.get(3).getContent());
            }
        } catch (Exception e) {
            // Any failure while showing a question, such as missing options, resets the user's
            // data in the store and closes the screen.
            Logger.e(e);
            Toast.makeText(EvaluationMainActivity.this, "", Toast.LENGTH_LONG).show();
            mDbHelper.resetUser();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a submission still in flight before the activity is torn down.
        if (mRequest != null && !mRequest.isCancelled()) {
            mRequest.cancel();
        }
        super.onDestroy();
    }

}
