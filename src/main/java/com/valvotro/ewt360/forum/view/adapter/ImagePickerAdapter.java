/*
 * Horizontal RecyclerView picker of chosen image paths, with one extra add tile after the images
 * until the list holds 10. The add tile sits at position items.size(), so bindHolder and onClick
 * tell it apart by comparing a view's position tag with that size. Clicks on the add tile go to
 * listener.onAddClick, and clicks on a picture go to listener.onPictureClick. A click on a delete
 * icon removes that path from the list in place and refreshes the whole adapter.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.forum.R;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The caller's list, edited in place when a delete icon is clicked. setItems swaps it without
     * notifying the RecyclerView.
     */
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private PictureActionListener listener;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;
        TextView message;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface PictureActionListener {
        void onAddClick();

        void onPictureClick(int position);
    }

    public ImagePickerAdapter(Context context, ArrayList<String> items, PictureActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;

        this.context = context;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // At 10 paths the add tile is dropped. Below that, one extra slot is reported, so an empty
        // list still shows a single add tile.
        if (items.size() == 10) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    public ImageViewHolder createHolder(ViewGroup viewGroup, int position) {
        View item = inflater.inflate(R.layout.forum_horizontallistview_item, null);
        ImageViewHolder holder = new ImageViewHolder(item);
        holder.image = (ImageView) item.findViewById(R.id.iv_pic);
        holder.delete = (ImageView) item.findViewById(R.id.del);
        holder.message = (TextView) item.findViewById(R.id.msg);

        return holder;
    }

    public void bindHolder(ImageViewHolder holder, int position) {
        if (position == items.size()) {
            ImageLoaderFactory.getInstance().loadResource(context, R.drawable.bbs_picture_bth, holder.image);
            holder.delete.setVisibility(View.GONE);
            // The hint message shows only on the add tile, and only while no picture has been
            // chosen.
            if (items.size() == 0) {
                holder.message.setVisibility(View.VISIBLE);
            } else {
                holder.message.setVisibility(View.GONE);
            }
            holder.image.setTag(position);
            holder.image.setOnClickListener(this);
        } else {
            ImageLoaderFactory.getInstance().loadImage(context, items.get(position), holder.image);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setTag(position);
            holder.message.setVisibility(View.GONE);
            holder.delete.setOnClickListener(this);
            holder.image.setTag(position);
            holder.image.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The size check comes first, so the add tile is recognized by position alone, whichever
        // view was clicked. Integer.parseInt yields an int, so remove below deletes by index, not
        // by object. notifyDataSetChanged then rebinds every tag, shifting later positions down by
        // one.
        if (Integer.parseInt(v.getTag().toString()) == items.size()) {
            listener.onAddClick();
        } else if (v.getId() == R.id.del) {
            items.remove(Integer.parseInt(v.getTag().toString()));
            notifyDataSetChanged();
        } else {
            listener.onPictureClick(Integer.parseInt(v.getTag().toString()));
        }
    }
}
