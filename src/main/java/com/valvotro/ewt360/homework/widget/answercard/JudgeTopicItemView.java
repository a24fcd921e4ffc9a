/*
 * Renders one numbered true/false question using the two option views from the inflated layout.
 * bind expects topic.topics to hold exactly two items: the first goes to the first option and the
 * second to the second. In answering mode the two options act as a single choice: each tap first
 * clears any selection through resetSelection, then toggles the tapped option. Every change
 * reaches the listener as index 0 or 1 with its new state. In result mode taps are removed, and
 * the answer lines, background and icon are filled from the two items.
 */
package com.valvotro.ewt360.homework.widget.answercard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicItemBean;

import java.util.List;

/**
 * * 判断题
 *
 */
public class JudgeTopicItemView extends RelativeLayout {

    private Context context;
    private SingleTopicBean topic;
    private TextView numberView;//题号
    private JudgeTopicSingleView trueOption;//选项
    private JudgeTopicSingleView falseOption;//选项
    private ItemSelectListener listener;
    private TextView stuAnswerView;
    private TextView trueAnswerView;
    private ImageView statusIcon;

    public JudgeTopicItemView(Context context) {
        super(context);
        initViews(context);
    }

    public JudgeTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public JudgeTopicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_judge_topic_item, this);
        numberView = (TextView) findViewById(R.id.tv_judge_topic_item);
        trueOption = (JudgeTopicSingleView) findViewById(R.id.tv_judge_topic_item_true);
        falseOption = (JudgeTopicSingleView) findViewById(R.id.tv_judge_topic_item_false);
        stuAnswerView = (TextView) findViewById(R.id.tv_judge_topic_item_stu_answer);
        trueAnswerView = (TextView) findViewById(R.id.tv_judge_topic_item_correct_answer);
        statusIcon = (ImageView) findViewById(R.id.img_judge_topic_item_status);
    }

    /**
     * Deselects whichever option is selected and reports it with false. This way the listener sees
     * the deselect before the new select that follows in the click handlers.
     */
    private void resetSelection() {
        if (trueOption.isOptionSelected()) {
            trueOption.toggleSelected();
            if (listener != null) {
                listener.onItemSelected(0, trueOption.isOptionSelected());
            }

        }
        if (falseOption.isOptionSelected()) {
            falseOption.toggleSelected();
            if (listener != null) {
                listener.onItemSelected(1, falseOption.isOptionSelected());
            }
        }
    }

    public void bind(SingleTopicBean topic, boolean showResult) {
        // A null topic returns at once, leaving the views as the previous bind set them.
        if (topic == null) {
            return;
        }

        this.topic = topic;
        numberView.setText(String.valueOf(topic.no));
        List<TopicItemBean> topics = topic.topics;
        // Any other list size skips binding, so the options keep an earlier item or none.
        if (topics != null && topics.size() == 2) {
            trueOption.bind(topics.get(0), showResult);
            falseOption.bind(topics.get(1), showResult);
        }

        if (showResult) {
            trueOption.setOnClickListener(null);
            falseOption.setOnClickListener(null);
            String stuAnswer = "";
            String correctAnswer = "";
            // Without exactly two items both strings stay empty, and the answer lines show their
            // formats with nothing filled in.
            if (topics != null && topics.size() == 2) {
                TopicItemBean topic1 = topics.get(0);
                TopicItemBean topic2 = topics.get(1);
                // The first chosen item wins. If neither item is chosen, the no-answer string is
                // shown.
                stuAnswer = topic1.choiced ? topic1.value : (topic2.choiced ? topic2.value : context.getString(R.string.homework_answer_card_no_answer));
                // The second item counts as correct whenever the first is not flagged, even if
                // neither is flagged.
                correctAnswer = topic1.isCorrect ? topic1.value : topic2.value;
            }
            stuAnswerView.setText(String.format(context.getString(R.string.homework_answer_card_stu), stuAnswer));
            trueAnswerView.setText(String.format(context.getString(R.string.homework_answer_card_correct), correctAnswer));

            //设置错题样式
            if (this.topic.correct == 1) {
                // Code 1 gives the color_fff1f1 background and the topic_error icon, and code 3
                // below gives color_fff8ed and the middle icon. Other codes leave the answer views
                // as the layout has them.
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff1f1));
                statusIcon.setImageResource(R.drawable.topic_error);
                showAnswerViews();
            } else if (this.topic.correct == 3) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_fff8ed));
                statusIcon.setImageResource(R.drawable.middle);
                showAnswerViews();
            }

        } else {
            trueOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, with the false option selected, a tap on the true option sends
                    // (1, false) and then (0, true). Tapping the already selected true option
                    // sends (0, false) and then (0, true), so a tap never leaves both options
                    // unselected.
                    resetSelection();

                    trueOption.toggleSelected();
                    if (listener != null) {
                        listener.onItemSelected(0, trueOption.isOptionSelected());
                    }
                }
            });
            falseOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelection();

                    falseOption.toggleSelected();
                    if (listener != null) {
                        listener.onItemSelected(1, falseOption.isOptionSelected());
                    }
                }
            });
        }
    }

    private void showAnswerViews() {
        stuAnswerView.setVisibility(VISIBLE);
        trueAnswerView.setVisibility(VISIBLE);
        statusIcon.setVisibility(VISIBLE);
    }

    /**
     * The listener is read at tap time, both in the click handlers and inside resetSelection.
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
