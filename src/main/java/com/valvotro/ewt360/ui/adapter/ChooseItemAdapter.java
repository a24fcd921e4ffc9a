/*
 * Renders a list of strings as text rows and tracks one selected item, coloring rows whose text
 * equals the selected text with the highlight color and all other rows with the normal color. A
 * row click reads the row's position from its tag, selects it, which refreshes the list, and then
 * notifies the optional select listener. restorePosition sets the selection without a refresh, so
 * rows already on screen keep their colors until they are next drawn.
 */
package com.valvotro.ewt360.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvotro.ewt360.R;

import java.util.List;

public class ChooseItemAdapter extends ArrayAdapter<String> {

	private List<String> items;

	private Context context;

	private int selectedPosition = -1;

	/**
	 * Highlighting compares against this text, not the position, so when the list holds duplicate
	 * strings, selecting one highlights all of them.
	 */
	private String selectedText = "";

	private View.OnClickListener itemClickListener;

	private OnItemSelectListener selectListener;

	private float textSize = 12f;

	private int style;

	public ChooseItemAdapter(Context context, List<String> objects, int style) {
		super(context, 0, objects);
		this.context = context;
		items = objects;
		this.style = style;
		initClickListener();
	}

	private void initClickListener() {
		itemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPosition = (Integer) v.getTag();
				selectPosition(selectedPosition);
				if (null != selectListener) {
					selectListener.onItemSelected(v, selectedPosition);
				}
			}
		};
	}

	/**
	 * Precondition: position is not negative. Positions at or past the end are ignored and leave
	 * the selection unchanged.
	 */
	public void selectPosition(int position) {
		if (null != items && position < items.size()) {
			selectedPosition = position;
			selectedText = items.get(position);
			notifyDataSetChanged();
		}
	}

	public void restorePosition(int position) {
		// -1 clears only the text and leaves selectedPosition as it was. Any other value is stored
		// as the index even when out of range, but the text is taken only when it is in range.
		if (position == -1) {
			selectedText = "";
		} else {
			selectedPosition = position;
			if (null != items && position < items.size()) {
				selectedText = items.get(position);
			}
		}
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (null == convertView) {
			tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.career_choose_item, parent,false);
		} else {
			tv = (TextView) convertView;
		}
		// The tag is reset on every bind, so a recycled row reports its current position when
		// clicked.
		tv.setTag(position);
		String text = "";
		if (null != items && position < items.size()) {
			text = items.get(position);
		}
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (null != selectedText
				&& selectedText.equals(text)) {
			tv.setTextColor(context.getResources().getColor(
					R.color.color_4096ee));
		} else {
			tv.setTextColor(context.getResources().getColor(
					R.color.color_0e0d0d));
		}
		tv.setPadding(35, 0, 0, 0); // 左边偏移35像素
		tv.setOnClickListener(itemClickListener);
		return tv;
	}

	public interface OnItemSelectListener {
		void onItemSelected(View view, int position);
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		selectListener = listener;
	}
}
