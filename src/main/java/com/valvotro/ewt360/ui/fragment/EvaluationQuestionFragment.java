/*
 * Shows the evaluation questions one at a time from the shared DownloadHelper, using a two-option
 * or a four-option layout. onViewCreated loads the stored questions. If there are none, it fetches
 * and parses them, or, when another fetch is already running, waits for the "questionload" event.
 * It then resumes at the position read from the helper. Each answer is saved through the helper
 * before advancing. At the end of the list, moduleType decides the next step: 3 moves to
 * SecondModuleFragment with stage "4", 4 moves to ThirdMoudleFragment with stage "1", and 1 shows
 * an upload dialog. Going back clears the answers of both the current and the previous question.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.data.DownloadHelper;
import com.valvotro.ewt360.entity.ApiEntity.Question;
import com.valvotro.ewt360.entity.ApiEntity.QuestionOptions;
import com.valvotro.ewt360.parser.EvaluationParser;
import com.valvotro.ewt360.executor.TaskExecutor;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 具体答题界面
 */
public class EvaluationQuestionFragment extends BaseFragment{
    private View rootView7;
    @ViewInject(R.id.subject_type1)
    private LinearLayout layoutType1;
    @ViewInject(R.id.subject_type2)
    private LinearLayout layoutType2;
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
    private TextView titleText;
    @ViewInject(R.id.seekbar)
    private SeekBar seekBar;
    @ViewInject(R.id.num_left)
    private TextView numLeft;
    /**
     * Filled from repo.getProgress() in showCurrent; it selects the numbering offset and the
     * end-of-list action.
     */
    private int moduleType;//模块类型
    /**
     * Options of the question on screen; onClick maps each button to an entry by position.
     */
    private ArrayList<QuestionOptions> options;
    private ArrayList<Question> questions;
    private DownloadHelper repo;
    private Question currentQuestion;
    /**
     * Position in questions; showCurrent sets it from repo.getModuleType().
     */
    private int index;//题目索引
    private ApplyActionImpl applyAction;
    /**
     * Created in onViewCreated as the loading dialog and replaced by the upload dialog in
     * showUploadDialog; getQuestionResult dismisses whichever one is current.
     */
    private Dialog loadingDialog8;
    @ViewInject(R.id.last_question)
    private TextView lastButton;
    /**
     * Created in onViewCreated on the main thread, so posted runnables update views on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Keeps the upload dialog from being created twice when the last question is answered again.
     */
    private boolean submitted = false;


    /**
     * 根据Question对象显示问题和选项
     **/
    private void showQuestion(Question question) {
        // Runs first because it reads index, which callers have already moved to the new question.
        updateProgress();
        options = repo.getOptions(question.getQuestionId());
        titleText.setText(question.getTitle());
        // Exactly two options use the first layout. Any other count is treated as four, and fewer
        // than four throws inside the try; that resets the helper and finishes the activity.
        // Options beyond the fourth are not shown.
        if (options.size() == 2) {
            layoutType2.setVisibility(View.GONE);
            layoutType1.setVisibility(View.VISIBLE);
            t1Answer1.setText(options.get(0).getContent());
            t1Answer2.setText(options.get(1).getContent());
        } else {
            try{
                layoutType1.setVisibility(View.GONE);
                layoutType2.setVisibility(View.VISIBLE);
                t2Answer1.setText(options.get(0).getContent());
                t2Answer2.setText(options.get(1).getContent());
                t2Answer3.setText(options.get(2).getContent());
                t2Answer4.setText(options.get(3).getContent());
            }catch (Exception e)
            {
                Toast.makeText(getActivity(),"数据错误，请重新加载！",Toast.LENGTH_LONG).show();
                repo.reset();
                getActivity().finish();
            }
        }
    }

    /**
     * 确认答案并显示下一题
     **/
    private void answer(String answerValue) {
        // The choice is only recorded on the question object here; nextQuestion persists it.
        currentQuestion.setCheckedanswer(answerValue);
        nextQuestion();
    }
    /**
     * 加载数据
     * **/
    private void loadData(){
        // The result may be null or empty, and onViewCreated checks for both.
        repo.init();
        questions = repo.getQuestions();
    }
    /**
     * 显示题目
     * **/
    private void showCurrent(){
        // moduleType takes the helper's progress and index takes getModuleType(), so a resumed
        // session reopens at the stored position.
        moduleType = repo.getProgress();
        index = repo.getModuleType();
        // The back button is hidden on the first question, because previousQuestion would
        // otherwise step to index -1.
        if (index == 0)
        {
            lastButton.setVisibility(View.GONE);
        } else {
            lastButton.setVisibility(View.VISIBLE);
        }

        currentQuestion = questions.get(index);
        showQuestion(currentQuestion);
    }
    /**
     * 显示下一题，题目答完时进入下一模块或上传数据
     **/
    private void nextQuestion() {
        // After an answer there is a question to go back to, so the back button is shown.
        lastButton.setVisibility(View.VISIBLE);
        // Saved before advancing, so the stored answer belongs to the question just answered.
        repo.saveAnswer(currentQuestion);
        index++;
        // At the end, index is moved back to the last item so that index and currentQuestion stay
        // valid; with 10 questions, index goes from 9 to 10 and back to 9. A moduleType other than
        // 1, 3 or 4 leaves the last question on screen.
        if (index == questions.size()) {
            index--;
            if (moduleType == 1) {
                if (!submitted) {
                    submitted = true;
                    showUploadDialog();
                }
            } else if (moduleType == 4) {
                // The next stage is stored before the next module opens; this activity is then
                // finished so back navigation does not return to this list.
                repo.setNextStage("1");
                UniversalActivity
                        .startFragmentPage(getActivity(), "升学专业选择测评", ThirdMoudleFragment.class.getName());
                getActivity().finish();
            } else if (moduleType == 3) {
                repo.setNextStage("4");
                UniversalActivity.startFragmentPage(getActivity(), "升学专业选择测评",
                        SecondModuleFragment.class.getName());
                getActivity().finish();
            }
        } else {
            currentQuestion = questions.get(index);
            showQuestion(currentQuestion);
        }
    }
    /**
     * 显示上传数据对话框
     * **/
    private void showUploadDialog() {
        loadingDialog8 = LoadingDialogs.createLoadingDialog(getActivity(), "上传数据中...");
        loadingDialog8.show();
    }
    /**
     * 显示上一题
     **/
    private void previousQuestion() {
        // Both the current and the previous question are reset to "NULL" and saved, so the
        // previous question is asked again with no stored answer.
        currentQuestion.setCheckedanswer("NULL");
        repo.saveAnswer(currentQuestion);
        index--;
        currentQuestion = questions.get(index);
        currentQuestion.setCheckedanswer("NULL");
        repo.saveAnswer(currentQuestion);
        showQuestion(currentQuestion);
        if (index == 0) {
            lastButton.setVisibility(View.GONE);
        } else {
            lastButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 更新进度条
     **/
    private void updateProgress() {
        // The displayed number adds a per-module offset to index: at index 0, moduleType 3 shows
        // 1, moduleType 4 shows 49, and any other value shows 97. The bar shares the same value
        // against the maximum set in onViewCreated.
        if (moduleType == 3) {
            numLeft.setText(index+1 + "");
            seekBar.setProgress(index + 1);
        } else if (moduleType == 4) {
            numLeft.setText(index+49 + "");
            seekBar.setProgress(index + 49);
        } else {
            numLeft.setText(index+97 + "");
            seekBar.setProgress(index + 97);
        }
    }
    @Event(type = View.OnClickListener.class,value = {R.id.t1_answer1,R.id.t1_answer2,R.id.t2_answer1,
    R.id.t2_answer2,R.id.t2_answer3,R.id.t2_answer4,R.id.last_question})
    private void onClick(View view){
        // The t1 buttons are only visible with the two-option layout, so their positions 0 and 1
        // always exist when tapped; the t2 buttons use positions 0 to 3.
        switch (view.getId()){
            case R.id.t1_answer1:
                answer(options.get(0).getOptValue());
                break;
            case R.id.t1_answer2:
                answer(options.get(1).getOptValue());
                break;
            case R.id.t2_answer1:
                answer(options.get(0).getOptValue());
                break;
            case R.id.t2_answer2:
                answer(options.get(1).getOptValue());
                break;
            case R.id.t2_answer3:
                answer(options.get(2).getOptValue());
                break;
            case R.id.t2_answer4:
                answer(options.get(3).getOptValue());
                break;
            case R.id.last_question:
                previousQuestion();
                break;
        }
    }
    @Subscriber(tag = "questionload")
    public void getQuestionResult(Boolean isSucess){
        Log.e("getQuestionResult","true");
        loadingDialog8.dismiss();
        if (isSucess) {
            loadData();
            showCurrent();
        } else {
            Toast.makeText(getActivity(),"初始化数据失败！",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView7 = inflater.inflate(R.layout.evaluation_questions,container,false);
        x.view().inject(this,rootView7);
        // Registration is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        return rootView7;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        // The bar is display-only, so it is disabled to stop the user dragging it.
        seekBar.setMax(221);
        seekBar.setEnabled(false);
        // Created before any branch below, so every later dismiss call has a dialog to act on.
        loadingDialog8 = LoadingDialogs.createLoadingDialog(getActivity(),"数据加载中...");
        repo = DownloadHelper.getInstance(getActivity());
        loadData();
        applyAction = new ApplyActionImpl(getActivity());
        // With no stored questions, the loading dialog is shown. A fetch starts only when none is
        // running; otherwise getQuestionResult completes the setup when the event arrives.
        if(questions == null || questions.size() == 0){
            loadingDialog8.show();
            if (!repo.updating) {
                Log.e("initQuestions", "" + repo.updating);
                repo.fetchQuestions(getActivity(), new ActionCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int status, String data, String... extras) {
                        if (success) {
                            EvaluationParser.parseQuestions(data, new EvaluationParser.DataLoadCallback() {
                                @Override
                                public void onLoaded(final ArrayList<Question> question,
                                                     final ArrayList<QuestionOptions> options) {
                                    if (question == null || options == null) {
                                        // Posted to the handler so that the dialog and toast run
                                        // on the main thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog8.dismiss();
                                                Toast.makeText(EvaluationQuestionFragment.this.getActivity(),"初始化数据失败！",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                    // Questions are stored and reloaded off the main thread, then
                                    // showCurrent runs through the handler so the views are
                                    // updated on the UI thread.
                                    TaskExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            repo.setQuestions(question);
                                            repo.setOptions(options);
                                            loadData();
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showCurrent();
                                                    loadingDialog8.dismiss();
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        } else {
                            loadingDialog8.dismiss();
                            Toast.makeText(EvaluationQuestionFragment.this.getActivity(),"初始化数据失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            // Stored questions are shown at once unless a fetch is running, in which case the
            // dialog waits for the "questionload" event.
            if (!repo.updating) {
                showCurrent();
            } else {
                loadingDialog8.show();
            }
        }


    }
}
