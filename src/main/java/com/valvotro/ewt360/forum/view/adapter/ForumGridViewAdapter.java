/*
 * Shows one page of a shared block list in a grid. Each adapter sees only the slice starting at
 * pageIndex * pageSize, and getCount, getEntity and getItemId translate cell positions into that
 * slice. Each cell shows the block name and logo. A tap opens ModuleDetailsActivity for the
 * block's fid, or BlockClassificationActivity for an entry whose fid is 0.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.BlockClassificationSecondEntity;
import com.valvotro.ewt360.forum.view.activity.BlockClassificationActivity;
import com.valvotro.ewt360.forum.view.activity.ModuleDetailsActivity;

import java.util.List;

public class ForumGridViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BlockClassificationSecondEntity> entities;
    /**
     * pageIndex is zero-based; the list reference is kept as given, so later changes to it show up
     * on the next redraw.
     */
    private int pageSize;
    private int pageIndex;

    @Override
    public Object getItem(int i) {
        return getEntity(i);
    }

    public ForumGridViewAdapter(Context context, List<BlockClassificationSecondEntity> entities, int pageIndex,
                                int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.entities = entities;

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize and the last page returns the remainder. With 10 entities and
        // pageSize 8, page 0 gives 10 > 8, so the count is 8. Page 1 gives 10 > 16 false, so the
        // count is 10 - 8 = 2. A pageIndex past the data yields a negative count.
        return entities.size() > (pageIndex + 1) * pageSize ? pageSize : entities.size() - pageIndex * pageSize;
    }

    public BlockClassificationSecondEntity getEntity(int i) {
        return entities.get(pageIndex * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the whole list, so cells on different pages never share an id.
        return pageIndex * pageSize + i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        final BlockClassificationSecondEntity entity = getEntity(i);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.forum_item_gridview, viewGroup, false);
            holder = new ViewHolder(view);


            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(entity.appforumname);


        // fid 0 marks a special entry, drawn in color_2c84a6 and leading to the classification
        // screen instead of a block.
        if (entity.fid == 0) {

            holder.tv.setTextColor(context.getResources().getColor(R.color.color_2c84a6));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.color_333333));

        }
        // Logo fallback order: the remote applogo if non-empty, else the entity's iconRes if
        // positive, else the system_message mipmap.
        if (TextUtils.isEmpty(entity.applogo)) {
            if (entity.iconRes > 0) {
                holder.iv.setImageResource(entity.iconRes);
            } else {
                holder.iv.setImageResource(R.mipmap.system_message);
            }
        } else {
            ImageLoaderFactory.getInstance().loadImage(context, entity.applogo, holder.iv);

        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.fid == 0) {

                    Intent intent = new Intent(context, BlockClassificationActivity.class);
                    context.startActivity(intent);

                } else {
                    ModuleDetailsActivity.start(context, entity.fid);

                }
            }
        });


        return view;
    }

    class ViewHolder {
        @BindView(R.id.ll_item_gridview)
        View contentView;
        @BindView(R.id.im_forum_my_attention)
        ImageView iv;
        @BindView(R.id.tv_forum_my_attention)
        TextView tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
