/*
 * Shows the two career-test entry buttons, one for before and one for after June 10, and sends a
 * tap either to a report web page or into the question flow. onViewCreated fills the date labels
 * and calls setupData, which prepares the question database and calls loadStatus; the parsed
 * ZtStutas then drives updateButtons and the click checks. A tap on an unfinished test calls
 * checkQuestionBank. If the local bank is empty, it downloads, parses and stores the questions and
 * posts a "questionload" event, which getQuestionResult turns into startTest. startTest picks the
 * next screen from the database's current module and answered count.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountInfo;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.UrlProvider;
import com.valvotro.commom.protocol.action.DefaultActionCallback;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.utils.CalendarUtils;
import com.valvotro.commom.utils.DateUtils;
import com.valvotro.commom.utils.PreferencesUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.R2;
import com.valvotro.ewt360.career.db.QuestionDbManager;
import com.valvotro.ewt360.career.http.ApplyActionImpl;
import com.valvotro.ewt360.career.http.parse.CareerJsonParser;
import com.valvotro.ewt360.career.model.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.career.model.ZtStutas;
import com.valvotro.ewt360.career.view.activity.EvaluationMainActivity;
import com.valvotro.ewt360.career.view.activity.UniversalActivity;
import com.valvotro.ewt360.career.widget.FirstTestTipDialog;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName(value = "career_evaluation_main_fragment_page")
public class EvaluationMainFragment extends BaseFragment {

    /**
     * The first test, before June 10, which uses ztStutasData1 and test type "1"; updateButtons
     * may relabel or disable it.
     */
    @BindView(R2.id.begin_evaluation)
    Button mBeginEvaluationBtn;

    /**
     * The second test, after June 10, which uses ztStutasData2 and test type "2".
     */
    @BindView(R2.id.begin_evaluation1)
    Button mBeginEvaluation1;

    @BindView(R2.id.time_textview)
    TextView timeTextView1;

    @BindView(R2.id.l_time_textview)
    TextView timeTextView2;

    @BindView(R2.id.num)
    TextView num;

    @BindView(R2.id.line1)
    ImageView line1;

    @BindView(R2.id.line2)
    ImageView line2;

    @BindView(R2.id.view_no_net)
    LinearLayout view_no_net;

    private View rootView;
    private QuestionDbManager dbManager;
    private ApplyActionImpl applyAction;
    /**
     * Null until loadStatus succeeds; onClick checks it and shows a data-error toast while it is
     * null.
     */
    private ZtStutas ztStutas;
    private Handler handler;
    /**
     * Holds only the most recent status request, since each reload replaces it; onDestroy cancels
     * it if it is still pending.
     */
    private Callback.Cancelable cancelable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.evaluation_main, container, false);
        ButterKnife.bind(this, rootView);
        // Registration is what lets getQuestionResult receive the "questionload" result that
        // checkQuestionBank posts after a download.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Runs from onViewCreated, so the bound views exist before the status callback reaches
     * updateButtons; applyAction must be created before loadStatus uses it.
     */
    private void setupData() {
        handler = new Handler();
        applyAction = new ApplyActionImpl(getActivity());
        dbManager = QuestionDbManager.getInstance();
        dbManager.init();
        dbManager.loadData();
        loadStatus();
    }

    /**
     * Ends the wait that checkQuestionBank or a repeated tap started by closing its dialog; true
     * means the bank was stored and the test can begin.
     */
    @Subscriber(tag = "questionload")
    public void getQuestionResult(Boolean load) {
        dismissDialog();
        if (load) {
            startTest();
        } else {
            Toast.makeText(getActivity(), "请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so the status is fetched once after a
        // finished test and not on every later resume.
        if (TestCompletedFragment.isShown) {
            TestCompletedFragment.isShown = false;
            loadStatus();
        }


    }


    @Override
    public void onDestroy() {

        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }


    /**
     * Requests status type "1" for the user's grade year behind a progress dialog. On failure the
     * no-network view is shown, and its reload button calls this method again.
     */
    private void loadStatus() {
        showDialog("加载数据中...");
        cancelable = applyAction.getZtStatus("1", AccountInfo.getGradeYear(getActivity()), new DefaultActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int code, String content, String... msgs) {
                EvaluationMainFragment.this.dismissDialog();
                if (isSuccess) {
                    view_no_net.setVisibility(View.GONE);
                    ztStutas = CareerJsonParser.parseZtStatus(content);
                    updateButtons();
                } else {
                    view_no_net.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Precondition: ztStutas is non-null; this is called only after a successful parse, and a
     * missing data entry counts as not done. The period's own button shows "report", or
     * "continue" when the stored test type matches. The other button shows "report" or is disabled.
     */
    private void updateButtons() {
        line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The server's completion count, e.g. a num of 120 shows as "已有120人完成该测评".
        num.setText("已有" + ztStutas.num + "人完成该测评");
        // In the second period the second button is the live one and the first can only show a
        // report; before that, the roles are reversed and the second shows "未开始".
        if (isSecondTestPeriod()) {
            if (ztStutas.ztStutasData2 != null && ztStutas.ztStutasData2.status == 1) {  //第二次是否完成测试
                mBeginEvaluation1.setText("查看报告");
            } else if (dbManager.getTestType().equals("2")) {
                mBeginEvaluation1.setText("继续答题");
            }
            if (ztStutas.ztStutasData1 != null && ztStutas.ztStutasData1.status == 1) {
                mBeginEvaluationBtn.setText("查看报告");
            } else {
                mBeginEvaluationBtn.setText("已结束");
                mBeginEvaluationBtn.setEnabled(false);
            }
        } else {
            if (ztStutas.ztStutasData1 != null && ztStutas.ztStutasData1.status == 1) {
                mBeginEvaluationBtn.setText("查看报告");
            } else if (dbManager.getTestType().equals("1")) {
                mBeginEvaluationBtn.setText("继续答题");
            }
            if (ztStutas.ztStutasData2 != null && ztStutas.ztStutasData2.status == 1) {
                mBeginEvaluation1.setText("查看报告");
            } else {
                mBeginEvaluation1.setText("未开始");
                mBeginEvaluation1.setEnabled(false);
            }

        }

    }

    // True once the server time is past June 10 of the current year and the user's grade year is this year
    private boolean isSecondTestPeriod() {
        boolean isOk = true;
        // Example: a server time of 2024/7/1 and a grade year starting "2024" in current year 2024
        // give true; a grade year of "2025" or a server time of 2024/6/1 give false.
        if (DateUtils.compareDates(DateUtils.parseDate(ztStutas.ServerTime), DateUtils.parseDate(CalendarUtils.getCurrentYear() + "/6/10 23:59:59")) == 1) {
            // A grade year shorter than four characters can't match the current year, so it counts
            // as not being in the second period.
            if (AccountInfo.getGradeYear(getActivity()).length() < 4
                    || !AccountInfo.getGradeYear(getActivity()).substring(0, 4).equals(CalendarUtils.getCurrentYear())) {
                isOk = false;
            }
        } else {
            isOk = false;
        }
        return isOk;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first four characters of the grade year are taken as the year; e.g. "2024" gives
        // "(2024年6月10日前进行)", and a shorter value shows "--" instead.
        if (AccountInfo.getGradeYear(getActivity()).length() >= 4) {
            timeTextView1.setText("(" + AccountInfo.getGradeYear(getActivity()).substring(0, 4) + "年6月10日前进行)");
            timeTextView2.setText("(" + AccountInfo.getGradeYear(getActivity()).substring(0, 4) + "年6月10日后进行)");
        } else {
            timeTextView1.setText("(--年6月10日前进行)");
            timeTextView2.setText("(--年6月10日后进行)");
        }
        setupData();
    }

    // Returns true when the question bank is already present; otherwise starts downloading it
    private boolean checkQuestionBank() {

        boolean isOk = true;


        // Reloads from the database on every tap, so a bank that was stored since setupData is
        // found without downloading again.
        dbManager = QuestionDbManager.getInstance();
        dbManager.loadData();
        if (dbManager.getQuestions() == null || dbManager.getQuestions().size() == 0) {
            showDialog("更新题库中，请稍候...");
            // Set before the request so that further taps in onClick only show the wait dialog
            // instead of starting a second download.
            dbManager.isUpdating = true;
            dbManager.downloadQuestions(getActivity(), new DefaultActionCallback(getActivity()) {
                @Override
                public void onResult(boolean isSuccess, int code, String content, String... msgs) {
                    if (isSuccess) {
                        CareerJsonParser.parseQuestions(content, new CareerJsonParser.QuestionCallback() {
                            @Override
                            public void onQuestionsParsed(final ArrayList<Question> questions, final ArrayList<QuestionOptions> questionOptions) {

                                if (questions != null && questionOptions != null) {
                                    // Storage runs on the thread pool, and the flag is reset only
                                    // after questions and options are both saved, so a tap during
                                    // saving still waits.
                                    ThreadPool.getInstance().submit(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The old questions are cleared before saving, so the
                                            // stored bank is replaced rather than added to.
                                            dbManager.clearQuestions();
                                            dbManager.saveQuestions(questions);
                                            dbManager.saveQuestionOptions(questionOptions);
                                            dbManager.isUpdating = false;
                                            EventBus.getDefault().post(true, "questionload");

                                        }
                                    });
                                } else {
                                    // Each failure path clears the flag and posts false, so the
                                    // dialog closes and the buttons work again.
                                    dbManager.isUpdating = false;
                                    EventBus.getDefault().post(false, "questionload");
                                }
                            }
                        });
                    } else {
                        EventBus.getDefault().post(false, "questionload");
                        dbManager.isUpdating = false;
                    }
                }
            });
            // False tells the caller not to start now; the test starts later from
            // getQuestionResult if the download succeeds.
            isOk = false;
        }

        return isOk;
    }

    /**
     * One handler for both test buttons and the reload button of the no-network view.
     */
    @OnClick({R2.id.begin_evaluation, R2.id.begin_evaluation1, R2.id.bt_reload})
    public void onClick(View view) {
        if (view.getId() == R.id.begin_evaluation) {

            //第一次测试题目
            if (ztStutas != null && ztStutas.ztStutasData1 != null) {
                // A status of 1 means the test is done, so its report opens in the web view from
                // the record id and the user's token.
                if (ztStutas.ztStutasData1.status == 1) {
                    String url = UrlProvider.getReportUrl(ztStutas.ztStutasData1.id + "", AccountInfo.getToken(getActivity()));
                    Router.getInstance().build("/web/open_webview").withString("url", url).navigation();
                } else {
                    if (!dbManager.isUpdating) {
                        boolean ready = checkQuestionBank();//检查是否更新完成
                        // Stored whether or not the bank was ready, so the later startTest from
                        // the questionload event sees the tapped test, and updateButtons can show
                        // "继续答题" for it.
                        dbManager.setTestType("1");
                        if (ready) {
                            startTest();
                        }
                    } else {
                        // A download is already running; getQuestionResult closes this dialog when
                        // it ends.
                        showDialog("更新题库中,请稍候...");
                    }

                }
            } else {
                Toast.makeText(getActivity(), "数据错误，请重新进入！", Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.begin_evaluation1) {

            if (ztStutas != null && ztStutas.ztStutasData2 != null) {
                if (ztStutas.ztStutasData2.status == 1) {
                    String url = UrlProvider.getReportUrl(ztStutas.ztStutasData2.id + "", AccountInfo.getToken(getActivity()));
                    Router.getInstance().build("/web/open_webview").withString("url", url).navigation();
                } else {
                    if (!dbManager.isUpdating) {
                        boolean ready = checkQuestionBank();//检查是否更新完成
                        dbManager.setTestType("2");
                        if (ready)
                        {
                            startTest();
                        }
                    } else {
                        showDialog("更新题库中,请稍候...");
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), "数据错误，请重新进入！");
            }

        } else if (view.getId() == R.id.bt_reload) {
            loadStatus();
        }
    }


    /**
     * Only modules 1, 3 and 4 lead anywhere; any other value does nothing.
     */
    private void startTest() {
        switch (dbManager.getCurrentModule()) {

            case 1:
                if (dbManager.getAnsweredCount() == 0) {
                    // With no answers yet, module 1 opens the ThirdMoudleFragment screen when the
                    // stored "thirdmodul" flag is "1", and otherwise the main evaluation activity.
                    if (PreferencesUtils.getString(getActivity(), "thirdmodul", "0").equals("1")) {
                        UniversalActivity.start(getActivity(), "升学专业选择测评", ThirdMoudleFragment.class.getName());

                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                }


                break;

            case 3:
                // The first time each user reaches module 3, a tip dialog is shown. Both of its
                // buttons store "1" under "firsttest" plus the user id so it doesn't show again,
                // but only confirm goes on to a screen.
                if (PreferencesUtils.getString(getActivity(), "firsttest" + AccountInfo.getUserId(getActivity()), "").equals("")) {
                    firstTestDialog = new FirstTestTipDialog(getActivity(), new FirstTestTipDialog.OnButtonClickListener() {
                        @Override
                        public void onCancelClick() {
                            PreferencesUtils.putString(getActivity(), "firsttest" + AccountInfo.getUserId(getActivity()), "1");
                            firstTestDialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            firstTestDialog.dismiss();
                            PreferencesUtils.putString(getActivity(), "firsttest" + AccountInfo.getUserId(getActivity()), "1");
                            if (dbManager.getAnsweredCount() == 0) {
                                UniversalActivity.start(getActivity(), "升学专业选择测评", FirstModuleFragment.class.getName());
                            } else {
                                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                            }
                        }
                    });
                    firstTestDialog.show();
                } else {
                    PreferencesUtils.putString(getActivity(), "firsttest" + AccountInfo.getUserId(getActivity()), "1");
                    if (dbManager.getAnsweredCount() == 0) {
                        UniversalActivity.start(getActivity(), "升学专业选择测评", FirstModuleFragment.class.getName());
                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                }
                break;
            case 4:
                if (dbManager.getAnsweredCount() == 0) {
                    // Module 4 works like module 1, using the "secondmodul" flag and
                    // SecondModuleFragment.
                    if (PreferencesUtils.getString(getActivity(), "secondmodul", "0").equals("1")) {
                        UniversalActivity.start(getActivity(), "升学专业选择测评", SecondModuleFragment.class.getName());
                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                } else {

                    startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                }
                break;
        }
    }



    /**
     * Kept as a field so the dialog's own button callbacks can dismiss it.
     */
    FirstTestTipDialog firstTestDialog;
}
