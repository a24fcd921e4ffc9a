/*
 * Backs a ListView of knowledge points. Callers fill it with addKnowledgeList and empty it with
 * clear. getView inflates a row only once, keeps its ViewHolder in the row's tag and rebinds it to
 * the item at each position. The holder shows subject, title and type, then a course panel and a
 * question panel whose icon, selected state and text depend on the course count and isShowTiku.
 * Clicking a panel acts on the knowledge last bound to that holder, and the adapter itself never
 * calls notifyDataSetChanged.
 */
package com.valvotro.ewt360.questionbank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.StudyKnowledge;
import com.valvotro.ewt360.questionbank.view.KnowledgeTreeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：知识清单列表
 * <p>
 */

public class KnowledgeListAdapter extends BaseAdapter {
    /**
     * Mutable backing list; addKnowledgeList appends to it and clear empties it.
     */
    List<StudyKnowledge> knowledgeItems = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getKnowledge(position);
    }

    /**
     * Null or empty input is ignored; otherwise items are appended, so repeated calls accumulate
     * pages and duplicates are kept.
     */
    public void addKnowledgeList(List<StudyKnowledge> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        knowledgeItems.addAll(items);
    }

    @Override
    public int getCount() {
        return knowledgeItems.size();
    }

    public StudyKnowledge getKnowledge(int position) {
        return knowledgeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change after clear or any reordering of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exam_lib_knowledge_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind sets every view it touches in both branches, so nothing from the item a recycled
        // row showed before stays visible.
        holder.bind(getKnowledge(position));
        return convertView;
    }

    public void clear() {
        knowledgeItems.clear();
    }

    static class ViewHolder {
        /**
         * Written by bind and read by onClick, so a click acts on the item the row currently
         * shows.
         */
        private StudyKnowledge knowledge;

        @BindView(R.id.subject_type)
        TextView subjectType;
        @BindView(R.id.knowledge_name)
        TextView knowledgeName;
        @BindView(R.id.knowledge_type)
        TextView knowledgeType;
        @BindView(R.id.look_video_icon_iv)
        ImageView lookVideoIconIv;
        @BindView(R.id.look_video_time_tv)
        TextView lookVideoTimeTv;
        @BindView(R.id.look_video_layout)
        RelativeLayout lookVideoLayout;
        @BindView(R.id.answer_icon_iv)
        ImageView answerIconIv;
        @BindView(R.id.answer_tv)
        TextView answerTv;
        @BindView(R.id.answer_layout)
        RelativeLayout answerLayout;
        @BindView(R.id.goto_look_video)
        TextView gotoLookVideo;
        @BindView(R.id.goto_answer)
        TextView gotoAnswer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(StudyKnowledge knowledge) {
            this.knowledge = knowledge;

            subjectType.setText(knowledge.getKemuStr());
            knowledgeName.setText(knowledge.getKnowledgeTitle());
            knowledgeType.setText(knowledge.getKnowledgeTypeStr());

            // With 3 courses and a course time of 45 the text reads 共3个课程，已看45min; a count of zero
            // or less shows 暂无课程 with the null icon.
            if (knowledge.getCourseCount() > 0) {
                lookVideoIconIv.setImageResource(R.drawable.exam_lib_look_video_icon);
                gotoLookVideo.setSelected(true);
                String time = String.format("共%s个课程，已看%smin",
                        knowledge.getCourseCount(), knowledge.getCourseTime());
                lookVideoTimeTv.setText(time);
            } else {
                lookVideoIconIv.setImageResource(R.drawable.exam_lib_look_video_null_icon);
                gotoLookVideo.setSelected(false);
                lookVideoTimeTv.setText("暂无课程");
            }

            // The go-to-answer label's selected state follows isShowTiku directly; the text then
            // shows answered count and right rate, or 暂无试题.
            gotoAnswer.setSelected(knowledge.isShowTiku());
            if (knowledge.isShowTiku()) {
                answerIconIv.setImageResource(R.drawable.exam_lib_answer_icon);
                String text = String.format("已答%s题，正确率%s",
                        knowledge.getQuestionCount(), knowledge.getQuestionRightRate());
                answerTv.setText(text);
            } else {
                answerIconIv.setImageResource(R.drawable.exam_lib_answer_null_icon);
                answerTv.setText("暂无试题");
            }
        }

        /**
         * One handler serves both panels, branching on the id of the clicked view.
         */
        @OnClick({R.id.look_video_layout, R.id.answer_layout})
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.look_video_layout) {
                // Navigates only when there are courses, passing the kemu id as id and the
                // knowledge id as knowledgeId to the /course/open_list route.
                if (knowledge.getCourseCount() != 0) {
                    Router.getInstance().build("/course/open_list")
                            .withInt("id", knowledge.getKemuId())
                            .withInt("knowledgeId", knowledge.getKnowledgeId())
                            .navigate();
                }
            } else if (id == R.id.answer_layout) {
                // Opens the knowledge tree for this item's type and id only when questions are
                // shown; otherwise the tap does nothing.
                if (knowledge.isShowTiku()) {
                    KnowledgeTreeActivity.startByKnowledge(view.getContext(),
                            knowledge.getKnowledgeType(), knowledge.getKnowledgeId());
                }
            }
        }
    }

}
