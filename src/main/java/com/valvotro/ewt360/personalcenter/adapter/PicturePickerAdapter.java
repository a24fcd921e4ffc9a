/*
 * Backs a horizontal picker of up to ten chosen pictures, with a trailing add cell while fewer
 * than ten are present. Each cell's position is stored as the tag of its clickable views. The
 * adapter itself is the click handler, and it reads that tag back to choose between the add
 * action, deleting a picture and reporting a picture tap to the listener. Deleting edits the
 * shared path list in place and then redraws.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.personalcenter.R;

import java.util.ArrayList;

public class PicturePickerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared with the caller and not copied, so removals made here also change the caller's list.
     */
    private ArrayList<String> picPaths;
    private PicturePickerListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    public PicturePickerAdapter(Context context, ArrayList<String> picPaths, PicturePickerListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.picPaths = picPaths;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the cells redraw only when
     * something else triggers it.
     */
    public void setPicPaths(ArrayList<String> picPaths) {
        this.picPaths = picPaths;
    }

    // 未满10张时末尾多一个添加按钮
    @Override
    public int getItemCount() {
        // For example, 3 paths give 4 cells with the add cell last, and 10 paths give exactly 10
        // cells.
        return picPaths.size() == 10 ? picPaths.size() : picPaths.size() + 1;
    }

    /**
     * Every cell uses the same layout, so the type is ignored. The layout is inflated without a
     * parent.
     */
    public PicViewHolder createHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.personalcenter_horizontallistview_item, null);
        PicViewHolder holder = new PicViewHolder(view);
        holder.picView = (ImageView) view.findViewById(R.id.iv_pic);
        holder.deleteView = (ImageView) view.findViewById(R.id.del);
        holder.hintView = (TextView) view.findViewById(R.id.msg);
        return holder;
    }

    public void bindHolder(PicViewHolder holder, final int position) {
        // The position equal to the path count is the add cell. It shows the add drawable and no
        // delete button, and it shows the hint only while no picture is chosen.
        if (position == picPaths.size()) {
            ImageLoaderFactory.getInstance().loadResource(context, R.drawable.personalcenter_picture_bth, holder.picView);
            holder.deleteView.setVisibility(View.GONE);
            if (picPaths.size() == 0) {
                holder.hintView.setVisibility(View.VISIBLE);
            } else {
                holder.hintView.setVisibility(View.GONE);
            }
            holder.picView.setTag(position);
            holder.picView.setOnClickListener(this);
        } else {
            // A picture cell loads its path and tags both the delete button and the picture with
            // its position.
            ImageLoaderFactory.getInstance().loadImage(context, picPaths.get(position), holder.picView);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setTag(position);
            holder.hintView.setVisibility(View.GONE);
            holder.deleteView.setOnClickListener(this);
            holder.picView.setTag(position);
            holder.picView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the bound position, which equals the path count only on the add cell.
        int p = Integer.parseInt(v.getTag().toString());
        if (p == picPaths.size()) {
            listener.onAddClick();
        } else {
            if (v.getId() == R.id.del) {
                // The parsed value is an int, so this call removes by index, not by matching a
                // string.
                picPaths.remove(Integer.parseInt(v.getTag().toString()));
                // Rebinding every cell refreshes the position tags that shifted after the removal.
                notifyDataSetChanged();
            } else {
                listener.onItemClick(Integer.parseInt(v.getTag().toString()));
            }
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        public PicViewHolder(View itemView) {
            super(itemView);
        }

        ImageView picView;
        ImageView deleteView;
        TextView hintView;
    }

    /**
     * onAddClick fires for the add cell, and onItemClick fires with the picture's index when a
     * picture is tapped.
     */
    public interface PicturePickerListener {
        void onAddClick();

        void onItemClick(int position);
    }
}
