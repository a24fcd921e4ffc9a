/*
 * Shows one section of the answer card: a title, a score line, and either a list of questions or a
 * single line for any other type. bind picks the layout from the type given to the two-argument
 * constructor. For types 1 and 2 it fills a RecyclerView through the nested adapter, which builds
 * a ChoiceTopicItemView or a JudgeTopicItemView for each question. Selections travel up in three
 * steps: the item view reports option index and state, the adapter adds the question's no, and
 * this view adds the section's no before calling BlockSelectListener.
 */
package com.valvotro.ewt360.homework.widget.answercard;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;
import com.valvotro.ewt360.homework.widget.ExpandRecyclerView;

import java.util.List;

/**
 * * 标题块
 * 包括：题号、类型和分数
 *
 */
public class TopicBlockViw extends RelativeLayout {

    private Context context;
    private TopicBean topic;

    private TextView numberView;
    private TextView scoreView;
    private ExpandRecyclerView recyclerView;
    private TextView subjectView;

    private BlockSelectListener blockSelectListener;
    /**
     * Only the (Context, int) constructor sets this. The other constructors leave it at 0, which
     * bind treats as the non-list layout.
     */
    private int type;
    /**
     * This flag keeps a rebind from adding a second decoration. Item decoration offsets add up, so
     * each extra one would stack more spacing.
     */
    private boolean decorationAdded;

    /**
     * Links the adapter to this view. It carries the question number, the option index and the new
     * selected state.
     */
    interface AnswerSelectListener {
        void onAnswerSelected(int topicIndex, int answerIndex, boolean selected);
    }

    public TopicBlockViw(Context context, int topicType) {
        // Chaining through this(context) inflates the child views before the type is stored.
        this(context);
        this.type = topicType;
    }

    public TopicBlockViw(Context context) {
        super(context);
        initViews(context);
    }

    public TopicBlockViw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopicBlockViw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_choice_top_block, this, true);
        numberView = (TextView) findViewById(R.id.tv_no_choice_top_block);
        scoreView = (TextView) findViewById(R.id.tv_score_choice_top_block);
        recyclerView = (ExpandRecyclerView) findViewById(R.id.erv_choice_top_block);
        subjectView = (TextView) findViewById(R.id.tv_subject_topic);
    }

    public void bind(final TopicBean topic, final boolean showResult) {
        this.topic = topic;
        String title = topic.title;
        // details must be non-null, because its size feeds the score line below.
        List<SingleTopicBean> topics = topic.details;
        // 1: choice topics, 2: judge topics; anything else is shown as a subjective topic
        if (type == 1 || type == 2) {
            recyclerView.setVisibility(VISIBLE);
            subjectView.setVisibility(GONE);
            // Each bind builds a new adapter that replaces the old one. The callback captures the
            // final topic parameter, so it reports the no of the section bound at that time.
            TopicBlockAdapter adapter = new TopicBlockAdapter(context, topics, type, showResult, new AnswerSelectListener() {
                @Override
                public void onAnswerSelected(int topicNo, int targetItemIndex, boolean selected) {
                    if (blockSelectListener != null) {
                        blockSelectListener.onBlockTopicSelected(topic.no, topicNo, targetItemIndex, selected);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (!decorationAdded) {
            decorationAdded = true;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each question row gets 12dp left and right insets and a 20dp top gap.
                    outRect.left = DisplayUtils.dipToPx(context, 12.0F);
                    outRect.right = DisplayUtils.dipToPx(context, 12.0F);
                    outRect.top = DisplayUtils.dipToPx(context, 20.0F);
                }
            });
            }
        } else {
            subjectView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            // The first two characters of the title are dropped before formatting, so the title
            // must be at least two characters long or substring throws. For example, a
            // five-character title passes on its last three.
            subjectView.setText(String.format(context.getString(R.string.homework_subject_topic), title.substring(2, title.length())));
        }


        numberView.setText(title);
        // The format gets the question count and the section's totalScore. For example, 10 details
        // and a total of 50 fill it with 10 and 50.
        scoreView.setText(String.format(context.getString(R.string.homework_answer_card_score_item), topics.size(), topic.totalScore));
    }

    public void setOnBlockTopicSelectListener(BlockSelectListener listener) {
        this.blockSelectListener = listener;
    }

    static class TopicBlockAdapter extends RecyclerView.Adapter<TopicBlockAdapter.TopicViewHolder> {

        private Context context;
        private List<SingleTopicBean> topics;
        private int type;
        private boolean showResult;
        private AnswerSelectListener listener;

        public TopicBlockAdapter(Context context, List<SingleTopicBean> topics, int type, boolean showResult, AnswerSelectListener listener) {
            this.context = context;
            this.topics = topics;
            this.type = type;
            this.showResult = showResult;
            this.listener = listener;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The adapter is only built for types 1 and 2. Type 1 yields a choice item, and every
            // other value yields a judge item.
            if (type == 1) {
                return new TopicViewHolder(new ChoiceTopicItemView(context));
            } else {
                return new TopicViewHolder(new JudgeTopicItemView(context));
            }
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            final SingleTopicBean singleTopic = topics.get(position);
            if (type == 1) {
                ChoiceTopicItemView itemView = (ChoiceTopicItemView) holder.itemView;
                // The listener is replaced on every bind because holders are recycled. Capturing
                // singleTopic makes callbacks report the question shown now, not the one shown
                // before.
                itemView.setOnItemSelect(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int index, boolean selected) {
                        if (listener != null) {
                            listener.onAnswerSelected(singleTopic.no, index, selected);
                        }
                    }
                });
                itemView.bind(singleTopic, showResult);
            } else {
                JudgeTopicItemView itemView = (JudgeTopicItemView) holder.itemView;
                itemView.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int index, boolean selected) {
                        if (listener != null) {
                            listener.onAnswerSelected(singleTopic.no, index, selected);
                        }
                    }
                });
                itemView.bind(singleTopic, showResult);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the details list handed in; the adapter keeps a reference to
            // that list rather than its own.
            return topics.size();
        }

        class TopicViewHolder extends RecyclerView.ViewHolder {

            public TopicViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    //选中
    public interface BlockSelectListener {
        /**
         * The arguments are the section's no, the question's no, the option index within that
         * question, and the option's new selected state.
         */
        void onBlockTopicSelected(int selectTopicNo, int topicNo, int targetItemIndex, boolean selected);
    }
}
