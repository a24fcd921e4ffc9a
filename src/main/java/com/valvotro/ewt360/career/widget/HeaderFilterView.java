/*
 * Header bar whose three rows (quanbuxuexiao_line, zhuanye_line, ll_filter_line) react to taps.
 * Taps on the first two reach an optional OnFilterClickListener as index 0 or 1. The filter row
 * instead posts an EventBus event for subscribers of its tag. Each constructor inflates the layout
 * before attaching the listeners, so the rows exist as soon as the view is built.
 */
package com.valvotro.ewt360.career.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.career.R;

import org.simple.eventbus.EventBus;

/**
 * 公共头部控件，可添加点击回调
 */

public class HeaderFilterView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.ll_filter_line)
    LinearLayout llFilter;
    @BindView(R.id.quanbuxuexiao_line)
    LinearLayout mQuanbuxuexiaoLineView;
    @BindView(R.id.tv_xuexiao_title)
    public TextView tv_xuexiao_title;
    @BindView(R.id.zhuanye_line)
    LinearLayout mZhuanyeLineView;
    @BindView(R.id.tv_zhuanye_title)
    public TextView tv_zhuanye_title;
    private OnFilterClickListener filterListener;

    public HeaderFilterView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this, so
        // binding against view fills the fields from the new children. The listeners below need
        // those fields to be set.
        View view = LayoutInflater.from(context).inflate(R.layout.career_header_filter_layout, this);
        ButterKnife.bind(this, view);
        mZhuanyeLineView.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        mQuanbuxuexiaoLineView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all rows, so it dispatches by view id. With no filterListener set,
        // taps on the first two rows are ignored.
        int i = view.getId();
        if (i == R.id.quanbuxuexiao_line) {
            if (filterListener != null)
                filterListener.onFilterSelected(0);
        } else if (i == R.id.zhuanye_line) {
            if (filterListener != null)
                filterListener.onFilterSelected(1);
        } else if (i == R.id.ll_filter_line) {
            // This is posted whether or not a filterListener is set. The payload is an empty
            // string, so subscribers can only tell it apart by its tag.
            EventBus.getDefault().post("", "STARTSHAIXAUN");
        } else if (i == R.id.view_mask_bg) {

        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    public interface OnFilterClickListener {
        void onFilterSelected(int i);
    }
}
