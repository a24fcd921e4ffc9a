/*
 * Shows a list of Type6Item entries, each an icon, a tag and a title, and navigates to the item's
 * router URI when the icon is tapped. The adapter holds the list and passes each position's item
 * to a holder that fills the three views and keeps the item for its click handler.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6Item;

import java.util.Collections;
import java.util.List;

public class Type6Adapter extends RecyclerView.Adapter<Type6Adapter.Type6ViewHolder> {

    /**
     * Empty until setItems is called, so the count is 0 before any data arrives; setItems keeps
     * the caller's list and sends no notification.
     */
    private List<Type6Item> items = Collections.emptyList();

    @Override
    public Type6ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(Type6ViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void setItems(@NonNull List<Type6Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The int argument is unused, so every row inflates the same layout.
     */
    public Type6ViewHolder createHolder(ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mainpage_type6_item, viewGroup, false);
        return new Type6ViewHolder(root);
    }


    public void bindHolder(Type6ViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    static class Type6ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        ImageView icon;
        @NonNull
        TextView tag;
        @NonNull
        TextView title;
        private Type6Item item;

        Type6ViewHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.main_type6_icon);
            tag = (TextView) root.findViewById(R.id.main_type6_tag);
            title = (TextView) root.findViewById(R.id.main_type6_title);

            // Only the icon is clickable. The handler reads the item field when tapped, so it uses
            // the most recently bound item, and a null router ends the tap without navigating.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.router == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.router);
                    Router.getInstance().build(uri).navigate();
                }
            });

        }

        void bind(Type6Item item) {
            this.item = item;
            // There is no empty check on imageUrl here, so how a null or empty URL is shown is
            // left to the image loader.
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), item.imageUrl, icon);
            // Tag and title are rewritten on every bind, so a recycled row shows only the current
            // item's text.
            tag.setText(item.tag);
            title.setText(item.title);
        }
    }
}
