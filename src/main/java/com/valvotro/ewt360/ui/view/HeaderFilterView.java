/*
 * Shows the same three header entries as FilterView without any panels: the school and
 * professional tabs only report their index, 0 or 1, to the registered OnFilterClickListener, and
 * the filter entry posts the same EventBus tag as FilterView. No open-tab state is kept, so
 * repeated taps on one tab each produce a fresh callback.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;

import org.simple.eventbus.EventBus;

public class HeaderFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Public so the host can set the tab titles from outside.
     */
    @BindView(R.id.tv_xuexiao_title)
    public TextView tv_xuexiao_title;
    @BindView(R.id.tv_zhuanye_title)
    public TextView tv_zhuanye_title;
    @BindView(R.id.zhuanye_line)
    LinearLayout mZhuanyeLineView;
    @BindView(R.id.quanbuxuexiao_line)
    LinearLayout mQuanbuxuexiaoLineView;
    @BindView(R.id.ll_filter_line)
    LinearLayout llFilter;


    private OnFilterClickListener filterClickListener;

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
        // Click listeners are attached only after binding, since the header rows come from the
        // inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.career_header_filter_layout, this);
        ButterKnife.bind(this, view);
        mZhuanyeLineView.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        mQuanbuxuexiaoLineView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quanbuxuexiao_line: //全部学校
                // Without a registered listener the tab taps are ignored.
                if (filterClickListener != null)
                    filterClickListener.onCategoryClick(0);
                break;
            case R.id.zhuanye_line://全部专业
                if (filterClickListener != null)
                    filterClickListener.onCategoryClick(1);
                break;
            case R.id.ll_filter_line://筛选列表
                // Posted whether or not a listener is set; the empty string is the payload and the
                // second argument the tag.
                EventBus.getDefault().post("", "STARTSHAIXAUN");
                break;
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener clickListener) {
        this.filterClickListener = clickListener;
    }


    public interface OnFilterClickListener {
        void onCategoryClick(int index);
    }
}
