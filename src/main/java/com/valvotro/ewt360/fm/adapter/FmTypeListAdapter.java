/*
 * Adapts a list of FM type entries for an AbsListView, showing each entry as a fixed-size cover
 * image with a program count. getView inflates a row only when no recycled view is passed in. A
 * new row is sized from itemWidth, and its child views are cached in a ViewHolder2 stored as the
 * view's tag. Recycled rows then read the holder back instead of looking the views up again.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMTypeListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class FmTypeListAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth;
    /**
     * Backing list, kept as the reference passed in. getCount and getView read it by position, so
     * it must not be null.
     */
    private ArrayList<FMTypeListItemEntity> items;

    public FmTypeListAdapter(Context context, int itemWidth, ArrayList<FMTypeListItemEntity> items) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FMTypeListItemEntity item = items.get(position);
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fm_type_list, parent,
                    false);
            // Height is derived from width and truncated by the int cast: an itemWidth of 250
            // gives (int)(250 * 0.37) = (int)92.5 = 92. These params are set only at inflation, so
            // a recycled row keeps the size it was first given.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, (int) (itemWidth * 0.37)));
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A null or empty image URL shows the bundled placeholder. Otherwise the shared image
        // loader loads the URL into the cover. One of the two always runs, so a recycled row's
        // image is always reassigned.
        if (TextUtils.isEmpty(item.Img)) {
            holder.cover.setImageResource(R.mipmap.common_img_1);
        } else {
            ImageLoaderFactory.getInstance().loadImage(context, item.Img, holder.cover);
        }

        // The count is concatenated as is, so a Count of 12 shows "12 节目".
        holder.countText.setText(item.Count + " 节目");

        // A fresh listener is set on every bind, so the handler captures this item and position
        // rather than those of the row the recycled view first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("id", item.ID);
                bundle.putString("title", item.Title);
                bundle.putInt("pos", position);

                HashMap<String, String> map = new HashMap<>();
                map.put("fm_type", item.Title);
            }
        });


        return convertView;
    }

    /**
     * Caches a row's child views. The constructor runs ButterKnife.bind, then assigns every field
     * with findViewById using the same ids as the annotations.
     */
    private static class ViewHolder2 {
        @ViewInject(R.id.ll_item)
        View itemView;
        @ViewInject(R.id.iv_image_cover)
        ImageView cover;
        @ViewInject(R.id.tv_title_count)
        TextView countText;

        public ViewHolder2(View view) {
            ButterKnife.bind(this, view);
            itemView = view.findViewById(R.id.ll_item);
            cover = (ImageView) view.findViewById(R.id.iv_image_cover);
            countText = (TextView) view.findViewById(R.id.tv_title_count);
        }
    }

}
