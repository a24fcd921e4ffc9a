/*
 * Lays out a Type2ItemList as a grid inside a nested RecyclerView whose column count depends on
 * how many items there are. The holder creates its Type2Adapter once. Each bind picks a span
 * count, installs a new GridLayoutManager, adds a row-spacing decoration on the first bind only,
 * and then gives the items to the adapter and refreshes it. The decoration reads the holder's
 * current spanCount whenever offsets are measured, so it follows any column change made by a later
 * bind.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type2ItemList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class Type2ViewBinder extends ItemViewBinder<Type2ItemList, Type2ViewBinder.Type2ViewHolder> {

    private Context context;

    public Type2ViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Type2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.mainpage_type2, parent, false);
        return new Type2ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull Type2ViewHolder holder, @NonNull Type2ItemList model) {
        holder.bindItems(model.items);
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final RecyclerView recyclerView;
        @NonNull
        private final  Type2Adapter adapter;

        /**
         * The decoration reads this value at layout time, not when it is created. The initial 4 is
         * replaced on every bind.
         */
        private int spanCount = 4;

        /**
         * Each addItemDecoration call adds another decoration, so without this flag every bind
         * would stack one more 10 dp top offset.
         */
        private boolean decorationAdded = false;
        private Type2ViewHolder(@NonNull View container) {
            super(container);
            recyclerView = (RecyclerView) container.findViewById(R.id.main_type2);
            recyclerView.setBackgroundColor(itemView.getResources().getColor(R.color.color_ffffffff));
            adapter = new Type2Adapter();
            recyclerView.setAdapter(adapter);
        }

        void bindItems(@NonNull List<Type2Item> items) {
            // column count follows the item count
            if (items.size()<=5 && items.size()>0) {
                spanCount  = items.size();
            } else if (items.size()>5 && items.size()%4==0){
                spanCount = 4;
            } else if (items.size()>5 && items.size()%5==0){
                spanCount = 5;
            } else {
                spanCount = 4;
            }

            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
            recyclerView.setLayoutManager(layoutManager);
            if (!decorationAdded) {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // top spacing for every row after the first
                        if ((spanCount==4 && parent.getChildAdapterPosition(view)>3) ||(spanCount==5 && parent.getChildAdapterPosition(view)>4)){
                                outRect.top = DisplayUtils.dipToPx(parent.getContext(), 10F);
                        }
                    }
                });
                decorationAdded = true;
            }

            // notifyDataSetChanged rebinds every cell, since the layout manager, and possibly the
            // column count, was just replaced.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();


        }
    }
}
