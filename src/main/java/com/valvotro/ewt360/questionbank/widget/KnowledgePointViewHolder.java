/*
 * Builds the row view for one node of a knowledge tree, and for leaf nodes opens a difficulty
 * picker on tap that leads to the answer screen. createNodeView inflates the row and styles it as
 * a small dark dot with dark text and no arrow. It then either hides the dot (the node has
 * children) or attaches a touch listener. On release the listener shows LevelPickerDialog with the
 * node's three per-level values and levelListener. The chosen index is passed with the node's
 * type, kemuID and id to AnswerMachineActivity.launchFromKnowledge.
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

public class KnowledgePointViewHolder extends TreeNode.BaseNodeViewHolder<KnowledgeTreeInfo> {

    /**
     * Hold the views of the row most recently built by createNodeView; the touch listener and
     * toggle act through these fields, so one holder instance should back one node.
     */
    ImageView iconView;
    TextView nameView;
    ImageView arrowView;

    /**
     * Kept as an Activity rather than a plain context because the picker dialog is shown through
     * its FragmentManager.
     */
    Activity activity;

    public KnowledgePointViewHolder(Activity context) {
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
        iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_black);
        nameView.setTextColor(ContextCompat.getColor(context, R.color.color_33404b));
        arrowView.setVisibility(View.GONE);
        // The dot is sized to 6 by 6 through DisplayUtils.dipToPx before the branch below, so
        // branch rows carry the same size on their hidden icon.
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = DisplayUtils.dipToPx(context, 6.0F);
        layoutParams.height = DisplayUtils.dipToPx(context, 6.0F);
        iconView.setLayoutParams(layoutParams);

        // A null or empty child list marks a leaf; only leaves get the touch listener, and branch
        // rows lose the dot.
        if (null != value.getChildNodes() && value.getChildNodes().size() != 0) {
            // 非知识点
            iconView.setVisibility(View.GONE);
        }
        else {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = true;
                    Log.i("", "onTouch: " + event.getAction());
                    switch (event.getAction()) {
                        // Returning true for ACTION_DOWN is what keeps the UP or CANCEL of the
                        // same gesture coming to this view; here the press only turns the row
                        // blue.
                        case MotionEvent.ACTION_DOWN:
                            iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_blue);
                            nameView.setTextColor(ContextCompat.getColor(context, R.color.color_4095EF));
                            break;
                        case MotionEvent.ACTION_UP:
                            // Each value passed here enables its level button in the dialog only
                            // when it equals 1.
                            LevelPickerDialog.newInstance(value.getEasyLevelQuestion(), value.getMiddleLevelQuestion(), value.getHardLevelQuestion(), levelListener
                            ).show(activity.getFragmentManager(), "tag_FirstTreeItem");
                            // falls through to reset the colors
                        case MotionEvent.ACTION_CANCEL:
                            iconView.setImageResource(R.drawable.exam_icon_knowledge_tree_point_black);
                            nameView.setTextColor(ContextCompat.getColor(context, R.color.color_33404b));
                            break;
                        // Other actions, such as moves, are reported as not handled.
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
            });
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

    /**
     * Reads the node through the inherited treeNode field rather than the value captured in
     * createNodeView; index is 1, 2 or 3 for low, mid or high, as sent by LevelPickerDialog.
     */
    LevelPickerDialog.LevelSelectListener levelListener = new LevelPickerDialog.LevelSelectListener() {
        @Override
        public void onLevelSelected(View view, int index) {
            KnowledgeTreeInfo info = (KnowledgeTreeInfo) treeNode.getValue();
            AnswerMachineActivity.launchFromKnowledge(activity, info.getType(), info.getKemuID(), info.getId(), index);
        }
    };
}
