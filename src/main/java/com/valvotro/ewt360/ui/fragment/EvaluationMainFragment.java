/*
 * Entry screen for the two evaluation stages: it loads the user's status, labels and enables the
 * two start buttons, and sends each tap to a report page or into the question flow. onViewCreated
 * fills the date labels from the current year and then calls initData, which resets the shared
 * DownloadHelper singleton and requests the status through applyAction.removeApply. The parsed
 * ZtStutas drives updateButtons. A tap on a stage button opens a web report when that stage's
 * status is 1. Otherwise it makes sure the question bank is loaded, stores the stage and navigates
 * according to the helper's progress. Question fetches report back on the EventBus tag
 * "questionload", and the helper's updating flag is checked so that a second fetch is not started.
 */
package com.valvotro.ewt360.ui.fragment;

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

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.data.DownloadHelper;
import com.valvotro.ewt360.entity.ApiEntity.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.entity.ZtStutas;
import com.valvotro.ewt360.parser.EvaluationParser;
import com.valvotro.ewt360.executor.TaskExecutor;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.ui.activity.EvaluationMainActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.tools.DateUtils;
import com.valvotro.ewtforum.views.EvaluationDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaluationMainFragment extends BaseFragment {
    private View rootView6;
    @ViewInject(R.id.begin_evaluation)
    private Button beginButton;
    @ViewInject(R.id.begin_evaluation1)
    private Button beginButton1;
    @ViewInject(R.id.time_textview)
    private TextView timeTextView;
    @ViewInject(R.id.l_time_textview)
    private TextView lTimeTextView;
    /**
     * Issues the status request; it is created in initData, so it is set before any button can be
     * tapped.
     */
    private ApplyActionImpl applyAction;
    /**
     * Stays null until a status request succeeds, which is why onClick checks it before reading
     * either stage record.
     */
    private ZtStutas statusData;
    /**
     * Process-wide DownloadHelper instance, also used by EvaluationQuestionFragment, so its
     * updating flag and stored stage are shared across screens.
     */
    private DownloadHelper questionRepo;
    @ViewInject(R.id.view_no_net)
    private LinearLayout noNetView;
    @ViewInject(R.id.num)
    private TextView numText;
    @ViewInject(R.id.line1)
    private ImageView line1;
    @ViewInject(R.id.line2)
    private ImageView line2;
    /**
     * Kept in a field so the dialog's own listener callbacks can dismiss it.
     */
    EvaluationDialog testDialog;
    private Handler handler;//主线程handler
    /**
     * Handle of the pending status request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable loadCall;


    /**
     * Runs from onViewCreated, after view injection, so the callback started by loadStatus can
     * touch injected views. The helper is cleared and then initialised before the status is
     * requested.
     */
    private void initData(){
        handler = new Handler();
        applyAction = new ApplyActionImpl(getActivity());
        questionRepo = DownloadHelper.getInstance(getActivity());

        questionRepo.clear();
        questionRepo.init();

        loadStatus();
    }

    /**
     * Shows a loading dialog that the callback dismisses on both outcomes. On success it hides the
     * no-network panel, parses the status and relabels the buttons. On failure it shows the panel,
     * whose bt_reload button calls this method again. onResume also calls it after a test has been
     * completed.
     */
    private void loadStatus(){
        showLoadingDialog("加载数据中...");
        loadCall = applyAction.removeApply("1", UserSession.getCurrentYear(getActivity()), new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int status, String data, String... extras) {
                EvaluationMainFragment.this.dismissLoadingDialog();
                if (success) {
                    noNetView.setVisibility(View.GONE);
                    statusData = EvaluationParser.parseStatus(data);
                    updateButtons();
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 更新按钮状态
     **/
    private void updateButtons() {
        // Both stage separators are switched to software rendering before the buttons are
        // relabelled.
        line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        numText.setText("已有" + statusData.num + "人完成该测评");
        // The open stage's button shows "查看报告" when its record has status 1, or "继续答题" when the
        // stored stage matches it; otherwise it keeps its layout text. The other button gets the
        // report label or is disabled. For example, with the server time after the cutoff, a year
        // starting "2016" and no first-stage record, beginButton becomes "已结束" and is disabled.
        if (isEvaluationOpen()) {
            if (statusData.ztStutasData2 != null && statusData.ztStutasData2.status == 1) {
                beginButton1.setText("查看报告");
            } else if (questionRepo.getStage().equals("2")) {
                beginButton1.setText("继续答题");
            }
            if (statusData.ztStutasData1 != null && statusData.ztStutasData1.status == 1) {
                beginButton.setText("查看报告");
            } else {
                beginButton.setText("已结束");
                beginButton.setEnabled(false);
            }
        } else {
            if (statusData.ztStutasData1 != null && statusData.ztStutasData1.status == 1) {
                beginButton.setText("查看报告");
            } else if (questionRepo.getStage().equals("1")) {
                beginButton.setText("继续答题");
            }
            if (statusData.ztStutasData2 != null && statusData.ztStutasData2.status == 1) {
                beginButton1.setText("查看报告");
            } else {
                beginButton1.setText("未开始");
                beginButton1.setEnabled(false);
            }
        }
    }

    /**
     * 根据服务器时间和所在年份判断
     **/
    private boolean isEvaluationOpen() {
        // Open only when compareDates returns exactly 1 for the server time against the fixed
        // cutoff and the current year starts with "2016". A year string shorter than 4
        // characters counts as not open.
        if (DateUtils.compareDates(DateUtils.parseDate(statusData.ServerTime), DateUtils.parseDate("2016/6/10 23:59:59")) == 1) {
            if (UserSession.getCurrentYear(getActivity()).startsWith("2016")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 题库是否成功加载
     **/
    private boolean ensureQuestionsLoaded() {
        // Re-obtains and re-initialises the helper so the check below sees the current stored
        // question list.
        questionRepo = DownloadHelper.getInstance(getActivity());
        questionRepo.init();

        // A non-empty list returns true at once. Otherwise an asynchronous fetch starts and false
        // is returned, so the caller neither sets the stage nor navigates; the user taps again
        // once the "questionload" event has closed the dialog.
        if (questionRepo.getQuestions() == null || questionRepo.getQuestions().size() == 0) {

            showLoadingDialog("更新题库中，请稍候...");

            // Set before the request so that onClick and EvaluationQuestionFragment do not start
            // another fetch. Each branch of the shown callbacks sets it back to false.
            questionRepo.updating = true;

            questionRepo.fetchQuestions(getActivity(), new ActionCallback(getActivity()) {

                @Override
                public void onResult(boolean success, int status, String data, String... extras) {
                    if(success){
                        EvaluationParser.parseQuestions(data, new EvaluationParser.DataLoadCallback() {
                            @Override
                            public void onLoaded(final ArrayList<Question> questions, final ArrayList<QuestionOptions> options) {
                                if (questions == null || options == null) {
                                    questionRepo.updating = false;
                                    // Posting false lets getQuestionResult close the loading
                                    // dialog and show the network toast.
                                    EventBus.getDefault().post(false,"questionload");
                                    return;
                                }
                                // Storing runs on TaskExecutor, and the success event is posted
                                // only after the questions and options are stored, so subscribers
                                // that react to it can read them.
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        questionRepo.clearQuestions();
                                        questionRepo.setQuestions(questions);
                                        questionRepo.setOptions(options);
                                        questionRepo.updating = false;
                                        EventBus.getDefault().post(true,"questionload");
                                    }
                                });
                            }
                        });
                    } else {
                        EventBus.getDefault().post(false,"questionload");
                        questionRepo.updating = false;
                    }
                }
            });
            return false;
        }
        return true;
    }
    /**
     * 根据测评进度，跳转到相应的页面
     **/
    private void navigateToModule() {
        // Routing depends on the helper's progress value; only 1, 3 and 4 are handled, and any
        // other value leaves the screen unchanged.
        switch (questionRepo.getProgress()) {
            case 1:
                // With module type 0, ThirdMoudleFragment opens only when the "thirdmodul"
                // preference is "1". The preference defaults to "0" when unset, which leads to
                // EvaluationMainActivity.
                if (questionRepo.getModuleType() == 0) {
                    String isFirst = PrefUtils.getString(getActivity(),"thirdmodul","0");
                    if (isFirst.equals("1")) {
                        UniversalActivity.startFragmentPage(getActivity(), "升学专业选择测评",
                                ThirdMoudleFragment.class.getName());
                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                }
                break;
            case 3:
                // 首次进入时先弹出提示对话框
                String isFirstOpen = PrefUtils.getString(getActivity(), "firsttest"+ UserSession.getUserId(getActivity()), "");
                if (isFirstOpen.equals("")) {
                    // Both dialog buttons store "1" so the dialog is not shown again. Only cancel
                    // continues to the first module or activity; confirm only dismisses.
                    testDialog = new EvaluationDialog(getActivity(), new EvaluationDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            PrefUtils.putString(getActivity(),"firsttest"+ UserSession.getUserId(getActivity()), "1");
                            testDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            testDialog.dismiss();
                            PrefUtils.putString(getActivity(), "firsttest"+ UserSession.getUserId(getActivity()), "1");
                            if (questionRepo.getModuleType()==0)
                            {
                                UniversalActivity.startFragmentPage(getActivity(), "升学专业选择测评",
                                        FirstModuleFragment.class.getName());
                            } else {
                                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                            }
                        }
                    });
                    testDialog.show();
                } else {
                    PrefUtils.putString(getActivity(), "firsttest"+ UserSession.getUserId(getActivity()), "1");
                    if (questionRepo.getModuleType()==0)
                    {
                        UniversalActivity.startFragmentPage(getActivity(), "升学专业选择测评",
                                FirstModuleFragment.class.getName());
                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                }

                break;
            case 4:

                // Mirrors case 1, using the "secondmodul" preference and SecondModuleFragment.
                if (questionRepo.getModuleType() == 0) {
                    String isSecond = PrefUtils.getString(getActivity(),"secondmodul","0");
                    if (isSecond.equals("1")) {
                        UniversalActivity.startFragmentPage(getActivity(), "升学专业选择测评",
                                SecondModuleFragment.class.getName());
                    } else {
                        startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                }

                break;
        }
    }
    @Event(type = View.OnClickListener.class,
            value = {R.id.bt_reload, R.id.begin_evaluation, R.id.begin_evaluation1})
    private void onClick(View view){
        // Both stage buttons follow the same steps, differing only in the record they read
        // (ztStutasData1 or ztStutasData2) and the stage they store ("1" or "2").
        switch (view.getId()){
            case R.id.bt_reload:
                loadStatus();
                break;
            case R.id.begin_evaluation:
                if (statusData != null && statusData.ztStutasData1 != null) {
                    if (statusData.ztStutasData1.status == 1) {
                        Intent intent = new Intent(getActivity(), WebContentActivity.class);
                        // The report URL is built from the stage record's id and the session
                        // token.
                        intent.putExtra("url", UrlBuilder.buildUrl(statusData.ztStutasData1.id + "",
                                UserSession.getToken(getActivity())));
                        getActivity().startActivity(intent);

                    } else {
                        // While a fetch is in progress, only the loading dialog is shown; the
                        // "questionload" event later dismisses it.
                        if(!questionRepo.updating) {
                            if (ensureQuestionsLoaded()) {
                                // 题目已经加载
                                questionRepo.setStage("1");
                                // 跳转到相应的界面
                                navigateToModule();
                            }
                        } else {
                            showLoadingDialog("更新题库中,请稍候...");
                        }
                    }
                } else {
                    // Reached when no status has loaded yet or the response lacked this stage's
                    // record.
                    Toast.makeText(getActivity(), "数据错误，请重新进入！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.begin_evaluation1:
                if (statusData != null && statusData.ztStutasData2 != null) {
                    if (statusData.ztStutasData2.status == 1) {
                        Intent intent = new Intent(getActivity(), WebContentActivity.class);
                        intent.putExtra("url", UrlBuilder.buildUrl(statusData.ztStutasData2.id + "",
                                UserSession.getToken(getActivity())));
                        getActivity().startActivity(intent);

                    } else {
                        if(!questionRepo.updating) {
                            if (ensureQuestionsLoaded()) {
                                // 题目已经加载
                                questionRepo.setStage("2");
                                // 跳转到相应的界面
                                navigateToModule();
                            }
                        } else {
                            showLoadingDialog("更新题库中,请稍候...");
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "数据错误，请重新进入！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Subscriber(tag = "questionload")
    public void getQuestionResult(Boolean isSucess){
        dismissLoadingDialog();
        if (!isSucess)
        {
            Toast.makeText(getActivity(),"请检查网络连接！",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView6 = inflater.inflate(R.layout.evaluation_main,container,false);
        // Injection must run before registering and before onViewCreated, because the event
        // handler and initData use injected views.
        x.view().inject(this,rootView6);
        EventBus.getDefault().register(this);
        return rootView6;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending status request so its callback does not touch views of a destroyed
        // fragment.
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
        }
        // The helper is released only when no fetch is running, because the fetch callbacks still
        // write into it.
        if(!questionRepo.updating) {
            questionRepo.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading so that one completion triggers one refresh.
        if (TestCompletedFragmet.isCompleted) {
            TestCompletedFragmet.isCompleted = false;
            loadStatus();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first four characters of the current year go into the labels; for example, "20161"
        // gives "(2016年6月10日前进行)". A shorter string shows "--" instead.
        if (UserSession.getCurrentYear(getActivity()).length() >= 4){
            timeTextView.setText("("+UserSession.getCurrentYear(getActivity()).substring(0,4)+"年6月10日前进行)");
            lTimeTextView.setText("("+UserSession.getCurrentYear(getActivity()).substring(0,4)+"年6月10日后进行)");
        } else {
            timeTextView.setText("(--年6月10日前进行)");
            lTimeTextView.setText("(--年6月10日后进行)");
        }
        initData();
    }
}
