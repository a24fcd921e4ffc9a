/*
 * Renders one numbered multiple-choice question on the answer card. bind writes the number and
 * adds one ChoiceTopicSingleView per option into a grid. In answering mode each option toggles on
 * tap on its own, without clearing the others, and reports its position and new state through the
 * listener given to setOnItemSelect, which is read at tap time. In result mode taps are cleared,
 * and the student's and the correct answers are written out. The topic's correct code picks the
 * background and the icon.
 */
package com.valvotro.ewt360.homework.widget.answercard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicItemBean;

import java.util.List;

/**
 * * 选择题块布局视图
 *
 */
public class ChoiceTopicItemView extends RelativeLayout {

    private Context context;
    private TextView numberView;//题号
    private GridLayout optionsGrid;//选项容器
    private SingleTopicBean topic;
    private boolean showResult;
    private ItemSelectListener itemSelectListener;
    private TextView stuAnswerView;
    private TextView trueAnswerView;
    private ImageView correctIcon;

    public ChoiceTopicItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChoiceTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChoiceTopicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * All three constructors share this. It inflates the layout into this view and caches its
     * children, so every later method depends on these lookups having run.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_choice_topic_item, this);
        numberView = (TextView) findViewById(R.id.tv_choice_topic_item);
        optionsGrid = (GridLayout) findViewById(R.id.gl_choice_topic_item);
        stuAnswerView = (TextView) findViewById(R.id.tv_choice_topic_stu_answer);
        trueAnswerView = (TextView) findViewById(R.id.tv_choice_topic_true_answer);
        correctIcon = (ImageView) findViewById(R.id.img_choice_topic_correct);
    }

    public void bind(SingleTopicBean topic, boolean showResult) {
        this.topic = topic;
        this.showResult = showResult;
        String tNo = String.valueOf(topic.no);
        numberView.setText(tNo);
        List<TopicItemBean> topics = topic.topics;
        for (int i = 0, size = topics.size(); i < size; i++) {
            final TopicItemBean bean = topics.get(i);
            final ChoiceTopicSingleView topicView = new ChoiceTopicSingleView(context);
            if (showResult) {
                topicView.setOnClickListener(null);
            } else {
                // A final copy of the loop counter lets the anonymous listener use it. The value
                // is the option's position in topic.topics, not its letter.
                final int index = i;
                topicView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle runs before the report, so the listener gets the new state.
                        // For example, tapping the unselected option at position 2 sends
                        // onItemSelected(2, true).
                        topicView.toggleSelected();
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemSelected(index, topicView.isOptionSelected());
                        }
                    }
                });
            }
            topicView.bind(bean, showResult);
            optionsGrid.addView(topicView);
            // The params are read after addView because GridLayout supplies its own
            // GridLayout.LayoutParams to a child added without any, and this cast relies on that.
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) topicView.getLayoutParams();
            // Each option ends up as a 38dp square with a 20dp left margin and a 14dp top margin.
            // Margins and size are converted to pixels for the current display.
            params.setMargins(DisplayUtils.dipToPx(context, 20.0F), DisplayUtils.dipToPx(context, 14.0F), 0, 0);
            params.width = DisplayUtils.dipToPx(context, 38.0F);
            params.height = DisplayUtils.dipToPx(context, 38.0F);
            topicView.setLayoutParams(params);
        }
        if (showResult) {
            List<TopicItemBean> items = topic.topics;
            StringBuilder stu = new StringBuilder();
            StringBuilder correct = new StringBuilder();
            // Both strings are built in list order from the option values. For example, options A,
            // B, C and D with B and D chosen give "BD". The correct string stays empty if no item
            // is flagged correct.
            for (TopicItemBean bean : items) {
                if (bean.choiced) {
                    stu.append(bean.value);
                }
                if (bean.isCorrect) {
                    correct.append(bean.value);
                }
            }
            // If no option was chosen, the no-answer string is shown instead of an empty one.
            String stuAnswer = stu.length() == 0 ? context.getString(R.string.homework_answer_card_no_answer) : stu.toString();
            String correctAnswer = correct.toString();
            stuAnswerView.setText(String.format(context.getString(R.string.homework_answer_card_stu), stuAnswer));
            trueAnswerView.setText(String.format(context.getString(R.string.homework_answer_card_correct), correctAnswer));
            // Only codes 1 and 3 change the background and icon and reveal the answer views. Any
            // other code leaves them as the inflated layout has them.
            if (topic.correct == 1) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff1f1));
                correctIcon.setImageResource(R.drawable.topic_error);

                showAnswerViews();
            } else if (topic.correct == 3) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff8ed));

                showAnswerViews();
                correctIcon.setImageResource(R.drawable.middle);
            }
        }
    }

    /**
     * Makes both answer lines and the status icon visible together. It is called only from the two
     * coded branches in bind.
     */
    private void showAnswerViews() {
        stuAnswerView.setVisibility(VISIBLE);
        trueAnswerView.setVisibility(VISIBLE);
        correctIcon.setVisibility(VISIBLE);
    }

    public void setOnItemSelect(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
}
