/*
 * Shows a list of Type4Item cards, each a background image with an optional title and content
 * text, and opens the item's routerOfXueKe URI when the background is tapped. The adapter keeps
 * the list and passes each position's item to its holder, which fills the views and remembers the
 * item for the click handler.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.valvotro.ewt360.mainpage.type.typemodel.Type4Item;

import java.util.Collections;
import java.util.List;

public class Type4Adapter extends RecyclerView.Adapter<Type4Adapter.Type4ViewHolder> {
    /**
     * Empty until setItems is called, so no cards are shown before then.
     */
    private List<Type4Item> items = Collections.emptyList();

    @Override
    public Type4ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(Type4ViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The int argument is not read, so every card inflates the same layout.
     */
    public Type4ViewHolder createHolder(ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mainpage_type4_item, viewGroup, false);
        return new Type4ViewHolder(root);
    }


    public void bindHolder(Type4ViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    /**
     * Stores the list by reference without notifying, so the caller must notify the adapter for
     * RecyclerView to rebind.
     */
    public void setItems(@NonNull List<Type4Item> items) {
        this.items = items;
    }

    static class Type4ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final TextView title;
        @NonNull
        private final TextView content;
        @NonNull
        private final ImageView background;
        private Type4Item item;

        Type4ViewHolder(@NonNull View root) {
            super(root);
            title = (TextView) root.findViewById(R.id.main_type4_title);
            content = (TextView) root.findViewById(R.id.main_type4_content);
            background = (ImageView) root.findViewById(R.id.main_type4_bg);
            // Only the background image reacts to taps. The item is read at click time, so the tap
            // uses the last item bound. Only a null routerOfXueKe stops navigation.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.routerOfXueKe == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.routerOfXueKe);
                    Router.getInstance().build(uri).navigate();
                }
            });
        }

        void bind(@NonNull Type4Item item) {
            this.item = item;
            // Null or empty content hides the view with GONE, so it takes no space instead of
            // leaving a blank line.
            if (!TextUtils.isEmpty(item.content)) {
                content.setVisibility(View.VISIBLE);
                content.setText(item.content);
            } else {
                content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.title)) {
                title.setText(item.title);
            } else {
                // An empty title is written explicitly so a recycled card drops the previous
                // item's title.
                title.setText("");
            }
            // Called on every bind with no check on the URL, so what an empty bgImageUrl shows is
            // left to the image loader.
            ImageLoaderFactory.getInstance().loadImage(itemView.getContext(), item.bgImageUrl, background);
        }
    }

}
