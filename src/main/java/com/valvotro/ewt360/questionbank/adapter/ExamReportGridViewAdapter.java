/*
 * Shows an exam report as a grid of numbered cells, one per question, each coloured by its
 * question's right status. It reuses the answer-sheet cell layout. getView recycles cells through
 * a ViewHolder kept in the tag, and bind sets the number and picks the background. No click
 * handling is set up for these cells.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;

import java.util.List;

public class ExamReportGridViewAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero cells.
     */
    List<ExamReportInfo.Question> questions;

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    public ExamReportGridViewAdapter(List<ExamReportInfo.Question> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public ExamReportInfo.Question getQuestion(int index) {
        return questions.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A position past the end of the list throws IndexOutOfBoundsException.
        ExamReportInfo.Question question = getQuestion(position);
        if (convertView == null) {
            // Uses the same cell layout as the answer sheet, inflated without a parent so its root
            // layout parameters are dropped.
            convertView = View.inflate(parent.getContext(), R.layout.exam_answer_sheet_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.bind(position, question);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        @BindView(R.id.text)
        TextView text;
        int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // White text is set once when the holder is created. bind never changes the colour, so
            // every cell, new or recycled, keeps white text on the coloured backgrounds.
            text.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        }

        public void bind(int position, ExamReportInfo.Question question) {
            this.position = position;
            // Cells are numbered from 1: position 0 reads "1" and position 9 reads "10".
            text.setText("" + (position + 1));
            // Status 1, 2 and 3 pick the all-right, half-right and all-wrong backgrounds. Any
            // other value puts back the cell layout's own background, so a recycled cell does not
            // keep its previous one.
            switch (question.getRightStatus()) {
                case 1:
                    text.setBackgroundResource(R.drawable.exam_shape_exam_report__bg_all_right);
                    break;
                case 2:
                    text.setBackgroundResource(R.drawable.exam_shape_exam_report__bg_half_right);
                    break;
                case 3:
                    text.setBackgroundResource(R.drawable.exam_shape_exam_report__bg_all_wrong);
                    break;
                default:
                    text.setBackgroundResource(R.drawable.qb_answer_sheet_item_bg);
                    break;
            }
        }
    }
}
