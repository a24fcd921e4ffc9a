/*
 * Builds answer-card rows from hand-made question beans and checks what the row's views show after
 * bind. The helpers question and option assemble a SingleTopicBean whose correct field carries the
 * server's mark and whose topics list keeps the options in the order given. The helper text reads
 * a row's TextView by id. Each test constructs a fresh row on the Robolectric application, binds
 * one question with true as the second argument, then asserts texts and visibilities, so no state
 * passes between tests.
 */
package com.valvotro.ewt360.homework;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicItemBean;
import com.valvotro.ewt360.homework.widget.answercard.ChoiceTopicItemView;
import com.valvotro.ewt360.homework.widget.answercard.JudgeTopicItemView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checked answer card: a question's row shows the student's and the correct answer only when
 * the server marked it wrong (1) or half right (3).
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardResultTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wrongMultipleChoiceShowsBothAnswersInOptionOrder() {
        ChoiceTopicItemView row = new ChoiceTopicItemView(app);
        // chose A and C; A and B are right
        row.bind(question(1, option("A", true, true), option("B", false, true), option("C", true, false), option("D", false, false)), true);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_choice_topic_stu_answer).getVisibility());
        // A and C are the chosen options, so the expected text joins them in option order with no
        // separator; A and B are the right ones, giving AB below.
        assertEquals("你的答案：AC", text(row, R.id.tv_choice_topic_stu_answer));
        assertEquals("正确答案：AB", text(row, R.id.tv_choice_topic_true_answer));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_choice_topic_correct).getVisibility());
    }

    @Test
    public void rightChoiceKeepsTheAnswerRowsHidden() {
        ChoiceTopicItemView row = new ChoiceTopicItemView(app);
        // Mark 2 is neither 1 nor 3, so the student-answer row and the mark image are expected to
        // stay GONE.
        row.bind(question(2, option("A", true, true), option("B", false, false)), true);
        assertEquals(View.GONE, row.findViewById(R.id.tv_choice_topic_stu_answer).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_choice_topic_correct).getVisibility());
    }

    @Test
    public void unansweredTrueFalseQuestionSaysSo() {
        JudgeTopicItemView row = new JudgeTopicItemView(app);
        // No option is chosen, so the student answer reads as not answered; 错 is the only right
        // option and becomes the correct-answer text.
        row.bind(question(1, option("对", false, false), option("错", false, true)), true);
        assertEquals("你的答案：未作答", text(row, R.id.tv_judge_topic_item_stu_answer));
        assertEquals("正确答案：错", text(row, R.id.tv_judge_topic_item_correct_answer));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_judge_topic_item_status).getVisibility());
    }

    private static SingleTopicBean question(int correct, TopicItemBean... options) {
        SingleTopicBean question = new SingleTopicBean();
        // Every question built here gets number 1; the tests check answers and marks, not
        // numbering.
        question.no = 1;
        question.correct = correct;
        question.topics = new ArrayList<>();
        for (TopicItemBean option : options) {
            question.topics.add(option);
        }
        return question;
    }

    private static TopicItemBean option(String value, boolean chosen, boolean right) {
        TopicItemBean option = new TopicItemBean();
        option.value = value;
        option.choiced = chosen;
        option.isCorrect = right;
        return option;
    }

    private static String text(View row, int id) {
        // The cast is unchecked: the id must name a TextView inside the bound row, or this throws
        // instead of returning text.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
