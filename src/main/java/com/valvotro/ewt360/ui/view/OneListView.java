/*
 * Custom LinearLayout that inflates a two-list layout, hides the second list and shows a list of
 * strings in the first through a ChooseItemAdapter. setDatas stores the strings and rebuilds the
 * adapter. A tap in the list is forwarded as a bare position to the listener set with
 * setSelectCallBack. setSelect restores a position on the current adapter, so it works only after
 * setDatas has run.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.adapter.ChooseItemAdapter;

import java.util.ArrayList;

public class OneListView extends LinearLayout {

    @BindView(R.id.listView2)
    public ListView listView2;
    @BindView(R.id.listView)
    public ListView mListView;
    OnSelectListener selectListener;
    private ChooseItemAdapter adapter;
    private Context context;
    private ArrayList<String> datas;


    public OneListView(Context context) {
        super(context);
        initView(context);
    }

    public OneListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public OneListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.career_two_level_list, this);
        ButterKnife.bind(this, view);
        // Only the first list is used here, so the second list from the shared layout is hidden.
        listView2.setVisibility(GONE);
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
        setupAdapter();
    }

    public void setupAdapter() {
        // A new adapter is built on every call, so any selection state held by the previous
        // adapter is dropped.
        adapter = new ChooseItemAdapter(context, datas, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(13.0F);
        adapter.setOnItemSelectListener(new ChooseItemAdapter
                .OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // selectListener is not null-checked, so setSelectCallBack has to be called before
                // the user can tap an item.
                selectListener.onItemSelected(position);
            }
        });
        mListView.setAdapter(adapter);
    }


    public void setSelect(int position) {
        // adapter stays null until setDatas or setupAdapter has run.
        adapter.restorePosition(position);
    }

    public void setSelectCallBack(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onItemSelected(int oneValue);
    }

}
