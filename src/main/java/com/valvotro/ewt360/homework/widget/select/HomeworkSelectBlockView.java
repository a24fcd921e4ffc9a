/*
 * Renders one titled group of selectable tags as a grid, built from a HomeworkTagBean, with one
 * HomeworkSelectItemView child per option. The grid behaves as single choice. A tapped item's
 * listener first clears every selected child, and then the item toggles itself, so after a tap
 * only the tapped item is selected. getTagsValue reads the selection back out of the grid's
 * children. selectDefault resets the group to its first option. bindData should run once after
 * construction, since each call adds new children to the grid.
 */
package com.valvotro.ewt360.homework.widget.select;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.TagItemBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSelectBlockView extends RelativeLayout {
    private TextView titleView;
    private GridLayout tagsGrid;

    private Context context;
    /**
     * Key that identifies this group in the popup's result map; it stays null until bindData sets
     * it.
     */
    private Integer no;

    public HomeworkSelectBlockView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkSelectBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkSelectBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_homework_select_block,
                this, true);

        titleView = (TextView) findViewById(R.id.tv_homework_select_title);
        tagsGrid = (GridLayout) findViewById(R.id.gl_homework_tags);
    }

    /**
     * columns must be greater than zero because it is used as a modulus for placement; every
     * option whose value equals selectValue starts selected.
     */
    public void bindData(int no, HomeworkTagBean bean, int columns, long selectValue) {
        this.no = no;
        tagsGrid.setColumnCount(columns);

        titleView.setText(bean.title);
        List<TagItemBean> optionList = bean.options;
        if (optionList != null && !optionList.isEmpty()) {
            int i = 0;
            for (TagItemBean item : optionList) {
                HomeworkSelectItemView selectItemView = new HomeworkSelectItemView(context);
                selectItemView.setText(item.name);
                selectItemView.setTagItem(item);
                // New items start unselected, so one toggle selects the option that matches the
                // preselected value.
                if (item.value == selectValue) {
                    selectItemView.toggle();
                }
                // The item's click handler calls this listener before its own toggle, so the whole
                // grid is cleared first and then the tapped item turns on.
                selectItemView.setOnSelectListener(new HomeworkSelectItemView.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        clearSelection();
                    }
                });

                tagsGrid.addView(selectItemView);

                // The params are read after addView because the grid supplies
                // GridLayout.LayoutParams when the child is added, and the cast depends on that.
                GridLayout.LayoutParams params = (GridLayout.LayoutParams) selectItemView.getLayoutParams();
                // Items fill rows left to right with equal column weight; with columns 3, item i=4
                // goes to column 1 of the second row.
                GridLayout.Spec colSpec = GridLayout.spec(i % columns, 1f);
                params.columnSpec = colSpec;
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = DisplayUtils.dipToPx(context, 32);
                // Margins: the first row gets no top gap, the first column gets 12dp on the left,
                // and the last column gets 14dp on the right. For columns 4 and i=3 this gives top
                // 0, left 10dp, right 14dp.
                int top = i < columns ? DisplayUtils.dipToPx(context, 0) : DisplayUtils.dipToPx(context, 10);
                int left = i % columns == 0 ? DisplayUtils.dipToPx(context, 12) : DisplayUtils.dipToPx(context, 10);
                int right = (i + 1) % columns == 0 ? DisplayUtils.dipToPx(context, 14) : DisplayUtils.dipToPx(context, 0);
                params.setMargins(left, top, right, 0);
                selectItemView.setLayoutParams(params);
                i++;
            }
        }
    }

    /**
     * Deselects every child; toggle is used so each view's style updates along with its flag.
     */
    private void clearSelection() {
        int cnt = tagsGrid.getChildCount();
        for (int i = 0; i < cnt; i++) {
            HomeworkSelectItemView itemView = (HomeworkSelectItemView) tagsGrid.getChildAt(i);
            if (itemView.isSelect()) {
                itemView.toggle();
            }
        }
    }

    /**
     * The result is in grid order and is empty when nothing is selected or the group had no
     * options.
     */
    public List<TagItemBean> getTagsValue() {
        List<TagItemBean> selectedValues = new ArrayList<>();
        int cnt = tagsGrid.getChildCount();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
                HomeworkSelectItemView itemView = (HomeworkSelectItemView) tagsGrid.getChildAt(i);
                if (itemView.isSelect()) {
                    selectedValues.add(itemView.getTagItem());
                }
            }
        }
        return selectedValues;
    }

    /**
     * Clears each selected item and then turns on the first one; an empty grid is left untouched.
     */
    public void selectDefault() {
        int cnt = tagsGrid.getChildCount();
        for (int i = 0; i < cnt; i++) {
            HomeworkSelectItemView itemView = (HomeworkSelectItemView) tagsGrid.getChildAt(i);
            if (itemView.isSelect()) {
                itemView.toggle();
            }
            // At i=0 the item has just been cleared, so this always turns the first option on.
            if (i == 0&&!itemView.isSelect()) {
                itemView.toggle();
            }
        }
    }

    public Integer getNo() {
        return no;
    }
}
