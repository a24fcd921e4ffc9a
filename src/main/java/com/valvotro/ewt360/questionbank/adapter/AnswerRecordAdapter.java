/*
 * Feeds a list view with answer records, one row per record. Each row shows a subject type,
 * knowledge name, question count, level, time spent, finish time and a circular correct-rate
 * gauge. Records build up in an internal list through the constructor and addRecords. getView
 * inflates or reuses a row, keeping its ViewHolder in the row's tag, and hands the record at that
 * position to ViewHolder.bind. Tapping a row opens the report for that record's paper.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.AnswerRecordInfo;
import com.valvotro.ewt360.questionbank.view.ExamReportActivity;
import com.valvotro.ewt360.questionbank.widget.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecordAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and copies the elements of each added batch into it, so later
     * adds or removes on a caller's list do not reach the adapter.
     */
    List<AnswerRecordInfo> records = new ArrayList<>();

    public AnswerRecordAdapter(List<AnswerRecordInfo> records) {
        addRecords(records);
    }

    /**
     * Appends to the end, so a second batch of 10 after a first batch of 10 lands at positions 10
     * to 19. Null or empty input is ignored. The caller must still call notifyDataSetChanged to
     * refresh the list.
     */
    public void addRecords(List<AnswerRecordInfo> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        this.records.addAll(records);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public AnswerRecordInfo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerRecordAdapter.ViewHolder answerRecordAdapterViewHolder;
        // A new row is inflated against the parent without being attached, because the list view
        // attaches it. The holder goes into the tag so the else branch can take it back when the
        // row is recycled.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_lib_item_answer_record, parent, false);
            answerRecordAdapterViewHolder = new AnswerRecordAdapter.ViewHolder(convertView);
            convertView.setTag(answerRecordAdapterViewHolder);
        } else {
            answerRecordAdapterViewHolder = (AnswerRecordAdapter.ViewHolder)convertView.getTag();
        }
        // bind runs on every call, so a recycled row's texts, gauge and click target are replaced
        // with this record's.
        answerRecordAdapterViewHolder.bind(getRecord(position));
        return convertView;
    }

    public void reset() {

    }

    static class ViewHolder {
        @BindView(R.id.subject_type)
        TextView subjectType;
        @BindView(R.id.knowledge_name)
        TextView knowledgeName;
        @BindView(R.id.question_count)
        TextView questionCount;
        @BindView(R.id.level)
        DrawTextView level;
        @BindView(R.id.cast_time)
        DrawTextView castTime;
        @BindView(R.id.done_time)
        TextView doneTime;
        @BindView(R.id.circle_progress)
        CircleProgressView circleProgress;
        AnswerRecordInfo record;
        View itemView;

        /**
         * The click listener is set once per row and reads the record field only when clicked, so
         * it opens the paper of whichever record was bound last.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamReportActivity.openReportByPaper(v.getContext(), record.getPaperId(), 0);
                }
            });
        }

        public void bind(AnswerRecordInfo answerRecordInfo) {
            this.record = answerRecordInfo;
            subjectType.setText(answerRecordInfo.getSubJectType());
            knowledgeName.setText(answerRecordInfo.getKnowledgeName());
            // A question count of 12 shows as 共12题.
            questionCount.setText("共" + answerRecordInfo.getQuestionCount() + "题");
            level.setText(answerRecordInfo.getLevel());
            // Both icons are sized to 14 dp squares through setBounds before being handed to the
            // views.
            Drawable drawable = level.getResources().getDrawable(R.drawable.exam_icon_diffcult_level);
            drawable.setBounds(0, 0, DisplayUtils.dipToPx(level.getContext(), 14.0F), DisplayUtils.dipToPx(level.getContext(),
                    14.0F));
            level.setRightDrawable(drawable, null);
            // The local is reused for the cast-time icon; the level icon has already been passed
            // to setRightDrawable, so reassigning the variable does not change it.
            drawable = level.getResources().getDrawable(R.drawable.exam_icon_cast_time);
            drawable.setBounds(0, 0, DisplayUtils.dipToPx(level.getContext(), 14.0F), DisplayUtils.dipToPx(level.getContext(),
                    14.0F));
            castTime.setText(answerRecordInfo.getCastTime());
            castTime.setRightDrawable(drawable, null);
            doneTime.setText(answerRecordInfo.getDoneTime());
            // The gauge runs from 0 to 100, so a correct rate of "75.5" sets the progress to 75.5
            // out of 100.
            circleProgress.setMaxProgress(100L);
            circleProgress.setProgressColor(ContextCompat.getColor(itemView.getContext(), R
                    .color.color_00c958), false);
            circleProgress.setTextColor(ContextCompat.getColor(itemView.getContext(), R
                    .color.color_00c958));
            circleProgress.setText("正确率");
            circleProgress.setTextCentered(false);
            // The correct rate must be numeric text. Float.parseFloat throws NumberFormatException
            // on other text and NullPointerException on null.
            circleProgress.setProgress(Float.parseFloat(answerRecordInfo.getCorrectRate()));
        }
    }
}
