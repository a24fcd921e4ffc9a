/*
 * Builds knowledge-tree rows in three looks chosen in createNodeView. Level-1 nodes show a larger
 * level icon and keep their arrow, and deeper nodes with children hide the icon. Deeper nodes
 * without children become tappable knowledge points drawn as a small dark dot. Tapping a point
 * uses the same press, release and cancel handling as KnowledgePointViewHolder and shows
 * LevelPickerDialog. The picked level is tracked with Moses.trackClick and then passed to
 * AnswerMachineActivity.launchFromKnowledge, while toggle swaps the arrow image on expand or
 * collapse.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.model.KnowledgeTreeInfo;
import com.valvotro.ewt360.questionbank.view.AnswerMachineActivity;
import com.valvotro.library.model.TreeNode;
import com.valvotro.moses.Moses;

public class KnowledgeTreeNodeHolder extends TreeNode.BaseNodeViewHolder<KnowledgeTreeInfo> {


    /**
     * Reassigned on each createNodeView call; the touch listener and toggle use whatever views
     * were built last, so one holder should serve one node.
     */
    ImageView iconView;
    TextView nameView;
    ImageView arrowView;

    Activity activity;

    public KnowledgeTreeNodeHolder(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View createNodeView(final TreeNode node, final KnowledgeTreeInfo value) {
        View view = LayoutInflater.from(context).inflate(R.layout.exam_lib_knowledge_tree, null, false);

        iconView = (ImageView) view.findViewById(R.id.icon);
        nameView = (TextView) view.findViewById(R.id.name);
        arrowView = (ImageView) view.findViewById(R.id.arrow);

        nameView.setText(value.getTitle());
        // Level is checked before children, so a level-1 node gets the 14 by 16 level icon and no
        // touch listener even when it has no children.
        if (node.getLevel() == 1) {
            iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_level1);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = DisplayUtils.dipToPx(context, 14.0F);
            layoutParams.height = DisplayUtils.dipToPx(context, 16.0F);
            iconView.setLayoutParams(layoutParams);
        }
        else {
            // Example: a level-2 node with three children lands here and loses its icon, while one
            // whose child list is null or empty takes the else branch below.
            if (null != value.getChildNodes() && value.getChildNodes().size() != 0) {
                // 非知识点
                iconView.setVisibility(View.GONE);
            }
            else {
                // 知识点
                iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_black);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_33404b));
                // Points hide the arrow since they have nothing to expand; toggle still changes
                // its image, which stays hidden.
                arrowView.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = DisplayUtils.dipToPx(context, 6.0F);
                layoutParams.height = DisplayUtils.dipToPx(context, 6.0F);
                iconView.setLayoutParams(layoutParams);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean result = true;
                        Log.i("", "onTouch: " + event.getAction());
                        switch (event.getAction()) {
                            // Returning true here keeps the rest of the gesture coming to this
                            // view so UP or CANCEL can restore the colors.
                            case MotionEvent.ACTION_DOWN:
                                iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_blue);
                                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_4095EF));
                                break;
                            case MotionEvent.ACTION_UP:
                                // Shown on release rather than on press, so a gesture that ends in
                                // ACTION_CANCEL opens nothing and only resets the colors.
                                LevelPickerDialog.newInstance(value.getEasyLevelQuestion(), value.getMiddleLevelQuestion(), value.getHardLevelQuestion(), levelListener
                                ).show(activity.getFragmentManager(), "tag_FirstTreeItem");
                                // falls through to reset the colors
                            case MotionEvent.ACTION_CANCEL:
                                iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_black);
                                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_33404b));
                                break;
                            default:
                                result = false;
                                break;
                        }
                        return result;
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void toggle(boolean expand) {
        if (expand) {
            arrowView.setImageResource(R.drawable.expen_up);
        }
        else {
            arrowView.setImageResource(R.drawable.expen_down);
        }
    }

    @Override
    public int getContainerStyle() {
        return R.style.TreeNodeStyleCustom;
    }


    LevelPickerDialog.LevelSelectListener levelListener = new LevelPickerDialog.LevelSelectListener() {
        @Override
        public void onLevelSelected(View view, int index) {
            // The click is tracked first, with its label read from the
            // KnowledgeTreeActivity_diff_level string resource, so every picked level is both
            // tracked and launched.
            KnowledgeTreeInfo info = (KnowledgeTreeInfo) treeNode.getValue();
            Moses.trackClick(activity.getString(R.string.KnowledgeTreeActivity_diff_level), null);
            AnswerMachineActivity.launchFromKnowledge(activity, info.getType(), info.getKemuID(), info.getId(), index);
        }
    };
}
