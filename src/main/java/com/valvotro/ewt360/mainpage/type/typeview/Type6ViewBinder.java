/*
 * Shows a Type6ItemList as one row holding a horizontally scrolling nested list of its Type6Item
 * entries. The holder builds a horizontal LinearLayoutManager and a Type6Adapter for the inner
 * RecyclerView once. Each bind only replaces the adapter's data and asks it to redraw.
 */
package com.valvotro.ewt360.mainpage.type.typeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.ewt360.mainpage.R;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type6ItemList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class Type6ViewBinder extends ItemViewBinder<Type6ItemList, Type6ViewBinder.Type6ViewHolder> {

    private Context context;

    public Type6ViewBinder(Context context) {
        this.context = context;
    }

    // creates the view holder
    @NonNull
    @Override
    protected Type6ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.mainpage_type6, viewGroup, false);
        return new Type6ViewHolder(root);
    }

    // binds the item to the view holder
    @Override
    protected void onBindViewHolder(@NonNull Type6ViewHolder type6ViewHolder, @NonNull Type6ItemList type6Items) {
        type6ViewHolder.setItems(type6Items.items);
    }

    static class Type6ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned once in the constructor and kept for the holder's life, so recycled rows reuse
         * the same inner list and adapter.
         */
        private RecyclerView recyclerView;
        private Type6Adapter adapter;

        private Type6ViewHolder(@NonNull View view){
            super(view);
            recyclerView = view.findViewById(R.id.main_type6);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new Type6Adapter();
            recyclerView.setAdapter(adapter);
        }


        /**
         * Passing the list alone is not enough: notifyDataSetChanged makes the inner RecyclerView
         * rebind every visible child, since the holder may have shown another item's entries
         * before.
         */
        void setItems(@NonNull List<Type6Item> type6Items) {
            adapter.setItems(type6Items);
            adapter.notifyDataSetChanged();
        }

    }

}
