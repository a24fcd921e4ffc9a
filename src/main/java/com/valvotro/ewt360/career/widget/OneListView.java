/*
 * Shows a single-column choice list from a two-list layout whose second list stays hidden. The
 * caller passes strings to setDatas, which builds a ChoiceAdapter, registers an OnSelectCallback,
 * and then calls refresh to put the adapter on the list. setDatas must come before refresh and
 * setSelect because the adapter only exists after it. Item clicks forward their position to the
 * callback.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.view.adapter.ChoiceAdapter;

import java.util.ArrayList;

public class OneListView extends LinearLayout {
    @BindView(R.id.listView2) public ListView listView2;
    @BindView(R.id.listView) public ListView mListView;
    private Context context;
    private ArrayList<String> datas;
    private ChoiceAdapter adapter;
    OnSelectCallback callback;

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
        // Inflating with this as the root attaches the layout's children directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.career_two_level_list, this);
        ButterKnife.bind(this, view);
        // Only mListView is used, so the second list is hidden.
        listView2.setVisibility(View.GONE);
    }

    public void refresh() {
        bindAdapter();
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
        createAdapter();
    }

    public void createAdapter() {
        // Each call replaces the adapter, but the list keeps showing the old one until bindAdapter
        // runs again.
        adapter = new ChoiceAdapter(context, datas, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(13.0F);
        adapter.setOnItemClickListener(new ChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The callback is read at click time, so it may be set after createAdapter but
                // must be set before the first click.
                callback.onItemSelected(position);
            }
        });
    }

    public void bindAdapter() {
        mListView.setAdapter(adapter);
    }

    public void setSelect(int index) {
        // Delegates to the adapter, so setDatas must have run first.
        adapter.setSelectedPosition(index);
    }

    public void setSelectCallBack(OnSelectCallback callback) {
        this.callback = callback;
    }

    public interface OnSelectCallback {
        void onItemSelected(int position);
    }
}
