/*
 * Shows two side-by-side lists in which picking a first-level group fills the second list with
 * that group's items. setData inserts a "不限" entry at the head of the first-level list. Because of
 * that entry, first-list positions run one ahead of the indexes into groupedItems. Choosing "不限"
 * hides the second list and reports (-1, 0). Choosing an item in the second list reports (first
 * position - 1, second position) to the OnSelectListener. showText holds the text of the last
 * choice for display by callers.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.adapter.ChooseItemAdapter;

import java.util.ArrayList;

/**
 * 两级选择列表
 */

public class TwoLevelListView extends LinearLayout {
    private Context context;
    private ListView firstListView;
    private ListView secondListView;


    /**
     * The same list object backs secondAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<String> secondLevelItems = new ArrayList<>();//二级数据
    private ArrayList<String> firstLevelItems = new ArrayList<>();//一级数据
    /**
     * Entry i holds the second-level items for first-level entry i + 1, because of the "不限" entry
     * at index 0.
     */
    private ArrayList<ArrayList<String>> groupedItems = new ArrayList<>();//分组数据
    private int firstSelectedPosition = 0;//第一个列表选择位置
    /**
     * Not reset when the first-level choice changes; only the adapter highlight is cleared to -1.
     */
    private int secondSelectedPosition = 0;//第2个列表选择位置
    private ChooseItemAdapter firstAdapter;
    private ChooseItemAdapter secondAdapter;
    /**
     * Starts empty and stays empty after setData until something is chosen, since the second list
     * holds no items at that point.
     */
    private String showText = "";
    private OnSelectListener selectListener;

    public TwoLevelListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLevelListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.career_two_level_list, this, true);
        firstListView = (ListView) findViewById(R.id.listView);
        secondListView = (ListView) findViewById(R.id.listView2);
    }

    //重置选择到 全部
    public void resetSelection() {
        firstSelectedPosition = 0;
        if (firstAdapter != null) {
            firstAdapter.setSelectedPosition(firstSelectedPosition);
            secondAdapter.setSelectedPosition(-1);
            secondListView.setVisibility(View.GONE);
        }

    }

    //保存数据
    public void setData(ArrayList<String> groups, ArrayList<ArrayList<String>> group) {
        // The caller's own list is kept and has "不限" inserted at index 0, so the caller sees that
        // entry too.
        firstLevelItems = groups;
        groupedItems = group;
        firstLevelItems.add(0, "不限");

        // With "不限" selected there is no group to show, so the second list starts hidden.
        if(firstSelectedPosition==0){//如果一级选择状态为不限，则二级隐藏
            secondListView.setVisibility(View.GONE);
        }
        //第一组
        firstAdapter = new ChooseItemAdapter(context, firstLevelItems, R.drawable.choose_eara_item_selector);
        firstAdapter.setTextSize(12);
        firstAdapter.setSelectedPosition(firstSelectedPosition);
        firstListView.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // showText is updated only when a listener is set; the -1 tells the listener that
                // no group is selected.
                if (position == 0) {//不限
                    firstSelectedPosition = 0;
                    secondAdapter.setSelectedPosition(-1);
                    secondListView.setVisibility(View.GONE);
                    if (selectListener != null) {
                        showText = firstLevelItems.get(position);
                        selectListener.onSelect(-1, 0);
                    }
                } else {
                    firstSelectedPosition = position;
                    secondListView.setVisibility(View.VISIBLE);
                    secondAdapter.setSelectedPosition(-1);
                    secondListView.setBackgroundColor(getResources().getColor(R.color.white));
                    // Guards against a first-level entry with no matching group; for such an entry
                    // the second list keeps its old items.
                    if(position-1<groupedItems.size()) {
                        secondLevelItems.clear();
                        // Position 2 loads groupedItems.get(1), the group for the second real
                        // entry.
                        secondLevelItems.addAll(groupedItems.get(firstSelectedPosition - 1));
                        secondAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        //第二组
        secondAdapter = new ChooseItemAdapter(context, secondLevelItems, R.drawable.choose_plate_item_selector);
        secondAdapter.setTextSize(12);
        // Adapter built on the shared secondLevelItems list so refills in the first list's handler
        // show up after notifyDataSetChanged.
        secondAdapter.setSelectedPosition(secondSelectedPosition);
        secondListView.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new ChooseItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showText = secondLevelItems.get(position);
                secondSelectedPosition = position;
                if (selectListener != null)
                    selectListener.onSelect(firstSelectedPosition - 1, secondSelectedPosition);//因为firstLevelItems有不限，所以要-1
            }
        });
        // Takes the text of the saved second-level choice only if that index still exists in the
        // current list.
        if (secondSelectedPosition < secondLevelItems.size()){
            showText = secondLevelItems.get(secondSelectedPosition);

        }
        syncSelection();


    }


    /**
     * Scrolls each list to its saved position; it does not change the selection highlight in
     * either adapter.
     */
    public void syncSelection() {
        firstListView.setSelection(firstSelectedPosition);
        secondListView.setSelection(secondSelectedPosition);
    }

    public String getShowText() {
        return showText;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(int firstItemPositon, int secondItemPosition);
    }
}
