/*
 * Shows a list of image URLs with one image per row. onCreateViewHolder delegates to
 * createImageHolder to inflate the single-image item. onBindViewHolder casts the holder and passes
 * the position to bindImage, which asks the shared image loader to load urls[position] into that
 * row's ImageView using the context given at construction.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.career.R;

import java.util.List;

public class EnvironmentImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> urls;

    public EnvironmentImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * The row is inflated with attachToRoot false so the RecyclerView, not the inflater, adds it
     * to the parent. viewType is not read because every row uses the same layout.
     */
    public ImageViewHolder createImageHolder(ViewGroup vieGroup, int viewType) {
        View imageView = LayoutInflater.from(vieGroup.getContext()).inflate(R.layout.career_item_single_image, vieGroup, false);
        return new ImageViewHolder(imageView);
    }

    public void bindImage(ImageViewHolder holder, int position) {
        ImageLoaderFactory.getInstance().loadImage(context, urls.get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        // A null URL list yields zero rows, so bindImage is not reached when no list was given.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImage((ImageViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageHolder(viewGroup, i);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The holder looks up the ImageView once, so bindImage only has to hand it to the
            // loader.
            image = (ImageView) itemView.findViewById(R.id.iv_environment);
        }
    }
}
