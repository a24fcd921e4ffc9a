/*
 * Lists menu titles in a RecyclerView and reports each tap, by adapter position, to a single
 * listener set through setOnMenuClickListener. A null menu list shows as empty.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<ProfessionInfoEntity.Menu> menus;

    public MenuAdapter(List<ProfessionInfoEntity.Menu> menus) {
        this.menus = menus;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.career_item_menu_txt, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int i) {
        // menus is non-null here, because getItemCount returns 0 otherwise and no rows are bound.
        holder.nameView.setText(menus.get(i).title);
        // The position is read with getAdapterPosition at tap time rather than the bound index, so
        // it follows items that move. It can be RecyclerView.NO_POSITION while layout changes are
        // pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap, as it is called without a null
                // check.
                listener.onMenuClick(holder.getAdapterPosition());
            }
        });
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private OnMenuClickListener listener;
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        public void onMenuClick(int pos);
    }

}
