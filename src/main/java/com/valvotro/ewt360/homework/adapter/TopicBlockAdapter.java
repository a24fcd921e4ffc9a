/*
 * Supplies a RecyclerView with one topic block view per topic, all sharing the same editable flag
 * and selection listener. getItemViewType folds each topic's type into three view types, and
 * createHolder passes that type to the new block view's constructor. As a result, recycled views
 * are reused only for topics of the same kind, and bindHolder then fills the view from the topic.
 */
package com.valvotro.ewt360.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.ewt360.homework.model.TopicBean;
import com.valvotro.ewt360.homework.widget.answercard.TopicBlockViw;

import java.util.List;

/**
 * 「题目区域」Adapter
 */
public class TopicBlockAdapter extends RecyclerView.Adapter {

    private Context context;
    private boolean editable;
    private List<TopicBean> topics;
    private TopicBlockViw.BlockSelectListener listener;

    public TopicBlockAdapter(Context context, List<TopicBean> data, boolean editable,
                             TopicBlockViw.BlockSelectListener listener) {
        this.context = context;
        this.topics = data;
        this.editable = editable;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public int getItemViewType(int position) {
        TopicBean item = topics.get(position);
        // Type 1 maps to 1, type 2 maps to 2, and every other value, including 0, maps to 3.
        return item.type == 1 ? 1 : (item.type==2 ? 2 : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders reaching here come from onCreateViewHolder, which always builds a
        // TopicViewHolder.
        bindHolder((TopicViewHolder) holder, position);
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(new TopicBlockViw(context, viewType));
    }

    public void bindHolder(TopicViewHolder holder, int position) {
        TopicBean bean = topics.get(position);
        TopicBlockViw topicBlockViw = (TopicBlockViw) holder.itemView;
        topicBlockViw.bind(bean, editable);
        topicBlockViw.setOnBlockTopicSelectListener(listener);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        public TopicViewHolder(View v) {
            super(v);
        }
    }

}
