/*
 * Shows one day's word-study page. onCreateView checks connectivity and calls loadContent, which
 * requests the day's data through studyAction; the callback parses it into dayInfo, and
 * bindDayInfo fills an audio grid, a list of fill-in-the-blank questions and a hidden explanation
 * text. splitQuestion turns each question into text and blank tokens laid out in a FlowLayout, and
 * every blank gets an EditText whose plain tag holds its expected answer and whose keyed tag holds
 * its position in inputViews. Listeners check each blank, lock it when it is right and move focus
 * to the next open blank, and once a question's right count reaches its answer count the answer is
 * submitted. The explanation button opens the explanation only after every audio item counts as
 * heard, and the lifecycle methods stop playback, cancel requests and undo the screen-on flag and
 * player binding made in onCreate.
 */
package com.valvotro.ewt360.eroom.view.fragment;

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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.FlowLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.AudioListInfo;
import com.valvotro.ewt360.eroom.model.EWordDayInfo;
import com.valvotro.ewt360.eroom.model.EWordQuestion;
import com.valvotro.ewt360.eroom.parse.json.EWordDayParser;
import com.valvotro.ewt360.eroom.services.LocalAudioPlayerService;
import com.valvotro.ewt360.eroom.view.adapter.EWordAudioAdapter;
import com.valvotro.ewt360.eroom.widget.CustomGridView;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName(value = "eroom_eword_item_page")
public class EWordItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate and sent as the first two values of the day request;
     * they stay null if the fragment was built without newInstance.
     */
    private String clsId;
    private String date;
    private AppStudyActionImpl studyAction;
    /**
     * Pending day request and answer-submit request; onDestroy cancels each one that is still
     * running.
     */
    private Callback.Cancelable dayRequest;
    /**
     * Progress dialog shown while the day request runs; it is dismissed in the request callback or
     * in onDestroy.
     */
    private Dialog loadingDialog;
    private Callback.Cancelable parsingRequest;

    @BindView(R.id.id_e_word_item_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.id_e_word_item_layout_body)
    LinearLayout mBodyLayout;
    @BindView(R.id.id_e_word_item_grid_view)
    CustomGridView mGridView;
    @BindView(R.id.id_e_word_item_answer_tv)
    TextView mWordParsing;
    @BindView(R.id.id_id_e_word_item_answer_button)
    TextView mButton;
    @BindView(R.id.id_e_word_item_question_linear_layout_layout)
    LinearLayout mQuestionOneLinearLayout;
    @BindView(R.id.id_e_word_item_question_flow_layout)
    FlowLayout mQuestionOneFlowLayout;
    @BindView(R.id.id_e_word_item_question_tip)
    TextView mQuestionOneTip;
    @BindView(R.id.id_e_word_item_question_linear_layout_layout_two)
    LinearLayout mQuestionTwoLinearLayout;
    @BindView(R.id.id_e_word_item_question_flow_layout_two)
    FlowLayout mQuestionTwoFlowLayout;
    @BindView(R.id.id_e_word_item_question_tip_two)
    TextView mQuestionTwoTip;
    @BindView(R.id.view_no_net)
    LinearLayout mUnNetWorkLayout;
    @BindView(R.id.bt_reload)
    Button mReloadButton;

    /**
     * Kept in a field so onPause, setUserVisibleHint and onDestroy can stop it; it stays null
     * until day data is bound.
     */
    private EWordAudioAdapter adapter;
    /**
     * Parsed day data, null until a request succeeds; onClick ignores the explanation button while
     * it is null.
     */
    private EWordDayInfo dayInfo;

    /**
     * Counts blanks across all questions. Each new blank takes the current value as its index into
     * inputViews, so the counter and the list must be reset together, as onCreateView does.
     */
    private int inputCount = 0;
    /**
     * Every blank's EditText in creation order, including locked ones; focusAdjacentInput walks
     * this list by index.
     */
    private ArrayList<EditText> inputViews = new ArrayList<>();

    // 第一题对的题目的数目
    private int firstQuestionRight = 0;
    // 第二题对的题目的数目
    private int secondQuestionRight = 0;
    // 第三题对的题目的数目
    private int thirdQuestionRight = 0;
    // 第四题对的题目的数目
    private int fourthQuestionRight = 0;
    // 第五题对的题目的数目
    private int fifthQuestionRight = 0;
    // 第六题对的题目的数目
    private int sixthQuestionRight = 0;
    // 第七题对的题目的数目
    private int seventhQuestionRight = 0;
    // 第八题对的题目的数目
    private int eighthQuestionRight = 0;

    /**
     * Stores the two values under the same argument keys that onCreate reads back.
     */
    public static EWordItemFragment newInstance(String clsId, String date) {
        EWordItemFragment fragment = new EWordItemFragment();
        Bundle args = new Bundle();
        args.putString("e_word_item_cls_id", clsId);
        args.putString("e_word_item_date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turned off again in onDestroy.
        setKeepScreenOn(getActivity(), true);

        if (studyAction == null) {
            studyAction = MstApplication.getInstance().getAppStudyAction();
        }

        Bundle args = getArguments();
        if (args != null) {
            clsId = args.getString("e_word_item_cls_id");
            date = args.getString("e_word_item_date");
        }

        loadingDialog = DialogFactory.createProgressDialog(getActivity(), "");

        // Bound here and unbound in onDestroy, so the player binding spans the fragment's whole
        // life.
        LocalAudioPlayerService.bindPlayer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eroom_fragment_e_word_item, container, false);
        ButterKnife.bind(this, view);

        mButton.setOnClickListener(this);
        // onCreateView can run again on the same instance, so the blank list, the blank counter
        // and every per-question right count are cleared before new blanks are built; otherwise
        // new indexes would start past the old list entries.
        inputViews.clear();
        inputCount = 0;
        firstQuestionRight = secondQuestionRight = thirdQuestionRight = fourthQuestionRight = 0;
        fifthQuestionRight = sixthQuestionRight = seventhQuestionRight = eighthQuestionRight = 0;
        // An offline start shows the no-network layout and wires the reload button, whose click
        // runs loadContent through onClick.
        if (CommonHelper.isOnline(getActivity())) {
            loadContent();
        } else {
            mUnNetWorkLayout.setVisibility(View.VISIBLE);
            mReloadButton.setOnClickListener(this);
        }

        return view;
    }

    /**
     * 加载内容数据
     */
    private void loadContent() {
        // A retry from the reload button hides the no-network layout before the new request
        // starts.
        if (mUnNetWorkLayout.getVisibility() == View.VISIBLE) {
            mUnNetWorkLayout.setVisibility(View.GONE);
        }
        requestWordDay();
    }

    /**
     * 请求单个单词日期的内容
     */
    private void requestWordDay() {
        loadingDialog.show();
        dayRequest = studyAction.queryByNamePair(clsId, date, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int state, String jsonString, String... errorArgs) {
                // The callback can arrive after the activity is gone, so the dialog and views are
                // touched only while the activity exists and is not finishing.
                if (EWordItemFragment.this.getActivity() != null && !EWordItemFragment.this.getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                    if (success) {
                        dayInfo = EWordDayParser.parseWordDay(jsonString);
                        bindDayInfo(dayInfo);
                    } else {
                        // A failed request shows the same no-network layout as an offline start,
                        // so reload retries the request.
                        mUnNetWorkLayout.setVisibility(View.VISIBLE);
                        mReloadButton.setOnClickListener(EWordItemFragment.this);
                    }
                }
            }
        });
    }

    /**
     * 绑定数据到界面
     */
    private void bindDayInfo(EWordDayInfo dayInfo) {
        // A null dayInfo leaves the page unfilled, and the explanation button then does nothing.
        if (dayInfo != null) {
            setupAudioGrid(dayInfo.ID, dayInfo.ClsID, dayInfo.videoUrl, dayInfo.AudioList);
            setupQuestions(dayInfo.ID, dayInfo.ClsID, dayInfo.QuestionList);
            // The font is loaded from the app assets on each bind and applies only to the
            // explanation text.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/segoeui.ttf");
            mWordParsing.setTypeface(typeface);
            mWordParsing.setText(dayInfo.WordParsing);
        }
    }

    /**
     * 绑定音频GridView控件
     */
    private void setupAudioGrid(String unitId, String clsId, String audioBaseUrl, ArrayList<AudioListInfo> list) {
        // The adapter also serves as the grid's item-click listener.
        adapter = new EWordAudioAdapter(getActivity(), audioBaseUrl);
        adapter.setUnitId(unitId);
        adapter.setChapterId(clsId);
        adapter.setArrayList(list);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(adapter);
    }

    /**
     * 绘制题目区域
     */
    private void setupQuestions(String clsId, String dateStr, ArrayList<EWordQuestion> list) {
        // The questionType passed to addQuestion is the 1-based list position. The first question
        // goes into fixed layout one, the second into fixed layout two, and each later one into an
        // inflated copy appended to mBodyLayout; with 4 questions, types 1 and 2 use the fixed
        // layouts and types 3 and 4 are inflated.
        if (list != null && !list.isEmpty()) {
            mQuestionOneLinearLayout.setVisibility(View.VISIBLE);

            EWordQuestion question = list.get(0);
            addQuestion(1, clsId, dateStr, question, mQuestionOneFlowLayout, mQuestionOneTip);

            int count = list.size();
            if (count > 1) {
                mQuestionTwoLinearLayout.setVisibility(View.VISIBLE);
                EWordQuestion question_two = list.get(1);
                addQuestion(2, clsId, dateStr, question_two, mQuestionTwoFlowLayout, mQuestionTwoTip);
            }

            if (count > 2) {
                for (int i = 2; i < count; i++) {
                    View questionView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.eroom_id_e_word_item_question, mBodyLayout, false);
                    FlowLayout flowLayout = (FlowLayout) questionView
                            .findViewById(R.id.id_e_word_item_question_flow_layout);
                    TextView tipView = (TextView) questionView.findViewById(R.id.id_e_word_item_question_tip);
                    addQuestion(i + 1, clsId, dateStr, list.get(i), flowLayout, tipView);
                    mBodyLayout.addView(questionView);
                }
            }
        }
    }

    /**
     * 添加一道题目, 文字和填空依次放入流式布局
     */
    private void addQuestion(int questionType, String clsId, String dateStr, EWordQuestion question,
                             FlowLayout flowLayout, TextView tipView) {
        // Answer is split on "|" into one expected answer per blank, in order; "run|ran" with two
        // blanks makes the first expect "run" and the second "ran".
        if (question != null) {
            String[] answers = null;
            if (!TextUtils.isEmpty(question.Answer)) {
                answers = question.Answer.split("\\|");
            }

            ArrayList<String> textList = splitQuestion(question.Question);
            // This local counter hides the field of the same name and numbers blanks within this
            // question only, to pick the matching answer; the field counts blanks across all
            // questions.
            int inputCount = 0;
            for (String value : textList) {
                // Only tokens that are exactly "_." or "_" become blanks; every other token
                // becomes a TextView.
                if (value.equals("_.") || value.equals("_")) {
                    addBlankInput(flowLayout, value, inputCount, answers, question.Mark, questionType,
                            clsId, dateStr, question.ID, tipView, question.Answer);
                    inputCount++;
                } else {
                    View textView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.eroom_fragment_e_word_item_text_view, flowLayout, false);
                    ((TextView) textView.findViewById(R.id.id_e_word_item_question)).setText(value);
                    flowLayout.addView(textView);
                }
            }
        }
    }

    /**
     * 添加一个填空
     */
    private void addBlankInput(FlowLayout flowLayout, String value, int inputCount,
                               String[] answers, int mark, final int questionType,
                               final String clsId, final String dateStr, final String wordId,
                               final TextView tipView, final String answerKey) {
        View inputView = LayoutInflater.from(getActivity())
                .inflate(R.layout.eroom_fragment_e_word_item_editview, flowLayout, false);
        final EditText editText = (EditText) inputView.findViewById(R.id.id_e_word_item_question_input_view);
        inputViews.add(editText);
        final View line = inputView.findViewById(R.id.id_e_word_item_question_line);
        View inputTextView = inputView.findViewById(R.id.id_e_word_item_question_input_text_view);

        // A "_." blank keeps the extra text view beside the input visible, while a plain "_" hides
        // it.
        if (value.equals("_")) {
            inputTextView.setVisibility(View.GONE);
        } else {
            inputTextView.setVisibility(View.VISIBLE);
        }

        // With no Answer, or with fewer answers than blanks, the blank keeps no expected-answer
        // tag, so no typed text can match and lock it.
        if (inputCount >= 0 && answers != null && inputCount < answers.length) {
            String result = answers[inputCount];
            editText.setTag(result);
        }

        // The keyed tag gets the global index before the field is incremented, so the first blank
        // on the page is index 0.
        editText.setTag(R.id.e_word_question_id, this.inputCount);
        this.inputCount++;

        // Mark 1 marks the question as already answered. The expected answer is filled in, the
        // blank is locked with no watcher and the right tip is shown; no listeners are attached,
        // and focusAdjacentInput skips the blank because it is disabled.
        if (mark == 1) {
            editText.setText((String) editText.getTag());
            lockInput(null, editText, line, false);
            tipView.setText(R.string.e_word_item_answer_right);
        } else {
            // Built after the answer tag is set, because the watcher copies the expected answer
            // from the tag in its constructor. blankCount is the number of answers, which is the
            // target for the per-question right count.
            final AnswerWatcher watcher = new AnswerWatcher(questionType, clsId, dateStr, wordId,
                    editText, line, tipView, answers != null ? answers.length : 0, answerKey);
            editText.addTextChangedListener(watcher);

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The Done key only marks a mismatch as wrong, because the watcher already
                    // locks a right answer as it is typed. Returning false keeps the default IME
                    // handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String content = editText.getEditableText().toString();
                        if(!TextUtils.isEmpty(content)) {
                            String tag = (String) editText.getTag();
                            if (!TextUtils.isEmpty(tag) && !tag.equals(content)) {
                                showWrongAnswer(tipView, editText);
                            }
                        }
                    }
                    return false;
                }
            });

            // 设置删除键的监听, 这个监听针对的是实体键盘
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    String s = editText.getEditableText().toString();
                    // Delete on an already empty blank moves focus back to the previous enabled
                    // blank; returning false still lets the key through.
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(s)) {
                        focusAdjacentInput(inputViews, editText, false);
                    }
                    return false;
                }
            });

            // 设置输入框获取焦点丢失事件
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    Logger.i("onFocusChange", "................");
                    String content = editText.getEditableText().toString();
                    // 判断一下, 内容是否为空, 如果内容为空, 有可能是退格键引起的
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    // On focus loss, a non-empty blank is locked, with its watcher removed, when
                    // it matches its tag; otherwise it is marked wrong.
                    if (!b) {
                        String result = (String) editText.getTag();
                        if (!TextUtils.isEmpty(result) && result.equals(content)) {
                            lockInput(watcher, editText, line, false);
                        } else {
                            showWrongAnswer(tipView, editText);
                        }
                    }
                }
            });
        }

        flowLayout.addView(inputView);
    }

    /**
     * 将焦点转移到下一个或者前一个输入框
     */
    private void focusAdjacentInput(ArrayList<EditText> views, EditText currentView, boolean isNext) {
        EditText nextView;
        // The keyed tag is this blank's index in views, and the scan skips disabled (locked)
        // blanks. Example: from index 2 going forward with 5 blanks and index 3 locked, focus
        // moves to index 4.
        int id = (int) currentView.getTag(R.id.e_word_question_id);
        int focusId = -1;
        int size = views.size();
        if (isNext) {
            for (int i = id + 1; i < size; i++) {
                EditText current = views.get(i);
                if (current.isEnabled()) {
                    focusId = i;
                    break;
                }
            }
        } else {
            for (int i = id - 1; i >= 0; i--) {
                EditText current = views.get(i);
                if (current.isEnabled()) {
                    focusId = i;
                    break;
                }
            }
        }

        // If no enabled blank exists in that direction, focusId stays -1 and focus does not
        // change.
        if (focusId >= 0 && focusId < size) {
            nextView = views.get(focusId);
            nextView.requestFocus();

            KeyboardUtils.showKeyboard(nextView, getActivity());
        }
    }

    /**
     * 分割问题
     */
    private ArrayList<String> splitQuestion(String question) {
        ArrayList<String> textList = new ArrayList<>();

        if (!TextUtils.isEmpty(question)) {
            String filterStr = "_.";
            String[] valueList = question.split(" ");
            for (String value : valueList) {
                if (value.contains(filterStr)) {
                    splitByToken(value, filterStr, textList);
                } else if (value.contains("_")) {
                    splitByToken(value, "_", textList);
                } else if (value.contains("\r\n")) {
                    splitByToken(value, "\r\n", textList);
                } else {
                    textList.add(value);
                }
            }
        }

        return textList;
    }

    /**
     * 用指定符号拆分字符串
     */
    private void splitByToken(String value, String token, ArrayList<String> textList) {
        // split treats token as a regular expression. A token at the start is added before the
        // pieces, a token at the end after them, and a single middle token between its two sides,
        // so "a_b" gives "a", "_", "b".
        String[] tempList = value.split(token);
        if (value.startsWith(token)) {
            textList.add(token);
            textList.addAll(Arrays.asList(tempList));
        } else if (value.endsWith(token)) {
            textList.addAll(Arrays.asList(tempList));
            textList.add(token);
        } else if (tempList.length == 2) {
            textList.add(tempList[0]);
            textList.add(token);
            textList.add(tempList[1]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the keyboard. When the grid has an adapter, it also releases the adapter
        // and posts the stop event on EventBus.
        KeyboardUtils.hideKeyboardForView(mGridView, getActivity());
        if (adapter != null) {
            adapter.release();
            EventBus.getDefault().post("org.player.stop", "org.player.stop");
        }
    }

    /**
     * Marks a blank as answered right. Disabling it makes focusAdjacentInput skip it; the text
     * turns green, and the input and its underline shrink to the content width. Removing the
     * watcher stops later edits from being counted again, and hasFocus true (the watcher path)
     * clears the focus.
     */
    private void lockInput(TextWatcher watcher, EditText editText, View line, boolean hasFocus) {
        editText.setEnabled(false);
        if (hasFocus) {
            editText.clearFocus();
        }
        editText.setTextColor(getResources().getColor(R.color.color_3cae44));

        ViewGroup.LayoutParams params = editText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editText.setLayoutParams(params);

        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }

        params = line.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        line.setLayoutParams(params);
    }

    /**
     * The error tip covers the whole question. The blank stays editable, and AnswerWatcher resets
     * its colour to normal when it is emptied.
     */
    private void showWrongAnswer(TextView tipView, EditText editText) {
        tipView.setText(R.string.e_word_item_answer_error);
        editText.setTextColor(getResources().getColor(R.color.color_ff2121));
    }

    /**
     * 当答案全部正确之后, 提交答案
     */
    private void submitAnswer(String wordId, String clsId, String dateStr, String result, final TextView tipView) {
        // Sends the word id, the two ids and the joined answer key. The callback sets the right
        // tip whenever it runs with the activity alive, whatever the value of success.
        parsingRequest = studyAction.queryByFourFields(wordId, clsId, dateStr, result, new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int state, String jsonString, String... errorArgs) {
                Activity activity = EWordItemFragment.this.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    tipView.setText(R.string.e_word_item_answer_right);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The explanation button works only after dayInfo is loaded, and the reload button reloads
        // the day.
        if (view.getId() == R.id.id_id_e_word_item_answer_button) {
            if (dayInfo != null) {
                toggleParsing(dayInfo.AudioList);
            }
        } else if (view.getId() == R.id.bt_reload) {
            loadContent();
        }
    }

    /**
     * 切换单词讲解的显示和隐藏
     */
    private void toggleParsing(ArrayList<AudioListInfo> list) {
        // An item counts as heard when its Mark is 1, or when its Mark is 0 and a stored flag
        // under its ID is true. Example: with 3 items where one has Mark 1, one has a stored flag
        // and one has neither, listened is 2, which is not 3, so the toast shows.
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            int listened = 0;
            for (int i = 0; i < size; i++) {
                AudioListInfo info = list.get(i);
                if (info.Mark == 1) {
                    listened++;
                }

                // The flag is read from shared preferences with false as the default. The Mark 0
                // check keeps an item with Mark 1 from being counted twice.
                Boolean value = (Boolean) SpUtils.getShare(getActivity(), info.ID, new Boolean(false));
                if (value && info.Mark == 0) {
                    listened++;
                }
            }

            if (size == listened) {
                if (mWordParsing.getVisibility() == View.GONE) {
                    mWordParsing.setVisibility(View.VISIBLE);
                    // Posted so the scroll runs after layout includes the newly visible
                    // explanation; it then scrolls down by mBodyLayout's height.
                    mWordParsing.post(new Runnable() {
                        @Override
                        public void run() {
                            int offset = mBodyLayout.getHeight();
                            mScrollView.scrollTo(0, offset);
                        }
                    });
                } else {
                    mWordParsing.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), R.string.e_word_item_word_parse_tip, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what the fragment started before super.onDestroy: it stops adapter loading,
        // cancels both requests, dismisses the dialog, clears the screen-on flag and unbinds the
        // player.
        if (adapter != null) {
            adapter.cancelLoading();
        }

        if (dayRequest != null && !dayRequest.isCancelled()) {
            dayRequest.cancel();
        }

        if (parsingRequest != null && !parsingRequest.isCancelled()) {
            parsingRequest.cancel();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        setKeepScreenOn(getActivity(), false);

        LocalAudioPlayerService.unbindPlayer(getActivity());

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only when the page becomes hidden. The adapter exists only once data is bound, so
        // when it is non-null, mGridView is bound too.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.cancelLoading();
                EventBus.getDefault().post("org.player.stop", "org.player.stop");
                KeyboardUtils.hideKeyboardForView(mGridView, getActivity());
            }
        }
    }


    /**
     * One watcher per unlocked blank. Each edit is compared with the expected answer; a match
     * locks the blank, moves focus to the next open blank and adds to the question's right count,
     * and the answer key is submitted when that count reaches blankCount.
     */
    private class AnswerWatcher implements TextWatcher {

        private EditText input;
        private String expectedAnswer;
        private View line;
        private String classId;
        private String date;
        private String wordId;
        private String answerKey;
        private TextView tipView;
        private int blankCount;
        private int questionType;

        public AnswerWatcher(int questionType,
                             String classId,
                             String date,
                             String wordId,
                             EditText input,
                             View line,
                             TextView tipView,
                             int blankCount,
                             String answerKey) {
            this.classId = classId;
            this.date = date;
            this.wordId = wordId;
            this.input = input;
            this.line = line;
            // Copied once here, so the tag must be set before the watcher is constructed.
            expectedAnswer = (String) input.getTag();
            this.answerKey = answerKey;
            this.tipView = tipView;
            this.blankCount = blankCount;
            this.questionType = questionType;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Emptying the blank restores the normal text colour after showWrongAnswer turned it
            // red.
            if (editable.length() == 0) {
                input.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                String newStr = editable.toString();
                if (!TextUtils.isEmpty(expectedAnswer) && expectedAnswer.equals(newStr)) {
                    lockInput(this, input, line, true);
                    focusAdjacentInput(inputViews, input, true);

                    // The counter is chosen by questionType 1 to 8, and a question at position 9
                    // or later reaches default and never submits. Example: blankCount 2 with
                    // answerKey "run|ran"; the second right blank brings the counter to 2 and
                    // triggers the submit, while an empty answerKey skips it.
                    switch (questionType) {
                        case 1:
                            firstQuestionRight++;
                            if (firstQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 2:
                            secondQuestionRight++;
                            if (secondQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 3:
                            thirdQuestionRight++;
                            if (thirdQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 4:
                            fourthQuestionRight++;
                            if (fourthQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 5:
                            fifthQuestionRight++;
                            if (fifthQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 6:
                            sixthQuestionRight++;
                            if (sixthQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 7:
                            seventhQuestionRight++;
                            if (seventhQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        case 8:
                            eighthQuestionRight++;
                            if (eighthQuestionRight == blankCount) {
                                if (!TextUtils.isEmpty(answerKey)) {
                                    submitAnswer(wordId, classId, date, answerKey, tipView);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置屏幕常亮, Activity 为空或正在结束时不处理
     */
    public void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        // The keep-screen-on flag is set on the activity window, and nothing happens when the
        // activity is null or finishing.
        if (activity == null || activity.isFinishing()) return;
        final Window window = activity.getWindow();
        if (keepScreenOn) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
