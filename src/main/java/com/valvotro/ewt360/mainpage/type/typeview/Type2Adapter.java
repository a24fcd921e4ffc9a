/*
 * Shows a list of Type2Item rows, each an icon with a title, and opens the item's router URI when
 * a row is tapped. The adapter holds the list, inflates one layout per row and hands each
 * position's item to its holder, which draws it and keeps it for the click handler.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2Item;

import java.util.Collections;
import java.util.List;

public class Type2Adapter extends RecyclerView.Adapter<Type2Adapter.Type2ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setItems is called.
     */
    private List<Type2Item> items = Collections.emptyList();

    @Override
    public Type2ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(Type2ViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The int argument is not read, so every row inflates the same layout; attachToRoot is false
     * because RecyclerView adds the view to the parent itself.
     */
    public Type2ViewHolder createHolder(ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mainpage_type2_item, viewGroup, false);
        return new Type2ViewHolder(root);
    }

    public void bindHolder(Type2ViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    /**
     * Keeps the given list by reference and sends no change notification, so the caller has to
     * notify the adapter afterwards for rows to refresh.
     */
    public void setItems(@NonNull List<Type2Item> items) {
        this.items = items;
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ImageView icon;
        @NonNull
        private final TextView title;
        Type2Item item;

        Type2ViewHolder(@NonNull View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.main_type2_item_icon);
            title = (TextView) root.findViewById(R.id.main_type2_item_title);
            // Set once per holder, this handler reads the item field at click time, so after
            // recycling it follows whatever was last bound; a null or empty router makes the tap
            // do nothing.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.router)) {
                        return;
                    }
                    Uri uri = Uri.parse(item.router);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

        void bind(@NonNull Type2Item item) {
            this.item = item;
            title.setText(item.title);
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), item.imageUrl, icon);
            } else {
                // Clears the drawable so a recycled row does not keep showing the previous item's
                // icon.
                icon.setImageDrawable(null);
            }
        }
    }
}
