/*
 * Shows a title and a grid of filter options, with one option highlighted as the current choice.
 * The grid adapter reads the shared filters list and selectNum, and each tap stores the row index
 * in selectNum, redraws the grid and fires the item callback. getSelectValue commits the pick by
 * copying selectNum into lastSelectNum; when the view is hidden, selectNum falls back to that
 * committed index, so a pick that was never read is discarded.
 */
package com.valvotro.ewt360.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.model.bean.KnowledgeFilters;

import java.util.List;

public class CurriculumScreeningView extends LinearLayout {

    /**
     * Kept from the constructor so the adapter can inflate item rows.
     */
    private Context context;
    @BindView(R.id.title_tv)
    public TextView mTextView;
    @BindView(R.id.grid_select_gridview)
    public CustomGridView mGridSelectGridview;
    private List<KnowledgeFilters.FieldsBean> filters;

    public OptionsBaseAdapter adapter;

    private String cId;

    /**
     * Index last handed out by getSelectValue; onVisibilityChanged restores selectNum to it.
     */
    private int lastSelectNum = 0;
    private int selectNum = 0;//用于刷新和得到选择的值

    private OnItemClickCallBack itemClickCallBack;


    public CurriculumScreeningView(Context context) {
        super(context);
        initView(context);
    }

    public CurriculumScreeningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CurriculumScreeningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    //点击分类后关闭筛选条件后刷新筛选条件的UI，重置选择项
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for changes to this view or an ancestor; any non-visible state reverts the
        // highlight, e.g. committed index 0, the user taps item 3, the view is hidden, and
        // selectNum returns to 0 with the grid redrawn.
        if (visibility != VISIBLE) {//设置默认是那一项，包括UI
            selectNum = lastSelectNum;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (itemClickCallBack != null) {
                    itemClickCallBack.onItemClick();
                }

            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.curriculum_screening_view, this);
        // Binding must follow inflation, since the bound views come from the layout just added
        // under this view.
        ButterKnife.bind(this, view);
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        itemClickCallBack = onItemClickCallBack;
    }


    public class OptionsBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row stores its ViewHolder as the tag, a reused row gets it
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.career_item_in_college_area, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Selected state is set on every call because a recycled row may still carry the
            // highlight of the row it showed before.
            if (position == selectNum) {
                viewHolder.tvItem.setSelected(true);
            } else {
                viewHolder.tvItem.setSelected(false);
            }
            viewHolder.bind(position, filters.get(position).getName());
            return convertView;
        }

        public class ViewHolder {

            @BindView(R.id.tv_personal_preference_item)
            TextView tvItem;
            private int position;

            /**
             * The click listener is attached once per holder but reads the position field, which
             * bind refreshes on every getView, so a recycled holder reports the row it currently
             * shows.
             */
            public ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
                tvItem.setBackgroundResource(R.drawable.curriculum_screening_item);
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectNum = position;
                        notifyDataSetChanged();
                        if (itemClickCallBack != null) {
                            itemClickCallBack.onItemClick();
                        }
                    }
                });
            }

            public void bind(int position, String str) {
                this.position = position;
                // Names longer than four characters are cut to their first four plus "...", e.g. a
                // six-character name shows four characters followed by the ellipsis.
                if (str.length() > 4) {
                    str = str.substring(0, 4).concat("...");
                }
                tvItem.setText(str);
            }
        }
    }


    public interface OnItemClickCallBack {
        void onItemClick();
    }

    /**
     * 用于添加筛选条件后重置筛选条件
     */
    public void resetSelection() {
        selectNum = 0;
        adapter.notifyDataSetChanged();
    }
    /**
     * 得到所对应的ID的值
     */
    public String getCId() {
        return cId;
    }

    /**
     * 得到选择项所对应的值
     *
     */
    public String getSelectValue() {
        // Reading the value commits the current index, so a later hide keeps it instead of
        // reverting.
        lastSelectNum = selectNum;
        return filters.get(selectNum).getValue();
    }

    /**
     * 获取当前选择的项的序号
     */
    public int getSelectNum() {
        return selectNum;
    }

    /**
     * 默认选中的序号，范围在0到size()-1
     *
     */
    public void setSelectNum(int selectNum) {
        // The value is stored as given; with an index outside the list no row is highlighted and
        // getSelectValue throws IndexOutOfBoundsException.
        this.selectNum = selectNum;
        adapter.notifyDataSetChanged();
    }


}
