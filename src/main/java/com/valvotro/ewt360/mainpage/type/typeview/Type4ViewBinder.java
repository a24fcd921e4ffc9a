/*
 * Shows a Type4ItemList as one row that holds a horizontally scrolling nested list of its
 * Type4Item entries. onCreateViewHolder inflates the row layout. The holder then wires a
 * horizontal LinearLayoutManager and a Type4Adapter to the inner RecyclerView once, and each later
 * bind only passes the new list to that adapter.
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
import com.valvotro.ewt360.mainpage.type.typemodel.Type4Item;
import com.valvotro.ewt360.mainpage.type.typemodel.Type4ItemList;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class Type4ViewBinder extends ItemViewBinder<Type4ItemList, Type4ViewBinder.Type4ViewHolder> {

    private Context context;

    public Type4ViewBinder(Context context) {
        this.context = context;
    }

    // creates the view holder
    @NonNull
    @Override
    protected Type4ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.mainpage_type4, viewGroup, false);
        return new Type4ViewHolder(root);
    }

    // binds the item to the view holder
    @Override
    protected void onBindViewHolder(@NonNull Type4ViewHolder type4ViewHolder, @NonNull Type4ItemList type4ColorItem) {
        type4ViewHolder.setItems(type4ColorItem.items);
    }

    /**
     * The holder owns the nested RecyclerView and its adapter for its whole life, so a recycled
     * row reuses both and only its data changes.
     */
    static class Type4ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final RecyclerView recyclerView;
        @NonNull
        private final Type4Adapter adapter;

        private Type4ViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.main_type2);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager2);
            adapter = new Type4Adapter();
            recyclerView.setAdapter(adapter);
        }

        /**
         * notifyDataSetChanged runs after the list is handed over so the inner RecyclerView
         * redraws every child from the new data; otherwise a recycled holder would keep showing
         * the rows of the item it was last bound to.
         */
        void setItems(@NotNull List<Type4Item> type4Items) {
            adapter.setItems(type4Items);
            adapter.notifyDataSetChanged();
        }

    }

}
