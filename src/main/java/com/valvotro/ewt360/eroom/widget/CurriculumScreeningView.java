/*
 * One filter row: a title and a grid of option labels, with one option selected at a time. Two
 * indexes track the choice: selectedIndex follows taps and reset, while committedIndex only moves
 * when getSelectValue reads the choice. Whenever the row stops being visible, the selection falls
 * back to the committed index, so taps not followed by a read are discarded. bind must run before
 * the selection methods, since it supplies the options and creates the adapter they refresh.
 */
package com.valvotro.ewt360.eroom.widget;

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

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.KnowledgeFilters;

import java.util.List;

public class CurriculumScreeningView extends LinearLayout {

    @BindView(R2.id.title_tv)
    public TextView mTextView;

    @BindView(R2.id.grid_select_gridview)
    public CustomGridView mGridSelectGridview;

    private SelectionListener listener;
    private Context context;
    /**
     * The last selection read by getSelectValue; it is restored when the view is hidden.
     */
    private int committedIndex = 0;
    /**
     * The selection shown in the grid; 0 is the default first option.
     */
    private int selectedIndex = 0;
    private List<KnowledgeFilters.FieldsBean> fields;
    private String cId;
    public OptionsBaseAdapter adapter;

    public CurriculumScreeningView(Context context) {
        super(context);
        init(context);
    }


    public CurriculumScreeningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurriculumScreeningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            // Example: committed 1, the user taps 3, and the panel is hidden without submit; the
            // row shows option 1 again and the listener recolors the parent's clear label.
            selectedIndex = committedIndex;
            // adapter is null until bind, so a visibility change before then only updates the
            // indexes.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        }
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.eroom_curriculum_screening_view, this);
        ButterKnife.bind(this, view);
    }


    public void setOnItemClickCallBack(SelectionListener listener) {
        this.listener = listener;
    }

    public void reset() {
        // committedIndex is left alone, so hiding the view before the next read brings the old
        // choice back.
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
    }

    public void bind(String cId, String name, List<KnowledgeFilters.FieldsBean> fields) {
        this.fields = fields;
        this.cId = cId;
        mTextView.setText(name);
        // A new adapter is created on each bind and reads this row's fields list.
        adapter = new OptionsBaseAdapter();
        mGridSelectGridview.setAdapter(adapter);
    }

    public String getCId() {
        return cId;
    }

    public String getSelectValue() {
        // Reading commits the choice. An empty options list makes the get throw.
        committedIndex = selectedIndex;
        return fields.get(selectedIndex).getValue();
    }

    //获取当前选中选项的下标
    public int getSelectNum() {
        return selectedIndex;
    }

    //设置当前选中选项的下标
    public void setSelectNum(int idx) {
        this.selectedIndex = idx;
        adapter.notifyDataSetChanged();
    }

    public class OptionsBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem and getItemId below return placeholders; the grid works from positions only.
            return fields.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.eroom_item_in_college_area, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) (convertView.getTag());
            }

            // The selected state drives the item background drawable set in the holder.
            if (position == selectedIndex) {
                viewHolder.tvItem.setSelected(true);
            } else {
                viewHolder.tvItem.setSelected(false);
            }

            viewHolder.bind(position, fields.get(position).getName());
            return convertView;
        }

        public class ViewHolder {
            @BindView(R2.id.tv_personal_preference_item)
            TextView tvItem;

            /**
             * Updated on every bind because recycled views get new positions; the click listener
             * reads it at click time.
             */
            private int position;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
                tvItem.setBackgroundResource(R.drawable.curriculum_screening_item);
                tvItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inner class writes the outer view's index directly, then refreshes
                        // every cell so only the tapped one shows as selected.
                        selectedIndex = position;
                        OptionsBaseAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
            }

            public void bind(int position, String itme) {
                this.position = position;
                // Names longer than four characters are cut: "ABCDEFG" becomes "ABCD...".
                if (itme.length() > 4) {
                    itme = itme.substring(0, 4).concat("...");
                }
                tvItem.setText(itme);
            }
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
