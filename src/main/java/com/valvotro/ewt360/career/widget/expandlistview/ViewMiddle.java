/*
 * Shows a two-column chooser: the left list holds parent names, and the right list holds the
 * children stored in childItems under the tapped left position. setData must be called before use,
 * because it inflates the layout, builds both adapters and starts on the children of key 0.
 * Tapping a left item with no children reports that item, while tapping one with children fills
 * the right list. Tapping a right item records it in selectedPositions and reports it. The last
 * chosen label is kept in showText for getShowText.
 */
package com.valvotro.ewt360.career.widget.expandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.adapter.ChooseItemAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewMiddle extends LinearLayout implements ExpandChild {
	private ArrayList<String> leftItems; // 左边列表项目名称
	private SparseArray<LinkedList<String>> childItems; // 右边列表项目名称
	private ChooseItemAdapter leftAdapter;
	private ChooseItemAdapter rightAdapter;

	private ListView leftList;
	private ListView rightList;

	/**
	 * lastLeftIndex indexes into this array; a left position of 5 or more is not recorded.
	 */
	int[] selectedPositions = new int[5];

	// 上一次选择的父项的索引
	int leftIndex = 0;
	// 上一次选择的父项的索引
	int lastLeftIndex = 0;

	private LinkedList<String> rightItems = new LinkedList<String>();
	/**
	 * Initial selections for both adapters and for the scroll positions in updateSelection.
	 */
	private int leftPosition = 0;
	private int rightPosition = 0;

	private OnSelectListener onSelectListener;

	/**
	 * init strips the default text from this label.
	 */
	private String showText = "不限";

	Context context;

	public interface OnSelectListener {
		public void onSelect(String title, int pos);
	}

	public ViewMiddle(Context context) {
		super(context);
		this.context = context;
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Replaces the data and runs init, which inflates the layout into this view.
	 */
	public void setData(ArrayList<String> leftItems, SparseArray<LinkedList<String>> childItems) {
		this.leftItems = leftItems;
		this.childItems = childItems;
		init(this.context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.career_view_region, this, true);

		// 初始化ListView
		leftList = (ListView) findViewById(R.id.listView);
		rightList = (ListView) findViewById(R.id.listView2);
		// 设置数据
		if (childItems.size() == 0) {
			leftList.setBackgroundResource(R.color.white);
			leftAdapter = new ChooseItemAdapter(context, leftItems, R.drawable.choose_plate_item_selector);
		} else {
			leftList.setBackgroundResource(R.color.main_background);
			leftAdapter = new ChooseItemAdapter(context, leftItems, R.drawable.choose_eara_item_selector);
		}
		leftAdapter.setTextSize(12.0F);
		leftAdapter.setSelectedPosition(leftPosition);
		leftList.setAdapter(leftAdapter);
		// The right list starts hidden when key 0 has no children.
		if (childItems.get(0) == null || childItems.get(0).size() == 0) {
			rightList.setVisibility(GONE);
		}
		// 设置监听
		leftAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View convertView, int position) {
				// lastLeftIndex changes on every left tap, but leftIndex changes only for items
				// that have children.
				lastLeftIndex = position;
				if (childItems.get(position) == null || childItems.get(position).size() == 0) {
					rightList.setVisibility(GONE);
					// showText is updated only when a listener is set.
					if (onSelectListener != null) {
						showText = leftItems.get(position);
						onSelectListener.onSelect(showText, position);
					}
				} else {
					leftIndex = position;
					rightList.setVisibility(VISIBLE);
					rightList.setBackgroundColor(getResources().getColor(R.color.white));
					// This looks up the group stored under this position's key.
					if (childItems.get(position) != null) {
						// rightItems is refilled in place, then rightAdapter is notified.
						// rightAdapter is assigned later in init, but clicks arrive only after
						// init finishes.
						rightItems.clear();
						rightItems.addAll(childItems.get(position));
						rightAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Seeds the right list with the group under leftPosition before its adapter is built.
		if (childItems.get(leftPosition) != null) {
			rightItems.addAll(childItems.get(leftPosition));
		}
		rightAdapter = new ChooseItemAdapter(context, rightItems, R.drawable.choose_plate_item_selector);
		rightAdapter.setTextSize(12.0F);
		rightAdapter.setSelectedPosition(rightPosition);
		rightList.setAdapter(rightAdapter);
		rightAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {

			@Override
			public void onItemClick(View convertView, int position) {
				showText = rightItems.get(position);
				// Every slot is reset to fixed defaults before this tap is recorded, so only one
				// left group keeps a stored position.
				for (int i = 0; i < selectedPositions.length; i++) {
					// 清空保存的记录
					selectedPositions[i] = new int[] { 0, -11, -1, -1, -1 }[i];
				}
				// 记录
				if (lastLeftIndex < selectedPositions.length) {
					selectedPositions[lastLeftIndex] = position;
				}

				if (onSelectListener != null) {
					onSelectListener.onSelect(showText, position);
				}
			}
		});

		// With rightPosition 0 and a non-empty first group, showText becomes that group's first
		// item. With no children it keeps the default, which the next step reduces to an empty
		// string.
		if (rightPosition < rightItems.size()) {
			showText = rightItems.get(rightPosition);
		}
		if (showText.contains("不限")) {
			showText = showText.replace("不限", "");
		}

		updateSelection();
	}

	/**
	 * Needs init to have run, since both lists are null before it.
	 */
	public void updateSelection() {
		leftList.setSelection(leftPosition);
		rightList.setSelection(rightPosition);
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * No work is needed when ExpandTabView shows or hides this view.
	 */
	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

}
