/*
 * A drop-down filter panel that stacks one HomeworkSelectBlockView per tag group in a vertical
 * container. It is created with one preselected value per group; setTags then builds the blocks.
 * Reset returns every block to its first option, reports the result and closes. Confirm reports
 * the current selection and closes. Both report through collectSelected, a map from each block's
 * number to its selected items.
 */
package com.valvotro.ewt360.homework.widget.select;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.TagItemBean;

import java.util.List;

public class HomeworkSelectPopupWindow extends PopupWindow {

    private View contentView;
    private LinearLayout tagsContainer;
    private Context context;
    private Button resetButton;
    private Button confirmButton;
    private OnResetListener resetListener;
    private OnConfirmListener confirmListener;

    /**
     * Read by position: entry i preselects the i-th group passed to setTags, so the array needs at
     * least as many entries as there are groups.
     */
    private int[] selectedValues;

    public HomeworkSelectPopupWindow(Context context, int[] selectedValues) {
        // The protected constructor inflates and configures the window first, so initViews can
        // find the buttons in contentView.
        this(context);

        this.selectedValues = selectedValues;

        initViews();
        bindListeners();
    }

    protected HomeworkSelectPopupWindow(Context context) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.window_homework_select, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable together with outside-touchable lets a tap outside the panel dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A fully transparent background, so only the inflated layout's own visuals show.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initViews() {
        tagsContainer = (LinearLayout) contentView.findViewById(R.id.ll_homework_select_tags_container);
        resetButton = (Button) contentView.findViewById(R.id.btn_homework_select_reset);
        confirmButton = (Button) contentView.findViewById(R.id.btn_homework_select_confirm);
    }

    private void bindListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blocks are reset before collectSelected runs, so the reset listener receives
                // each group's first option.
                int blockCnt = tagsContainer.getChildCount();
                for (int i = 0; i < blockCnt; i++) {
                    HomeworkSelectBlockView block = (HomeworkSelectBlockView) tagsContainer.getChildAt(i);
                    block.selectDefault();
                }

                if (resetListener != null) {
                    resetListener.onReset(collectSelected());
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(collectSelected());
                }
                dismiss();
            }
        });
    }

    /**
     * Opens the panel below the given anchor view, or closes it if it is already showing.
     */
    public void toggle(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view, 0, 0);
        }
    }

    public void setTags(List<HomeworkTagBean> tags) {
        if (tags != null && !tags.isEmpty()) {
            int i = 0;
            for (HomeworkTagBean item : tags) {
                HomeworkSelectBlockView blockView = new HomeworkSelectBlockView(context);
                // A group with no 0 gets four columns and the others get three. The preselected
                // value comes from the group's position i, not from its no.
                blockView.bindData(item.no, item, item.no==0?4:3, selectedValues[i]);
                tagsContainer.addView(blockView);
                i++;
            }
        }
    }

    /**
     * Keys come from each block's getNo. Two blocks with the same number keep only the later one,
     * and a block with nothing selected maps to an empty list.
     */
    private SparseArray<List<TagItemBean>> collectSelected() {
        SparseArray<List<TagItemBean>> selected = new SparseArray<>();
        int cnt = tagsContainer.getChildCount();
        for (int i = 0; i < cnt; i++) {
            HomeworkSelectBlockView blockView = (HomeworkSelectBlockView) tagsContainer.getChildAt(i);
            selected.put(blockView.getNo(), blockView.getTagsValue());
        }
        return selected;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setResetListener(OnResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public interface OnConfirmListener {
        void onConfirm(SparseArray<List<TagItemBean>> selectedValue);
    }

    public interface OnResetListener {
        void onReset(SparseArray<List<TagItemBean>> selectedValue);
    }
}
