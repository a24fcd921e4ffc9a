/*
 * Shows an answer sheet as a grid of numbered cells, one per question, and lets a tap jump to a
 * question. The count is fixed when the adapter is built. The answers map, keyed by zero-based
 * position, decides whether each cell is drawn selected. A tap returns the tapped index as the
 * activity result and finishes the activity.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.Answer;

import java.util.HashMap;

public class AnswerSheetGridViewAdapter extends BaseAdapter {
    /**
     * Keys are positions 0 to itemCount - 1; a position with no entry is drawn as not selected.
     */
    HashMap<Integer, Answer> answers;

    @Override
    public Object getItem(int position) {
        return getAnswer(position);
    }

    private int itemCount;

    public AnswerSheetGridViewAdapter(int itemCount, HashMap<Integer, Answer> answers) {
        this.itemCount = itemCount;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    public Answer getAnswer(int index) {
        // Returns null for any position without an entry.
        return answers.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Answer answer = getAnswer(position);
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters in the item layout are not
            // applied and the grid supplies its own.
            convertView = View.inflate(parent.getContext(), R.layout.exam_answer_sheet_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.bind(position, answer);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.text)
        TextView text;
        int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(int position, Answer answer) {
            this.position = position;
            text.setSelected(answer != null);
            // Cells are numbered from 1, so position 4 reads "5".
            text.setText("" + (position + 1));
        }

        @OnClick(R.id.text)
        public void onClick(View view) {
            // The result has code 1 and an "index" extra holding the zero-based position. The
            // view's context must be an Activity, or the cast below throws.
            Intent it = new Intent();
            it.putExtra("index", position);
            ((Activity) view.getContext()).setResult(1, it);
            ((Activity) view.getContext()).finish();
        }

    }
}
