/*
 * Supplies a ListView of first-level block categories, one TextView row per entity showing its
 * category name, and marks one row as selected. selectedPosition picks which row getView draws
 * selected, while selectedHolder keeps the holder last drawn selected so a click can unmark it at
 * once. The position is posted on the default EventBus under the tag CHANGE_BLOCK each time the
 * selected row is bound and on each click.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.BlockClassificatioFirstEntity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class BlockClassificationLeftAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<BlockClassificatioFirstEntity> categories;

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    /**
     * Defaults to 0, so the first row is selected until setSelectedPosition or a click changes it.
     */
    private int selectedPosition;
    ViewHolder selectedHolder;

    public BlockClassificationLeftAdapter(Context context, ArrayList<BlockClassificatioFirstEntity>
            categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Hands back its argument unchanged; the redraw it triggers moves the highlight and posts
     * CHANGE_BLOCK again once the selected row is bound.
     */
    public int setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        return selectedPosition;
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    public BlockClassificatioFirstEntity getEntity(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BlockClassificatioFirstEntity entity = getEntity(position);

        ViewHolder clickHolder;

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .forum_item_forum_block_classfication_left_listview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        clickHolder = holder;


        // Because this runs on every bind, each redraw after notifyDataSetChanged posts the same
        // position again.
        if (position == selectedPosition) {
            holder.tvBlock.setSelected(true);
            selectedHolder = holder;


            EventBus.getDefault().post(position, "CHANGE_BLOCK");
        } else {
            holder.tvBlock.setSelected(false);
        }


        holder.tvBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedHolder != null) {
                    selectedHolder.tvBlock.setSelected(false);
                }
                clickHolder.tvBlock.setSelected(true);
                selectedHolder = clickHolder;

                // Updating selectedPosition before notifyDataSetChanged lets the redraw keep this
                // row marked; without it the next bind would move the highlight back.
                selectedPosition = position;
                EventBus.getDefault().post(position, "CHANGE_BLOCK");




                notifyDataSetChanged();
            }
        });
        holder.tvBlock.setText(entity.categoryname);


        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_block)
        TextView tvBlock;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
