/*
 * Shows one day's word exercise for the class id and date passed in its arguments. On creation it
 * keeps the screen on and starts the local audio player service. Its view either loads the day's
 * data through studyAction or shows the no-network layout with a reload button. Parsed data fills
 * an audio grid, fill-in questions built from the question text, and a parsing text the answer
 * button can show. Each blank is an EditText whose tag holds its expected word; typing that word
 * locks the blank, moves focus on, and counts toward submitting the question once all its blanks
 * are right.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.AudioListInfo;
import com.valvotro.ewt360.entity.EWordDayInfo;
import com.valvotro.ewt360.entity.EWordQuestion;
import com.valvotro.ewt360.parser.EWordDayParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.ewt360.services.LocalAudioPlayerService;
import com.valvotro.ewt360.ui.adapter.AudioListAdapter;
import com.valvotro.ewt360.ui.view.CustomGridView;
import com.valvotro.ewt360.ui.widget.FlowLayout;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as click listener for both the answer button and the reload button, telling them apart by
 * view id in onClick.
 */
public class EWordItemFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.id_e_word_item_scroll_view)
    ScrollView scrollView;
    
    @ViewInject(R.id.id_e_word_item_layout_body)
    LinearLayout bodyLayout;

    @ViewInject(R.id.id_e_word_item_grid_view)
    CustomGridView gridView;

    @ViewInject(R.id.id_e_word_item_answer_tv)
    TextView answerText;

    /**
     * Toggles the word-parsing text, but only once every audio item counts as done (see
     * toggleWordParse).
     */
    @ViewInject(R.id.id_id_e_word_item_answer_button)
    TextView answerButton;

    // 第1、2题布局
    @ViewInject(R.id.id_e_word_item_question_linear_layout_layout)
    LinearLayout questionLayout;

    /**
     * Receives the first question's word and blank views in order, as built by addQuestionViews.
     */
    @ViewInject(R.id.id_e_word_item_question_flow_layout)
    FlowLayout questionFlowLayout;

    @ViewInject(R.id.id_e_word_item_question_tip)
    TextView questionTip;

    /**
     * Second fixed question block; questions from the third on are inflated into bodyLayout
     * instead.
     */
    @ViewInject(R.id.id_e_word_item_question_linear_layout_layout_two)
    LinearLayout questionLayoutTwo;

    @ViewInject(R.id.id_e_word_item_question_flow_layout_two)
    FlowLayout questionFlowLayoutTwo;

    @ViewInject(R.id.id_e_word_item_question_tip_two)
    TextView questionTipTwo;
    
  //无网络布局
    @ViewInject(R.id.view_no_net)
    LinearLayout noNetLayout;
    
    /**
     * Its click listener is set only when noNetLayout is made visible, so it does nothing before
     * that.
     */
    @ViewInject(R.id.bt_reload)
    Button reloadButton;

    /**
     * Read from the arguments in onCreate and passed to both the load request and, through the
     * watchers, the submit request.
     */
    private String clsId;
    private String date;

    /**
     * Every blank's EditText across all questions, in creation order; each one's index here is
     * also stored in its R.id.e_word_question_id tag so moveFocus can find its neighbours.
     */
    private ArrayList<EditText> inputViews = new ArrayList<EditText>();

    /**
     * 输入框索引计数
     */
    private int inputCount = 0;

    // 记录每道题正确输入框的个数
    private int correctCount1 = 0;
    /**
     * Counters for questions two to eight, chosen by questionType in AnswerWatcher; a questionType
     * above 8 matches no switch case, so no counter changes and no submit happens for it.
     */
    private int correctCount2 = 0;
    private int correctCount3 = 0;
    private int correctCount4 = 0;
    private int correctCount5 = 0;
    private int correctCount6 = 0;
    private int correctCount7 = 0;
    private int correctCount8 = 0;

    /**
     * 音频列表适配器.
     */
    private AudioListAdapter audioAdapter;

    /**
     * Fetched once from the application in onCreate and reused for both the day query and answer
     * recording.
     */
    private AppStudyActionImpl studyAction;

    /**
     * Handles of the pending requests, kept so onDestroy can cancel them if still running.
     */
    private Callback.Cancelable queryCallback;
    private Callback.Cancelable submitCallback;

    /**
     * 缓存当天数据
     */
    private EWordDayInfo dayInfo;

    /**
     * Created in onCreate, shown by loadDayInfo and dismissed in its callback or in onDestroy.
     */
    private Dialog loadingDialog7;

    /**
     * Stores both values under the keys onCreate reads back, so they survive the fragment being
     * recreated by the system.
     */
    public static EWordItemFragment newInstance(String clsId, String date) {
        final EWordItemFragment fragment = new EWordItemFragment();
        Bundle args = new Bundle();
        args.putString("e_word_item_cls_id", clsId);
        args.putString("e_word_item_date", date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 保持屏幕一直开启
     */
    public void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        // A null or finishing activity is skipped, since its window should no longer be changed.
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * The answer button only acts after data has loaded, because dayInfo stays null until a
     * successful response.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_id_e_word_item_answer_button) {
            if (dayInfo != null) {
                toggleWordParse(dayInfo.AudioList);
            }
        } else if (v.getId() == R.id.bt_reload) {
            reloadData();//重新请求数据
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on here and cleared again in onDestroy, so the screen stays awake for the
        // fragment's whole life.
        setKeepScreenOn(getActivity(), true);
        if (studyAction == null) {
            studyAction = MstApplication.getInstance().getAppStudyAction();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            clsId = bundle.getString("e_word_item_cls_id");
            date = bundle.getString("e_word_item_date");
        }
        
        // The dialog is built now but shown only when a load starts.
        loadingDialog7 = LoadingDialogs.create(getActivity(), "数据加载中...");
        LocalAudioPlayerService.startPlayer(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be injected before any annotated field is used; answerButton is read right
        // after.
        View rootView = inflater.inflate(R.layout.fragment_e_word_item, container, false);
        x.view().inject(this, rootView);
        answerButton.setOnClickListener(this);
        //检查当前是否有网
    	boolean isNetWork = NetworkUtil.isConnected(getActivity());
    	
        // The fragment instance and its fields can outlive its view, so blanks, indices and
        // counters from an earlier view are cleared before new ones are built; otherwise stale
        // EditTexts would shift indices and counts.
        inputViews.clear();
        inputCount = 0;
        correctCount1 = correctCount2 = correctCount3 = correctCount4 = correctCount5 = correctCount6 = correctCount7 = correctCount8 = 0;
        // The reload listener is attached on the offline path, and again on a failed load, together
        // with the no-network view that holds its button.
        if (isNetWork) {
        	//有网加载数据
        	 loadDayInfo();//加载一天的数据
		}else {
			// Without a connection nothing is requested; the user starts the first load with the
			// reload button.
			noNetLayout.setVisibility(View.VISIBLE);
			reloadButton.setOnClickListener(this);
		}
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Playback is stopped and both requests cancelled first, so no callback touches views
        // after destruction.
        if (audioAdapter != null) {
        	audioAdapter.stopPlayback();
		}

        if (queryCallback != null && !queryCallback.isCancelled()) {
            queryCallback.cancel();
        }

        if (submitCallback != null && !submitCallback.isCancelled()) {
            submitCallback.cancel();
        }

        // Only dismissed if showing, because a finished load has already dismissed it.
        if (loadingDialog7 != null && loadingDialog7.isShowing()) {
        	loadingDialog7.dismiss();
        }
        setKeepScreenOn(getActivity(), false);
        
        // Matches the startPlayer call in onCreate.
        LocalAudioPlayerService.stopPlayer(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Toggles the soft keyboard through gridView when leaving the screen.
        KeyboardUtils.toggleSoftInput(gridView, getActivity());
        if (audioAdapter != null) {
        	audioAdapter.pausePlayback();
            // Posts the stop event with the same string as tag, for any subscriber registered on
            // that tag; sent only when an adapter exists, so before data loads nothing is posted.
            EventBus.getDefault().post("org.player.stop", "org.player.stop");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page stops being visible, audio is stopped rather than paused, the stop event
        // is posted and the keyboard is toggled.
        if (!isVisibleToUser && audioAdapter != null) {
        	audioAdapter.stopPlayback();
            EventBus.getDefault().post("org.player.stop", "org.player.stop");
            KeyboardUtils.toggleSoftInput(gridView, getActivity());
        }
    }

    /**
     * 输入框监听事件
     */
    private class AnswerWatcher implements TextWatcher {

        /**
         * Carries everything needed to check one blank and to submit its whole question once all
         * blanks are right.
         */
        private String clsId;
        private String date;
        private String questionId;
        private EditText inputView;
        private View lineView;
        private String rightAnswer;
        private String answer;
        private TextView tipView;
        private int answerCount;

        // 题目序号（1-8）
        private int questionType;

        public AnswerWatcher(int questionType, String clsId, String date, String questionId, EditText inputView, View lineView, TextView tipView, int answerCount, String answer) {
            this.clsId = clsId;
            this.date = date;
            this.questionId = questionId;
            this.inputView = inputView;
            this.lineView = lineView;
            // The expected word is taken from the input's tag, so addInputField must set that tag
            // before building the watcher; an untagged input leaves this null and never matches.
            rightAnswer = (String) inputView.getTag();
            this.answer = answer;
            this.tipView = tipView;
            this.answerCount = answerCount;
            this.questionType = questionType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field restores the normal colour, undoing the red set by
            // showAnswerError.
            if (s.length() == 0) {
                inputView.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                String input = s.toString();
                // The match is exact and case-sensitive; partial or wrongly cased words neither
                // lock nor show an error here.
                if (!TextUtils.isEmpty(rightAnswer) && rightAnswer.equals(input)) {
                    // 输入的单词正确，锁定该输入框
                    lockInput(this, inputView, lineView);

                    // 移动到下一个输入框
                    moveFocus(inputViews, inputView, true);

                    // The counter for this question is picked by questionType. Example: question
                    // text "I _ to _" with Answer "go|school" gives answerCount 2; the first
                    // correct blank makes correctCount1 1, the second makes it 2, so the whole
                    // Answer string "go|school" is submitted once.
                    switch (questionType) {
                        case 1:
                            correctCount1++;
                            if (correctCount1 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    // 提交输入的内容
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 2:
                            correctCount2++;
                            if (correctCount2 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 3:
                            correctCount3++;
                            if (correctCount3 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 4:
                            correctCount4++;
                            if (correctCount4 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 5:
                            correctCount5++;
                            if (correctCount5 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 6:
                            correctCount6++;
                            if (correctCount6 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 7:
                            correctCount7++;
                            if (correctCount7 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                        case 8:
                            correctCount8++;
                            if (correctCount8 == answerCount) {
                                if (!TextUtils.isEmpty(answer)) {
                                    submitAnswer(questionId, clsId, date, answer, tipView);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 锁定输入框/锁住宽度
     *
     * @param watcher  watcher
     * @param input    输入框
     * @param lineView 下划线
     */
    private void lockInput(TextWatcher watcher, EditText input, View lineView) {
        // Disabling the input keeps moveFocus from stopping on it and marks it as done.
        input.setEnabled(false);
        input.clearFocus();
        input.setTextColor(getResources().getColor(R.color.color_3cae44));
        ViewGroup.LayoutParams params;
        params = input.getLayoutParams();
        // Width switches to wrap content so the locked blank shrinks to the typed word.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 锁定输入框宽度
        input.setLayoutParams(params);
        // Null is passed for blanks already marked correct, which never had a watcher attached.
        if (watcher != null) {
            input.removeTextChangedListener(watcher);
        }
        // The underline is resized the same way so it keeps matching the input's width.
        params = lineView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lineView.setLayoutParams(params);
    }

    /**
     * 显示输入错误提示文字
     */
    private void showAnswerError(TextView tipView, EditText input) {
        // Only the colour and tip change; the text stays so the user can correct it.
        tipView.setText(R.string.e_word_item_answer_error);
        input.setTextColor(getResources().getColor(R.color.color_ff2121));
    }

    /**
     * 绑定当天数据
     */
    private void bindDayInfo(EWordDayInfo info) {
        // A null result from the parser binds nothing, leaving the views empty.
        if (info != null) {
            setupAudioList(info.ID, info.ClsID, info.videoUrl, info.AudioList);
            setupQuestions(info.ID, info.ClsID, info.QuestionList);
            // The font is loaded from assets on every bind and applied only to the parsing text.
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/segoeui.ttf");
            answerText.setTypeface(typeFace);
            answerText.setText(info.WordParsing);
        }
    }

    /**
     * 添加题目输入框
     */
    private void addInputField(FlowLayout flowLayout, String question, int position, String[] answerArray, int mark, int questionType, String clsId, String date, String questionId, final TextView tipView, String answer) {
        // Each blank is a separate inflated view added to the flow layout, holding the input, its
        // underline and an extra text view.
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_e_word_item_editview, flowLayout, false);
        final EditText input = (EditText) childView.findViewById(R.id.id_e_word_item_question_input_view);
        inputViews.add(input);

        final View lineView = childView.findViewById(R.id.id_e_word_item_question_line);
        View inputTextView = childView.findViewById(R.id.id_e_word_item_question_input_text_view);
        // The extra text view is hidden for a plain "_" blank and shown for the "_." form.
        if (question.equals("_")) {
            inputTextView.setVisibility(View.GONE);
        } else {
            inputTextView.setVisibility(View.VISIBLE);
        }

        // position counts blanks within one question; a blank with no answer at that index gets no
        // expected-word tag.
        if (position >= 0 && answerArray != null && position < answerArray.length) {
            input.setTag(answerArray[position]);
        }
        // Index tag uses the global counter, so blanks are numbered across all questions in
        // creation order.
        input.setTag(R.id.e_word_question_id, Integer.valueOf(inputCount));
        inputCount++;

        // Mark 1 means the question was already answered: each blank is pre-filled with its
        // expected word, locked, and given no listeners, so it neither counts nor submits again.
        if (mark == 1) {
            input.setText((String) input.getTag());
            lockInput(null, input, lineView);
            tipView.setText(R.string.e_word_item_answer_right);
        } else {
            // answerCount is the number of pipe-separated answers, or 0 without any; with 0 the
            // counter goes to 1 on the first match and never equals it.
            final AnswerWatcher watcher = new AnswerWatcher(questionType, clsId, date, questionId, input, lineView, tipView, answerArray == null ? 0 : answerArray.length, answer);
            input.addTextChangedListener(watcher);
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The Done key only reports a wrong non-empty word; a right word is handled by
                    // the watcher. Returning false lets the default Done handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String value = input.getEditableText().toString();
                        if (!TextUtils.isEmpty(value)) {
                            String rightValue = (String) input.getTag();
                            if (!TextUtils.isEmpty(rightValue)) {
                                if (!rightValue.equals(value)) {
                                    // 显示错误提示
                                    showAnswerError(tipView, input);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            // On delete in an empty field focus moves back to the previous blank still enabled;
            // false keeps the key event going to the input.
            input.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    String value = input.getEditableText().toString();
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(value)) {
                        // 删除键按下，editview内容为空，移动到上一个编辑框
                        moveFocus(inputViews, input, false);
                    }
                    return false;
                }
            });
            // Losing focus with text is the second check: a matching word is locked, anything else
            // is shown as an error.
            input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String value = input.getEditableText().toString();
                    if (!TextUtils.isEmpty(value) && !hasFocus) {
                        String rightValue = (String) input.getTag();
                        if (!TextUtils.isEmpty(rightValue) && rightValue.equals(value)) {
                            // 锁定输入框
                            lockInput(watcher, input, lineView);
                        } else {
                            // 显示错误提示
                            showAnswerError(tipView, input);
                        }
                    }
                }
            });
        }
        // Views are added in the order the split question text gives, so blanks sit between their
        // surrounding words.
        flowLayout.addView(childView);
    }

    /**
     * 提交输入内容
     */
    private void submitAnswer(String questionId, String clsId, String date, String answer, final TextView tipView) {
        //提交答案
        submitCallback = studyAction.recordStudy(questionId, clsId, date, answer, new ActionCallback(getActivity()) {

            // The tip is set to the right-answer text whatever isSuccess is, as long as the
            // activity is still alive.
            @Override
            public void onResult(boolean isSuccess, int code, String result, String... values) {
                Activity activity = EWordItemFragment.this.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    tipView.setText(R.string.e_word_item_answer_right);
                }
            }
        });
    }

    /**
     * 配置音频播放列表
     */
    private void setupAudioList(String wordId, String clsId, String videoUrl, ArrayList<AudioListInfo> audioList) {
        // A new adapter is made on each bind; only the latest one is kept for pausing and stopping
        // playback.
        audioAdapter = new AudioListAdapter(getActivity(), videoUrl);
        audioAdapter.setWordId(wordId);
        audioAdapter.setClsId(clsId);
        audioAdapter.setAudioList(audioList);
        gridView.setAdapter(audioAdapter);
        gridView.setOnItemClickListener(audioAdapter);
    }

    /**
     * 配置问题列表
     */
    private void setupQuestions(String clsId, String date, ArrayList<EWordQuestion> questionList) {
        // The first two questions go into the fixed layouts and later ones into inflated copies.
        // Example with four questions: types 1 and 2 use the fixed blocks, types 3 and 4 are
        // inflated and appended to bodyLayout.
        if (questionList != null && !questionList.isEmpty()) {
            questionLayout.setVisibility(View.VISIBLE);
            EWordQuestion question1 = questionList.get(0);
            addQuestionViews(1, clsId, date, question1, questionFlowLayout, questionTip);
            int count = questionList.size();
            if (count > 1) {
                questionLayoutTwo.setVisibility(View.VISIBLE);
                EWordQuestion question2 = questionList.get(1);
                addQuestionViews(2, clsId, date, question2, questionFlowLayoutTwo, questionTipTwo);
            }
            if (count > 2) {
                for (int i = 2; i < count; i++) {
                    // The inflated layout uses the same view ids as the first fixed block, so each
                    // copy is searched within its own view.
                    View questionView = LayoutInflater.from(getActivity()).inflate(R.layout.id_e_word_item_question, bodyLayout, false);
                    FlowLayout flowLayout = (FlowLayout) questionView.findViewById(R.id.id_e_word_item_question_flow_layout);
                    TextView tipView = (TextView) questionView.findViewById(R.id.id_e_word_item_question_tip);
                    addQuestionViews(i + 1, clsId, date, questionList.get(i), flowLayout, tipView);
                    bodyLayout.addView(questionView);
                }
            }
        }
    }

    /**
     * 添加题目view
     *
     * @param question   题目
     */
    private void addQuestionViews(int questionType, String clsId, String date, EWordQuestion question, FlowLayout flowLayout, TextView tipView) {
        if (question != null) {
            String[] answerArray = null;
            // split takes a regular expression, so the pipe is escaped to split on a literal "|".
            if (!TextUtils.isEmpty(question.Answer)) {
                answerArray = question.Answer.split("\\|");
            }
            // position increases only for blanks, so the nth blank gets the nth answer regardless
            // of the words between them.
            ArrayList<String> textList = splitQuestion(question.Question);
            int position = 0;
            for (String value : textList) {
                // Tokens equal to a blank marker become inputs; everything else, including empty
                // tokens, becomes a plain text view.
                if (value.equals("_.") || value.equals("_")) {
                    // 添加输入框
                    addInputField(flowLayout, value, position++, answerArray, question.Mark, questionType, clsId, date, question.ID, tipView, question.Answer);
                } else {
                    // 添加问题文字
                    View childView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_e_word_item_text_view, flowLayout, false);
                    TextView textView = (TextView) childView.findViewById(R.id.id_e_word_item_question);
                    textView.setText(value);
                    flowLayout.addView(childView);
                }
            }
        }
    }

    /**
     * 按空格拆分题目，并把填空符（"_."、"_"）和换行单独拆出
     */
    private ArrayList<String> splitQuestion(String question) {
        ArrayList<String> textList = new ArrayList<String>();
        if (!TextUtils.isEmpty(question)) {
            // Splitting on single spaces means two spaces in a row produce an empty token, which
            // is kept as text.
            String[] textArray = question.split(" ");
            for (String value : textArray) {
                // "_." is tested before "_", since any token containing "_." also contains "_" and
                // would otherwise be split on "_" alone.
                if (value.contains("_.")) {
                    splitByDelimiter(value, "_.", textList);
                } else if (value.contains("_")) {
                    splitByDelimiter(value, "_", textList);
                } else if (value.contains("\r\n")) {
                    splitByDelimiter(value, "\r\n", textList);
                } else {
                    textList.add(value);
                }
            }
        }
        return textList;
    }

    /**
     * 按指定的分隔符拆分单词
     */
    private void splitByDelimiter(String value, String delimiter, ArrayList<String> textList) {
        // split drops trailing empty strings but keeps a leading one. Example: "word_" gives
        // ["word"], then "word" and "_" are added; "_word" gives ["", "word"], so "_", "" and
        // "word" are added; "a_b" gives "a", "_", "b".
        String[] valueArray = value.split(delimiter);
        if (value.startsWith(delimiter)) {
            textList.add(delimiter);
            List<String> list = Arrays.asList(valueArray);
            textList.addAll(list);
        } else if (value.endsWith(delimiter)) {
            List<String> list = Arrays.asList(valueArray);
            textList.addAll(list);
            textList.add(delimiter);
        } else {
            // A token with the delimiter only inside, and not exactly once, adds nothing to the
            // list.
            if (valueArray.length == 2) {
                textList.add(valueArray[0]);
                textList.add(delimiter);
                textList.add(valueArray[1]);
            }
        }
    }

    /**
     * toggle 单词解析
     */
    private void toggleWordParse(ArrayList<AudioListInfo> audioList) {
        // An item counts as done if marked 1 or if its listened flag is stored under its ID.
        // Example: three items, one Mark 1, one Mark 0 listened, one Mark 0 not listened, give 2
        // of 3, so the tip toast is shown instead.
        if (audioList != null && !audioList.isEmpty()) {
            int correctCount = 0;
            for (int i = 0; i < audioList.size(); i++) {
                AudioListInfo info = audioList.get(i);
                if (info.Mark == 1) {
                    correctCount++;
                }
                // An item never played reads the false default, so it counts only when already
                // marked.
                boolean hasListened = (Boolean) PrefUtils.get(getActivity(), info.ID, new Boolean(false));
                if (hasListened) {
                    if (info.Mark == 0) {
                        correctCount++;
                    }
                }
            }
            if (audioList.size() == correctCount) {
                if (answerText.getVisibility() == View.GONE) {
                    answerText.setVisibility(View.VISIBLE);
                    // Scrolling is posted so it runs after the now visible text has been laid out;
                    // the body's height then scrolls to the bottom where the text sits.
                    answerText.post(new Runnable() {

                        @Override
                        public void run() {
                            int offset = bodyLayout.getHeight();
                            scrollView.scrollTo(0, offset);
                        }
                    });
                } else {
                    answerText.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), R.string.e_word_item_word_parse_tip, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 移动输入框焦点
     */
    private void moveFocus(ArrayList<EditText> inputViews, EditText input, boolean forward) {
        // Searches from this input's index for the nearest enabled blank, skipping locked ones; if
        // none is found the loop ends at size or -1 and focus stays put.
        int position = (Integer) input.getTag(R.id.e_word_question_id);
        int nextPosition = -1;
        int size = inputViews.size();
        EditText nextInput = null;
        if (forward) {
            for (nextPosition = position + 1; nextPosition < size; nextPosition++) {
                if (inputViews.get(nextPosition).isEnabled()) {
                    break;
                }
            }
        } else {
            for (nextPosition = position - 1; nextPosition >= 0; nextPosition--) {
                if (inputViews.get(nextPosition).isEnabled()) {
                    break;
                }
            }
        }
        if (nextPosition >= 0 && nextPosition < size) {
            nextInput = inputViews.get(nextPosition);
            nextInput.requestFocus();
            // The keyboard is toggled for the newly focused input so typing can go on there.
            KeyboardUtils.toggleSoftInput(nextInput, getActivity());
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Hides the no-network view before retrying; a failed request shows it again from the
        // callback.
        if (noNetLayout.getVisibility() == View.VISIBLE) {
        	noNetLayout.setVisibility(View.GONE);
		}
        //重新调用
        loadDayInfo();
    }

    /**
     * 加载一天的数据
     */
    private void loadDayInfo() {
    	// The dialog stays up until the callback runs or onDestroy dismisses it.
    	loadingDialog7.show();
        queryCallback = studyAction.submitStudy(clsId, date, new ActionCallback(getActivity()) {

            @Override
            public void onResult(boolean isSuccess, int code, String result, String... values) {
                // The loading dialog is dismissed and data bound only while the activity is alive.
                // On failure nothing is bound and the no-network view is shown for a reload.
                Activity activity = EWordItemFragment.this.getActivity();
                 // If the activity is gone, the result is dropped and dayInfo stays as it was.
                 if(activity != null && !activity.isFinishing()){
                	 loadingDialog7.dismiss();
                     if (isSuccess) {
                         // Parsed data is cached in dayInfo so the answer button can later check
                         // its audio list.
                         dayInfo = EWordDayParser.parse(result);
                         bindDayInfo(dayInfo);
                     } else {
                         noNetLayout.setVisibility(View.VISIBLE);
                         reloadButton.setOnClickListener(EWordItemFragment.this);
                     }
                 }
            }
        });
    }
}
